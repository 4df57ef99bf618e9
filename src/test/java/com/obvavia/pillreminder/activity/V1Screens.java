/*
 * startTheV1App walks the launch path: StartActivity finishes its background work and starts
 * Welcome, which is rendered first. The model is then filled with two medications, and each later
 * screen is built and rendered from that model. save() draws the window's root view into a bitmap
 * and writes it as a PNG, next to a text dump of the view tree made by dump().
 */
package com.obvavia.pillreminder.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.model.PillReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import unnamed.AppState;
import unnamed.ReminderNotifier;

/**
 * Not a test: starts the v1 app the way its launcher entry does and saves what it shows. Surefire's
 * default includes skip it. Run: mvn -q test -Dtest=V1Screens
 * Writes target/v1-screens/NAME.png and NAME-views.txt for welcome, medications, schedule, main and
 * refill (another folder with -Dscreens.dir=...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class V1Screens {
    /**
     * Read once when the class loads, so the screens.dir property must be set on the JVM that runs
     * the tests.
     */
    private static final File OUT = new File(System.getProperty("screens.dir", "target/v1-screens"));

    @Test
    public void startTheV1App() throws Exception {
        // Cleared as on a fresh process; the start's load sets it again.
        ReminderNotifier.INSTANCE.locked = false;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs the pending worker work so the start has finished loading and has started its next
        // screen.
        V1TestBase.flush();
        // The intent the start launched is reused, so Welcome gets the same extras a real launch
        // would give it.
        Intent welcome = shadowOf(start).getNextStartedActivity();
        save(Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().visible().get(), "welcome");

        // The two set-up steps, as a user would fill them in
        PillReminder reminder = AppState.instance.pillReminder;
        String[] names = {"Aspirin", "Vitamin D"};
        PillColor[] colors = {PillColor.RED, PillColor.YELLOW};
        for (int i = 0; i < 2; i++) {
            reminder.addMedication();
            reminder.getMedication(i).setName(names[i]);
            reminder.getMedication(i).setColor(colors[i]);
        }
        reminder.getSchedule(0).getDefaultDay().getPart(PartOfDay.MORNING).setQuantity(PillQuantity.F_1_5);
        reminder.getSchedule(0).getDefaultDay().getPart(PartOfDay.EVENING).setQuantity(PillQuantity.F_1);
        // setCustom alone gives the second medication a custom morning dose of "5 drops".
        reminder.getSchedule(1).getDefaultDay().getPart(PartOfDay.MORNING).setCustom("5 drops");
        // Only the first medication gets a stock, of 20.
        reminder.getRefill().getItems().get(0).setCurrent(20);
        save(Robolectric.buildActivity(MedicationsActivity.class).setup().visible().get(), "medications");
        save(Robolectric.buildActivity(ScheduleActivity.class).setup().visible().get(), "schedule");
        save(Robolectric.buildActivity(MainActivity.class).setup().visible().get(), "main");
        // Tab 1 opens the main screen on its refill page.
        save(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 1)).setup().visible().get(), "refill");
    }

    private static void save(Activity activity, String name) throws IOException {
        V1TestBase.latestDialog();
        View root = activity.getWindow().getDecorView().getRootView();
        OUT.mkdirs();
        // The bitmap takes the laid-out size of the root; with 360x640 dp at xhdpi, that is
        // 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(OUT, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(OUT, name + "-views.txt"), "UTF-8")) {
            dump(root, "", out);
        }
        System.out.println("[v1] wrote " + png.getAbsolutePath());
    }

    /**
     * Writes one line per view in pre-order, with children indented two more spaces, for example "
     * Button id/ok [0,10 200x48] "OK"". Left and top are relative to the parent.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry, such as generated ones, throw NotFoundException and
                // are printed in hex instead.
                line += " id/" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                line += " id=0x" + Integer.toHexString(view.getId());
            }
        }
        line += " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]";
        // Only views that are not visible get a tag, either GONE or INVISIBLE.
        if (view.getVisibility() != View.VISIBLE)
            line += view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        // Empty texts are left out of the line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line += " \"" + ((TextView) view).getText() + "\"";
        out.println(line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
    }
}

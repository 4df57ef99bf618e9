/*
 * Starts the app as a launcher would, waits for StartActivity2's load to start MainActivity2, then
 * shows each tab and records it. For every tab, save() draws the root view into a PNG and dump()
 * writes the view tree as indented text beside it. It runs with native graphics and a fixed
 * 360x640 dp screen, so the images are real renderings at one known size.
 */
package com.obvavia.pillreminder.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.activity.MainActivity2;
import com.obvavia.pillreminder.v2.activity.StartActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;

/**
 * Not a test: starts the app as its users do and saves what each tab of the main screen shows.
 * Surefire's default includes leave it out; run it with
 *   mvn -q test -Dtest=V2StartScreens [-Dv2.data=some/pillreminder2.json]
 * It launches StartActivity2, lets the data load (pillreminder2.json given with -Dv2.data, else a
 * fresh install), follows the started intent to MainActivity2 and writes
 * target/v2-start/tab-N.png and tab-N-views.txt for the five tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class V2StartScreens {

    /**
     * The output folder comes from the v2.out system property and defaults to target/v2-start.
     */
    static final File OUT = new File(System.getProperty("v2.out", "target/v2-start"));

    @Test
    public void startAndShowEachTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String data = System.getProperty("v2.data");
        if (data != null)
            Files.copy(new File(data).toPath(), new File(app.getFilesDir(), "pillreminder2.json").toPath());
        Robolectric.buildActivity(StartActivity2.class,
                new Intent(Intent.ACTION_MAIN).setClassName(app, StartActivity2.class.getName())).setup();
        // the load task runs on a background thread and posts its result to the main thread
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            // The loop polls at most 100 times, 50 ms apart, so the test waits about five seconds
            // for the load to finish.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity removes the intent it returns, so MainActivity2 is built from the
        // same intent StartActivity2 sent.
        Intent main = shadowOf(app).getNextStartedActivity();
        // visible() attaches the window, so the views are laid out and have sizes to draw.
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, main).setup().visible().get();
        TabLayout tabs = activity.findViewById(R.id.tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // Running the main looper lets the pager switch pages and lay them out before the
            // screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            save(activity.getWindow().getDecorView().getRootView(), "tab-" + i);
        }
    }

    static void save(View root, String name) throws Exception {
        OUT.mkdirs();
        // The bitmap takes the root view's laid-out size, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(OUT, name + "-views.txt"), "UTF-8")) {
            dump(root, "", out);
        }
        System.out.println("[v2-start] wrote " + new File(OUT, name + ".png").getAbsolutePath());
    }

    /**
     * Writes one line per view, for example "  android.widget.TextView id/title [0,48 360x56]
     * "Aspirin"": class name, id, left and top edges, size, a visibility flag only when not
     * visible, and non-empty text. Children follow, indented two spaces deeper.
     */
    static void dump(View view, String indent, PrintWriter out) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                // Ids with no resource entry are written in hex, so the line still identifies the
                // view.
                line.append(" id=0x").append(Integer.toHexString(view.getId()));
            }
        }
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() != View.VISIBLE)
            line.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line.append(" \"").append(((TextView) view).getText()).append('"');
        out.println(line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
    }
}

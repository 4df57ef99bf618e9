/*
 * Robolectric tests drive the measurement screens from MainActivity2 and check the PillReminder2
 * model behind them. Each test starts from the reminder that fresh() returns and may seed days
 * with measure(). It then launches MainActivity2 on the history tab (3) or the chart tab (4) and
 * finds the shown fragment by its type. Screens started from a tab are built by hand from the
 * recorded intent while the parent is paused, and the parent is resumed afterwards so the tab
 * shows the new data. Assertions read both the views and the model, so the two must stay in step.
 */
package com.obvavia.pillreminder.v2;

import static com.obvavia.pillreminder.v2.EditScreens.dialog;
import static com.obvavia.pillreminder.v2.EditScreens.fresh;
import static com.obvavia.pillreminder.v2.EditScreens.holder;
import static com.obvavia.pillreminder.v2.EditScreens.idle;
import static com.obvavia.pillreminder.v2.EditScreens.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.v2.activity.MainActivity2;
import com.obvavia.pillreminder.v2.activity.MeasurementActivity2;
import com.obvavia.pillreminder.v2.activity.ProductActivity2;
import com.obvavia.pillreminder.v2.model.Measurement2;
import com.obvavia.pillreminder.v2.model.MeasurementProduct2;
import com.obvavia.pillreminder.v2.model.MeasurementSeries2;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.view.SeriesView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import unnamed.ChartFragment;
import unnamed.MeasurementHistoryFragment;

@RunWith(RobolectricTestRunner.class)
public class MeasurementScreensTest {

    /**
     * Model shared with the screens under test: every assertion that reads it sees what the UI
     * wrote.
     */
    private PillReminder2 reminder;
    /**
     * Fixed once per test instance, so "today" and "yesterday" agree for every call in a test.
     */
    private final CompactDate today = CompactDate.newToday();
    /**
     * Exactly one day before today, which gives the history list a second, older day.
     */
    private final CompactDate yesterday = CompactDate.newAgo(today, 1);

    /**
     * Runs before each test, so no test sees measurements or products left by another.
     */
    @Before
    public void setUp() throws Exception {
        reminder = fresh();
    }

    /**
     * Adds the entry at the full hour given, so hour 9 gives 09:00. The value stays a string,
     * which lets tests seed non-numeric values such as "good".
     */
    private void measure(CompactDate date, int hour, String name, String unit, String value) {
        reminder.getMeasurements().getDay(date).addMeasurement(
                new Measurement2(new CompactTime(hour, 0), new MeasurementProduct2(name, unit), value));
    }

    /**
     * Builds MainActivity2 on the requested tab and runs it through setup, then drains pending
     * work so the fragment's list is bound before the test reads it.
     */
    private static ActivityController<MainActivity2> main(int tab) {
        // The "tab" extra selects the page: 2 shows RefillFragment2, 3 the measurement history and
        // 4 the chart in these tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("tab", tab);
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Returns the first fragment of the requested type among those the activity's fragment manager
     * holds.
     */
    private static <T extends Fragment> T tab(MainActivity2 activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        // Fails the test with the fragment's name when the requested tab was never attached.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Reads the text of a TextView child of a list row; it throws ClassCastException if the id
     * names any other view type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the container of one day's measurement rows, with day 0 being the top (newest) day
     * in the history list.
     */
    private static ViewGroup measurementsOfDay(MeasurementHistoryFragment fragment, int day) {
        return holder(fragment.recyclerView, day).itemView.findViewById(R.id.measurements);
    }

    /**
     * Path from an empty tab: add a measurement through MeasurementActivity2, then see it listed
     * under today's date.
     */
    @Test
    public void addsMeasurementOfSeededProductAndShowsItOnTheTab() {
        ActivityController<MainActivity2> main = main(3);
        MeasurementHistoryFragment tab = tab(main.get(), MeasurementHistoryFragment.class);
        // With no data, the empty view shows and the report button is hidden, so nothing can be
        // exported.
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertEquals(View.GONE, tab.reportButton.getVisibility());

        // The click only records an intent; the measurement screen is built from that intent by
        // hand below.
        tab.addButton.performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // Pausing here lets resume() further down act as a return to the tab.
        main.pause();
        MeasurementActivity2 screen = Robolectric.buildActivity(MeasurementActivity2.class, open).setup().get();
        // Two products are seeded into the empty catalog, sorted by name.
        assertEquals(2, reminder.getCatalog().getProductCount());
        // Row 1 is Weight because the two seeded products are sorted by name.
        RadioButton weight = (RadioButton) holder(screen.recycler, 1).itemView;
        assertEquals("Weight (kg)", weight.getText().toString());
        weight.performClick();
        // Surrounding spaces are trimmed and the comma decimal is kept as typed: " 72,5 " is
        // stored and shown as "72,5".
        screen.valueInput.setText(" 72,5 ");
        screen.okButton.performClick();
        assertTrue(screen.isFinishing());

        // The tab only shows the new day after the resume and a drain of pending work.
        main.resume();
        idle();
        assertEquals(View.GONE, tab.emptyView.getVisibility());
        View row = holder(tab.recyclerView, 0).itemView;
        // Row 0 is the newest day, labelled with today's localized date.
        assertEquals(today.toLocalizedString(row.getContext()), text(row, R.id.date));
        View item = ((ViewGroup) row.findViewById(R.id.measurements)).getChildAt(0);
        assertEquals("Weight (kg)", text(item, R.id.name));
        assertEquals("72,5", text(item, R.id.value));
    }

    /**
     * OK is refused in both cases, and nothing is stored in the model.
     */
    @Test
    public void refusesMissingProductOrEmptyValue() {
        // Started without an intent, so no product is selected yet.
        MeasurementActivity2 screen = Robolectric.buildActivity(MeasurementActivity2.class).setup().get();
        screen.valueInput.setText("5");
        screen.okButton.performClick();
        assertFalse(screen.isFinishing());

        // Selecting a product is not enough on its own; an empty value still blocks OK.
        holder(screen.recycler, 0).itemView.performClick();
        screen.valueInput.setText("");
        screen.okButton.performClick();
        assertFalse(screen.isFinishing());
        assertEquals(0, reminder.getMeasurements().getDayCount());
    }

    /**
     * A product added through ProductActivity2 lands in the catalog and the list, and a swipe
     * removes it again.
     */
    @Test
    public void addsAndRemovesProduct() throws Exception {
        ActivityController<MeasurementActivity2> controller = Robolectric.buildActivity(MeasurementActivity2.class).setup();
        MeasurementActivity2 screen = controller.get();
        // Checks that the add button targets ProductActivity2, then builds it from that intent.
        screen.addButton.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductActivity2.class.getName(), open.getComponent().getClassName());
        controller.pause();

        ProductActivity2 product = Robolectric.buildActivity(ProductActivity2.class, open).setup().get();
        // OK with an empty name leaves the screen open.
        product.okButton.performClick();
        assertFalse(product.isFinishing());
        // " Pulse " is trimmed, so the label reads "Pulse (bpm)".
        product.nameEdit.setText(" Pulse ");
        product.unitEdit.setText("bpm");
        product.okButton.performClick();
        assertTrue(product.isFinishing());

        // The list is refreshed on resume: 2 seeded products plus Pulse makes 3.
        controller.resume();
        assertEquals(3, screen.recycler.getAdapter().getItemCount());
        // Sorting by name places Pulse at position 1.
        assertEquals("Pulse (bpm)", ((TextView) holder(screen.recycler, 1).itemView).getText().toString());

        // Swiping row 1 deletes Pulse, so the count is back to 2 and Weight is again at index 1.
        swipe(screen.recycler, 1);
        assertEquals(2, reminder.getCatalog().getProductCount());
        assertEquals("Weight", reminder.getCatalog().getProduct(1).getName());
    }

    /**
     * Seeds one entry yesterday and two today, so today's day is row 0 and yesterday's is row 1.
     */
    @Test
    public void deletesOnlyMeasurementsOfTheNewestDay() {
        measure(yesterday, 8, "Weight", "kg", "70");
        measure(today, 8, "Weight", "kg", "80");
        measure(today, 9, "Mood", "", "5");
        MainActivity2 main = main(3).get();
        MeasurementHistoryFragment tab = tab(main, MeasurementHistoryFragment.class);

        // A click on the older day opens nothing: no fragment tagged "measurement" appears.
        measurementsOfDay(tab, 1).getChildAt(0).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("measurement"));

        // A click on the newest day asks for confirmation; the positive button deletes Weight 80
        // and keeps Mood.
        measurementsOfDay(tab, 0).getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) dialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Model day 0 is the newest day, the same order the list uses.
        assertEquals(1, reminder.getMeasurements().getDay(0).getMeasurementCount());
        assertEquals("Mood", reminder.getMeasurements().getDay(0).getMeasurement(0).getName());
        assertEquals(1, measurementsOfDay(tab, 0).getChildCount());

        // The last measurement of a day takes the day with it.
        measurementsOfDay(tab, 0).getChildAt(0).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, reminder.getMeasurements().getDayCount());
        assertTrue(reminder.getMeasurements().getDay(0).getDate().sameAs(yesterday));
    }

    /**
     * Only products with numeric values get a chart. Each point is scaled into the 0..1 range on
     * both axes.
     */
    @Test
    public void chartsNumericSeriesOfProductMeasuredOnTwoDays() {
        ActivityController<MainActivity2> main = main(4);
        ChartFragment tab = tab(main.get(), ChartFragment.class);
        // The tab starts empty, before any data exists.
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());

        // Two days apart: 70 two days ago and "80,5" today, so the comma decimal must parse as
        // 80.5.
        measure(CompactDate.newAgo(today, 2), 8, "Weight", "kg", "70");
        measure(today, 8, "Weight", "kg", "80,5");
        measure(today, 9, "Mood", "", "good");
        // Pause and resume make the tab reload the model that measure() just changed.
        main.pause().resume();
        idle();
        assertEquals(View.GONE, tab.emptyView.getVisibility());
        // Only the numeric product gets a chart.
        assertEquals(1, tab.recyclerView.getAdapter().getItemCount());
        View row = holder(tab.recyclerView, 0).itemView;
        assertEquals("Weight (kg)", text(row, R.id.title));
        // Reads the series from the custom view to check the chart data directly.
        MeasurementSeries2 series = ((SeriesView2) row.findViewById(R.id.series)).series;
        assertEquals(2, series.getPointCount());
        // Newest first: today at the top right, two days ago at the bottom left.
        assertEquals(1f, series.getPoint(0).x, 0.001f);
        assertEquals(1f, series.getPoint(0).y, 0.001f);
        assertEquals(0f, series.getPoint(1).x, 0.001f);
        assertEquals(0f, series.getPoint(1).y, 0.001f);
        // Scaling maps 70 to 0 and 80.5 to 1 on y, and two days ago to 0 and today to 1 on x,
        // while getYMax() keeps the unscaled value.
        assertEquals(80.5f, series.getYMax(), 0.001f);
    }

    /**
     * The report button writes a CSV file into the app's "shared" directory and offers it through
     * a chooser, with a FileProvider URI and read permission granted.
     */
    @Test
    public void exportsMeasurementsAsCsvThroughTheFileProvider() throws Exception {
        measure(yesterday, 8, "Weight", "kg", "70,5");
        measure(today, 9, "Weight", "kg", "80");
        // A fake handler for text/csv ACTION_SEND, registered so the share intent has somewhere to
        // resolve.
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = "com.example.mail";
        share.activityInfo.name = "Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/csv"), share);
        MainActivity2 main = main(3).get();
        MeasurementHistoryFragment tab = tab(main, MeasurementHistoryFragment.class);

        tab.reportButton.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        // The receiving app can open the URI only because FLAG_GRANT_READ_URI_PERMISSION is set.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.obvavia.pillreminder.fileprovider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment().startsWith("Measurements "));

        // The URI's last segment is the file name inside filesDir/shared, so the file can be read
        // back directly.
        File file = new File(new File(main.getFilesDir(), "shared"), uri.getLastPathSegment());
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals("Date,Time,Name,Unit,Value", lines.get(0));
        // Rows run newest first, and the time is written in localized form.
        assertEquals(today + "," + new CompactTime(9, 0).toLocalizedString(main) + ",Weight,kg,80", lines.get(1));
        // "70,5" is quoted because it contains the field separator, following CSV rules.
        assertEquals(yesterday + "," + new CompactTime(8, 0).toLocalizedString(main) + ",Weight,kg,\"70,5\"", lines.get(2));
        // A blank line follows the last row, then the app's name as a footer.
        assertEquals("", lines.get(3));
        assertEquals(main.getString(R.string.v2_app_name), lines.get(4));
    }
}

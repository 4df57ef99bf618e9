/*
 * Tests tab 1 with two medications, Aspirin at 8:00 and Iron at 20:00, whose Aspirin dose is taken
 * during set-up, so today has one taken dose and one untaken. MainActivity2 opened with tab 1
 * shows HistoryFragment, whose first row is today. Tests delete a taken dose through the "extra"
 * dialog and add extra doses in ExtraActivity2, reaching its pill, pills, custom and time dialogs
 * by fragment tag. The report test exports the history as a CSV file and offers it through a
 * FileProvider URI in a chooser.
 */
package com.obvavia.pillreminder.v2;

import static com.obvavia.pillreminder.v2.DashTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.v2.activity.ExtraActivity2;
import com.obvavia.pillreminder.v2.activity.MainActivity2;
import com.obvavia.pillreminder.v2.model.HistoryDay2;
import com.obvavia.pillreminder.v2.model.HistoryDose2;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.view.PillsView2;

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

import unnamed.HistoryFragment;

/**
 * Tab 1 (HistoryFragment): the day list, deleting a taken dose, the extra dose and the CSV export.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {

    private Application app;
    private PillReminder2 reminder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        reminder = freshReminder();
        addMedication(reminder, "Aspirin", 8, 0);
        addMedication(reminder, "Iron", 20, 0);
        // Taking through the dashboard records the dose in history, so today holds a taken Aspirin
        // and an untaken Iron.
        reminder.getDashboard().getPart(PartOfDay.MORNING).getTime(0).getDose(0)
                .take(reminder.getHistory(), reminder.getDashboard());
    }

    /**
     * The one-element array hands the activity back to callers that need it for dialogs and
     * started intents, while the method returns the fragment.
     */
    private HistoryFragment openTab(MainActivity2[] main) {
        Intent intent = new Intent(app, MainActivity2.class).putExtra("tab", 1);
        main[0] = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        idle();
        return fragment(main[0], HistoryFragment.class);
    }

    private static ViewGroup doses(HistoryFragment fragment) {
        // Child 0 of the list is the row of getDay(0), which is today, as the date check in the
        // first test confirms.
        return fragment.recyclerView.getChildAt(0).findViewById(R.id.doses);
    }

    private static AlertDialog dialog(FragmentActivity activity, String tag) {
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when no dialog fragment with that tag is present, which lets a test check
        // that a tap opened nothing.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void todayShowsTakenAndUntakenDoses() {
        HistoryFragment fragment = openTab(new MainActivity2[1]);
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        assertEquals(reminder.getHistory().getDay(0).getDate().toLocalizedString(app),
                ((TextView) fragment.recyclerView.getChildAt(0).findViewById(R.id.date)).getText().toString());

        ViewGroup doses = doses(fragment);
        // One row per dose of today, in the order of getDose.
        assertEquals(2, doses.getChildCount());
        HistoryDay2 today = reminder.getHistory().getDay(0);
        for (int i = 0; i < 2; i++) {
            View row = doses.getChildAt(i);
            HistoryDose2 dose = today.getDose(i);
            assertEquals(dose.getName(), ((TextView) row.findViewById(R.id.name)).getText().toString());
            // Each row mirrors the history dose at the same index: its name, the text of
            // getTakenOrTimeSummary and the strike mark.
            assertEquals(dose.getTakenOrTimeSummary(app), ((TextView) row.findViewById(R.id.time)).getText().toString());
            // Only the dose not taken is struck through.
            assertEquals(!dose.isTaken(), ((PillsView2) row.findViewById(R.id.pills)).strike);
        }
        assertTrue(today.getDose(0).isTaken());
        assertFalse(today.getDose(1).isTaken());
    }

    @Test
    public void emptyHistoryShowsTheEmptyState() {
        // freshReminder replaces the set-up's reminder with an empty one, so there are no days to
        // list.
        reminder = freshReminder();
        HistoryFragment fragment = openTab(new MainActivity2[1]);
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
        // The report button is hidden as well, so an empty history cannot be exported.
        assertEquals(View.GONE, fragment.reportButton.getVisibility());
    }

    @Test
    public void aTakenDoseOfTodayCanBeDeletedAndAnUntakenOneCannot() {
        MainActivity2[] main = new MainActivity2[1];
        HistoryFragment fragment = openTab(main);

        // Row 1 is Iron, which is untaken, and a tap on it opens no "extra" dialog.
        doses(fragment).getChildAt(1).performClick();
        assertNull(dialog(main[0], "extra"));

        doses(fragment).getChildAt(0).performClick();
        // Row 0 is the taken Aspirin. Confirming its dialog removes the dose from today, leaving
        // only Iron, and the list loses the row.
        dialog(main[0], "extra").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        HistoryDay2 today = reminder.getHistory().getDay(0);
        assertEquals(1, today.getDoseCount());
        assertEquals("Iron", today.getDose(0).getName());
        assertEquals(1, doses(fragment).getChildCount());
    }

    @Test
    public void anExtraDoseIsRecordedAsTakenAtItsTime() {
        // ExtraActivity2 is built without extras, to record a one-off dose outside the schedule.
        ActivityController<ExtraActivity2> controller = Robolectric.buildActivity(ExtraActivity2.class).setup();
        ExtraActivity2 activity = controller.get();
        ((EditText) activity.findViewById(R.id.name)).setText("Vitamin C");
        activity.findViewById(R.id.pill).performClick();
        // Clicking position RED.ordinal() picks red, so the dialog's list follows the order of
        // PillColor.
        dialog(activity, "pill").getListView().performItemClick(null, PillColor.RED.ordinal(), 0);
        activity.findViewById(R.id.time).performClick();
        idle();
        // The time dialog sits in a DialogFragment tagged "time"; updateTime followed by the
        // positive button sets 9:30.
        TimePickerDialog time = (TimePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("time")).getDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Leaving the screen for a moment keeps what was entered.
        controller.pause().resume();

        // OK saves the dose and finishes the screen. The extra dose is then found by name rather
        // than by index.
        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        HistoryDose2 extra = null;
        HistoryDay2 today = reminder.getHistory().getDay(0);
        for (int i = 0; i < today.getDoseCount(); i++)
            if (today.getDose(i).getName().equals("Vitamin C"))
                extra = today.getDose(i);
        assertTrue(extra.isTaken());
        assertEquals(PillColor.RED, extra.getColor());
        assertTrue(extra.getTakenTime().sameAs(new CompactTime(9, 30)));
        // No amount was picked in this test, and the stored amount is "1".
        assertEquals("1", extra.getAmount());

        controller.pause().stop().destroy();
        // Destroying the screen adds nothing to the schedule, which still holds only Aspirin and
        // Iron.
        assertEquals(2, reminder.getSchedule().getMedicationCount());
    }

    @Test
    public void anExtraDoseNeedsANameAndAnAmount() {
        ExtraActivity2 activity = Robolectric.buildActivity(ExtraActivity2.class).setup().get();
        // With no name entered, OK leaves the screen open.
        activity.findViewById(R.id.ok).performClick();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.name)).setText("Vitamin C");
        activity.findViewById(R.id.pills).performClick();
        // Picking item 0 of the amount list still leaves OK refused.
        dialog(activity, "pills").getListView().performItemClick(null, 0, 0);
        activity.findViewById(R.id.ok).performClick();
        assertFalse(activity.isFinishing());
        HistoryDay2 today = reminder.getHistory().getDay(0);
        // Nothing was recorded: only the set-up's Aspirin is taken, and every other dose stays
        // untaken.
        for (int i = 0; i < today.getDoseCount(); i++)
            assertEquals(today.getDose(i).getName().equals("Aspirin"), today.getDose(i).isTaken());
    }

    @Test
    public void aCustomAmountIsAskedForAsText() {
        ExtraActivity2 activity = Robolectric.buildActivity(ExtraActivity2.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("Syrup");
        activity.findViewById(R.id.pills).performClick();
        // Choosing the CUSTOM position opens a "custom" dialog in which the amount is typed as
        // text.
        dialog(activity, "pills").getListView().performItemClick(null, PillQuantity.CUSTOM.ordinal(), 0);
        AlertDialog custom = dialog(activity, "custom");
        ((EditText) custom.findViewById(R.id.edit)).setText("2,5 ml");
        custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        HistoryDay2 today = reminder.getHistory().getDay(0);
        boolean found = false;
        for (int i = 0; i < today.getDoseCount(); i++)
            found |= today.getDose(i).getName().equals("Syrup") && today.getDose(i).getAmount().equals("2,5 ml");
        assertTrue(found);
        // The comma stays inside its CSV field.
        assertTrue(reminder.getHistory().getReport(app).contains(",Syrup,\"2,5 ml\","));
    }

    @Test
    public void theReportExportsTheHistoryCsvAndOffersItToSend() throws Exception {
        // Registers an activity that handles text/csv sends, so the share has a target to resolve
        // to.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Send";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/csv"), mail);
        MainActivity2[] main = new MainActivity2[1];
        HistoryFragment fragment = openTab(main);

        fragment.reportButton.performClick();
        // The report is written into the "shared" subfolder of the files folder, which must then
        // hold exactly one CSV with the same text as getReport.
        File[] files = new File(app.getFilesDir(), "shared").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".csv"));
        assertEquals(reminder.getHistory().getReport(app),
                new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));

        // The send intent arrives wrapped in a chooser, and its read-permission flag lets the
        // chosen app open the stream.
        Intent chooser = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/csv", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the app's FileProvider authority, and its path ends with the
        // exported file's name.
        assertEquals("com.obvavia.pillreminder.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(files[0].getName()));
    }
}

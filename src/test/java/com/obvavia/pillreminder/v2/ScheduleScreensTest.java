/*
 * Robolectric tests of the schedule screens: the medication list, a single medication's doses and
 * rules, and its pill look. Every test starts from fresh() and may add medications through
 * medication(), which returns the model entry to change. Screens are built by hand from intents
 * that carry a "medication" index. Dialogs are reached through dialog() and confirmed with ok(),
 * or with pick() when they hold a NumberPicker. Results are checked on both the views and the
 * Schedule2 model, with dosesOn() counting dashboard entries for a day ahead of today.
 */
package com.obvavia.pillreminder.v2;

import static com.obvavia.pillreminder.v2.EditScreens.dialog;
import static com.obvavia.pillreminder.v2.EditScreens.find;
import static com.obvavia.pillreminder.v2.EditScreens.fresh;
import static com.obvavia.pillreminder.v2.EditScreens.holder;
import static com.obvavia.pillreminder.v2.EditScreens.idle;
import static com.obvavia.pillreminder.v2.EditScreens.swipe;
import static com.obvavia.pillreminder.v2.EditScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.DayOfWeek;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.v2.activity.MedicationActivity2;
import com.obvavia.pillreminder.v2.activity.PillActivity2;
import com.obvavia.pillreminder.v2.activity.ScheduleActivity2;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.model.PillShape2;
import com.obvavia.pillreminder.v2.model.PillSize2;
import com.obvavia.pillreminder.v2.model.Schedule2;
import com.obvavia.pillreminder.v2.model.ScheduleDose2;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;
import com.obvavia.pillreminder.v2.model.Weekend2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.DoseAdapter;
import unnamed.PillColorAdapter;
import unnamed.PillShapeAdapter;
import unnamed.PillSizeAdapter;

@RunWith(RobolectricTestRunner.class)
public class ScheduleScreensTest {

    /**
     * Model shared with the screens, which write to it directly.
     */
    private PillReminder2 reminder;
    private Schedule2 schedule;
    /**
     * Fixed once per instance so that day offsets stay consistent throughout a test.
     */
    private final CompactDate today = CompactDate.newToday();

    @Before
    public void setUp() throws Exception {
        reminder = fresh();
        schedule = reminder.getSchedule();
    }

    /**
     * Appends a medication to the model and names it; its index is its position in the schedule,
     * which open() expects.
     */
    private ScheduleMedication2 medication(String name) {
        ScheduleMedication2 medication = schedule.getMedication(schedule.addMedication());
        medication.setName(name);
        return medication;
    }

    /**
     * The "medication" extra is the schedule index of the medication to edit.
     */
    private static MedicationActivity2 open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicationActivity2.class).putExtra("medication", index);
        return Robolectric.buildActivity(MedicationActivity2.class, intent).setup().get();
    }

    /**
     * Reads the name shown in a row of the medication list.
     */
    private static String name(ScheduleActivity2 screen, int row) {
        return ((TextView) holder(screen.recyclerView, row).itemView.findViewById(R.id.name)).getText().toString();
    }

    /**
     * A negative "ago" value gives a date in the future: dosesOn(2) checks the day after tomorrow.
     */
    private int dosesOn(int daysAhead) {
        return reminder.getDashboardTest(CompactDate.newAgo(today, -daysAhead)).getTimeCount();
    }

    /**
     * TimePickerDialog and DatePickerDialog are framework AlertDialogs, while the app's own
     * dialogs are appcompat ones, so both kinds are cast here.
     */
    private static void ok(android.app.Dialog dialog) {
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Opens the dialog behind a row, sets the first NumberPicker found in its views and confirms.
     */
    private static void pick(View row, int value) {
        row.performClick();
        android.app.Dialog dialog = dialog();
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(value);
        ok(dialog);
    }

    /**
     * List screen lifecycle: add, name on pause, reorder safety, the interactions link, open on
     * click and delete by swipe.
     */
    @Test
    public void addsRenamesAndRemovesMedications() throws Exception {
        ActivityController<ScheduleActivity2> controller = Robolectric.buildActivity(ScheduleActivity2.class).setup();
        ScheduleActivity2 screen = controller.get();
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());

        screen.addButton.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // A new medication gets the next index, so 0 on an empty schedule.
        assertEquals(0, edit.getIntExtra("medication", -1));
        ActivityController<MedicationActivity2> first = Robolectric.buildActivity(MedicationActivity2.class, edit).setup();
        first.get().nameText.setText("Aspirin");
        // The name is saved when the screen pauses.
        first.pause();
        // A medication left without a name is named on pause.
        screen.addButton.performClick();
        // Second medication, left unnamed and paused straight away.
        Robolectric.buildActivity(MedicationActivity2.class, shadowOf(screen).getNextStartedActivity()).setup().pause();
        assertEquals("Aspirin", schedule.getMedication(0).getName());
        // The generated name is the string resource plus " 2", the count of medications at that
        // point.
        assertEquals(screen.getString(R.string.v2_medication_nameAutogenerated) + " 2", schedule.getMedication(1).getName());

        // Pause and resume make the list reload from the model.
        controller.pause().resume();
        assertEquals(View.GONE, screen.emptyView.getVisibility());
        // The interactions button shows with two medications and is gone again once only one is
        // left.
        assertEquals(View.VISIBLE, screen.interactionsButton.getVisibility());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registered so the interactions intent resolves. The test then only compares the URI that
        // was started.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.drugs.com/drug_interactions.html"));
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(view, browser);
        screen.interactionsButton.performClick();
        assertEquals(view.getData(), shadowOf(screen).getNextStartedActivity().getData());
        assertEquals("Aspirin", name(screen, 0));
        holder(screen.recyclerView, 0).itemView.performClick();
        // Clicking a row opens the editor for that row's index.
        assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("medication", -1));

        // Swiping row 0 deletes Aspirin, leaving the medication with the generated name.
        swipe(screen.recyclerView, 0);
        assertEquals(1, schedule.getMedicationCount());
        assertEquals(View.GONE, screen.interactionsButton.getVisibility());
        assertEquals(screen.getString(R.string.v2_medication_nameAutogenerated) + " 2", name(screen, 0));
    }

    @Test
    public void dragOverTwoRowsKeepsListAndModelInOrder() throws Exception {
        // A drag from row 0 to row 2 moves A below B and C, giving B, C, A in both the model and
        // the list.
        medication("A");
        medication("B");
        medication("C");
        ScheduleActivity2 screen = Robolectric.buildActivity(ScheduleActivity2.class).setup().get();

        // Calls onMove directly with the two view holders, so no touch events are needed.
        touch(screen.recyclerView).onMove(screen.recyclerView, holder(screen.recyclerView, 0), holder(screen.recyclerView, 2));
        idle();
        String[] expected = {"B", "C", "A"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], schedule.getMedication(i).getName());
            assertEquals(expected[i], name(screen, i));
        }
    }

    /**
     * The tenth added medication must get a colour other than PillColor.INVISIBLE.
     */
    @Test
    public void tenthNewMedicationHasVisibleColour() {
        ScheduleActivity2 screen = Robolectric.buildActivity(ScheduleActivity2.class).setup().get();
        // Each click adds a medication, so index 9 is the tenth.
        for (int i = 0; i < 10; i++) screen.addButton.performClick();
        assertNotEquals(PillColor.INVISIBLE, schedule.getMedication(9).getColor());
    }

    /**
     * A dose is added through a time picker. Its amount is set first from the preset list, then
     * through the custom text entry, and a swipe removes it.
     */
    @Test
    public void addsDoseAndSetsItsTimeAndAmount() throws Exception {
        medication("Aspirin");
        MedicationActivity2 screen = open(0);
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());

        screen.addButton.performClick();
        // The add button opens a time picker right away and creates the dose when it is confirmed.
        TimePickerDialog time = (TimePickerDialog) dialog();
        time.updateTime(8, 30);
        ok(time);
        ScheduleDose2 dose = schedule.getMedication(0).getDose(0);
        assertEquals("08:30", dose.getTime().toString());
        DoseAdapter.DoseViewHolder row = (DoseAdapter.DoseViewHolder) holder(screen.doseRecycler, 0);
        // The model stores "08:30", while the row shows the localized form of the same time.
        assertEquals(new CompactTime(8, 30).toLocalizedString(screen), row.timeText.getText().toString());

        // The preset list is indexed by PillQuantity ordinal, so clicking an item's ordinal picks
        // that quantity.
        row.pillsView.performClick();
        ListView amounts = ((AlertDialog) dialog()).getListView();
        amounts.performItemClick(null, PillQuantity.F_1_5.ordinal(), 0);
        idle();
        assertEquals(PillQuantity.F_1_5, dose.getQuantity());

        // Choosing CUSTOM opens a second dialog with a text field, and its text is stored as the
        // dose amount.
        row.pillsView.performClick();
        ((AlertDialog) dialog()).getListView().performItemClick(null, PillQuantity.CUSTOM.ordinal(), 0);
        android.app.Dialog custom = dialog();
        find(custom.getWindow().getDecorView(), EditText.class).setText("5 ml");
        ok(custom);
        assertEquals("5 ml", dose.getAmount());

        // Deleting the only dose shows the empty text again.
        swipe(screen.doseRecycler, 0);
        assertEquals(0, schedule.getMedication(0).getDoseCount());
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
    }

    /**
     * Each rule is turned on, checked against dashboard counts for days ahead and then turned off,
     * so the next rule starts from a plain daily dose.
     */
    @Test
    public void endSuspendCycleAndWeekdaysDecideTheDashboardDays() {
        ScheduleMedication2 medication = medication("Aspirin");
        medication.getDose(medication.addDose()).setTime(new CompactTime(8, 0));
        MedicationActivity2 screen = open(0);
        assertEquals(1, dosesOn(0));

        // End date two days ahead: the end day still counts, the day after does not.
        screen.endingSwitch.performClick();
        // DatePickerDialog months are zero-based, so one is subtracted from CompactDate's month.
        screen.endLayout.performClick();
        DatePickerDialog date = (DatePickerDialog) dialog();
        CompactDate end = CompactDate.newAgo(today, -2);
        date.updateDate(end.getYear(), end.getMonth() - 1, end.getDay());
        ok(date);
        // The end day, two days ahead, still has the dose; the day after it has none.
        assertEquals(1, dosesOn(2));
        assertEquals(0, dosesOn(3));
        // Turning the end date off brings back the dose on day 3.
        screen.endingSwitch.performClick();
        assertEquals(1, dosesOn(3));

        // Suspending removes the dose from today; turning it off restores it.
        screen.suspendingSwitch.performClick();
        assertEquals(0, dosesOn(0));
        screen.suspendingSwitch.performClick();
        assertEquals(1, dosesOn(0));

        // Two days on, one off, today the first day of the cycle.
        screen.birthingSwitch.performClick();
        // Cycle of 2 on and 1 off, with today as day 1: day +1 is day 2 (on), +2 is the off day,
        // and +3 starts day 1 again.
        pick(screen.birthOnLayout, 2);
        pick(screen.birthOffLayout, 1);
        pick(screen.birthCurrentLayout, 1);
        assertEquals("1", screen.birthCurrentText.getText().toString());
        assertEquals(1, dosesOn(1));
        assertEquals(0, dosesOn(2));
        assertEquals(1, dosesOn(3));
        screen.birthingSwitch.performClick();

        // Only today's weekday is kept.
        screen.weekingSwitch.performClick();
        // The week dialog lists days by DayOfWeek ordinal.
        screen.weekLayout.performClick();
        AlertDialog week = (AlertDialog) dialog();
        // A Weekend2 built from a single day name matches today only for today's weekday, so every
        // other day is clicked and only today's is left selected.
        for (DayOfWeek day : DayOfWeek.values()) {
            if (!new Weekend2(day.name()).isWeekend(today)) week.getListView().performItemClick(null, day.ordinal(), 0);
        }
        ok(week);
        // The week is written as names joined by "/", so one part means one day.
        assertEquals(1, schedule.getMedication(0).getWeek().toString().split("/").length);
        assertEquals(1, dosesOn(0));
        assertEquals(0, dosesOn(1));
        // One week later falls on the same weekday again, so the dose is back.
        assertEquals(1, dosesOn(7));
    }

    /**
     * Stock tracking shows the current and minimum rows, and pick() writes both values to the
     * model.
     */
    @Test
    public void tracksStockThroughTheRefillDialog() {
        medication("Aspirin");
        MedicationActivity2 screen = open(0);
        // The current-stock row stays hidden until tracking is switched on.
        assertEquals(View.GONE, screen.currentLayout.getVisibility());
        screen.trackingSwitch.performClick();
        assertEquals(View.VISIBLE, screen.currentLayout.getVisibility());

        // Current and minimum are set through number pickers and stored as floats: 30 and 5.
        pick(screen.currentLayout, 30);
        pick(screen.minimumLayout, 5);
        assertEquals(30f, schedule.getMedication(0).getCurrent(), 0f);
        assertEquals(5f, schedule.getMedication(0).getMinimum(), 0f);
        // The current stock is shown with one decimal, as on the refill tab.
        assertEquals("30.0", screen.currentText.getText().toString());
    }

    /**
     * Each picker list sets one property of the medication and of the preview at the same time.
     */
    @Test
    public void pillPickersSetSizeShapeAndColour() {
        medication("Aspirin");
        // The pill screen gets its medication by schedule index, just as the medication editor
        // does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PillActivity2.class).putExtra("medication", 0);
        PillActivity2 screen = Robolectric.buildActivity(PillActivity2.class, intent).setup().get();

        ((PillSizeAdapter.PillViewHolder) holder(screen.sizeRecycler, 2)).pillView.performClick();
        ((PillShapeAdapter.PillViewHolder) holder(screen.shapeRecycler, 1)).pillView.performClick();
        ((PillColorAdapter.PillViewHolder) holder(screen.colorRecycler, 3)).pillView.performClick();
        // Positions 2, 1 and 3 in the size, shape and colour lists give SMALL, OVAL and YELLOW.
        ScheduleMedication2 medication = schedule.getMedication(0);
        assertEquals(PillSize2.SMALL, medication.getSize());
        assertEquals(PillShape2.OVAL, medication.getShape());
        assertEquals(PillColor.YELLOW, medication.getColor());
        // The preview view takes the same values, so it matches the model without a reload.
        assertEquals(PillSize2.SMALL, screen.pillView.size);
        assertEquals(PillShape2.OVAL, screen.pillView.shape);
        assertEquals(PillColor.YELLOW, screen.pillView.color);
    }
}

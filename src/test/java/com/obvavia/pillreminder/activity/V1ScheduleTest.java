/*
 * Robolectric test of the schedule screen. It picks a preset and then a custom morning dose for
 * the second of two medications through the row's dialogs, and checks that only that medication's
 * schedule changes. Each change must also clear a take already recorded on today's dashboard,
 * which the test sets again between the two steps.
 */
package com.obvavia.pillreminder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.DashboardPart;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.model.SchedulePart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class V1ScheduleTest extends V1TestBase {

    @Test
    public void setsADoseAndACustomDoseAndForgetsTodaysTakes() {
        reminder.addMedication();
        reminder.addMedication();
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().visible().get();
        latestDialog();
        View secondRow = activity.scheduleList.getChildAt(1);
        // A take of today no longer stands once the doses change.
        DashboardPart taken = reminder.getDashboard().getPart(PartOfDay.EVENING);
        taken.setTaken(true);

        secondRow.findViewById(R.id.countMorning).performClick();
        // The quantity list follows PillQuantity order, so the item position is the enum ordinal.
        latestDialog().getListView().performItemClick(null, PillQuantity.F_1_5.ordinal(), 0);
        SchedulePart morning = reminder.getSchedule(1).getDefaultDay().getPart(PartOfDay.MORNING);
        assertSame(PillQuantity.F_1_5, morning.getQuantity());
        // The first medication keeps its default F_0.
        assertSame(PillQuantity.F_0, reminder.getSchedule(0).getDefaultDay().getPart(PartOfDay.MORNING).getQuantity());
        assertFalse(taken.isTaken());
        taken.setTaken(true);

        secondRow.findViewById(R.id.countMorning).performClick();
        // Choosing CUSTOM opens a second dialog with a text field for the amount.
        latestDialog().getListView().performItemClick(null, PillQuantity.CUSTOM.ordinal(), 0);
        AlertDialog custom = latestDialog();
        find(custom.getWindow().getDecorView(), EditText.class).setText(" 5 drops ");
        click(custom, DialogInterface.BUTTON_POSITIVE);
        assertSame(PillQuantity.CUSTOM, morning.getQuantity());
        // The text " 5 drops " is stored trimmed, and the quantity becomes CUSTOM.
        assertEquals("5 drops", morning.getCustom());
        assertFalse(taken.isTaken());
    }
}

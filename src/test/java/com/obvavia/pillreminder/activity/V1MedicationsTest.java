/*
 * Robolectric tests of the medication list screen, and of how the model's pill box follows
 * medications when they move or are removed. The first test drives MedicationsActivity's rows and
 * dialogs. The pill-position tests record PointF positions of pill items per section and part of
 * day, act on the medications, and check that the same points now sit in the section of the
 * medication that owns them.
 */
package com.obvavia.pillreminder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.DialogInterface;
import android.graphics.PointF;
import android.view.View;
import android.widget.EditText;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.model.PillReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class V1MedicationsTest extends V1TestBase {

    /**
     * Joins the model's medication names in list order with single spaces, for example "A C B";
     * with no medications it returns an empty string.
     */
    private String names() {
        String s = "";
        for (int i = 0; i < reminder.getMedicationCount(); i++)
            s += reminder.getMedication(i).getName() + " ";
        return s.trim();
    }

    @Test
    public void addsRenamesRecoloursMovesAndRemovesMedications() {
        MedicationsActivity activity = Robolectric.buildActivity(MedicationsActivity.class).setup().get();
        for (int i = 0; i < 3; i++)
            activity.addButton.performClick();
        assertEquals(3, activity.medicationList.getChildCount());
        String[] names = {"A", "B", "C"};
        for (int i = 0; i < 3; i++)
            ((EditText) activity.medicationList.getChildAt(i).findViewById(R.id.editName)).setText(names[i]);
        assertEquals("A B C", names());

        activity.medicationList.getChildAt(1).findViewById(R.id.buttonColor).performClick();
        // The colour list is ordered like PillColor, so the item position is the enum ordinal.
        latestDialog().getListView().performItemClick(null, PillColor.BLUE.ordinal(), 0);
        assertSame(PillColor.BLUE, reminder.getMedication(1).getColor());

        View up = activity.medicationList.getChildAt(2).findViewById(R.id.buttonUp);
        // The first row cannot move up, so its up button is disabled.
        assertFalse(activity.medicationList.getChildAt(0).findViewById(R.id.buttonUp).isEnabled());
        up.performClick();
        assertEquals("A C B", names());
        // The colour travels with the medication: B, now at index 2, keeps BLUE.
        assertSame(PillColor.BLUE, reminder.getMedication(2).getColor());

        // Row 1 is now C. After the confirming dialog, the list rows, the model and the refill
        // items all drop to two entries.
        activity.medicationList.getChildAt(1).findViewById(R.id.buttonRemove).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("A B", names());
        assertEquals(2, activity.medicationList.getChildCount());
        assertEquals(2, reminder.getRefill().getItems().size());

        // At most 100 medications
        for (int i = 0; i < 100; i++)
            reminder.addMedication();
        // Adding 100 more medications to the 2 that are left stops at PillReminder.maxMedications.
        assertEquals(PillReminder.maxMedications, reminder.getMedicationCount());
    }

    @Test
    public void movingUpKeepsEachMedicationsPillPositions() {
        reminder.addMedication();
        reminder.addMedication();
        // F_2 gives section 0 two morning pills and F_1 gives section 1 one, so each test point is
        // the last item of its section.
        reminder.getSchedule(0).getDefaultDay().getPart(PartOfDay.MORNING).setQuantity(PillQuantity.F_2);
        reminder.getSchedule(1).getDefaultDay().getPart(PartOfDay.MORNING).setQuantity(PillQuantity.F_1);
        PointF first = reminder.getPillBox().getSection(0).getGroup(PartOfDay.MORNING).getItem(1).getPoint();
        PointF second = reminder.getPillBox().getSection(1).getGroup(PartOfDay.MORNING).getItem(0).getPoint();
        MedicationsActivity activity = Robolectric.buildActivity(MedicationsActivity.class).setup().get();
        activity.medicationList.getChildAt(1).findViewById(R.id.buttonUp).performClick();
        // After the move, medication 1's single pill is in section 0 and the other medication's
        // second pill is in section 1, each at its old point.
        assertEquals(second, reminder.getPillBox().getSection(0).getGroup(PartOfDay.MORNING).getItem(0).getPoint());
        assertEquals(first, reminder.getPillBox().getSection(1).getGroup(PartOfDay.MORNING).getItem(1).getPoint());
    }

    @Test
    public void removingTheSecondOfThreeKeepsTheThirdsPillPositions() {
        for (int i = 0; i < 3; i++) {
            reminder.addMedication();
            reminder.getSchedule(i).getDefaultDay().getPart(PartOfDay.MORNING).setQuantity(PillQuantity.F_2);
        }
        PointF first = reminder.getPillBox().getSection(0).getGroup(PartOfDay.MORNING).getItem(1).getPoint();
        PointF third = reminder.getPillBox().getSection(2).getGroup(PartOfDay.MORNING).getItem(1).getPoint();
        // Removing the middle of three shifts the third medication into section 1 without moving
        // its pills.
        reminder.removeMedication(1);
        assertEquals(2, reminder.getPillBox().sectionCount());
        assertEquals(first, reminder.getPillBox().getSection(0).getGroup(PartOfDay.MORNING).getItem(1).getPoint());
        assertEquals(third, reminder.getPillBox().getSection(1).getGroup(PartOfDay.MORNING).getItem(1).getPoint());
    }
}

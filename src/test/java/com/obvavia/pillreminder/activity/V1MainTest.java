/*
 * Robolectric tests of the main screen's two tabs, driven through real views and dialogs against
 * the shared reminder model. The fixture gives one medication, Aspirin, with 1 1/2 pills in the
 * morning and a refill item at 10 with minimum 9 and notify on, so a single take drops the stock
 * below the minimum. Each test starts MainActivity through start() and finds buttons inside the
 * live fragments via fragment(). It then clicks through the dialogs and checks the model, button
 * labels, notifications and started activities.
 */
package com.obvavia.pillreminder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.DashboardPart;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.model.RefillItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PillBoxFragment;
import unnamed.RefillFragment;
import unnamed.ReminderScheduler;

@RunWith(RobolectricTestRunner.class)
public class V1MainTest extends V1TestBase {

    /**
     * The refill entry of the one medication, kept so the tests can read its stock after each
     * dialog.
     */
    RefillItem refill;

    @Before
    public void oneMedication() {
        reminder.addMedication();
        reminder.getMedication(0).setName("Aspirin");
        reminder.getSchedule(0).getDefaultDay().getPart(PartOfDay.MORNING).setQuantity(PillQuantity.F_1_5);
        refill = reminder.getRefill().getItems().get(0);
        refill.setCurrent(10);
        refill.setMinimum(9);
        refill.setNotify(true);
        // The start rolls the dashboard to today.
        ReminderScheduler.instance.nextReminderTime();
    }

    /**
     * Returns the first top-level fragment of the activity that is an instance of type, or null
     * when none is attached; nested child fragments are not searched.
     */
    private static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        return null;
    }

    private static MainActivity start(Intent intent) {
        // Builds and fully starts the activity with the given intent; null gives the plain launch
        // with no extras.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        latestDialog();
        return activity;
    }

    @Test
    public void takesAndUntakesAPartOfTheDay() {
        MainActivity activity = start(null);
        // takeButtons is indexed by PartOfDay ordinal, so this is the morning take button.
        Button take = fragment(activity, PillBoxFragment.class).takeButtons[PartOfDay.MORNING.ordinal()];
        DashboardPart morning = reminder.getDashboard().getPart(PartOfDay.MORNING);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        take.performClick();
        AlertDialog dialog = latestDialog();
        // The confirmation message names the scheduled amount and the medication.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("1 1/2 Aspirin"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(morning.isTaken());
        // The stock goes from 10 to 10 - 1.5 = 8.5, which is below the minimum of 9.
        assertEquals(8.5f, refill.getCurrent(), 0);
        // The stock fell below its minimum: the low-stock notice is out.
        assertNotNull(shadowOf(notifications).getNotification(2));
        assertEquals(activity.getString(R.string.main_untake), take.getText().toString());

        take.performClick();
        // The same button now untakes, and the untake puts the 1.5 back, returning the stock to
        // 10.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(morning.isTaken());
        assertEquals(10f, refill.getCurrent(), 0);
        assertEquals(activity.getString(R.string.main_take), take.getText().toString());

        // A custom amount counts its number, also after a word.
        reminder.getSchedule(0).getDefaultDay().getPart(PartOfDay.MORNING).setQuantity(PillQuantity.CUSTOM);
        reminder.getSchedule(0).getDefaultDay().getPart(PartOfDay.MORNING).setCustom("about 2 tabs");
        take.performClick();
        // The custom text "about 2 tabs" counts as 2 pills, so the stock goes from 10 to 8.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(8f, refill.getCurrent(), 0);
    }

    @Test
    public void refillsAStock() {
        MainActivity activity = start(new Intent().putExtra("tab", 1));
        // The "tab" extra 1 selects the refill page of the pager.
        assertEquals(1, activity.viewPager.getCurrentItem());
        // Row 0 of the refill list is the only refill item; its refillCurrent button opens the
        // amount picker.
        Button current = fragment(activity, RefillFragment.class).recyclerView.getChildAt(0).findViewById(R.id.refillCurrent);

        current.performClick();
        AlertDialog dialog = latestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker)).setValue(30);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // OK adds the picked 30 to the stock of 10, giving 40, and the button label is refreshed
        // through R.string.refill_current.
        assertEquals(40f, refill.getCurrent(), 0);
        assertEquals(activity.getString(R.string.refill_current, "40"), current.getText().toString());

        // The amount added is offered again; "Set" replaces the stock.
        current.performClick();
        dialog = latestDialog();
        assertEquals(30, ((NumberPicker) dialog.findViewById(R.id.picker)).getValue());
        // The neutral button gives exactly 30, not 40 + 30 = 70.
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(30f, refill.getCurrent(), 0);
    }

    @Test
    public void followsTheTabExtraTheUpdateBroadcastAndTheMenu() {
        MainActivity activity = start(null);
        assertEquals(0, activity.viewPager.getCurrentItem());
        Button take = fragment(activity, PillBoxFragment.class).takeButtons[PartOfDay.MORNING.ordinal()];

        // TakeReceiver took the dose from the notification.
        reminder.getDashboard().getPart(PartOfDay.MORNING).setTaken(true);
        // The model was changed directly, not through the screen, so the test relies on the
        // MAIN_UPDATE broadcast to refresh the take button.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainActivity.MAIN_UPDATE));
        latestDialog();
        assertEquals(activity.getString(R.string.main_untake), take.getText().toString());

        // onNewIntent with tab 1 switches the pager of the running activity without building a new
        // one.
        activity.onNewIntent(new Intent().putExtra("tab", 1));
        assertEquals(1, activity.viewPager.getCurrentItem());

        int[] items = {R.id.menuMedications, R.id.menuSchedule, R.id.menuReminders, R.id.menuNotifications};
        Class<?>[] screens = {MedicationsActivity.class, ScheduleActivity.class, RemindersActivity.class, NotificationsActivity.class};
        // Each menu item must be handled, so clickMenuItem returns true, and must start the screen
        // at the same index. getNextStartedActivity consumes each intent, so the final null check
        // shows no extra activity was started.
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

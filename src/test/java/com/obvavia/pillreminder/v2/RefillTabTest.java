/*
 * Robolectric tests of the refill tab in MainActivity2 and of the dialog it opens to change a
 * medication's stock. setUp gives each test one medication with a minimum of 20, opens
 * MainActivity2 on tab 2 and keeps the RefillFragment2 it shows. openDialog() clicks the only row
 * and sets the whole and quarter pickers of the dialog tagged "refill". The positive button adds
 * the picked amount, the neutral button sets it outright. The last test changes stock from the
 * dashboard and checks that the tab shows it.
 */
package com.obvavia.pillreminder.v2;

import static com.obvavia.pillreminder.v2.DashTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.v2.activity.DashboardActivity2;
import com.obvavia.pillreminder.v2.activity.MainActivity2;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RefillFragment2;

/**
 * Tab 2 (RefillFragment2): stock, low stock, RefillDialog through MainActivity2.onRefill.
 */
@RunWith(RobolectricTestRunner.class)
public class RefillTabTest {

    /**
     * Application context, used for intents and the notification service.
     */
    private Application app;
    private PillReminder2 reminder;
    private ScheduleMedication2 aspirin;
    private MainActivity2 main;
    private RefillFragment2 fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        reminder = freshReminder();
        // Stock starts at 10 pills, as the first test shows.
        aspirin = addMedication(reminder, "Aspirin", 8, 0);
        // A minimum of 20 puts the starting stock of 10 below it, so the low marker shows at the
        // start.
        aspirin.setMinimum(20);
        // The activity is built only after the medication exists, so the tab lists it on first
        // bind.
        main = Robolectric.buildActivity(MainActivity2.class, new Intent(app, MainActivity2.class).putExtra("tab", 2)).setup().get();
        idle();
        fragment = fragment(main, RefillFragment2.class);
    }

    /**
     * The tab lists a single medication in these tests, so child 0 is always that medication's
     * row.
     */
    private ViewGroup row() {
        return (ViewGroup) fragment.recyclerView.getChildAt(0);
    }

    private String current() {
        return ((TextView) row().findViewById(R.id.current)).getText().toString();
    }

    /**
     * The second picker counts quarters: whole 5 with quarters 2 is 5.5 pills.
     */
    private AlertDialog openDialog(int whole, int quarters) {
        row().performClick();
        idle();
        // The dialog lives in a DialogFragment tagged "refill", so it is found through the
        // fragment manager once the click has been handled.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("refill")).getDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker)).setValue(whole);
        ((NumberPicker) dialog.findViewById(R.id.fraction)).setValue(quarters);
        return dialog;
    }

    /**
     * Adding 30 to 10 gives 40, which is over the minimum of 20. The low marker and the posted
     * notification go away, and 30 is remembered for next time.
     */
    @Test
    public void addingPillsGrowsTheStockAndBecomesTheNextSuggestion() {
        assertEquals("Aspirin", ((TextView) row().findViewById(R.id.name)).getText().toString());
        // Stock is shown with one decimal place.
        assertEquals("10.0", current());
        assertEquals(View.VISIBLE, row().findViewById(R.id.low).getVisibility());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted before the refill so the test can check that it is cancelled afterwards.
        notifications.notify(2, new Notification.Builder(app, "PillReminder").setSmallIcon(R.drawable.ic_notification).build());

        // BUTTON_POSITIVE adds the picked amount to the current stock.
        openDialog(30, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(40f, aspirin.getCurrent(), 0f);
        assertEquals(30f, aspirin.getIncrement(), 0f);
        assertEquals("40.0", current());
        assertEquals(View.GONE, row().findViewById(R.id.low).getVisibility());
        assertNull(shadowOf(notifications).getNotification(2));

        // The dialog opens a second time, and its picker must start at the last amount added.
        row().performClick();
        idle();
        AlertDialog again = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("refill")).getDialog();
        assertEquals(30, ((NumberPicker) again.findViewById(R.id.picker)).getValue());
    }

    /**
     * BUTTON_NEUTRAL replaces the stock: 5 whole plus 2 quarters gives 5.5 and clears the
     * remembered increment to 0. At 5.5 the stock is still under 20, so the low marker stays.
     */
    @Test
    public void theSecondButtonSetsTheStock() {
        openDialog(5, 2).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(5.5f, aspirin.getCurrent(), 0f);
        assertEquals(0f, aspirin.getIncrement(), 0f);
        assertEquals("5.5", current());
        assertEquals(View.VISIBLE, row().findViewById(R.id.low).getVisibility());
    }

    /**
     * Taking the morning dose on the dashboard removes one pill: 10.0 becomes 9.0 on the tab.
     */
    @Test
    public void aTakeLowersTheStockShownOnTheTab() {
        // The "part" extra is the ordinal of PartOfDay, so the dashboard opens on the morning.
        Intent intent = new Intent(app, DashboardActivity2.class).putExtra("part", PartOfDay.MORNING.ordinal());
        DashboardActivity2 part = Robolectric.buildActivity(DashboardActivity2.class, intent).setup().get();
        idle();
        ((ViewGroup) ((ViewGroup) part.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.doses))
                .getChildAt(0).performClick();
        idle();
        // The tab is read again without being rebuilt, so the value shown must follow the model.
        assertEquals("9.0", current());
    }
}

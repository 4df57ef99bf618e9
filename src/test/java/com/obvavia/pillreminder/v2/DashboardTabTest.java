/*
 * Tests tab 0 and the taking of doses. DashboardActivity2 opens one part of the day from a "part"
 * ordinal extra, and a tap on a dose row or on take-all changes the stock, today's history, the
 * strike mark and the MSG_TAKE broadcast count. MainActivity2's DashboardFragment summaries must
 * follow a take made in the part screen, and with no medications the tab shows an empty state that
 * leads to the schedule screen. The last tests drive PillBoxView2 directly with touch events at
 * known pixel places, to check where a dragged pill ends up.
 */
package com.obvavia.pillreminder.v2;

import static com.obvavia.pillreminder.v2.DashTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.model.PillBoxItem;
import com.obvavia.pillreminder.v2.activity.DashboardActivity2;
import com.obvavia.pillreminder.v2.activity.MainActivity2;
import com.obvavia.pillreminder.v2.activity.ScheduleActivity2;
import com.obvavia.pillreminder.v2.model.HistoryDay2;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;
import com.obvavia.pillreminder.v2.view.PillBoxView2;
import com.obvavia.pillreminder.v2.view.PillsView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DashboardFragment;

/**
 * Tab 0 (DashboardFragment, PillBoxView2) and taking doses in DashboardActivity2.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTabTest {

    private Application app;
    private PillReminder2 reminder;
    private ScheduleMedication2 aspirin;
    /**
     * Counts MSG_TAKE local broadcasts, which the tests expect once per take or untake action,
     * including a take-all.
     */
    private int broadcasts;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        reminder = freshReminder();
        aspirin = addMedication(reminder, "Aspirin", 8, 0);
        // Registered after freshReminder has reset LocalBroadcastManager's singleton, so this
        // receiver is on the same new instance the screens use.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter(MSG_TAKE));
    }

    private DashboardActivity2 openPart(PartOfDay part) {
        // Aspirin at 8:00 falls in the morning part, so MORNING shows one time row holding one
        // dose.
        Intent intent = new Intent(app, DashboardActivity2.class).putExtra("part", part.ordinal());
        DashboardActivity2 activity = Robolectric.buildActivity(DashboardActivity2.class, intent).setup().get();
        idle();
        return activity;
    }

    private static ViewGroup timeRow(DashboardActivity2 activity, int row) {
        // The row is the RecyclerView's child at that index, which is a laid-out view, not an
        // adapter position.
        return (ViewGroup) ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(row);
    }

    private static View doseRow(DashboardActivity2 activity, int row, int dose) {
        // Within a time row, the doses container holds one child per dose.
        return ((ViewGroup) timeRow(activity, row).findViewById(R.id.doses)).getChildAt(dose);
    }

    @Test
    public void tappingADoseTakesItAndTappingAgainUntakesIt() {
        DashboardActivity2 activity = openPart(PartOfDay.MORNING);

        // The take lowers the stock from 10 to 9, adds one taken dose to today, sends one
        // broadcast and strikes through the pill drawing.
        doseRow(activity, 0, 0).performClick();
        idle();
        assertEquals(9f, aspirin.getCurrent(), 0f);
        HistoryDay2 today = reminder.getHistory().getDay(0);
        assertEquals(1, today.getDoseCount());
        assertTrue(today.getDose(0).isTaken());
        assertEquals(1, broadcasts);
        assertTrue(((PillsView2) doseRow(activity, 0, 0).findViewById(R.id.pills)).strike);

        // A second tap on the same dose reverses it. The history keeps the dose, so the count
        // stays at 1, but marks it untaken, and a second broadcast is sent.
        doseRow(activity, 0, 0).performClick();
        idle();
        assertEquals(10f, aspirin.getCurrent(), 0f);
        today = reminder.getHistory().getDay(0);
        assertEquals(1, today.getDoseCount());
        assertFalse(today.getDose(0).isTaken());
        assertEquals(2, broadcasts);
        assertFalse(((PillsView2) doseRow(activity, 0, 0).findViewById(R.id.pills)).strike);
    }

    @Test
    public void takeAllTakesEveryDoseOfTheTimeThenUntakesThem() {
        // Both medications are at 8:00 and share one time row; Iron's dose uses the custom
        // quantity with the text "about 2 tablets".
        ScheduleMedication2 iron = addMedication(reminder, "Iron", 8, 0);
        iron.getDose(0).setQuantity(PillQuantity.CUSTOM);
        iron.getDose(0).setCustom("about 2 tablets");
        DashboardActivity2 activity = openPart(PartOfDay.MORNING);
        Button takeAll = timeRow(activity, 0).findViewById(R.id.take);
        assertEquals(app.getString(R.string.v2_dashboard_takeAll), takeAll.getText().toString());

        takeAll.performClick();
        idle();
        assertEquals(9f, aspirin.getCurrent(), 0f);
        // With the custom quantity, Iron falls from 10 to 8, while Aspirin's single pill takes it
        // to 9.
        assertEquals(8f, iron.getCurrent(), 0f);
        HistoryDay2 today = reminder.getHistory().getDay(0);
        assertEquals(2, today.getDoseCount());
        assertTrue(today.getDose(0).isTaken() && today.getDose(1).isTaken());
        // Take-all sends a single broadcast for both doses, not one per dose.
        assertEquals(1, broadcasts);
        // Looked up again after the take; its label now offers to untake all.
        takeAll = timeRow(activity, 0).findViewById(R.id.take);
        assertEquals(app.getString(R.string.v2_dashboard_untakeAll), takeAll.getText().toString());

        takeAll.performClick();
        idle();
        assertEquals(10f, aspirin.getCurrent(), 0f);
        assertEquals(10f, iron.getCurrent(), 0f);
        today = reminder.getHistory().getDay(0);
        assertFalse(today.getDose(0).isTaken() || today.getDose(1).isTaken());
    }

    @Test
    public void summariesShowDueThenTakenAfterATakeFromThePartsScreen() {
        // Built without extras, MainActivity2 must show DashboardFragment here, or the lookup
        // fails.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        idle();
        DashboardFragment fragment = fragment(main, DashboardFragment.class);
        TextView morning = fragment.getView().findViewById(R.id.takenMorning);
        Button take = fragment.getView().findViewById(R.id.takeMorning);
        // Before any take, the morning summary reads the due label followed by the dose time in
        // the local format.
        assertEquals(app.getString(R.string.v2_model_dashboard_dueSummary_due) + " "
                + aspirin.getDose(0).getTime().toLocalizedString(app), morning.getText().toString());
        assertEquals(app.getString(R.string.v2_pillbox_take), take.getText().toString());
        // A part without doses keeps its place but shows nothing.
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.layoutNight).getVisibility());

        // The take button does not take the dose itself; it starts DashboardActivity2 for the
        // morning part.
        take.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DashboardActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals(PartOfDay.MORNING.ordinal(), opened.getIntExtra("part", -1));

        // The started intent is opened by hand. The take made there must update the main screen's
        // summary text and button label, which are still on screen.
        DashboardActivity2 part = Robolectric.buildActivity(DashboardActivity2.class, opened).setup().get();
        idle();
        doseRow(part, 0, 0).performClick();
        idle();
        assertTrue(morning.getText().toString().startsWith(app.getString(R.string.v2_model_dashboard_dueSummary_taken) + " "));
        assertEquals(app.getString(R.string.v2_pillbox_untake), take.getText().toString());
    }

    @Test
    public void withoutMedicationsTheTabOffersTheSchedule() {
        // Removes Aspirin, the only medication, leaving the schedule empty.
        reminder.getSchedule().removeMedication(0);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        idle();
        View view = fragment(main, DashboardFragment.class).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.pillBox).getVisibility());

        view.findViewById(R.id.schedule).performClick();
        assertEquals(ScheduleActivity2.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A 400 px pill box (density 1): the night quarter's pill box spans 227.5..372.5 x 27.5..172.5. */
    private PillBoxView2 pillBox() {
        // The FrameLayout parent and the explicit layout call give the view its 400 px bounds
        // without an activity.
        PillBoxView2 view = new PillBoxView2(app);
        FrameLayout parent = new FrameLayout(app);
        parent.addView(view);
        view.layout(0, 0, 400, 400);
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        // The arguments are downTime, eventTime, action, x, y and metaState; calling onTouchEvent
        // directly skips touch dispatch.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void draggingAPillMovesItWithinItsQuarter() {
        // A dose at 2:00 falls in the night part, so its pill is drawn in the night quarter.
        ScheduleMedication2 night = addMedication(reminder, "Night", 2, 0);
        PillBoxItem pill = night.getDose(0).getPill(0);
        // The pill's point is relative to its quarter's box, 0..1 on each axis: 0.5,0.5 is the
        // centre, at 300,100 on screen, which is where the drag starts.
        pill.setPoint(new PointF(0.5f, 0.5f));
        PillBoxView2 view = pillBox();

        touch(view, MotionEvent.ACTION_DOWN, 300, 100);
        touch(view, MotionEvent.ACTION_MOVE, 280, 120);
        // The pill lands where the finger lifts, not where it moved: (256.5-227.5)/145 = 0.2 and
        // (143.5-27.5)/145 = 0.8.
        touch(view, MotionEvent.ACTION_UP, 256.5f, 143.5f);
        assertEquals(0.2f, pill.getPoint().x, 1e-4f);
        assertEquals(0.8f, pill.getPoint().y, 1e-4f);
    }

    @Test
    public void aPillDraggedOutOfItsQuarterStaysAtItsLastPlaceInside() {
        ScheduleMedication2 night = addMedication(reminder, "Night", 2, 0);
        PillBoxItem pill = night.getDose(0).getPill(0);
        pill.setPoint(new PointF(0.5f, 0.5f));
        PillBoxView2 view = pillBox();

        touch(view, MotionEvent.ACTION_DOWN, 300, 100);
        // 100,300 lies outside the night box, so the pill keeps the last place it had inside, its
        // centre, 0.5,0.5.
        touch(view, MotionEvent.ACTION_MOVE, 100, 300);
        touch(view, MotionEvent.ACTION_UP, 100, 300);
        assertEquals(0.5f, pill.getPoint().x, 1e-4f);
        assertEquals(0.5f, pill.getPoint().y, 1e-4f);
    }
}

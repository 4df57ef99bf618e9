/*
 * Shows today's pill schedule split into four parts of the day, each with a section, a taken
 * summary and a take button, above a pillbox view and an empty-state layout. onActivityCreated
 * binds the views and listeners, and refreshDashboard rewrites their visibility and text from the
 * shared reminder state held by ReminderStorage.instance. Take buttons start the dashboard
 * activity with their part index, and the schedule button starts the schedule activity. onResume
 * refreshes first, scrolls to the bottom when a later part of the day is highlighted, then listens
 * for the broadcast that triggers another refresh.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.v2.activity.DashboardActivity2;
import com.obvavia.pillreminder.v2.activity.ScheduleActivity2;
import com.obvavia.pillreminder.v2.model.Dashboard2;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.view.PillBoxView2;

/**
 * Dashboard for today's pillbox. refreshReceiver is registered in onResume and unregistered in onPause.
 */
public class DashboardFragment extends Fragment {

    public static final String TAG = DashboardFragment.class.getSimpleName();
    public BroadcastReceiver refreshReceiver;
    /**
     * Scrolled to the bottom in onResume when the afternoon or evening part is highlighted.
     */
    public NestedScrollView scrollView;
    /**
     * Visible only while the schedule has no medications.
     */
    public LinearLayout emptyLayout;
    public Button scheduleButton;
    public TextView todayText;
    /**
     * These arrays are indexed by PartOfDay ordinal: 0 night, 1 morning, 2 afternoon, 3 evening,
     * matching the ids bound in onActivityCreated. refreshDashboard depends on PartOfDay having exactly these four
     * values in this order.
     */
    public LinearLayout[] partLayouts = new LinearLayout[4];
    public TextView[] takenTexts = new TextView[4];
    public Button[] takeButtons = new Button[4];
    public PillBoxView2 pillBoxView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scrollView = requireView().findViewById(R.id.scroll);

        emptyLayout = requireView().findViewById(R.id.empty);
        scheduleButton = requireView().findViewById(R.id.schedule);

        todayText = requireView().findViewById(R.id.today);
        partLayouts[0] = requireView().findViewById(R.id.layoutNight);
        partLayouts[1] = requireView().findViewById(R.id.layoutMorning);
        partLayouts[2] = requireView().findViewById(R.id.layoutAfternoon);
        partLayouts[3] = requireView().findViewById(R.id.layoutEvening);
        takenTexts[0] = requireView().findViewById(R.id.takenNight);
        takenTexts[1] = requireView().findViewById(R.id.takenMorning);
        takenTexts[2] = requireView().findViewById(R.id.takenAfternoon);
        takenTexts[3] = requireView().findViewById(R.id.takenEvening);
        takeButtons[0] = requireView().findViewById(R.id.takeNight);
        takeButtons[1] = requireView().findViewById(R.id.takeMorning);
        takeButtons[2] = requireView().findViewById(R.id.takeAfternoon);
        takeButtons[3] = requireView().findViewById(R.id.takeEvening);
        pillBoxView = requireView().findViewById(R.id.pillBox);
        // Each listener passes the same index as its array slot, so the button for slot 0 opens
        // part 0.
        takeButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDashboard(DashboardFragment.this, 0);
            }
        });

        takeButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDashboard(DashboardFragment.this, 1);
            }
        });

        takeButtons[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDashboard(DashboardFragment.this, 2);
            }
        });

        takeButtons[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDashboard(DashboardFragment.this, 3);
            }
        });

        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScheduleActivity2.class);
                startActivity(intent);
            }
        });

        // The receiver only refreshes the views. It is registered for the MSG_TAKE action in onResume.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshDashboard();
            }
        };
    }

    /**
     * Reads the shared reminder state, so it can only run after onActivityCreated has bound the views.
     */
    public final void refreshDashboard() {
        PillReminder2 reminder = ReminderStorage.instance.reminder;

        // The empty layout and today text show opposite states: with 0 medications the empty
        // layout is visible and the date is gone.
        emptyLayout.setVisibility(reminder.getSchedule().getMedicationCount() == 0 ? View.VISIBLE : View.GONE);
        todayText.setVisibility(reminder.getSchedule().getMedicationCount() > 0 ? View.VISIBLE : View.GONE);
        todayText.setText(reminder.getSchedule().getDate().toLocalizedString(getActivity()));

        for (PartOfDay part : PartOfDay.values()) {
            Dashboard2 dashboard = reminder.getDashboard();
            Dashboard2 dashboardPart = dashboard.getPart(part);

            // A part with no times turns INVISIBLE rather than GONE, so its section keeps its
            // space in the layout.
            partLayouts[part.ordinal()].setVisibility(dashboardPart.getTimeCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            takenTexts[part.ordinal()].setText(dashboardPart.getTakenSummary(getActivity()));
            // The button offers take while any dose in that part is untaken, and untake once all
            // are taken.
            takeButtons[part.ordinal()].setText(getString(!dashboardPart.isAllTaken() ?
                    R.string.v2_pillbox_take : R.string.v2_pillbox_untake));
        }

        // invalidate makes the pillbox redraw from the state just read.
        pillBoxView.setVisibility(reminder.getSchedule().getMedicationCount() > 0 ? View.VISIBLE : View.GONE);
        pillBoxView.invalidate();
    }

    /**
     * Static so each click listener can call it with the fragment; the part index travels as the
     * int extra "part".
     */
    static public void openDashboard(DashboardFragment fragment, int partOfDay) {
        Intent intent = new Intent(fragment.getActivity(), DashboardActivity2.class);
        intent.putExtra("part", partOfDay);
        fragment.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.v2_fragment_pillbox, container, false);
    }

    @Override
    public void onPause() {
        // Mirrors the registration made in onResume.
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(refreshReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing before registering brings the views up to date with anything that changed
        // while the receiver was unregistered.
        refreshDashboard();

        Dashboard2 dashboard = ReminderStorage.instance.reminder.getDashboard();

        if (dashboard.getPart(PartOfDay.AFTERNOON).getHighlight() != null
                || dashboard.getPart(PartOfDay.EVENING).getHighlight() != null) {
            // Posting defers the scroll until the scroll view has been laid out, so fullScroll
            // sees the refreshed content height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }

        // Registering here and unregistering in onPause keeps the receiver active only between those
        // two calls.
        IntentFilter filter = new IntentFilter("com.obvavia.pillreminder.MSG_TAKE");
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(refreshReceiver, filter);
    }

}

/*
 * Shows today's four dose slots from the app-wide PillReminder in AppState.instance. Each slot has
 * a due or taken label, a take/untake button and a place in the PillBoxView drawing. onViewCreated
 * binds the views into arrays whose index is used as the PartOfDay ordinal. onResume calls
 * refresh, which rewrites every label, button and the drawing from the model. A button press does
 * not change the model here; it opens TakeDoseDialog with the state to switch to.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillReminder;
import com.obvavia.pillreminder.view.PillBoxView;

public class PillBoxFragment extends Fragment {


    public NestedScrollView scrollView;
    /**
     * Sized for four slots. refresh loops over PartOfDay.values().length, so adding a fifth part would
     * overflow these arrays.
     */
    public LinearLayout[] containers = new LinearLayout[4];
    public TextView[] timeLabels = new TextView[4];
    public TextView[] takenLabels = new TextView[4];
    public Button[] takeButtons = new Button[4];
    public PillBoxView pillBox;
    public TextView dateText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pillbox, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        scrollView = view.findViewById(R.id.scrollView);
        // Index 0 to 3 (night, morning, afternoon, evening) must match PartOfDay's declaration
        // order, since onTakeClicked and refresh turn the index back into a PartOfDay.
        containers[0] = view.findViewById(R.id.containerNight);
        containers[1] = view.findViewById(R.id.containerMorning);
        containers[2] = view.findViewById(R.id.containerAfternoon);
        containers[3] = view.findViewById(R.id.containerEvening);
        timeLabels[0] = view.findViewById(R.id.textNight);
        timeLabels[1] = view.findViewById(R.id.textMorning);
        timeLabels[2] = view.findViewById(R.id.textAfternoon);
        timeLabels[3] = view.findViewById(R.id.textEvening);
        takenLabels[0] = view.findViewById(R.id.takenNight);
        takenLabels[1] = view.findViewById(R.id.takenMorning);
        takenLabels[2] = view.findViewById(R.id.takenAfternoon);
        takenLabels[3] = view.findViewById(R.id.takenEvening);
        takeButtons[0] = view.findViewById(R.id.takeNight);
        takeButtons[1] = view.findViewById(R.id.takeMorning);
        takeButtons[2] = view.findViewById(R.id.takeAfternoon);
        takeButtons[3] = view.findViewById(R.id.takeEvening);
        takeButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakeClicked(0);
            }
        });
        takeButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakeClicked(1);
            }
        });
        takeButtons[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakeClicked(2);
            }
        });
        takeButtons[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakeClicked(3);
            }
        });
        AlarmFixer.styleButton(takeButtons[0], getActivity());
        AlarmFixer.styleButton(takeButtons[1], getActivity());
        AlarmFixer.styleButton(takeButtons[2], getActivity());
        AlarmFixer.styleButton(takeButtons[3], getActivity());
        dateText = view.findViewById(R.id.today);
        pillBox = view.findViewById(R.id.pillBox);
    }

    /**
     * Passes the state to switch to, not the current one: a slot already taken sends taken=false,
     * which is an untake, and an untaken slot sends true. The slot index goes in as part.
     */
    public void onTakeClicked(int partIndex) {
        PillReminder reminder = AppState.instance.pillReminder;
        PartOfDay part = PartOfDay.values()[partIndex];
        boolean taken = reminder.getDashboard().getPart(part).isTaken();
        TakeDoseDialog newFragment = new TakeDoseDialog();
        Bundle args = new Bundle();
        args.putBoolean("taken",!taken);
        args.putInt("part",partIndex);
        newFragment.setArguments(args);
        newFragment.show(getActivity().getSupportFragmentManager(), "MainTakeDialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Shows the dashboard of the v1 holder; MainActivity also calls it when the data changes.
     */
    public void refresh() {
        PillReminder reminder = AppState.instance.pillReminder;
        // For each part the label shows one of two things. An untaken morning shows main_due and
        // then the due time for the dashboard's date. A taken one shows main_taken and then the
        // recorded taken time. Both times are formatted with the reminder's clock.
        for (int i = 0; i < PartOfDay.values().length; i++) {
            PartOfDay part = PartOfDay.values()[i];
            boolean taken = reminder.getDashboard().getPart(part).isTaken();
            String takenLabel;
            if (!taken) {
                takenLabel = getString(R.string.main_due) + " " + reminder.getReminders().getDueTime(part, reminder.getDashboard().getDate()).toLocalizedString(reminder.getClock());
            } else {
                takenLabel = getString(R.string.main_taken) + " " + reminder.getDashboard().getPart(part).getTakenTime().toLocalizedString(reminder.getClock());
            }
            // The button text follows the same flag, so a taken slot offers untake.
            takeButtons[i].setText(taken ? R.string.main_untake : R.string.main_take);
            takenLabels[i].setText(takenLabel);
            // A slot with a progressive count of 0 is made INVISIBLE, not GONE, so it still keeps
            // its space in the layout.
            boolean hasSchedule = (reminder.getProgressiveCount(true,part) > 0);
            containers[i].setVisibility(hasSchedule ? View.VISIBLE : View.INVISIBLE);
        }
        // invalidate only schedules a redraw, so that draw also picks up the alpha values set by
        // the loop below.
        pillBox.invalidate();
        dateText.setText(reminder.getDashboard().getCompactDate().getDayOfWeek());
        // When afternoon or evening is highlighted, the view scrolls to the bottom so those slots
        // are on screen. post delays the scroll until the pending layout has run, so the full
        // height is known.
        if (reminder.getDashboard().getPart(PartOfDay.AFTERNOON).isHighlighted() || reminder.getDashboard().getPart(PartOfDay.EVENING).isHighlighted()) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        int isHighlighted;
        for (PartOfDay part : PartOfDay.values()) {
            boolean taken = reminder.getDashboard().getPart(part).isTaken();
            // A slot glows only when it is highlighted, not yet taken and scheduled. For example,
            // a highlighted evening that is already taken gets 0.
            isHighlighted = reminder.getDashboard().getPart(part).isHighlighted() && ! reminder.getDashboard().getPart(part).isTaken() && (reminder.getProgressiveCount(true,part) > 0)? 1 : 0;
            // Taken slots are drawn faded at 0.1 alpha and all others at full 1.
            pillBox.setTakenAlpha(part.ordinal(), taken ? 0.1f : 1);
            pillBox.setHighlightedAlpha(part.ordinal(), isHighlighted == 1 ? 1 : 0);
        }
    }
}

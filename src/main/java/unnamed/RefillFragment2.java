/*
 * Shows the schedule's medications through RefillAdapter and keeps the list current. onViewCreated
 * builds the list and a receiver; onResume refreshes and then registers that receiver for the take
 * broadcast; onPause unregisters it. Updates therefore arrive by broadcast only between onResume
 * and onPause, and refresh covers what changed in between.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;

/**
 * The v2 refill tab: the medications with their stock. A row opens RefillDialog, whose result
 * MainActivity2.onRefill applies.
 */
public class RefillFragment2 extends Fragment {

    public TextView emptyView;
    public RecyclerView recyclerView;
    public RefillAdapter adapter;
    public BroadcastReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_refill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emptyView = view.findViewById(R.id.empty);
        recyclerView = view.findViewById(R.id.recycler);
        adapter = new RefillAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));
        // The receiver ignores the intent's contents and redraws everything.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        };
    }

    /**
     * Uses the views and adapter set in onViewCreated, so it must not run before that.
     */
    public final void refresh() {
        // With no medications the empty text replaces the list, so one of the two is visible at a
        // time.
        boolean isEmpty = ReminderStorage.instance.reminder.getSchedule().getMedicationCount() == 0;
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Every row is rebound because any medication may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the receiver is never registered twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing first catches doses taken while the fragment was paused and getting no
        // broadcasts.
        refresh();
        // LocalBroadcastManager only delivers broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("com.obvavia.pillreminder.MSG_TAKE"));
    }
}

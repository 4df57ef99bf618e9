/*
 * Shows a RecyclerView list backed by ChartAdapter and swaps it for an empty-state label when the
 * adapter has no items. The views and the take receiver are built in onActivityCreated, after
 * onCreateView has inflated the layout. onResume refreshes the empty state and then listens for
 * the local take broadcast, and onPause stops listening. Each broadcast re-runs updateEmptyState,
 * which also makes the adapter rebind.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;

public class ChartFragment extends Fragment {
    public static final String TAG = ChartFragment.class.getSimpleName();

    public TextView emptyView;
    public RecyclerView recyclerView;
    public ChartAdapter adapter;
    public LinearLayoutManager layoutManager;

    public BroadcastReceiver takeReceiver;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // requireView succeeds here because onCreateView has already returned the inflated layout;
        // it throws if there is no view.
        emptyView = requireView().findViewById(R.id.empty);
        recyclerView = requireView().findViewById(R.id.recycler);
        adapter = new ChartAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Created once here, registered in onResume and unregistered in onPause, so every
        // registration has a matching removal.
        takeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateEmptyState();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_chart, container, false);
    }

    public final void updateEmptyState() {
        // Exactly one of the two views is visible: with 0 items only the empty label shows, and
        // with 1 or more only the list shows.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        // Makes the list rebind to whatever the adapter now reports, since a broadcast can arrive
        // after the data changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // Unregisters before calling super, mirroring onResume, which registers after super.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(takeReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Refreshes before registering, so changes made while paused, when no broadcasts were
        // received, are still shown.
        updateEmptyState();
        // Only intents with this exact action reach takeReceiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(takeReceiver, new IntentFilter("com.obvavia.pillreminder.MSG_TAKE"));
    }
}

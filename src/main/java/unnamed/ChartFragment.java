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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;

public class ChartFragment extends BaseFragment {
    public static final String TAG = ChartFragment.class.getSimpleName();

    public TextView emptyView;
    public RecyclerView recyclerView;
    public ChartAdapter adapter;
    public LinearLayoutManager layoutManager;

    public BroadcastReceiver takeReceiver;


    @Override
    public void G(Bundle savedInstanceState) {
        super.G(savedInstanceState);

        emptyView = H.findViewById(R.id.empty);
        recyclerView = H.findViewById(R.id.recycler);
        adapter = new ChartAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(j());
        recyclerView.setLayoutManager(layoutManager);

        // Created once here, registered in g0 and unregistered in b0, so every registration has a
        // matching removal.
        takeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateEmptyState();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.v2_fragment_chart, container, false);

        return root;
    }

    /**
     * Exactly one of the empty text and the list is visible at a time.
     */
    public final void updateEmptyState() {
        emptyView.setVisibility(adapter.a() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(adapter.a() > 0 ? View.VISIBLE : View.GONE);
        adapter.a.b();
    }

    @Override
    public void b0() {
        // Unregisters before calling super, mirroring g0, which registers after super.
        LocalBroadcasts.getInstance(j()).unregister(takeReceiver);
        super.b0();
    }

    @Override
    public void g0() {
        super.g0();


        updateEmptyState();
        // The receiver reacts only to this action and re-checks whether the list is empty.
        LocalBroadcasts.getInstance(j()).register(takeReceiver, new IntentFilter("com.obvavia.pillreminder.MSG_TAKE"));
    }
}

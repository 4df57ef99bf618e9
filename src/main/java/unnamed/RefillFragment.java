/*
 * Fragment that shows a vertical refill list: onCreateView inflates the layout and onViewCreated
 * connects the list to a linear layout manager and an adapter built from the host activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.activity.MainActivity;

public class RefillFragment extends Fragment {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refill, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses the view passed in rather than getView, as this runs right after onCreateView
        // returns it.
        recyclerView = view.findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The cast requires the object from getActivity() to be a MainActivity; any other type throws
        // ClassCastException here.
        adapter = new RefillAdapter2((MainActivity) getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // onDestroy, onPause and onResume only call the superclass, so this fragment adds no
        // lifecycle behaviour of its own.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

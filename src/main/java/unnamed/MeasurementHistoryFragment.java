/*
 * Shows the measurement history as a vertical, divided list with an add button and a report
 * button, and shows an empty-state label instead when there are no rows. Views are bound once in
 * onActivityCreated. onResume refreshes visibility and registers a local receiver that refreshes
 * it again on each take message, and onPause unregisters that receiver. The report button writes
 * the measurement report to a CSV file in internal storage and offers it through a share chooser
 * as a content URI.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.activity.BaseActivity2;
import com.obvavia.pillreminder.v2.activity.MeasurementActivity2;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeasurementHistoryFragment extends Fragment
{
    //////////////////
    // CONSTANTS

    /**
     * The log tag
     */
    public static final String TAG = MeasurementHistoryFragment.class.getSimpleName();

    //////////////////
    // VARIABLE DECLARATIONS

    public LinearLayoutManager layoutManager;

    public RecyclerView recyclerView;
    public MeasurementHistoryAdapter adapter;
    public TextView emptyView;
    public FloatingActionButton addButton;
    public Button reportButton;

    /**
     * Created in onActivityCreated, so it exists before onResume first registers it.
     */
    public BroadcastReceiver receiver;

    //////////////////
    // CALLBACKS

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.v2_fragment_measurement_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // requireView returns the view built by onCreateView, which runs before this callback.
        reportButton = requireView().findViewById(R.id.report);
        addButton = requireView().findViewById(R.id.add);
        emptyView = requireView().findViewById(R.id.empty);
        recyclerView = requireView().findViewById(R.id.recycler);

        // refreshVisibility reads this adapter's item count, so the adapter must exist before the
        // first onResume.
        adapter = new MeasurementHistoryAdapter(this);
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        reportButton.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    shareReport(MeasurementHistoryFragment.this);
                }
            }
        );

        addButton.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Start measurement activity
                    startActivity(
                        new Intent(getContext(), MeasurementActivity2.class)
                    );
                }
            }
        );

        // The receiver only refreshes visibility. It is registered in onResume and unregistered in
        // onPause, so it acts only between those two calls.
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                refreshVisibility();
            }
        };
    }


    @Override
    public void onResume()
    {
        super.onResume();
        refreshVisibility();

        IntentFilter filter = new IntentFilter();
        // Only this action triggers a refresh; other local broadcasts are ignored.
        filter.addAction("com.obvavia.pillreminder.MSG_TAKE");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                receiver, filter
        );
    }

    @Override
    public void onPause()
    {
        // The receiver is unregistered before the superclass call, the reverse of the order used
        // in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                receiver
        );

        super.onPause();
    }

    //////////////////
    // METHODS

    /**
     * Refreshes all view visibilities and notifies the adapter.
     */
    public final void refreshVisibility()
    {
        // All three checks use the same count. With 0 items only the empty label shows; with 3
        // items the report button and list show and the label is gone.
        reportButton.setVisibility(
                adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE
        );

        emptyView.setVisibility(
                adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE
        );

        recyclerView.setVisibility(
                adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE
        );

        // Notify adapter
        adapter.notifyDataSetChanged();
    }

    //////////////////
    // STATIC METHODS

    public static void shareReport(MeasurementHistoryFragment fragment)
    {

        // The report
        String report =
                ReminderStorage.instance.reminder.getMeasurements().getReport(
                        fragment.getContext()
                );

        // The host activity must be a BaseActivity2, or this cast throws ClassCastException.
        Analytics.from(
                (BaseActivity2) fragment.getActivity()
        ).logEvent("report_measurements");

        // The report filename
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US);
        String now = df.format(new Date());
        // Locale.US keeps the timestamp digits ASCII whatever the device locale. The name is the
        // CSV label, a space, the timestamp with dots between time fields, then .csv.
        String filename = fragment.getString(R.string.v2_measurement_csvName) + " " + now + ".csv";

        // The folder
        File shared = new File(fragment.getContext().getFilesDir(), "shared");
        // The shared folder under internal files is created on first use, and the file written
        // there is handed out through the content URI built below.
        if (!shared.exists()) shared.mkdir();

        // The file
        File file = new File(shared, filename);

        // Write the file
        try
        {
            // PrintWriter(File) throws FileNotFoundException, a kind of IOException, when the file
            // cannot be created or opened.
            PrintWriter out = new PrintWriter(file);
            out.write(report);
            out.close();
        }
        catch (IOException e)
        {
            // On that failure the method ends without starting any activity.
            return;
        }

        // Get a shareable URI for the file
        Uri uri = FileProvider.getUriForFile(fragment.getContext(), "com.obvavia.pillreminder.fileprovider", file);

        // Build the intent
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The file is sent as a content URI rather than a file path, so the receiving app reads it
        // through the provider.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("text/csv");
        // Grants the chosen app read access to the URI; without it the receiver could not open the
        // file.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Wrap the intent in a chooser
        Intent choose = Intent.createChooser(intent, null);

        // Start activity
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
        {
            // The chooser starts only when some activity can handle the plain send intent. If none
            // can, the click only writes the file.
            fragment.startActivity(choose);
        }
    }
}

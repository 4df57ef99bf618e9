/*
 * Fragment that shows the stored reminder history as a list, switches between the list and an
 * empty message, and exports the history as a shared CSV file. onActivityCreated looks up the
 * views and wires the buttons and a refresh receiver; onResume redraws the state and listens for
 * local broadcasts until onPause. Every refresh and export reads the history from the shared
 * ReminderStorage instance rather than keeping a copy.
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
import com.obvavia.pillreminder.v2.activity.ExtraActivity2;
import com.obvavia.pillreminder.v2.model.History2;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HistoryFragment extends Fragment {

  public static final String TAG = HistoryFragment.class.getSimpleName();

  public Button reportButton;
  public FloatingActionButton extraButton;
  public TextView emptyView;
  public RecyclerView recyclerView;
  public HistoryAdapter adapter;
  public LinearLayoutManager layoutManager;
  public BroadcastReceiver refreshReceiver;

  /**
   * Builds the report text, logs an analytics event, writes the text to a timestamped file in a
   * "shared" folder under the app's private files directory, and offers it to other apps through a
   * send chooser. The fragment must be attached, since getContext and getActivity are used
   * throughout.
   */
  public static void exportHistoryCsv(HistoryFragment fragment) {
    History2 history = ReminderStorage.instance.reminder.getHistory();
    String report = history.getReport(fragment.getContext());
    Analytics.from((BaseActivity2) fragment.getActivity()).logEvent("report_history");
    // The time part uses dots rather than colons between hours, minutes and seconds; Locale.US
    // keeps the digits in ASCII whatever the device locale.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US);
    String fileName = fragment.getString(R.string.v2_app_name) + " " + sdf.format(new Date()) + ".csv";
    File file = new File(fragment.getContext().getFilesDir(), "shared");
    // If the folder still doesn't exist, opening the PrintWriter throws FileNotFoundException, an
    // IOException, and the method returns without sharing.
    if (!file.exists())
      file.mkdir();
    file = new File(file, fileName);
    try {
      PrintWriter writer = new PrintWriter(file);
      writer.write(report);
      writer.close();
    } catch (IOException e) {
      return;
    }
    // The FileProvider authority must match a provider declared for the app, and the read-grant
    // flag set below lets the receiving app open this content URI.
    Uri uri = FileProvider.getUriForFile(fragment.getContext(), "com.obvavia.pillreminder.fileprovider", file);
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    intent.setType("text/csv");
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    Intent chooser = Intent.createChooser(intent, null);
    // The chooser starts only when some activity can handle the send intent; otherwise nothing
    // visible happens.
    if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
      fragment.startActivity(chooser);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // requireView works here because onCreateView has already returned the inflated layout.
    this.reportButton = requireView().findViewById(R.id.report);
    this.extraButton = requireView().findViewById(R.id.extra);
    this.emptyView = requireView().findViewById(R.id.empty);
    this.recyclerView = requireView().findViewById(R.id.recycler);
    this.adapter = new HistoryAdapter(this);
    this.recyclerView.setAdapter(this.adapter);
    this.layoutManager = new LinearLayoutManager(getActivity());
    this.recyclerView.setLayoutManager(this.layoutManager);
    this.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));
    this.reportButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        HistoryFragment.exportHistoryCsv(HistoryFragment.this);
      }
    });
    this.extraButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        startActivity(new Intent(getContext(), ExtraActivity2.class));
      }
    });
    // Created here but registered only in onResume and unregistered in onPause, so refreshes happen only
    // between those calls.
    this.refreshReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        HistoryFragment.this.updateEmptyState();
      }
    };
  }

  public final void updateEmptyState() {
    History2 history = ReminderStorage.instance.reminder.getHistory();
    // Example: zero days is empty; one day with zero doses is also empty; one day with a dose, or
    // two days even with no doses, shows the list.
    boolean isEmpty = history.getDayCount() == 0 || history.getDayCount() == 1 && history.getDay(0).getDoseCount() == 0;
    this.reportButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    this.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    this.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    // Reloads every row, as no per-item change is reported.
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.v2_fragment_history, container, false);
  }

  @Override
  public void onPause() {
    // Pairs with the registration in onResume; each register must be matched here so the receiver does
    // not stay attached.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.refreshReceiver);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The state is refreshed before registering, so the view is current even if no broadcast
    // arrives while resumed.
    updateEmptyState();
    IntentFilter intentFilter = new IntentFilter("com.obvavia.pillreminder.MSG_TAKE");
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.refreshReceiver, intentFilter);
  }
}

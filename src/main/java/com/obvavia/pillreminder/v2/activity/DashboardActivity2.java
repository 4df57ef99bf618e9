/*
 * Lists the dashboard entries for the one part of the day chosen by the launching intent, and
 * shows a placeholder when there are none. The adapter is built for that part, and
 * refreshDashboard reapplies list or placeholder visibility and reloads it. While the screen is
 * resumed, a local receiver for MSG_TAKE runs the same refresh, so doses recorded on other screens
 * appear without reopening it.
 */
package com.obvavia.pillreminder.v2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.v2.model.Dashboard2;

import unnamed.DashboardTimeAdapter;
import unnamed.ReminderStorage;

public class DashboardActivity2 extends BaseActivity2
{
    public static final String TAG = DashboardActivity2.class.getSimpleName();

    public PartOfDay partOfDay;

    public TextView emptyView;
    public RecyclerView recyclerView;
    public DashboardTimeAdapter adapter;
    public LinearLayoutManager layoutManager;
    public BroadcastReceiver updateReceiver;

    /**
     * Looks the dashboard part up again on each call instead of caching it, and makes exactly one
     * of the placeholder and the list visible.
     */
    public final void refreshDashboard()
    {
        Dashboard2 dashboardPart = ReminderStorage.instance.reminder.getDashboard().getPart(partOfDay);
        emptyView.setVisibility(dashboardPart.getTimeCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(dashboardPart.getTimeCount() > 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra is a PartOfDay ordinal. When it is missing it defaults to 0, the first
        // constant; a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        final int partValue = intent.getIntExtra("part", 0);
        partOfDay = PartOfDay.values()[partValue];
        setContentView(R.layout.v2_activity_dashboard);
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.recycler);
        adapter = new DashboardTimeAdapter(this, partOfDay);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The divider is styled through the app theme wrapped around this context.
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(new ContextThemeWrapper(this, R.style.AppTheme), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        updateReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                refreshDashboard();
            }
        };
    }

    @Override
    public void onPause()
    {
        // Unregistered before super.onPause, which pairs with the registration in onResume, so no
        // refresh arrives while the screen is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshing here covers any MSG_TAKE broadcasts sent while the receiver was unregistered.
        refreshDashboard();
        final IntentFilter intentFilter = new IntentFilter("com.obvavia.pillreminder.MSG_TAKE");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
    }
}

/*
 * Hosts the main tabbed screen: a ViewPager fed by DashboardPagerAdapter and linked to a TabLayout
 * with five icon tabs, tinted white when selected and the inverse primary color otherwise. The
 * launching intent's tab extra picks the starting page, and a later intent delivered through
 * onNewIntent switches pages. The options menu opens the schedule, reminder and notification
 * screens or runs the alarm fix. The refill, dose removal and measurement removal dialogs report
 * back here. Each of those handlers changes the stored reminder, logs an analytics event,
 * broadcasts MSG_TAKE so open lists refresh, and calls TaskLauncher.startTask.
 */
package com.obvavia.pillreminder.v2.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.HistoryDay2;
import com.obvavia.pillreminder.v2.model.HistoryDose2;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;
import com.obvavia.pillreminder.v2.service.AppService2;

import unnamed.AlarmFixer;
import unnamed.AlarmNotifier;
import unnamed.Analytics;
import unnamed.DashboardPagerAdapter;
import unnamed.DeleteDoseDialog;
import unnamed.MeasurementDialog;
import unnamed.NotificationHelper;
import unnamed.RefillDialog;
import unnamed.ReminderStorage;
import unnamed.TaskLauncher;

public class MainActivity2 extends BaseActivity2 implements RefillDialog.RefillListener, DeleteDoseDialog.DoseRemovalListener, MeasurementDialog.MeasurementRemovalListener
{
    public static final String TAG = MainActivity2.class.getSimpleName();

    /**
     * Page index taken from the intent's tab extra; 0 when the extra is absent.
     */
    public int initialTab;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public DashboardPagerAdapter pagerAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.v2_navigation, menu);
        return true;
    }

    /**
     * Any item not matched here falls through to BaseActivity2, which closes the screen when the
     * home item is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();
        if (id == R.id.schedule) {
            final Intent intent = new Intent(this, ScheduleActivity2.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.reminders) {
            final Intent intent = new Intent(this, ReminderActivity2.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.notifications) {
            final Intent intent = new Intent(this, NotificationActivity2.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.fixAlarms) {
            AlarmFixer.fixAlarms(this);
            Analytics.from(this).logEvent("unmonitor");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Sent on every resume, so any receiver registered for MSG_TAKE reloads after the user
        // returns from another screen.
        final Intent intent = new Intent("com.obvavia.pillreminder.MSG_TAKE");
        LocalBroadcastManager.getInstance(AppService2.appContext).sendBroadcast(intent);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // This reads getIntent, which the super call has just replaced with the new intent via
        // setIntent, so super must come first.
        initialTab = getIntent().getIntExtra("tab", 0);
        viewPager.setCurrentItem(initialTab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        initialTab = intent.getIntExtra("tab", 0);
        setContentView(R.layout.v2_activity_main);
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tab);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt below only works after
        // it has run.
        tabLayout.setupWithViewPager(viewPager);
        final int inverseColor = ContextCompat.getColor(this, R.color.colorPrimaryInverse);
        final int white = Color.WHITE;
        // The loop expects at least five tabs; getTabAt returns null for a missing position and
        // the tab.parent access would then throw.
        for (int i = 0; i < 5; ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            int resource;
            switch (i) {
                case 0:
                    resource = R.drawable.ic_maintab_pillbox_yellow_24dp;
                    break;
                case 1:
                    resource = R.drawable.ic_maintab_history_yellow_24dp;
                    break;
                case 2:
                    resource = R.drawable.ic_maintab_refill_yellow_24dp;
                    break;
                case 3:
                    resource = R.drawable.ic_maintab_measurements_yellow_24dp;
                    break;
                case 4:
                    resource = R.drawable.ic_maintab_charts_yellow_24dp;
                    break;
                default:
                    resource = -1;
                    break;
            }
            // A tab not attached to a layout is rejected before its layout's context is used to
            // load the icon.
            final TabLayout parent = tab.parent;
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            tab.setIcon(AppCompatResources.getDrawable(parent.getContext(), resource));
            // Tab 0 starts white as the default selection. If initialTab is another page,
            // setCurrentItem below goes through the listener and retints both tabs.
            int color = (i == 0 ? white : inverseColor);
            tabLayout.getTabAt(i).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        TabLayout.ViewPagerOnTabSelectedListener tabListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager)
        {
            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                tab.getIcon().setColorFilter(inverseColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                viewPager.setCurrentItem(tab.getPosition());
                tab.getIcon().setColorFilter(white, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
        // Called after the listener is attached, so the selected tab's tint follows the starting
        // page.
        viewPager.setCurrentItem(initialTab);
        // From Android 13 on, the reminders show only once the user allows notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
    }

    @Override
    public void onRefill(int medicationIndex, RefillDialog.RefillAction refillAction, float value)
    {
        final String refillActionText = refillAction.toString();
        final ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
        // ADD_CURRENT adds the value and also remembers it as the increment: current 10 with value
        // 30 becomes 40, with increment 30. SET_CURRENT replaces current and leaves the increment
        // as it was. Any other action changes nothing, but the event is still logged and the
        // broadcast still sent.
        if (refillAction == RefillDialog.RefillAction.ADD_CURRENT) {
            medication.setCurrent(medication.getCurrent() + value);
            medication.setIncrement(value);
        }
        else if (refillAction == RefillDialog.RefillAction.SET_CURRENT) {
            medication.setCurrent(value);
        }
        Analytics.from(this).logEvent("refill", medicationIndex);
        final Intent intent = new Intent("com.obvavia.pillreminder.MSG_TAKE");
        LocalBroadcastManager.getInstance(AppService2.appContext).sendBroadcast(intent);
        new NotificationHelper(AppService2.appContext).cancel(2);
        TaskLauncher.startTask();
    }

    @Override
    public void onMeasurementRemoved(int tabIndex, int position){
        // tabIndex and position come straight from the dialog and are passed through to the
        // measurement store.
        ReminderStorage.instance.reminder.getMeasurements().removeMeasurement(tabIndex, position);
        Analytics.from(this).logEvent("measurement_remove", tabIndex, position);
        final Intent intent = new Intent("com.obvavia.pillreminder.MSG_TAKE");
        LocalBroadcastManager.getInstance(AppService2.appContext).sendBroadcast(intent);
        TaskLauncher.startTask();
    }

    @Override
    public void removeDose(int tabIndex, int position){
        // tabIndex selects the history day. The dose is fetched by position and then removed as an
        // object.
        final HistoryDay2 day = ReminderStorage.instance.reminder.getHistory().getDay(tabIndex);
        final HistoryDose2 dose = day.getDose(position);
        day.removeDose(dose);
        {
            final Analytics analytics = Analytics.from(this);
            analytics.logEvent("history_dose_remove", tabIndex, position);
        }
        {
            final Intent intent = new Intent("com.obvavia.pillreminder.MSG_TAKE");
            LocalBroadcastManager.getInstance(AppService2.appContext).sendBroadcast(intent);
        }
        // Alarms are updated after the history changes, the same order as in ExtraActivity2's OK
        // handler.
        AlarmNotifier.instance.update();
        TaskLauncher.startTask();
    }
}

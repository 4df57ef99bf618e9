/*
 * Runs the v1 main screen, a two-tab pager over the shared reminder held in
 * AppState.instance.pillReminder. The "tab" extra picks the tab both on creation and when a new
 * intent arrives. While the screen is resumed it listens for MAIN_UPDATE, and on each resume it
 * re-arms the next reminder alarm. Each dialog callback changes the shared reminder, saves it and
 * calls refresh so that the tabs with live views show the change.
 */
package com.obvavia.pillreminder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillReminder;
import com.obvavia.pillreminder.model.RefillItem;

import unnamed.AlarmScheduler;
import unnamed.AppState;
import unnamed.ChannelSettings;
import unnamed.NotificationHelper;
import unnamed.PillBoxFragment;
import unnamed.RefillDialog;
import unnamed.RefillFragment;
import unnamed.ReminderNotifier;
import unnamed.ReminderScheduler;
import unnamed.TakeDoseDialog;

/**
 * The v1 main screen: the pill box of today (tab 0) and the stock of each medication (tab 1). The
 * "tab" extra picks the tab; the menu opens the setup screens.
 */
public class MainActivity extends AppCompatActivity implements TakeDoseDialog.DoseDialogListener, RefillDialog.RefillListener {
    /**
     * Action of the broadcast the update receiver listens for, and only while the screen is
     * between onResume and onPause.
     */
    public static final String MAIN_UPDATE = "com.obvavia.pillreminder.MAIN_UPDATE";

    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * TakeReceiver sends MAIN_UPDATE after a dose was taken from the notification.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcast receivers registered without a handler are called on the main thread, so
            // refresh may touch views here.
            refresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ReminderNotifier.INSTANCE.openStartScreen(this);

        viewPager = findViewById(R.id.pager);
        // With this behaviour only the visible tab's fragment reaches the resumed state. The
        // adapter calls getItem only when the manager holds no fragment for that position, so the
        // two fragments are reused and not recreated on every swipe.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new PillBoxFragment() : new RefillFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.main_tab_pillbox : R.string.main_tab_refill);
            }
        });
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // With no extra the pillbox tab (0) is shown. ViewPager clamps an out-of-range value to
        // 0..1.
        viewPager.setCurrentItem(getIntent().getIntExtra("tab", 0));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent, so a recreated screen reopens
        // the tab asked for last.
        setIntent(intent);
        viewPager.setCurrentItem(intent.getIntExtra("tab", 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and unregistered on each pause, so the two calls always come
        // in pairs. From API 33 RECEIVER_NOT_EXPORTED keeps other apps from sending the update.
        IntentFilter filter = new IntentFilter(MAIN_UPDATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(updateReceiver, filter);
        // The setup and the medication and schedule screens come back here after a change.
        AlarmScheduler.instance.schedule(this, ReminderScheduler.instance.nextReminderTime());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must match the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(updateReceiver);
        ReminderNotifier.INSTANCE.saveReminderData(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> screen = id == R.id.menuMedications ? MedicationsActivity.class
                : id == R.id.menuSchedule ? ScheduleActivity.class
                : id == R.id.menuReminders ? RemindersActivity.class
                : id == R.id.menuNotifications ? NotificationsActivity.class : null;
        if (screen == null)
            return super.onOptionsItemSelected(item);
        startActivity(new Intent(this, screen));
        return true;
    }

    /**
     * Takes or untakes the doses of one part of the day, as TakeReceiver does for a take from the
     * notification: the stock goes down on a take and back up on an untake.
     */
    @Override
    public void onDoseToggled(int part, boolean taking) {
        PillReminder reminder = AppState.instance.pillReminder;
        // part is an ordinal of PartOfDay, and a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        PartOfDay partOfDay = PartOfDay.values()[part];
        reminder.getDashboard().getPart(partOfDay).setTaken(taking);
        if (taking)
            reminder.getDashboard().getPart(partOfDay).setTakenTimeStr(CompactTime.newNow().toString());
        reminder.progressiveFreeze(true, partOfDay, taking);
        reminder.historyFreeze(partOfDay, taking);
        if (taking) {
            // An empty string means no refill notice is due. A non-empty one opens the refill tab
            // (1) when tapped.
            String notifyRefill = reminder.notifyRefillDecrement(partOfDay, this);
            if (!notifyRefill.isEmpty())
                ChannelSettings.notifyRefill(notifyRefill, this, new Intent(this, MainActivity.class).putExtra("tab", 1));
            new NotificationHelper(this).cancel(1);
        } else {
            reminder.refillIncrement(partOfDay);
        }
        // The data is saved before the alarm is re-armed: a taken or untaken part moves the next
        // reminder time.
        ReminderNotifier.INSTANCE.saveReminderData(this);
        AlarmScheduler.instance.schedule(this, ReminderScheduler.instance.nextReminderTime());
        refresh();
    }

    /**
     * ADD_CURRENT also keeps the amount added, which the next refill dialog offers again.
     */
    @Override
    public void onRefill(int position, RefillDialog.RefillAction action, float pillCount) {
        // position indexes the refill item list, and a value outside it throws
        // IndexOutOfBoundsException.
        RefillItem item = AppState.instance.pillReminder.getRefill().getItems().get(position);
        // For example, with current 3 and pillCount 10, ADD_CURRENT gives increment 10 and current
        // 13. SET_CURRENT gives current 10, and any other action sets the minimum to 10.
        if (action == RefillDialog.RefillAction.ADD_CURRENT) {
            item.setIncrement(pillCount);
            item.setCurrent(item.getCurrent() + pillCount);
        } else if (action == RefillDialog.RefillAction.SET_CURRENT) {
            item.setCurrent(pillCount);
        } else {
            item.setMinimum(pillCount);
        }
        // Notification 2 is removed after every refill action, whichever branch ran.
        new NotificationHelper(this).cancel(2);
        ReminderNotifier.INSTANCE.saveReminderData(this);
        refresh();
    }

    /**
     * Shows the holder's data again in the tabs that have their views.
     */
    public void refresh() {
        // The manager's list can hold fragments that match neither type, such as the dialogs.
        // Fragments whose view is gone are skipped because refreshing them would touch views that
        // no longer exist.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getView() == null)
                continue;
            if (fragment instanceof PillBoxFragment)
                ((PillBoxFragment) fragment).refresh();
            else if (fragment instanceof RefillFragment)
                ((RefillFragment) fragment).adapter.notifyDataSetChanged();
        }
    }
}

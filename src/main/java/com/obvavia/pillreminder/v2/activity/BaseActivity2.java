/*
 * Shared base for the app's screens that gates them on whether ReminderStorage has finished
 * loading, and adds Up navigation and pause/resume bookkeeping. On create, any other screen is
 * sent to StartActivity2 while data is unloaded, StartActivity2 itself runs StartMainActivityTask,
 * and once data is loaded StartActivity2 forwards to MainActivity2. Every screen except the start
 * screen reports to ActivityTracker on resume and on pause, and also calls TaskLauncher.startTask
 * on pause.
 */
package com.obvavia.pillreminder.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvavia.pillreminder.R;

import unnamed.ActivityTracker;
import unnamed.ReminderStorage;
import unnamed.StartMainActivityTask;
import unnamed.TaskLauncher;

public class BaseActivity2 extends AppCompatActivity
{
    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        // Until the data is loaded every screen is routed through the start screen
        if(!ReminderStorage.instance.loaded){
            // Class names are compared exactly, so only StartActivity2 itself counts as the start
            // screen, not a subclass of it.
            if (!getClass().getName().equals(StartActivity2.class.getName())){
                final Intent intent = new Intent(this, StartActivity2.class);
                // CLEAR_TOP drops screens above an existing StartActivity2 in the task. The
                // current screen is not finished here, so the subclass's own onCreate still runs
                // after the redirect.
                final int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
                intent.addFlags(flags);
                startActivity(intent);
            }
            else{
                // The start screen starts StartMainActivityTask itself while the data is still
                // unloaded.
                new StartMainActivityTask().execute();
            }
        }
        else{
            // Once data is loaded, arriving at StartActivity2 forwards straight on to
            // MainActivity2.
            if (getClass().getName().equals(StartActivity2.class.getName())){
                final Intent intent = new Intent(this, MainActivity2.class);
                final int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
                intent.addFlags(flags);
                startActivity(intent);
            }
        }
        // The listed top-level screens get no Up arrow; every other subclass does.
        // getSupportActionBar is used without a null check, so those screens need a theme that
        // supplies an action bar.
        if (!getClass().getName().equals(StartActivity2.class.getName()) &&
                !getClass().getName().equals(MainActivity2.class.getName()) &&
                !getClass().getName().equals(DashboardActivity2.class.getName()) &&
                !getClass().getName().equals(ExtraActivity2.class.getName()) &&
                !getClass().getName().equals(MeasurementActivity2.class.getName()) &&
                !getClass().getName().equals(ProductActivity2.class.getName()) &&
                !getClass().getName().equals(PillActivity2.class.getName()))
        {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one, for example
        // MainActivity2 reading its tab extra.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The Up arrow simply closes this screen rather than navigating to a declared parent.
        if(item.getItemId()== android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The start screen is skipped; every other screen starts the task and updates the tracker
        // each time it leaves the foreground.
        if (!getClass().getName().equals(StartActivity2.class.getName())) {
            TaskLauncher.startTask();
            ActivityTracker.instance.track();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (!getClass().getName().equals(StartActivity2.class.getName())) {
            ActivityTracker.instance.track();
        }
    }
}

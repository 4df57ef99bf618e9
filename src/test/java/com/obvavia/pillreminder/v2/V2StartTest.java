/*
 * Robolectric tests of the start path and the data file. Each test first writes files into the
 * app's files folder, then calls start() from CoreTestSupport, whose returned intent can also
 * build MainActivity2. The test then checks what ReminderStorage.instance holds. The cases are a
 * fresh install with its five tabs, a saved pillreminder2.json, a broken file with a .bak backup,
 * version-one data in pillreminder.json, and a save that loads back unchanged.
 */
package com.obvavia.pillreminder.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PillReminder;
import com.obvavia.pillreminder.v2.activity.MainActivity2;
import com.obvavia.pillreminder.v2.model.PillReminder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.ChartFragment;
import unnamed.DashboardFragment;
import unnamed.HistoryFragment;
import unnamed.MeasurementHistoryFragment;
import unnamed.RefillFragment2;
import unnamed.ReminderStorage;
import unnamed.TaskLauncher;

/**
 * The start from StartActivity2 to MainActivity2, and loading and saving the data file.
 */
@RunWith(RobolectricTestRunner.class)
public class V2StartTest extends CoreTestSupport {

    void write(String name, String text) throws Exception {
        // Mode 0 is Context.MODE_PRIVATE, which replaces any file of that name.
        try (FileOutputStream out = app.openFileOutput(name, 0)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    String aspirin() {
        // Only one medication name is given, so every other field must load from its default.
        return "{\"schedule\": {\"medications\": [{\"name\": \"Aspirin\"}]}}";
    }

    String firstName() {
        return ReminderStorage.instance.reminder.getSchedule().getMedication(0).getName();
    }

    @Test
    public void freshInstallOpensMainScreenWithFiveTabs() {
        try (ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class, start())) {
            MainActivity2 main = controller.setup().get();
            idle();
            assertTrue(ReminderStorage.instance.loaded);
            // A fresh install loads to an empty schedule rather than leaving the storage unloaded.
            assertEquals(0, ReminderStorage.instance.reminder.getSchedule().getMedicationCount());
            TabLayout tabs = main.findViewById(R.id.tab);
            ViewPager pager = main.findViewById(R.id.pager);
            assertEquals(5, tabs.getTabCount());
            // Each entry is the fragment expected at that tab's position.
            Class<?>[] pages = {DashboardFragment.class, HistoryFragment.class, RefillFragment2.class,
                    MeasurementHistoryFragment.class, ChartFragment.class};
            for (int i = 0; i < 5; i++) {
                tabs.getTabAt(i).select();
                idle();
                assertEquals(i, pager.getCurrentItem());
                // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
                // this finds the fragment the pager shows at position i.
                assertEquals(pages[i], main.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getClass());
            }
        }
    }

    @Test
    public void loadsTheSavedFile() throws Exception {
        write("pillreminder2.json", aspirin());
        start();
        assertEquals("Aspirin", firstName());
    }

    @Test
    public void fallsBackToTheBackupWhenTheFileIsBroken() throws Exception {
        // The JSON is cut off partway, so parsing fails and the name can only come from the .bak
        // file.
        write("pillreminder2.json", "{\"schedule\": {\"medic");
        write("pillreminder2.json.bak", aspirin());
        start();
        assertEquals("Aspirin", firstName());
    }

    @Test
    public void migratesVersionOneData() throws Exception {
        PillReminder v1 = new PillReminder();
        v1.getMedication(v1.addMedication()).setName("Aspirin");
        // The version-one model is written with Gson as pillreminder.json, and there is no v2
        // file, so start() must convert the old data.
        write("pillreminder.json", new Gson().toJson(v1));
        start();
        assertEquals("Aspirin", firstName());
    }

    @Test
    public void savedDataLoadsBackTheSame() throws Exception {
        PillReminder2 reminder = loaded();
        medication("Aspirin", 8, 0).setMinimum(2);
        reminder.getReminders().setAfter(30);
        TaskLauncher.startTask();
        // After saving twice, both the file and its .bak are expected to exist, as checked below.
        TaskLauncher.startTask();
        idle();
        String saved = new String(Files.readAllBytes(new File(app.getFilesDir(), "pillreminder2.json").toPath()),
                StandardCharsets.UTF_8);
        // The file is pretty-printed: an opening brace, a newline and a two-space indent before
        // "schedule".
        assertTrue(saved.startsWith("{\n  \"schedule\": {"));
        assertTrue(new File(app.getFilesDir(), "pillreminder2.json.bak").exists());

        ReminderStorage.instance = new ReminderStorage();
        start();
        // The two objects are compared as Gson JSON, so any field lost between saving and loading
        // makes the strings differ.
        assertEquals(new Gson().toJson(reminder), new Gson().toJson(ReminderStorage.instance.reminder));
    }
}

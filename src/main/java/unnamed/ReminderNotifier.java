/*
 * Keeps one shared instance that switches the app back to its start screen, applies the chosen
 * language, registers the alarm notification channel and saves the reminder data to a JSON file. A
 * locked flag gates two actions in opposite ways: the start screen opens only while it is false,
 * and saving happens only while it is true. Saves are turned into JSON on the caller's thread and
 * written on a single background thread, so writes run one at a time in the order requested.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.activity.StartActivity;
import com.obvavia.pillreminder.model.Language;
import com.obvavia.pillreminder.model.PillReminder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReminderNotifier {
    public static ReminderNotifier INSTANCE = new ReminderNotifier();

    public LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * One core and one maximum thread over an unbounded queue: queued saves never run concurrently
     * and finish in submission order.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, taskQueue);
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean locked = false;

    public void openStartScreen(Activity activity) {
        if (!locked) {
            Intent activityIntent = new Intent(activity, StartActivity.class);
            // CLEAR_TOP together with finish() and a zero transition swaps the current screen for
            // the start screen without animation.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(activityIntent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    public final void configureLocaleAndChannel(Context context) {
        Language language = LanguageHolder.DEFAULT_LANGUAGE;
        // The locale is replaced only when the configured language differs from the default,
        // changing both the JVM default and this context's resources.
        if (language != Language.getDefault()) {
            Locale locale = new Locale(language.getTag());
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
        PillReminder pillReminder = AppState.instance.pillReminder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          String name = context.getString(R.string.notification_channel_name);
          String description = context.getString(R.string.notification_channel_description);
          AudioAttributes audioAttributes = new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_ALARM)
              .build();
          // Registering a channel ID that already exists keeps its original sound, vibration and
          // light settings, so a changed ringtone does not reach an existing channel.
          NotificationChannel channel = new NotificationChannel(ChannelSettings.CHANNEL_ID, name,
              NotificationManager.IMPORTANCE_HIGH);
          channel.setDescription(description);
          channel.enableLights(true);
          channel.setLightColor(Color.BLUE);
          channel.enableVibration(true);
          String soundName = pillReminder.getReminders().getRingtone();
          Uri ringtone = Uri.parse(soundName);
          channel.setSound(ringtone, audioAttributes);
          channel.setVibrationPattern(ChannelSettings.VIBRATION_PATTERN);
          NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
          notificationManager.createNotificationChannel(channel);
        }
    }

    public void saveReminderData(final Context context) {
        if (!locked) {
            return;
        }
        AppState holder = AppState.instance;
        holder.pillReminder.toString();
        // The JSON is built before queuing, so the file holds the data as it was at call time even
        // if it changes before the write runs.
        final String json = new GsonBuilder().setPrettyPrinting().create().toJson(holder.pillReminder);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File filesDir = context.getFilesDir();
                // The previous file is kept as a .bak before the new one is written; if writing
                // fails, the exception is discarded and the .bak still holds the last saved copy.
                new File(filesDir, "pillreminder.json.bak").delete();
                new File(filesDir, "pillreminder.json").renameTo(new File(filesDir, "pillreminder.json.bak"));
                // MODE_PRIVATE opens the file privately and replaces its contents.
                try (FileOutputStream fos = context.openFileOutput("pillreminder.json", Context.MODE_PRIVATE)) {
                  fos.write(json.getBytes());
                } catch (Exception e) {

                }
            }
        });
    }
}

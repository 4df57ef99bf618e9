/*
 * Gathers two helpers for the v1 screens: opening the battery optimisation settings and tinting
 * buttons with the primary colour.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.obvavia.pillreminder.R;

/**
 * Helps the app's alarms get through.
 */
public class AlarmFixer {

    /**
     * Opens the system list of apps exempt from battery optimisation, where the user can let this
     * app's alarms through. Does nothing where the system has no such screen.
     */
    public static void fixAlarms(Context context) {
        // The battery optimisation settings action exists only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // The check keeps startActivity from throwing ActivityNotFoundException on devices without
        // this screen.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
    }

    /**
     * Gives a button of the v1 screens the app's primary colour as its background.
     */
    public static void styleButton(View button, Context context) {
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
    }
}

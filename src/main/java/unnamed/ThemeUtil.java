/*
 * Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES, so both
 * UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED count as light.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public class ThemeUtil {

    /**
     * True when the night (dark) mode of the configuration is on.
     */
    public static boolean isDarkTheme(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}

package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

/**
 * Wraps a platform pointer icon.
 */
public final class PointerIconCompat
{
    public Object icon;

    public PointerIconCompat(Object icon)
    {
        this.icon = icon;
    }

    /**
     * Loads a system pointer icon.
     * <p>
     * The wrapped icon is null if pointer icons are not supported.
     * </p>
     *
     * @param context The context.
     * @param style The pointer icon style.
     *
     * @return The wrapped pointer icon.
     */
    public static PointerIconCompat getSystemIcon(Context context, int style)
    {
        // PointerIcon exists only from API 24. Below that the wrapper holds null, so callers must
        // handle a null icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return new PointerIconCompat(PointerIcon.getSystemIcon(context, style));
        }
        else
        {
            return new PointerIconCompat(null);
        }
    }
}

/*
 * The Uri is fixed at construction and read through the final field.
 */
package unnamed;

import android.net.Uri;

/**
 * Names the content provider that a group of flags is read from.
 */
public class FlagFactory {
    public final Uri uri;

    public FlagFactory(Uri uri) {
        this.uri = uri;
    }
}

/*
 * Builds a content URI under the phenotype authority. The package name becomes a single encoded
 * path segment, so a character such as '/' in it is escaped instead of splitting the path.
 */
package unnamed;

import android.net.Uri;

public final class UriFactory {

    /**
     * The address of the flags of the given package on the phenotype content provider.
     */
    public static Uri contentUri(String packageName) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
    }
}

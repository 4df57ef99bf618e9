/*
 * parse reads only the single Cache-Control entry of the header map and sets a field for each
 * directive it knows, skipping the rest. A missing header leaves every flag false and
 * maxAgeSeconds at -1.
 */
package unnamed;

import java.util.Locale;
import java.util.Map;

/**
 * The Cache-Control directives of a request or response.
 */
public class CacheControl {
    public boolean noStore;
    public boolean isPublic;
    public boolean isPrivate;
    /** -1 when no max-age was given. */
    public int maxAgeSeconds = -1;

    public static CacheControl parse(Map<String, String> headers) {
        CacheControl result = new CacheControl();
        String value = headers.get("Cache-Control");
        if (value == null) {
            return result;
        }
        for (String part : value.split(",")) {
            // Each directive is trimmed and lower-cased, so " Max-Age=60" is read as max-age=60.
            String directive = part.trim().toLowerCase(Locale.US);
            if (directive.equals("no-store")) {
                result.noStore = true;
            } else if (directive.equals("public")) {
                result.isPublic = true;
            } else if (directive.startsWith("private")) {
                // A private directive with a field list, such as private="Set-Cookie", still
                // counts.
                result.isPrivate = true;
            } else if (directive.startsWith("max-age=")) {
                try {
                    // Quotes are dropped, so max-age="120" gives 120; a later max-age overrides an
                    // earlier one.
                    result.maxAgeSeconds = Integer.parseInt(directive.substring(8).replace("\"", "").trim());
                } catch (NumberFormatException ignored) {
                    // a max-age that is no number counts as none
                }
            }
        }
        return result;
    }
}

/*
 * Parses the type and subtype at the start of a media type string, lower-casing both, and keeps
 * the full text for toString. Parameters after the subtype are neither parsed nor checked.
 */
package unnamed;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A media type such as "text/plain; charset=utf-8".
 */
public final class MediaTypeInfo {
    /**
     * Each part is one or more token characters, and lookingAt ignores anything after the subtype.
     */
    private static final Pattern TYPE_SUBTYPE =
            Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");

    public final String mediaType;
    public final String type;
    public final String subtype;

    public MediaTypeInfo(String mediaType, String type, String subtype) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
    }

    /**
     * Returns null unless the text starts with a type and a subtype.
     */
    public static MediaTypeInfo parse(String text) {
        // The match runs on the trimmed text, but mediaType keeps the text exactly as passed in; a
        // null text throws here.
        Matcher matcher = TYPE_SUBTYPE.matcher(text.trim());
        if (!matcher.lookingAt()) {
            return null;
        }
        // For example, " Text/HTML; charset=x" gives "text" and "html", and toString still returns
        // the leading space. Locale.US keeps lower-casing the same whatever the default locale is.
        return new MediaTypeInfo(text, matcher.group(1).toLowerCase(Locale.US), matcher.group(2).toLowerCase(Locale.US));
    }

    @Override
    public String toString() {
        return mediaType;
    }
}

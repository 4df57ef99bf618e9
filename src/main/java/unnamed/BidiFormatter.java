package unnamed;

import android.text.SpannableStringBuilder;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

/**
 * A utility class for formatting text for display in a potentially opposite-directionality context
 * without garbling, by adding Unicode directional marks and embeddings around it.
 */
public final class BidiFormatter {

    // Default options: flag 2 enables the directional mark before isolated text.
    private static final int DEFAULT_FLAGS = 2;

    public final boolean isRtl;
    public final int flags;
    public final TextDirectionOption heuristic;

    public static final TextDirectionOption defaultHeuristic =
            TextDirectionHeuristics.FIRST_STRONG_LEFT_TO_RIGHT;

    public static final String ltrMarkString = Character.toString('\u200e');
    public static final String rtlMarkString = Character.toString('\u200f');

    public static final BidiFormatter ltrInstance =
            new BidiFormatter(false /* LTR context */, DEFAULT_FLAGS, defaultHeuristic);
    public static final BidiFormatter rtlInstance =
            new BidiFormatter(true /* RTL context */, DEFAULT_FLAGS, defaultHeuristic);

    /**
     * Walks text one code point at a time. index is the position of the next read, and currentChar
     * is the last char read.
     */
    public static class DirectionalityEstimator {
        // The text to process.
        public final CharSequence text;
        // True if the text is HTML. If so, tags and entities are skipped.
        public final boolean isHtml;
        // The length of text.
        public final int length;

        // The current position in text.
        public int index;
        // The most recently read character.
        public char currentChar;

        // Cached directionality of the characters below U+0700.
        public static final byte[] latinDirectionalityTable = new byte[1792];
        static {
            // One entry per char below U+0700 (1792 = 0x700), so common scripts skip the Character
            // lookup.
            for (int i = 0; i < 1792; i++) {
                latinDirectionalityTable[i] = Character.getDirectionality(i);
            }
        }

        /**
         * Constructs an instance to estimate directionality of a piece of text.
         * @param text the string to estimate the directionality of
         * @param isHtml true if the text is HTML
         */
        public DirectionalityEstimator(CharSequence text, boolean isHtml) {
            this.text = text;
            this.isHtml = isHtml;
            // Length is fixed here, so the text must not change length while in use.
            length = text.length();
        }

        /**
         * Steps back over the code point before the current position and returns its
         * directionality. In HTML mode a complete tag or entity is skipped and reported as
         * whitespace (12); an unmatched '>' or ';' is reported as other neutral (13).
         */
        public byte previousDirectionality() {
            // Requires index > 0.
            currentChar = text.charAt(index - 1);
            // A low surrogate ends a pair, so index drops by 2 and HTML skipping is not applied.
            if (Character.isLowSurrogate(currentChar)) {
                int codePoint = Character.codePointBefore(text, index);
                index -= Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            index--;
            byte dir =
                    (currentChar < 0x700) ? latinDirectionalityTable[currentChar]
                                          : Character.getDirectionality(currentChar);
            if (isHtml) {
                if (currentChar != '>') {
                    if (currentChar != ';') {
                        return dir;
                    }
                    // Skip back over an entity up to its '&'.
                    int initialIndex = index;
                    char previous;
                    do {
                        if (index <= 0) {
                            break;
                        }
                        previous = text.charAt(--index);
                        currentChar = previous;
                        if (previous == '&') {
                            return 12;
                        }
                    } while (previous != ';');
                    // No entity was found, so only the ';' itself is consumed.
                    index = initialIndex;
                    currentChar = ';';
                } else {
                    // Skip back over a tag up to its '<', ignoring quoted attribute values.
                    int initialIndex = index;
                    // Stops at '<' (a whole tag), or at an earlier '>', which leaves this one
                    // unmatched.
                    while (index > 0) {
                        char previous = text.charAt(--index);
                        currentChar = previous;
                        if (previous == '<') {
                            return 12;
                        }
                        if (previous == '>') {
                            break;
                        }
                        if (previous != '"' && previous != '\'') {
                            continue;
                        }
                        // Skips back to the opening quote, so '<' or '>' inside an attribute value
                        // does not end the tag.
                        char quote = currentChar;
                        do {
                            if (index <= 0) {
                                break;
                            }
                            index--;
                        } while ((currentChar = text.charAt(index)) != quote);
                    }
                    // Unmatched '>' consumes just itself.
                    index = initialIndex;
                    currentChar = '>';
                }
                // Reached only when an entity or tag skip failed.
                dir = 13;
            }
            return dir;
        }
    }

    public BidiFormatter(boolean isRtlContext, int flags, TextDirectionOption heuristic) {
        this.isRtl = isRtlContext;
        this.flags = flags;
        this.heuristic = heuristic;
    }

    /**
     * Returns the directionality of the first character with strong directionality in the string:
     * -1 for left-to-right, 1 for right-to-left, or 0 if there is none.
     */
    public static int getEntryDirection(CharSequence str) {
        int result = 0;
        // HTML is off, so the tag and entity branches below never run for this call.
        DirectionalityEstimator est = new DirectionalityEstimator(str, false);
        est.index = 0;
        // Embedding level at which the first strong character was found, or 0 if none yet.
        int firstNonEmptyEmbeddingLevel = 0;
        // Direction of the most recently opened embedding or override.
        int embeddingLevelDir = 0;
        // The number of open embeddings and overrides.
        int embeddingLevel = 0;
        while (true) {
            int pos = est.index;
            // Scans forward until a character other than a boundary neutral or an embedding mark
            // is seen inside an open embedding; its level is recorded.
            if (pos < est.length && firstNonEmptyEmbeddingLevel == 0) {
                byte charb;
                nextChar:
                {
                    est.currentChar = est.text.charAt(pos);
                    if (Character.isHighSurrogate(est.currentChar)) {
                        int codePoint = Character.codePointAt(est.text, est.index);
                        est.index += Character.charCount(codePoint);
                        charb = Character.getDirectionality(codePoint);
                    } else {
                        est.index++;
                        char current = est.currentChar;
                        if (current < '\u0700') {
                            charb = DirectionalityEstimator.latinDirectionalityTable[current];
                        } else {
                            charb = Character.getDirectionality(current);
                        }
                        if (est.isHtml) {
                            char first = est.currentChar;
                            if (first != '<') {
                                if (first == '&') {
                                    // Skip forward over an entity up to its ';'.
                                    int entityPos;
                                    CharSequence entityText;
                                    do {
                                        entityPos = est.index;
                                        if (entityPos >= est.length) {
                                            break;
                                        }
                                        entityText = est.text;
                                        est.index = entityPos + 1;
                                    } while ((est.currentChar = entityText.charAt(entityPos)) != ';');
                                    charb = 12;
                                }
                            } else {
                                // Skip forward over a tag up to its '>', ignoring quoted values.
                                int tagStart = est.index;
                                while (true) {
                                    int tagPos = est.index;
                                    if (tagPos < est.length) {
                                        CharSequence tagText = est.text;
                                        est.index = tagPos + 1;
                                        char next = tagText.charAt(tagPos);
                                        est.currentChar = next;
                                        if (next == '>') {
                                            break;
                                        }
                                        if (next != '"' && next != '\'') {
                                            continue;
                                        }
                                        char quote = est.currentChar;
                                        int quotePos;
                                        CharSequence quoteText;
                                        do {
                                            quotePos = est.index;
                                            if (quotePos >= est.length) {
                                                break;
                                            }
                                            quoteText = est.text;
                                            est.index = quotePos + 1;
                                        } while ((est.currentChar = quoteText.charAt(quotePos)) != quote);
                                        continue;
                                    }
                                    // No closing '>': treat the '<' as a neutral character.
                                    est.index = tagStart;
                                    est.currentChar = '<';
                                    charb = 13;
                                    break nextChar;
                                }
                                charb = 12;
                            }
                        }
                    }
                }
                if (charb != 0) {
                    if (charb != 1 && charb != 2) {
                        // Boundary neutrals (9) never decide the direction.
                        if (charb == 9) {
                            continue;
                        }
                        switch (charb) {
                            case 14:
                            case 15:
                                // LRE/LRO (14, 15) open a left-to-right level; RLE/RLO (16, 17)
                                // open a right-to-left level.
                                embeddingLevel++;
                                embeddingLevelDir = -1;
                                continue;
                            case 16:
                            case 17:
                                embeddingLevel++;
                                embeddingLevelDir = 1;
                                continue;
                            case 18:
                                // PDF (18) closes the innermost level.
                                embeddingLevel--;
                                embeddingLevelDir = 0;
                                continue;
                            default:
                                break;
                        }
                    } else if (embeddingLevel == 0) {
                        // A right-to-left strong character outside any embedding decides at once.
                        return 1;
                    }
                } else if (embeddingLevel == 0) {
                    // A left-to-right strong character outside any embedding decides at once; this
                    // leads to the -1 at the end.
                    break;
                }
                firstNonEmptyEmbeddingLevel = embeddingLevel;
                continue;
            }
            // Neutrals only, or empty text: 0.
            if (firstNonEmptyEmbeddingLevel == 0) {
                return result;
            }
            // With no PDF since the last opener, the character sits directly in that embedding, so
            // its direction decides.
            if (embeddingLevelDir != 0) {
                return embeddingLevelDir;
            }
            // Walk back to find the embedding that contains the first strong character.
            while (est.index > 0) {
                switch (est.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
            return result;
        }
        // Reached only through the left-to-right break above.
        return -1;
    }

    /**
     * Returns the directionality of the last character with strong directionality in the string:
     * -1 for left-to-right, 1 for right-to-left, or 0 if there is none.
     */
    public static int getExitDirection(CharSequence str) {
        int result = 0;
        DirectionalityEstimator est = new DirectionalityEstimator(str, false);
        // Scans backward from the end.
        est.index = est.length;
        // The number of unmatched embedding and override characters seen so far, going backwards.
        int embeddingLevel = 0;
        // The embedding level of the last strong character, or 0 if none found yet.
        int lastNonEmbeddingLevel = 0;
        // Example: "x" RLE "א" PDF. PDF raises the level to 1, "א" records level 1, and RLE at
        // level 1 returns 1. Empty text returns 0.
        while (est.index > 0) {
            byte charb = est.previousDirectionality();
            if (charb != 0) {
                if (charb != 1 && charb != 2) {
                    if (charb == 9) {
                        continue;
                    }
                    switch (charb) {
                        case 14:
                        case 15:
                            // An opener at the recorded level encloses the last strong character,
                            // so the opener's direction decides.
                            if (lastNonEmbeddingLevel == embeddingLevel) {
                                return -1;
                            }
                            embeddingLevel--;
                            continue;
                        case 16:
                        case 17:
                            if (lastNonEmbeddingLevel == embeddingLevel) {
                                return 1;
                            }
                            embeddingLevel--;
                            continue;
                        case 18:
                            // Going backward, a PDF opens a level.
                            embeddingLevel++;
                            continue;
                        default:
                            if (lastNonEmbeddingLevel == 0) {
                                break;
                            }
                            continue;
                    }
                } else {
                    // A right-to-left strong character outside any embedding decides at once.
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmbeddingLevel != 0) {
                        continue;
                    }
                }
            } else {
                // A left-to-right strong character outside any embedding decides at once.
                if (embeddingLevel == 0) {
                    return -1;
                }
                if (lastNonEmbeddingLevel != 0) {
                    continue;
                }
            }
            // Only the first such character found from the end is recorded; later ones are skipped
            // by the checks above.
            lastNonEmbeddingLevel = embeddingLevel;
        }
        return result;
    }

    /**
     * @return a BidiFormatter specific to the default locale.
      */
    public static BidiFormatter getLocaleInstance() {
        // A value of 1 is treated as a right-to-left locale.
        boolean isRtlLocale = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        TextDirectionOption heuristic = defaultHeuristic;
        // heuristic is always the default here, so one of the two shared instances is returned.
        return heuristic == defaultHeuristic
                ? (isRtlLocale ? rtlInstance : ltrInstance)
                : new BidiFormatter(isRtlLocale, DEFAULT_FLAGS, heuristic);
    }

    /**
     * Wraps the text in directional embedding characters if its direction differs from the
     * context, and, when isolating, adds directional marks so that it does not affect the
     * surrounding text.
     */
    public CharSequence unicodeWrap(CharSequence str, TextDirectionOption heuristic,
            boolean isolate) {
        // Null in, null out.
        if (str == null) return null;
        // heuristic must be a DirectionOptionBase, or the cast throws.
        boolean isRtl = ((TextDirectionHeuristics.DirectionOptionBase) heuristic).isRtlText(str, 0, str.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        // The leading mark needs flag 2 and isolate; the trailing mark needs isolate only.
        if ((flags & 2) != 0 && isolate) {
            // Mark before the text, based on its entry direction.
            TextDirectionOption dir = isRtl ?
                    TextDirectionHeuristics.RIGHT_TO_LEFT : TextDirectionHeuristics.LEFT_TO_RIGHT;
            boolean dirIsRtl =
                    ((TextDirectionHeuristics.DirectionOptionBase) dir).isRtlText(str, 0, str.length());
            // A left-to-right context gets LRM (U+200E), a right-to-left context gets RLM
            // (U+200F), and otherwise nothing is added.
            result.append(!this.isRtl && (dirIsRtl ||
                    getEntryDirection(str) == 1)
                    ? ltrMarkString
                    : this.isRtl && (!dirIsRtl ||
                    getEntryDirection(str) == -1)
                    ? rtlMarkString
                    : "");
        }
        // The text is embedded only when its direction differs from the context: RLE (U+202B) or
        // LRE (U+202A), closed by PDF (U+202C).
        if (isRtl != this.isRtl) {
            result.append(isRtl ? '\u202b' : '\u202a');
            result.append(str);
            result.append('\u202c');
        } else {
            result.append(str);
        }
        if (isolate) {
            // Mark after the text, based on its exit direction.
            TextDirectionOption dir = isRtl ?
                    TextDirectionHeuristics.RIGHT_TO_LEFT : TextDirectionHeuristics.LEFT_TO_RIGHT;
            boolean dirIsRtl =
                    ((TextDirectionHeuristics.DirectionOptionBase) dir).isRtlText(str, 0, str.length());
            result.append(!this.isRtl && (dirIsRtl ||
                    getExitDirection(str) == 1)
                    ? ltrMarkString
                    : this.isRtl && (!dirIsRtl ||
                    getExitDirection(str) == -1)
                    ? rtlMarkString
                    : "");
        }
        return result;
    }
}

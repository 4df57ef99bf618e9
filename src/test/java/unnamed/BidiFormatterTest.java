/*
 * Checks BidiFormatter's wrapping of text for a left-to-right or right-to-left context, its scans
 * for the direction a text starts and ends with, its HTML-aware directionality estimator, and the
 * direction heuristics. The wrapping tests build their expected strings from the mark and
 * embedding constants below. The scan tests read -1 as left to right, 1 as right to left and 0 as
 * no direction.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Wrapping text of either direction, and telling a text's direction.
 */
@RunWith(RobolectricTestRunner.class)
public class BidiFormatterTest {
    /**
     * Right-to-left letters, followed by the Unicode marks and embedding controls that the
     * expected outputs are built from.
     */
    static final String HEBREW = "\u05e9\u05dc\u05d5\u05dd";
    static final String LRM = "\u200e";
    static final String RLM = "\u200f";
    static final String LRE = "\u202a";
    static final String RLE = "\u202b";
    static final String PDF = "\u202c";

    /**
     * Turns the CharSequence result into a String so assertEquals compares content, and passes
     * null through.
     */
    static String wrap(BidiFormatter formatter, String text, TextDirectionOption heuristic, boolean isolate) {
        CharSequence wrapped = formatter.unicodeWrap(text, heuristic, isolate);
        return wrapped == null ? null : wrapped.toString();
    }

    @Test
    public void wrapsTextOfTheOtherDirectionAndIsolatesIt() {
        BidiFormatter ltr = BidiFormatter.ltrInstance;
        BidiFormatter rtl = BidiFormatter.rtlInstance;
        TextDirectionOption firstStrong = TextDirectionHeuristics.FIRST_STRONG_LEFT_TO_RIGHT;

        // Text of the opposite direction is put in an embedding closed by PDF. With isolate a
        // context mark is added on each side; without it only the embedding remains.
        assertEquals(LRM + RLE + HEBREW + PDF + LRM, wrap(ltr, HEBREW, firstStrong, true));
        assertEquals(RLE + HEBREW + PDF, wrap(ltr, HEBREW, firstStrong, false));
        assertEquals(RLM + LRE + "abc" + PDF + RLM, wrap(rtl, "abc", firstStrong, true));
        // same direction: no embedding, and marks only where the text would leak its direction
        assertEquals("abc", wrap(ltr, "abc", firstStrong, true));
        // Only the trailing right-to-left run would leak into what follows, so a single LRM goes
        // after it and none before.
        assertEquals("abc " + HEBREW + LRM, wrap(ltr, "abc " + HEBREW, firstStrong, true));
        assertEquals(HEBREW, wrap(rtl, HEBREW, firstStrong, true));
        // text with no strong character takes the heuristic's own direction
        assertEquals(RLE + "123" + PDF, wrap(ltr, "123", TextDirectionHeuristics.FIRST_STRONG_RIGHT_TO_LEFT, false));
        // Digits alone fall back to the heuristic's default: the right-to-left heuristic above
        // forced an embedding, while the left-to-right one here leaves the text as it is.
        assertEquals("123", wrap(ltr, "123", firstStrong, false));
        // A null text gives a null result rather than an exception.
        assertNull(wrap(ltr, null, firstStrong, true));
    }

    /**
     * The first strong character decides the entry direction, and leading digits and spaces are
     * skipped. A strong character inside an embedding takes the direction of the innermost
     * embedding that holds it: the left-to-right embedding wins in the fourth and fifth cases,
     * while in the sixth it is closed empty before the letter appears.
     */
    @Test
    public void entryAndExitDirections() {
        assertEquals(-1, BidiFormatter.getEntryDirection("12 abc " + HEBREW));
        assertEquals(1, BidiFormatter.getEntryDirection("12 " + HEBREW + " abc"));
        assertEquals(0, BidiFormatter.getEntryDirection("12 ."));
        assertEquals(-1, BidiFormatter.getEntryDirection(LRE + HEBREW));
        assertEquals(-1, BidiFormatter.getEntryDirection(RLE + LRE + "a" + PDF + HEBREW));
        assertEquals(1, BidiFormatter.getEntryDirection(RLE + LRE + PDF + "a"));

        // The exit direction comes from the last strong character, and trailing digits are
        // ignored. A closed right-to-left embedding at the end makes it 1 even after a
        // left-to-right letter, and empty text gives 0.
        assertEquals(1, BidiFormatter.getExitDirection("abc " + HEBREW + " 12"));
        assertEquals(-1, BidiFormatter.getExitDirection(HEBREW + " abc"));
        assertEquals(1, BidiFormatter.getExitDirection("x" + RLE + HEBREW + PDF));
        assertEquals(0, BidiFormatter.getExitDirection(""));
    }

    /**
     * Scanning backwards in HTML mode, a whole tag (even one with a quoted '>') and a whole entity
     * are each skipped in one step. Each is reported as Character.DIRECTIONALITY_WHITESPACE, 12,
     * leaving index on the 'a'. A '>' with no matching '<' is consumed alone and reported with its
     * own class, 13.
     */
    @Test
    public void htmlTagsAndEntitiesCountAsWhitespace() {
        BidiFormatter.DirectionalityEstimator tag = new BidiFormatter.DirectionalityEstimator("a<b title='>'>", true);
        // The backward scan starts from the end of the text, so index is moved there first.
        tag.index = tag.length;
        assertEquals(12, tag.previousDirectionality());
        assertEquals(1, tag.index);

        BidiFormatter.DirectionalityEstimator entity = new BidiFormatter.DirectionalityEstimator("a&amp;", true);
        entity.index = entity.length;
        assertEquals(12, entity.previousDirectionality());
        assertEquals(1, entity.index);

        BidiFormatter.DirectionalityEstimator lone = new BidiFormatter.DirectionalityEstimator("a>", true);
        lone.index = lone.length;
        assertEquals(13, lone.previousDirectionality());
        assertEquals(1, lone.index);
    }

    @Test
    public void heuristicsAndLocale() {
        TextDirectionHeuristics.DirectionOptionBase firstStrong =
                (TextDirectionHeuristics.DirectionOptionBase) TextDirectionHeuristics.FIRST_STRONG_LEFT_TO_RIGHT;
        // The digits carry no direction, so the first strong character, a right-to-left one,
        // decides.
        assertTrue(firstStrong.isRtlText("12 " + HEBREW, 0, 7));
        // the third argument counts characters from start
        assertFalse(firstStrong.isRtlText("abc" + HEBREW, 1, 2));
        // The arguments are a start and a character count: start 3 with count 4 covers exactly the
        // right-to-left letters.
        assertTrue(firstStrong.isRtlText("abc" + HEBREW, 3, 4));
        // 3 + 8 = 11 runs past the ten characters.
        try {
            firstStrong.isRtlText("abcdefghij", 3, 8);
            throw new AssertionError("a range past the end must be refused");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        // LEFT_TO_RIGHT answers false whatever the text holds.
        assertFalse(((TextDirectionHeuristics.DirectionOptionBase) TextDirectionHeuristics.LEFT_TO_RIGHT)
                .isRtlText(HEBREW, 0, 4));

        // The locale instance follows the default locale, so the default is changed here and
        // restored in finally.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("he", "IL"));
            assertSame(BidiFormatter.rtlInstance, BidiFormatter.getLocaleInstance());
            Locale.setDefault(Locale.US);
            assertSame(BidiFormatter.ltrInstance, BidiFormatter.getLocaleInstance());
        } finally {
            Locale.setDefault(saved);
        }
    }
}

/*
 * Decides whether a span of text reads right to left. A direction option checks the requested
 * range, then asks its heuristic for a state and falls back to its fixed direction when there is
 * no heuristic or the result is unknown. The first-strong heuristic answers with the first
 * character whose Unicode directionality is strongly left-to-right or right-to-left.
 */
package unnamed;

public final class TextDirectionHeuristics {
  private static final int STATE_RTL = 0;
  private static final int STATE_LTR = 1;
  private static final int STATE_UNKNOWN = 2;

  public abstract static class DirectionOptionBase implements TextDirectionOption
  {
    public final TextDirectionHeuristic heuristic;

    public DirectionOptionBase(TextDirectionHeuristic heuristic) {
      this.heuristic = heuristic;
    }

    public boolean isRtlText(CharSequence charSequence, int start, int count)
    {
      // Same as start + count <= length without risk of int overflow; for example, length 5 with
      // start 2 accepts count 3 and rejects count 4 with IllegalArgumentException.
      if (start >= 0 && count >= 0 && charSequence.length() - count >= start) {
        if (this.heuristic == null) {
          return isRtl();
        }
        switch (this.heuristic.detectDirection(charSequence, start, count))
        {
          case STATE_RTL:
            return true;
          case STATE_LTR:
            return false;
          default:
            return isRtl();
        }
      }
      throw new IllegalArgumentException();
    }

    public abstract boolean isRtl();
  }

  public static class FixedDirection extends DirectionOptionBase
  {
    /**
     * The direction returned when no heuristic is set or the heuristic finds no strong character.
     */
    public final boolean rtl;

    public FixedDirection(TextDirectionHeuristic heuristic, boolean rtl)
    {
      super(heuristic);
      this.rtl = rtl;
    }

    @Override
    public boolean isRtl()
    {
      return this.rtl;
    }
  }
  public interface TextDirectionHeuristic {
    int detectDirection(CharSequence charSequence, int start, int length);
  }

  public static class FirstStrongHeuristic implements TextDirectionHeuristic {
    public static final FirstStrongHeuristic INSTANCE =
            new FirstStrongHeuristic();

    @Override
    public int detectDirection(CharSequence charSequence, int start, int length)
    {
      // length now marks the exclusive end. The scan stops at the first strongly directional
      // character. An empty range stays STATE_UNKNOWN.
      length += start;
      int i = start;
      // start is reused as the running state. Example: for "12 ab" the digits and the space
      // classify as unknown, and 'a' returns STATE_LTR.
      start = STATE_UNKNOWN;
      while ((i < length) && (start == STATE_UNKNOWN)) {
        start = classifyDirectionality(
                Character.getDirectionality(charSequence.charAt(i)));
        i++;
      }
      return start;
    }
  }

  /**
   * Maps a Unicode directionality class to STATE_RTL, STATE_LTR or STATE_UNKNOWN.
   */
  public static int classifyDirectionality(int direction)
  {
    switch (direction) {
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
        return STATE_LTR;

      case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
        return STATE_RTL;
    }

    // Numbers, whitespace, punctuation and undefined characters are neutral here.
    return STATE_UNKNOWN;
  }

  public static final TextDirectionOption LEFT_TO_RIGHT =
          new FixedDirection(null, false);

  public static final TextDirectionOption RIGHT_TO_LEFT =
          new FixedDirection(null, true);

  /**
   * Uses the first strong character and falls back to left-to-right; the two plain constants above
   * ignore the text.
   */
  public static final TextDirectionOption FIRST_STRONG_LEFT_TO_RIGHT =
          new FixedDirection(FirstStrongHeuristic.INSTANCE, false);

  public static final TextDirectionOption FIRST_STRONG_RIGHT_TO_LEFT =
          new FixedDirection(FirstStrongHeuristic.INSTANCE, true);
}

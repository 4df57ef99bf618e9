/*
 * Stores the text after it passes through NotificationBuilder.truncate, and returns itself so
 * setters can be chained.
 */
package unnamed;

/**
 * The expanded layout with a long text, which NotificationBuilder.build applies.
 */
public class BigTextStyleCompat extends NotificationStyle {

    public CharSequence bigText;
    public boolean showSummary;

    public BigTextStyleCompat bigText(CharSequence text) {
        bigText = NotificationBuilder.truncate(text);
        return this;
    }
}

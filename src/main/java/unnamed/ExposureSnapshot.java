/*
 * The name is set once at construction and read through the final field.
 */
package unnamed;

/**
 * The screen that was shown when an ad exposure was measured; the name is null when unknown.
 */
public class ExposureSnapshot {
    public final String screenName;

    public ExposureSnapshot(String screenName) {
        this.screenName = screenName;
    }
}

/*
 * Holds BoundFieldBase, the per-field record that subclasses extend. It pairs a field's JSON name
 * with two separate flags, so a field can be written but not read, or read but not written.
 */
package unnamed;

/**
 * Reads and writes an object field by field through reflection.
 */
public class ReflectiveTypeAdapter {

    /**
     * One field of the object under its JSON name, and whether it is written and read.
     */
    public abstract static class BoundFieldBase {
        public final String name;
        public final boolean serialized;
        public final boolean deserialized;

        public BoundFieldBase(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }
    }
}

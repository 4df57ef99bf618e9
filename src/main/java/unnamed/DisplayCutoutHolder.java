/*
 * Wraps one object so that equality, hash code and text form all follow the wrapped value, with
 * null allowed.
 */
package unnamed;

public final class DisplayCutoutHolder {

    public final Object value;

    public DisplayCutoutHolder(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        DisplayCutoutHolder that = (DisplayCutoutHolder) other;
        return value == null ? that.value == null : value.equals(that.value);
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, matching equals, which treats two null values as equal.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DisplayCutoutCompat{");
        sb.append(value);
        sb.append("}");
        return sb.toString();
    }
}

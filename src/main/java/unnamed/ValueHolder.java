/*
 * Keeps one WrappedValue reference, fixed at construction and publicly readable.
 */
package unnamed;

public class ValueHolder {

	public final WrappedValue value;

	public ValueHolder(WrappedValue value) {
		this.value = value;
	}
}

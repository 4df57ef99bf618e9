/*
 * Only a holder for the callback interface; the class itself has no members.
 */
package unnamed;

public final class FragmentHelper {

    /**
     * Told when a fragment's transition or animation is over.
     */
    public interface FragmentCallback {
    }
}

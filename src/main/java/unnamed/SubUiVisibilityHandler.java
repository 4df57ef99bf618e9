/*
 * The flag is true when the sub-UI becomes visible and false when it is hidden.
 */
package unnamed;

/**
 * Told when an action provider's sub-UI is shown or hidden.
 */
public interface SubUiVisibilityHandler extends ActionProvider.SubUiVisibilityListener {
    void onSubUiVisibilityChanged(boolean isVisible);
}

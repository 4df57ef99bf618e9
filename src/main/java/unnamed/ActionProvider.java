/*
 * Base for action providers that hold an optional visibility listener and an optional sub-UI
 * visibility listener. Action view creation is delegated to the provider wrapped by
 * MenuItemWrapper.ActionProviderWrapper, and sub-UI visibility changes go to the registered
 * listener when one is set.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionProvider {
  public VisibilityListener visibilityListener;
  public SubUiVisibilityListener subUiVisibilityListener;

  public ActionProvider(Context context) {
  }

  /**
   * Casts this to MenuItemWrapper.ActionProviderWrapper, so calling it on any other subclass
   * throws ClassCastException; the menu item argument is ignored.
   */
  public View onCreateActionView(MenuItem menuItem) {
    // only the wrapper subclass is expected to reach this
    return ((MenuItemWrapper.ActionProviderWrapper) this).provider.onCreateActionView();
  }

  public void setVisibilityListener(VisibilityListener listener) {
    visibilityListener = listener;
  }

  /**
   * Does nothing when no sub-UI listener is set; a set listener must also implement
   * SubUiVisibilityHandler, or the cast throws.
   */
  public void dispatchSubUiVisibilityChanged(boolean isVisible) {
    SubUiVisibilityListener subUiVisibilityListener = this.subUiVisibilityListener;
    if (subUiVisibilityListener != null) {
      ((SubUiVisibilityHandler) subUiVisibilityListener).onSubUiVisibilityChanged(isVisible);
    }
  }

  public boolean overridesItemVisibility() {
    return true;
  }

  public boolean hasSubMenu() {
    return false;
  }

  public interface VisibilityListener {
  }

  public interface SubUiVisibilityListener {
  }
}

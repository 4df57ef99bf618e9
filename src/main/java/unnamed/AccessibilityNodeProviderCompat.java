/*
 * Adapts a compat-style accessibility node provider to the platform AccessibilityNodeProvider. The
 * no-argument constructor builds an Api16Impl bridge that holds this object, and the platform
 * calls into that bridge. The bridge forwards node creation, focus lookup and actions back to the
 * overridable methods here, unwrapping any AccessibilityNodeInfoCompat result. The base methods
 * return null or false, so subclasses supply the real nodes and actions.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

public class AccessibilityNodeProviderCompat {
  /**
   * The platform-facing provider; the default constructor sets it to an Api16Impl wired back to
   * this instance.
   */
  public final Object provider;

  public static class NodeProviderBridge extends AccessibilityNodeProvider {
    public final AccessibilityNodeProviderCompat owner;

    public NodeProviderBridge(AccessibilityNodeProviderCompat owner) {
      this.owner = owner;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
      AccessibilityNodeInfoCompat nodeInfo = this.owner.createAccessibilityNodeInfo(virtualViewId);
      // A null compat node maps to a null platform node, so unwrap is never called on null.
      if (nodeInfo == null) {
        return null;
      }
      return nodeInfo.unwrap();
    }

    @Override
    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
      if (this.owner == null) throw null;
      return null;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
      return this.owner.performAction(virtualViewId, action, arguments);
    }
  }

  /**
   * Adds focus lookup on top of the bridge, again unwrapping the compat result or passing null
   * through.
   */
  public static class Api16Impl extends NodeProviderBridge {
    public Api16Impl(AccessibilityNodeProviderCompat owner) {
      super(owner);
    }

    @Override
    public AccessibilityNodeInfo findFocus(int type) {
      AccessibilityNodeInfoCompat compat = this.owner.findFocus(type);
      if (compat == null) {
        return null;
      }
      return compat.unwrap();
    }
  }

  public AccessibilityNodeProviderCompat() {
    // Passing this here means the bridge calls back into whatever subclass overrides this instance
    // has.
    provider = new Api16Impl(this);
  }

  public AccessibilityNodeProviderCompat(Object provider) {
    this.provider = provider;
  }

  public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
    return null;
  }

  public AccessibilityNodeInfoCompat findFocus(int focus) {
    return null;
  }

  public boolean performAction(int virtualViewId, int action, Bundle arguments) {
    return false;
  }
}

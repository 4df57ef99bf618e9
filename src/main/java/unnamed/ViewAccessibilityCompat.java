/*
 * Holds AccessibilityProperty, the base for one view property. Subclasses implement getValue and
 * setValue, and valuesDiffer decides whether a new value counts as a change.
 */
package unnamed;

import android.view.View;

public final class ViewAccessibilityCompat {

    /**
     * One accessibility property of a view: the view tag it is kept under before the framework
     * holds it, its value type, the first framework version that holds it, and the kind of
     * content change reported when it changes.
     */
    public abstract static class AccessibilityProperty {
        public final int tagKey;
        public final Class type;
        public final int frameworkMinimumSdk;
        public final int contentChangeType;

        public AccessibilityProperty(int tagKey, Class type, int frameworkMinimumSdk, int contentChangeType) {
            this.tagKey = tagKey;
            this.type = type;
            this.frameworkMinimumSdk = frameworkMinimumSdk;
            this.contentChangeType = contentChangeType;
        }

        public abstract Object getValue(View view);

        public abstract void setValue(View view, Object value);

        public boolean valuesDiffer(Object oldValue, Object newValue) {
            // Calls equals on newValue, so a null newValue throws NullPointerException; a null
            // oldValue with a non-null newValue counts as different.
            return !newValue.equals(oldValue);
        }
    }
}

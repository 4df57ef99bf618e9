/*
 * Binds an accessibility property to the view's pane title, reading and writing it directly on the
 * view.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

/**
 * For API >= 28.
 */
public class PaneTitleProperty extends ViewAccessibilityCompat.AccessibilityProperty {

    public PaneTitleProperty(int tagKey, Class type, int frameworkMinimumSdk, int contentChangeType) {
        super(tagKey, type, frameworkMinimumSdk, contentChangeType);
    }

    @Override
    public Object getValue(View view) {
        return view.getAccessibilityPaneTitle();
    }

    @Override
    public void setValue(View view, Object value) {
        view.setAccessibilityPaneTitle((CharSequence) value);
    }

    @Override
    public boolean valuesDiffer(Object value1, Object value2) {
        // TextUtils.equals compares text content, so two nulls or equal titles held in different
        // objects count as unchanged.
        return !TextUtils.equals((CharSequence) value1, (CharSequence) value2);
    }
}

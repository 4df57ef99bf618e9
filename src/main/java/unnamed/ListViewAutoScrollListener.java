/*
 * Keeps the list view that the base auto-scroll listener was built with, stored with its ListView
 * type, for use by this class.
 */
package unnamed;

import android.widget.ListView;

/**
 * Scrolls a list view while the finger is held in one of its edge zones.
 */
public class ListViewAutoScrollListener extends AutoScrollTouchListener {

    public final ListView listView;

    public ListViewAutoScrollListener(ListView listView) {
        super(listView);
        this.listView = listView;
    }
}

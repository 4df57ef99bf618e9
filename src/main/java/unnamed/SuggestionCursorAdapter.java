/*
 * Subclasses supply getSuggestions. The base stores the anchor view and the searchable source that
 * SuggestionCursorFilter reads when it runs a query.
 */
package unnamed;

import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Shows the suggestions of a searchable source under the view they were asked for.
 */
public abstract class SuggestionCursorAdapter extends CursorAdapter implements SuggestionCursorFilter.Client {
    public final View anchorView;
    public final SearchableInfo source;

    public SuggestionCursorAdapter(Context context, View anchorView, SearchableInfo source) {
        // It starts with no cursor and flags 0, so there is no automatic requery; cursors arrive
        // later through changeCursor from the filter.
        super(context, null, 0);
        this.anchorView = anchorView;
        this.source = source;
    }

    /**
     * Returns at most limit suggestions for the query, or null.
     */
    public abstract Cursor getSuggestions(SearchableInfo source, String query, int limit);
}

package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

public class ea extends Filter {
    public a a;

    public interface a {}

    public ea(a client) {
        this.a = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((SuggestionCursorAdapter) a).convertToString((Cursor) resultValue);
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence constraint) {
        SuggestionCursorAdapter adapter = (SuggestionCursorAdapter) a;
        if (adapter == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        // A null constraint is treated as an empty query.
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor = null;
        // Only query while the anchor view and its window are visible
        if (adapter.anchorView.getVisibility() == View.VISIBLE && adapter.anchorView.getWindowVisibility() == View.VISIBLE) {
            try {
                // Asks for at most 50 suggestions.
                cursor = adapter.getSuggestions(adapter.source, query, 50);
                if (cursor != null) {
                    // The count is read inside the try, so a failing query is caught here. Any
                    // RuntimeException leaves no results.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                cursor = null;
            }
        }
        Filter.FilterResults results = new Filter.FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, Filter.FilterResults results) {
        Cursor oldCursor = ((CursorAdapter) this.a).getCursor();
        // The cursor is only swapped for a new non-null one. Empty results keep the old cursor
        // shown.
        if (results.values != null && results.values != oldCursor) {
            ((SuggestionCursorAdapter) this.a).changeCursor((Cursor) results.values);
        }
    }
}

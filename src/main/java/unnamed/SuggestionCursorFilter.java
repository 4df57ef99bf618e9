/*
 * Runs suggestion queries for a SuggestionCursorAdapter. Filter calls performFiltering on its
 * worker thread, which asks the adapter for a cursor, and publishResults on the UI thread, which
 * swaps that cursor into the adapter. The client is stored as the Client marker type and cast back
 * in every method, so it must be a SuggestionCursorAdapter.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

public class SuggestionCursorFilter extends Filter {
    public Client client;

    public interface Client {}

    public SuggestionCursorFilter(Client client) {
        this.client = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // Turning a chosen row into text is left to the adapter's convertToString.
        return ((SuggestionCursorAdapter) client).convertToString((Cursor) resultValue);
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence constraint) {
        SuggestionCursorAdapter adapter = (SuggestionCursorAdapter) client;
        if (adapter == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        // A null constraint is treated as an empty query.
        String query = constraint == null ? "" : constraint.toString();
        // Stays null when the anchor is hidden, which gives zero results.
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
        // The count is read from the cursor a second time here, after the check in the try.
        Filter.FilterResults results = new Filter.FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            // A hidden anchor, a null cursor and a failed query all end here with zero results.
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // The two cursors are compared by reference, so passing back the cursor already shown
        // changes nothing.
        Cursor oldCursor = ((CursorAdapter) this.client).getCursor();
        // The cursor is only swapped for a new non-null one. Empty results keep the old cursor
        // shown.
        if (results.values != null && results.values != oldCursor) {
            ((SuggestionCursorAdapter) this.client).changeCursor((Cursor) results.values);
        }
    }
}

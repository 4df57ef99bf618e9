/*
 * Each variable keeps a list of the LinearSystemCache rows that hold it. Rows register and
 * unregister through addToCache and removeFromCache.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A variable of the linear system. It knows the rows that hold it.
 */
public class SolverVariable {

    public enum VariableType { UNRESTRICTED, CONSTANT, SLACK, ERROR, UNKNOWN }

    public int id;
    public int usageCount;
    public VariableType type;
    public final ArrayList<LinearSystemCache> rows = new ArrayList<>();

    public SolverVariable(int id, VariableType type) {
        this.id = id;
        this.type = type;
    }

    public final void addToCache(LinearSystemCache row) {
        // The contains check keeps each row listed once, so a second add is a no-op; the check
        // scans the whole list.
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public final void removeFromCache(LinearSystemCache row) {
        // Removes the row if it is present and does nothing otherwise.
        rows.remove(row);
    }
}

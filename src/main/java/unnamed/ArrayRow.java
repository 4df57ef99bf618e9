/*
 * Stores a sparse row of coefficients, one per solver variable, as a singly linked list threaded
 * through three parallel arrays indexed by slot. New entries are linked in after the last entry
 * with a smaller id, so walking from head visits entries in ascending id order. An insert reuses a
 * slot freed by removeVariable (marked with id -1), else takes the slot after tail, else doubles
 * every array. Each insert raises the variable's usageCount and calls addToCache on the shared
 * cache, and each removal lowers it, so rows sharing variables keep those counts consistent.
 */
package unnamed;

import java.util.Arrays;

public class ArrayRow {

    /**
     * Passed to each variable's addToCache and removeFromCache as entries come and go.
     */
    public final LinearSystemCache cache;
    /**
     * Maps stored ids back to SolverVariable objects through solverVariables, for clear,
     * getPivotCandidate, getVariableAt and toString.
     */
    public final VariableTable variables;
    /**
     * Number of linked entries; every walk stops after size steps as well as at a next value of
     * -1.
     */
    public int size = 0;
    public int capacity = CAPACITY_DEFAULT;
    public SolverVariable lastVariable = null;
    /**
     * Slot arrays: variableIds holds the id in a slot (-1 once removeVariable frees it), constants
     * its coefficient, and next the following slot or -1 at the end.
     */
    public int[] variableIds = new int[capacity];
    public int[] next = new int[capacity];
    public float[] constants = new float[capacity];
    /**
     * Slot of the lowest-id entry, or -1 when the row holds nothing.
     */
    public int head = -1;
    /**
     * Highest slot handed out by appending; once full is set it instead records the slot most
     * recently freed, so the next insert can try it first.
     */
    public int tail = -1;
    public boolean full = false;

    public static final int CAPACITY_DEFAULT = 8;
    public ArrayRow(LinearSystemCache cache, VariableTable variables) {
        this.cache = cache;
        this.variables = variables;
    }

    /**
     * Adds value to the variable's coefficient, inserting an entry when absent and unlinking it
     * when the sum reaches zero; updateCache only controls the removeFromCache call on that zero
     * path, since inserts always call addToCache.
     */
    public final void addVariableValue(SolverVariable variable, float value, boolean updateCache) {
        // Adding zero changes nothing, and zero coefficients are never stored.
        if (value == 0)
            return;
        // An empty row starts its list in slot 0.
        if (head == -1) {
            head = 0;
            constants[head] = value;
            variableIds[head] = variable.id;
            next[head] = -1;
            variable.usageCount++;
            variable.addToCache(cache);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            return ;
        }

        int index = head;
        int previous = -1;

        // Bounding the walk by size as well as -1 stops it after the live entries.
        for (int i = 0; index != -1 && i < size; i++) {
            if (variableIds[index] == variable.id) {
                constants[index] += value;
                // For example, a stored 2 plus an added -2 gives 0, so the entry is unlinked and
                // size drops by one.
                if (constants[index] == 0) {
                    if (index == head) {
                        head = next[index];
                    } else {
                        next[previous] = next[index];
                    }
                    if (updateCache)
                        variable.removeFromCache(cache);
                    if (full) {
                        tail = index;
                    }
                    variable.usageCount--;
                    size--;
                }
                return ;
            }

            // Because the list is ascending, previous ends on the last entry with a smaller id,
            // the insertion point; -1 means the new entry becomes head.
            if (variableIds[index] < variable.id) {
                previous = index;
            }

            index = next[index];
        }

        int empty = tail + 1;

        // When full, tail is reused only if its slot was freed; otherwise empty is pushed past the
        // end to force the search below.
        if (full) {
            if (variableIds[tail] == -1) {
                empty = tail;
            } else {
                empty = variableIds.length;
            }
        }
        if (empty >= variableIds.length) {

            // A scan for a freed slot is worthwhile only when fewer entries than slots are live.
            if (size < variableIds.length) {
                for (int i = 0; i < variableIds.length; i++) {
                    if (variableIds[i] == -1) {
                        empty = i;
                        break;
                    }
                }
            }
        }

        // No free slot: capacity doubles and the new entry takes the first new slot; with 8 slots
        // all live, empty becomes 8, capacity 16, tail 7, then tail advances to 8.
        if (empty >= variableIds.length) {
            empty = variableIds.length;
            capacity *= 2;
            full = false;
            tail = empty - 1;
            constants = Arrays.copyOf(constants, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            next = Arrays.copyOf(next, capacity);
        }

        variableIds[empty] = variable.id;
        constants[empty] = value;
        // Splices the slot in after previous, or in front of the old head.
        if (previous != -1) {
            next[empty] = next[previous];
            next[previous] = empty;
        } else {
            next[empty] = head;
            head = empty;
        }
        variable.usageCount++;
        variable.addToCache(cache);
        size++;
        // Tail only advances while not full, and is clamped to the last slot when it runs off the
        // end.
        if (!full) {
            tail++;
        }
        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }

    }

    /**
     * Removes every listed variable from the cache but leaves usageCount and the array contents as
     * they are; resetting head and tail makes the next insert start again at slot 0.
     */
    public final void clear() {
        int index = head;
        for (int i = 0; index != -1 && i < size; i++) {
            SolverVariable variable = variables.solverVariables[variableIds[index]];
            // Ids with no variable in the table are skipped.
            if (variable != null)
                variable.removeFromCache(cache);
            index = next[index];
        }
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    /**
     * Returns 0 for an absent variable, which matches its meaning since zero coefficients are
     * never stored.
     */
    public final float getVariableValue(SolverVariable variable) {
        int index = head;
        for (int i = 0; index != -1 && i < size; i++) {
            if (variableIds[index] == variable.id)
                return constants[index];
            index = next[index];
        }
        return 0f;
    }

    // Picks the slack or error variable with the most negative coefficient, skipping excluded ones
    public SolverVariable getPivotCandidate(boolean avoidFixedVariables[], SolverVariable exclude) {
        int index = head;
        SolverVariable pivotCandidate = null;
        // Starting at 0 means only negative coefficients can win; on equal values the earlier
        // entry, the lower id, is kept.
        float currentMin = 0;
        for (int i = 0; index != -1 && i < size; i++) {
            if (constants[index] < 0) {
                SolverVariable variable = variables.solverVariables[variableIds[index]];
                // avoidFixedVariables is indexed by variable id; passing null disables that
                // filter.
                if ((avoidFixedVariables == null || !avoidFixedVariables[variable.id]) && variable != exclude
                        && (variable.type == SolverVariable.VariableType.SLACK
                        || variable.type == SolverVariable.VariableType.ERROR)) {
                    if (constants[index] < currentMin) {
                        currentMin = constants[index];
                        pivotCandidate = variable;
                    }
                }
            }
            index = next[index];

        }
        return pivotCandidate;
    }

    /**
     * position is counted in list order, which is ascending id rather than array slot. A position
     * past the end returns null.
     */
    public final SolverVariable getVariableAt(int position) {
        int index = head;
        for (int i = 0; index != -1 && i < size; i++) {
            if (i == position) {
                return variables.solverVariables[variableIds[index]];
            }
            index = next[index];
        }
        return null;
    }

    /**
     * Walks positions the same way as getVariableAt, returning 0 for a position past the end.
     */
    public final float getValueAt(int position) {
        int index = head;
        for (int i = 0; index != -1 && i < size; i++) {
            if (i == position) {
                return constants[index];
            }
            index = next[index];
        }
        return 0f;
    }

    /**
     * True when usageCount shows the variable counted at most once across the rows that share it.
     */
    public final boolean isSingleUse(SolverVariable variable) {
        return (variable.usageCount <= 1);
    }

    /**
     * Overwrites rather than adds: zero removes the entry with a cache update, and an existing
     * entry only has its coefficient replaced, leaving usageCount unchanged.
     */
    public final void setVariableValue(SolverVariable variable, float value) {

        if (value == 0) {
            removeVariable(variable, true);
            return;
        }

        if (head == -1) {
            head = 0;
            constants[head] = value;
            variableIds[head] = variable.id;
            next[head] = -1;
            variable.usageCount++;
            variable.addToCache(cache);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            return ;
        }

        int index = head;
        int previous = -1;

        for (int i = 0; index != -1 && i < size; i++) {
            if (variableIds[index] == variable.id) {
                constants[index] = value;
                return;
            }

            if (variableIds[index] < variable.id) {
                previous = index;
            }

            index = next[index];
        }

        int empty = tail + 1;

        if (full) {
            if (variableIds[tail] == -1) {
                empty = tail;
            } else {
                empty = variableIds.length;
            }
        }
        if (empty >= variableIds.length) {

            if (size < variableIds.length) {
                for (int i = 0; i < variableIds.length; i++) {
                    if (variableIds[i] == -1) {
                        empty = i;
                        break;
                    }
                }
            }
        }

        if (empty >= variableIds.length) {
            empty = variableIds.length;
            capacity *= 2;
            full = false;
            tail = empty - 1;
            constants = Arrays.copyOf(constants, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            next = Arrays.copyOf(next, capacity);
        }

        variableIds[empty] = variable.id;
        constants[empty] = value;
        if (previous != -1) {
            next[empty] = next[previous];
            next[previous] = empty;
        } else {
            next[empty] = head;
            head = empty;
        }
        variable.usageCount++;
        variable.addToCache(cache);
        size++;
        if (!full) {
            tail++;
        }
        // Unlike addVariableValue, this also marks the row full once every slot holds an entry.
        if (size >= variableIds.length) {
            full = true;
        }
        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    /**
     * Unlinks the variable and returns the coefficient it had, or 0 when it was absent; the slot's
     * id becomes -1 so later inserts can reuse it.
     */
    public final float removeVariable(SolverVariable variable, boolean updateCache) {
        if (lastVariable == variable) {
            lastVariable = null;
        }
        int index = head;
        int previous = -1;
        for (int i = 0; index != -1 && i < size; i++) {
            if (variableIds[index] == variable.id) {
                if (index == head) {
                    head = next[index];
                } else {
                    next[previous] = next[index];
                }
                if (updateCache)
                    variable.removeFromCache(cache);
                variable.usageCount--;
                size--;
                variableIds[index] = -1;
                if (full) {
                    tail = index;
                }
                return constants[index];
            }

            // Here previous tracks the node just visited, so the predecessor can be relinked past
            // the removed slot.
            previous = index;
            index = next[index];
        }
        return 0f;
    }


    @Override
    public String toString() {
        // Lists entries as " -> coefficient : variable" in id order; an empty row yields an empty
        // string.
        int index = head;
        String out = "";
        for (int i = 0; index != -1 && i < size; i++) {
            out = out + " -> " + constants[index] + " : " + variables.solverVariables[variableIds[index]];
            index = next[index];
        }
        return out;
    }

}

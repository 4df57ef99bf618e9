/*
 * Exercises ArrayRow, a sparse row of variable coefficients kept in variable id order over a
 * shared VariableTable, with a LinearSystemCache recorded as the row's owner in each variable's
 * rows. Each test creates variables through the helper, adds them to the row, then checks order,
 * removal of entries whose sum reaches zero, growth of the backing arrays, reuse of freed slots
 * and the choice of pivot.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The sparse row of the constraint solver: order, zero sums, growth and pivot choice.
 */
public class ArrayRowTest {
    final LinearSystemCache rowOwner = new LinearSystemCache();
    final VariableTable table = new VariableTable(32);
    final ArrayRow row = new ArrayRow(rowOwner, table);

    /**
     * Puts each new variable into the table slot matching its id before the row ever sees it, so
     * every test builds its variables through here.
     */
    SolverVariable variable(int id, SolverVariable.VariableType type) {
        SolverVariable v = new SolverVariable(id, type);
        table.solverVariables[id] = v;
        return v;
    }

    /**
     * Ids 3, 1, 2 are added with values 1, 2 and 3 and read back in the order 1, 2, 3. Adding 0
     * leaves v2 at 3. Adding -2 to v1's 2 sums to zero, which removes v1, drops its usage count to
     * 0 and takes the owner out of v1.rows.
     */
    @Test
    public void keepsVariablesInIdOrderAndDropsZeroSums() {
        SolverVariable v3 = variable(3, SolverVariable.VariableType.SLACK);
        SolverVariable v1 = variable(1, SolverVariable.VariableType.SLACK);
        SolverVariable v2 = variable(2, SolverVariable.VariableType.SLACK);
        row.addVariableValue(v3, 1f, true);
        row.addVariableValue(v1, 2f, true);
        row.addVariableValue(v2, 3f, true);
        row.addVariableValue(v2, 0f, true);
        assertSame(v1, row.getVariableAt(0));
        assertSame(v2, row.getVariableAt(1));
        assertSame(v3, row.getVariableAt(2));
        assertNull(row.getVariableAt(3));
        assertEquals(3f, row.getValueAt(1), 0f);

        row.addVariableValue(v1, -2f, true);
        assertEquals(2, row.size);
        assertEquals(0f, row.getVariableValue(v1), 0f);
        assertEquals(0, v1.usageCount);
        assertFalse(v1.rows.contains(rowOwner));
        assertSame(v2, row.getVariableAt(0));

        // Setting a value to zero removes the entry just as a zero sum does, leaving only v2,
        // which then counts as single use.
        row.setVariableValue(v3, 7f);
        assertEquals(7f, row.getVariableValue(v3), 0f);
        row.setVariableValue(v3, 0f);
        assertEquals(1, row.size);
        assertTrue(row.isSingleUse(v2));

        // clear empties the row and also detaches the owner from every variable still in it.
        row.clear();
        assertEquals(0, row.size);
        assertFalse(v2.rows.contains(rowOwner));
        assertNull(row.getVariableAt(0));
    }

    /**
     * Twelve adds in falling id order push the row past eight entries, so capacity ends at 16.
     * Every variable still reads back in id order with value id + 1.
     */
    @Test
    public void growsPastEightEntriesAndReusesFreedSlots() {
        SolverVariable[] vars = new SolverVariable[12];
        for (int i = 11; i >= 0; i--) {
            vars[i] = variable(i, SolverVariable.VariableType.ERROR);
            row.addVariableValue(vars[i], i + 1, false);
        }
        assertEquals(16, row.capacity);
        for (int i = 0; i < 12; i++) {
            assertSame(vars[i], row.getVariableAt(i));
            assertEquals(i + 1, row.getValueAt(i), 0f);
        }
        // Removing returns the coefficient that was held, 5 for id 4, and returns 0 once the
        // variable is gone.
        assertEquals(5f, row.removeVariable(vars[4], true), 0f);
        assertEquals(0f, row.removeVariable(vars[4], true), 0f);
        // Id 20 refills the freed slot: size returns to 12 and capacity stays 16. Ids above 4
        // shift down one place, and id 20 sorts last at index 11.
        SolverVariable late = variable(20, SolverVariable.VariableType.ERROR);
        row.setVariableValue(late, 9f);
        assertEquals(12, row.size);
        assertEquals(16, row.capacity);
        assertSame(vars[5], row.getVariableAt(4));
        assertSame(late, row.getVariableAt(11));
        assertEquals(9f, row.getVariableValue(late), 0f);
    }

    /**
     * Only SLACK and ERROR variables with negative values compete: the UNRESTRICTED -10 and the
     * positive 4 are passed over, so -3 beats -2. The second argument excludes one variable, and
     * the boolean array, indexed by id, excludes any it marks; with none left the result is null.
     */
    @Test
    public void pivotIsTheMostNegativeSlackOrErrorVariable() {
        SolverVariable free = variable(0, SolverVariable.VariableType.UNRESTRICTED);
        SolverVariable slack = variable(1, SolverVariable.VariableType.SLACK);
        SolverVariable error = variable(2, SolverVariable.VariableType.ERROR);
        SolverVariable positive = variable(3, SolverVariable.VariableType.SLACK);
        row.addVariableValue(free, -10f, true);
        row.addVariableValue(slack, -2f, true);
        row.addVariableValue(error, -3f, true);
        row.addVariableValue(positive, 4f, true);
        assertSame(error, row.getPivotCandidate(null, null));
        assertSame(slack, row.getPivotCandidate(null, error));
        boolean[] avoid = new boolean[32];
        avoid[2] = true;
        assertSame(slack, row.getPivotCandidate(avoid, null));
        avoid[1] = true;
        assertNull(row.getPivotCandidate(avoid, null));
    }
}

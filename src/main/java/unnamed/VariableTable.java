/*
 * Allocates a fixed-size array whose slots all start null. Variables are stored by id, so every id
 * must be below size.
 */
package unnamed;

/**
 * The variables of a linear system, indexed by their id.
 */
public class VariableTable {
    public final SolverVariable[] solverVariables;

    public VariableTable(int size) {
        solverVariables = new SolverVariable[size];
    }
}

/*
 * Keeps a solver goal as a list of variables, each carrying nine strengths that are compared from
 * index 8 down to 0, so higher indexes dominate. pickEntering returns the non-blacklisted variable
 * that compares lowest among those whose highest non-zero strength is negative. updateFromRow
 * folds another row in by scaling that row's variable strengths by each coefficient, adding new
 * variables and dropping those whose strengths all round to zero. The variableCursor is shared
 * scratch state that each method repoints at the variable it is working on.
 */
package unnamed;

import java.util.Arrays;

public final class GoalSolver extends LinearRow {
    /**
     * Its variable is only meaningful within the current call, because every method using it
     * overwrites it.
     */
    public final VariableCursor variableCursor = new VariableCursor(this, this);

    /**
     * Ties keep the earlier position, because a later candidate replaces the choice only when it
     * is strictly lower. The blacklist is indexed by variable id, so it must be longer than any id
     * in the list. For example, index 8 = 0 with index 7 = -2 qualifies, while index 8 = 1 does
     * not.
     */
    @Override
    public final SolverVariable pickEntering(boolean[] blacklist) {
        int choice = -1;
        for (int d = 0; d < size; d++) {
            SolverVariable candidate = pivotVars[d];
            if (blacklist[candidate.id]) continue;
            variableCursor.variable = candidate;
            if (choice == -1) {
                // Selectable when the highest non-zero strength is negative
                boolean selectable = false;
                for (int k = 8; k >= 0; k--) {
                    float c = ((SolverVariable) variableCursor.variable).strengths[k];
                    if (c > 0) { selectable = false; break; }
                    if (c < 0) { selectable = true; break; }
                }
                if (selectable) {
                    choice = d;
                }
            } else {
                // Selectable when the first differing strength is lower than the current choice's
                SolverVariable incumbent = pivotVars[choice];
                boolean selectable = false;
                for (int k = 8; k >= 0; k--) {
                    float c   = ((SolverVariable) variableCursor.variable).strengths[k];
                    float inc = incumbent.strengths[k];
                    if (c == inc) continue;
                    if (c < inc) { selectable = true; }
                    break;
                }
                if (selectable) {
                    choice = d;
                }
            }
        }
        // Null when nothing qualifies, including when the list is empty.
        return (choice == -1) ? null : pivotVars[choice];
    }

    /**
     * Live entries occupy indexes 0 to size-1; the list starts with room for 128 and grows by
     * doubling in addVariable.
     */
    public SolverVariable[] pivotVars = new SolverVariable[0b10000000];
    public SolverVariable[] tempVars = new SolverVariable[0b10000000];
    public int size = 0;
    public GoalSolver(SolverCache cache) {
        super(cache);
    }

    @Override
    public final boolean isEmpty() {
        return size == 0;
    }

    /**
     * Worked example for one entry with coefficient 2 whose pivot strength at index k is 0.5: a
     * column already in the goal gains 1.0 at k, so a value of -1.00004 becomes -0.00004, which
     * snaps to 0; once all nine strengths are zero, the column leaves the goal.
     */
    @Override
    public final void updateFromRow(SolverSystem tableau, LinearRow sourceRow, boolean prioritizeDirect) {
        // Variable of the incoming row; its strengths are folded into this goal
        SolverVariable pivot = sourceRow.variable;
        // A source row without a variable leaves the goal unchanged, constant included.
        if (pivot == null) return;

        // Entries of the incoming row
        RowVariables pivotVar = sourceRow.variables;
        int numVariables = pivotVar.size();

        for (int i = 0; i < numVariables; i++) {
            SolverVariable col        = pivotVar.variableAt(i);
            float          multiplier = pivotVar.valueAt(i);   // its coefficient in sourceRow

            VariableCursor cursor = variableCursor;
            cursor.variable = col;

            // Whether `col` still has to be added to this goal
            boolean colDirect;

            if (col.inGoal) {
                // --- Already in the goal: add the scaled strengths ---
                boolean allZero = true;
                for (int k = 0; k < 9; ++k) {
                    ((SolverVariable) cursor.variable).strengths[k] += multiplier * pivot.strengths[k];

                    // Snap tiny floating-point values to zero (tolerance 1e-4)
                    if (Math.abs(((SolverVariable) cursor.variable).strengths[k]) < 1e-4f) {
                        ((SolverVariable) cursor.variable).strengths[k] = 0f;
                    } else {
                        allZero = false;
                    }
                }
                // Every strength snapped to zero: the variable leaves the goal
                if (allZero) {
                    ((GoalSolver) cursor.row).removeVariable((SolverVariable) cursor.variable);
                }
                colDirect = false;
            } else {
                // --- Not in the goal yet: take the scaled strengths ---
                colDirect = true;
                // Overwrites all nine strengths, so stale values left on the variable are
                // discarded; for example, coefficient 3 times 0.00002 gives 0.00006, which snaps
                // to 0.
                for (int k = 0; k < 9; ++k) {
                    float entry = pivot.strengths[k];
                    if (entry != 0f) {
                        float candidate = multiplier * entry;
                        // Snap near-zero results to exactly zero
                        if (Math.abs(candidate) < 1e-4f) {
                            candidate = 0f;
                        }
                        ((SolverVariable) cursor.variable).strengths[k] = candidate;
                    } else {
                        ((SolverVariable) cursor.variable).strengths[k] = 0f;
                    }
                }
            }

            if (colDirect) {
                addVariable(col);
            }

            // Scale the incoming row's constant and add it
            this.constant += multiplier * sourceRow.constant;
        }

        // The incoming row's own variable is no longer part of the goal
        removeVariable(pivot);

    }

    /**
     * Appends without a duplicate check; updateFromRow tests inGoal first so that a variable is
     * not added twice. The variable is also told about this row through addToRow.
     */
    public final void addVariable(SolverVariable r) {
        if (this.size + 1 > this.pivotVars.length) {
            this.pivotVars     = Arrays.copyOf(this.pivotVars,     this.pivotVars.length     * 2);
            this.tempVars = Arrays.copyOf(this.pivotVars,     this.pivotVars.length * 2);
        }
        this.pivotVars[this.size] = r;
        this.size += 1;
        if (this.size > 1 && this.pivotVars[this.size - 1].id > r.id) {
            for (int k = 0; k < this.size; ++k) {
                this.tempVars[k] = this.pivotVars[k];
            }
            Arrays.sort(this.tempVars, 0, this.size, new GoalVariableComparator(this, 0));
            for (int l = 0; l < this.size; ++l) {
                this.pivotVars[l] = this.tempVars[l];
            }
        }
        r.inGoal = true;
        r.addToRow(this);
    }

    /**
     * Shifts later entries down one slot, keeping their order; a variable not in the list is
     * ignored and keeps its inGoal flag.
     */
    public final void removeVariable(SolverVariable solverVariable) {
        for (int i = 0; i < size; i++) {
            if (pivotVars[i] == solverVariable) {
                for (int j = i; j < size - 1; j++) {
                    pivotVars[j] = pivotVars[j + 1];
                }
                size--;
                solverVariable.inGoal = false;
                return;
            }
        }
    }

    @Override
    public final String toString() {
        // Lists the constant, then each variable through the shared cursor, which is left pointing
        // at the last variable.
        String s = " goal -> (" + this.constant  + ") : ";

        for (int i = 0; i < this.size; i++) {
            SolverVariable v = this.pivotVars[i];
            this.variableCursor.variable = v;
            s = s + variableCursor + " ";
        }

        return s;
    }
}

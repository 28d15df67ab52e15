/*
 * Plain mutable record of two boolean flags and two int values, with no logic.
 */
package unnamed;

public final class SlotState {
    public boolean active;
    public int count;
    public int index;
    public boolean enabled;
}

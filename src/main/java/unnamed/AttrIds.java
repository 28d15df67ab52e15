/*
 * Holds a fixed table of thirteen consecutive integer identifiers, kept in ascending order and
 * exposed through one public static array.
 */
package unnamed;

public abstract class AttrIds {
    public static final int[] attrIds = new int[]{
            2130968637,
            2130968638,
            2130968639,
            2130968640,
            2130968641,
            2130968642,
            2130968643,
            2130968644,
            2130968645,
            2130968646,
            2130968647,
            2130968648,
            2130968649,
    };
}

/*
 * Sorts by descending time by swapping the arguments to Long.compare; owner and code don't affect
 * the order.
 */
package unnamed;

import java.util.Comparator;

/**
 * Code 1: TempHistory's order, newest reading first.
 */
public final class HistoryComparator implements Comparator<Reading> {
    public final Object owner;
    public final int code;

    public HistoryComparator(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final int compare(Reading a, Reading b) {
        // Long.compare avoids the overflow that subtracting two long times could cause.
        return Long.compare(b.timeMillis, a.timeMillis);
    }
}

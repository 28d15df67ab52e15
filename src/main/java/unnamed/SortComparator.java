/*
 * Orders objects in one of several ways chosen by mode: views by elevation or by layout-param
 * order, prefetch tasks by urgency, indexed items by position, and constructors by parameter
 * count. compare dispatches on mode and reuses compareViews for modes 0 and 4, and compareViews
 * switches on the same mode, so mode 4 lands in its layout-param branch.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Comparator;
import java.util.WeakHashMap;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    public final int compareViews(View view, View view2) {
        switch (this.mode) {
            case 0:
                WeakHashMap viewMap = ViewHelper.viewMap;
                int sdk = Build.VERSION.SDK_INT;
                // Higher Z sorts first: Z 4.0 against 2.0 returns -1; below API 21 both are 0, so
                // the views tie.
                float first = sdk >= 21 ? ViewApi21.getZ(view) : 0.0F;
                float second = sdk >= 21 ? ViewApi21.getZ(view2) : 0.0F;
                if (first > second) {
                    return -1;
                }
                return first < second ? 1 : 0;
            default:
                OrderedLayoutParams layoutParams = (OrderedLayoutParams) view.getLayoutParams();
                OrderedLayoutParams layoutParams2 = (OrderedLayoutParams) view2.getLayoutParams();
                boolean deferred = layoutParams.deferred;
                boolean otherDeferred = layoutParams2.deferred;
                // Non-deferred views sort before deferred ones, then by ascending order, e.g.
                // orders 3 and 5 give -2.
                if (deferred != otherDeferred) {
                    return deferred ? 1 : -1;
                }
                return layoutParams.order - layoutParams2.order;
        }
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.mode) {
            case 0:
                return compareViews((View) a, (View) b);
            case 1:
                SortEntry entry = (SortEntry) a;
                SortEntry entry2 = (SortEntry) b;
                // getClass only forces a NullPointerException on null entries; otherwise every
                // pair ties.
                entry.getClass();
                entry2.getClass();
                return 0;
            case 2:
                PrefetchTask task = (PrefetchTask) a;
                PrefetchTask task2 = (PrefetchTask) b;
                // Tasks with a RecyclerView sort before detached ones, then immediate tasks first,
                // then higher velocity first, then smaller distance first; e.g. velocities 5 and 8
                // give 8 - 5 = 3, so the second task comes first.
                boolean firstDetached = task.recyclerView == null;
                boolean secondDetached = task2.recyclerView == null;
                if (firstDetached != secondDetached) {
                    return firstDetached ? 1 : -1;
                }
                boolean immediate = task.immediate;
                if (immediate != task2.immediate) {
                    return immediate ? -1 : 1;
                }
                int velocityDiff = task2.velocity - task.velocity;
                if (velocityDiff != 0) {
                    return velocityDiff;
                }
                int distanceDiff = task.distance - task2.distance;
                if (distanceDiff != 0) {
                    return distanceDiff;
                }
                return 0;
            case 3:
                IndexedItem item = (IndexedItem) a;
                IndexedItem item2 = (IndexedItem) b;
                // Ascending position: 2 against 7 gives -5.
                return item.position - item2.position;
            case 4:
                return compareViews((View) a, (View) b);
            default:
                // more constructor parameters sort first
                return Integer.compare(((Constructor) b).getParameterTypes().length, ((Constructor) a).getParameterTypes().length);
        }
    }
}

/*
 * Reduces a RecyclerView layout manager's geometry to a single axis, so callers can get an item's
 * outer start and end edges and the content end coordinate without checking orientation
 * themselves. Orientation 0 selects the horizontal axis (left/right), and every other value
 * selects the vertical axis (top/bottom). Each method reads live values from the wrapped layout
 * manager on every call, so results follow the current layout.
 */
package unnamed;

import android.view.View;

public final class OrientationHelperWrapper implements OrientationMetrics {
    public final int orientation;
    public final androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager;

    public OrientationHelperWrapper(androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager, int orientation) {
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    /**
     * Gives the coordinate where the padded content area ends, not a length. For example, a width
     * of 1080 with a right padding of 24 returns 1056. Vertically it is the height minus the
     * bottom padding.
     */
    public final int getTotalSpace() {
        int orientation = this.orientation;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            default:
                return layoutManager.getHeight() - layoutManager.getPaddingBottom();
        }
    }

    /**
     * Adds the margin to the decorated edge, so the result lies past the item's decorations. For
     * example, a decorated right of 300 and a right margin of 8 give 308. The cast throws
     * ClassCastException if the view's params are not RecyclerItemLayoutParams.
     */
    public final int getEndWithMargin(View view) {
        int orientation = this.orientation;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                RecyclerItemLayoutParams params = (RecyclerItemLayoutParams) view.getLayoutParams();
                int decoratedEdge = layoutManager.getDecoratedRight(view);
                int margin = params.rightMargin;
                return decoratedEdge + margin;
            default:
                params = (RecyclerItemLayoutParams) view.getLayoutParams();
                decoratedEdge = layoutManager.getDecoratedBottom(view);
                margin = params.bottomMargin;
                return decoratedEdge + margin;
        }

    }

    /**
     * Subtracts the margin from the decorated edge, mirroring getEndWithMargin. For example, a
     * decorated left of 100 and a left margin of 8 give 92.
     */
    public final int getStartWithMargin(View view) {
        int orientation = this.orientation;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        switch (orientation) {
            case 0:
                RecyclerItemLayoutParams params = (RecyclerItemLayoutParams) view.getLayoutParams();
                int decoratedEdge = layoutManager.getDecoratedLeft(view);
                int margin = params.leftMargin;
                return decoratedEdge - margin;
            default:
                params = (RecyclerItemLayoutParams) view.getLayoutParams();
                decoratedEdge = layoutManager.getDecoratedTop(view);
                margin = params.topMargin;
                return decoratedEdge - margin;
        }

    }
}

/*
 * Overrides none of SimpleDrawerListener's callbacks, so drawer events are ignored; it only keeps
 * the activity reference.
 */
package unnamed;

import androidx.drawerlayout.widget.DrawerLayout;

import asav.roomtemprature.report.ReportActivity;

/**
 * ReportActivity's drawer listener.
 */
public final class LayoutListener extends DrawerLayout.SimpleDrawerListener {
    public final ReportActivity activity;

    public LayoutListener(ReportActivity activity) {
        this.activity = activity;
    }
}

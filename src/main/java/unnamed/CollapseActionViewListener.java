/*
 * Click listener that collapses any expanded action view on the toolbar given at construction.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class CollapseActionViewListener implements View.OnClickListener {
    public final Toolbar toolbar;

    public CollapseActionViewListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View view) {
        toolbar.collapseActionView();
    }
}

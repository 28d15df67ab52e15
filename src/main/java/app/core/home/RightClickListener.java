/*
 * Runs a new MoreRunnable with the fragment's activity each time the home screen's right button is
 * tapped.
 */
package app.core.home;

import android.view.View;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.home.HomeFrag;

import core.app.MoreRunnable;

/**
 * The right button: opens the store's list of more apps.
 */
public final class RightClickListener implements View.OnClickListener {
    public final HomeFrag fragment;

    public RightClickListener(HomeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The activity is fetched and cast at tap time, so the fragment must then be attached to a
        // MainActivity.
        new MoreRunnable((MainActivity) fragment.getActivity()).run();
    }
}

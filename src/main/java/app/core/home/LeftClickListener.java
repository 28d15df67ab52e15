/*
 * Runs a new HelpRunnable with the fragment's activity each time the home screen's left button is
 * tapped.
 */
package app.core.home;

import android.view.View;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.home.HomeFrag;

import core.app.HelpRunnable;

/**
 * The left button: opens the help screen.
 */
public final class LeftClickListener implements View.OnClickListener {
    public final HomeFrag fragment;

    public LeftClickListener(HomeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // getActivity() is read at tap time and cast, so the fragment must be attached to a
        // MainActivity then.
        new HelpRunnable((MainActivity) fragment.getActivity()).run();
    }
}

/*
 * Gives the home screen's tap-target sequence a listener whose finish, step and cancel callbacks
 * are all empty. The sequence therefore runs and ends without changing any state, whether it
 * completes or the user cancels.
 */
package app.core.home;

import asav.roomtemprature.home.HomeFrag;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

/**
 * The tutorial needs nothing done between or after its steps.
 */
public final class TapSequenceListener implements TapTargetSequence.Listener {
    public final HomeFrag fragment;

    public TapSequenceListener(HomeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSequenceFinish() {
    }

    @Override
    public final void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
    }

    @Override
    public final void onSequenceCanceled(TapTarget lastTarget) {
    }
}

/*
 * Gives empty bodies for the cancel, start, pause and resume callbacks, so a subclass writes only
 * the callbacks it needs. onTransitionEnd is left for concrete subclasses to supply.
 */
package unnamed;

import androidx.transition.Transition;
import androidx.transition.Transition.TransitionListener;

public abstract class TransitionListenerAdapter implements TransitionListener {

    @Override
    public void onTransitionCancel(Transition transition) {

    }

    @Override
    public void onTransitionStart(Transition transition) {

    }

    @Override
    public void onTransitionPause(Transition transition) {

    }

    @Override
    public void onTransitionResume(Transition transition) {

    }
}

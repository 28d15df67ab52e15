/*
 * Fades views in and out as a Visibility transition by animating alpha through FadeProperties.
 * captureStartValues records each view's alpha under a fixed key. onAppear and onDisappear read
 * that value back, falling back to 0 or 1, and createFadeAnimator builds the animator from it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class FadeTransition extends Visibility {
    public FadeTransition(int fadingMode){
        this.setMode(fadingMode);
    }

    public FadeTransition() {
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        transitionValues.values.put("android:fade:transitionAlpha", FadeProperties.INSTANCE.getAlpha(transitionValues.view));
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        Float savedAlpha;
        float startAlpha;
        if (startValues != null && (savedAlpha = (Float) startValues.values.get("android:fade:transitionAlpha")) != null) {
            startAlpha = savedAlpha;
        } else {
            startAlpha = 0.0f;
        }
        // a fully opaque start alpha is treated as fully transparent
        return this.createFadeAnimator(startAlpha != 1.0f ? startAlpha : 0.0f, 1.0f, view);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        Float savedAlpha;
        float startAlpha;
        if (startValues != null && (savedAlpha = (Float) startValues.values.get("android:fade:transitionAlpha")) != null) {
            startAlpha = savedAlpha;
        } else {
            // With no saved alpha, a disappearing view fades from fully opaque.
            startAlpha = 1.0f;
        }
        return this.createFadeAnimator(startAlpha, 0.0f, view);
    }

    public final ObjectAnimator createFadeAnimator(float startAlpha, float endAlpha, View view) {
        // Equal start and end give no animator; for example, onDisappear with a saved alpha of 0
        // returns null.
        if (startAlpha == endAlpha) {
            return null;
        }
        // The start alpha is set first because ObjectAnimator.ofFloat with a single value animates
        // from the property's current value.
        FadeProperties.INSTANCE.setAlpha(view, startAlpha);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, FadeProperties.ALPHA, endAlpha);
        animator.addListener(new FadeAnimatorListener(view));
        // A listener is added to the transition on each call, one for each animated view.
        this.addListener(new TransitionEndListener(this, view, 0));
        return animator;
    }
}

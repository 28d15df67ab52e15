/*
 * Set on the hide animation so the refresh button leaves the layout only after it has finished
 * animating; start and repeat need no action.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import asav.roomtemprature.weather.WeatherNewActivity;

/** Hides the weather screen's refresh button when its hide animation ends. */
public final class HideAnimationListener implements Animation.AnimationListener {
    public final WeatherNewActivity activity;

    public HideAnimationListener(WeatherNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the button also stops taking up space.
        activity.refreshButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

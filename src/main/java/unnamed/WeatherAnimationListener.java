/*
 * Attached to the banner animation, this listener waits for onAnimationEnd before it makes the
 * refresh button visible, so the button appears only after the banner has finished. Start and
 * repeat need no action, and codes other than 0 do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import asav.roomtemprature.weather.WeatherNewActivity;

/** Code 0: when the "refreshed ... ago" banner has shown, the refresh button shows. */
public final class WeatherAnimationListener implements Animation.AnimationListener {
    public final WeatherNewActivity activity;
    public final int code;

    public WeatherAnimationListener(WeatherNewActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (code) {
            case 0:
                activity.refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

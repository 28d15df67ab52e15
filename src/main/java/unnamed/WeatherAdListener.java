/*
 * The banner container stays as it was until the ad SDK reports a loaded ad, then it is shown. Any
 * code other than 1, or a failed load, leaves the container unchanged.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import asav.roomtemprature.weather.WeatherNewActivity;

/** Code 1: the weather screen's banner container shows once an ad has loaded. */
public final class WeatherAdListener extends AdListener {
    public final WeatherNewActivity activity;
    public final int code;

    public WeatherAdListener(WeatherNewActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onAdLoaded() {
        switch (code) {
            case 1:
                activity.adContainer.setVisibility(View.VISIBLE);
        }
    }
}

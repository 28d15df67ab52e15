/*
 * Wraps single Android platform calls in static helpers for audio volume, job builder flags,
 * display cutout handling, an accessibility heading flag and an SDK level check.
 */
package unnamed;

import android.app.job.JobInfo;
import android.media.AudioManager;
import android.os.Build;
import android.net.NetworkRequest;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;

public abstract class ApiCompat {

    /**
     * Reads the minimum volume of the music stream only.
     */
    public static int getMinStreamVolume(AudioManager am) {
        return am.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    public static void markImportantWhileForeground(JobInfo.Builder b) {
        b.setImportantWhileForeground(true);
    }

    public static void applyRequiredNetwork(JobInfo.Builder b, NetworkRequest req) {
        b.setRequiredNetwork(req);
    }

    public static void readSafeInsetBottom(DisplayCutout cutout) {
        cutout.getSafeInsetBottom();
    }

    public static void markAccessibilityHeading(View v) {
        v.setAccessibilityHeading(true);
    }

    public static void setDisplayCutoutMode(WindowManager.LayoutParams lp, int mode) {
        // Changes the caller's params in place; nothing is applied to a window here.
        lp.layoutInDisplayCutoutMode = mode;
    }

    /**
     * True on API level 31 (Android 12) and above.
     */
    public static boolean isAtLeastS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}

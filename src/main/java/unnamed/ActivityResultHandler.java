/*
 * Callback for an activity result, bound to the PreferencesFragment that launched it and a code
 * that selects the handling. For code 1 it checks that the result is OK and carries a content Uri.
 * It then copies that content byte for byte into the app's private imageDir directory, replacing
 * any earlier profile.jpg. Any other code is ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Result of an activity started by PreferencesFragment: code 1 is the welcome image picker, whose
 * image is stored as imageDir/profile.jpg for SplashScreen.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {

    public final PreferencesFragment fragment;
    public final int code;

    public ActivityResultHandler(PreferencesFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (code) {
            case 1: {
                // A cancelled pick or a result without a Uri leaves the existing file untouched.
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null
                        || result.getData().getData() == null) {
                    return;
                }
                Context context = fragment.requireContext();
                // getDir creates the directory when it is missing; MODE_PRIVATE keeps it to this
                // app.
                File directory = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);
                // try-with-resources closes both streams even when the copy fails.
                try (InputStream in = context.getContentResolver().openInputStream(result.getData().getData());
                     OutputStream out = new FileOutputStream(new File(directory, "profile.jpg"))) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop; n is the
                    // number of bytes actually read.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // A failed copy is only logged, and the method returns normally.
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}

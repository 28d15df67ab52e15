/*
 * Lets a host receive a window callback and a window title.
 */
package unnamed;

import android.view.Window;

public interface WindowHost {
    void setWindowCallback(Window.Callback callback);
    void setWindowTitle(CharSequence charSequence);
}

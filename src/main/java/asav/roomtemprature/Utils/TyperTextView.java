/*
 * Types its text out one character at a time, reposting a runnable on a handler after a fixed
 * delay.
 */
package asav.roomtemprature.Utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TyperTextView extends AppCompatTextView {

    public CharSequence text;
    /**
     * Characters shown on the next run; text must be non-null before typeRunnable is posted.
     */
    public int position;
    public long characterDelay = 50L;
    public Handler handler = new Handler();

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCharacterDelay(long characterDelay) {
        this.characterDelay = characterDelay;
    }

    // Reveals one more character of the text on each run until the whole text is shown.
    public Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            // For three characters from position 0, the runs show zero to three characters, then
            // position is 4 and reposting stops.
            setText(text.subSequence(0, position++));
            if (position <= text.length()) {
                handler.postDelayed(typeRunnable, characterDelay);
            }
        }
    };
}

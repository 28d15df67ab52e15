package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens with a toolbar below the status bar.
 */
public class BaseActivity extends AppCompatActivity {
}

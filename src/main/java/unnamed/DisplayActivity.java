package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the full-screen activities.
 */
public class DisplayActivity extends AppCompatActivity {
}

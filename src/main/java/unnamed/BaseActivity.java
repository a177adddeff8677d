package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** The AppCompat base of the app's fragment-based screens and of the call screen. */
public class BaseActivity extends AppCompatActivity {
}

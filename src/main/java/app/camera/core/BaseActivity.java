package app.camera.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the camera screen: an AppCompat activity shown without its action bar.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar() is null when the theme has no action bar, so it is checked before
        // hiding.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}

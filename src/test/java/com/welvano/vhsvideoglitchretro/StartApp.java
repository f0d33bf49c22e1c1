/*
 * Drives the launch path under Robolectric's native graphics, so views really draw: the launcher
 * intent builds the login screen, the intent that screen starts builds the camera screen, and that
 * window is saved as a PNG.
 */
package com.welvano.vhsvideoglitchretro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the device would (README: mvn -q test -Dtest=StartApp): the launcher opens
 * LoginActivity, which opens the camera screen; a screenshot of it is saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This must run first: it registers both cameras with their 1280x720 sizes and grants the
        // permissions before either screen is built.
        TestDevice.setUp();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The camera screen is built from the very intent that login started, so it gets whatever
        // extras login put there.
        Intent next = shadowOf(login).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next).setup().get();

        View screen = camera.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/camera-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Camera screen: " + file);
    }
}

/*
 * Asks for camera, microphone and storage permissions and, once all three are granted, opens
 * CameraActivity and finishes. Below Android 6.0 no runtime check is made and the camera screen
 * opens at once. Request code 88888 ties the request in checkPermissions to its answer in
 * onRequestPermissionsResult.
 */
package com.welvano.vhsvideoglitchretro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // No layout is set; this screen only routes to the camera screen.
        checkPermissions();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 88888) {
            // The camera screen opens only once all three permissions are granted.
            boolean granted = grantResults.length > 0;
            // An empty results array, as after an interrupted request, leaves granted false.
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                openCameraActivity();

            } else {
                // On denial the request is repeated right away while the system may still ask;
                // after "don't ask again" it would deny at once and the two would loop.
                for (String permission : permissions) {
                    if (shouldShowRequestPermissionRationale(permission)) {
                        checkPermissions();
                        break;
                    }
                }
                Toast.makeText(LoginActivity.this, "Permission not granted.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When any permission is missing it asks for all three and returns, since the second test
     * matches the first; the answer arrives later in onRequestPermissionsResult.
     */
    public final void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 88888);
            }

            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        openCameraActivity();
    }


    public void openCameraActivity() {

        Intent homeIntent = new Intent(LoginActivity.this, CameraActivity.class);
        // CLEAR_TOP with finish leaves CameraActivity as the top screen.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }
}

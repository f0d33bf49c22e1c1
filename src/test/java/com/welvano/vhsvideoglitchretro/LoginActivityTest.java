/*
 * Tests the permission gate in LoginActivity: with the permissions granted it starts
 * CameraActivity and finishes; otherwise it asks for three permissions and acts on the answers
 * from the system's permission screen.
 */
package com.welvano.vhsvideoglitchretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void grantedPermissionsOpenTheCameraScreen() {
        // Prepares the test device so that the check at start finds the permissions granted.
        TestDevice.setUp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void denialShowsTheToastAndAsksAgain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(login);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // The request uses code 88888 and names three permissions.
        assertEquals(88888, asked.requestCode);
        assertEquals(3, asked.requestedPermissions.length);

        // The system's permission screen answers "deny" for all three, and may ask again.
        for (String permission : asked.requestedPermissions) {
            // Marking each permission as able to show a rationale makes the denial one that can be
            // asked again.
            shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // With all three denied, a toast appears, a new permission request starts and the screen
        // stays open.
        answer(shadow, PackageManager.PERMISSION_DENIED);

        assertEquals("Permission not granted.", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadow.getNextStartedActivityForResult().intent.getAction());
        assertFalse(login.isFinishing());
    }

    @Test
    public void cameraAloneOrANeverAskAgainDenialNeitherOpensNorAsksAgain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(login);
        // Audio and storage are denied with "don't ask again".
        answer(shadow, PackageManager.PERMISSION_GRANTED);

        assertEquals("Permission not granted.", ShadowToast.getTextOfLatestToast());
        // Only the camera is granted and no rationale flag is set, so no further request starts.
        assertNull(shadow.getNextStartedActivityForResult());
        assertFalse(login.isFinishing());
    }

    /**
     * Answers the pending request the way the system screen would: the result intent lists the
     * requested names, with the camera's result first and the other two denied, and comes back as
     * RESULT_OK.
     */
    static void answer(ShadowActivity shadow, int cameraResult) {
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadow.getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{
                        cameraResult, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Feeding the same request intent back routes the result to the activity's permission
        // callback.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }
}

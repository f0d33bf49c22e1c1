/*
 * Tests the camera screen's dialogs: the rewarded-ad prompt that gates recording, with its counter
 * kept in shared preferences, and the exit prompt shown on back press.
 */
package com.welvano.vhsvideoglitchretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraDialogsTest {

    /**
     * Reads the ad counter; -1 means the preference was never written.
     */
    static int adCount(CameraActivity activity) {
        return activity.getSharedPreferences("mypreferences", Context.MODE_PRIVATE).getInt("prefadcount", -1);
    }

    static void click(DialogInterface dialog, int button) {
        // A dialog may be an AndroidX or a framework AlertDialog, and the two share no getButton
        // type, so both casts are handled.
        View view = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        // Idles the main looper so the work posted by the button handler runs before the next
        // assert.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordAsksForTheAdAndTheRewardLetsTheNextStartsRecord() {
        CameraActivity activity = TestDevice.cameraScreen().get();
        View record = activity.findViewById(R.id.record);

        record.performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Declining closes the prompt without recording and leaves the counter at 5.
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        assertFalse(activity.recording);
        assertEquals(5, adCount(activity));

        record.performClick();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting leads to the thanks dialog and resets the counter to 0, still without
        // recording.
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank You !! Now Enjoy the App.",
                ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, adCount(activity));
        assertFalse(activity.recording);
        // The close loaded the next ad.
        assertTrue(activity.rewardedAd.isLoaded());
        click(thanks, DialogInterface.BUTTON_POSITIVE);
        assertFalse(thanks.isShowing());

        record.performClick();
        // No new dialog appears, since the latest is still the thanks dialog; recording starts and
        // the counter rises to 1.
        assertSame(thanks, ShadowDialog.getLatestDialog());
        assertTrue(activity.recording);
        assertEquals("Recording...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, adCount(activity));
    }

    @Test
    public void backAsksToExitAndOnlyYesFinishes() {
        CameraActivity activity = TestDevice.cameraScreen().get();
        // Back opens a confirm dialog: the negative button keeps the activity, and the positive
        // button finishes it.
        activity.onBackPressed();
        DialogInterface dialog = ShadowDialog.getLatestDialog();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}

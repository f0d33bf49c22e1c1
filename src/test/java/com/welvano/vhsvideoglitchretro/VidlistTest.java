/*
 * Tests the saved-videos screen under Robolectric against a MovieEffects folder in external
 * storage. Helpers write small PNG files there as videos with chosen modification times, open the
 * screen with an intent or none and drain the main looper, and fetch a row's view holder by
 * position. The tests check the way in from the camera's storage button, the empty message,
 * newest-first order in three columns, thumbnail loading, the play and share intents, deletion and
 * the way back to the camera.
 */
package com.welvano.vhsvideoglitchretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.videolist.VideoListAdapter;

@RunWith(RobolectricTestRunner.class)
public class VidlistTest {

    static File video(String name, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "MovieEffects");
        // mkdirs returns false once the folder exists; its result is not checked, so repeated
        // calls within a test are fine.
        dir.mkdirs();
        File file = new File(dir, name);
        // An image's bytes, so the thumbnail loader can decode the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time, in milliseconds, sets the list order: a at 1,000,000, c at 2,000,000 and b at
        // 3,000,000 are listed as b, c, a.
        file.setLastModified(modified);
        return file;
    }

    static Vidlist open(Intent intent) {
        Vidlist list = Robolectric.buildActivity(Vidlist.class, intent).setup().get();
        // Runs what setup posted to the main thread, so the list and its rows are in place before
        // a test reads them.
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** The row of a file's position, laid out by the grid. */
    static VideoListAdapter.VideoViewHolder row(Vidlist list, int position) {
        // This gives null for a position the grid has not laid out, so the tests ask only for rows
        // near the top.
        return (VideoListAdapter.VideoViewHolder) list.videoList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void storageButtonListsTheFolderNewestFirstInThreeColumnsOrSaysItIsEmpty() throws Exception {
        CameraActivity camera = TestDevice.cameraScreen().get();
        camera.findViewById(R.id.button_storage).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(Vidlist.class.getName(), intent.getComponent().getClassName());
        assertTrue(camera.isFinishing());

        // Opened before any video is written, so the folder is empty: the message shows and the
        // list is gone.
        Vidlist empty = open(intent);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt1).getVisibility());
        assertEquals(View.GONE, empty.videoList.getVisibility());

        video("a.mp4", 1_000_000L);
        video("b.mp4", 3_000_000L);
        video("c.mp4", 2_000_000L);
        Vidlist list = open(intent);
        assertEquals(View.GONE, list.findViewById(R.id.txt1).getVisibility());
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), ((VideoListAdapter) list.videoAdapter).fileNames);
        assertEquals(3, ((GridLayoutManager) list.videoList.getLayoutManager()).getSpanCount());
        // Position 2 is a.mp4, the oldest. The loop gives its thumbnail up to 200 rounds of 50 ms,
        // about ten seconds, and idles the main looper each round so a result posted back is
        // applied.
        ImageView thumbnail = row(list, 2).thumbnail;
        for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void thumbnailPlaysItsFile() throws Exception {
        File file = video("a.mp4", 1_000_000L);
        Vidlist list = open(null);
        row(list, 0).thumbnail.performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(file), play.getData());
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void shareSendsItsFile() throws Exception {
        File file = video("a.mp4", 1_000_000L);
        Vidlist list = open(null);
        row(list, 0).forwardButton.performClick();
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        File older = video("a.mp4", 1_000_000L);
        File newer = video("b.mp4", 2_000_000L);
        Vidlist list = open(null);
        // Position 1 is a.mp4, the older file, because the newest comes first.
        row(list, 1).deleteButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        VideoListAdapter adapter = (VideoListAdapter) list.videoAdapter;
        assertEquals(Arrays.asList("b.mp4"), adapter.fileNames);
        // folders shrinks in step with fileNames.
        assertEquals(1, adapter.folders.size());
        assertEquals(1, list.videoList.getChildCount());
    }

    @Test
    public void backButtonAndSystemBackReturnToTheCamera() {
        Vidlist list = open(null);
        list.findViewById(R.id.imgback).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        // A fresh screen, since the first one is already finishing.
        list = open(null);
        list.onBackPressed();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}

package app.videolist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Tap on a thumbnail: plays the video file in a player app.
 */
public class ThumbnailClickListener implements View.OnClickListener {
    public VideoListAdapter adapter;
    public String path;

    public ThumbnailClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Data and type are set in one call, because setData alone clears the type and setType
        // alone clears the data.
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
        adapter.context.startActivity(intent);
    }
}

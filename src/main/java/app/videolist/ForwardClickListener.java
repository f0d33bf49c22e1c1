package app.videolist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Tap on share: sends the video file to an app that takes it.
 */
public class ForwardClickListener implements View.OnClickListener {
    public VideoListAdapter adapter;
    public String path;

    public ForwardClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // The adapter supplies the context, so the adapter's context must be set before any tap.
        adapter.context.startActivity(intent);
    }
}

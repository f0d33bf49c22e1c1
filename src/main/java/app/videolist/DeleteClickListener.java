package app.videolist;

import android.view.View;

import java.io.File;

/**
 * Tap on delete: deletes the video file, removes its row from both of the adapter's lists and
 * tells the adapter.
 */
public class DeleteClickListener implements View.OnClickListener {
    public VideoListAdapter adapter;
    public String path;

    public DeleteClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        new File(path).delete();
        for (int i = 0; i < adapter.fileNames.size(); i++) {
            // fileNames and folders are parallel, with index i in both being one row, so the same
            // index is removed from each. Only the first match is removed.
            if (new File(adapter.folders.get(i), adapter.fileNames.get(i)).getAbsolutePath().equals(path)) {
                adapter.fileNames.remove(i);
                adapter.folders.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}

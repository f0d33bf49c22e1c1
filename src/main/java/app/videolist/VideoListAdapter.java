package app.videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvano.vhsvideoglitchretro.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one row per video, where the file name and the folder at the same index together give the
 * file's path.
 */
public class VideoListAdapter extends RecyclerView.Adapter {

    public ArrayList<String> fileNames;

    public Context context;
    public ArrayList<String> folders;


    /**
     * fileNames and folders are parallel lists. folders must hold at least as many entries as
     * fileNames, because the row count comes from fileNames alone.
     */
    public VideoListAdapter(ArrayList<String> fileNames, Context context, ArrayList<String> folders) {
        this.fileNames = fileNames;
        this.context = context;
        this.folders = folders;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appitemvidlist, parent, false);

        return new VideoViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1,
                                 final int position) {
        final VideoViewHolder holder=(VideoViewHolder) holder1;

        // Both lists are read at the same index, so a shorter folders list throws here for the
        // rows past its end.
        String fileName=fileNames.get(position);
        String folder=folders.get(position);

        // The path is built from the folder and file name at this position. Its absolute form is
        // used both as the image source and as the key passed to every click listener.
        final File file = new File(folder + File.separator + fileName);

        // Load the thumbnail through the image loader, which picks a transformation that matches the view's scale type
        Glide.with(context.getApplicationContext()).load(file.getAbsolutePath()).into(holder.thumbnail);

        // Holders are recycled, so every bind replaces all three listeners. This keeps a reused
        // row from acting on the file of an earlier position.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this,file.getAbsolutePath()));
        holder.forwardButton.setOnClickListener(new ForwardClickListener(this,file.getAbsolutePath()));
        holder.thumbnail.setOnClickListener(new ThumbnailClickListener(this,file.getAbsolutePath()));

    }


    // inner class to hold a reference to each item of RecyclerView
    public class VideoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public ImageView thumbnail, deleteButton,forwardButton;

        public VideoViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            thumbnail = (ImageView) itemLayoutView.findViewById(R.id.img1);
            deleteButton=(ImageView)itemLayoutView.findViewById(R.id.imgdelete);
            forwardButton=(ImageView)itemLayoutView.findViewById(R.id.imgforward);

        }

        @Override
        public void onClick(View v) {

        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Only fileNames decides the row count, so folders has to be kept at least as long.
        return fileNames.size();
    }





}

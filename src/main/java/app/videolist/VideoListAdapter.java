package app.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import c.a.a.a.a_2;

import c.b.a.q.g.b_2;

import com.welvano.vhsvideoglitchretro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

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
        new HashSet<>();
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

        VideoViewHolder vh = new VideoViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1,
                                 final int position) {
        final VideoViewHolder holder=(VideoViewHolder) holder1;

        // Both lists are read at the same index, so a shorter folders list throws here for the
        // rows past its end.
        String fn=fileNames.get(position);
        String fo=folders.get(position);

        // The path is built from the folder and file name at this position. Its absolute form is
        // used both as the image source and as the key passed to every click listener.
        final File file = new File(
                a_2.d(a_2.f(
                        fo), File.separator,fn));

        // Load the thumbnail through the image loader, picking a transformation that matches the view's scale type
        c.b.a.i requestManager = c.b.a.c_2.d(context.getApplicationContext());
        // The load cannot go on without a request manager, so a null result throws straight away.
        if (requestManager == null) {
            throw null;
        }
        c.b.a.h request = new c.b.a.h(requestManager.a, requestManager, Drawable.class, requestManager.b_4);
        request.i_2 = file.getAbsolutePath();
        request.k = true;
        ImageView target = holder.thumbnail;
        c.b.a.s.i.a();
        a.a.b.a.a_2.i(target, "Argument must not be null");
        c.b.a.q.d options = request.g;
        // The scale type is only consulted when this condition holds. Otherwise the request keeps
        // its current options.
        if (!c.b.a.q.d.f(options.b, 2048) && options.o && target.getScaleType() != null) {
            c.b.a.q.d copy;
            c.b.a.m.p.b.j strategy;
            c.b.a.m.p.b.h transformation;
            switch (target.getScaleType()) {
                case CENTER_CROP:
                    options = options.clone().g(c.b.a.m.p.b.j.b, new c.b.a.m.p.b.g());
                    break;
                case CENTER_INSIDE:
                    copy = options.clone();
                    strategy = c.b.a.m.p.b.j.c_4;
                    transformation = new c.b.a.m.p.b.h();
                    options = copy.g(strategy, transformation);
                    options.z = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    options = options.clone().g(c.b.a.m.p.b.j.a, new c.b.a.m.p.b.o());
                    options.z = true;
                    break;
                // FIT_XY uses the same strategy and transformation as CENTER_INSIDE. Scale types
                // not listed leave the options as they were.
                case FIT_XY:
                    copy = options.clone();
                    strategy = c.b.a.m.p.b.j.c_4;
                    transformation = new c.b.a.m.p.b.h();
                    options = copy.g(strategy, transformation);
                    options.z = true;
                    break;
                default:
                    break;
            }
        }
        c.b.a.e loaderContext = request.f_3;
        Class resourceClass = request.d;
        if (loaderContext.c == null) {
            throw null;
        }
        c.b.a.q.g.d viewTarget;
        // Bitmap resources get one kind of view target and any Drawable subtype gets the other.
        // Any other resource class throws instead of loading.
        if (Bitmap.class.equals(resourceClass)) {
            viewTarget = new b_2(target);
        } else {
            if (!Drawable.class.isAssignableFrom(resourceClass)) {
                throw new IllegalArgumentException("Unhandled class: " + resourceClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            viewTarget = new c.b.a.q.g.c_2(target);
        }
        request.c(viewTarget, null, options);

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

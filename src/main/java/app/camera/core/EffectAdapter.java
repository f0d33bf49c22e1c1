package app.camera.core;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvano.vhsvideoglitchretro.R;

import java.util.List;

/**
 * The effect picker: one icon a row; a tap sends the local broadcast "custom-message" with the
 * row's position as "apptype".
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.IconHolder> {
    public List<Integer> iconIds;
    public Context context;

    public EffectAdapter(List<Integer> iconIds, Context context) {
        this.iconIds = iconIds;
        this.context = context;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView attaches rows itself.
        // The layout's root must be an ImageView, because IconHolder casts it.
        return new IconHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effectitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final IconHolder holder, int position) {
        holder.icon.setImageResource(iconIds.get(position));
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("custom-message");
                // The position is read at tap time and not captured at bind, so it stays right
                // after rows move. It is NO_POSITION (-1) while the row is being removed.
                intent.putExtra("apptype", holder.getAdapterPosition());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconIds.size();
    }

    /**
     * A row: just the icon.
     */
    public static class IconHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public IconHolder(View view) {
            super(view);
            icon = (ImageView) view;
        }
    }
}

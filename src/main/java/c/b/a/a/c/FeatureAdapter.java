/*
 * Renders FeatureItem tiles, each with its title, icon and background colour. A tap on a tile
 * passes that item to the OnFeatureClickListener. The list is held by reference, so changes made
 * to it show only after the adapter is notified.
 */
package c.b.a.a.c;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.b.a.a.d.FeatureItem;

import com.ixreren.kit.astrinomkit.R;

import java.util.List;

/**
 * Shows the home tiles and hands the tapped one to the listener.
 */
public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.TileHolder> {
    public interface OnFeatureClickListener {
        void onFeatureClick(FeatureItem item);
    }

    public final List<FeatureItem> items;
    public final OnFeatureClickListener listener;

    public FeatureAdapter(List<FeatureItem> items, OnFeatureClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        FeatureItem item = items.get(position);
        holder.title.setText(item.title);
        holder.icon.setImageResource(item.icon);
        // color is a resource id passed to setBackgroundResource, not an ARGB value.
        holder.itemView.setBackgroundResource(item.color);
        // The lambda captures the item rather than the position, so the listener gets the item
        // that was bound when the tap happens.
        holder.itemView.setOnClickListener(v -> listener.onFeatureClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TileHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public TileHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.featureIcon);
            title = view.findViewById(R.id.featureTitle);
        }
    }
}

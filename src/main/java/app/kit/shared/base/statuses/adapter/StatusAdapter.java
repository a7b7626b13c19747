/*
 * Binds a list of status files to grid cells whose thumbnails Glide loads. Tapping a thumbnail
 * passes the path to open, which picks the video player or the image viewer by file extension.
 * Tapping Save copies the file with save. The owner fills the public statuses list and sets
 * listener before any Save tap, because save calls the listener after every copy that does not
 * throw. open is static, so other lists such as the recents rows reuse the same routing.
 */
package app.kit.shared.base.statuses.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixreren.kit.astrinomkit.R;
import com.ixreren.kit.astrinomkit.whatsapp.image.ImageViewActivity;
import com.ixreren.kit.astrinomkit.whatsapp.video.VideoActivity;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid cells of status files: a thumbnail that opens the file, and a Save button.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {
    public final Context context;
    /**
     * The adapter reads this list directly on every bind and count, so after changing it the owner
     * must notify the adapter itself.
     */
    public final ArrayList<File> statuses = new ArrayList<>();
    public StatusAdapterListener listener;

    public StatusAdapter(Context context) {
        this.context = context;
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusHolder(LayoutInflater.from(context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        File file = statuses.get(position);
        Glide.with(context).load(file).into(holder.thumbnail);
        // Every bind sets fresh click listeners, so a recycled holder never keeps the handlers of
        // the file it showed before.
        holder.thumbnail.setOnClickListener(v -> open(context, file.getPath()));
        holder.save.setOnClickListener(v -> save(file));
    }

    /**
     * Opens a video (.mp4) in the video player, any other file in the image viewer.
     */
    public static void open(Context context, String path) {
        // Only the .mp4 extension, in any letter case, counts as video: "CLIP.MP4" goes to
        // VideoActivity, while "a.jpg" or "a.gif" goes to ImageViewActivity.
        boolean video = path.toLowerCase().endsWith(".mp4");
        Intent intent = new Intent(context, video ? VideoActivity.class : ImageViewActivity.class);
        // The two screens read the path under different extra keys: "path" for video and "image"
        // for images.
        context.startActivity(intent.putExtra(video ? "path" : "image", path));
    }

    /**
     * Copies the file into the folder that the Saved tab lists.
     */
    public void save(File file) {
        // The base folder comes from the "directory" prefs that SettingsActivity writes, and files
        // go into its "WhatsApp Status" subfolder.
        String dir = context.getSharedPreferences("directory", Context.MODE_PRIVATE)
                .getString("path", Environment.getExternalStorageDirectory().toString() + "/Status Saver");
        File folder = new File(dir + "/WhatsApp Status/");
        try {
            // A file whose parent already is the target folder is not copied onto itself, but the
            // toast and the listener call still run.
            if (!folder.equals(file.getParentFile())) {
                FileUtils.copyFileToDirectory(file, folder);
            }
            Toast.makeText(context, "Saved to " + folder, Toast.LENGTH_SHORT).show();
            // Tells the owner that the saved folder's contents changed, so it can reload its
            // lists.
            listener.onStatusesChanged();
        } catch (IOException e) {
            Toast.makeText(context, "Could not save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    public static class StatusHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final Button save;

        public StatusHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            save = view.findViewById(R.id.saveButton);
        }
    }
}

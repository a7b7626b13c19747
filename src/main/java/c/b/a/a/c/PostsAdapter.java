/*
 * Binds Post rows, showing the link text and a Glide thumbnail of the saved file. A tap opens the
 * saved file through StatusAdapter.open, so .mp4 posts go to the video player and all others to
 * the image viewer. The adapter also controls a placeholder layout: getItemCount hides it as soon
 * as the list is non-empty. The list is shared by reference with the caller.
 */
package c.b.a.a.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.b.a.a.d.Post;

import app.kit.shared.base.statuses.adapter.StatusAdapter;

import com.bumptech.glide.Glide;
import com.ixreren.kit.astrinomkit.R;

import java.util.List;

/**
 * Rows of recent posts: the saved file's thumbnail and the post link. A tap opens the saved file.
 */
public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.PostHolder> {
    public final List<Post> posts;
    public final Context context;
    public final LinearLayout defaultLayout;

    // recents: the rows come from the recents table (the only kind of list this adapter shows)
    public PostsAdapter(List<Post> posts, Context context, boolean recents, LinearLayout defaultLayout) {
        this.posts = posts;
        this.context = context;
        this.defaultLayout = defaultLayout;
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        Post post = posts.get(position);
        holder.link.setText(post.link);
        // post.path is a local file path, so Glide loads the file that RepostActivity.savePost
        // wrote.
        Glide.with(context).load(post.path).into(holder.thumbnail);
        holder.itemView.setOnClickListener(v -> StatusAdapter.open(context, post.path));
    }

    @Override
    public int getItemCount() {
        // The default layout gives way once there are rows.
        if (!posts.isEmpty()) {
            // Visibility is only ever set to GONE here and never back to VISIBLE, so a list that
            // empties later leaves the layout hidden.
            defaultLayout.setVisibility(View.GONE);
        }
        return posts.size();
    }

    public static class PostHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView link;

        public PostHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.postThumbnail);
            link = view.findViewById(R.id.postLink);
        }
    }
}

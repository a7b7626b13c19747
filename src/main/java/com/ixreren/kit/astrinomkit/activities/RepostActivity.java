/*
 * Validates an Instagram post link. Then, on an io thread, it fetches the post's JSON, downloads
 * the media into the save folder and inserts a Post into PostsDatabase; the result toast appears
 * back on the main thread. The link can arrive as a "url" extra and is prefilled into the field.
 * openRecents opens RecentsActivity with type "instagram" to list the recorded posts. savePost is
 * static and takes its folder and dao as arguments, so it does no UI work.
 */
package com.ixreren.kit.astrinomkit.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.b.a.a.d.Post;
import c.b.a.a.e.PostsDao;

import com.ixreren.kit.astrinomkit.R;
import com.ixreren.kit.astrinomkit.room.PostsDatabase;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Downloads the video or image of an Instagram post into the save folder and records it as a
 * recent post.
 */
public class RepostActivity extends AppCompatActivity {
    // The first path segment of a post link: /p/<code>/, /reel/<code>/ or /tv/<code>/
    public static final List<String> POST_KINDS = Arrays.asList("p", "reel", "tv");

    public EditText linkField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repost);
        linkField = findViewById(R.id.linkField);
        // Set when another screen forwards a shared link; absent on a plain launch.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            linkField.setText(url);
        }
    }

    public void download(View view) {
        String link = linkField.getText().toString().trim();
        List<String> segments = Uri.parse(link).getPathSegments();
        if (link.isEmpty() || segments.size() < 2 || !POST_KINDS.contains(segments.get(0))) {
            Toast.makeText(this, "Please enter a valid Instagram post link", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the same prefs key that SettingsActivity writes; when nothing is stored, the
        // default is the Demo Toolbox folder on external storage.
        File folder = new File(getSharedPreferences("directory", MODE_PRIVATE)
                .getString("path", Environment.getExternalStorageDirectory().toString() + "/Demo Toolbox/"));
        // Obtained on the main thread but used only inside the callable.
        PostsDao dao = PostsDatabase.getInstance(this).postsDao();
        Single.fromCallable(() -> savePost(link, segments.get(1), folder, dao))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> Toast.makeText(this, "Saved to " + path, Toast.LENGTH_LONG).show(),
                        error -> Toast.makeText(this, "Could not download this post", Toast.LENGTH_SHORT).show());
    }

    /**
     * Reads the post's JSON at <link>?__a=1, saves its video or image as <code>.mp4 or <code>.jpg
     * and records the post.
     */
    public static String savePost(String link, String code, File folder, PostsDao dao) throws Exception {
        String json = IOUtils.toString(new URL(link.split("\\?")[0] + "?__a=1"), StandardCharsets.UTF_8);
        JSONObject media = new JSONObject(json).getJSONObject("graphql").getJSONObject("shortcode_media");
        boolean video = media.getBoolean("is_video");
        // The file name is the shortcode plus an extension, so downloading the same post again
        // overwrites the file and inserts another row.
        File file = new File(folder, code + (video ? ".mp4" : ".jpg"));
        FileUtils.copyURLToFile(new URL(media.getString(video ? "video_url" : "display_url")), file);
        Post post = new Post();
        // The link is stored as entered, query string included.
        post.link = link;
        post.path = file.getPath();
        // The row is written only after the download succeeds, so a failed download records
        // nothing.
        dao.insert(post);
        return post.path;
    }

    public void openRecents(View view) {
        startActivity(new Intent(this, RecentsActivity.class).putExtra("type", "instagram"));
    }
}

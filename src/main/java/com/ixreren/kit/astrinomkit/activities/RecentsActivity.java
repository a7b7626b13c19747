/*
 * Shows saved recent posts when the launching intent's "type" extra is "instagram", and finishes
 * at once for any other type. It applies the saved night mode and sets up a vertical list with
 * dividers. It then reads every row of posts_recents through PostsQuery on an io thread and
 * delivers the rows on the main thread. Rows are inserted at the front of the list the adapter
 * holds, which reverses the query order. The empty-state layout is shown when no rows come back.
 */
package com.ixreren.kit.astrinomkit.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import c.b.a.a.c.PostsAdapter;
import c.b.a.a.d.Post;
import c.b.a.a.e.PostsDao;
import c.b.a.a.e.PostsQuery;

import com.ixreren.kit.astrinomkit.R;
import com.ixreren.kit.astrinomkit.room.PostsDatabase;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecentsActivity extends AppCompatActivity {

    /**
     * Empty-state view; it is also handed to the adapter, and made visible here when the query
     * returns no rows.
     */
    public LinearLayout defaultLayout;
    public RecyclerView recyclerView;
    public PostsAdapter adapter;
    /**
     * Created only on the "instagram" path; the adapter is given this list before any rows arrive.
     */
    public ArrayList<Post> posts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = getSharedPreferences("theme", MODE_PRIVATE);
        int i = prefs.getInt("mode", 2);
        switch (i) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recents);
        Intent intent = getIntent();
        // Selects which list to load; only "instagram" is handled by the switch below.
        String type = intent.getStringExtra("type");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was just set as the support action bar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        defaultLayout = findViewById(R.id.default_layout);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        switch (type) {
            case "instagram":
                posts = new ArrayList<>();
                adapter = new PostsAdapter(posts, this, true, defaultLayout);
                recyclerView.setAdapter(adapter);

                PostsDao dao = (PostsDao) PostsDatabase.getInstance(this).postsDao();
                // reuses a pooled query object if one is free, otherwise creates a new one
                // ceilingEntry(0) picks the entry with the smallest key of at least 0.
                // Removing it while holding the lock means two callers cannot take the
                // same object.
                // Both paths set the same SQL and field values, so the query behaves the same
                // whichever path built it.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM posts_recents", 0);
                // PostsQuery is the Callable passed to fromCallable, so the DAO query runs only
                // when the Single is subscribed.
                PostsQuery request = new PostsQuery(dao, query);
                // subscribeOn moves the database read onto the io scheduler, and observeOn returns
                // the result to the main thread, where the views and the adapter can be touched.
                Single.fromCallable(request).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Post>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<Post> posts) {
                        if (posts.isEmpty()) {
                            defaultLayout.setVisibility(View.VISIBLE);
                        }
                        for (Post post : posts) {
                            // Inserting each row at index 0 reverses the order: rows A, B, C
                            // arrive and end up listed as C, B, A, so the last row returned
                            // appears first.
                            RecentsActivity.this.posts.add(0, post);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // On an error the list stays empty and the empty-state layout is not shown.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
                break;
            default:
                // Any other type closes the screen right after the layout has been set up.
                finish();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

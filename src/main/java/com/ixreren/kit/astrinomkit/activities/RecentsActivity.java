package com.ixreren.kit.astrinomkit.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.h;
import b.b.k.j;
import b.t.d.k;
import b.t.d.l;
import b.u.g_2;

import c.b.a.a.c.PostsAdapter;
import c.b.a.a.d.Post;
import c.b.a.a.e.PostsDao;
import c.b.a.a.e.PostsQuery;

import com.ixreren.kit.astrinomkit.R;
import com.ixreren.kit.astrinomkit.room.PostsDatabase;

import e.b.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lists saved recent posts. The "type" extra chooses which source is shown.
 */
public class RecentsActivity extends h {

    public LinearLayout defaultLayout;
    public RecyclerView recyclerView;
    public PostsAdapter adapter;
    public ArrayList<Post> posts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same theme mapping as MainActivity: a stored 0, 1 or 2 becomes 1, 2 or -1, with 2 as the
        // default.
        SharedPreferences prefs = getSharedPreferences("theme", MODE_PRIVATE);
        int i = prefs.getInt("mode", 2);
        switch (i) {
            case 0:
                j.p(1);
                break;
            case 1:
                j.p(2);
                break;
            case 2:
                j.p(-1);
                break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recents);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        Toolbar toolbar = findViewById(R.id.toolbar);
        G(toolbar);
        B().n(true);
        B().o(true);

        defaultLayout = findViewById(R.id.default_layout);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
        layoutManager.A1(1);
        recyclerView.addItemDecoration(new l(this, 1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new k());

        // Only "instagram" is handled, and any other value closes the screen straight away.
        switch (type) {
            case "instagram":
                posts = new ArrayList<>();
                // The adapter is attached while the list is still empty. Rows are added later in
                // the result callback.
                adapter = new PostsAdapter(posts, this, true, defaultLayout);
                recyclerView.setAdapter(adapter);

                PostsDao dao = (PostsDao) PostsDatabase.getInstance(this).postsDao();
                TreeMap<Integer, g_2> pool = g_2.j;
                g_2 query;
                // reuses a pooled query object if one is free, otherwise creates a new one
                acquire:
                {
                    synchronized (pool) {
                        // ceilingEntry(0) picks the entry with the smallest key of at least 0.
                        // Removing it while holding the lock means two callers cannot take the
                        // same object.
                        Map.Entry<Integer, g_2> entry = g_2.j.ceilingEntry(0);
                        if (entry != null) {
                            g_2.j.remove(entry.getKey());
                            query = entry.getValue();
                            query.b = "SELECT * FROM posts_recents";
                            query.i = 0;
                            break acquire;
                        }
                    }
                    // Both paths set the same SQL and field values, so the query behaves the same
                    // whichever path built it.
                    query = new g_2(0);
                    query.b = "SELECT * FROM posts_recents";
                    query.i = 0;
                }
                PostsQuery request = new PostsQuery(dao, query);
                e.b.j.b.b_2.a(request, "callable is null");
                e.b.j.c.b.a_2 fromCallable = new e.b.j.c.b.a_2<>(request);
                e.b.c_2 subscribeScheduler = e.b.k.a_2.a;
                e.b.j.b.b_2.a(subscribeScheduler, "scheduler is null");
                e.b.j.c.b.c_2 subscribed = new e.b.j.c.b.c_2<>(fromCallable, subscribeScheduler);
                e.b.c_2 observeScheduler = e.b.f.a.a_2.a();
                e.b.j.b.b_2.a(observeScheduler, "scheduler is null");
                new e.b.j.c.b.b_2<>(subscribed, observeScheduler).a(new e_2<List<Post>>() {

                    @Override
                    public void b(e.b.g.b_2 d) {
                    }

                    @Override
                    public void c(List<Post> posts) {
                        // An empty table shows defaultLayout, and the list stays empty.
                        if (posts.isEmpty()) {
                            defaultLayout.setVisibility(View.VISIBLE);
                        }
                        for (Post post : posts) {
                            // Each row is inserted at index 0, which reverses the order: rows A,
                            // B, C are displayed as C, B, A.
                            RecentsActivity.this.posts.add(0, post);
                        }
                        adapter.a.b();
                    }

                    @Override
                    public void a(Throwable e) {

                    }
                });
                break;
            default:
                finish();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean E() {
        onBackPressed();
        return super.E();
    }
}

/*
 * Room database holding the single posts_recents table. getInstance builds it lazily, as one
 * shared instance per process, on the application context. synchronized stops two threads from
 * each building an instance. instance is public, and tests set it back to null after closing the
 * database.
 */
package com.ixreren.kit.astrinomkit.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import c.b.a.a.d.Post;
import c.b.a.a.e.PostsDao;

@Database(entities = {Post.class}, version = 1, exportSchema = false)
public abstract class PostsDatabase extends RoomDatabase {
    public static PostsDatabase instance;

    public static synchronized PostsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), PostsDatabase.class, "posts.db").build();
        }
        return instance;
    }

    public abstract PostsDao postsDao();
}

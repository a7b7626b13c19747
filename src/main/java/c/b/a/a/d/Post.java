/*
 * Room entity for the posts_recents table; SQLite assigns id on insert, so a new Post left at 0
 * gets a fresh key.
 */
package c.b.a.a.d;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A downloaded post, as a row of posts_recents: its link and the path of the saved file.
 */
@Entity(tableName = "posts_recents")
public class Post {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String link;
    public String path;
}

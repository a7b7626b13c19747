/*
 * Room data access for posts: insert adds one row, and getPosts runs whatever SQL query the caller
 * builds and maps the rows to Post.
 */
package c.b.a.a.e;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import c.b.a.a.d.Post;

import java.util.List;

@Dao
public interface PostsDao {
    @Insert
    void insert(Post post);

    @RawQuery
    List<Post> getPosts(SupportSQLiteQuery query);
}

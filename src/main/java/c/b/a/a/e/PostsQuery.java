/*
 * Wraps a PostsDao and a prepared RoomSQLiteQuery as a Callable, so the query runs on whichever
 * thread calls call(), such as an RxJava io scheduler. Each call runs the same query again.
 */
package c.b.a.a.e;

import androidx.room.RoomSQLiteQuery;

import c.b.a.a.d.Post;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a query for posts through the dao, off the main thread.
 */
public class PostsQuery implements Callable<List<Post>> {
    public final PostsDao dao;
    public final RoomSQLiteQuery query;

    public PostsQuery(PostsDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<Post> call() {
        return dao.getPosts(query);
    }
}

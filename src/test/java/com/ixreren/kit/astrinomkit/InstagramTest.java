/*
 * Drives RepostActivity, RecentsActivity, HDPictureActivity and SharePrint against a local HTTP
 * server that InstagramStandIn starts over a temp folder holding post1.jpg, someone.jpg and
 * reel1.mp4. Each test gets a fresh server and, because stopStandIn closes the database and clears
 * PostsDatabase.instance, a fresh database. RecordingPrintManager replaces PrintManager, so
 * printing only stores the job name in a static field.
 */
package com.ixreren.kit.astrinomkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;

import com.ixreren.kit.astrinomkit.activities.HDPictureActivity;
import com.ixreren.kit.astrinomkit.activities.RecentsActivity;
import com.ixreren.kit.astrinomkit.activities.RepostActivity;
import com.ixreren.kit.astrinomkit.activities.SharePrint;
import com.ixreren.kit.astrinomkit.room.PostsDatabase;
import com.ixreren.kit.astrinomkit.whatsapp.video.VideoActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import standin.InstagramStandIn;

/**
 * The Instagram tools against the stand-in server, which serves a folder that each test fills.
 */
@Config(shadows = InstagramTest.RecordingPrintManager.class)
public class InstagramTest extends AppTest {
    HttpServer server;
    String base;
    /**
     * Bytes of a bundled PNG, written out as post1.jpg and someone.jpg and later compared with the
     * downloaded copy.
     */
    byte[] picture;

    /** The print service: records the job that it is handed. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static, so a value survives from one test to the next; postIsPrintedOnceLoaded sets it
         * to null before it checks.
         */
        static String jobName;

        @Implementation
        public PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobName = name;
            // Returns no job; SharePrint ignores the result of print.
            return null;
        }
    }

    @Before
    public void startStandIn() throws Exception {
        Path folder = Files.createTempDirectory("instagram");
        picture = Files.readAllBytes(Path.of("src/main/res/mipmap/cricket.png"));
        Files.write(folder.resolve("post1.jpg"), picture);
        Files.write(folder.resolve("someone.jpg"), picture);
        // "a video" is 7 bytes, which is the downloaded length the reel check waits for.
        Files.write(folder.resolve("reel1.mp4"), "a video".getBytes());
        server = InstagramStandIn.start(folder.toFile(), 0);
        // Every link in these tests is built on this base, so paths like /p/post1/ reach the local
        // server instead of Instagram.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopStandIn() {
        server.stop(0);
        // Without the close and the reset to null, the next test's getInstance would return this
        // closed database.
        PostsDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        PostsDatabase.instance = null;
    }

    @Test
    public void postsAreDownloadedAndListedAsRecents() throws Exception {
        // The query string must be kept in the stored link but dropped from the JSON request.
        Intent shared = new Intent().putExtra("url", base + "/p/post1/?igshid=x");
        RepostActivity activity = Robolectric.buildActivity(RepostActivity.class, shared).setup().get();
        activity.download(null);
        File folder = new File(Environment.getExternalStorageDirectory(), "Demo Toolbox");
        // download returns at once, and the toast appears only after the io work and its
        // main-looper callback, which waitFor drives.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // new File drops the trailing slash of the default "/Demo Toolbox/" path, so both sides
        // produce the same string.
        assertEquals("Saved to " + new File(folder, "post1.jpg"), ShadowToast.getTextOfLatestToast());
        assertTrue(java.util.Arrays.equals(picture, Files.readAllBytes(new File(folder, "post1.jpg").toPath())));
        activity.linkField.setText(base + "/reel/reel1/");
        activity.download(null);
        // The second download's toast is not waited for, so the test waits on the file length
        // instead.
        waitFor(() -> new File(folder, "reel1.mp4").length() == 7);

        activity.openRecents(null);
        // Under Robolectric, openRecents only records the intent it starts; building
        // RecentsActivity from that intent carries the "instagram" type across.
        RecentsActivity recents = Robolectric.buildActivity(RecentsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> recents.posts.size() == 2);
        // The newest post is expected to come first.
        assertEquals(base + "/reel/reel1/", recents.posts.get(0).link);
        assertEquals(base + "/p/post1/?igshid=x", recents.posts.get(1).link);
        // Lets the list lay out its rows, which runs PostsAdapter.getItemCount and hides the
        // default layout.
        shadowOf(recents.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, recents.defaultLayout.getVisibility());
        // Row 0 is the reel, so StatusAdapter.open sees .mp4 and starts VideoActivity with the
        // "path" extra.
        recents.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(recents).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(new File(folder, "reel1.mp4").getPath(), opened.getStringExtra("path"));
        recents.onSupportNavigateUp();
        assertTrue(recents.isFinishing());
    }

    @Test
    public void badLinksSaySoAndRecordNothing() throws Exception {
        RepostActivity activity = Robolectric.buildActivity(RepostActivity.class).setup().get();
        // "" has no path segments and "/someone/" has only one, so both fail validation on the
        // calling thread and the toast can be read right away.
        String[] links = {"", base + "/someone/"};
        for (String link : links) {
            activity.linkField.setText(link);
            activity.download(null);
            assertEquals("Please enter a valid Instagram post link", ShadowToast.getTextOfLatestToast());
        }
        // Passes validation, but no file named missing was written to the served folder, so
        // savePost throws before dao.insert.
        activity.linkField.setText(base + "/p/missing/");
        activity.download(null);
        waitFor(() -> "Could not download this post".equals(ShadowToast.getTextOfLatestToast()));
        activity.openRecents(null);
        RecentsActivity recents = Robolectric.buildActivity(RecentsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Nothing was recorded, so the default layout is expected to stay visible.
        waitFor(() -> recents.defaultLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void recentsOfAnotherTypeClose() {
        Intent other = new Intent().putExtra("type", "facebook");
        // A type other than "instagram" is expected to make RecentsActivity finish during setup.
        assertTrue(Robolectric.buildActivity(RecentsActivity.class, other).setup().get().isFinishing());
    }

    @Test
    public void profilePictureIsShown() throws Exception {
        HDPictureActivity activity = Robolectric.buildActivity(HDPictureActivity.class).setup().get();
        // An empty field is rejected before any network call.
        activity.viewPicture(null);
        assertEquals("Please enter a user name or profile link", ShadowToast.getTextOfLatestToast());
        // Contains a slash, so it is fetched as typed; nothing named nobody was written to the
        // folder, so the request fails.
        activity.profileField.setText(base + "/nobody/");
        activity.viewPicture(null);
        waitFor(() -> "Could not load this profile".equals(ShadowToast.getTextOfLatestToast()));
        activity.profileField.setText(base + "/someone/");
        activity.viewPicture(null);
        // Glide sets the drawable asynchronously, so this check waits as well.
        waitFor(() -> activity.profilePicture.getDrawable() != null);
    }

    @Test
    public void postIsPrintedOnceLoaded() {
        SharePrint activity = Robolectric.buildActivity(SharePrint.class).setup().get();
        activity.printPost(null);
        assertEquals("Please enter a post link", ShadowToast.getTextOfLatestToast());
        // Clears any name left behind by an earlier test.
        RecordingPrintManager.jobName = null;
        activity.postField.setText(base + "/p/post1/");
        activity.printPost(null);
        assertEquals(base + "/p/post1/", shadowOf(activity.printView).getLastLoadedUrl());
        // Loading the page alone must not print.
        assertEquals(null, RecordingPrintManager.jobName);
        // The test calls onPageFinished itself to simulate the page load completing.
        shadowOf(activity.printView).getWebViewClient().onPageFinished(activity.printView, base + "/p/post1/");
        // The path /p/post1/ gives the last segment post1.
        assertEquals("Instagram post post1", RecordingPrintManager.jobName);
    }
}

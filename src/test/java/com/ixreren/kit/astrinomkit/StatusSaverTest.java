/*
 * Drives the status saver's HomeActivity against files written into the WhatsApp statuses folder
 * of Robolectric's external storage. The static helpers are shared with OtherScreensTest: status
 * writes a file with a chosen modified time, start grants write permission and launches
 * HomeActivity, and showTab picks a bottom navigation tab and checks the adapter's list. The tests
 * cover which files each tab shows and in what order, saving, the image and video viewers, the
 * help dialog on an empty list, and the dialog after a refused permission.
 */
package com.ixreren.kit.astrinomkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixreren.kit.astrinomkit.whatsapp.home.HomeActivity;
import com.ixreren.kit.astrinomkit.whatsapp.image.ImageViewActivity;
import com.ixreren.kit.astrinomkit.whatsapp.video.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class StatusSaverTest extends AppTest {
    /**
     * The file's contents are its own name, so a later read can tell which file ended up where.
     * The modified time, in milliseconds, is what the tabs sort by.
     */
    static File status(String name, long modified) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(modified);
        return file;
    }

    static HomeActivity start() {
        // Granting before the activity is built means HomeActivity finds the permission already
        // held. refusedPermissionAsksToAllowOrClose builds without it to see the request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static void showTab(HomeActivity activity, int id, List<File> expected) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(id);
        // The condition uses List.equals, so order and count must match exactly, not just the set
        // of files.
        waitFor(() -> activity.statusAdapter.statuses.equals(expected));
        // The extra idle lets the rows finish binding after the list matches, so views such as
        // R.id.thumbnail exist for clicks.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tabsListTheirFilesNewestFirstAndSaveKeepsOne() throws Exception {
        // Times rise from a.jpg to notes.txt, which fixes the expected newest-first order below.
        File oldImage = status("a.jpg", 1_000_000);
        File video = status("b.mp4", 2_000_000);
        File newImage = status("c.PNG", 3_000_000);
        File other = status("notes.txt", 4_000_000);
        HomeActivity activity = start();
        // The first tab shows images only: c.PNG (3_000_000) comes before a.jpg (1_000_000). The
        // upper-case extension still counts as an image, and b.mp4 and notes.txt are left out.
        waitFor(() -> activity.statusAdapter.statuses.equals(Arrays.asList(newImage, oldImage)));
        showTab(activity, R.id.navigation_video, Arrays.asList(video));

        activity.statusAdapter.save(video);
        // The copy lands under "Status Saver/WhatsApp Status" at the external storage root.
        File saved = new File(Environment.getExternalStorageDirectory(), "Status Saver/WhatsApp Status/b.mp4");
        assertTrue(saved.isFile());
        showTab(activity, R.id.navigation_saved, Arrays.asList(saved));
        activity.statusAdapter.save(saved); // already there: not copied onto itself
        // The bytes still read "b.mp4", so saving a file onto its own path did not empty it.
        assertEquals("b.mp4", new String(Files.readAllBytes(saved.toPath())));

        // Moving notes.txt into the saved folder shows that the saved tab also lists files that
        // are neither images nor videos, with notes.txt placed first.
        other.renameTo(new File(saved.getParentFile(), "notes.txt"));
        showTab(activity, R.id.navigation_saved, Arrays.asList(new File(saved.getParentFile(), "notes.txt"), saved));
    }

    @Test
    public void tappedStatusOpensInItsViewer() throws Exception {
        File image = status("a.jpg", 1_000_000);
        File video = status("b.mp4", 2_000_000);
        HomeActivity activity = start();
        // With one image and one video, the image tab has a single row, so there is only one
        // thumbnail to click.
        waitFor(() -> activity.statusAdapter.statuses.size() == 1);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.thumbnail).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image.getPath(), viewer.getStringExtra("image"));

        // Building from the captured intent hands the viewer the same "image" extra.
        ImageViewActivity imageView = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        float[] steps = {1.5f, 8f, 0.0001f};
        // Scale factors multiply and the result is clamped to 0.1–10. 1.5 stays 1.5; 1.5 × 8 = 12
        // is capped at 10; 10 × 0.0001 = 0.001 is raised to 0.1.
        float[] expected = {1.5f, 10f, 0.1f};
        for (int i = 0; i < steps.length; i++) {
            float step = steps[i];
            // This detector subclass returns a fixed factor, so onScale can be fed without touch
            // events. Its null listener is never reached, because onScale is called directly.
            imageView.new ScaleListener().onScale(new ScaleGestureDetector(imageView, null) {
                @Override
                public float getScaleFactor() {
                    return step;
                }
            });
            assertEquals(expected[i], imageView.findViewById(R.id.imageView).getScaleX(), 0.0001f);
        }

        showTab(activity, R.id.navigation_video, Arrays.asList(video));
        activity.findViewById(R.id.thumbnail).performClick();
        viewer = shadowOf(activity).getNextStartedActivity();
        // The video viewer reads its file from the "path" extra, not "image".
        assertEquals(video.getPath(), viewer.getStringExtra("path"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, viewer).setup().get();
        assertEquals(video.getPath(), player.player.getCurrentMediaItem().localConfiguration.uri.getPath());
        assertTrue(player.player.getPlayWhenReady());
        // After half a second the action bar must be hidden. The mask checks only the fullscreen
        // and hide-navigation bits, so other visibility flags don't matter.
        shadowOf(player.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(player.getSupportActionBar().isShowing());
        int fullscreen = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(fullscreen, player.findViewById(R.id.videoPv).getSystemUiVisibility() & fullscreen);
        // A tap on the player view followed by another half second brings the action bar back.
        player.findViewById(R.id.videoPv).performClick();
        shadowOf(player.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.getSupportActionBar().isShowing());
    }

    @Test
    public void emptyListOpensHelp() throws Exception {
        // No status files exist in this test, so the list is empty and the help dialog with
        // R.string.help_message is expected.
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.help_message), message.getText().toString());

        // A second task is built on a fresh activity and its reference is cleared before it runs.
        // Reaching FINISHED shows it runs to its end with no activity to report to.
        HomeActivity.Companion.LoadStatusesTask gone = new HomeActivity.Companion.LoadStatusesTask(start());
        gone.activityRef.clear(); // the activity was destroyed and collected
        gone.execute(new Integer[]{13});
        waitFor(() -> gone.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void refusedPermissionAsksToAllowOrClose() {
        // Built without granting, so the activity must request write permission when it starts.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        assertEquals(write, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(343, new String[]{write}, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Earlier started activities are cleared so the next one read comes from the button press.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // While the rationale flag is false, the positive button opens the app's details page in
        // system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        Object firstRequest = shadowOf(activity).getLastRequestedPermission();
        // With the rationale flag true, the same positive button must ask for the permission
        // again, giving a new request object. The same dialog stays in use across all three
        // clicks.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // The negative button closes the activity.
        assertTrue(activity.isFinishing());
    }
}

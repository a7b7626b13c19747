/*
 * Exercises MainActivity from the outside: the twelve home tiles, the ad banner and the animated
 * header, the stored theme mode, the screen each tile starts, and how shared text is routed. Tests
 * read activity.items and activity.recyclerView directly. They detect started screens and toasts
 * through Robolectric shadows.
 */
package com.ixreren.kit.astrinomkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import c.b.a.a.d.FeatureItem;

import com.facebook.ads.AdView;
import com.ixreren.kit.astrinomkit.activities.AboutUs;
import com.ixreren.kit.astrinomkit.activities.HDPictureActivity;
import com.ixreren.kit.astrinomkit.activities.HowToUse;
import com.ixreren.kit.astrinomkit.activities.IplCricket;
import com.ixreren.kit.astrinomkit.activities.MainActivity;
import com.ixreren.kit.astrinomkit.activities.RepostActivity;
import com.ixreren.kit.astrinomkit.activities.SettingsActivity;
import com.ixreren.kit.astrinomkit.activities.SharePrint;
import com.ixreren.kit.astrinomkit.activities.WhatsAppDirect;
import com.ixreren.kit.astrinomkit.activities.support;
import com.ixreren.kit.astrinomkit.whatsapp.home.HomeActivity;
import com.karumi.dexter.Dexter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * A tall 360 by 1000 dp screen, so all twelve tiles are laid out at once; RecyclerView creates
 * views only for visible rows, and these tests count children and click holders by position.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class MainActivityTest extends AppTest {
    /**
     * Expected tile titles in adapter order; everyTileOpensItsScreen and the title check index
     * tiles by this array.
     */
    static final String[] TITLES = {"CRICBUZZ CRICKET UPDATES", "IG REELS AND MEDIA", "STATUS SAVER", "IG DP VIEWER",
            "WA DIRECT", "IG POST AS PDF", "SETTINGS", "SHARE THIS APP", "RATE US ON PLAY STORE", "HOW TO USE?",
            "SUPPORT", "ABOUT US"};

    @Test
    public void homeGridShowsTilesBannerFolderAndShake() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before launch; the test later expects the Demo
        // Toolbox folder to exist.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Dexter keeps one request at a time across activities; start this one afresh.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-thread work posted for up to one second of simulated time before the screen is
        // checked.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String[] titles = activity.items.stream().map(item -> item.title).toArray(String[]::new);
        assertEquals(Arrays.asList(TITLES), Arrays.asList(titles));
        // The adapter count and the child count must both be 12, which holds only because the tall
        // screen fits every tile.
        assertEquals(12, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(12, activity.recyclerView.getChildCount());
        LinearLayout banner = activity.findViewById(R.id.banner_main);
        // The first child of the banner container must be the ads library's AdView.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Demo Toolbox").isDirectory());
        // Same id as NotificationChannels.CHANNEL_ID.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("downloads"));

        activity.findViewById(R.id.header).performClick();
        // A tap on the header is expected to start an animation on it.
        assertNotNull(activity.findViewById(R.id.header).getAnimation());
    }

    @Test
    public void storedThemeModeBecomesNightMode() {
        // Pairs of stored mode and expected default night mode. 1, 2 and -1 are
        // AppCompatDelegate's MODE_NIGHT_NO, MODE_NIGHT_YES and MODE_NIGHT_FOLLOW_SYSTEM, the same
        // mapping SettingsActivity applies.
        int[][] modes = {{0, 1}, {1, 2}, {2, -1}};
        for (int[] mode : modes) {
            RuntimeEnvironment.getApplication().getSharedPreferences("theme", Context.MODE_PRIVATE)
                    .edit().putInt("mode", mode[0]).commit();
            // Each round launches a new MainActivity, which is expected to read the stored mode
            // and apply it.
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(mode[1], AppCompatDelegate.getDefaultNightMode());
        }
    }

    @Test
    public void everyTileOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(activity).clearNextStartedActivities(); // Dexter's permission screen
        // Targets are listed in TITLES order. null marks the share and rate tiles, which start a
        // chooser and a market link rather than an app screen, so their component is not checked.
        Class<?>[] targets = {IplCricket.class, RepostActivity.class, HomeActivity.class, HDPictureActivity.class,
                WhatsAppDirect.class, SharePrint.class, SettingsActivity.class, null, null, HowToUse.class,
                support.class, AboutUs.class};
        for (int i = 0; i < TITLES.length; i++) {
            // Reset for each tile, so a toast from the previous tile is not taken for this one's.
            ShadowToast.reset();
            activity.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Each click is expected to start exactly one intent, read in click order.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (targets[i] != null) {
                assertEquals(TITLES[i], targets[i].getName(), started.getComponent().getClassName());
            }
            String toast = ShadowToast.getTextOfLatestToast();
            switch (TITLES[i]) {
                case "ABOUT US":
                case "HOW TO USE?":
                    assertEquals("Please wait for webpage to load!!!", toast);
                    break;
                case "IG POST AS PDF":
                    assertEquals("Only Public posts can be converted into PDF!!!", toast);
                    break;
                case "SHARE THIS APP":
                    // The chooser wraps the real share intent in EXTRA_INTENT.
                    Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
                    assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                    // The shared text must end with the store details path for this package.
                    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ixreren.kit.astrinomkit"));
                    break;
                case "RATE US ON PLAY STORE":
                    assertEquals("market://details?id=com.ixreren.kit.astrinomkit", started.getDataString());
                    break;
                default:
                    // Every other tile is expected to show no toast at all.
                    assertEquals(TITLES[i], null, toast);
            }
        }
    }

    @Test
    public void sharedTextIsRoutedByLink() {
        // Each case gives the shared text, the activity expected to start and the expected toast,
        // where null means no toast.
        String[][] cases = {
                {"https://www.instagram.com/p/ABC/", RepostActivity.class.getName(), null},
                {"https://youtu.be/xyz", MainActivity.class.getName(), "You can't download Youtube videos now!!! , Wait for updates!!!"},
                {"just some text", MainActivity.class.getName(), "Link is Invalid"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            // Started intents are recorded on the application, so those from earlier rounds are
            // cleared.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, c[0]);
            // Only create() runs, so the routing is expected to happen there.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, send).create().get();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[1], started.getComponent().getClassName());
            // The original text is forwarded as the "url" extra in every case, even when it is not
            // a link.
            assertEquals(c[0], started.getStringExtra("url"));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // The receiving instance is expected to finish after forwarding.
            assertTrue(activity.isFinishing());
        }
        ShadowToast.reset();
        // An ACTION_SEND without EXTRA_TEXT is expected to count as an invalid link.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")).create();
        assertEquals("Link is Invalid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToRunningHomeIsRoutedTheSameWay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        // An already running activity receiving onNewIntent must route the text just like a fresh
        // launch.
        activity.onNewIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")); // no text at all
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Link is Invalid", ShadowToast.getTextOfLatestToast());
        // The invalid-link toast is expected to use the long duration.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        activity.onNewIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/reel/XYZ/"));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.instagram.com/reel/XYZ/", started.getStringExtra("url"));
        // The running home activity also finishes after forwarding.
        assertTrue(activity.isFinishing());
    }
}

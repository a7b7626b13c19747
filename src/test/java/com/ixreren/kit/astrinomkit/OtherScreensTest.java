/*
 * Checks that the settings screen stores the chosen theme and save folder where other screens read
 * them, and that each web page screen loads its address in its WebView with JavaScript on. The
 * first test clicks the dark theme, tries to save an empty folder and then a real one, and reuses
 * StatusSaverTest's helpers to see the saved tab list a file from the chosen folder. The second
 * test walks four screens typed as AboutUs and pairs each with its expected URL by index.
 */
package com.ixreren.kit.astrinomkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixreren.kit.astrinomkit.activities.AboutUs;
import com.ixreren.kit.astrinomkit.activities.HowToUse;
import com.ixreren.kit.astrinomkit.activities.IplCricket;
import com.ixreren.kit.astrinomkit.activities.SettingsActivity;
import com.ixreren.kit.astrinomkit.activities.support;
import com.ixreren.kit.astrinomkit.whatsapp.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class OtherScreensTest extends AppTest {
    @Test
    public void settingsStoreThemeAndFolderThatScreensRead() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.themeDark).performClick();
        // getInt falls back to 2 when the key is missing, so the assert only passes if the click
        // really wrote mode 1.
        assertEquals(1, settings.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("mode", 2));
        // The click must also switch night mode for the whole process, not just record it.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        EditText folderField = settings.findViewById(R.id.folderField);
        // The field is still empty here, so saving must show the prompt toast and leave
        // directoryPrefs with no entries at all.
        settings.saveFolder(null);
        assertEquals("Please enter a folder", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.directoryPrefs.getAll().isEmpty());

        // The path sits under Robolectric's external storage root, so the folder is created in the
        // test's own file system.
        File folder = new File(Environment.getExternalStorageDirectory(), "Mine");
        folderField.setText(folder.getPath());
        settings.saveFolder(null);
        assertEquals("Save folder: " + folder, ((TextView) settings.findViewById(R.id.folderInUse)).getText().toString());
        // The file goes into a "WhatsApp Status" subfolder of the chosen folder; the saved tab is
        // then expected to list exactly this file.
        File saved = new File(folder, "WhatsApp Status/x.jpg");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        HomeActivity home = StatusSaverTest.start();
        StatusSaverTest.showTab(home, R.id.navigation_saved, Arrays.asList(saved));
    }

    @Test
    public void pagesOpenInTheirWebView() throws Exception {
        // All four classes must be AboutUs subtypes so that page.webView can be read; urls lines
        // up with screens by index.
        List<Class<? extends AboutUs>> screens = Arrays.asList(IplCricket.class, AboutUs.class, HowToUse.class, support.class);
        String[] urls = {"https://m.cricbuzz.com/", "file:///android_asset/about_us.html",
                "file:///android_asset/how_to_use.html", "file:///android_asset/support.html"};
        for (int i = 0; i < screens.size(); i++) {
            AboutUs page = Robolectric.buildActivity(screens.get(i)).setup().get();
            assertEquals(urls[i], shadowOf(page.webView).getLastLoadedUrl());
            assertTrue(page.webView.getSettings().getJavaScriptEnabled());
            if (i > 0) {
                page.getAssets().open(urls[i].substring("file:///android_asset/".length())).close();
            }
        }
    }
}

/*
 * Edits two preference files that other screens read: "theme" holds an int mode and "directory"
 * holds the save folder path. onCreate checks the radio button for the stored mode, defaulting to
 * 2. Each change is saved to the prefs and applied to AppCompatDelegate at once, so it takes
 * effect without reopening the app. saveFolder stores the typed path and refreshes the label
 * through showFolder.
 */
package com.ixreren.kit.astrinomkit.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.ixreren.kit.astrinomkit.R;

/**
 * The theme (prefs "theme", key "mode": 0 light, 1 dark, 2 follow system) and the save folder
 * (prefs "directory", key "path") that the other screens read.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Indexed by the stored mode (0 light, 1 dark, 2 system), so this order must match the mapping
     * in the change listener.
     */
    public static final int[] THEME_BUTTONS = {R.id.themeLight, R.id.themeDark, R.id.themeSystem};

    public SharedPreferences themePrefs;
    public SharedPreferences directoryPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        themePrefs = getSharedPreferences("theme", MODE_PRIVATE);
        directoryPrefs = getSharedPreferences("directory", MODE_PRIVATE);
        RadioGroup themeGroup = findViewById(R.id.themeGroup);
        themeGroup.check(THEME_BUTTONS[themePrefs.getInt("mode", 2)]);
        themeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than light or dark maps to 2, which follows the system setting.
            int mode = checkedId == R.id.themeLight ? 0 : checkedId == R.id.themeDark ? 1 : 2;
            themePrefs.edit().putInt("mode", mode).apply();
            // The same mapping as the screens that read it: 0, 1, 2 become no, yes, follow system.
            AppCompatDelegate.setDefaultNightMode(new int[]{AppCompatDelegate.MODE_NIGHT_NO,
                    AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM}[mode]);
        });
        showFolder();
    }

    public void showFolder() {
        // The default matches RepostActivity's, so when nothing is stored the label shows the
        // folder a download would use.
        String path = directoryPrefs.getString("path", Environment.getExternalStorageDirectory().toString() + "/Demo Toolbox/");
        ((TextView) findViewById(R.id.folderInUse)).setText("Save folder: " + path);
    }

    public void saveFolder(View view) {
        String path = ((EditText) findViewById(R.id.folderField)).getText().toString().trim();
        if (path.isEmpty()) {
            Toast.makeText(this, "Please enter a folder", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only blank input is rejected; the trimmed text is stored exactly as typed.
        directoryPrefs.edit().putString("path", path).apply();
        showFolder();
    }
}

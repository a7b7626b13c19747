/*
 * Shows WhatsApp status media files from external storage in a two-column grid, with a bottom
 * navigation bar that picks images, videos or saved statuses. Startup and each tab selection start
 * a LoadStatusesTask. The task lists the chosen directory on a background thread, sorts and
 * filters the files by MIME type, then replaces the StatusAdapter's list on the main thread,
 * showing a help dialog when the list is empty. Write-storage permission is requested at startup
 * and on each tab selection; if it is still denied after a request, a dialog wired to
 * PermissionDialogListener offers to retry or close.
 */
package com.ixreren.kit.astrinomkit.whatsapp.home;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixreren.kit.astrinomkit.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.kit.shared.base.ViewIds;
import app.kit.shared.base.statuses.adapter.StatusAdapter;
import app.kit.shared.base.statuses.adapter.StatusAdapterListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class HomeActivity extends AppCompatActivity implements StatusAdapterListener {

    /**
     * Maps each bottom-navigation item to a request code for LoadStatusesTask; returning true
     * marks the item as selected, while returning false for any other item leaves the selection
     * unchanged.
     */
    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = (new
            BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public final boolean onNavigationItemSelected(MenuItem item) {
                    // The permission request is asynchronous, so the load below starts at once and
                    // does not wait for the user's answer.
                    if (Build.VERSION.SDK_INT >= 23) {
                        HomeActivity.requestStoragePermission(HomeActivity.this);
                    }

                    switch (item.getItemId()) {
                        case R.id.navigation_images:
                            (new HomeActivity.Companion.LoadStatusesTask(HomeActivity.this)).execute(new Integer[]{13});
                            return true;
                        case R.id.navigation_saved:
                            (new HomeActivity.Companion.LoadStatusesTask(HomeActivity.this)).execute(new Integer[]{15});
                            return true;
                        case R.id.navigation_video:
                            (new HomeActivity.Companion.LoadStatusesTask(HomeActivity.this)).execute(new Integer[]{12});
                            return true;
                        default:
                            return false;
                    }
                }
            });
    /**
     * Created in onCreate before the first LoadStatusesTask starts; onPostExecute replaces its
     * statuses list in place.
     */
    public StatusAdapter statusAdapter;
    /**
     * Lazily created map from view id to the View found for it, filled only by findCachedViewById.
     */
    public HashMap viewCache;

    /**
     * Built with a null marker and holds no state; only its nested LoadStatusesTask is used.
     */
    @Deprecated
    public static final HomeActivity.Companion companion = new HomeActivity.Companion(null);

    @Override
    public boolean onSupportNavigateUp() {
        Ads.onNavigateUp();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);
        this.setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        ((BottomNavigationView) this.findCachedViewById(ViewIds.navigation)).setOnNavigationItemSelectedListener(navigationListener);
        ActionBar supportActionBar = getSupportActionBar();
        // Both the home flag and the up flag depend on the action bar that the toolbar call above
        // installs.
        if(supportActionBar != null) supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.statusAdapter = new StatusAdapter(this);
        statusAdapter.listener = this;
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.statusRcV);
        // The second lookup just below returns the same cached RecyclerView, so the adapter goes
        // on the view that got this layout manager.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView = (RecyclerView) findCachedViewById(ViewIds.statusRcV);
        StatusAdapter adapter = this.statusAdapter;
        recyclerView.setAdapter(adapter);
        // Activity.requestPermissions exists only from API 23, hence the guard. The load after
        // this block runs whether or not permission is held yet.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
                this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 343);
            }
        }
        (new HomeActivity.Companion.LoadStatusesTask(this)).execute(new Integer[]{13});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores requestCode and grantResults and checks the current permission state instead, so
        // any permission callback leads either to this dialog or to a reload of the selected tab.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
            // Not cancelable, so the user must pick "Allow" (action 0) or "Close" (action 1);
            // PermissionDialogListener handles both.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String str = getString(R.string.no_permission);
            builder.setTitle(str);
            str = getString(R.string.require_read_write_external_storage_permissin);
            builder.setMessage(str);
            PermissionDialogListener listener = new PermissionDialogListener(0, this);
            builder.setPositiveButton("Allow", listener);
            listener = new PermissionDialogListener(1, this);
            builder.setNegativeButton("Close", listener);
            builder.setCancelable(false);
            builder.show();
        } else {
            // Re-applies the currently selected item id so the navigation listener runs for that
            // tab now that permission is held.
            BottomNavigationView navigation = (BottomNavigationView) findCachedViewById(ViewIds.navigation);
            navigation.setSelectedItemId(navigation.getSelectedItemId());
        }
    }

    /**
     * Callers check SDK_INT >= 23 first because requestPermissions on Activity needs API 23.
     */
    public static final void requestStoragePermission(HomeActivity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
            activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 343);
        }

    }

    /**
     * Shown when a load finds no files; the Close button has no listener, so it only dismisses the
     * dialog.
     */
    public static final void showHelpDialog(HomeActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Help");
        String str = activity.getString(R.string.help_message);
        builder.setMessage(str);
        builder.setPositiveButton("Close", null);
        builder.show();
    }

    /**
     * Calls findViewById only on a cache miss; a null result is stored too, but because get then
     * returns null it is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStatusesChanged() {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Raw AsyncTask: the request code goes in as params[0], doInBackground returns an
         * ArrayList of Files, and onPostExecute receives it. The activity is held through a
         * WeakReference so the task does not keep a destroyed activity alive.
         */
        public static final class LoadStatusesTask extends AsyncTask {
            public final WeakReference<HomeActivity> activityRef;

            public LoadStatusesTask(HomeActivity activity) {
                super();
                this.activityRef = new WeakReference<>(activity);
            }

            // 13: images, 12: videos, 15: saved statuses
            @Override
            public Object doInBackground(Object[] params) {
                // Only the first element is read; every execute call in this code passes a
                // one-element array.
                Integer[] requestTypes = (Integer[]) params;
                HomeActivity activity = (HomeActivity) this.activityRef.get();
                if (activity != null) {

                    Integer requestType = requestTypes[0];
                    // Codes 12 and 13 read the hidden .Statuses folder; code 15 replaces it just
                    // below.
                    File directory = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses");
                    if (requestType != null && requestType == 15) {
                        // The saved root comes from the "path" key of the "directory" preferences,
                        // defaulting to a "Status Saver" folder on external storage; files are
                        // read from its "WhatsApp Status" subfolder.
                        String dir = activity.getSharedPreferences("directory", Context.MODE_PRIVATE)
                                .getString("path", Environment.getExternalStorageDirectory()
                                        .toString()+"/Status Saver");
                        directory = new File(dir+"/WhatsApp Status/");
                    }

                    // listFiles returns null when the directory is missing, is not a directory or
                    // cannot be read, and the result then stays empty.
                    File[] files = directory.listFiles();
                    ArrayList result = new ArrayList();
                    if (files != null) {
                        // Sorting happens before filtering, so the grid keeps the newest-first order.
                        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                        File element;
                        for(int index =0;index<files.length;index++){
                            element = files[index];
                            String fileUrl = element.getPath();
                            // A plain file path parses with a null scheme, so the type comes from
                            // the extension: "IMG-1.JPG" gives "JPG", which is lowercased to "jpg"
                            // and mapped to "image/jpeg".
                            Uri uri = Uri.parse(fileUrl);
                            String fileType = null;
                            String scheme = uri.getScheme();
                            if (scheme == null ? false : scheme.equals("content")) {
                                fileType = activity.getContentResolver().getType(uri);
                            } else {
                                // A file with no extension, or an unknown one, gets a null type
                                // and fails both the image check and the video check.
                                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                                MimeTypeMap mime = MimeTypeMap.getSingleton();
                                fileType = fileExtension.toLowerCase();
                                fileType = mime.getMimeTypeFromExtension(fileType);
                            }

                            // The false argument makes the prefix match case-sensitive.
                            if ((fileType == null ? false : StringsKt.startsWith(fileType, "image",
                                    false)) && requestType != null && requestType == 13) {
                                result.add(element);
                            }
                             // The type is derived again the same way for the video check; only
                             // one request-code condition can hold, so each file is added at most
                             // once.
                             fileUrl = element.getPath();
                             uri = Uri.parse(fileUrl);
                             fileType = null;
                             scheme = uri.getScheme();
                            if (scheme == null ? false : scheme.equals("content")) {
                                fileType = activity.getContentResolver().getType(uri);
                            } else {
                                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                                MimeTypeMap mime = MimeTypeMap.getSingleton();
                                fileType = fileExtension.toLowerCase();
                                fileType = mime.getMimeTypeFromExtension(fileType);
                            }

                            if ((fileType == null ? false : StringsKt.startsWith(fileType, "video",
                                    false)) && requestType != null && requestType == 12) {
                                result.add(element);
                            }

                            // Saved statuses add every listed entry with no type check, including
                            // non-media files and subfolders.
                            if (requestType != null && requestType == 15) {
                                result.add(element);
                            }
                        }

                    }
                    return result;
                }

                // A null result means the activity was gone; onPostExecute then returns without
                // touching any view.
                return null;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Object statuses) {
                super.onPostExecute((ArrayList) statuses);
                if (statuses == null) return;
                HomeActivity activity = (HomeActivity) this.activityRef.get()
                        ;
                if (activity != null) {
                    StatusAdapter adapter = activity.statusAdapter;
                    adapter.statuses.clear();
                    // Clearing before addAll replaces the previous tab's files rather than
                    // appending to them.
                    adapter.statuses.addAll((ArrayList) statuses);
                    adapter.notifyDataSetChanged();
                }
                // The size check runs even if the activity vanished after the background step, so
                // the reference is fetched again before the dialog is shown.
                if (((ArrayList) statuses).size() == 0) {
                    activity = (HomeActivity) this.activityRef.get();
                    if (activity != null) {
                        showHelpDialog(activity);
                    }
                }
            }
        }
    }

}

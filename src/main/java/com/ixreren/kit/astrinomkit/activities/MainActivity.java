/*
 * Main menu screen that applies the saved night mode, shows a banner ad, asks for storage
 * permission and lays out a two-column grid of feature tiles. onCreate fills the shared items list
 * that FeatureAdapter reads. A tapped tile comes back through openFeature, which matches its title
 * to start another screen, a share chooser or a store intent. Text shared into the app arrives in
 * onCreate for a new instance or in onNewIntent for an existing one. Both paths route it by
 * substring to another screen, passing the text under the "url" extra, and then finish this
 * activity.
 */
package com.ixreren.kit.astrinomkit.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.b.a.a.c.FeatureAdapter;
import c.b.a.a.d.FeatureItem;
import c.b.a.a.f.NotificationChannels;

import com.ixreren.kit.astrinomkit.R;
import com.ixreren.kit.astrinomkit.whatsapp.home.HomeActivity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the "easter_egg" preferences file.
     */
    public SharedPreferences prefs;
    /**
     * The adapter is given this list before any tiles are added, and the tiles reach the screen
     * through the later notifyDataSetChanged call.
     */
    public List<FeatureItem> items = new ArrayList<>();
    /**
     * Kept as a field so onDestroy can release the ad view.
     */
    public AdView bannerAd;
    public RecyclerView recyclerView;
    public FeatureAdapter adapter;

    /**
     * Dispatches on the exact title text, so each case label must equal the title of a FeatureItem
     * built in onCreate; a title with no matching case falls through the switch and does nothing.
     * The adapter receives this method as a reference and calls it on taps.
     */
    public void openFeature(FeatureItem featureItem) {
        switch (featureItem.title) {
            case "WA DIRECT":
                Intent sk = new Intent(MainActivity.this, WhatsAppDirect.class);
                startActivity(sk);
                break;
            case "SETTINGS":
                Intent in = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(in);
                break;
            case "ABOUT US":
                Intent i = new Intent(MainActivity.this, AboutUs.class);
                startActivity(i);
                // The literal 0 is the value of Toast.LENGTH_SHORT.
                Toast.makeText(MainActivity.this, "Please wait for webpage to load!!!", 0).show();
                break;
            case "STATUS SAVER":
                Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                startActivity(intent);
                break;
            case "CRICBUZZ CRICKET UPDATES":
                Intent a = new Intent(MainActivity.this, IplCricket.class);
                startActivity(a);
                break;
            case "IG POST AS PDF":
                Intent m = new Intent(MainActivity.this, SharePrint.class);
                startActivity(m);
                Toast.makeText(MainActivity.this, "Only Public posts can be converted into PDF!!!", 0).show();
                break;
            case "IG REELS AND MEDIA":
                Intent i1 = new Intent(MainActivity.this, RepostActivity.class);
                startActivity(i1);
                break;
            case "IG DP VIEWER":
                Intent j = new Intent(MainActivity.this, HDPictureActivity.class);
                startActivity(j);
                break;
            case "HOW TO USE?":
                Intent k = new Intent(MainActivity.this, HowToUse.class);
                startActivity(k);
                Toast.makeText(MainActivity.this, "Please wait for webpage to load!!!", 0).show();
                break;
            case "SUPPORT":
                Intent z = new Intent(MainActivity.this, support.class);
                startActivity(z);
                break;
            case "SHARE THIS APP":
                Intent ak = new Intent(Intent.ACTION_SEND);
                ak.setType("text/plain");
                ak.putExtra(Intent.EXTRA_SUBJECT, "Hello demo toolbox!!!");
                // The package name is appended below so the link points at this app's own store
                // listing.
                String shareMessage = "7 IN ONE APPLICATION MADE IN INDIA 🇮🇳 DOWNLOAD AND TRY TODAY AND IF YOU LIKE SHARE WITH YOUR FRIENDS TOO " +
                        "https://play.google.com/store/apps/details?id=";
                shareMessage = shareMessage + getPackageName();
                ak.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // createChooser makes the system show the app picker each time instead of using a
                // remembered default.
                startActivity(Intent.createChooser(ak, "Share Using"));
                break;
            case "RATE US ON PLAY STORE":
                // The market: scheme targets a store app; if no installed app handles it,
                // startActivity throws ActivityNotFoundException.
                Intent l = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(l);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Getting the instance starts analytics for the app; the returned object is not stored.
        FirebaseAnalytics.getInstance(this);

        SharedPreferences themePrefs = getSharedPreferences("theme", MODE_PRIVATE);
        // Mode 2 (follow system) is used when nothing is saved; any value other than 0, 1 or 2
        // leaves the current default night mode in place.
        int i = themePrefs.getInt("mode", 2);
        switch (i) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }

        // The night mode is chosen before super.onCreate so it is in effect when the layout is
        // inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Facebook Audience Network Banner Ad
        AudienceNetworkAds.initialize(this);
        // BANNER_HEIGHT_50 requests a 50dp banner, and the view is added to the banner_main
        // container before loadAd so the ad has somewhere to render.
        bannerAd = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_main);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        prefs = getSharedPreferences("easter_egg", MODE_PRIVATE);
        prefs.getInt("clicks", 10);
        // Handles a plain-text share that launched this activity; onNewIntent repeats the same
        // routing for an instance that is already running.
        String action = getIntent().getAction();
        String type = getIntent().getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.equals("text/plain")) {
                Intent intent;
                String shareUlr = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                // Missing text becomes an empty string so the contains() calls below cannot throw;
                // an empty string matches no pattern and takes the invalid-link branch.
                if (shareUlr == null) shareUlr = "";
                if (shareUlr.contains("://youtu.be/") || shareUlr.contains("youtube.com/watch?v=")) {
                    Toast.makeText(MainActivity.this, "You can't download Youtube videos now!!! , Wait for updates!!!", Toast.LENGTH_SHORT).show();
                    intent = new Intent(this, MainActivity.class);
                } else if (shareUlr.contains("://www.instagram.com/")) {
                    intent = new Intent(this, RepostActivity.class);
                } else {
                    Toast.makeText(this, "Link is Invalid", Toast.LENGTH_SHORT).show();
                    intent = new Intent(this, MainActivity.class);
                }


                // Every branch forwards the shared text as "url". finish() only schedules this
                // instance to close, so the rest of onCreate still runs afterwards.
                startActivity(intent.putExtra("url", shareUlr));
                finish();
            }
        }


        //for asking storage permission
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The save folder is created only when both storage permissions are
                        // granted; on a denial nothing else happens.
                        if (report.areAllPermissionsGranted()) {

                            SharedPreferences sharedPreferences = getSharedPreferences("directory", MODE_PRIVATE);
                            // A path saved under "directory"/"path" takes priority; otherwise the
                            // default folder on external storage is used, ending in a slash.
                            String path = sharedPreferences.getString("path", Environment.getExternalStorageDirectory().toString() + "/Demo Toolbox/");
                            final File file = new File(path);
                            // mkdirs also creates any missing parent directories.
                            if (!file.exists()) file.mkdirs();

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system permission dialog without showing an
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                })
                .check();

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new FeatureAdapter(items, this::openFeature);

        // Clearing first makes the list hold exactly the twelve tiles added below, in the order
        // they are added, which is the order they appear on screen.
        items.clear();
        // A tile's title must equal a case label in openFeature, otherwise tapping it does
        // nothing.
        FeatureItem crics = new FeatureItem(
                "CRICBUZZ CRICKET UPDATES",
                R.mipmap.cricket,
                R.mipmap.cricket,
                R.color.tikback
        );
        items.add(crics);

        FeatureItem rep = new FeatureItem(
                "IG REELS AND MEDIA",
                R.mipmap.instareels,
                R.mipmap.instareels,
                R.color.tikback
        );
        items.add(rep);

        FeatureItem feature3 = new FeatureItem(
                "STATUS SAVER",
                R.mipmap.whatsapp3,
                R.mipmap.whatsapp3,
                R.color.tikback
        );
        items.add(feature3);

        FeatureItem igdp = new FeatureItem(
                "IG DP VIEWER",
                R.mipmap.igdp,
                R.mipmap.igdp,
                R.color.tikback
        );
        items.add(igdp);

        FeatureItem wadirect = new FeatureItem(
                "WA DIRECT",
                R.mipmap.whatsappdirect1,
                R.mipmap.whatsappdirect1,
                R.color.tikback
        );
        items.add(wadirect);

        FeatureItem insta2pdf = new FeatureItem(
                "IG POST AS PDF",
                R.mipmap.instagram2,
                R.mipmap.instagram2,
                R.color.tikback
        );
        items.add(insta2pdf);

        FeatureItem settings = new FeatureItem(
                "SETTINGS",
                R.mipmap.settings_icon,
                R.mipmap.settings_icon,
                R.color.tikback
        );
        items.add(settings);

        FeatureItem shareapp = new FeatureItem(
                "SHARE THIS APP",
                R.mipmap.shareapp,
                R.mipmap.shareapp,
                R.color.tikback
        );
        items.add(shareapp);
        FeatureItem rateus = new FeatureItem(
                "RATE US ON PLAY STORE",
                R.mipmap.playstore,
                R.mipmap.playstore,
                R.color.tikback
        );
        items.add(rateus);

        FeatureItem howtouse = new FeatureItem(
                "HOW TO USE?",
                R.mipmap.howtouseit1,
                R.mipmap.howtouseit1,
                R.color.tikback
        );
        items.add(howtouse);

        FeatureItem support = new FeatureItem(
                "SUPPORT",
                R.mipmap.support,
                R.mipmap.support,
                R.color.tikback
        );
        items.add(support);

        FeatureItem aboutus = new FeatureItem(
                "ABOUT US",
                R.mipmap.aboutus2,
                R.mipmap.aboutus2,
                R.color.tikback
        );
        items.add(aboutus);


        // Tells the adapter the whole list changed, since it was filled after the adapter was
        // created.
        adapter.notifyDataSetChanged();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // with an odd number of items the last one spans both columns
        if (items.size() % 2 != 0) {
            // The lookup reads items.size() on each call. Example: with 13 tiles, position 12
            // returns 2 and fills a whole row. With the current 12 tiles the lookup is never
            // installed, and every tile takes one column.
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == items.size() - 1 ? 2 : 1;
                }
            };
            layoutManager.setSpanSizeLookup(spanSizeLookup);
        }

        recyclerView.setLayoutManager(layoutManager);
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // resizing itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.createChannels(this);
        }

    }

    @Override
    public void onDestroy() {
        // Guards against an onCreate that ended before the banner was built.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    public void shakeView(View view) {
        // Loads the abtanim animation resource and plays it on whichever view is passed in.
        Animation a = AnimationUtils.loadAnimation(this, R.anim.abtanim);
        view.startAnimation(a);

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Called when a share is delivered to an existing instance rather than creating a new one.
        // It mirrors the routing in onCreate, except the invalid-link toast uses LENGTH_LONG.
        super.onNewIntent(intent);
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.equals("text/plain")) {
                Intent intent1;
                String shareUlr = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (shareUlr == null) shareUlr = "";
                if (shareUlr.contains("://youtu.be/") || shareUlr.contains("youtube.com/watch?v=")) {
                    Toast.makeText(MainActivity.this, "You can't download Youtube videos now!!! , Wait for updates!!!", Toast.LENGTH_SHORT).show();
                    intent1 = new Intent(this, MainActivity.class);
                } else if (shareUlr.contains("://www.instagram.com/")) {
                    intent1 = new Intent(this, RepostActivity.class);
                } else {
                    Toast.makeText(this, "Link is Invalid", Toast.LENGTH_LONG).show();
                    intent1 = new Intent(this, MainActivity.class);
                }


                // Forwards the text as "url" and closes this instance, as the creation path does.
                startActivity(intent1.putExtra("url", shareUlr));
                finish();
            }
        }

    }


}

package com.ixreren.kit.astrinomkit.whatsapp.video;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import b.b.k.h;

import c.f.a.a.d0;
import c.f.a.a.e0;
import c.f.a.a.e_2;
import c.f.a.a.g_2;
import c.f.a.a.l0.d_2;
import c.f.a.a.l0.s;
import c.f.a.a.n0.c_2;
import c.f.a.a.p0.l;
import c.f.a.a.p0.n;
import c.f.a.a.w;
import c.f.a.a.y;

import com.ixreren.kit.astrinomkit.R;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.HashMap;

/**
 * Plays a local video file and toggles the action bar and system UI on tap. controlsVisible
 * records which state the last toggle aimed for.
 */
public final class VideoActivity extends h implements y.b_2 {
    public final Handler handler = new Handler();
    
    /**
     * Runnable that is used to hide the system UI.
     */
    @SuppressLint("InlinedApi")
    public final Runnable hideSystemUiTask = new DelayedUiTask(0, this);
    
    /**
     * Runnable that is used to show the controls again.
     */
    public final Runnable showControlsTask = new DelayedUiTask(2, this);
    
    /**
     * Runnable that is used to hide the controls again.
     */
    public final Runnable hideControlsTask = new DelayedUiTask(1, this);
    public boolean controlsVisible = false;
    public d0 player;
    public HashMap _$_findViewCache;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        b.b.k.a_2 actionBar = B();
        if (actionBar != null) {
            actionBar.n(true);
        }
        // Controls start visible; onPostCreate schedules them to hide.
        controlsVisible = true;
        ((PlayerView) _$_findCachedViewById(R.id.videoPv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (controlsVisible) {
                    hideControls();
                } else {
                    FrameLayout layout = (PlayerView) _$_findCachedViewById(R.id.videoPv);
                    layout.setSystemUiVisibility(1536);
                    controlsVisible = true;
                    // Drops a hide still pending from hideControls, which would otherwise run
                    // after this show and undo it.
                    handler.removeCallbacks(hideSystemUiTask);
                    // The action bar returns 300 ms after the layout flags change, the same delay
                    // hideControls uses.
                    handler.postDelayed(showControlsTask, 300);
                }
            }
        });
        l bandwidthMeter = new l();
        c.f.a.a.n0.a_2.a_3 trackSelectionFactory = new c.f.a.a.n0.a_2.a_3(bandwidthMeter);
        c_2 trackSelector = new c_2(trackSelectionFactory);
        g_2 renderersFactory = new g_2(this);
        e_2 loadControl = new e_2();
        d0 newPlayer = new d0(renderersFactory, trackSelector, loadControl);
        this.player = newPlayer;
        // Stays "?" when the package info cannot be read
        String versionName = "?";
        try {
            String packageName = getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        String userAgent = "CloudinaryExoplayer/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.7.3";
        n dataSourceFactory = new n(this, userAgent);
        // The intent must carry a "path" extra; new File(null) throws NullPointerException.
        String path = getIntent().getStringExtra("path");
        Uri uri = Uri.fromFile(new File(path));
        c.f.a.a.i0.c_2 extractorsFactory = new c.f.a.a.i0.c_2();
        d_2 mediaSource = new d_2(uri, dataSourceFactory, extractorsFactory, -1, null, null, null, 1048576, null);
        PlayerView playerView = (PlayerView) _$_findCachedViewById(R.id.videoPv);
        playerView.setPlayer(player);
        player.b.y(mediaSource);
        // Player callbacks arrive on this activity, whose listener methods are all empty.
        player.b.i(this);
    }
    
    @Override
    public void onPostCreate(Bundle intent) {
        super.onPostCreate(intent);
        // Removing before posting keeps at most one pending hide.
        handler.removeCallbacks(hideControlsTask);
        // At 100 ms the action bar hides through hideControls, which hides the system UI 300 ms
        // later, about 400 ms after start.
        handler.postDelayed(hideControlsTask, 100);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // onResume makes the same two calls with true.
        player.b.e(false);
        player.r();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        player.b.e(true);
        player.r();
    }

    /**
     * Static bridge so DelayedUiTask can call hideControls.
     */
    public static final void access$hideControls(VideoActivity activity) {
        activity.hideControls();
    }

    /**
     * Looks up a view by id and keeps it for later lookups.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    /**
     * Hides the action bar, then the system UI after a short delay.
     */
    public final void hideControls() {
        b.b.k.a_2 actionBar = B();
        if (actionBar != null) {
            actionBar.f();
        }
        controlsVisible = false;
        // Cancels a pending show so it cannot bring the action bar back after this hide.
        handler.removeCallbacks(showControlsTask);
        handler.postDelayed(hideSystemUiTask, 300);
    }

    @Override
    public void b(boolean value, int state) {}

    @Override
    public void d(boolean value) {}

    @Override
    public void g(int value) {}

    @Override
    public void h(s trackGroups, c.f.a.a.n0.g_2 selections) {}

    @Override
    public void i(boolean value) {}

    @Override
    public void j(e0 timeline, Object manifest, int reason) {}

    @Override
    public void k(w parameters) {}

    @Override
    public void m(int value) {}

    @Override
    public void o(c.f.a.a.h error) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // player is only assigned in onCreate, so this relies on onCreate having completed.
        player.a();
    }

    @Override
    public void q() {}
    
    public VideoActivity() {
        super();
    }
}

/*
 * Plays the local video file named by the "path" intent extra in a PlayerView, and switches
 * between a full-screen view and visible controls when the user taps. onCreate builds an ExoPlayer
 * with its track selector, load control and bandwidth meter. It then wraps the file in a
 * progressive media source and prepares it. The toggling runs through three DelayedUiTask
 * runnables on one shared handler, and controlsVisible records which state is current. Each toggle
 * removes the opposite task before it posts its own, so a pending task cannot undo a newer tap.
 * onResume and onPause start and pause playback, and onDestroy releases the player.
 */
package com.ixreren.kit.astrinomkit.whatsapp.video;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.ixreren.kit.astrinomkit.R;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.HashMap;

public final class VideoActivity extends AppCompatActivity implements Player.Listener {
    /**
     * Created on the main thread, so it uses that thread's looper and the posted tasks run on the
     * UI thread.
     */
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
    /**
     * True while the action bar is meant to be visible. The tap handler reads it to decide whether
     * to hide or show the controls.
     */
    public boolean controlsVisible = false;
    public ExoPlayer player;
    public HashMap _$_findViewCache;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The action bar starts out visible. onPostCreate hides it automatically 100 ms later.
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
                    // Cancels any system UI hide still queued from a recent hideControls call, so
                    // the full-screen flags do not come back after the controls are shown.
                    handler.removeCallbacks(hideSystemUiTask);
                    // The action bar reappears 300 ms after the tap, once the system UI flags have
                    // been applied.
                    handler.postDelayed(showControlsTask, 300);
                }
            }
        });
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        ExoPlayer newPlayer = new ExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
        this.player = newPlayer;
        // Stays "?" when the package info cannot be read
        String versionName = "?";
        try {
            String packageName = getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        // The user agent combines the app's version name with the Android release and is sent by
        // the data source factory for the requests it makes.
        String userAgent = "CloudinaryExoplayer/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.7.3";
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        String path = getIntent().getStringExtra("path");
        // As with the image viewer, the "path" extra must be present, because new File throws a
        // NullPointerException on null.
        Uri uri = Uri.fromFile(new File(path));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // A progressive source reads the single file directly, and the extractors factory detects
        // its container format.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(uri));
        PlayerView playerView = (PlayerView) _$_findCachedViewById(R.id.videoPv);
        playerView.setPlayer(player);
        player.setMediaSource(mediaSource);
        // prepare starts loading the media, and playback begins once onResume sets playWhenReady
        // to true.
        player.prepare();
        player.addListener(this);
    }
    
    @Override
    public void onPostCreate(Bundle intent) {
        super.onPostCreate(intent);
        // Removing the task first keeps only one auto-hide pending if onPostCreate runs again.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 100);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // This pauses playback but keeps the player and its position, so onResume can continue
        // from the same point.
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    /**
     * Called by DelayedUiTask for action 1.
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
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsVisible = false;
        // Cancels a queued show of the action bar, so a quick tap-to-show followed by a
        // tap-to-hide does not leave the bar visible.
        handler.removeCallbacks(showControlsTask);
        // The system UI is hidden 300 ms after the action bar, which mirrors the delay used when
        // showing.
        handler.postDelayed(hideSystemUiTask, 300);
    }

    /**
     * The player events delivered to these listener methods are ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    @Override
    public void onLoadingChanged(boolean isLoading) {}

    @Override
    public void onRepeatModeChanged(int repeatMode) {}

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {}

    @Override
    public void onPositionDiscontinuity(int reason) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release the player cannot be used again, so this must stay the last use of it.
        player.release();
    }

    public VideoActivity() {
        super();
    }
}

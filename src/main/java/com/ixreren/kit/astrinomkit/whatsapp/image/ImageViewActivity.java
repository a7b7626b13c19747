/*
 * Shows the image file named by the "image" intent extra and lets the user pinch to zoom it.
 * onCreate sets up the toolbar, creates a ScaleGestureDetector that reports to ScaleListener, and
 * loads the file into the image view with Glide. onTouchEvent passes every touch to that detector.
 * The listener multiplies the shared scaleFactor, clamps it and applies it to the image view.
 * Views are fetched through a lazily created id-to-view cache.
 */
package com.ixreren.kit.astrinomkit.whatsapp.image;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import com.ixreren.kit.astrinomkit.HifyImageView;
import com.ixreren.kit.astrinomkit.R;

import java.io.File;
import java.util.HashMap;

public final class ImageViewActivity extends AppCompatActivity {
    /**
     * Running zoom level for both axes, starting at 1 (no zoom) and kept between 0.1 and 10 by
     * onScale.
     */
    public float scaleFactor = 1.0F;
    public ScaleGestureDetector scaleDetector;
    public HashMap _$_findViewCache;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        // The caller must put the path under the "image" extra, because new File throws a
        // NullPointerException when the extra is absent.
        File file = new File(getIntent().getStringExtra("image"));
        Glide.with(this).load(file).into((HifyImageView) _$_findCachedViewById(R.id.imageView));
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ScaleGestureDetector detector = scaleDetector;
        if (detector != null) {
            detector.onTouchEvent(motionEvent);
        }
        // Returns true whether or not the detector recognised a gesture, so the activity consumes
        // every touch.
        return true;
    }

    /**
     * Looks up a view by id and keeps it for later lookups.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        // A stored null behaves like a missing entry, so a view that is not found is searched for
        // again on each call.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    /**
     * A {@link android.view.ScaleGestureDetector.SimpleOnScaleGestureListener} implementation to
     * modify the scale factor and change the scales of the image view
     */
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // The detector's factor is relative to the previous event, so it is multiplied in: 2.0
            // and a reported 1.1 give 2.2, while 9.5 and 1.2 give 11.4, which the next line clamps
            // to 10.
            scaleFactor = scaleGestureDetector.getScaleFactor() * scaleFactor;
            scaleFactor = Math.max(0.1F, Math.min(scaleFactor, 10.0F));
            // The same factor goes to X and Y, so the image keeps its aspect ratio while zooming.
            ImageView imageView = (HifyImageView) _$_findCachedViewById(R.id.imageView);
            imageView.setScaleX(scaleFactor);
            ImageView imageView1 = (HifyImageView) _$_findCachedViewById(R.id.imageView);
            imageView1.setScaleY(scaleFactor);
            return true;
        }
        
        public ScaleListener() {
            super();
        }
    }
}

/*
 * An AppCompatImageView with only the two-argument constructor, which lets XML layouts inflate it.
 */
package com.ixreren.kit.astrinomkit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image viewer's ImageView.
 */
public class HifyImageView extends AppCompatImageView {
    public HifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

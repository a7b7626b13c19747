/*
 * Performs one of three delayed UI changes on a VideoActivity, chosen by the action code passed to
 * the constructor. VideoActivity creates one instance per action and posts them to its Handler, so
 * run happens later on that handler's thread.
 */
package com.ixreren.kit.astrinomkit.whatsapp.video;

import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import com.ixreren.kit.astrinomkit.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class DelayedUiTask implements Runnable {
    // 0 hides the system UI, 1 hides the controls, 2 shows the action bar
    public final int action;
    /**
     * Cast to VideoActivity on every run, so it must be one.
     */
    public final Object target;
    
    @Override
    public final void run() {
        int i = action;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                ActionBar actionBar = ((VideoActivity) target).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.show();
                }
                return;
            }
            // Action 1 hides the action bar and schedules the system UI hide through the
            // activity's hideControls.
            VideoActivity.access$hideControls((VideoActivity) target);
            return;
        }
        // Action 0 applies the system UI visibility flags to the player view.
        FrameLayout layout = (PlayerView) ((VideoActivity) target)._$_findCachedViewById(R.id.videoPv);
        layout.setSystemUiVisibility(4871);
    }
    
    public DelayedUiTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}

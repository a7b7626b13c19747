// Stand-in for Facebook Audience Network's banner view, an ad service that is not rebuilt here: an empty
// view of the banner's height that shows no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    /**
     * This stub requests nothing, unlike Audience Network's AdView, which fetches and shows a
     * banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}

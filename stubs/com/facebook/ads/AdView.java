// Stand-in for the ad network's SDK, which is not served here: it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // No ad is served, so the banner takes no room.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void loadAd() {
    }
}

/*
 * Shows the interstitial that CR_Splash loaded when the screen was opened with the "isaddshow"
 * extra, and its start button opens CR_MainActivity with that same extra.
 */
package com.evsatec.nameringtonemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen between CR_Splash and the home screen CR_MainActivity.
 */
public class CR_Start extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Only the extra's presence counts, not its value, and the ad is shown only once it has
        // loaded, so a slow or failed load shows nothing.
        if (getIntent().hasExtra("isaddshow")) {
            if (CR_Splash.interstitialAd != null && CR_Splash.interstitialAd.isAdLoaded()) {
                CR_Splash.interstitialAd.show();
            }
        }

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CR_Start.this, CR_MainActivity.class);
                intent.putExtra("isaddshow", "isaddshow");
                startActivity(intent);
            }
        });
    }
}

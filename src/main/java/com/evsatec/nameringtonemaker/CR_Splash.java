/*
 * Shows a splash layout for three seconds while loading an interstitial into a static field shared
 * with later screens, then opens CR_Start with the "isaddshow" extra and finishes. Screens that
 * get that extra show the interstitial if it has loaded. After the ad is dismissed, its listener
 * loads it again so the same object can be shown later.
 */
package com.evsatec.nameringtonemaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class CR_Splash extends AppCompatActivity {
	/**
	 * Delay in milliseconds before CR_Start opens.
	 */
	private static int splashDelay = 3000;
	/**
	 * This field is static so other activities can show the ad after the splash has finished.
	 */
	public static InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name__splash);
		loadInterstitialAd();
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
				// Back during the delay has finished the splash, so nothing opens.
				if (isFinishing()) {
					return;
				}
                Intent intent = new Intent(CR_Splash.this, CR_Start.class);
				// Receivers shown here test only that the extra is present.
				intent.putExtra("isaddshow","isaddshow");
				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from CR_Start doesn't
				// return here.
				finish();
            }
        }, splashDelay);
		
	}
	private void loadInterstitialAd() {
		interstitialAd =new InterstitialAd(this,getString(R.string.fb_interstitial));
		interstitialAd.loadAd();
		interstitialAd.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				  
				
			}
			
			@Override
			public void onInterstitialDismissed(Ad ad) {
				
				// Reloading after dismissal keeps the shared object ready for the next screen that
				// shows it.
				interstitialAd.loadAd();
				
			}
			
			@Override
			public void onError(Ad ad, AdError error) {
				Log.e( "errror", ":"+error.getErrorMessage());
				
				
			}
			
			@Override
			public void onAdLoaded(Ad ad) {
				
				
			}
			
			@Override
			public void onAdClicked(Ad ad) {
				
				
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				
			}
		});
	}
}

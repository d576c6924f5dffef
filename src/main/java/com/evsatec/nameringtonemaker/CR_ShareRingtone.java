/*
 * Shows the ringtone that was just made and lets the user play or pause it, share it through a
 * chooser, or delete it, with a native ad above. The file comes from one of two statics chosen by
 * the intent's "flag" extra. When the activity is recreated, it comes instead from the path saved
 * in onSaveInstanceState. One MediaPlayer is prepared in onCreate and released either by goToMain,
 * which back and delete both call, or by onDestroy. The play, share and delete handlers take the
 * clicked View.
 */
package com.evsatec.nameringtonemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.FileProvider;

public class CR_ShareRingtone extends Activity {

	ImageView playButton, shareButton, deleteButton, backButton;
	MediaPlayer mediaPlayer;
	File ringtoneFile;
	TextView nameLabel;
	private LinearLayout nativeAdView;
    
	private NativeAd nativeAd;
	private NativeAdLayout adContainer;
	
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };

	/**
	 * Inflates the native ad layout into adContainer and places the AdChoices view first in its
	 * container. It then fills the text fields from the ad and registers the title and
	 * call-to-action button as the clickable views.
	 */
	private void bindNativeAd(NativeAd ad) {
		// Clears any earlier registration before this ad is bound to new views.
		ad.unregisterView();
		final LayoutInflater inflater = LayoutInflater.from(this);
		nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_adunit_layout, adContainer, false);
		adContainer.addView(nativeAdView);
		final NativeAdLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
	    AdOptionsView adOptionsView = new AdOptionsView(this, ad, adContainer);
	    if (adChoicesContainer != null) {
	        adChoicesContainer.removeAllViews();
	    }
	    adChoicesContainer.addView(adOptionsView, 0);
		AdIconView adIconView = nativeAdView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
		TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
		TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
		TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
		Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
	    nativeAdTitle.setText(ad.getAdvertiserName());
		nativeAdBody.setText(ad.getAdBodyText());
		nativeAdSocialContext.setText(ad.getAdSocialContext());
		// INVISIBLE hides the button but keeps its space, so the layout doesn't shift.
		nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdCallToAction.setText(ad.getAdCallToAction());
		sponsoredLabel.setText(ad.getSponsoredTranslation());
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		ad.registerViewForInteraction(nativeAdView, nativeAdMedia, adIconView, clickableViews);
	}

	/**
	 * The request is asynchronous; binding happens only in onAdLoaded, and errors are silently
	 * ignored.
	 */
	private void loadNativeAd() {
		nativeAd = new NativeAd(this,getString(R.string.fbnative));
		nativeAd.setAdListener(new NativeAdListener() {
	    	 @Override
	            public void onMediaDownloaded(Ad ad) {
	                // Native ad finished downloading all assets
	            }

	            @Override
	            public void onError(Ad ad, AdError adError) {
	            }

	            @Override
	            public void onAdLoaded(Ad ad) {
	                // Only bind the ad that is currently requested
	                if (CR_ShareRingtone.this.nativeAd == null || CR_ShareRingtone.this.nativeAd != ad) {
	                    // A callback for an ad other than the current nativeAd is dropped.
	                    return;
	                }
	                bindNativeAd(nativeAd);
	            }

	            @Override
	            public void onAdClicked(Ad ad) {

	            }

	            @Override
	            public void onLoggingImpression(Ad ad) {
	                // Native ad impression
	            }
		});
		nativeAd.loadAd();
	}
	
	@SuppressLint("WrongConstant")
	public void goToMain() {
		
		// Nulling the player after release keeps onDestroy from releasing it a second time.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		Intent intent = new Intent(getApplicationContext(), CR_MainActivity.class);
		// CLEAR_TOP brings an existing CR_MainActivity forward and finishes the activities above
		// it in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void delete(View view) {
		
		ringtoneFile.delete();
		Toast.makeText(this, "Ringtone is Deleted Successfully", Toast.LENGTH_SHORT).show();
		goToMain();
		
		
	}
	
	@Override
	public void onBackPressed() {
		// The super call finishes this screen; goToMain then releases the player and opens the
		// main screen.
		super.onBackPressed();
		goToMain();
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_ringtone);
		

		// "true" means the file came from CR_NameToRingtone; any other value picks
		// CR_CustomRingtone's file.
		String flag = getIntent().getExtras().getString("flag");
		Log.e("flag", flag);
		if (flag.equals("true")) {
			ringtoneFile = CR_NameToRingtone.generatedFile;
		} else {
			ringtoneFile = CR_CustomRingtone.ringtoneFile;
		}
		// After the process is recreated those statics are empty, so the saved path is used.
		if (savedInstanceState != null) {
			ringtoneFile = new File(savedInstanceState.getString("ringtoneFile"));
		}

		adContainer = findViewById(R.id.native_ad_container_share);
        loadNativeAd();

		playButton = findViewById(R.id.play);
		shareButton = findViewById(R.id.share);
		deleteButton = findViewById(R.id.delete);

		nameLabel = findViewById(R.id.name);
		nameLabel.setText(ringtoneFile.getName());

		// prepare is synchronous, so the player is ready before any play tap; if it throws, the
		// trace is logged and the player stays unprepared.
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(ringtoneFile.getAbsolutePath());
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}

		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the absolute path lets a recreated instance rebuild ringtoneFile.
		outState.putString("ringtoneFile", ringtoneFile.getAbsolutePath());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// goToMain has already released the player when the screen is left by back or delete.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(focusListener);
	}

	@SuppressLint("WrongConstant")
	public void play(View view) {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int res = am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
		// The same button toggles playback: it pauses while playing and otherwise resumes from the
		// paused position, swapping the icon each time.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setImageResource(R.drawable.playshare);
		} else {
			mediaPlayer.start();
			playButton.setImageResource(R.drawable.pauseshare);

			// Each start replaces the completion listener, which resets the icon when the clip
			// ends.
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							playButton.setImageResource(R.drawable.playshare);
						}
					});
		}	}

	}

	public void share(View view) {

		Intent share = new Intent(Intent.ACTION_SEND);
		// The read grant lets the receiving app open the content URI.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.setType("audio/*");
		// The content URI uses the authority stored in R.string.provider.
		Uri fileUri = FileProvider.getUriForFile(
				CR_ShareRingtone.this, getString(R.string.provider),
				new File(ringtoneFile.getAbsolutePath()));
		// The scanner takes a file URI.
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(ringtoneFile)));
		// The shared stream is the content URI, not the file URI sent to the scanner.
		share.putExtra(Intent.EXTRA_STREAM, fileUri);
		startActivity(Intent.createChooser(share, "Share via"));

	}

}

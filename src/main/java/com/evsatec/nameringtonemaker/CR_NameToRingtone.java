/*
 * Turns a typed name into speech. Play speaks the name through TextToSpeech after taking music
 * audio focus. Ring writes the same text to an .mp3-named file in the app folder, then opens
 * CR_ShareRingtone, which reads the file through the static generatedFile. The spoken flag keeps
 * this order: Ring works only after Play has spoken the current text, and any edit clears the
 * flag. A seek bar sets the music stream volume directly. The speech engine is shut down in onStop
 * and rebuilt in onRestart.
 */
package com.evsatec.nameringtonemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class CR_NameToRingtone extends Activity implements TextToSpeech.OnInitListener,View.OnClickListener {

	ImageView backButton, ringButton, playButton;
	EditText nameInput;
	TextView enterNameLabel, setMediaLabel;
	TextToSpeech textToSpeech;
	File ringtoneDir;
	/**
	 * This field is static so CR_ShareRingtone can read it when its intent carries flag "true".
	 */
	public static File generatedFile;
	/**
	 * This is true only after Play has spoken the current text; onTextChanged and onCreate reset
	 * it.
	 */
	boolean spoken = false;
	SeekBar volumeBar;
	AudioManager audioManager;
	public static Typeface regularTypeface, boldTypeface;
	int tapCount = 0;
	/**
	 * Focus changes are ignored; the same listener object is the key for both requesting and
	 * abandoning focus.
	 */
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
	/**
	 * The same map is reused on every Ring tap; each tap overwrites the utterance ID with the new
	 * output path.
	 */
	HashMap<String, String> speechParams = new HashMap<String, String>();

	/**
	 * The folder is named after the app name under the external storage root; mkdirs does nothing
	 * if the folder already exists.
	 */
	void createRingtoneDir() {
		String projectName = getResources().getString(R.string.app_name);
		String root = Environment.getExternalStorageDirectory().toString();
		ringtoneDir = new File(root + "/" + projectName);
		ringtoneDir.mkdirs();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int res = am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // If focus is refused, nothing is spoken and no message is shown.
            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                String name = nameInput.getText().toString();
                Log.e("name", name);

                if (!name.equals(" ") && !name.equals(null)) {
                    // Names under three characters are rejected, e.g. "Al" (length 2) shows the
                    // toast while "Ann" is spoken; a lone space fails the earlier check.
                    if (name.length() >= 3) {
                        // QUEUE_FLUSH drops any speech still queued, so a repeated tap restarts
                        // the name instead of queuing it.
                        textToSpeech.speak(name, TextToSpeech.QUEUE_FLUSH, null);
                        spoken = true;
                    } else {
                        Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                // Both breaks leave the switch; this one only skips the outer break when focus was
                // granted.
                break;
            }
			break;

		case R.id.ring:
			// Play must have spoken the unchanged text first; otherwise the user is told to play
			// it.
			if (spoken) {
				createRingtoneDir();
				String name = nameInput.getText().toString();
				Log.e("name", name);

				if (!name.equals(" ") && !name.equals(null)) {
					if (name.length() >= 3) {
						// The raw text becomes the file name, e.g. "Ann" gives <app
						// folder>/Ann.mp3.
						String path = ringtoneDir.getAbsolutePath() + "/"
								+ name + ".mp3";
						generatedFile = new File(path);
						
						Intent intent = new Intent(CR_NameToRingtone.this,
								CR_ShareRingtone.class);
						// "true" makes CR_ShareRingtone use generatedFile instead of
						// CR_CustomRingtone's file.
						intent.putExtra("flag", "true");
						// Synthesis runs in the background; the share screen opens once the file
						// is written.
						speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, path);
						// The listener is attached before synthesis starts, so the completion
						// callback can't fire before it exists.
						textToSpeech.setOnUtteranceProgressListener(new OpenWhenWritten(this, intent));
						textToSpeech.synthesizeToFile(name, speechParams, path);
					} else {
						Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT)
								.show();
					}
				} else
					Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(this, "Please Play For Make A Ringtone", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		}

	}

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_ring);
		// ADJUST_PAN shifts the window so the focused field stays visible above the keyboard,
		// without resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		LinearLayout bannerContainer = findViewById(R.id.fbbannerring);
		bannerAd = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
		bannerContainer.addView(bannerAd);
		bannerAd.loadAd();

		if (getIntent().hasExtra("isaddshow")) {
			 if (CR_Splash.interstitialAd!= null && CR_Splash.interstitialAd.isAdLoaded()){
				 CR_Splash.interstitialAd.show();
			 }
		
		}

		nameInput = findViewById(R.id.nameEDT);
		playButton = findViewById(R.id.play);
		ringButton = findViewById(R.id.ring);
		setMediaLabel = findViewById(R.id.setmedia);
		enterNameLabel = findViewById(R.id.entername);
		// The typefaces are static fields, filled here from the asset fonts on each onCreate.
		boldTypeface = Typeface.createFromAsset(getAssets(),
                "Calibri-Bold.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(),
                "Calibri-Regular.ttf");
nameInput.setTypeface(regularTypeface);
enterNameLabel.setTypeface(boldTypeface);
setMediaLabel.setTypeface(boldTypeface);
		
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The engine starts asynchronously and reports back through onInit on this activity.
		textToSpeech = new TextToSpeech(this, this);

		playButton.setOnClickListener(CR_NameToRingtone.this);

		ringButton.setOnClickListener(CR_NameToRingtone.this);

		spoken = false;

		nameInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int pos, int before,
					int count) {

			}

			@Override
			public void onTextChanged(CharSequence s, int pos, int before,
					int count) {
				// Any edit invalidates the last playback, so Ring needs a fresh Play.
				spoken = false;
			}
		});

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		volumeBar = findViewById(R.id.volume);

		volumeBar.setMax(maxVolume);
		// The start position is max/9 with integer division, e.g. a maximum of 15 gives 1. The
		// listener isn't attached yet, so the stream volume stays as it was.
		volumeBar.setProgress(maxVolume / 9);

		volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
		
				// Progress maps one to one onto the stream's volume index; flag 0 shows no system
				// volume UI.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						volumeBar.getProgress(), 0);

			}
		});

	}

	@Override
	public void onInit(int status) {
		// On failure the engine keeps its default language.
		if (status == TextToSpeech.SUCCESS) {
			textToSpeech.setLanguage(Locale.ENGLISH);

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A shut down engine is not usable again, so onRestart makes a new one.
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
			Log.e("stop", "stop");
		}
		((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(focusListener);
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A new engine is needed because onStop shut the old one down.
		textToSpeech = new TextToSpeech(this, this);
	}
	
	
	private AdView bannerAd;
	



}

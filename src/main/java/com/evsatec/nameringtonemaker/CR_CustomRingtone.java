/*
 * Turns a typed name into a spoken ringtone with text-to-speech. The text is always the chosen
 * prefix, the name and the chosen suffix, in that order. Play speaks this text aloud and sets
 * previewPlayed. Editing the name or changing either spinner clears that flag, so Ring only works
 * on text that matches the last preview. Ring writes the speech to an .mp3 under <external
 * storage>/<app_name> and stores the path in the static ringtoneFile. OpenWhenWritten then
 * receives the prepared intent for CR_ShareRingtone. The engine is shut down in onStop and rebuilt
 * in onRestart, so every return to the screen gets a fresh engine.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class CR_CustomRingtone extends Activity implements TextToSpeech.OnInitListener, View.OnClickListener {

    /**
     * Set on each successful Ring tap to the same path given to synthesizeToFile. It is public
     * static so other screens can read it without an intent extra.
     */
    public static File ringtoneFile;
    /**
     * Gate for Ring. Play sets it only after a name passes validation. Text edits and spinner
     * selections reset it.
     */
    boolean previewPlayed = false;
    int tapCount = 0;
    AudioManager audioManager;
    /**
     * Current spinner texts. Both start at index 0 of their arrays, matching the spinners' first
     * rows.
     */
    String prefix, suffix;

    /**
     * Static and reassigned on every onCreate from the bundled font assets.
     */
    public static Typeface boldFont, regularFont;

    ImageView backButton, ringButton, playButton,prefixMoreButton;
    SeekBar volumeSeekBar;

    // Focus changes are not acted on
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };


    EditText nameInput;

    TextToSpeech tts;
    /**
     * Passed to synthesizeToFile. It carries the file path as the utterance id.
     */
    HashMap ttsParams = new HashMap();
    File outputDir;

    /**
     * Every prefix ends with a space and every suffix starts with one, so plain concatenation
     * reads naturally. For example, "Hey " + "Sam" + " Your Phone is Ringing" gives "Hey Sam Your
     * Phone is Ringing". Spinner positions index these arrays directly.
     */
    String[] prefixes = new String[]{"Hey ", "Hello ", "Mister ", "Miss ", "Dear ", "Hii ","Officer ","Excuse me "};
    String[] suffixes = new String[]{" Please answer the call", " Your Phone is Ringing", " Please Pick up the call", " Someone is calling you"};

    Spinner prefixSpinner, suffixSpinner;

    private AdView adView;
    TextView prefixLabel, suffixLabel,nameLabel,volumeLabel;

    /**
     * Builds <external storage>/<app_name> and creates any missing parents. mkdirs returns false
     * when the folder already exists, and that result is ignored.
     */
    void createOutputDir() {
        String appName = getResources().getString(R.string.app_name);
        String outputPath = Environment.getExternalStorageDirectory().toString();
        outputDir = new File(outputPath + "/" + appName);
        outputDir.mkdirs();
    }

    /**
     * Closing this screen stops any speech in progress and releases the engine.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(tts != null){
        tts.stop();
        tts.shutdown();
        }


    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_ring);

        LinearLayout adContainer = findViewById(R.id.fbbannerad);

        // Create the banner ad
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        nameInput = findViewById(R.id.nameEDT);
        boldFont = Typeface.createFromAsset(getAssets(), "Calibri-Bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "Calibri-Regular.ttf");
        nameInput.setTypeface(regularFont);
        playButton = findViewById(R.id.play);
        ringButton = findViewById(R.id.ring);

        backButton = findViewById(R.id.back);

        prefixLabel = findViewById(R.id.Prefix);
        suffixLabel = findViewById(R.id.Suffix);
        volumeLabel = findViewById(R.id.Volume);
        prefixMoreButton = findViewById(R.id.Prefix_more);
        nameLabel = findViewById(R.id.entername);

        prefixLabel.setTypeface(boldFont);
        suffixLabel.setTypeface(boldFont);
        nameLabel.setTypeface(boldFont);
        volumeLabel.setTypeface(boldFont);


        // The engine initializes asynchronously and reports back through onInit on this activity.
        tts = new TextToSpeech(this, this);

        playButton.setOnClickListener(this);
        ringButton.setOnClickListener(this);

        previewPlayed = false;
        // Any keystroke invalidates the last preview, so the user must press Play again before
        // Ring.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewPlayed = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        prefixSpinner = findViewById(R.id.sPre);
        prefix = prefixes[0];
        ArrayAdapter<String> prefixAdapter = new ArrayAdapter<String>(CR_CustomRingtone.this, R.layout.dropdown_lay, prefixes);
        prefixAdapter.equals(R.layout.dropdown_lay);
        prefixSpinner.setAdapter(prefixAdapter);
        prefixSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                previewPlayed = false;
                prefix = prefixes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        suffixSpinner = findViewById(R.id.sSuf);
        suffix = suffixes[0];

        ArrayAdapter<String> suffixAdapter = new ArrayAdapter<String>(CR_CustomRingtone.this, R.layout.dropdown_lay, suffixes);
        prefixAdapter.equals(R.layout.dropdown_lay);
        suffixSpinner.setAdapter(suffixAdapter);
        suffixSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                previewPlayed = false;
                suffix = suffixes[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The seek bar is scaled to the music stream's own range, so progress equals a stream
        // volume index.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar = findViewById(R.id.volume);
        volumeSeekBar.setMax(streamMaxVolume);
        // Integer division, so with a maximum of 15 the bar starts at 1. The change listener is
        // attached after this call, so this starting value does not alter the stream volume until
        // the user moves the bar.
        volumeSeekBar.setProgress(streamMaxVolume / 9);

        volumeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Flags of 0 change the volume without showing the system volume UI.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                volumeSeekBar.getProgress(), 0);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
    }

    /**
     * English is set only when initialization succeeds. For any other status no language is set.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.ENGLISH);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

           // Play speaks only when lasting music focus is granted. If it is refused, the method
           // returns with no toast and previewPlayed unchanged.
           int result =  audioManager.requestAudioFocus(audioFocusListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);

            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return;
            }



                String name = nameInput.getText().toString();
                Log.e("name", name);

                // Names shorter than three characters are rejected, which also covers a lone
                // space. For example, "Al" shows the toast, while "Sam" is spoken.
                if (name.equals(" ") || name.equals(null) || name.length() < 3) {
                    Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                } else {

                    // QUEUE_FLUSH drops anything still queued, so repeated taps restart the phrase
                    // instead of stacking it.
                    tts.speak(prefix + name + suffix, TextToSpeech.QUEUE_FLUSH, null);
                    previewPlayed = true;
                }

                break;
            case R.id.ring:
                // A ringtone can only be made after the text has been previewed
                if (previewPlayed == true) {
                    // Stops any preview still playing before synthesis starts.
                    if (tts != null) {
                        tts.stop();
                    }
                    // Ensures the target folder exists before the file path is built inside it.
                    createOutputDir();
                    String nameStr = nameInput.getText().toString();
                    Log.e("name", nameStr);
                    // Same three-character rule as Play, applied again because the text is read
                    // afresh here.
                    if (nameStr.equals(" ") || nameStr.equals(null) || nameStr.length() < 3) {
                        Toast.makeText(this,"Please Enter Your Name",Toast.LENGTH_SHORT).show();
                    } else {
                        // The spoken text is also the file name. For example, prefix "Hey ", name
                        // "Sam" and suffix " Please answer the call" give <dir>/Hey Sam Please
                        // answer the call.mp3.
                        String filePath = outputDir.getAbsolutePath() + "/" + prefix + nameStr + suffix + ".mp3";
                        ringtoneFile = new File(filePath);
                        Intent intent = new Intent(this, CR_ShareRingtone.class);
                        // Passed to CR_ShareRingtone as the string "false", not a boolean.
                        intent.putExtra("flag", "false");
                        // synthesizeToFile queues the work and returns. CR_ShareRingtone is
                        // started once the file is written.
                        ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, filePath);
                        // The listener is reattached on every tap, so it is always bound to the
                        // current engine, including one rebuilt in onRestart.
                        tts.setOnUtteranceProgressListener(new OpenWhenWritten(this, intent));
                        tts.synthesizeToFile(prefix + nameStr + suffix, ttsParams, filePath);
                    }
                } else {
                    Toast.makeText(this,"Please Play For Make A Ringtone",Toast.LENGTH_SHORT).show();

                }
                break;
        }

    }

    /**
     * Focus taken by Play is given back whenever the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // This also runs when CR_ShareRingtone covers this screen. onRestart makes a new engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
    }

    /**
     * onInit runs again for the new engine and sets English again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        tts = new TextToSpeech(this, this);
    }
}

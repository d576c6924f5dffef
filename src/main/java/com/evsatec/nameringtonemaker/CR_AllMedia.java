/*
 * Shows the device's songs in a scrolling list with a banner ad above it.
 * MediaFileLoader.loadSongs fills a Vector of AudioItem once in onCreate, and MusicListAdapter
 * renders it in a vertical RecyclerView. The on-screen back button and the system back key both go
 * through onBackPressed, which asks for music-stream audio focus before the screen closes.
 */
package com.evsatec.nameringtonemaker;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.evsatec.nameringtonemaker.audiocutter.AudioItem;
import com.evsatec.nameringtonemaker.audiocutter.MediaFileLoader;
import com.evsatec.nameringtonemaker.audiocutter.MusicListAdapter;

import java.util.Vector;

public class CR_AllMedia extends Activity {

    ImageView backButton;

    private AdView adView;

    RecyclerView recyclerView;
    MusicListAdapter audioAdapter;
    Vector<AudioItem> audioList;

    // Focus changes are not acted on
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    @Override
    public void onBackPressed() {
        // Asks for lasting focus on the music stream through a listener that ignores focus
        // changes. The result is not checked, so back navigation goes ahead whether or not focus
        // is granted.
        AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

         super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_allmedia);

        LinearLayout adContainer = findViewById(R.id.fbbannermedia);

        // Create the banner ad
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // The list is read once per creation, so files added while this screen is open do not show
        // until it is created again.
        audioList = MediaFileLoader.loadSongs(this);
        audioAdapter = new MusicListAdapter(this,audioList);

        backButton = findViewById(R.id.backP);

        recyclerView = findViewById(R.id.name_my_recycler_view);
        // A LinearLayoutManager with no orientation argument stacks rows vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        /**
         * Add default item animator to recycler view
         */
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * attach the adapter to recycler view
         */
        recyclerView.setAdapter(audioAdapter);


        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            // Reusing onBackPressed means the button also makes the focus request before closing.
            onBackPressed();

            }
        });
    }}

/*
 * Plays back, sets as the default ringtone, or shares one audio file whose path comes from the
 * static filePath. The path is saved in onSaveInstanceState so a recreated activity can restore
 * it. onCreate prepares a MediaPlayer on that file right away, so Play only toggles start and
 * pause. Ring registers the file in MediaStore and makes it the default ringtone, and Share sends
 * it through a FileProvider URI. onDestroy releases the player and gives up music focus.
 */
package com.evsatec.nameringtonemaker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.IOException;

import androidx.core.content.FileProvider;

public class CR_CutterShare extends Activity {

    public static Typeface boldFont;


    AudioManager audioManager;
    SeekBar volumeSeekBar;


    private AdView adView;
    /**
     * The only input this screen reads. Play, Ring and Share all resolve against it at tap time.
     */
    public static String filePath;
    ImageView logoImage, playButton, shareButton, ringButton, backButton;
    TextView mediaVolumeLabel;
    /**
     * Created and prepared once in onCreate and released in onDestroy. It is never rebuilt in
     * between.
     */
    MediaPlayer player;

    // Focus changes are not acted on
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Registers the file at directory-of-filePath plus newFileName as a ringtone-only audio entry,
     * then makes it the default. The Ring button passes the file's own name, so the registered
     * file and the source file are the same.
     */
    public void setAsRingtone(String filePath, String newFileName) {

        File sourceFile = new File(filePath);
        String directory = sourceFile.getParent();
        Log.e("dir", directory);
        // Only the parent folder of filePath is kept. The file name comes from newFileName.
        File ringtoneFile = new File(directory, newFileName);

        // The flags mark the entry as a ringtone only, so it is not listed as notification, alarm
        // or music.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, newFileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.ARTIST, "My Name Ringtone Maker");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);


        //Insert it into the database
        try {
            // The table URI is chosen from the path, which picks the external or internal audio
            // table.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
            // Deleting any existing row for this path first keeps repeated Ring taps from adding
            // duplicate MediaStore entries for one file.
            this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
            // The new row's URI is what the system stores as the default ringtone below.
            Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);

            Log.e("", "=====Enter ====" + newUri);

            // Setting the default ringtone needs write-settings access from API 23, which
            // CR_MainActivity asks for. Any failure is logged by the catch below and shown in a
            // toast.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(getApplicationContext(), "Ringtone Set Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("", "Error" + e.getMessage());
            Toast.makeText(getApplicationContext(), "Ringtone Not Set", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The player is stopped only if it is playing. It is released later, in onDestroy.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(player!=null&&player.isPlaying()){
            player.stop();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_shared);
        // After the process is recreated the static is empty, so the saved path is used.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
        }
        Log.e("filepath", filePath);

        boldFont = Typeface.createFromAsset(getAssets(), "Calibri-Bold.ttf");

        LinearLayout adContainer = findViewById(R.id.fbbannerwork);

        // Create the banner ad
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        backButton = findViewById(R.id.back_main);

        mediaVolumeLabel = findViewById(R.id.MediaVolume);
        mediaVolumeLabel.setTypeface(boldFont);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        volumeSeekBar = findViewById(R.id.volume);
        volumeSeekBar.setMax(streamMaxVolume);
        // Starts at half the range with integer division, so a maximum of 15 gives 7. As with the
        // other volume bar, the listener is attached after this call, so the stream volume is not
        // changed here.
        volumeSeekBar.setProgress(streamMaxVolume / 2);

        volumeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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



        // prepare() runs synchronously on the UI thread. If it throws IOException, the trace is
        // printed and the screen still opens with an unprepared player.
        player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        logoImage = findViewById(R.id.logo);


        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                // Every tap, pause included, asks for music focus first. If focus is refused, the
                // tap does nothing.
                int result = audioManager.requestAudioFocus(audioFocusListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);

                if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    return;
                }


                // Toggles on the player's live state and keeps the icon in step: the play icon
                // shows while paused and the pause icon while playing.
                if (player.isPlaying()) {
                    player.pause();
                    playButton.setImageResource(R.drawable.w_play);
                } else {
                    player.start();
                    playButton.setImageResource(R.drawable.w_pause);

                    // Reset to the play icon at the end of the track. The listener is set on every
                    // start, each time replacing the previous one.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playButton.setImageResource(R.drawable.w_play);

                        }
                    });
                }

            }
        });

        ringButton = findViewById(R.id.ring);
        ringButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static path at tap time, so the file played and the file registered
                // are the same.
                setAsRingtone(filePath, new File(filePath).getName());
            }
        });

        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                share(new File(filePath));
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the static path across process death. onCreate reads it back when a saved state is
        // present.
        outState.putString("filePath", filePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources. The player cannot be used after this point.
        player.release();
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Sends the file to another app through the system chooser.
     */
    public void share(File file) {

        Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
        // Lets the receiving app read the content URI without holding storage permission.
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        myIntent.setType("audio/*");

        // The FileProvider authority comes from the provider string resource. It has to match the
        // provider declared for the app.
        Uri fileUri = FileProvider.getUriForFile(this, getString(R.string.provider), new File(file.getAbsolutePath()));

        myIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(myIntent, "Share via"));

    }
}

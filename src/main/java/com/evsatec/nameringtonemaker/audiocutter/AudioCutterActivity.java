/*
 * Loads a whole MP3 into memory, indexes its frames once in onCreate through readFrames, and lets
 * the user set start and end marks in milliseconds on two seek bars, play from the start mark, and
 * save. The bars, the labels and saveCut all read that one index. saveCut maps the marks back to
 * frame numbers, so the cut is a plain byte copy on frame boundaries. A file with no readable
 * frame closes the screen before any bar or player is set up.
 */
package com.evsatec.nameringtonemaker.audiocutter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evsatec.nameringtonemaker.CR_CutterShare;
import com.evsatec.nameringtonemaker.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The audio cutter, started by MusicListAdapter.launchCutter with the song's path as data. It marks
 * a part of an MP3 and saves those frames, unchanged, through FileSaveDialog into
 * <external storage>/<app_name>/music, then opens CR_CutterShare on the new file.
 */
public class AudioCutterActivity extends Activity {

    // Layer III bitrates in kbit/s by header index, for MPEG 1 and for MPEG 2 and 2.5
    private static final int[] BITRATES_MPEG1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    /**
     * Index 0 means a free bitrate and has no fixed value here, so readFrames rejects it, and
     * index 15, before either array is read.
     */
    private static final int[] BITRATES_MPEG2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    // Sample rates by header index, for MPEG 1, 2 and 2.5
    private static final int[][] SAMPLE_RATES = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};

    File songFile;
    byte[] songData;
    /**
     * Where each frame starts in songData, with one more entry: the end of the last frame.
     */
    ArrayList<Integer> frameOffsets = new ArrayList<Integer>();
    /**
     * When each frame starts, in milliseconds.
     */
    ArrayList<Integer> frameTimes = new ArrayList<Integer>();
    int lengthMs;

    SeekBar startBar, endBar;
    TextView startLabel, endLabel;
    ImageView backButton, playButton, saveButton;
    MediaPlayer player;
    private AdView adView;

    // FileSaveDialog answers here: obj is the name, arg1 the type (0 music, 1 alarm, 2 notification, 3 ringtone).
    Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(saveHandler) in the save button makes this handler the message's
            // target, so the dialog's answer runs saveCut on the main thread.
            saveCut(msg.obj.toString(), msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_cutter);

        LinearLayout adContainer = findViewById(R.id.fbbannercutter);
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        adContainer.addView(adView);
        adView.loadAd();

        songFile = new File(getIntent().getData().getPath());
        try {
            songData = FileUtils.readFileToByteArray(songFile);
            readFrames();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The index is empty when the read failed or no frame passed the walk. finish() does not
        // end onCreate, so the return keeps the rest of the method from binding bars with a length
        // of 0.
        if (frameTimes.isEmpty()) {
            Toast.makeText(this, "No MP3 Audio In This File", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ((TextView) findViewById(R.id.songName)).setText(songFile.getName());
        ((TextView) findViewById(R.id.songLength)).setText("Length " + formatTime(lengthMs));
        startLabel = findViewById(R.id.startTime);
        endLabel = findViewById(R.id.endTime);
        startBar = findViewById(R.id.startBar);
        endBar = findViewById(R.id.endBar);
        startBar.setMax(lengthMs);
        endBar.setMax(lengthMs);
        endBar.setProgress(lengthMs);
        showMarks();

        SeekBar.OnSeekBarChangeListener markListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start stays before the end: the bar that moved is put back.
                if (startBar.getProgress() >= endBar.getProgress()) {
                    if (seekBar == startBar) {
                        // Example: with the end at 5000 and the start dragged to 5200, the start
                        // is set to 4999. That setProgress call fires this listener again, and
                        // this time the check passes and the labels are refreshed.
                        startBar.setProgress(endBar.getProgress() - 1);
                    } else {
                        endBar.setProgress(startBar.getProgress() + 1);
                    }
                }
                showMarks();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(markListener);
        endBar.setOnSeekBarChangeListener(markListener);

        player = new MediaPlayer();
        try {
            player.setDataSource(songFile.getAbsolutePath());
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    playButton.setImageResource(R.drawable.w_play);
                } else {
                    // Every start, including one after a pause, begins again at the start mark
                    // rather than where playback stopped.
                    player.seekTo(startBar.getProgress());
                    player.start();
                    playButton.setImageResource(R.drawable.w_pause);
                }
            }
        });

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseName = songFile.getName().replaceFirst("\\.mp3$", "");
                new FileSaveDialog(AudioCutterActivity.this, getResources(), baseName,
                        Message.obtain(saveHandler)).show();
            }
        });

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is still null when onCreate returned early on a file with no frames.
        if (player != null) {
            player.release();
        }
    }

    /**
     * Skips an ID3v2 tag, then walks the MPEG 1, 2 and 2.5 Layer III frames up to the first
     * bytes that are not one.
     */
    void readFrames() {
        int pos = 0;
        // The ID3 check leaves pos at 0 when there is no tag. Example: size bytes 00 00 02 01 give
        // (2 << 7) | 1 = 257, so frames start at 10 + 257 = 267.
        if (songData.length >= 10 && songData[0] == 'I' && songData[1] == 'D' && songData[2] == '3') {
            // The tag size is four 7-bit bytes; a footer flag adds 10 bytes to the 10-byte header.
            pos = 10 + ((songData[6] & 0x7f) << 21 | (songData[7] & 0x7f) << 14
                    | (songData[8] & 0x7f) << 7 | (songData[9] & 0x7f))
                    + ((songData[5] & 0x10) != 0 ? 10 : 0);
        }
        // Time is summed as a double so the fractional frame lengths do not each lose a little;
        // only the stored start times are cut to whole milliseconds.
        double timeMs = 0;
        // The walk needs a whole 4-byte header with all 11 sync bits set. The first other byte
        // ends it, so trailing tags or other data stay out of the index.
        while (pos + 4 <= songData.length && (songData[pos] & 0xff) == 0xff && (songData[pos + 1] & 0xe0) == 0xe0) {
            int version = (songData[pos + 1] >> 3) & 3; // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
            int layer = (songData[pos + 1] >> 1) & 3; // 1: Layer III
            int bitrateIndex = (songData[pos + 2] >> 4) & 15;
            int rateIndex = (songData[pos + 2] >> 2) & 3;
            // Rejects the reserved version, anything that is not Layer III, and the indexes the
            // tables cannot serve. Bitrate 0 could give a frame of length 0, so the loop would not
            // move on; index 15 and rate index 3 would fall past the arrays.
            if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                break;
            }
            boolean mpeg1 = version == 3;
            int bitrate = (mpeg1 ? BITRATES_MPEG1 : BITRATES_MPEG2)[bitrateIndex] * 1000;
            int sampleRate = SAMPLE_RATES[mpeg1 ? 0 : version == 2 ? 1 : 2][rateIndex];
            int padding = (songData[pos + 2] >> 1) & 1;
            // Example: MPEG 1 at 128 kbit/s and 44100 Hz gives 144 * 128000 / 44100 = 417 bytes by
            // integer division, or 418 with padding.
            int frameLength = (mpeg1 ? 144 : 72) * bitrate / sampleRate + padding;
            // A frame cut short by the end of the file is left out, so every indexed frame can be
            // copied whole.
            if (pos + frameLength > songData.length) {
                break;
            }
            frameOffsets.add(pos);
            frameTimes.add((int) timeMs);
            // A Layer III frame holds 1152 samples in MPEG 1 and 576 otherwise, so at 44100 Hz a
            // frame lasts about 26.12 ms.
            timeMs += (mpeg1 ? 1152 : 576) * 1000.0 / sampleRate;
            pos += frameLength;
        }
        // The closing entry lets saveCut find the end of a run as frameOffsets.get(end), even when
        // end equals the frame count.
        frameOffsets.add(pos);
        lengthMs = (int) timeMs;
    }

    void showMarks() {
        startLabel.setText("Start " + formatTime(startBar.getProgress()));
        endLabel.setText("End " + formatTime(endBar.getProgress()));
    }

    static String formatTime(int ms) {
        // Example: 83456 ms prints as 1:23.45, with hundredths truncated rather than rounded.
        return String.format(Locale.US, "%d:%02d.%02d", ms / 60000, ms / 1000 % 60, ms % 1000 / 10);
    }

    /**
     * Writes the frames that start between the marks to <app_name>/music/<name>.mp3, registers it
     * in MediaStore with the chosen type and opens CR_CutterShare on it.
     */
    void saveCut(String name, int type) {
        // A blank name writes nothing.
        if (name.trim().length() == 0) {
            Toast.makeText(this, "Please Enter A Name", Toast.LENGTH_SHORT).show();
            return;
        }
        // first ends as the number of frames that start before the start mark, which is the index
        // of the first frame at or after it; end works the same way for the end mark. This relies
        // on frameTimes rising. Example: frames at 0, 26, 52 and 78 ms with marks 30 and 60 give
        // first 2 and end 3, so only the frame at 52 ms is written.
        int first = 0, end = 0;
        for (int i = 0; i < frameTimes.size(); i++) {
            if (frameTimes.get(i) < startBar.getProgress()) {
                first = i + 1;
            }
            if (frameTimes.get(i) < endBar.getProgress()) {
                end = i + 1;
            }
        }
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/music");
        folder.mkdirs();
        File cutFile = new File(folder, name + ".mp3");
        try {
            FileOutputStream out = new FileOutputStream(cutFile);
            // The listener keeps start below end, so first is never past end. Marks with no frame
            // start between them write an empty file.
            out.write(songData, frameOffsets.get(first), frameOffsets.get(end) - frameOffsets.get(first));
            out.close();
        } catch (IOException e) {
            Log.e("cutter", "Error" + e.getMessage());
            Toast.makeText(this, "Could Not Save The File", Toast.LENGTH_SHORT).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, cutFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // The stored duration is the span between the marks, not the summed length of the copied
        // frames.
        values.put(MediaStore.Audio.Media.DURATION, endBar.getProgress() - startBar.getProgress());
        values.put(MediaStore.Audio.Media.IS_MUSIC, type == 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == 1);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == 2);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == 3);
        try {
            getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // A MediaStore that refuses the path leaves the saved file as it is.
            Log.e("cutter", "Error" + e.getMessage());
        }

        // The share screen reads its file from this static, so it is set before startActivity;
        // finish() takes the cutter off the back stack.
        CR_CutterShare.filePath = cutFile.getAbsolutePath();
        startActivity(new Intent(this, CR_CutterShare.class));
        finish();
    }
}

/*
 * Drives the song list and the audio cutter screens under Robolectric, against a fake media
 * provider and a synthetic MP3 on disk. The saved cut is compared byte for byte with the frames
 * written, and the provider row the app inserted is checked.
 */
package com.evsatec.nameringtonemaker.audiocutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsatec.nameringtonemaker.CR_AllMedia;
import com.evsatec.nameringtonemaker.CR_CutterMyWork;
import com.evsatec.nameringtonemaker.CR_CutterShare;
import com.evsatec.nameringtonemaker.R;
import com.evsatec.nameringtonemaker.Screens;
import com.evsatec.nameringtonemaker.TestMediaStore;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CutterTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own provider, with nothing
     * inserted yet.
     */
    TestMediaStore mediaStore = TestMediaStore.install();
    File songFolder = new File(Screens.appFolder().getParentFile(), "Music");

    /** An MPEG 1 Layer III frame, 128 kbit/s at 44100 Hz: 417 bytes, 418 with padding, filled with fill. */
    static byte[] frame(boolean padding, int fill) {
        // Length follows 144 × bitrate ÷ sample rate: 144 × 128000 ÷ 44100 = 417.96, cut to 417,
        // plus one byte when padded.
        byte[] frame = new byte[padding ? 418 : 417];
        Arrays.fill(frame, (byte) fill);
        // The four header bytes are written over the fill; only the third differs between padded
        // and plain frames.
        frame[0] = (byte) 0xff;
        frame[1] = (byte) 0xfb;
        frame[2] = (byte) (padding ? 0x92 : 0x90);
        frame[3] = 0;
        return frame;
    }

    /** An ID3v2 tag of 20 bytes, then ten frames of 26.1 ms each, every second one padded; returns the frames. */
    byte[][] writeSong(File song) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ID3 header, version 3, with a size of 20 in its last byte, so a reader skips the 20 zero
        // bytes below and meets the first frame at offset 30.
        out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 20});
        out.write(new byte[20]);
        byte[][] frames = new byte[10][];
        for (int i = 0; i < 10; i++) {
            // Fills 1 to 10 make every frame's body different and never 0xff, so the expected cut
            // can be matched byte for byte.
            frames[i] = frame(i % 2 == 1, i + 1);
            out.write(frames[i]);
        }
        FileUtils.writeByteArrayToFile(song, out.toByteArray());
        return frames;
    }

    CR_AllMedia songList() throws Exception {
        mediaStore.songs = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC,
                MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_RINGTONE});
        // Row two is a WAV and row three is not flagged as music; the list is expected to show
        // Song and Bell only, in that order.
        mediaStore.songs.addRow(new Object[]{1, "Song", "Singer", "Album", songFolder + "/Song.mp3", 0, 1, 0, 0});
        mediaStore.songs.addRow(new Object[]{2, "Voice", "Me", "Notes", songFolder + "/Voice.wav", 0, 1, 0, 0});
        mediaStore.songs.addRow(new Object[]{3, "Bell", "Band", "Tones", songFolder + "/Bell.mp3", 0, 0, 0, 0});
        return Screens.open(R.id.myCutternew_main, CR_AllMedia.class);
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static Dialog tapRow(CR_AllMedia screen, int row, int button) {
        ((RecyclerView) screen.findViewById(R.id.name_my_recycler_view)).getChildAt(row).performClick();
        // Assumes the row click opened a dialog; if none was shown this is null and the next line
        // throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    AudioCutterActivity cutter() throws Exception {
        CR_AllMedia screen = songList();
        // List row 0 is Song.mp3, so callers write that file first.
        tapRow(screen, 0, R.id.btn_createRingtone);
        return Screens.next(screen, AudioCutterActivity.class);
    }

    /**
     * Opens the save dialog and types the name without confirming it; callers tap the dialog's own
     * save button.
     */
    static Dialog saveDialog(AudioCutterActivity cutter, String name) {
        cutter.findViewById(R.id.save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        return dialog;
    }

    @Test
    public void songListShowsTheMp3sFromMediaStore() throws Exception {
        RecyclerView list = songList().findViewById(R.id.name_my_recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("Song", text(list, 0, R.id.tv_songName));
        assertEquals("Singer", text(list, 0, R.id.tv_singerName));
        assertEquals("Album", text(list, 0, R.id.tv_movieName));
        assertEquals("Bell", text(list, 1, R.id.tv_songName));
    }

    @Test
    public void rowDialogPlaysTheSongOrOpensTheCutter() throws Exception {
        CR_AllMedia screen = songList();
        tapRow(screen, 1, R.id.btn_playSong);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("content", play.getData().getScheme());
        assertEquals("audio/*", play.getType());

        tapRow(screen, 1, R.id.btn_createRingtone);
        // peek, unlike get, leaves the intent queued for the Screens.next call below.
        Intent cut = shadowOf(screen).peekNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, cut.getAction());
        assertEquals(songFolder + "/Bell.mp3", cut.getData().getPath());
        assertTrue(cut.hasExtra("was_get_content_intent"));
        Screens.next(screen, AudioCutterActivity.class);
    }

    @Test
    public void cutterSavesTheFramesBetweenTheMarksWithTheChosenType() throws Exception {
        byte[][] frames = writeSong(new File(songFolder, "Song.mp3"));
        AudioCutterActivity cutter = cutter();
        SeekBar start = cutter.findViewById(R.id.startBar);
        SeekBar end = cutter.findViewById(R.id.endBar);
        // The end bar starts at the song's length in ms: ten frames of 1152 samples at 44100 Hz
        // are 261.2 ms, shown as 261.
        assertEquals(261, end.getProgress());
        end.setProgress(150);
        // A start past the end is pulled back to one less than the end: 200 becomes 149.
        start.setProgress(200);
        assertEquals(149, start.getProgress());
        start.setProgress(50);
        cutter.findViewById(R.id.play).performClick();
        // Runs what the click posted to the main thread before the player is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(cutter.player.isPlaying());
        assertEquals(50, cutter.player.getCurrentPosition());
        cutter.findViewById(R.id.play).performClick();
        assertFalse(cutter.player.isPlaying());

        Dialog dialog = saveDialog(cutter, "Cut");
        ((Spinner) dialog.findViewById(R.id.ringtone_type)).setSelection(1);
        dialog.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();

        // Frames start at 0, 26, 52, 78, 104, 130, 156 ms...: 52 to 130 are between 50 and 150.
        File cut = new File(Screens.appFolder(), "music/Cut.mp3");
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Frame 5 starts at 5 × 26.12 = 130.6 ms, inside the marks, frame 6 at 156.7 ms, past 150;
        // the ID3 tag is not in the expected bytes, so the cut carries none.
        for (int i = 2; i <= 5; i++) {
            expected.write(frames[i]);
        }
        assertArrayEquals(expected.toByteArray(), FileUtils.readFileToByteArray(cut));
        ContentValues row = mediaStore.inserted.get(0);
        assertEquals(cut.getAbsolutePath(), row.getAsString(MediaStore.Audio.Media.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC) || row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE)
                || row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        // The path is handed on through a static field of the share screen class.
        assertEquals(cut.getAbsolutePath(), CR_CutterShare.filePath);
        Screens.next(cutter, CR_CutterShare.class);
        assertTrue(cutter.isFinishing());
    }

    @Test
    public void cutterRefusesAnEmptyNameAndClosesOnAFileWithoutFrames() throws Exception {
        writeSong(new File(songFolder, "Song.mp3"));
        AudioCutterActivity cutter = cutter();
        // A name of one space is refused like an empty one: a toast, no music folder, no screen
        // started.
        saveDialog(cutter, " ").findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Enter A Name", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Screens.appFolder(), "music").exists());
        assertNull(shadowOf(cutter).getNextStartedActivity());

        File text = new File(songFolder, "Text.mp3");
        FileUtils.writeStringToFile(text, "no frames here", "UTF-8");
        // Opened straight from an intent whose data is the bare file path; with no frames in the
        // file, the cutter finishes during setup with a toast.
        cutter = Robolectric.buildActivity(AudioCutterActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse(text.getPath()))).setup().get();
        assertTrue(cutter.isFinishing());
        assertEquals("No MP3 Audio In This File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cutterWorkListsCutFilesNewestFirstAndOpensOne() throws Exception {
        Screens.listsNewestFirstAndOpensOne(new File(Screens.appFolder(), "music"), R.id.myWorkCutnew_main, CR_CutterMyWork.class);
    }
}

/*
 * Drives the ringtone screens the way a user would, opening each from a home screen tile through
 * Screens. It covers speaking and saving a name or a prefix-name-suffix text, then playing,
 * sharing, deleting and setting the saved file. Robolectric runs no speech engine, so
 * ringAndFinishTheFile plays the engine's part by calling its progress listener, and that call
 * opens the share screen. Files land in Screens.appFolder(), and the statics that carry a file
 * between screens are cleared to act like a new process.
 */
package com.evsatec.nameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class RingtoneScreensTest {

    static void type(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.nameEDT)).setText(name);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Returns the resource id the button's drawable was made from, so the icon can be compared
     * with R.drawable ids.
     */
    static int image(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the next started intent, which must be a chooser wrapping an ACTION_SEND with a
     * content: stream URI, and returns the inner send intent for more checks.
     */
    static Intent sent(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        return send;
    }

    /** Taps ring, then lets the engine finish the file, as it does in the background. */
    static void ringAndFinishTheFile(Activity screen, TextToSpeech engine) {
        tap(screen, R.id.ring);
        // The share screen waits for the file.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // Calls onDone on the listener the screen gave the engine, with the path of the last file
        // it was asked to write as the utterance id.
        shadowOf(engine).getUtteranceProgressListener().onDone(shadowOf(engine).getLastSynthesizeToFile().getPath());
    }

    static CR_ShareRingtone savedAndShared(String name) throws Exception {
        // Home tile, name, play and a finished file are the shortest way to a share screen with a
        // real saved file.
        CR_NameToRingtone screen = Screens.open(R.id.startnew_main, CR_NameToRingtone.class);
        type(screen, name);
        tap(screen, R.id.play);
        ringAndFinishTheFile(screen, screen.textToSpeech);
        return Screens.next(screen, CR_ShareRingtone.class);
    }

    /** The share screen covers the screen, then the user comes back to it. */
    static void back(Activity screen) {
        // Stopping and then restarting runs the screen's onRestart code, as after a return from
        // another screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
    }

    @Test
    public void nameRingtoneSpeaksTheNameThenSavesItAndOpensTheShareScreen() throws Exception {
        CR_NameToRingtone screen = Screens.open(R.id.startnew_main, CR_NameToRingtone.class);
        type(screen, "Sam");
        tap(screen, R.id.play);
        assertEquals("Sam", shadowOf(screen.textToSpeech).getLastSpokenText());
        ringAndFinishTheFile(screen, screen.textToSpeech);
        assertTrue(new File(Screens.appFolder(), "Sam.mp3").isFile());
        CR_ShareRingtone share = Screens.next(screen, CR_ShareRingtone.class);
        // The flag is "true" when the share screen comes from the name screen and "false" when it
        // comes from the custom screen, as the custom test checks.
        assertEquals("true", share.getIntent().getStringExtra("flag"));
        assertEquals("Sam.mp3", ((TextView) share.findViewById(R.id.name)).getText().toString());

        // After the return, the same screen must still speak new text.
        back(screen);
        type(screen, "Tom");
        tap(screen, R.id.play);
        assertEquals("Tom", shadowOf(screen.textToSpeech).getLastSpokenText());
    }

    @Test
    public void nameRingtoneRefusesShortNamesAndRingWithoutAPlayOfTheSameName() throws Exception {
        CR_NameToRingtone screen = Screens.open(R.id.startnew_main, CR_NameToRingtone.class);
        // Two letters are too few: the toast shows and nothing is spoken.
        type(screen, "Al");
        tap(screen, R.id.play);
        assertEquals("Please Enter Your Name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.textToSpeech).getLastSpokenText());

        type(screen, "Sam");
        tap(screen, R.id.ring);
        assertEquals("Please Play For Make A Ringtone", ShadowToast.getTextOfLatestToast());
        // Playing Sam and then changing the text to Samuel makes ring refuse again, so ring
        // accepts only the text last played. No file is written and no screen starts.
        tap(screen, R.id.play);
        type(screen, "Samuel");
        tap(screen, R.id.ring);
        assertEquals("Please Play For Make A Ringtone", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Screens.appFolder(), "Samuel.mp3").exists());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void customRingtoneSpeaksAndSavesPrefixNameAndSuffix() throws Exception {
        CR_CustomRingtone screen = Screens.open(R.id.customnew, CR_CustomRingtone.class);
        ((Spinner) screen.findViewById(R.id.sPre)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sSuf)).setSelection(2);
        // Spinner selections reach their listeners through the main looper, so it is idled before
        // the name is typed.
        shadowOf(screen.getMainLooper()).idle();
        type(screen, "Alex");
        tap(screen, R.id.play);
        // The spoken text joins the chosen prefix, the name and the chosen suffix with single
        // spaces, and the saved file is named after it.
        assertEquals("Hello Alex Please Pick up the call", shadowOf(screen.tts).getLastSpokenText());
        ringAndFinishTheFile(screen, screen.tts);
        assertTrue(new File(Screens.appFolder(), "Hello Alex Please Pick up the call.mp3").isFile());
        CR_ShareRingtone share = Screens.next(screen, CR_ShareRingtone.class);
        assertEquals("false", share.getIntent().getStringExtra("flag"));

        back(screen);
        type(screen, "Ben");
        tap(screen, R.id.play);
        assertEquals("Hello Ben Please Pick up the call", shadowOf(screen.tts).getLastSpokenText());
    }

    @Test
    public void shareScreenPlaysPausesSharesAndDeletes() throws Exception {
        CR_ShareRingtone screen = savedAndShared("Sam");
        tap(screen, R.id.play);
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pauseshare, image(screen, R.id.play));
        tap(screen, R.id.play);
        assertFalse(screen.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playshare, image(screen, R.id.play));

        tap(screen, R.id.share);
        assertEquals("audio/*", sent(screen).getType());
        // Sharing also sends a media scanner broadcast, the first broadcast in this test.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        tap(screen, R.id.delete);
        assertFalse(new File(Screens.appFolder(), "Sam.mp3").exists());
        assertEquals("Ringtone is Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // Deleting returns to the home screen.
        Screens.next(screen, CR_MainActivity.class);
    }

    /**
     * Saves the screen's state, destroys it, forgets the statics as a new process does, and
     * builds it again from that state: the first player is released and the new one plays.
     */
    static <T extends Activity> void recreated(Class<T> screen, Intent intent, Runnable forget,
                                               Function<T, MediaPlayer> player) {
        ActivityController<T> first = Robolectric.buildActivity(screen, intent).setup();
        // The first screen's player is kept to check that destroying the screen released it.
        MediaPlayer released = player.apply(first.get());
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
        // Clears the static that carried the file, so only the saved state can bring the file
        // back.
        forget.run();
        // setup(state) hands the bundle to the new screen, and a working play button shows the
        // file came back from it.
        T again = Robolectric.buildActivity(screen, intent).setup(state).get();
        tap(again, R.id.play);
        assertTrue(player.apply(again).isPlaying());
    }

    @Test
    public void shareScreensKeepTheirFileWhenRecreatedAndReleaseTheirPlayer() throws Exception {
        File file = new File(Screens.appFolder(), "Ann.mp3");
        FileUtils.touch(file);
        // Makes the empty touched file play as 5 s of sound, since Screens.open, which sets this,
        // is not used here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        CR_NameToRingtone.generatedFile = file;
        recreated(CR_ShareRingtone.class, new Intent().putExtra("flag", "true"),
                () -> CR_NameToRingtone.generatedFile = null, share -> share.mediaPlayer);
        CR_CutterShare.filePath = file.getAbsolutePath();
        recreated(CR_CutterShare.class, new Intent(), () -> CR_CutterShare.filePath = null, cutter -> cutter.player);
        // Rebuilt from state, the cutter's share screen puts the path back into the static.
        assertEquals(file.getAbsolutePath(), CR_CutterShare.filePath);
    }

    @Test
    public void shareScreenBackOpensHome() throws Exception {
        CR_ShareRingtone screen = savedAndShared("Sam");
        tap(screen, R.id.back);
        Screens.next(screen, CR_MainActivity.class);
    }

    @Test
    public void myWorkListsSavedFilesNewestFirstAndOpensOne() throws Exception {
        // The music folder beside them is left out.
        new File(Screens.appFolder(), "music").mkdirs();
        Screens.listsNewestFirstAndOpensOne(Screens.appFolder(), R.id.myWorknew_main, CR_MyWork.class);
    }

    @Test
    public void cutterSharePlaysSetsRingtoneSharesAndSetsVolume() throws Exception {
        File file = new File(Screens.appFolder(), "Ann.mp3");
        FileUtils.touch(file);
        TestMediaStore mediaStore = TestMediaStore.install();
        CR_MyWork work = Screens.open(R.id.myWorknew_main, CR_MyWork.class);
        ((RecyclerView) work.findViewById(R.id.recyclerView_new)).getChildAt(0).performClick();
        // Reached through My Work's first row, the only file in the folder.
        CR_CutterShare screen = Screens.next(work, CR_CutterShare.class);

        tap(screen, R.id.play);
        assertTrue(screen.player.isPlaying());
        assertEquals(R.drawable.w_pause, image(screen, R.id.play));
        tap(screen, R.id.play);
        assertEquals(R.drawable.w_play, image(screen, R.id.play));

        tap(screen, R.id.ring);
        // The first inserted row is the ringtone's: its DATA is the file's path and IS_RINGTONE is
        // true.
        ContentValues row = mediaStore.inserted.get(0);
        assertEquals(file.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals("Ringtone Set Successfully", ShadowToast.getTextOfLatestToast());
        // The system ringtone setting is now a URI ending in /1.
        assertTrue(Settings.System.getString(screen.getContentResolver(), Settings.System.RINGTONE).endsWith("/1"));

        tap(screen, R.id.share);
        sent(screen);

        ((SeekBar) screen.findViewById(R.id.volume)).setProgress(3);
        // The volume bar's progress becomes the music stream's volume, step for step.
        assertEquals(3, screen.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}

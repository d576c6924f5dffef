package com.evsatec.nameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.commons.io.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** Opens the app's screens the way the app does: from the home screen's tiles and started intents. */
public class Screens {

    public static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Name Ringtone Maker");
    }

    public static <T extends Activity> T open(int tileId, Class<T> screen) throws Exception {
        // FileProvider keeps the first test's external storage folder; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Robolectric's MediaPlayer plays any file as 5 s of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        CR_MainActivity home = Robolectric.buildActivity(CR_MainActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(tileId).performClick();
        return next(home, screen);
    }

    /** Builds the screen that {@code from} started last, checking that it is {@code screen}. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Writes Ann.mp3 and the newer Bob.mp3 into folder, opens the list screen from its tile and
     * checks that it shows Bob.mp3 above Ann.mp3 and that tapping Ann.mp3 opens CR_CutterShare on it.
     */
    public static void listsNewestFirstAndOpensOne(File folder, int tileId, Class<? extends Activity> screen) throws Exception {
        File older = new File(folder, "Ann.mp3");
        File newer = new File(folder, "Bob.mp3");
        FileUtils.touch(older);
        FileUtils.touch(newer);
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        Activity activity = open(tileId, screen);
        RecyclerView list = activity.findViewById(R.id.recyclerView_new);
        assertEquals(2, list.getChildCount());
        assertEquals("Bob.mp3", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Ann.mp3", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(older.getAbsolutePath(), CR_CutterShare.filePath);
        next(activity, CR_CutterShare.class);
    }
}

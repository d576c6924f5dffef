package com.evsatec.nameringtonemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** Opens the app's screens the way the app does: from the home screen's tiles and started intents. */
class Screens {

    static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Name Ringtone Maker");
    }

    static <T extends Activity> T open(int tileId, Class<T> screen) throws Exception {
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
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}

/*
 * Walks the launch path. The splash screen starts CR_Start with the ad extra after three seconds,
 * and CR_Start's button opens a home screen that must build from the intent it was given.
 */
package com.evsatec.nameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensStartAfterThreeSecondsAndStartOpensHome() {
        CR_Splash splash = Robolectric.buildActivity(CR_Splash.class).setup().get();
        // Idling 2900 ms and then 100 ms fixes the delay between those two points: nothing may
        // start before 2.9 s, and the start screen must have started by 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(CR_Start.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("isaddshow"));

        // The start screen is built from the splash's own intent, so its ad branch runs.
        CR_Start start = Robolectric.buildActivity(CR_Start.class, started).setup().get();
        start.findViewById(R.id.start).performClick();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(CR_MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(CR_MainActivity.class, home).setup();
    }
}

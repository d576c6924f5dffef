/*
 * Checks the home screen's navigation and the permission flow it runs on start. It requests
 * storage first and makes no repeat request after a permanent denial. Once storage is granted but
 * writing settings is not allowed, it opens the write-settings screen.
 */
package com.evsatec.nameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tilesAndBackArrowOpenTheirScreens() {
        CR_MainActivity home = Robolectric.buildActivity(CR_MainActivity.class).setup().get();
        // ids and screens pair up by index. Each click's started intent is taken off the queue, so
        // each following click is checked on its own.
        int[] ids = {R.id.startnew_main, R.id.customnew, R.id.myWorknew_main, R.id.myCutternew_main,
                R.id.myWorkCutnew_main, R.id.back_main};
        Class<?>[] screens = {CR_NameToRingtone.class, CR_CustomRingtone.class, CR_MyWork.class, CR_AllMedia.class,
                CR_CutterMyWork.class, CR_Start.class};
        // Clears what the home screen started during setup, so the first check sees the first
        // tile's intent.
        shadowOf(home).clearNextStartedActivities();
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void asksForStorageThenForWriteSettings() {
        CR_MainActivity home = Robolectric.buildActivity(CR_MainActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // A denial with "don't ask again" shows no rationale and is not asked again.
        Object asked = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(11, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object is still the last one, so handling the denial made no new
        // request.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        shadowOf(home).clearNextStartedActivities();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MODE_ERRORED on the write-settings op makes the app look unable to write system
        // settings.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // A new screen is built because the checks run when a screen is set up, and the first one
        // saw storage denied.
        home = Robolectric.buildActivity(CR_MainActivity.class).setup().get();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
    }
}

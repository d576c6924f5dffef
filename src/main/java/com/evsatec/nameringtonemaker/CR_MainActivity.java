/*
 * Hub screen that opens each of the app's features and, from Android 6.0 (API 23) on, obtains the
 * two permissions they rely on. The flow runs in order: it requests storage write permission
 * first. Once that is granted, either already in onCreate or later in onRequestPermissionsResult,
 * it sends the user to the system screen for changing system settings if that access is still
 * missing. The ringtone screens need this access to set the default ringtone. Each navigation
 * button starts its screen with an "isaddshow" extra. This screen also checks for that extra and
 * shows the splash screen's interstitial ad when it is loaded.
 */
package com.evsatec.nameringtonemaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import androidx.core.content.PermissionChecker;

public class CR_MainActivity extends Activity {

    LinearLayout startButton, customButton, myWorkButton, myCutterButton,myWorkCutButton;

    ImageView backButton;

    private AdView adView;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_man);

        // Only the presence of the extra matters. The ad is shown only when the static
        // interstitial exists and has finished loading.
        if (getIntent().hasExtra("isaddshow")) {
            if (CR_Splash.interstitialAd != null && CR_Splash.interstitialAd.isAdLoaded()) {
                CR_Splash.interstitialAd.show();
            }

        }

        LinearLayout adContainer = findViewById(R.id.fbbannermain);

        // Create the banner ad
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();



        // Storage permission first, then the system write-settings permission

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.e("value", "Not required for requesting runtime permission");

        } else {

            // The settings check runs here only when storage is already granted. Otherwise it
            // waits for onRequestPermissionsResult, so both permissions are never asked for at
            // once.
            if (hasWritePermission() == false) {
                requestWritePermission();
            } else {
                // Settings.System.canWrite reflects the special write-settings access, which is
                // granted on a system screen rather than through a runtime dialog.
                if (!Settings.System.canWrite(this)) {

                    // The package URI opens the settings page for this app directly, not the list
                    // of all apps.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            .setData(Uri.parse("package:" + getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
                Log.e("value", "Permission already Granted, Now you can save image.");
            }
        }

        startButton = findViewById(R.id.startnew_main);
        customButton = findViewById(R.id.customnew);
        myWorkButton = findViewById(R.id.myWorknew_main);
        myCutterButton = findViewById(R.id.myCutternew_main);
        myWorkCutButton = findViewById(R.id.myWorkCutnew_main);

        backButton = findViewById(R.id.back_main);


        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts CR_Start as a new screen rather than finishing this one.
                Intent intent = new Intent(CR_MainActivity.this, CR_Start.class);
                startActivity(intent);
            }
        });


        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CR_MainActivity.this, CR_NameToRingtone.class);
                // The receiving screen checks for the extra's presence, so its value is not read.
                intent.putExtra("isaddshow", "isaddshow");
                startActivity(intent);
            }
        });


        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CR_MainActivity.this, CR_CustomRingtone.class);
                intent.putExtra("isaddshow", "isaddshow");
                startActivity(intent);
            }
        });
        myWorkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CR_MainActivity.this, CR_MyWork.class);
                intent.putExtra("isaddshow", "isaddshow");
                startActivity(intent);
            }
        });
        myCutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CR_MainActivity.this, CR_AllMedia.class);
                // Only the extra's presence matters, so "1" has the same effect as "isaddshow".
                intent.putExtra("isaddshow", "1");
                startActivity(intent);
            }
        });

        myWorkCutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CR_MainActivity.this, CR_CutterMyWork.class);
                // CR_CutterMyWork also tests only for the key, so "1" is enough to show the
                // interstitial there.
                intent.putExtra("isaddshow", "1");
                startActivity(intent);
            }
        });

    }



    // Request code for the storage permission request
    final private static int MY_PERMISSIONS_REQUEST_CODE = 11;

    /**
     * Checks only the storage write permission. Write-settings access is checked on its own with
     * canWrite.
     */
    private boolean hasWritePermission() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        return false;
    }

    private void requestWritePermission() {
        // When the system says a rationale should be shown, this returns without requesting, so no
        // dialog appears after an earlier denial.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CODE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE:
                // An empty grantResults means the request was interrupted, so index 0 is read only
                // after the length check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can save image .");
                    // Runs the same canWrite check as onCreate, so granting storage moves straight
                    // on to the write-settings step.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {

                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                .setData(Uri.parse("package:" + getPackageName()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                } else {

                    // Only a cancelled request, with no result, is asked again. A denial is not, so
                    // "don't ask again" does not loop through instant denials.
                    if (grantResults.length == 0) {
                        requestWritePermission();
                    }
                    Log.e("value", "Permission Denied, You cannot save image.");


                }
                break;
        }
    }

}

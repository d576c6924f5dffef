package com.evsatec.nameringtonemaker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Lists the files in <external storage>/<app_name>/music, ordered by LastModifiedFileComparator.LASTMODIFIED_REVERSE.
 */
public class CR_CutterMyWork extends Activity {

    RecyclerView recyclerView;
    RingtoneAdapter workAdapter;
    private AdView adView;
    ImageView backButton;


    ArrayList<String> fileNames;

    // Collects the paths of the files saved in the app's music folder
    public void loadFiles() {

        String appname = this.getResources().getString(R.string.app_name);
        File folder = new File(Environment.getExternalStorageDirectory(), appname + "/music");

        fileNames = new ArrayList<String>();
        // If the folder does not exist or cannot be listed, listFiles gives null, the list stays
        // empty and the screen shows no rows.
        File[] files = folder.listFiles();
        if (files != null) {

            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {
                fileNames.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork);

        // The interstitial is shown only when the caller adds the "isaddshow" extra and
        // CR_Splash's ad has loaded. Only the extra's presence matters, not its value.
        if (getIntent().hasExtra("isaddshow")) {
            if (CR_Splash.interstitialAd != null && CR_Splash.interstitialAd.isAdLoaded()) {
                CR_Splash.interstitialAd.show();
            }
        }

        LinearLayout adContainer = findViewById(R.id.fbbannerwork);

        // Create the banner ad
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        backButton = findViewById(R.id.back_main);

        recyclerView = findViewById(R.id.recyclerView_new);
        fileNames = new ArrayList<String>();

        loadFiles();

        // This must come after loadFiles, which replaces fileNames with a new list. An adapter
        // built earlier would keep the old, empty one.
        workAdapter = new RingtoneAdapter(fileNames, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        /**
         * Add default item animator to recycler view
         */
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * attach the adapter to recycler view
         */
        recyclerView.setAdapter(workAdapter);


        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

    }
}

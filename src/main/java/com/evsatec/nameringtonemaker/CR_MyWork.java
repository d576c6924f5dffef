/*
 * Lists the audio files saved in the app's folder on external storage, newest first, in a vertical
 * RecyclerView under a banner ad. If the launching intent carries the "isaddshow" extra, onCreate
 * first shows the splash screen's shared interstitial when that ad has loaded. The path list is
 * built once by loadRingtoneFiles and then handed to RingtoneAdapter.
 */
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

public class CR_MyWork extends Activity {
	ArrayList<String> filePaths;
	RingtoneAdapter adapter;
	RecyclerView recyclerView;
	ImageView backButton;
	private AdView bannerAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_work);
		// Only the presence of the extra is checked, not its value.
		if (getIntent().hasExtra("isaddshow")) {
			 if (CR_Splash.interstitialAd!= null && CR_Splash.interstitialAd.isAdLoaded()){
				 CR_Splash.interstitialAd.show();
			 }
		
		}
		      
		LinearLayout bannerContainer = findViewById(R.id.fbbannerwork);

		bannerAd = new AdView(this, getString(R.string.fb_banner),
						AdSize.BANNER_320_50);
		bannerContainer.addView(bannerAd);
		bannerAd.loadAd();


		backButton = findViewById(R.id.back_main);
		recyclerView = findViewById(R.id.recyclerView_new);
		
		// This must run before the adapter is built, because it is what assigns filePaths; until
		// then the field is null.
		loadRingtoneFiles();
		adapter = new RingtoneAdapter(filePaths, CR_MyWork.this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
	   
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 onBackPressed();
			}
		});
	}
	
	// Collects the paths of the saved ringtone files in the app folder.
	public void loadRingtoneFiles(){
	
		File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        filePaths = new ArrayList<String>();
        // If the folder is missing or is a plain file, filePaths stays an empty list rather than
        // null.
        if (folder.isDirectory()) { 
        	File[] files = folder.listFiles();
        	// listFiles returns null when the folder can't be read.
        	if (files != null) {
        	// The reverse comparator puts the latest modification first, e.g. files modified at
        	// 100 and 200 come out as 200, then 100.
        	Arrays.sort(files,LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        	for (int i=0;i<files.length;i++)
            {
            	// Subfolders are skipped, so only regular files reach the adapter.
            	if(!files[i].isDirectory())
            	{	
            		filePaths.add(files[i].getAbsolutePath());
                }
            }
        	}
        	
        } 
	}
	
}

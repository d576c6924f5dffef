package com.evsatec.nameringtonemaker;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.UtteranceProgressListener;

/**
 * Starts a screen once the speech engine has written the file that synthesizeToFile queued.
 */
public class OpenWhenWritten extends UtteranceProgressListener {

    private final Activity from;
    private final Intent intent;

    public OpenWhenWritten(Activity from, Intent intent) {
        this.from = from;
        this.intent = intent;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        from.startActivity(intent);
    }

    @Override
    public void onError(String utteranceId) {
    }
}

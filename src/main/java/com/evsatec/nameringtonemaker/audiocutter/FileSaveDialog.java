/*
 * Shows a dialog where the user names a cut audio file and picks one of four types: music, alarm,
 * notification or ringtone. The spinner's listener keeps the name field in step with the chosen
 * type, until the user edits the name by hand. Save writes the current text and the type position
 * into the caller's Message and sends it to that Message's target before closing. Cancel only
 * closes, so the Message is never sent.
 */
package com.evsatec.nameringtonemaker.audiocutter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evsatec.nameringtonemaker.R;

import java.util.ArrayList;

public class FileSaveDialog extends Dialog
{
	/**
	 * Static and reassigned by every constructor, so all instances share the most recently loaded
	 * fonts.
	 */
	public static Typeface boldTypeface;
	public static Typeface regularTypeface;
	
    private EditText filenameEdit;
    private Spinner typeSpinner;

    private String baseName;
    /**
     * Spinner position that the current generated name was built from; refreshFileName compares
     * against it to tell whether the user has edited the name.
     */
    private int lastSelection;
    private ArrayList<String> typeNames;

    private Message replyMessage;
    public FileSaveDialog(Context context, Resources resources,
            String baseName, Message response) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_save);

        // The order of these four entries fixes the positions returned in arg1: 0 music, 1 alarm,
        // 2 notification, 3 ringtone.
        typeNames = new ArrayList<String>();
        typeNames.add(resources.getString(R.string.type_music));
        typeNames.add(resources.getString(R.string.type_alarm));
        typeNames.add(resources.getString(R.string.type_notification));
        typeNames.add(resources.getString(R.string.type_ringtone));
        
        boldTypeface = Typeface.createFromAsset(context.getAssets(),
				"Calibri-Bold.ttf");

		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"Calibri-Regular.ttf");
		
        filenameEdit = findViewById(R.id.filename);
        // mutate() gives this field its own copy of the background drawable, so the accent tint
        // does not reach other views that share the drawable.
        filenameEdit.getBackground().mutate().setColorFilter(resources.getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        filenameEdit.setTypeface(regularTypeface);
        this.baseName = baseName;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.dropdown, typeNames);
        adapter.setDropDownViewResource(R.layout.dropdown);
        typeSpinner = findViewById(R.id.ringtone_type);
        typeSpinner.setAdapter(adapter);
        // Position 3 is the ringtone entry, so the dialog opens with that type and with a matching
        // generated name.
        typeSpinner.setSelection(3);
        lastSelection = 3;

        // Passing false writes the name without the edited check, since the field is still empty
        // at this point.
        refreshFileName(false);

        typeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parentView, View childView,
                    int position, long id) {
                // If Android reports the preset selection here, nothing changes, because the text
                // already equals the name for that position.
                refreshFileName(true);
            }

            @Override
            public void onNothingSelected(AdapterView parentView) {
            }
        });

        TextView saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(
                new TextView.OnClickListener() {
                    public void onClick(View view) {
                        // obj receives the field's live Editable, not a String copy; arg1 is the
                        // position in typeNames order.
                        replyMessage.obj = filenameEdit.getText();
                        replyMessage.arg1 = typeSpinner.getSelectedItemPosition();
                        replyMessage.sendToTarget();
                        dismiss();
                    }
                });

        TextView cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(
                new TextView.OnClickListener() {
                    public void onClick(View view) {
                        dismiss();
                    }
                });

        // The click listeners read replyMessage only when clicked, which is after this assignment
        // has run.
        this.replyMessage = response;
    }

    /**
     * Builds the name as baseName, a space, then the selected type label. If the field still reads
     * baseName plus the label at lastSelection, choosing alarm rewrites it to baseName plus the
     * alarm label and sets lastSelection to 1. If the user has typed anything else, the method
     * returns and keeps their text.
     */
    private void refreshFileName(boolean onlyIfUnedited) {
        // Only replace the name if the user has not edited the generated one
        if (onlyIfUnedited) {
            Editable editable = filenameEdit.getText();
            String generatedName = baseName + " " + typeNames.get(lastSelection);
            if (!generatedName.contentEquals(editable)) {
                return;
            }
        }

        String typeName = typeNames.get(typeSpinner.getSelectedItemPosition());
        filenameEdit.setText(baseName + " " + typeName);
        lastSelection = typeSpinner.getSelectedItemPosition();
    }
}

/*
 * Shows a list of file paths as rows that hold only each file's name, and opens the cutter's share
 * screen on the tapped file. The adapter holds the caller's list by reference rather than a copy.
 * The tapped path reaches the share screen through the static CR_CutterShare.filePath, which is
 * set just before that screen starts.
 */
package com.evsatec.nameringtonemaker;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per saved file, showing its name. Tapping a row opens CR_CutterShare on that file.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.RowHolder> {

    ArrayList<String> paths;
    Activity host;

    public RingtoneAdapter(ArrayList<String> paths, Activity host) {
        this.paths = paths;
        this.host = host;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ringtone_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ((TextView) holder.itemView).setText(new File(paths.get(position)).getName());
    }

    public class RowHolder extends RecyclerView.ViewHolder {

        public RowHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, not when it was bound, so a row
                    // reused for another position opens the file it shows now.
                    CR_CutterShare.filePath = paths.get(getAdapterPosition());
                    host.startActivity(new Intent(host, CR_CutterShare.class));
                }
            });
        }
    }
}

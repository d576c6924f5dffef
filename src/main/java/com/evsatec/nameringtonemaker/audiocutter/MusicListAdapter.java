/*
 * Shows the device's songs in a RecyclerView, one row per AudioItem, with title, artist and album.
 * Tapping a row opens a small dialog with two buttons. Play sends the file to an outside player
 * through an ACTION_VIEW intent. Create stores the row's path in selectedPath and then calls
 * launchCutter, which opens the cutter activity named in string resources, but only after audio
 * focus is granted. hostActivity and listTypeface are static, so every adapter uses the values set
 * by the most recent constructor.
 */
package com.evsatec.nameringtonemaker.audiocutter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsatec.nameringtonemaker.R;

import java.io.File;
import java.util.Vector;

import androidx.core.content.FileProvider;

public class MusicListAdapter extends RecyclerView.Adapter {
    public static Activity hostActivity;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    public static Typeface listTypeface;
    private boolean wasGetContentIntent;

    {
        // The listener ignores focus changes; it exists because requestAudioFocus needs a listener
        // to register.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
    }

    public MusicListAdapter(Activity host, Vector<AudioItem> songsList) {
        super();
        songs = songsList;
        hostActivity = host;
        // The font is loaded once per adapter, and bindRow applies it to the title view only.
        listTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "Calibri-Regular.ttf");
    }

    /**
     * <p>Returns the total number of items in the data set held by the adapter.</p>
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * <p>Creates a new ViewHolder for an item of the specified type.</p>
     *
     * @param parent The ViewGroup into which the new View will be added.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    /**
     * <p>Displays the song at the specified position.</p>
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     *               item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRow creates every holder, and it always returns a
        // SongViewHolder.
        bindRow( (SongViewHolder)holder, position);
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        TextView artistView;
        TextView albumView;
        TextView titleView;

        public SongViewHolder(View view) {
            super(view);
            artistView = view.findViewById(R.id.tv_singerName);
            albumView = view.findViewById(R.id.tv_movieName);
            titleView = view.findViewById(R.id.tv_songName);

            // The listener is attached once, when the holder is created. Because it reads
            // getAdapterPosition at click time, a recycled holder acts on the row it currently
            // shows, not the row it was first built for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The dialog layout is inflated with no parent, because it becomes the
                    // Dialog's content view rather than part of the list.
                    View dialogView = inflater.inflate(R.layout.dialog_box,null);
                    final Dialog dialog=new Dialog(hostActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    dialog.show();

                    ImageView play = dialogView.findViewById(R.id.btn_playSong);
                    ImageView create = dialogView.findViewById(R.id.btn_createRingtone);

                    create.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            AudioItem currentSong=songs.get(getAdapterPosition());
                            // selectedPath is a field of the adapter, not of the holder, and
                            // launchCutter reads the path from it, so it must be set before that
                            // call.
                            selectedPath =currentSong.path;
                            Log.d("tag", "onClick: "+selectedPath);
                            launchCutter();
                        }
                    });

                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            AudioItem currentSong=songs.get(getAdapterPosition());
                            selectedPath =currentSong.path;
                            Intent intent=new Intent();
                            intent.setAction(Intent.ACTION_VIEW);

                            File songFile = new File(selectedPath);
                            Uri songUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                songUri = FileProvider.getUriForFile(hostActivity, hostActivity.getString(R.string.provider), songFile);
                            } else {
                                songUri = Uri.fromFile(songFile);
                            }

                            intent.setDataAndType(songUri, "audio/*");
                            // Gives the receiving player temporary read access to the content URI;
                            // without it, the player cannot open the file.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            hostActivity.startActivity(intent);
                        }
                    });
                }
            });
        }

    }

    Vector<AudioItem> songs;
    String selectedPath="";

    public void bindRow(SongViewHolder holder, int pos){
        AudioItem currentSong=songs.get(pos);
        holder.albumView.setText(currentSong.album);
        holder.artistView.setText(currentSong.artist);
        holder.titleView.setText(currentSong.title);
        holder.titleView.setTypeface(listTypeface);
        if(currentSong.type.equalsIgnoreCase("ALARM")){
        }
        else if(currentSong.type.equalsIgnoreCase("MUSIC")){
        }
        else if(currentSong.type.equalsIgnoreCase("NOTIFICATION")){
        }
        else if(currentSong.type.equalsIgnoreCase("RINGTONE")){
        }
    }

    public SongViewHolder createRow(ViewGroup parent, int viewType){
        LayoutInflater songInflater= LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new SongViewHolder(songInflater.inflate(R.layout.music_list_row_e,parent,false));
    }

    /**
     * Reads selectedPath, so it relies on a click handler having set it first.
     */
    public void launchCutter() {
        Log.e("name",selectedPath);
        try {
            // The raw file path is parsed as the data URI, so the cutter receives a URI with no
            // scheme whose path is the file path. The extra sends wasGetContentIntent, which keeps
            // its default of false because this class never assigns it.
            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(selectedPath));
            intent.putExtra("was_get_content_intent", wasGetContentIntent);
            // The package and class names both come from string resources, which makes this an
            // explicit intent aimed at the cutter activity.
            intent.setClassName(
                    hostActivity.getString(R.string.cutterpkg),
                    hostActivity.getString(R.string.cutterclass));

            AudioManager am = (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);
            // If focus is not granted, no activity starts and the method ends silently. Request
            // code 1 comes back to hostActivity's onActivityResult.
            if (am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hostActivity.startActivityForResult(intent, 1);
            }
        } catch ( Exception e ) {
            // Any exception, such as a missing cutter activity, is logged and then ignored, so the
            // list stays open.
            Log.e("Ringdroid", "Couldn't start audio_cutter");
        }
    }
}

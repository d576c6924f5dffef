/*
 * Reads the device's external audio library and returns the tracks it can use as AudioItem
 * objects. The query keeps only media longer than 3000 ms. Each row is tagged with a type from its
 * alarm, music, notification and ringtone flags, and only rows whose path ends in ".mp3" are
 * added. If the cursor is null or has no rows, the result is an empty Vector.
 */
package com.evsatec.nameringtonemaker.audiocutter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.Vector;

public class MediaFileLoader
{
    public static Vector<AudioItem> loadSongs(Context context){
        Vector<AudioItem> songList = new Vector<AudioItem>();
        ContentResolver musicResolver=context.getContentResolver();
        // A null projection returns every column; the selection string filters rows on duration in
        // milliseconds.
        Cursor musicCursor=musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null,MediaStore.Audio.Media.DURATION+" > 3000",null,null);

        if (musicCursor != null && musicCursor.moveToFirst()) {
            // Column indexes are looked up once, before the loop, and reused for every row.
            int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int dataColumn= musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int albumNameColumn= musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int isAlarmColumn= musicCursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM);
            int isMusicColumn= musicCursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC);
            int isNotificationColumn= musicCursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION);
            int isRingtoneColumn= musicCursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);

            //add songs to list
            do {
            	AudioItem aItem = new AudioItem();
                long id = musicCursor.getLong(idColumn);
                String title = musicCursor.getString(titleColumn);
                String artist = musicCursor.getString(artistColumn);
                String data = musicCursor.getString(dataColumn);
                String album = musicCursor.getString(albumNameColumn);
                // Concatenating with "" turns each value into a String, so a null column becomes
                // the text "null".
                aItem.id=id+"";
                aItem.title=title+"";
                aItem.artist=artist+"";
                aItem.album=album+"";
                aItem.path=data+"";
                String isAlarm = musicCursor.getString(isAlarmColumn);
                String isMusic = musicCursor.getString(isMusicColumn);
                String isNotification = musicCursor.getString(isNotificationColumn);
                String isRingtone = musicCursor.getString(isRingtoneColumn);
                // A row is added only when all four flags are present; a row with any missing flag
                // is skipped.
                if(isAlarm!=null&&isMusic!=null&&isNotification!=null&&isRingtone!=null){
                	// The flags are checked in order alarm, music, notification, ringtone, so a
                	// file marked both alarm and music is typed ALARM.
                	if(isAlarm.equalsIgnoreCase("1")){
                		aItem.type="ALARM";
                	}
                	else if(isMusic.equalsIgnoreCase("1")){
                		aItem.type="MUSIC";
                	}
                	else if(isNotification.equalsIgnoreCase("1")){
                		aItem.type="NOTIFICATION";
                	}
                	else if(isRingtone.equalsIgnoreCase("1")){
                		aItem.type="RINGTONE";
                	}
                	
                	// The suffix test is case-sensitive, so a path ending in ".MP3" is left out.
                	if(aItem.path!=null&&aItem.path.endsWith(".mp3")){
                		songList.add(aItem);
                	}
                }
            }
            while (musicCursor.moveToNext());
        }
        // The cursor is closed on every path that opened it, including the empty-result case.
        if (musicCursor != null) {
            musicCursor.close();
        }
        return songList;
    }
}

package com.evsatec.nameringtonemaker.audiocutter;

/**
 * One song read from MediaStore by MediaFileLoader. type stays "" when no type flag is set.
 */
public class AudioItem {
    public String id, title, artist, album, path;
    public String type = "";
}

/*
 * Fakes the media provider for Robolectric tests: a test sets songs, every query returns that
 * cursor, and each insert is kept in inserted in call order.
 */
package com.evsatec.nameringtonemaker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's MediaStore in tests: answers queries with the songs a test gives and keeps what is inserted. */
public class TestMediaStore extends ContentProvider {

    public MatrixCursor songs = new MatrixCursor(new String[]{"_id"});
    public final List<ContentValues> inserted = new ArrayList<>();

    /**
     * Registers under the "media" authority that MediaStore URIs use, so the app's resolver calls
     * reach this object.
     */
    public static TestMediaStore install() {
        return Robolectric.buildContentProvider(TestMediaStore.class).create("media").get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // URI, projection, selection and sort are ignored, so the app sees the test's rows
        // whatever it asks for.
        return songs;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // The first insert gets id 1, the second 2.
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mpeg";
    }
}

/*
 * Acts as the MediaStore provider in the tests. insert records each picture and gives it its list
 * index as id, and openFile hands out a writable file for that id. An update with is_pending 0
 * marks the picture published, and delete only flags it. Tests read pictures to see what was saved
 * and set full to make openFile fail.
 */
package com.zennetia.s22.module.group;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's picture gallery (MediaStore) for the tests: each inserted picture is a file; full refuses writing. */
public class Gallery extends ContentProvider {

    /** One saved picture: what was inserted, its file, whether it was published (IS_PENDING back to 0). */
    public static class Picture {
        public ContentValues values;
        public File file;
        public boolean published;
        /**
         * Set by delete. The entry stays in the list so later ids keep matching list indices.
         */
        public boolean deleted;
    }

    public final List<Picture> pictures = new ArrayList<>();
    public boolean full;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Picture p = new Picture();
        // The values are copied, so later changes to the caller's ContentValues don't show here.
        p.values = new ContentValues(values);
        // The file is only named here; openFile creates it. The first picture is index 0, so its
        // file is "gallery-0" and its uri ends in /0.
        p.file = new File(getContext().getCacheDir(), "gallery-" + pictures.size());
        pictures.add(p);
        return ContentUris.withAppendedId(uri, pictures.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // This is thrown before the file is opened, so a full gallery leaves no file behind while
        // the inserted entry remains.
        if (full) throw new FileNotFoundException("no space left");
        return ParcelFileDescriptor.open(pictures.get((int) ContentUris.parseId(uri)).file,
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        Integer pending = values.getAsInteger("is_pending");
        // Only an is_pending of 0 publishes. Other updates are accepted and ignored, still
        // reporting one row.
        if (pending != null && pending == 0) pictures.get((int) ContentUris.parseId(uri)).published = true;
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        pictures.get((int) ContentUris.parseId(uri)).deleted = true;
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }
}

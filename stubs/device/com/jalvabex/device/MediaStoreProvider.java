// Stand-in for the device's MediaStore (the "media" provider), which Robolectric's own refuses video
// in Download/: an entry is a file under external storage, at its RELATIVE_PATH; a taken name gets " (n)".
package com.jalvabex.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    @Override public synchronized Uri insert(Uri uri, ContentValues v) {
        File dir = new File(Environment.getExternalStorageDirectory(), v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        String name = v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        File f = new File(dir, name);
        for (int n = 1; f.exists(); n++) f = new File(dir, name.replaceFirst("(\\.[^.]*)?$", " (" + n + ")$1"));
        try { dir.mkdirs(); f.createNewFile(); } catch (IOException e) { return null; }
        files.add(f);
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
    /**
     * query always returns null, and update reports one row without applying anything, unlike the
     * platform MediaStore, which returns a cursor and stores the given values.
     */
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public String getType(Uri uri) { return null; }
}

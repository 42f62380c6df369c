package com.jalvabex.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    /**
     * Copies the content behind uri into a new cache file named upload_<millis>.jpg, whatever its
     * real type. Returns null when the resolver gives no stream, and on a read or write error, which
     * is logged and deletes the partial copy.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        File file = null;
        try {
            String fileName = "upload_" + System.currentTimeMillis() + ".jpg";
            File outputDir = context.getCacheDir();
            file = new File(outputDir, fileName);

            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {

                if (inputStream == null) {
                    Log.e("getFileFromUri", "InputStream is null for URI: " + uri);
                    return null;
                }

                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // read blocks until at least one byte or returns -1 at end, so the loop stops
                    // only at end of stream.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }

            }

        } catch (Exception e) {
            Log.e("getFileFromUri", "Error copying file: " + e.getMessage(), e);
            if (file != null) file.delete();
            return null;
        }
        return file;
    }


    /**
     * Creates the folder on first use. The File is returned whether or not mkdirs succeeded.
     */
    public static File getAppFolder(Context context) {
        File folder = new File(context.getExternalFilesDir(null), "JalvaBex");
        if (!folder.exists()) {
            folder.mkdirs(); // Create folder if it doesn't exist
        }
        return folder;
    }

    public static File getFileForVideo(Context context, String fileName) {
        return new File(getAppFolder(context), fileName);
    }


}

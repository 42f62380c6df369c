package com.jalvabex.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * REQ_PERMS identifies this request in onRequestPermissionsResult, so the result handler must
 * compare against the same value.
 */
public class PermissionHelper {
    public static final int REQ_PERMS = 1234;

    /**
     * Request required runtime permissions based on SDK:
     * - Android 13+ : POST_NOTIFICATIONS
     * - Android <= 9 (API 28 and below) : WRITE_EXTERNAL_STORAGE
     */
    public static void requestPermissionsIfNeeded(@NonNull Activity activity) {
        // Collects only the permissions still missing, so the system dialog never asks again for
        // granted ones.
        List<String> perms = new ArrayList<>();

        // Notifications (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        // Only request WRITE_EXTERNAL_STORAGE on Android <= P
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // On API 29–32 neither branch applies, so the list stays empty and no request is made.
        if (!perms.isEmpty()) {
            ActivityCompat.requestPermissions(activity, perms.toArray(new String[0]), REQ_PERMS);
        }
    }

    /**
     * Returns true if storage permission is granted (when required) or not required on this API level.
     */
    public static boolean hasStoragePermission(@NonNull Context context) {
        // Mirrors the API 28 cutoff used when requesting, so check and request agree.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        // On Android 10+ WRITE_EXTERNAL_STORAGE is not requested; treat as allowed.
        return true;
    }

    /**
     * Returns true if notifications permission is granted (when required).
     */
    public static boolean hasNotificationPermission(@NonNull Context context) {
        // Below API 33 notifications need no runtime grant, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }
}

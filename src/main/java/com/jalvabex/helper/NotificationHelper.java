/*
 * Records social notifications in Firestore and then asks a backend API to send a push.
 * sendNotification builds a map, adds it to the userNotifications subcollection under
 * notifications/{toUserId}, and calls sendPushApi only after Firestore reports that the write
 * succeeded. sendPushApi enqueues a Retrofit request and only logs the outcome. The two delete
 * methods query that same subcollection by the stored type string and sender id (and the target id
 * for likes) and delete each match. All work is asynchronous: no method returns a result or
 * reports failure to its caller.
 */
package com.jalvabex.helper;

import android.util.Log;

import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationHelper {

    private static final String TAG = "NotificationHelper";

    /**
     * Each constant is stored as its lowercase name in the "type" field, and that string is also
     * sent with the push.
     */
    public enum NotificationType {
        FOLLOW,
        LIKE,
        COMMENT,
        REPORT
    }

    public static void sendNotification(
            String toUserId,
            String fromUserId,
            String fromUserName,
            String fromUserAvatar,
            NotificationType type,
            String targetId
    ) {
        // Delegates with a null reason, so no "reason" field is stored even when the type is
        // REPORT.
        sendNotification(toUserId, fromUserId, fromUserName, fromUserAvatar, type, targetId, null);
    }

    public static void sendNotification(
            String toUserId,           // receiver
            String fromUserId,           // sender
            String fromUserName,
            String fromUserAvatar,
            NotificationType type,
            String targetId,
            String reason
    ) {
        // A null type throws NullPointerException when its name is lowercased below, before
        // anything is written.
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        Map<String, Object> notification = new HashMap<>();
        notification.put("toUserId", toUserId);
        notification.put("fromUserId", fromUserId);
        notification.put("fromUserName", fromUserName);
        notification.put("fromUserAvatar", fromUserAvatar);
        // Stored lowercase in every locale, e.g. FOLLOW becomes "follow". The delete methods below
        // query these exact strings, so renaming an enum constant breaks them.
        notification.put("type", type.name().toLowerCase(Locale.ROOT));
        notification.put("targetId", targetId);
        // Device clock in epoch milliseconds, not a server timestamp, so ordering depends on each
        // sender's clock.
        notification.put("timestamp", System.currentTimeMillis());
        // New notifications start unseen.
        notification.put("seen", false);

        // The reason is kept only for REPORT and only when it has text; for FOLLOW, LIKE and
        // COMMENT it is dropped.
        if (type == NotificationType.REPORT && reason != null && !reason.isEmpty())
            notification.put("reason", reason);

        String message;
        switch (type) {
            case FOLLOW:
                message = fromUserName + " started following you";
                break;
            case LIKE:
                message = fromUserName + " liked your post";
                break;
            case COMMENT:
                message = fromUserName + " commented on your post";
                break;
            case REPORT:
                message = fromUserName + " reported your post";
                break;
            // Not reached with the four current constants, but Java needs it so message is
            // definitely assigned; a new constant without its own case would store and push an
            // empty message.
            default:
                message = "";
                break;
        }
        notification.put("message", message);

        // add() creates a document with a generated id on every call, so liking the same post
        // twice stores two like notifications.
        db.collection("notifications")
                .document(toUserId)
                .collection("userNotifications")
                .add(notification)
                .addOnSuccessListener(documentReference -> {
                    Log.d(TAG, "Notification saved successfully");
                    // Runs only inside the success listener, so a failed Firestore write means no
                    // push is requested.
                    sendPushApi(toUserId, message, type.name().toLowerCase(Locale.ROOT), targetId);
                })
                .addOnFailureListener(e -> Log.e(TAG, "Error saving notification: " + e.getMessage()));
    }

    /**
     * Deletes every follow notification from this sender in the receiver's list; if none match,
     * the loop does nothing. The deletes are not awaited or checked.
     */
    public static void deleteFollowNotification(String fromUserId, String toUserId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("notifications")
                .document(toUserId) // receiver
                .collection("userNotifications")
                .whereEqualTo("type", "follow")
                .whereEqualTo("fromUserId", fromUserId) // sender
                .get()
                .addOnSuccessListener(querySnapshot -> {
                    for (DocumentSnapshot doc : querySnapshot.getDocuments()) {
                        doc.getReference().delete();
                    }
                });
    }

    /**
     * Only likes from this sender on this post are removed; the sender's likes on other posts
     * stay.
     */
    public static void deleteLikeNotification(String fromUserId, String toUserId, String postId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("notifications")
                .document(toUserId)  // receiver
                .collection("userNotifications")
                .whereEqualTo("type", "like")
                .whereEqualTo("fromUserId", fromUserId)  // sender
                .whereEqualTo("targetId", postId)
                .get()
                .addOnSuccessListener(querySnapshot -> {
                    for (DocumentSnapshot doc : querySnapshot.getDocuments()) {
                        doc.getReference().delete();
                    }
                });
    }

    /**
     * Builds the ApiService from the RetrofitClient instance on each call and uses a fixed title;
     * the result is only logged and never retried.
     */
    private static void sendPushApi(String token, String body, String type, String targetId) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        Call<ResponseBody> call = api.sendPush(token, "JalvaBex", body, type, targetId);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With Retrofit, non-2xx HTTP replies arrive here rather than in onFailure, which
                // receives only network or conversion errors.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Push sent successfully");
                } else {
                    Log.e(TAG, "Push failed: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "Push error: " + t.getMessage());
            }
        });
    }
}

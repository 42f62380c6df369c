/*
 * A Firestore-mapped bean: the public no-arg constructor and one getter/setter pair per field let
 * Firestore build it and fill each property by name. It records who sent the notification, with
 * their name and avatar copied in, plus its type, target id, time and seen flag. Optional reason
 * and message text go with it. docId ties the object back to its document.
 */
package com.jalvabex.models;

/**
 * A notification as NotificationHelper stores it in Firestore under
 * notifications/{toUserId}/userNotifications. docId is set on the device only and not stored.
 */
public class Notification {
    private String toUserId;
    private String fromUserId;
    private String fromUserName;
    private String fromUserAvatar;
    private String type;
    private String targetId;
    /**
     * A long that stays 0 if the stored document lacks it.
     */
    private long timestamp;
    /**
     * False on a new object until set, so a notification starts unseen.
     */
    private boolean seen;
    private String reason;
    private String message;
    /**
     * Held only in memory, so it has to be set again each time a notification is read.
     */
    private transient String docId;

    /**
     * Required for reflective creation; the fields are filled through the setters afterward.
     */
    public Notification() {
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }
}

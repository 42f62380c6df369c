package com.jalvabex.download;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "downloads")
public class DownloadEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String workId;
    public String thumbnail;
    public String filePath;
    public String mimeType;
    public long createdAt;

    public String fileName;
    public String url;

    public int progress;
    public boolean completed;
    public boolean failed;
    public boolean paused;

    public long partialBytes;
    public long totalBytes;

    /**
     * Starts as a fresh, unpaused download with zero progress and zero byte counts; createdAt is
     * the current time, and filePath, thumbnail and mimeType stay null until set.
     */
    public DownloadEntity(String workId, String fileName, String url) {
        this.workId = workId;
        this.fileName = fileName;
        this.url = url;
        this.createdAt = System.currentTimeMillis();

        this.progress = 0;
        this.completed = false;
        this.failed = false;
        this.paused = false;

        this.partialBytes = 0L;
        this.totalBytes = 0L;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DownloadEntity)) return false;
        DownloadEntity other = (DownloadEntity) obj;
        // workId must be non-null on this side; filePath is compared null-safely, so two rows that
        // have no file yet can still be equal.
        return workId.equals(other.workId)
                && progress == other.progress
                && completed == other.completed
                && failed == other.failed
                && paused == other.paused
                && ((filePath == null && other.filePath == null) || (filePath != null && filePath.equals(other.filePath)));
    }

    @Override
    public int hashCode() {
        return workId.hashCode();
    }
}

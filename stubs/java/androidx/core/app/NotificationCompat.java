// Stand-in for androidx.core (NotificationCompat): builds framework Notifications with the support Builder API.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static final String CATEGORY_PROGRESS = Notification.CATEGORY_PROGRESS;
    public static final int PRIORITY_LOW = -1;
    public static final int PRIORITY_HIGH = 1;

    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context, String channelId) {
            b = new Notification.Builder(context, channelId);
        }

        public Builder setContentTitle(CharSequence title) {
            b.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            b.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            b.setSmallIcon(icon);
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            b.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            b.setOngoing(ongoing);
            return this;
        }

        public Builder setCategory(String category) {
            b.setCategory(category);
            return this;
        }

        public Builder setGroup(String groupKey) {
            b.setGroup(groupKey);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) {
            b.setPriority(priority);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            b.setProgress(max, progress, indeterminate);
            return this;
        }

        public Builder setStyle(Style style) {
            // The style is turned into a framework style at once, so later bigText calls on it
            // never reach this builder, and a null style keeps the earlier one. The library holds
            // the style until build and clears it on null.
            if (style != null) b.setStyle(style.toFramework());
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            b.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            b.setContentIntent(intent);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            b.addAction(icon, title, intent);
            return this;
        }

        public Notification build() {
            return b.build();
        }
    }

    public abstract static class Style {
        abstract Notification.Style toFramework();
    }

    public static class BigTextStyle extends Style {
        private CharSequence text;

        public BigTextStyle() {}

        public BigTextStyle bigText(CharSequence cs) {
            text = cs;
            return this;
        }

        @Override
        Notification.Style toFramework() {
            return new Notification.BigTextStyle().bigText(text);
        }
    }
}

// Stand-in for Firebase Cloud Messaging's message: its notification part holds the "title" entry
// of the message's data.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    /** The notification part, or null when the message carries no title. */
    public Notification getNotification() {
        return data.containsKey("title") ? new Notification(data.getString("title")) : null;
    }

    public static final class Notification {
        private final String title;

        Notification(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}

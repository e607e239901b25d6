// Stand-in for Firebase RemoteMessage: a push message built from its data map and an optional notification body;
// getFrom() (sender) is null, getNotification() the notification or null, getData() the data.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    /**
     * Always null here; Firebase gives the sender ID or topic.
     */
    public String getFrom() {
        return null;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}

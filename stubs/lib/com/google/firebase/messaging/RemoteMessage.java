/*
 * Stand-in for the Firebase Messaging library class com.google.firebase.messaging.RemoteMessage,
 * written for this project. It holds only the members the app calls, plus public constructors
 * so that a test or a driver can build a push message.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message: the sender, a data payload and an optional notification payload.
 */
public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Builds a message without a sender.
     *
     * @param data  data payload, may be null (treated as empty)
     * @param title notification title; when title and body are both null there is no notification
     * @param body  notification body
     */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this(null, data, title, body);
    }

    /**
     * Builds a message from the given sender.
     *
     * @param from  sender id or topic, may be null
     * @param data  data payload, may be null (treated as empty)
     * @param title notification title; when title and body are both null there is no notification
     * @param body  notification body
     */
    public RemoteMessage(String from, Map<String, String> data, String title, String body) {
        this.from = from;
        if (data == null) {
            this.data = Collections.emptyMap();
        } else {
            this.data = Collections.unmodifiableMap(new HashMap<String, String>(data));
        }
        if (title == null && body == null) {
            this.notification = null;
        } else {
            this.notification = new Notification(title, body);
        }
    }

    public String getFrom() {
        return from;
    }

    /**
     * Returns the data payload; never null, empty when the message has none.
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * Returns the notification payload, or null for a data-only message.
     */
    public Notification getNotification() {
        return notification;
    }

    /**
     * Notification payload of a message.
     */
    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}

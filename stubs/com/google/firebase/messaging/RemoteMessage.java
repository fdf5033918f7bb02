// Stand-in for Firebase's RemoteMessage: the push host makes one from a notice's title and body.
package com.google.firebase.messaging;

public class RemoteMessage {

    private String title;
    private String body;

    public RemoteMessage(String title, String body) {
        this.title = title;
        this.body = body;
    }

    /**
     * Never null here, unlike Firebase, where data-only messages give null.
     */
    public Notification getNotification() {
        return new Notification();
    }

    public class Notification {

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}

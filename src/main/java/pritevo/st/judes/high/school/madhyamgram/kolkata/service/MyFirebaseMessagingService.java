/*
 * Turns each incoming Firebase message into a system notification that, when tapped, opens
 * WebViewActivity on a server page. onMessageReceived takes the body and title from the message's
 * notification payload. showNotification builds the page URL from the title and the "loginid"
 * value stored in the "FCM_STUD_LOGIN" preferences. The uniqueId counter is shared across
 * messages: it is incremented for each PendingIntent and reused as the notification id, so each
 * message gets its own notification instead of replacing the last one.
 */
package pritevo.st.judes.high.school.madhyamgram.kolkata.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pritevo.st.judes.high.school.madhyamgram.kolkata.R;
import pritevo.st.judes.high.school.madhyamgram.kolkata.activity.WebViewActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    PendingIntent pendingintent;
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;

    /**
     * Seeded from the clock and truncated to int; it only needs to differ between notifications.
     */
    private int uniqueId = (int) System.currentTimeMillis();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        showNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle());
    }

    private void showNotification(String body, String title) {
        Intent in = new Intent(this, WebViewActivity.class);

        SharedPreferences prefs = getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE);
        // If no id is stored, the URL ends with an empty "?LoginId=".
        String loginId = prefs.getString("loginid", "");

        Log.d("FirebaseService", "http://school-notify.example/mw/user/" + title + "?LoginId=" + loginId);
        // The title becomes a path segment; for example, title "Notice" with login id "42" gives
        // .../mw/user/Notice?LoginId=42.
        in.putExtra("URL", "http://school-notify.example/mw/user/" + title + "?LoginId=" + loginId);
         in.putExtra("TITLE", title);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is required when starting an activity from a service context rather than an
        // activity.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A distinct request code keeps Android from merging this PendingIntent with earlier ones
        // that carry different extras; FLAG_ONE_SHOT allows it to fire only once.
        pendingintent = PendingIntent.getActivity(this, ++uniqueId, in, PendingIntent.FLAG_ONE_SHOT);

        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);

        // The second setColor call overrides the first, so colorPrimaryDark is the color actually
        // shown.
        mBuilder.setContentTitle(title)
                .setContentText(body)
                .setColor(getResources().getColor(R.color.gray))
                .setSmallIcon(R.drawable.monogram)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingintent)
                .setAutoCancel(true);

        // Uses the same incremented uniqueId as the PendingIntent request code.
        mNotifyManager.notify(uniqueId, mBuilder.build());
    }

}

/*
 * Turns each incoming Firebase data message into a system notification. Tapping it opens
 * MainActivity with the message's six content fields and an isnotification flag of "yes" copied
 * into intent extras.
 */
package inspire.motivational.quotes.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationService extends FirebaseMessagingService {

    private static final String activityName = "NotificationService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any failure is printed and swallowed, so a malformed message posts no notification and
        // does not stop the service.
        try {
            System.out.println("From: " + remoteMessage.getFrom());
            System.out.println("detail : "+remoteMessage.getData());

            sendNotification(remoteMessage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void sendNotification(RemoteMessage detail) {

        Intent intent = new Intent(this, MainActivity.class);
        System.out.println("id is : ");
        // Keys absent from the message's data map are stored as null extras.
        intent.putExtra("isnotification", "yes");
        intent.putExtra("title", detail.getData().get("title"));
        intent.putExtra("backgroundImage", detail.getData().get("backgroundImage"));
        intent.putExtra("topImage",detail.getData().get("topImage"));
        intent.putExtra("titleText",detail.getData().get("titleText"));
        intent.putExtra("headingText",detail.getData().get("headingText"));
        intent.putExtra("detailDataText",detail.getData().get("detailDataText"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, each new message overwrites the extras of
        // the pending intent left by the previous one, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is reused, so a new message replaces the notification already shown
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}

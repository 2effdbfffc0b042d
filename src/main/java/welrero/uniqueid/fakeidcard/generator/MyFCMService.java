/*
 * Receives Firebase Cloud Messaging messages, logs the sender and any data payload, and for
 * messages that carry a notification part posts a local notification whose tap opens Splash.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class MyFCMService extends FirebaseMessagingService {
    int lowerBound = 1;
    int upperBound = 2;

    private void showNotification(String message) {
        // The returned number is not stored, so it has no effect on the notification.
        randomInt(1, 2);
        Intent i = new Intent(this, Splash.class);
        // CLEAR_TOP makes an existing Splash in the task come forward and clears the activities
        // above it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each new notification replaces the previous one if it is still
        // shown.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * The range is inclusive at both ends. For min 1 and max 2, nextInt(2) gives 0 or 1, and
     * adding 1 gives 1 or 2.
     */
    public int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFCMService", "From: " + remoteMessage.getFrom());

        // A data payload is only logged and never displayed.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFCMService", "Message data payload: " + remoteMessage.getData());
        }

        // data-only messages carry no notification part
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFCMService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // The notification body becomes the notification's text.
            showNotification(remoteMessage.getNotification().getBody());
        }
    }
}

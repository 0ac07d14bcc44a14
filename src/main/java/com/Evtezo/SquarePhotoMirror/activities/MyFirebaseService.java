/*
 * Receives push messages and, for each one with a notification part, builds and posts a system
 * notification that opens MainActivity when tapped. onMessageReceived drops data-only messages and
 * passes the notification fields and data map to showNotification. showNotification fills a
 * builder, may fetch a picture for the expanded view, registers the channel on Android O and
 * later, and posts. Every post uses notification id 0, so a new message replaces one still on
 * screen instead of stacking.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.Evtezo.SquarePhotoMirror.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Turns every incoming message that has a notification part into one system notification, adding a large picture when the data
 * map carries a non-empty "picture_url" entry.
 */
public class MyFirebaseService extends FirebaseMessagingService {


    /**
     * Builds the notification in a fixed order: base builder first, optional picture style next,
     * and the channel last, just before posting.
     */
    private void showNotification(RemoteMessage.Notification remoteNotification, Map<String, String> data) {


        NotificationCompat.Builder builder = null;


        Bitmap largIcon;

        // The large icon comes from the app's own launcher resource, so it is the same on every
        // notification.
        largIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);

        Intent intent = new Intent(this, MainActivity.class);

        // With CLEAR_TOP, an existing MainActivity is brought forward and the activities above it
        // are closed, rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // Must match the channel created below
        String NOTIFICATION_CHANNEL_ID = "Photo.mirror.id";

        // Sound, lights and priority set here take effect on devices before Android O; from O on,
        // the channel's own settings decide these.
        builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(remoteNotification.getTitle())
                .setContentText(remoteNotification.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo(remoteNotification.getTitle())
                .setLargeIcon(largIcon)
                .setColor(Color.RED)
                .setLights(Color.RED, 1000, 300)
                .setPriority(Notification.PRIORITY_MAX)

                .setSmallIcon(R.drawable.icon_notification);

        // A bad URL (MalformedURLException is an IOException) or a failed download only drops the
        // big picture; the plain notification is still posted below.
        try {
            String picture_url = data.get("picture_url");

            // A null or empty "picture_url" means no picture, and no network request is made.
            if (picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                InputStream in = url.openConnection().getInputStream();
                Bitmap bigPicture;
                try {
                    // The finally block closes the stream even if decoding throws.
                    bigPicture = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();

                bigStyle.bigPicture(bigPicture);


                bigStyle.setSummaryText(remoteNotification.getBody());

                builder.setStyle(bigStyle);

            }
        } catch (IOException e) {
            e.printStackTrace();

        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must equal the builder's channel id, or the notification is posted to a channel that
            // was never registered.
            String channelId = "Photo.mirror.id";
            String channelName = "Photo_mirror_reflection";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("channel description");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});

            // Calling this with an id that already exists does not reset the user's settings for
            // that channel, so it is repeated on every message.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(0, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);


        // Data-only messages have no notification part and produce nothing here.
        if (message.getNotification() != null) {
            showNotification(message.getNotification(), message.getData());
        }


    }
}

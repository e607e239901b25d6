/*
 * Turns incoming Firebase Cloud Messaging data messages into tappable big-picture notifications.
 * onMessageReceived logs the sender and any notification body. When a data payload is present, it
 * copies the payload fields into a HomeItem, fetches the thumbnail through downloadBitmap and
 * posts a notification. Tapping that notification opens SplashScreenActivity with the item and an
 * isFcm flag. downloadBitmap is the only network step and returns null on failure instead of
 * throwing, so the notification is still posted.
 */
package mv.magic.videomaker.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.video.core.model.HomeItem;
import app.ads.AppLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import mv.magic.videomaker.R;
import mv.magic.videomaker.activities.SplashScreenActivity;

public class MyFirebaseService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        AppLogger.log("MyFirebaseService", "From" + remoteMessage.getFrom());

        // check for Message Notification
        if (remoteMessage.getNotification() != null) {
            AppLogger.log("MyFirebaseService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Only messages carrying data key-value pairs produce a notification; notification-only
        // messages are just logged above.
        if (remoteMessage.getData().size() > 0) {
            AppLogger.log("MyFirebaseService", "Message data payload: " + remoteMessage.getData().toString());

            // Each key is looked up on its own, and a key missing from the payload yields null,
            // which is stored in the item unchanged.
            String mid = remoteMessage.getData().get("id");
            String name = remoteMessage.getData().get("name");
            String thumbnail_url = remoteMessage.getData().get("thumb");
            String sample_url = remoteMessage.getData().get("sample");
            String zipurl = remoteMessage.getData().get("zipurl");
            String videoWidth = remoteMessage.getData().get("video_w");
            String videoHeight = remoteMessage.getData().get("video_h");
            String duration = remoteMessage.getData().get("duration");

            String noti_title = remoteMessage.getData().get("title");
            String noti_description = remoteMessage.getData().get("description");

            ArrayList<HomeItem> mData = new ArrayList<>();
            HomeItem mDataItem = new HomeItem();
            mDataItem.setId(mid);
            mDataItem.setEffectName(name);
            mDataItem.setEffectSample(sample_url);
            mDataItem.setEffectThumb(thumbnail_url);
            mDataItem.setEffectZip(zipurl);
            mDataItem.setVideoW(videoWidth);
            mDataItem.setVideoH(videoHeight);
            mDataItem.setVideoD(duration);
            mData.add(mDataItem);

            AppLogger.log("Image", thumbnail_url);
            // Blocking fetch of the thumbnail; a null or malformed URL or a failed download gives
            // a null bitmap rather than an exception.
            Bitmap bitmap = downloadBitmap(thumbnail_url);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // nextInt(8999) returns 0..8998, so ids fall in 1002..10000 (0 gives 1002, 8998 gives
            // 10000). The same number is the PendingIntent request code, so separate notifications
            // usually get separate intents, each carrying its own item.
            int notificationId = new Random().nextInt(8999) + 1002;
            String channelId = this.getString(R.string.default_notification_channel_id);

            Intent notify = new Intent(this, SplashScreenActivity.class);
            // NEW_TASK lets the activity start from this service context, and CLEAR_TASK clears
            // the app's existing task so the splash screen starts fresh.
            notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notify.putExtra("mData", mDataItem);
            notify.putExtra("isFcm", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, notify, 0);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.setBigContentTitle(noti_title);
            style.setSummaryText(noti_description);
            style.bigPicture(bitmap);
            mBuilder.setSmallIcon(R.drawable.ic_noti_icon);
            mBuilder.setContentTitle(noti_title);
            mBuilder.setBadgeIconType(Notification.PRIORITY_HIGH);
            // The large icon is always the bundled app icon; the downloaded thumbnail appears only
            // in the expanded big-picture style.
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_appicon));
            mBuilder.setContentText(noti_description);
            mBuilder.setAutoCancel(true);
            mBuilder.setStyle(style);
            mBuilder.setPriority(Notification.VISIBILITY_PUBLIC);
            mBuilder.setSound(defaultSoundUri);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            mBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mBuilder.setContentIntent(pendingIntent);

            //Notification Manager
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // if Build is OREO and then Create Notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel human readable title", importance);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Connects to the URL and decodes the response body as a bitmap. The stream is closed by
     * try-with-resources and the connection is disconnected in finally. Any exception, such as a
     * bad URL, a non-HTTP URL or an I/O error, is printed and yields null; decodeStream may also
     * return null for undecodable data.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection connection;
        try {
            URL urls = new URL(url);
            connection = (HttpURLConnection) urls.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Turns incoming push payloads into system notifications after the Parse base receiver has handled
 * the broadcast. onReceive reads the JSON in the com.parse.Data extra and dispatches on its type
 * field. A url push gets a notification that opens the link with a view intent, and a message push
 * gets one that opens Dialog_Activity with the text in the ss extra. Each builder has a legacy
 * path below Jelly Bean and a Notification.Builder path above it. Every path posts with id 0, so a
 * new push replaces the one still showing.
 */
package ralmetor.android.com.pinpool.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.parse.ParseBroadcastReceiver;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.activity.Dialog_Activity;

public class PushReceiver extends ParseBroadcastReceiver {



    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The Parse receiver's own handling runs first; the custom notification is added after it.
        super.onReceive(context, intent);
        try {


            // A payload that is not valid JSON or lacks title, alert or type ends in the
            // JSONException handler, and nothing is shown. Types other than url and message are
            // ignored.
            JSONObject jsonObject = new JSONObject(intent.getExtras().getString("com.parse.Data"));


            String title = jsonObject.getString("title");
            String alert = jsonObject.getString("alert");
            String type = jsonObject.getString("type");
            if (type.equals("url")) {

                final String url = jsonObject.getString("url");
                generateNotification(context, alert, title, url);

            } else if (type.equals("message")) {
                final String message = jsonObject.getString("message");
                generateNotificationMessage(context, alert, title, message);


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    private static void generateNotification(Context context, String alert, String title, String url) {


        // Below Jelly Bean the notification is built with the old constructor and filled in
        // through setLatestEventInfo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            @SuppressWarnings("deprecation")
            int icon = R.drawable.icon_app;
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, alert, when);
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(url));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);
            try {
                // The method is found by reflection, so it is not referenced directly. If the
                // lookup or the call fails, the exception is swallowed and no notification is
                // posted.
                @SuppressWarnings("deprecation")
                Method deprecatedMethod = notification.getClass().getMethod("setLatestEventInfo", Context.class,
                        CharSequence.class, CharSequence.class, PendingIntent.class);
                deprecatedMethod.invoke(notification, context, title, alert,
                        contentIntent);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                // Id 0 is shared by both builders, so this replaces any notification this receiver
                // posted before.
                notificationManager.notify(0, notification);
            } catch (Exception e) {
            }
        } else {
            //generate the notification
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(url));
            // FLAG_CANCEL_CURRENT replaces a matching earlier pending intent instead of reusing
            // it, so the tap carries this push's link.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Resources res = context.getResources();
            Notification.Builder builder = new Notification.Builder(context);


            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // The vibrate pattern alternates off and on times in milliseconds: no delay, buzz
            // 1000, pause 500, buzz 1000, then a 1000 pause. The LED blinks green, 3000 on and
            // 3000 off.
            builder.setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.icon_app)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon_app))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setSound(alarmSound)
                    .setVibrate(new long[]{0, 1000, 500, 1000, 1000})
                    .setLights(Color.GREEN, 3000, 3000)
                    .setContentText(alert);
            Notification n = builder.build();

            nm.notify(0, n);
            // id allows you to update the notification later on.


        }


    }

    /**
     * Same two paths as generateNotification, but a tap opens Dialog_Activity and passes the
     * message body in the ss extra instead of opening a link.
     */
    private static void generateNotificationMessage(Context context, String alert, String title, String message) {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            @SuppressWarnings("deprecation")
            int icon = R.drawable.icon_app;
            long when = System.currentTimeMillis();
            Notification notification = new Notification(icon, alert, when);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context.getApplicationContext(),
                    Dialog_Activity.class);
            notificationIntent.putExtra("ss", message);

            // Every message notification uses request code 0, and extras do not make pending
            // intents differ. Cancelling the current one makes the newest ss extra replace the
            // older one, which a reused pending intent would keep.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            try {
                @SuppressWarnings("deprecation")
                Method deprecatedMethod = notification.getClass().getMethod("setLatestEventInfo", Context.class,
                        CharSequence.class, CharSequence.class, PendingIntent.class);
                deprecatedMethod.invoke(notification, context, title, alert,
                        contentIntent);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;



                notificationManager.notify(0, notification);

            } catch (Exception e) {
            }
        } else {

            //generate the notification


            Intent notificationIntent = new Intent(context, Dialog_Activity.class);
            notificationIntent.putExtra("ss", message);

            // As in the legacy path, cancelling the current pending intent keeps the ss extra in
            // step with the latest push.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Resources res = context.getResources();
            Notification.Builder builder = new Notification.Builder(context);

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            builder.setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.icon_app)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon_app))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setSound(alarmSound)
                    .setVibrate(new long[]{0, 1000, 500, 1000, 1000})
                    .setLights(Color.GREEN, 3000, 3000)
                    .setContentText(alert);
            Notification n = builder.build();

            nm.notify(0, n);
            // id allows you to update the notification later on.


        }


    }


}

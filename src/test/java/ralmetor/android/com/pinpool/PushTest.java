/*
 * A push arrives as the Parse receive broadcast carrying its JSON under com.parse.Data; push sends
 * one to this app, idles, and requires exactly one posted notification, which it returns. The test
 * sends a message push, whose notification opens Dialog_Activity with the message, then a url
 * push, whose notification opens the url with ACTION_VIEW. Since push demands one notification
 * after each send, the second push must not add to the first.
 */
package ralmetor.android.com.pinpool;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import ralmetor.android.com.pinpool.activity.Dialog_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push reaches PushReceiver as the app itself starts and registers it. The app's start sets up
 * the Parse SDK once per process, so this is the one test that runs it.
 */
@Config(application = PinpoolApplication.class)
public class PushTest extends AppTest {

    private static Notification push(String data) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast inside this app, so only its registered receiver gets it.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data));
        idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void pushesPostTheirNotifications() {
        Notification n = push("{\"title\":\"پین پول\",\"alert\":\"پیام تازه\",\"type\":\"message\",\"message\":\"جایزه شما واریز شد\"}");
        // The notification shows the alert field, while the message field is what the dialog
        // shows.
        assertEquals("پیام تازه", shadowOf(n).getContentText().toString());
        // The content PendingIntent's saved intent is the one that opening the notification would
        // start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Dialog_Activity.class.getName(), open.getComponent().getClassName());

        Dialog_Activity dialog = start(Dialog_Activity.class, open);
        assertEquals("جایزه شما واریز شد", text(dialog, R.id.txtMessage));
        click(dialog, R.id.btnOk);
        // The dialog's OK button must finish its screen.
        assertTrue(dialog.isFinishing());

        n = push("{\"title\":\"پین پول\",\"alert\":\"طرح تازه\",\"type\":\"url\",\"url\":\"https://news.example/1\"}");
        assertEquals("طرح تازه", shadowOf(n).getContentText().toString());
        // A url push opens its url with ACTION_VIEW instead of the dialog.
        assertEquals("https://news.example/1", shadowOf(n.contentIntent).getSavedIntent().getDataString());
        assertEquals(Intent.ACTION_VIEW, shadowOf(n.contentIntent).getSavedIntent().getAction());
    }
}

/*
 * Checks the support, guide and about screens: support fills its fields from the profile
 * preferences and sends the request as a mailto intent, while guide and about show fixed content.
 */
package ralmetor.android.com.pinpool;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import ralmetor.android.com.pinpool.activity.About_Activity;
import ralmetor.android.com.pinpool.activity.Guide_Activity;
import ralmetor.android.com.pinpool.activity.SupportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Support, the guide and About. */
public class InfoScreensTest extends AppTest {

    @Test
    public void supportSendsTheRequestToTheSupportAddress() {
        // The first screen only supplies a context for writing the profile preferences; commit
        // writes them synchronously, so the second start reads the new values.
        SupportActivity probe = start(SupportActivity.class);
        probe.getApplicationContext().getSharedPreferences("profile", 0).edit().putString("name", "علی")
                .putString("family", "رضایی").putString("email", "ali@mail.example")
                .putString("username", "9121234567").commit();
        SupportActivity support = start(SupportActivity.class);
        // Name and family are joined by one space, and the stored username fills the mobile field.
        assertEquals("علی رضایی", text(support, R.id.txtName));
        assertEquals("9121234567", text(support, R.id.txtMobileNumber));
        type(support, R.id.txtDescription, "شارژ نرسید");
        click(support, R.id.btnSend);

        Intent mail = shadowOf(support).getNextStartedActivity();
        // Sending uses ACTION_SENDTO with a mailto URI; the body must hold the name, email and
        // number and end with the typed description.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("علی رضایی") && body.contains("ali@mail.example")
                && body.contains("9121234567") && body.endsWith("شارژ نرسید"));
    }

    @Test
    public void guideShowsItsPageAndAboutTheVersion() {
        Guide_Activity guide = start(Guide_Activity.class);
        WebView page = (WebView) guide.findViewById(R.id.webView);
        // The guide loads its page through loadDataWithBaseURL, so the HTML passed there is
        // searched for a known heading.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("نحوه امتیاز دهی"));

        About_Activity about = start(About_Activity.class);
        assertEquals("پین پول", text(about, R.id.txtAppName));
        assertEquals("Version: 1.0", text(about, R.id.txtVersion));
    }
}

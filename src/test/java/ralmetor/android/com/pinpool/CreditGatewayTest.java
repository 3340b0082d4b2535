/*
 * Checks adding credit and the payment web page. CreditActivity validates the amount, asks the
 * server for an order and starts PaymentGatewayActivity with the gateway URL. The gateway screen
 * loads that URL in a WebView and closes once the result page has mostly loaded, or warns and
 * closes when there is no network.
 */
package ralmetor.android.com.pinpool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import ralmetor.android.com.pinpool.activity.CreditActivity;
import ralmetor.android.com.pinpool.activity.Login_Activity;
import ralmetor.android.com.pinpool.activity.PaymentGatewayActivity;
import ralmetor.android.com.pinpool.settings.MyProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreditGatewayTest extends AppTest {
    /**
     * The page the gateway screen is opened on; RESULT is the page whose load ends the screen.
     */
    private static final String GATEWAY = "https://payments.example/gateway/create/1001/50000";
    private static final String RESULT = "http://demo.gateway.example/gateway/ApiResult";

    @Test
    public void opensTheGatewayForTheOrder() throws Exception {
        newSession();
        CreditActivity credit = start(CreditActivity.class);
        // An amount of zero is refused before any screen starts.
        type(credit, R.id.txtCredit, "0");
        click(credit, R.id.btnNext);
        assertEquals("اطلاعات وارد شده صحیح نمی باشد", toast());
        assertNull(next(credit));

        type(credit, R.id.txtCredit, "50000");
        click(credit, R.id.btnNext);
        Intent gateway = shadowOf(credit).getNextStartedActivity();
        assertEquals(PaymentGatewayActivity.class.getName(), gateway.getComponent().getClassName());
        assertTrue(gateway.getStringExtra("url"),
                gateway.getStringExtra("url").matches("https://payments\\.example/gateway/create/\\d+/50000"));

        // Built without idling, so the order request is still queued when leaveMidRequest destroys
        // the screen.
        ActivityController<CreditActivity> left = Robolectric.buildActivity(CreditActivity.class).setup();
        type(left.get(), R.id.txtCredit, "50000");
        left.get().findViewById(R.id.btnNext).performClick();
        leaveMidRequest(left);
    }

    @Test
    public void anUnknownSessionGoesToLogin() throws Exception {
        newSession();
        // A token the server does not know must send the user back to login and finish the credit
        // screen.
        MyProperties.getInstance().setToken("unknown");
        CreditActivity credit = start(CreditActivity.class);
        type(credit, R.id.txtCredit, "50000");
        click(credit, R.id.btnNext);
        assertEquals("زمان کاربری شما پایان یافته لطفا دوباره وارد شود", toast());
        assertEquals(Login_Activity.class.getName(), next(credit));
        assertTrue(credit.isFinishing());
    }

    @Test
    public void closesOnceThePaymentReachesTheResultPage() {
        PaymentGatewayActivity gateway = start(PaymentGatewayActivity.class, new Intent().putExtra("url", GATEWAY));
        WebView web = (WebView) gateway.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(GATEWAY, shadow.getLastLoadedUrl());
        // Full progress on the first page does not close the screen; only the result page counts.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(gateway.isFinishing());

        // Returning true means the screen loads the URL itself, which the last loaded URL
        // confirms.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, RESULT));
        assertEquals(RESULT, shadow.getLastLoadedUrl());
        // On the result page, 60 keeps the screen open and 95 closes it, so the cutoff lies
        // somewhere between the two.
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        assertFalse(gateway.isFinishing());
        shadow.getWebChromeClient().onProgressChanged(web, 95);
        assertTrue(gateway.isFinishing());
    }

    @Test
    public void warnsAndClosesWhenOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection, so no URL is loaded and a warning
        // is shown instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PaymentGatewayActivity gateway = start(PaymentGatewayActivity.class, new Intent().putExtra("url", GATEWAY));
        assertNull(shadowOf((WebView) gateway.findViewById(R.id.webView)).getLastLoadedUrl());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("اتصال به اینترنت برقرار نشد.", shadowOf(warning).getMessage().toString());
        // The warning's positive button must finish the gateway screen.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(gateway.isFinishing());
    }
}

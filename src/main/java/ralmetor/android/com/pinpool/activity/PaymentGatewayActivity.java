/*
 * Shows a web payment page inside the app, opening the address passed as the "url" extra of the
 * starting intent. When the network check passes, the WebView gets JavaScript, wide-viewport and
 * zoom settings. The inner client keeps each link inside the same view. A chrome client drives the
 * window progress indicator and the title, and finishes the activity once the gateway's result
 * page is past 90 percent loaded. Without a network, a non-cancelable alert appears whose button
 * closes the activity.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.d.Check;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;

public class PaymentGatewayActivity extends ActionBarActivity
{
    WebView webview;
    ProgressBar progress_bar;
    ProgressDialog progress;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gatway);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#22c35b")));


        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), PaymentGatewayActivity.this);

        // The app name is wrapped in a white font tag so the title renders white over the green
        // action bar.
        Spanned text=Html.fromHtml("<font color=\"#ffffff\">"+getString(R.string.app_name)+"</font>");
        setTitle(text);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);

        webview=(WebView) findViewById(R.id.webView);
        Bundle b=getIntent().getExtras();
        // The caller must put the page address under "url"; an intent with no extras leaves b null
        // and this line throws.
        String link=b.getString("url");

        Check check=new Check();
        if (check.isNetworkAvailable(getApplicationContext()))
        {
            progress_bar=(ProgressBar) findViewById(R.id.progressBar);

            // Turns on the window progress indicator that the setProgress calls in the chrome
            // client update.
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

            webview.setWebChromeClient(new WebChromeClient()
            {
                public void onProgressChanged(WebView view, int newProgress)
                {
                    // Each progress callback first sets the loading title, so the app name only
                    // comes back through the branch below on a higher update.
                    setTitle(R.string.loading);

                    // Activity.setProgress takes 0 to 10000 while the WebView reports 0 to 100, so
                    // a page at 45 percent sets the bar to 4500.
                    setProgress(newProgress * 100);

                    // Above 90 percent, for example at 91 or 100, the page counts as loaded: the
                    // title returns, the layout's bar is hidden, and only here is the result-page
                    // check made.
                    if (newProgress > 90)
                    {
                        setTitle(R.string.app_name);
                        progress_bar.setVisibility(View.INVISIBLE);
                        // the gateway redirects here once the payment is done
                        if(webview.getUrl().equals("http://demo.gateway.example/gateway/ApiResult"))
                            finish();

                    }
                }
            });

            webview.setWebViewClient(new HelloWebViewClient());
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.setInitialScale(100);
            webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setSupportZoom(true);
            webview.loadUrl(link);
        }
        else
        {
            // The dialog ignores back presses and outside taps, so its single button, which
            // finishes the activity, is the only way out.
            AlertDialog alertDialog = new AlertDialog.Builder(PaymentGatewayActivity.this).setTitle("هشدار")
                    .setMessage(R.string.internet_faild)
                    .setCancelable(false)
                    .setIcon(R.drawable.icon_app)
                    .setPositiveButton("باشه",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create();

            alertDialog.show();

        }

    }

    /**
     * Loads each requested address in the same WebView and returns true, so followed links stay on
     * this screen instead of being handed to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}

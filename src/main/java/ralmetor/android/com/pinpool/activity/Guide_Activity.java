/*
 * Shows an in-app guide screen: it colours the action bar and status bar green, sets a white
 * app-name title, and renders a right-to-left HTML guide, held in a string, inside a WebView. The
 * options menu offers to share the installed APK through a send chooser. Both the up arrow and the
 * back button go through onBackPressed, which starts MyActivity with CLEAR_TOP and a slide
 * animation instead of calling the default back handling.
 */
package ralmetor.android.com.pinpool.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.io.File;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.ui2.AppTextView;

/**
 * Built on the support-library ActionBarActivity, so the action bar is reached through
 * getSupportActionBar rather than getActionBar.
 */
public class Guide_Activity extends ActionBarActivity
{
	ProgressBar progress_bar;

	AppTextView txt_1;
	/**
	 * Looked up in onCreate and filled there with the guide markup; no other method in this class
	 * touches it.
	 */
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is added, so this call has to come
		// before setContentView; requesting it afterwards throws an AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);

		// Must come before the findViewById call below, because the view lookup only finds views
		// from the inflated layout.
		setContentView(R.layout.activity_guide);

		// This assumes the theme supplies an action bar; with none, getSupportActionBar returns
		// null and the next line throws a NullPointerException.
		ActionBar ab = getSupportActionBar();
		// parseColor reads a "#RRGGBB" string as a fully opaque colour; the status bar below uses
		// a darker shade of the same green, since each of its channels is lower.
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
		StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), this);
		// The font tag becomes a colour span on the resulting Spanned, which is what makes the
		// title text white. The app name is joined into the markup as is, so a '<' or '&' in it
		// would be parsed as HTML rather than shown literally.
		Spanned spanned = Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>");

		// setTitle takes a CharSequence, so the colour span from fromHtml is kept instead of being
		// flattened to plain text.
		setTitle(spanned);

		// Shows the up arrow; tapping it reaches onOptionsItemSelected with the id
		// android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);


		// findViewById returns null if activity_guide has no view with this id, and the
		// loadDataWithBaseURL call below would then throw.
		webview = (WebView) findViewById(R.id.webView);


		// Guide page is bundled inline and rendered without a network request
		String guideHtml="<html dir=\"rtl\">\n" +
			"<body bgcolor=\"#fff\">\n" +
			" \n" +
			"\n" +
			"<div class=\"row\">\n" +
			"\n" +
			"    <div class=\"col-sm-3\">\n" +
			"        <div class=\"list-group\">\n" +
			"            <a href=\"#\" class=\"list-group-item active\">\n" +
			"                راهنمای سامانه نمونه\n" +
			"            </a>\n" +
			"            <p>\n" +
			"            <a href=\"#p1\" class=\"list-group-item\">سامانه نمونه چیست</a>\n" +
			"            </p>\n" +
			"            <p>\n" +
			"            <a href=\"#p2\" class=\"list-group-item\">شروع کنید</a>\n" +
			"            </p>\n" +
			"            <p>\n" +
			"            <a href=\"#p3\" class=\"list-group-item\">کسب درآمد با سامانه نمونه</a>\n" +
			"            </p>\n" +
			"            <p>\n" +
			"            <a href=\"#p4\" class=\"list-group-item\">امتیاز بگیرید</a>\n" +
			"            </p>\n" +
			"        </div>\n" +
			"    </div>\n" +
			"    <div class=\" col-sm-9\" style=\"line-height: 30px;\">\n" +
			"        <font color=\"red\">\n" +
			"        <h1>راهنمای سامانه نمونه</h1>\n" +
			"            </font>\n" +
			"        در اینجا با روش کار سامانه نمونه آشنا میشوید\n" +
			"        <hr />\n" +
			"        <font color=\"red\">\n" +
			"        <h2 id=\"p1\"> سامانه نمونه چیست ؟</h2>\n" +
			"            </font>\n" +
			"        <strong>\n" +
			"            <ul>\n" +
			"                <li> سامانه نمونه اولین سرویس فروش شارژ و پرداخت قبوض خدماتی است که کاربران را در سود خود شریک میکند.</li>\n" +
			"                <li>سامانه نمونه با روش فروش مشارکتی کار میکند و بخشی از کارمزد پرداخت قبض و خرید شارژ را به صورت سود به کاربران پرداخت میکند.</li>\n" +
			"                <li>\n" +
			"                    سامانه نمونه با روشی نوین سعی در جذب افراد مختلف جهت استفاده از این خدمات الکترونیکی دارد و امید دارد با سعی و تلاش همه افراد حاضر فرهنگ استفاده از خدمات الکترونیکی هر چه بیشتر در بین مردم کشور عزیزمان ایران فراگیر شود.\n" +
			"                </li>\n" +
			"                <li>\n" +
			"                    سامانه نمونه بهترین ابزار را بکار گرفته تا بهترین خدمات را به کاربران خود ارائه کند و تلاش دارد یک نمونه ی موفق در عرصه تجارت الکترونیک کشور باشد.\n" +
			"                </li>\n" +
			"            </ul>\n" +
			"        </strong>\n" +
			"\n" +
			"        <hr />\n" +
			"        <font color=\"red\">\n" +
			"        <h2 id=\"p2\">شروع کنید </h2>\n" +
			"            </font>\n" +
			"        <p>\n" +
			"            برای شروع فعالیت در سامانه نمونه ابتدا باید عضو شوید.\n" +
			"            به صفحه ی ثبت نام بروید\n" +
			"            و فرم ثبت نام را پر کنید.\n" +
			"            <div class=\"row\">\n" +
			"                <div class=\"col-sm-4 text-center\">\n" +
			"\n" +
			"                    \n" +
			"                    <span class=\"text-center\">نمونه فرم ثبت نام</span>\n" +
			"                </div>\n" +
			"                <div class=\"col-sm-8\">\n" +
			"                    <ul>\n" +
			"                        <li>\n" +
			"                            <strong>\n" +
			"                                شماره موبایل :\n" +
			"                            </strong>\n" +
			"                            کد شناسایی شما در سایت سامانه نمونه شماره همراه شما است و سامانه نمونه از این شماره فقط جهت خدمات رسانی به شما کاربر عزیز استفاده میکند\n" +
			"                            .\n" +
			"                        </li>\n" +
			"                        <li>\n" +
			"                            <strong>\n" +
			"                                شماره موبایل معرف :\n" +
			"                            </strong>\n" +
			"                            بابت خریدهایی که شما میکنید به معرفتان سود پرداخت میکند. شما هم میتوانید دوستانتان را به سامانه نمونه معرفی کنید و بابت خریدهای آنها سود دریافت کنید\n" +
			"                        </li>\n" +
			"                        <li>\n" +
			"                            <strong>\n" +
			"                                نوع کاربری:\n" +
			"                            </strong>\n" +
			"                            هنگام عضویت شما میتوانید انتخاب کنید که نوع کاربر شما در سامانه نمونه چگونه باشد. دو نوع کاربری در سامانه نمونه وجود دارد :\n" +
			"                            <ol>\n" +
			"                                <li>\n" +
			"                                    <strong>\n" +
			"                                        عادی :\n" +
			"                                    </strong>\n" +
			"                                    شما میتوانید افرادی را به عنوان زیر مجموعه به سامانه نمونه معرفی کنید و بابت خرید های آنها به شما پورسانت پرداخت میشود .\n" +
			"                                </li>\n" +
			"                                <li>\n" +
			"                                    <strong>\n" +
			"                                        مستقل :\n" +
			"                                    </strong>\n" +
			"                                    در این روش شما کسی را به پول معرفی نمیکنید و سود حاصل خریدهای شما مستقیما به شما پرداخت میشود.\n" +
			"                                    این نوع کاربری بیشتر برای فروشندگان کارت شارژ مانند فروشگاه ها ، کافی نت ها ،\n" +
			"\n" +
			"                                    دفاتر خدمات ارتباطی و ... مناسب است .\n" +
			"                                </li>\n" +
			"                            </ol>\n" +
			"                            <br />\n" +
			"\n" +
			"                            <br />\n" +
			"\n" +
			"                        </li>\n" +
			"\n" +
			"\n" +
			"                    </ul>\n" +
			"\n" +
			"\n" +
			"                </div>\n" +
			"            </div>\n" +
			"        </p>\n" +
			"        <p>\n" +
			"            نحوه فعالیت سامانه نمونه به صورت میباشد که شما بعد از عضویت در سامانه نمونه میتوانید به راحتی شارژ تلفن همه اپراتور ها را خریداری نمایید و همچنین قبض های خود را به صورت امن پرداخت کنید .\n" +
			"        </p>\n" +
			"\n" +
			"        <hr />\n" +
			"        <font color=\"red\">\n" +
			"        <h2 id=\"p3\">کسب در آمد با سامانه نمونه</h2>\n" +
			"            </font>\n" +
			"        <p>\n" +
			"            با توجه به اینکه نوع کاربری شما عادی است یا مستقل میتوانید در سامانه نمونه درآمد کسب کنید.\n" +
			"        </p>\n" +
			"        <ul>\n" +
			"            <li>\n" +
			"                <strong>کاربر عادی :</strong>\n" +
			"                شما به عنوان کاربر عادی میتوانید دوستان و آشنایان خود را به سامانه نمونه معرفی کنید.\n" +
			"                <ul>\n" +
			"                    <li>\n" +
			"                        <strong>\n" +
			"                            سطح اول :\n" +
			"                        </strong>\n" +
			"                        افرادی که شما مستقیما به سامانه نمونه معرفی می کنید در اولین سطح شما قرار میگیرند.\n" +
			"                        <br />\n" +
			"                        بابت هر خرید این افراد مقدار\n" +
			"                        <span class=\"badge\">1 %</span>\n" +
			"\n" +
			"                        از مبلغ خرید آنها به شما سود پرداخت میشود همچنین بابت هر قبض پرداختی این افراد\n" +
			"                        <span class=\"badge\">\n" +
			"                            مبلغ 300 ریال\n" +
			"                        </span>\n" +
			"                        به حساب شما واریز می گردد.\n" +
			"                    </li>\n" +
			"                    <li>\n" +
			"                        <strong>سطح دوم :</strong>\n" +
			"                        افرادی را که مجموعه سطح اول شما به سامانه نمونه معرفی میکنند در سطح دوم شما قرار میگیرند . بابت هر خرید افراد سطح دوم مقدار\n" +
			"                        <span class=\"badge\">\n" +
			"                            0.5 %\n" +
			"                        </span>\n" +
			"                        از مبلغ خرید آنها و بابت هر قبض پرداختی این افراد مبلغ\n" +
			"                        <span class=\"badge\">\n" +
			"                            100 ریال\n" +
			"                        </span>\n" +
			"                        به حساب شما واریز می گردد (به غیر از کاربران مستقل)\n" +
			"                    </li>\n" +
			"\n" +
			"                    <li>\n" +
			"                        <strong>سطح سوم و چهارم :</strong>\n" +
			"                        به همین ترتیب از خریدهای سطح سوم و چهارم نیز به شما سود پرداخت میشود.\n" +
			"                    </li>\n" +
			"\n" +
			"                </ul>\n" +
			"\n" +
			"                <p>\n" +
			"                    سامانه نمونه فقط تا سطح چهارم به شما پورسانت پرداخت میکند . پیشنهاد سامانه نمونه این است که افراد را به سطح اول خود معرفی بکنید تا از پتانسیل آنها نیز حداکثر پورسانت را دریافت کنید\n" +
			"                    هیچ محدودیتی برای تعداد افراد معرفی شده وجود ندارد\n" +
			"\n" +
			"                </p>\n" +
			"            </li>\n" +
			"\n" +
			"            <li>\n" +
			"                <strong>\n" +
			"                    کاربر مستقل :\n" +
			"\n" +
			"                </strong>\n" +
			"                در حالت کاربری مستقل سود حاصل از خریدهای شما مستقیما به خود شما پرداخت میشود. شما نمیتوانید افراد جدیدی را به سامانه نمونه معرفی کنید و بابت خرید آنها سود دریافت کنید.\n" +
			"                <ul>\n" +
			"                    <li>\n" +
			"                        <strong>\n" +
			"                            سود کاربر مستقل :\n" +
			"                        </strong>\n" +
			"                        از تمامی خرید های شما مبلغ\n" +
			"                        <span class=\"badge\">\n" +
			"                            2.5 %\n" +
			"                        </span>\n" +
			"                        به حساب شما واریز می شود . همچنین بابت قبوض پرداختی شما مبلغ\n" +
			"\n" +
			"                        <span class=\"badge\">\n" +
			"                            600 ریال\n" +
			"                        </span>\n" +
			"                        به حسابتان واریز می شود .\n" +
			"                        <strong>معرف کاربر مستقل : </strong>\n" +
			"                        اگر شما یک کاربر مستقل باشید و کسی را به عنوان معرف خود ثبت کنید مقدار 0.2 درصد از خرید های شما به صورت پورسانت به معرف شما واریز میشود . معرف شما مقدار 100 ریال نیز بابت قبضهای پرداختی شما دریافت خواهد کرد.\n" +
			"                    </li>\n" +
			"                    <li>\n" +
			"                        <strong>توجه :</strong>\n" +
			"                        کاربران مستقل در قرعه کشی شرکت داده نمیشوند و بابت خرید ها امتیازی دریافت نمی کنند.\n" +
			"                    </li>\n" +
			"                </ul>\n" +
			"                <p>این نوع کاربری بیشتر برای فروشندگان کارت شارژ مانند فروشگاه ها ، کافی نت ها ، دفاتر خدمات ارتباطی و ... مناسب است و برای افراد عادی پیشنهاد نمی شود .</p>\n" +
			"            </li>\n" +
			"        </ul>\n" +
			"\n" +
			"        <p class=\"text-center\">\n" +
			"\n" +
			"           \n" +
			"        </p>\n" +
			"        <hr />\n" +
			"        <font color=\"red\">\n" +
			"        <h2 id=\"p4\">امتیاز بگیرید</h2>\n" +
			"            </font>\n" +
			"        <p>\n" +
			"            هر کاربری که در سامانه نمونه عضو باشد بابت استفاده از خدمات سامانه نمونه امتیاز میگیرد. سامانه نمونه بر اساس این امتیازات جوایزی را به صورت روزانه و ماهانه و سالانه به کاربران اهدا میکند.\n" +
			"            <br />\n" +
			"            در هر فصل سامانه نمونه شرایط ویژه ای را برای آن فصل اعلام میکند که به عنوان\n" +
			"            <strong>\n" +
			"                طرح های فصلی\n" +
			"            </strong>\n" +
			"            معرفی می شوند.\n" +
			"            شرایط هر طرح بر اساس تعداد کاربران و مقدار فعالیت آنها در فصل قبل اعلام میگردد و تا پایان فصل این شرایط برقرار است.\n" +
			"            <br />\n" +
			"            بیشتر خدمات بعدی سامانه نمونه بر اساس همین امتیاز ها به کاربران ارائه می شود و هر چقدر امتیاز شما بالاتر باشد علاوه بر در یافت جوائز نقدی از امکانات بیشتری نیز برخودار می شوید .\n" +
			"        </p>\n" +
			"        <strong>\n" +
			"            نحوه امتیاز دهی :\n" +
			"        </strong>\n" +
			"\n" +
			"        <ul>\n" +
			"            <li>\n" +
			"\n" +
			"                بابت خرید هر 1000 تومان شارژ توسط شما 10 امتیاز به شما اهدا می شود\n" +
			"            </li>\n" +
			"            <li>\n" +
			"                بابت خرید افرادی که شما به سامانه نمونه معرفی کرده اید یعنی زیر مجموعه های شما به شما 2 امتیاز اهدا می شود\n" +
			"            </li>\n" +
			"            <li>\n" +
			"                بابت هر قبض پرداختی توسط شما 30 امتیاز به شما اهدا می شود\n" +
			"            </li>\n" +
			"            <li>\n" +
			"                بابت پرداخت قبض افرادی که شما به سامانه نمونه معرفی کرده اید یعنی زیرمجموعه های شما به شما 5 امتیاز اهدا می شود\n" +
			"            </li>\n" +
			"        </ul>\n" +
			"\n" +
			"        <p>\n" +
			"            این امکان وجود دارد که فردی هم جایزه روزانه را بگیرد و هم جایزه بیشترین امتیاز روزانه و در این صورت هر دو جایزه به آن کاربر تعلق می گیرد\n" +
			"        </p>\n" +
			"        <p>\n" +
			"            <strong>\n" +
			"                چگونه امتیاز خود را افزایش دهیم ؟\n" +
			"            </strong><br />\n" +
			"            هنگام خرید شما وقتی که قصد پرداخت نهایی را دارید قسمتی وجود دارد که شما میتوانید کدهای نقره ای یا طلایی را در آ قسمت وارد بکنید\n" +
			"            بعد از وارد کردن کد امتیاز آن خرید شما 2 یا 3 برابر میشود\n" +
			"        </p>\n" +
			"        <p>\n" +
			"            <strong>\n" +
			"                چگونه این کد ها را بدست آوریم ؟\n" +
			"            </strong><br />\n" +
			"            شما با عضویت در شبکه های اجتماعی ما میتوانید این کد ها را بدست آورید . به صورت نا منظم این کد ها در شبکه ها اجتماعی سامانه نمونه قرار میگیرد که دارای تاریخ انقضا هستند\n" +
			"            این کد ها دارای تاریخ انقضای 24 ساعته هستند و بعد از 24 ساعت قابل قبول نیستند و باید منتظر کد جدید باشید\n" +
			"\n" +
			"        </p>\n" +
			"\n" +
			"       \n" +
			"    \n" +
			"\n" +
			"</body>\n" +
			"</html>";

		// The MIME type and encoding must describe the string in guideHtml, which is HTML text.
		String mime = "text/html";
		// The guide text is in a non-Latin script, so the WebView must be told to decode the data
		// as UTF-8 or those characters render wrongly.
		String encoding = "UTF-8";

		// loadDataWithBaseURL is used instead of loadData because the markup contains raw '#'
		// characters, in colour values and in the "#p1" to "#p4" anchor links. loadData would need
		// those percent-encoded, and an unencoded '#' there can cut the document short. The empty
		// base URL and empty history URL mean nothing is fetched from the network, and the in-page
		// anchors jump to the matching h2 ids within the same document.
		webview.loadDataWithBaseURL("", guideHtml, mime, encoding, "");


	}



	/**
	 * Called by the framework when the action bar's options menu is built; the items from
	 * R.menu.my, including the Share item checked below, are added here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my, menu);
		// Returning true is what makes the inflated menu visible; returning false would hide it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Item ids come from the menu resource, except the up arrow, which always reports
		// android.R.id.home.
		int id = item.getItemId();

		if (id == R.id.Share)
		{
			// Share the installed APK file of this app
			ApplicationInfo app = getApplicationContext()
					.getApplicationInfo();
			// sourceDir is the filesystem path of this app's installed APK, so the file being
			// shared is the package itself rather than a copy.
			String filePath = app.sourceDir;
			Intent intent = new Intent(Intent.ACTION_SEND);

			// The wildcard type lets any app that accepts a send intent of any type appear in the
			// chooser.
			intent.setType("*/*");

			// Append file and send Intent
			File originalApk = new File(filePath);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(originalApk));
			// createChooser makes the system show the app picker every time, with the given title,
			// rather than reusing a remembered default app.
			startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));

		}
		// This is a separate if rather than an else-if, but the two ids differ, so at most one
		// branch runs for any item.
		if (id == android.R.id.home)
		{
			// Sends the up arrow through the same custom back path, so both the arrow and the
			// hardware back button lead to MyActivity with the same animation.
			onBackPressed();
		}

		// The base class result is returned for every item, so items handled above are still
		// passed on to it as well.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Overrides the default back behaviour without calling super, so leaving this screen always
	 * goes through the explicit navigation below.
	 */
	@Override
	public void onBackPressed()
	{
		// Explicit intent that names MyActivity directly, so no intent resolution or chooser is
		// involved.
		Intent i = new Intent(Guide_Activity.this, MyActivity.class);
		// With CLEAR_TOP, if MyActivity is already in this task, every activity above it, this one
		// included, is finished, so this guide screen does not stay on the back stack beneath it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Guide_Activity.this.startActivity(i);
		// overridePendingTransition only applies if called right after startActivity or finish.
		// Here it replaces the default transition with the slide-in-left and slide-out-right
		// animations.
		Guide_Activity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}


	/**
	 * A WebViewClient that keeps link navigation inside the WebView it is attached to instead of
	 * passing links to an outside browser.
	 */
	private class HelloWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loads the tapped URL in the same view, so the page is replaced in place.
			view.loadUrl(url);
			// Returning true tells the WebView that the load has been handled here, so it does not
			// start its own navigation as well.
			return true;
		}
	}
}

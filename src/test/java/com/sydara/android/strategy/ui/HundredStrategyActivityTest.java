/*
 * Chooses its branch from today's date, with subjects saved as "3,". Outside the window, it
 * expects a web page whose JavaScript interface opens a browser download. Inside the window, it
 * expects the day count, then TodayGuideActivity on weekdays and, on weekends, a login path that
 * depends on the saved account and password.
 */
package com.sydara.android.strategy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydara.android.strategy.AppTestCase;
import com.sydara.android.strategy.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screen depends on today's date: the countdown 1..100 days before 7 June, else the web page. */
public class HundredStrategyActivityTest extends AppTestCase {

	private HundredStrategyActivity open() {
		return Robolectric.buildActivity(HundredStrategyActivity.class).setup().get();
	}

	@Test
	public void countdownOrOutOfTimePageByToday() throws Exception {
		Calendar day = Calendar.getInstance();
		int today = day.get(Calendar.DAY_OF_YEAR);
		int weekDay = day.get(Calendar.DAY_OF_WEEK);
		day.set(day.get(Calendar.YEAR), Calendar.JUNE, 7);
		// left is a difference of days of the year within one year. For example, day 150 today and
		// day 158 for the target give 8, and after the target day it is zero or negative.
		int left = day.get(Calendar.DAY_OF_YEAR) - today;
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("handred", Context.MODE_PRIVATE);
		sp.edit().putString("subjects", "3,").commit();

		if (left <= 0 || left > 100) {
			// The package is registered before the activity opens, so the expected address below
			// holds with it installed.
			PackageInfo weChat = new PackageInfo();
			weChat.packageName = "com.tencent.mm";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
			HundredStrategyActivity page = open();
			// The web view is taken as the first child of the content root, so the activity must
			// use it as its whole content view.
			WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals("http://www.app-host.example/eapp/gexam/no100day.jsp?isInstalled=0,1,",
					shadowOf(web).getLastLoadedUrl());
			((HundredStrategyActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("test"))
					.checkOnAndroid("http://www.strategy.example/download/hunguide.apk");
			Intent download = started(page);
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals("http://www.strategy.example/download/hunguide.apk", download.getDataString());
			assertTrue(download.hasCategory(Intent.CATEGORY_BROWSABLE));
			return;
		}
		HundredStrategyActivity count = open();
		assertEquals(left + "天", ((TextView) count.findViewById(R.id.days)).getText().toString());
		// The default of true in getBooleanExtra makes a missing isTest extra fail the assertion,
		// not pass it.
		if (weekDay != Calendar.SATURDAY && weekDay != Calendar.SUNDAY) {
			Intent guide = started(count);
			assertEquals(TodayGuideActivity.class.getName(), guide.getComponent().getClassName());
			assertFalse(guide.getBooleanExtra("isTest", true));
			return;
		}
		// weekend, not logged in yet: the note, then the login screen
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(LoginActivity.class.getName(), started(count).getComponent().getClassName());
		// weekend with a saved account: logged in at once
		sp.edit().putString("lastAccount", "zhangsan@sample.example").putString("lastPassword", "123456").commit();
		// Each open() builds a new activity, and started() reads that instance's own next intent,
		// so intents from earlier instances cannot satisfy it.
		assertEquals(TodayTestActivity.class.getName(), started(open()).getComponent().getClassName());
		// the saved password no longer matches: the login screen
		sp.edit().putString("lastPassword", "654321").commit();
		assertEquals(LoginActivity.class.getName(), started(open()).getComponent().getClassName());
	}
}

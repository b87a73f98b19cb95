/*
 * Covers the weekly tests for a student logged in before each test. choose() answers a question
 * the way a tapped choice link would, and answerTheBiologyTest() uses it to answer test 2 and read
 * the score dialog. The tests check the list rows and finished tag, paging through a finished
 * test, the toast when the backend is stopped, the guide button, and link handling and exit in the
 * question page.
 */
package com.sydara.android.strategy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydara.android.strategy.AppTestCase;
import com.sydara.android.strategy.R;
import com.sydara.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A logged-in student's weekly tests: the list, answering one, and the answered pages. */
public class TodayTestActivityTest extends AppTestCase {
	private TodayTestActivity list;
	private ListView tests;

	@Before
	public void loggedInStudent() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("handred", Context.MODE_PRIVATE)
				.edit().putString("subjects", "3,5,").commit();
		// The ampersand checks that the title survives XML escaping into the list row asserted
		// below.
		backend.tests.get("2").title = "细胞 & 遗传";
		logInWithLoginTask("zhangsan@sample.example", "123456");
		list = Robolectric.buildActivity(TodayTestActivity.class).setup().get();
		tests = (ListView) list.findViewById(R.id.test_list);
		// The list fills from a backend request, so each test starts only once the adapter is set.
		waitFor(() -> tests.getAdapter() != null);
	}

	private TextView finishedTag(int position) {
		return (TextView) tests.getAdapter().getView(position, null, tests).findViewById(R.id.result_tag);
	}

	/** Waits for question n's page and picks a choice through the page's JavaScript interface. */
	static void choose(TodayTestDetailActivity detail, int n, String choice) throws Exception {
		final WebView web = (WebView) detail.findViewById(R.id.webview);
		// Pages load one after another in the same WebView, so the wait is for the page naming
		// question n. The assert then checks that the choice is offered as a link calling
		// test.checkOnAndroid.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第" + n + "题"));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("test.checkOnAndroid('" + choice + "')"));
		((TodayTestDetailActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("test")).checkOnAndroid(choice);
	}

	/** Answers 生物 (two questions, right answers A and B) with A then C. */
	private Dialog answerTheBiologyTest(TodayTestDetailActivity detail) throws Exception {
		assertEquals("生物每周一测", ((TextView) detail.findViewById(R.id.test_title)).getText().toString());
		choose(detail, 1, "A");
		// Submit stays hidden until the last question. On question 2 it shows and next hides.
		assertEquals(View.GONE, detail.findViewById(R.id.submit).getVisibility());
		click(detail, R.id.next);
		choose(detail, 2, "C");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.submit).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.next).getVisibility());
		click(detail, R.id.submit);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.test_info) != null);
		Dialog result = ShadowDialog.getLatestDialog();
		// With right answers A and B, answering A then C scores 1 of 2, because the backend counts
		// positions where the stored answer equals the question's answer.
		assertEquals("本次测试共2题，答对1题", ((TextView) result.findViewById(R.id.test_info)).getText().toString());
		return result;
	}

	@Test
	public void answeredTestIsScoredAndMarkedFinished() throws Exception {
		assertEquals(2, tests.getAdapter().getCount());
		// The row title joins the bracketed subject, the test title and its question count, here
		// 2.
		assertEquals("[生物]细胞 & 遗传[2]", ((TextView) tests.getAdapter().getView(1, null, tests)
				.findViewById(R.id.test_title)).getText().toString());
		assertEquals(View.INVISIBLE, finishedTag(1).getVisibility());
		tests.performItemClick(null, 1, 1);
		Intent open = started(list);
		// The detail is built by hand from the started intent, so that the same intent can be
		// handed back to the list as a result.
		TodayTestDetailActivity detail = Robolectric.buildActivity(TodayTestDetailActivity.class, open).setup().get();
		answerTheBiologyTest(detail).findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());

		final ListAdapter before = tests.getAdapter();
		// A canceled result makes the list reload. A new adapter object proves the rows were
		// rebuilt, and after that only test 2's row shows the finished tag.
		shadowOf(list).receiveResult(open, Activity.RESULT_CANCELED, null);
		waitFor(() -> tests.getAdapter() != before);
		assertEquals(View.VISIBLE, finishedTag(1).getVisibility());
		assertEquals("已完成", finishedTag(1).getText().toString());
		assertEquals(View.INVISIBLE, finishedTag(0).getVisibility());
	}

	@Test
	public void finishedTestPagesThroughItsAnswers() throws Exception {
		tests.performItemClick(null, 1, 1);
		TodayTestDetailActivity detail = next(list, TodayTestDetailActivity.class);
		// Confirming the score dialog, unlike its back button, keeps the detail open on the
		// answered pages. They start at question 1, with previous hidden.
		answerTheBiologyTest(detail).findViewById(R.id.confirm).performClick();
		final WebView web = (WebView) detail.findViewById(R.id.webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第1题"));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("正确答案：A"));
		assertEquals(View.GONE, detail.findViewById(R.id.pre).getVisibility());

		click(detail, R.id.next);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第2题"));
		// The finished page shows the given answer beside the right one. The last page hides next
		// and shows previous.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("你的答案：C，正确答案：B"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pre).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.next).getVisibility());

		click(detail, R.id.pre);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第1题"));
	}

	@Test
	public void noAnswerIsTold() throws Exception {
		// With the backend stopped, requests get no answer, and the list reports that with a
		// toast.
		BackendStub.stop();
		Robolectric.buildActivity(TodayTestActivity.class).setup();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("服务器无响应", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guideButtonOpensTheGuidesInTestMode() throws Exception {
		click(list, R.id.backup_bt);
		Intent guides = started(list);
		assertEquals(TodayGuideActivity.class.getName(), guides.getComponent().getClassName());
		assertTrue(guides.getBooleanExtra("isTest", false));
		assertTrue(list.isFinishing());
	}

	@Test
	public void nextNeedsAChoiceLinksOpenOutsideAndExitClosesTheList() throws Exception {
		tests.performItemClick(null, 0, 0);
		TodayTestDetailActivity detail = next(list, TodayTestDetailActivity.class);
		final WebView web = (WebView) detail.findViewById(R.id.webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// An http link in a question page returns true and is handed to the system as an
		// ACTION_VIEW intent. It is never loaded into the WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.sample.example/more"));
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.sample.example/more", link.getDataString());
		assertNull(shadowOf(web).getLastLoadedUrl());
		click(detail, R.id.next);
		// Without a chosen answer, next only shows a toast.
		assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());

		click(detail, R.id.exit);
		waitFor(() -> list.isFinishing());
		assertTrue(detail.isFinishing());
	}
}

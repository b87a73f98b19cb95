/*
 * Checks TodayGuideDetailActivity for a known guide, an unknown one and its exit button. open()
 * starts the screen for a guide id and waits out the loading dialog. vote() presses a vote button
 * and returns the toast it caused. share() goes through the share popup and returns the
 * SendMessageToWX.Req left in WXAPIFactory.sentReq.
 */
package com.sydara.android.strategy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.sydara.android.strategy.AppTestCase;
import com.sydara.android.strategy.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TodayGuideDetailActivityTest extends AppTestCase {

	private TodayGuideDetailActivity open(String guideId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayGuideDetailActivity.class);
		intent.putExtra("guideId", guideId);
		TodayGuideDetailActivity detail = Robolectric.buildActivity(TodayGuideDetailActivity.class, intent).setup().get();
		// the page, then the share text, each behind the loading dialog
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return detail;
	}

	private String vote(TodayGuideDetailActivity detail, int button) throws Exception {
		// Reset so that the wait ends on this vote's toast, not the previous one.
		ShadowToast.reset();
		click(detail, button);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private SendMessageToWX.Req share(TodayGuideDetailActivity detail, int button) {
		click(detail, R.id.share_bt);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		assertTrue(!popup.isShowing());
		return WXAPIFactory.sentReq;
	}

	@Test
	public void guideIsShownVotedOnAndShared() throws Exception {
		backend.guides.get("3").summary = "先判显隐性 & 再写基因型";
		TodayGuideDetailActivity detail = open("3");
		String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		// The guide html sits inside a larger document, hence contains rather than equals.
		assertTrue(html.contains(backend.guides.get("3").html));

		assertEquals("提交成功", vote(detail, R.id.help_bt));
		assertEquals("提交成功", vote(detail, R.id.helpless_bt));
		// load() never sets the counters, so each starts at 0, and one press per button gives 1.
		assertEquals(1, backend.guides.get("3").helpful);
		assertEquals(1, backend.guides.get("3").helpless);

		SendMessageToWX.Req friend = share(detail, R.id.share_wx_friend);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		// The share title is the bare guide title, without the subject prefix the list shows. The
		// description must keep the ampersand.
		assertEquals("遗传题的解题思路", friend.message.title);
		assertEquals(backend.guides.get("3").summary, friend.message.description);
		assertTrue(friend.message.mediaObject.webpageUrl.endsWith("?id=3"));
		assertTrue(friend.message.thumbData.length > 0);

		assertEquals(SendMessageToWX.Req.WXSceneTimeline, share(detail, R.id.share_wx_cycle).scene);
	}

	@Test
	public void unknownGuideHasNoContentAndTakesNoVote() throws Exception {
		// The backend has no guide 99, so the page comes back empty, which the screen reports with
		// a toast, and a vote on it is refused.
		TodayGuideDetailActivity detail = open("99");
		assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
		assertEquals("提交失败", vote(detail, R.id.help_bt));
	}

	@Test
	public void exitClosesTheDetailAndTheList() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("handred", Context.MODE_PRIVATE)
				.edit().putString("subjects", "3,").commit();
		TodayGuideActivity guides = Robolectric.buildActivity(TodayGuideActivity.class).setup().get();
		TodayGuideDetailActivity detail = open("1");
		click(detail, R.id.exit);
		// Exit closes the earlier guide list too. This is waited for, since it may not happen
		// within the click.
		waitFor(() -> guides.isFinishing());
		assertTrue(detail.isFinishing());
	}
}

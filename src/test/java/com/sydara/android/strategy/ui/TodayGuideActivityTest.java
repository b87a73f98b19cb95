/*
 * Covers TodayGuideActivity with subjects "3,5," saved before each test. It checks the rows and
 * opening a guide's detail, and the test button. Outside test mode that button shows a dialog. In
 * test mode it sends a logged-out user to LoginActivity and a logged-in one to TodayTestActivity.
 */
package com.sydara.android.strategy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydara.android.strategy.AppTestCase;
import com.sydara.android.strategy.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TodayGuideActivityTest extends AppTestCase {

	@Before
	public void subjects() {
		RuntimeEnvironment.getApplication().getSharedPreferences("handred", Context.MODE_PRIVATE)
				.edit().putString("subjects", "3,5,").commit();
	}

	private TodayGuideActivity open(boolean isTest) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayGuideActivity.class);
		intent.putExtra("isTest", isTest);
		return Robolectric.buildActivity(TodayGuideActivity.class, intent).setup().get();
	}

	@Test
	public void listShowsTheSavedSubjectsGuidesAndOpensOne() throws Exception {
		// "&" comes escaped, which the parser hands over in pieces
		backend.guides.get("3").summary = "先判显隐性 & 再写基因型";
		TodayGuideActivity guides = open(false);
		final ListView list = (ListView) guides.findViewById(R.id.guide_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 holds guide 3. Its row carries the title with the subject prefix and the
		// summary with the ampersand back in one piece.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("[生物]遗传题的解题思路", ((TextView) row.findViewById(R.id.guide_title)).getText().toString());
		assertEquals("先判显隐性 & 再写基因型", ((TextView) row.findViewById(R.id.guide_content)).getText().toString());

		// Clicking position 1 opens the detail with that row's guide id.
		list.performItemClick(null, 1, 1);
		TodayGuideDetailActivity detail = next(guides, TodayGuideDetailActivity.class);
		assertEquals("3", detail.getIntent().getStringExtra("guideId"));
	}

	@Test
	public void testButtonOutsideTheTestSaysWhenItOpens() throws Exception {
		TodayGuideActivity guides = open(false);
		click(guides, R.id.test_bt);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		info.findViewById(R.id.confirm).performClick();
		assertTrue(!info.isShowing());
	}

	@Test
	public void testButtonFromTheTestChecksTheLogin() throws Exception {
		TodayGuideActivity guides = open(true);
		click(guides, R.id.test_bt);
		next(guides, LoginActivity.class);

		logInWithLoginTask("zhangsan@sample.example", "123456");
		guides = open(true);
		click(guides, R.id.test_bt);
		next(guides, TodayTestActivity.class);
		// Having moved on to the test list, the guide screen finishes itself.
		assertTrue(guides.isFinishing());
	}
}

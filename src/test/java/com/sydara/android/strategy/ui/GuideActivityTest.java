/*
 * Reaches GuideActivity the way the app does, by launching MainActivity and following the activity
 * it starts. It then checks the two-page pager: the dot for the current page uses the focus
 * drawable and the other uses unfocus. On the last page, the next button is visible and opens
 * ChooseSubjectActivity.
 */
package com.sydara.android.strategy.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.sydara.android.strategy.AppTestCase;
import com.sydara.android.strategy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTestCase {

	private int dot(LinearLayout dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void secondPageLeadsToSubjectChoice() throws Exception {
		GuideActivity guide = next(Robolectric.buildActivity(MainActivity.class).setup().get(), GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.myviewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.mybottomviewgroup);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(R.drawable.focus, dot(dots, 0));
		assertEquals(R.drawable.unfocus, dot(dots, 1));

		// The dot checks that follow run straight after setCurrentItem, so they depend on the page
		// change being handled without a looper pass.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.unfocus, dot(dots, 0));
		assertEquals(R.drawable.focus, dot(dots, 1));
		View next = guide.findViewById(R.id.next);
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		next(guide, ChooseSubjectActivity.class);
	}
}

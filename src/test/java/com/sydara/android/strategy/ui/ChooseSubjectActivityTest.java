/*
 * Tests the subject-choice screen. Each test builds a fresh ChooseSubjectActivity, taps grid cells
 * through tap, reads each cell's background drawable through look, and checks what the confirm
 * button saves and starts. They show a grid of nine subjects, a second tap undoing a first, and
 * choices stored under subjects in the handred preferences.
 */
package com.sydara.android.strategy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;
import android.widget.GridView;

import com.sydara.android.strategy.AppTestCase;
import com.sydara.android.strategy.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChooseSubjectActivityTest extends AppTestCase {
	private ChooseSubjectActivity choose;
	private GridView grid;

	@Before
	public void open() {
		choose = Robolectric.buildActivity(ChooseSubjectActivity.class).setup().get();
		grid = (GridView) choose.findViewById(R.id.subject_gv);
	}

	private void tap(int position) {
		// performItemClick with a freshly built cell view fires the grid's item click listener
		// without needing the grid laid out.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private int look(int position) {
		// getCreatedFromResId tells which drawable resource a cell's background came from, so the
		// assertions can tell the two looks apart.
		return shadowOf(grid.getAdapter().getView(position, null, grid).getBackground()).getCreatedFromResId();
	}

	@Test
	public void chosenSubjectsAreSavedAndTheCountdownOpens() throws Exception {
		// The tap order is 3, 5, 4 twice, then 0. The checks below expect cells 0 and 3 on
		// choose_subject_bt, cell 4 back on guide_detail_press_bt after its second tap, and only 3
		// and 5 saved, so tapping 0 adds nothing to the saved list.
		assertEquals(9, grid.getAdapter().getCount());
		tap(3);
		tap(5);
		tap(4);
		tap(4);
		tap(0);
		assertEquals(R.drawable.choose_subject_bt, look(0));
		assertEquals(R.drawable.choose_subject_bt, look(3));
		assertEquals(R.drawable.guide_detail_press_bt, look(4));
		// a button scrolled away and handed back for another place shows that place's subject
		Button recycled = (Button) grid.getAdapter().getView(8, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(choose.getResources().getStringArray(R.array.subject)[8], recycled.getText().toString());
		click(choose, R.id.confirm);
		// Each chosen position is saved followed by a comma, so 3 and 5 give "3,5,", trailing
		// comma included.
		assertEquals("3,5,", choose.getSharedPreferences("handred", Context.MODE_PRIVATE).getString("subjects", null));
		assertEquals(HundredStrategyActivity.class.getName(), started(choose).getComponent().getClassName());
	}

	@Test
	public void theFixedSubjectsAloneAreNotEnough() {
		// Tapping only cell 1 leaves nothing to save, so confirm must refuse: it shows a toast,
		// writes no preference and starts no activity.
		tap(1);
		click(choose, R.id.confirm);
		assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
		assertNull(choose.getSharedPreferences("handred", Context.MODE_PRIVATE).getString("subjects", null));
		assertNull(shadowOf(choose).getNextStartedActivity());
	}
}

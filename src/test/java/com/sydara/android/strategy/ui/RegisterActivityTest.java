/*
 * Exercises RegisterActivity's form on a fresh activity per test. A valid form creates the account
 * and moves on to TodayTestActivity, and a second try with the same account is refused. Bad fields
 * are rejected by toasts before any account exists. fill() types all four fields and presses
 * register in one go.
 */
package com.sydara.android.strategy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydara.android.strategy.AppTestCase;
import com.sydara.android.strategy.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestCase {
	private RegisterActivity register;

	@Before
	public void open() {
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private void fill(String account, String password, String repeat, String name) {
		((EditText) register.findViewById(R.id.et_register_account)).setText(account);
		((EditText) register.findViewById(R.id.et_register_password)).setText(password);
		((EditText) register.findViewById(R.id.et_confirm_password)).setText(repeat);
		((EditText) register.findViewById(R.id.et_name)).setText(name);
		click(register, R.id.regist_bt);
	}

	@Test
	public void newAccountIsMadeAndLoggedIn() throws Exception {
		fill("wangwu2013", "abc123", "abc123", "王五");
		next(register, TodayTestActivity.class);
		assertEquals("wangwu2013", register.getSharedPreferences("handred", Context.MODE_PRIVATE)
				.getString("lastAccount", null));
		// The backend stores whatever grade the screen posted as tid, so this pins the grade the
		// form sends to 12.
		assertEquals("12", backend.accounts.get("wangwu2013").grade);

		// The first activity has already moved on, so a new one is built to try the same account
		// again.
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill("wangwu2013", "abc123", "abc123", "王五");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fieldsAreChecked() {
		String[][] cases = {
				{ "", "abc123", "abc123", "王五", register.getString(R.string.account_tip) },
				{ "wangwu2013", "", "abc123", "王五", register.getString(R.string.password_tip) },
				{ "wangwu2013", "abc123", "abc124", "王五", "两次输入的密码不一致！" },
				{ "wangwu2013", "abc123", "abc123", "", register.getString(R.string.real_name_tip) },
				{ "wu", "abc123", "abc123", "王五", register.getString(R.string.account_tip) },
				{ "wangwu2013", "abc", "abc", "王五", "密码长度必须为6-20位" },
				{ "wangwu2013", "abc123", "abc123", "Wang", "姓名请输入中文" } };
		for (String[] c : cases) {
			fill(c[0], c[1], c[2], c[3]);
			// No wait is used, since each bad row is expected to be rejected during the click.
			// Adjacent rows expect different toasts, so a row that showed none would fail on the
			// previous row's text.
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// Even the last row, valid except for a non-Chinese name, must not have created the
		// account.
		assertFalse(backend.accounts.containsKey("wangwu2013"));
	}

	@Test
	public void tipsShowWhenAFieldIsLeftWrong() {
		EditText account = (EditText) register.findViewById(R.id.et_register_account);
		View tip = register.findViewById(R.id.account_tip);
		assertEquals(View.GONE, tip.getVisibility());
		account.setText("wu");
		// Calling the focus listener with false acts as leaving the field. A two-letter account
		// shows the tip, and a valid one hides it again.
		account.getOnFocusChangeListener().onFocusChange(account, false);
		assertEquals(View.VISIBLE, tip.getVisibility());
		account.setText("wangwu2013");
		account.getOnFocusChangeListener().onFocusChange(account, false);
		assertEquals(View.GONE, tip.getVisibility());

		// One tap on the agreement box leaves the register button unclickable.
		click(register, R.id.cb_agree);
		assertFalse(register.findViewById(R.id.regist_bt).isClickable());
	}

	@Test
	public void termsLinkShowsTheTerms() throws Exception {
		click(register, R.id.sydara_article);
		SydaRaArticleActivity terms = next(register, SydaRaArticleActivity.class);
		String text = ((TextView) terms.findViewById(R.id.article_content)).getText().toString();
		assertTrue(text.startsWith("注册条款\n1. "));
	}
}

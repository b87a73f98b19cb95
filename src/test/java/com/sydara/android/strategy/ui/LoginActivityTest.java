/*
 * Drives LoginActivity against BackendStub. logIn types an account and password and clicks login,
 * and toast waits for the resulting message. Each test starts with one saved account and subjects
 * "3,". The tests cover a successful login and what it stores, refusals and their messages, a
 * login with the server stopped, a dialog that closes the screen, account completion, and the
 * forgotten-password dialog.
 */
package com.sydara.android.strategy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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

public class LoginActivityTest extends AppTestCase {
	private SharedPreferences sp;
	private LoginActivity login;

	@Before
	public void open() {
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("handred", Context.MODE_PRIVATE);
		// account holds the comma-separated saved accounts, and seeding one lets the success test
		// check that a new account is appended after it.
		sp.edit().putString("account", "lisi2013").putString("subjects", "3,").commit();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void logIn(String account, String password) {
		((EditText) login.findViewById(R.id.at_account)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		click(login, R.id.bt_login);
	}

	private String toast() throws Exception {
		// Toasts appear only after the background request returns, so the test polls.
		// ShadowToast.reset before each case keeps an older toast from satisfying the wait.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void studentOfGrade12LogsInAndIsRemembered() throws Exception {
		logIn("zhangsan@sample.example", "123456");
		next(login, TodayTestActivity.class);
		assertEquals("zhangsan@sample.example", sp.getString("lastAccount", null));
		assertEquals("123456", sp.getString("lastPassword", null));
		// The new account is appended after a comma to the one seeded in open.
		assertEquals("lisi2013,zhangsan@sample.example", sp.getString("account", null));
	}

	@Test
	public void refusalsAreTold() throws Exception {
		logIn("", "123456");
		// An empty field is refused before any request, so this toast is read without waiting.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		String[][] cases = {
				{ "zhangsan@sample.example", "654321", "密码不正确！" },
				{ "nobody", "123456", "账户不存在！" },
				{ "wanglaoshi", "123456", "只能使用学生账号登录" } };
		for (String[] c : cases) {
			ShadowToast.reset();
			logIn(c[0], c[1]);
			assertEquals(c[2], toast());
		}
		// no answer reads as a failure, not as the last answer
		BackendStub.stop();
		ShadowToast.reset();
		logIn("zhangsan@sample.example", "123456");
		assertEquals("登录失败，请重试！", toast());
		// A failed login stores no lastAccount.
		assertEquals(null, sp.getString("lastAccount", null));
	}

	@Test
	public void otherGradesAreTurnedAway() throws Exception {
		logIn("lisi2013", "123456");
		// The dialog appears only after the reply, so the test waits until the latest dialog
		// contains a confirm view.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// Confirming closes the login screen itself, not only the dialog.
		assertTrue(login.isFinishing());
	}

	@Test
	public void savedAccountsCompleteTheAccountField() throws Exception {
		// Of the two saved accounts, only one starts with the typed prefix, so filtering should
		// leave exactly one row.
		sp.edit().putString("account", "lisi2013,zhangsan@sample.example").commit();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final AutoCompleteTextView account = (AutoCompleteTextView) login.findViewById(R.id.at_account);
		account.setText("zh");
		// ArrayAdapter filtering runs off the main thread, hence the wait for the count to change.
		waitFor(() -> account.getAdapter().getCount() == 1);
		TextView row = (TextView) account.getAdapter().getView(0, null, null).findViewById(R.id.auto_account);
		assertEquals("zhangsan@sample.example", row.getText().toString());
	}

	@Test
	public void forgottenPasswordIsMailedToAKnownAccount() throws Exception {
		click(login, R.id.forget_password);
		Dialog find = ShadowDialog.getLatestDialog();
		EditText mail = (EditText) find.findViewById(R.id.new_account_et);
		String[][] cases = {
				{ "", "邮箱不能为空！" },
				{ "zhangsan", "邮箱格式不正确！" },
				{ "nobody@sample.example", "账号不存在！" } };
		for (String[] c : cases) {
			ShadowToast.reset();
			mail.setText(c[0]);
			find.findViewById(R.id.confirm).performClick();
			assertEquals(c[1], toast());
		}
		mail.setText("zhangsan@sample.example");
		find.findViewById(R.id.confirm).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.email_address) != null);
		TextView address = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.email_address);
		assertEquals("zhangsan@sample.example", address.getText().toString());
		// The backend's mail list holds only the accepted address, so none of the three refused
		// attempts added to it.
		assertEquals("[zhangsan@sample.example]", backend.mails.toString());
	}
}

/*
 * Runs QQ sign-in on Robolectric. A QQ number set on TAuthView is signed in from the login screen,
 * and an unbound number first gets a not-bound toast and then QQBindingActivity. One test binds an
 * existing account, trying a wrong password and then the right one, and signs in with QQ again.
 * The other test creates a new account for the QQ user. Results are read from toasts, the
 * "handred" preferences and the backend's maps.
 */
package com.sydara.android.strategy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydara.android.strategy.AppTestCase;
import com.sydara.android.strategy.R;
import com.tencent.tauth.TAuthView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** QQ sign-in from LoginActivity, through the QQ SDK stand-in, and the binding screen. */
public class QQBindingActivityTest extends AppTestCase {

	/** Taps "use QQ account" and lets the QQ sign-in page sign the given QQ account in. */
	private LoginActivity signInWithQQ(LoginActivity login, String qq) throws Exception {
		// Set before the click, so the sign-in page opened by it uses this number.
		TAuthView.account = qq;
		click(login, R.id.tv_use_qq_account);
		next(login, TAuthView.class);
		return login;
	}

	private LoginActivity signInWithQQ(String qq) throws Exception {
		return signInWithQQ(Robolectric.buildActivity(LoginActivity.class).setup().get(), qq);
	}

	private QQBindingActivity binding(LoginActivity login) throws Exception {
		// The not-bound toast comes first. The avatar wait makes sure the QQ user's picture has
		// loaded before the screen's fields are read.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账号未绑定！", ShadowToast.getTextOfLatestToast());
		final QQBindingActivity bind = next(login, QQBindingActivity.class);
		waitFor(() -> ((ImageView) bind.findViewById(R.id.qq_head)).getDrawable() != null);
		return bind;
	}

	private void submit(QQBindingActivity bind, String account, String password) throws Exception {
		// Clearing the last toast means the wait below ends only on the toast this submission
		// causes, not on one left from earlier.
		ShadowToast.reset();
		((EditText) bind.findViewById(R.id.new_account_et)).setText(account);
		((EditText) bind.findViewById(R.id.new_password_et)).setText(password);
		click(bind, R.id.bt_create);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void bindingAnExistingAccountThenSigningInAgain() throws Exception {
		LoginActivity login = signInWithQQ("10001");
		QQBindingActivity bind = binding(login);
		assertEquals("QQ10001", ((TextView) bind.findViewById(R.id.qq_nickname)).getText().toString());

		// A wrong password for an existing account is expected to be refused, so nothing is bound
		// until the attempt with 123456.
		submit(bind, "zhangsan@sample.example", "654321");
		assertEquals("绑定失败！账号不存在。", ShadowToast.getTextOfLatestToast());

		submit(bind, "zhangsan@sample.example", "123456");
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		next(bind, TodayTestActivity.class);
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("handred", Context.MODE_PRIVATE);
		assertEquals("zhangsan@sample.example", sp.getString("account", null));
		assertEquals("123456", sp.getString("lastPassword", null));

		// back on the login screen, a password typed for another account, then the same QQ user logs straight in
		((EditText) login.findViewById(R.id.at_account)).setText("lisi2013");
		((EditText) login.findViewById(R.id.password)).setText("654321");
		click(login, R.id.bt_login);
		waitFor(() -> "密码不正确！".equals(ShadowToast.getTextOfLatestToast()));
		// With the binding now stored, the same QQ number goes straight to TodayTestActivity. It
		// records the bound account as lastAccount and leaves no saved password.
		next(signInWithQQ(login, "10001"), TodayTestActivity.class);
		assertEquals("zhangsan@sample.example", sp.getString("lastAccount", null));
		assertNull(sp.getString("lastPassword", null));
	}

	@Test
	public void creatingANewAccountForTheQQUser() throws Exception {
		QQBindingActivity bind = binding(signInWithQQ("10002"));
		// Choosing to create an account hides the account check layout and switches the button and
		// info texts, as the next lines check.
		click(bind, R.id.unregist_qx);
		waitFor(() -> bind.findViewById(R.id.qx_check_layout).getVisibility() == View.GONE);
		assertEquals(bind.getString(R.string.create_account), ((Button) bind.findViewById(R.id.bt_create)).getText());
		assertEquals(bind.getString(R.string.no_qx), ((TextView) bind.findViewById(R.id.bind_info)).getText());

		submit(bind, "qq10002", "abc123");
		assertEquals("账号创建成功！", ShadowToast.getTextOfLatestToast());
		next(bind, TodayTestActivity.class);
		// The created account takes the QQ nickname as its real name and is bound to the QQ user.
		assertEquals("QQ10002", backend.accounts.get("qq10002").trueName);
		assertTrue(backend.qqBindings.containsValue("qq10002"));
	}
}

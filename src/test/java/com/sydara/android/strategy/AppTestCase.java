package com.sydara.android.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sydara.android.strategy.component.http.HttpConnect;
import com.sydara.android.strategy.component.task.LoginCallbackInterface;
import com.sydara.android.strategy.component.task.LoginTask;
import com.sydara.backend.BackendStub;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets a fresh backend stand-in (seeded from stubs/backend) and a fresh HTTP client,
 * so that no login cookie or answer carries over from another test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected BackendStub backend;

	@Before
	public void freshBackend() throws Exception {
		BackendStub.stop();
		backend = BackendStub.start();
		HttpConnect.httpClient = null;
	}

	/** Runs the main looper until the condition holds; background tasks run on real threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the activity to start another one and returns its intent. */
	public static Intent started(final Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Waits for the activity to start another one, checks its class and starts it as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = started(from);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Logs in through the app's LoginTask, so that the HTTP client holds the session cookie. */
	public static void logInWithLoginTask(String account, String password) throws Exception {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("username", account));
		values.add(new BasicNameValuePair("password", password));
		final boolean[] done = { false };
		LoginCallbackInterface callback = () -> done[0] = true;
		new LoginTask(values, "/mcenter/login.qx").execute(callback);
		waitFor(() -> done[0]);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
	}
}

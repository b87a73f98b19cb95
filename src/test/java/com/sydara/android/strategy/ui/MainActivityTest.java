/*
 * Launches MainActivity through the manifest's launcher intent and follows its startup flow: the
 * update check against BackendStub, the network error dialog when offline, and the choice of
 * GuideActivity, ChooseSubjectActivity or HundredStrategyActivity from the handred preferences.
 * updateDialog waits past progress dialogs, networkError checks the error dialog's title, and
 * press clicks a dialog button and then runs the main looper so the click's effects land.
 */
package com.sydara.android.strategy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sydara.android.strategy.AppTestCase;
import com.sydara.android.strategy.R;
import com.sydara.backend.BackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

	/** Starts the manifest's launcher activity, as the phone's home screen does. */
	private Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// This fails if the manifest's launcher entry no longer points at MainActivity.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private Dialog updateDialog() throws Exception {
		// A ProgressDialog can be showing while the check runs, so the wait returns only once the
		// latest dialog is some other kind.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerVersionOffersTheUpdate() throws Exception {
		// The backend answers with version 2 and name 1.1, and the dialog text below embeds that
		// name.
		backend.update.put("version", "2");
		backend.update.put("versionName", "1.1");
		Activity main = launch();
		Dialog dialog = updateDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本1.1，是否立即更新？",
				((TextView) dialog.findViewById(R.id.update_info)).getText().toString());
		dialog.findViewById(R.id.confirm_bt).performClick();
		// Confirm opens the backend's downurl as a VIEW intent and also closes the main screen.
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(backend.update.get("downurl"), download.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void cancellingTheUpdateCloses() throws Exception {
		backend.update.put("version", "2");
		Activity main = launch();
		// Cancel closes the main screen and starts nothing.
		updateDialog().findViewById(R.id.cancel_bt).performClick();
		assertTrue(main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void firstRunWithoutUpdateShowsTheWelcomePages() throws Exception {
		// With no newer version and isFirst unset, the first launch goes to the guide pages.
		next(launch(), GuideActivity.class);
	}

	@Test
	public void laterRunsGoToSubjectsThenToTheCountdown() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// isFirst false skips the guide, and with no saved subjects the next screen is subject
		// choice.
		app.getSharedPreferences("handred", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
		next(launch(), ChooseSubjectActivity.class);
		app.getSharedPreferences("handred", Context.MODE_PRIVATE).edit().putString("subjects", "3,").commit();
		// A second launch, after subjects are saved, goes straight to HundredStrategyActivity.
		assertEquals(HundredStrategyActivity.class.getName(), started(launch()).getComponent().getClassName());
	}

	/** The latest dialog, which must be the network error dialog, showing. */
	private AlertDialog networkError() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络错误", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper lets work posted by the click run before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void offlineShowsTheNetworkErrorUntilRetryFindsTheNetwork() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored before the second retry.
		NetworkInfo online = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		Activity main = launch();
		AlertDialog first = networkError();
		press(first, AlertDialog.BUTTON_POSITIVE);
		AlertDialog second = networkError();
		// A retry while still offline shows a new dialog rather than reusing the first, and it
		// starts nothing.
		assertTrue(second != first);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		shadowOf(manager).setActiveNetworkInfo(online);
		// A retry with the network back lets startup continue to GuideActivity.
		press(second, AlertDialog.BUTTON_POSITIVE);
		next(main, GuideActivity.class);

		shadowOf(manager).setActiveNetworkInfo(null);
		main = launch();
		// On a fresh offline launch, the negative button closes the main screen instead of
		// retrying.
		press(networkError(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void noAnswerSaysSoAndGoesOn() throws Exception {
		// With the backend stopped, the update check gets no answer; startup still continues to
		// GuideActivity and shows the failure toast.
		BackendStub.stop();
		Activity main = launch();
		next(main, GuideActivity.class);
		assertEquals("更新失败！", ShadowToast.getTextOfLatestToast());
	}
}

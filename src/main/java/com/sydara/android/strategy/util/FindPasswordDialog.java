/*
 * Builds a full-screen dialog that asks for an email address and runs a two-step password recovery
 * request. A press on confirm validates the address with checkEmail and sends it as "loginname" to
 * check the account. Only a reply of "2" triggers a second request with the same parameters. A
 * reply of "1" to that request sends message what 1, with the account under "account", to the
 * caller's Handler and closes the dialog. Every other outcome shows a toast and leaves the dialog
 * open; callers call show after construction.
 */
package com.sydara.android.strategy.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.component.task.FindPasswordTask;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 找回密码 dialog
 */
public class FindPasswordDialog {

	private Dialog dialog;
	private Context context;

	private Button confirm;
	private ImageView warning;
	private EditText accountEt;
	private TextView tipMsg;

	private LoadingDialogUtil pdialog;
	private Handler handler;
	private TextView titleTv;

	private List<NameValuePair> values;
	private String account;

	public FindPasswordDialog(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		pdialog = new LoadingDialogUtil(context);

		dialog = new Dialog(context, R.style.dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Moves the window 20 pixels down from its default position, then forces it full screen at
		// the parent's size.
		wl.x = 0;
		wl.y = 20;
		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.find_password);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		accountEt = (EditText) dialog.findViewById(R.id.new_account_et);
		warning = (ImageView) dialog.findViewById(R.id.warning);
		confirm = (Button) dialog.findViewById(R.id.confirm);
		tipMsg = (TextView) dialog.findViewById(R.id.tip_msg);
		titleTv = (TextView) dialog.findViewById(R.id.find_pw_title);

		addListener();
	}

	public void show() {
		dialog.show();
	}

	private void addListener() {
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is trimmed, so an input of only spaces counts as empty.
				account = accountEt.getText().toString().trim();
				if (account == null || account.length() == 0) {
					Toast.makeText(context, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
				} else if (!checkEmail(account)) {
					Toast.makeText(context, "邮箱格式不正确！", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 检查帐号是否存在
					pdialog.showDialog();
					// Kept in a field because the nested second request reuses this same list.
					values = new ArrayList<NameValuePair>();
					values.add(new BasicNameValuePair("loginname", account));

					new FindPasswordTask("http://www.sample.example/reg/check_t-vl.qxa", values)
							.execute(new FindPasswordCallback() {
								@Override
								public void onRespondDone(String result) {
									pdialog.dissmissDialog();
									Log.e("check account", String.valueOf(result));
									// null is treated as a failed request, "2" is the only reply
									// that proceeds to the mail request, and any other reply is
									// reported as an unknown account.
									if (result == null) {
										Toast.makeText(context, "请求失败，请重试！",
												Toast.LENGTH_SHORT).show();
									} else if ("2".equals(result)) {
										// 发送邮件
										new FindPasswordTask(
												"http://www.sample.example/reg/getp.qxa",
												values)
												.execute(new FindPasswordCallback() {
													@Override
													public void onRespondDone(
															String result) {
														Log.e("findpassword",
																String.valueOf(result));
														if (result == null) {
															Toast
																	.makeText(
																			context,
																			"请求失败，请重试！",
																			Toast.LENGTH_SHORT)
																	.show();
														} else if ("1"
																.equals(result)) {
															// Passes the trimmed address back so the caller
															// knows which mailbox the request went to.
															Message msg = new Message();
															msg.what = 1;
															Bundle b = new Bundle();
															b.putString(
																	"account",
																	account);
															msg.setData(b);
															handler
																	.sendMessage(msg);
															
															dialog.dismiss();
														} else {
															Toast
																	.makeText(
																			context,
																			"发送失败，请重试！",
																			Toast.LENGTH_SHORT)
																	.show();
														}
													}
												});
									} else {
										Toast.makeText(context, "账号不存在！",
												Toast.LENGTH_SHORT).show();
									}
								}
							});

				}
			}
		});
	}

	public boolean checkEmail(String email) {
		Pattern pattern = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Receives the reply text of a FindPasswordTask; the callers here treat null as a failed
	 * request.
	 */
	public interface FindPasswordCallback {
		public void onRespondDone(String result);
	}

}

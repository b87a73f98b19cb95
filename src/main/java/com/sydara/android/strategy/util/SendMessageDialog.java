/*
 * Builds a full-screen dialog, set up like the password recovery one, that shows the given account
 * address underlined and closes when its confirm button is pressed. Callers construct it and then
 * call show.
 */
package com.sydara.android.strategy.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sydara.android.strategy.R;

public class SendMessageDialog {

	private TextView accountTv;
	private Dialog dialog;
	private Context context;
	private String account;
	private Button confirmBt;

	public SendMessageDialog(Context context,String account) {
		this.context = context;
		this.account = account;

		dialog = new Dialog(context, R.style.dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 20;
		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.find_password_result);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		accountTv =(TextView) dialog.findViewById(R.id.email_address);
		confirmBt =(Button) dialog.findViewById(R.id.confirm);
		
		// setFlags replaces all paint flags with just the underline flag rather than adding it to
		// the existing ones.
		accountTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		accountTv.setText(account);
		
		confirmBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only dismisses the dialog; nothing is reported back to the caller.
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

}

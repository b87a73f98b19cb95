/*
 * Shows a fixed article from a string resource, rendered as HTML in a text view, with a back
 * button that closes the screen.
 */
package com.sydara.android.strategy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sydara.android.strategy.R;

public class SydaRaArticleActivity extends Activity {

	private TextView articleContentTv;
	private Button backupBt;
	
	String content = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quxuearticle);
		articleContentTv = (TextView)findViewById(R.id.article_content);
		backupBt = (Button)findViewById(R.id.backup_bt);
		content = getResources().getString(R.string.article_content);
		// Html.fromHtml turns tags in the resource text into styled spans, so the string may carry
		// markup rather than plain text.
		articleContentTv.setText(Html.fromHtml(content));
		backupBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

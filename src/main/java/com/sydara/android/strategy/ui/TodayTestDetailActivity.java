/*
 * Shows one weekly test question at a time in a WebView and lets the user either answer the
 * questions in order or, once finished, page back and forth through them. onCreate binds the
 * views, attaches listeners, then reads the intent and loads the first page. Every page load goes
 * through loadView, whose callback refreshes the buttons via setButtonState. Page JavaScript
 * reports the chosen answer through the "test" interface into the check field. sendTestResult
 * posts that answer and uses the returned state to load the next page or open the result dialog.
 */
package com.sydara.android.strategy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.component.analyze.SendTestHandler;
import com.sydara.android.strategy.component.task.GetWebsiteCallback;
import com.sydara.android.strategy.component.task.GetWebsiteTask;
import com.sydara.android.strategy.component.task.RequestTask;
import com.sydara.android.strategy.component.task.TaskCallbackListener;
import com.sydara.android.strategy.model.SendTestModel;
import com.sydara.android.strategy.util.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 每周一测的测试题详情页
 */
public class TodayTestDetailActivity extends Activity {

	private Button exitBt;
	private Button preBt;
	private Button nextBt;
	private Button backBt;
	private Button submitBt;
	private WebView webview;
	private WebSettings webSet;
	private TextView testTitleTv;
	private Handler handler;

	/**
	 * 1-based index of the question shown in review mode, kept within 1..testCInt by the previous
	 * and next buttons.
	 */
	private int currentPage = 1;
	private static String SHUT_DOWN_ACTION = "shutdown_activity";
	private List<NameValuePair> values;

	private String subject;
	private String testId;
	private String subId;
	private boolean isFinished;// 是否已经做过本期测试
	private String testState;// 是否已做完全部试题
	private String testCount;// 试题数量
	private String trueNo;// 答对的题数
	/**
	 * Answer picked in the page and set from JavaScript; null means nothing is chosen, and it is
	 * reset after each submit.
	 */
	private String check = null;
	/**
	 * Question count parsed once from the intent; only used to bound next-button paging.
	 */
	private int testCInt;

	private Dialog resultDialog;
	private LoadingDialogUtil loading;
	private SendTestModel testResult; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.week_test_detail);
		initView();
		addListener();
		initData();
	}

	private void initView() {
		values = new ArrayList<NameValuePair>();
		exitBt = (Button) findViewById(R.id.exit);
		preBt = (Button) findViewById(R.id.pre);
		nextBt = (Button) findViewById(R.id.next);
		backBt = (Button) findViewById(R.id.backup_bt);
		webview = (WebView) findViewById(R.id.webview);
		submitBt = (Button) findViewById(R.id.submit);
		testTitleTv = (TextView) findViewById(R.id.test_title);

		webSet = webview.getSettings();
		webSet.setAllowFileAccess(true);
		webSet.setJavaScriptEnabled(true);
		webSet.setDefaultTextEncodingName("utf_8");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A URL not containing "tel:" is handed to an external viewer and a URL containing
				// it is dropped. Returning true in both cases keeps the WebView itself from
				// navigating.
				if (url.indexOf("tel:") < 0) {
					Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					linkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					try {
						startActivity(linkIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});
		// This is the only way check gets filled, through checkOnAndroid under the name "test".
		webview.addJavascriptInterface(new JavaScriptInterface(), "test");
		loading = new LoadingDialogUtil(this);
	}

	private void addListener() {
		exitBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Broadcasts the shutdown action before finishing, so any receiver registered for
				// that action is notified too.
				Intent sendBc = new Intent();
				sendBc.setAction(SHUT_DOWN_ACTION);
				sendBroadcast(sendBc);
				finish();
			}
		});

		preBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrements first, then clamps: on page 1 the value drops to 0, is restored to 1
				// and only a toast is shown, with no reload.
				currentPage--;
				if (currentPage < 1) {
					currentPage = 1;
					Toast.makeText(getApplicationContext(), "已经是第一题",
							Toast.LENGTH_SHORT).show();
				} else {
					loadView(isFinished, currentPage);
				}
			}
		});

		nextBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In review mode this pages forward; with 5 questions, a press on page 5 yields 6,
				// which is clamped back to 5 with a toast. While answering, it instead submits the
				// picked answer and refuses while check is null.
				if (isFinished) {
					currentPage++;
					if (currentPage > testCInt) {
						currentPage = testCInt;
						Toast.makeText(getApplicationContext(), "已经是最后一题",
								Toast.LENGTH_SHORT).show();
					} else {
						loadView(isFinished, currentPage);
					}
				} else {
					if (check == null) {
						Toast.makeText(getApplicationContext(), "请选择答案",
								Toast.LENGTH_SHORT).show();
					} else {
						 sendTestResult();
					}
				}
			}
		});

		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check == null) {
					Toast.makeText(getApplicationContext(), "请选择答案",
							Toast.LENGTH_SHORT).show();
				} else {
					 sendTestResult();
				}
			}
		});

	}

	private void initData() {
		handler = new Handler();
		Intent getIntent = getIntent();
		subject = getIntent.getStringExtra("subject");
		testId = getIntent.getStringExtra("testId");
		subId = getIntent.getStringExtra("subNo");
		testCount = getIntent.getStringExtra("testCount");
		// testCount must be a decimal integer string, otherwise Integer.parseInt throws during
		// onCreate.
		testCInt = Integer.parseInt(testCount);
		isFinished = getIntent.getBooleanExtra("isFinished", false);
		// Must be non-null when isFinished is false, because setButtonState calls equals on it.
		testState = getIntent.getStringExtra("testState");

		testTitleTv.setText(String.format(
				getResources().getString(R.string.test_detail_title), subject));

		loadView(isFinished, currentPage);
	}

	private void loadView(boolean isFinish, int page) {
		loading.showDialog();
		values.clear();
		values.add(new BasicNameValuePair("id", testId));
		// Only review mode requests a specific page; while answering, "pz" is always "1" whatever
		// page is passed.
		if (isFinish) {
			values.add(new BasicNameValuePair("pz", String.valueOf(page)));
		} else {
			values.add(new BasicNameValuePair("pz", "1"));
		}
		new GetWebsiteTask("/mcenter/hunguide_t-textdetail.qx", values)
				.execute(new GetWebsiteCallback() {
					@Override
					public void onGetWebsiteDone(String content) {
						loading.dissmissDialog();
						// A null or empty reply keeps the previous page in the WebView and only
						// shows a toast, but the buttons are still refreshed.
						if (null == content || content.length() == 0) {
							Toast.makeText(getApplicationContext(), "暂无内容",
									Toast.LENGTH_SHORT).show();
						} else {
							webview.loadDataWithBaseURL(null, content,
									"text/html", "utf_8", null);
						}
						setButtonState();
					}
				});
	}

	private void setButtonState() {
		// Parsed again instead of reading the field, because sendTestResult replaces testCount
		// with the server's count.
		int testCInt = Integer.parseInt(testCount);
		// Review mode hides previous on the first page, back on middle pages and next on the last.
		// With a single question, page 1 takes the first branch, so next stays visible.
		if (isFinished) {
			if (currentPage == 1) {
				preBt.setVisibility(View.GONE);
				nextBt.setVisibility(View.VISIBLE);
				backBt.setVisibility(View.VISIBLE);
				submitBt.setVisibility(View.GONE);
			} else if (1 < currentPage && currentPage < testCInt) {
				preBt.setVisibility(View.VISIBLE);
				nextBt.setVisibility(View.VISIBLE);
				backBt.setVisibility(View.GONE);
				submitBt.setVisibility(View.GONE);
			} else if (currentPage == testCInt) {
				preBt.setVisibility(View.VISIBLE);
				nextBt.setVisibility(View.GONE);
				backBt.setVisibility(View.VISIBLE);
				submitBt.setVisibility(View.GONE);
			}
		} else {
			// While answering, state "1" offers next and back and state "3" offers submit and
			// back. Any other value leaves visibility as it was.
			if (testState.equals("1")) {
				preBt.setVisibility(View.GONE);
				nextBt.setVisibility(View.VISIBLE);
				backBt.setVisibility(View.VISIBLE);
				submitBt.setVisibility(View.GONE);
			} else if (testState.equals("3")) {
				preBt.setVisibility(View.GONE);
				nextBt.setVisibility(View.GONE);
				backBt.setVisibility(View.VISIBLE);
				submitBt.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * 
	 * setting jsInterface
	 */
	class JavaScriptInterface {
		public void checkOnAndroid(String check) {
			TodayTestDetailActivity.this.check =check;
		}
	}

	private void sendTestResult() {
		loading.showDialog();
		values.clear();
		// The request carries the test id, the chosen answer and the intent's "subNo" value.
		values.add(new BasicNameValuePair("sid", testId));
		values.add(new BasicNameValuePair("ans", check));
		values.add(new BasicNameValuePair("pz", subId));
		
		testResult = new  SendTestModel();
		SendTestHandler handler = new SendTestHandler(testResult);
		
		new RequestTask("/mcenter/hunguide_t-answer.qxa", values,handler)
		.execute(new TaskCallbackListener() {
				@Override
				public void onTaskDone(Object obj) {
					loading.dissmissDialog();
					check = null;
					testResult = (SendTestModel) obj;
					testState = testResult.getIsLastTest();
					trueNo = testResult.getTrueNo();
					testCount = testResult.getTestCount();
					// testState now holds the server's value: "2" opens the result dialog, "1"
					// reloads page 1, and anything else reloads the current page.
					if (testState.equals("2")) {
						initTestResultWindow();
					} else if (testState.equals("1")) {
						loadView(isFinished, 1);
					} else {
						loadView(isFinished, currentPage);
					}
				}
			});
	}

	private void initTestResultWindow() {
		View resultView = LayoutInflater
				.from(getApplicationContext()).inflate(
						R.layout.test_submit_info, null);
		Button confirm = (Button) resultView.findViewById(R.id.confirm);
		Button back = (Button) resultView.findViewById(R.id.back);
		TextView result = (TextView) resultView
				.findViewById(R.id.test_info);
		// Fills the text with the testCount and trueNo taken from the last reply.
		result.setText(String.format(getString(R.string.test_result),
				testCount, trueNo));
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to review mode at page 1, so later next and previous presses page
				// through the answered questions.
				isFinished = true;
				currentPage=1;
				resultDialog.dismiss();
				loadView(isFinished, currentPage);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultDialog.dismiss();
				finish();
			}
		});
		resultDialog = new Dialog(TodayTestDetailActivity.this);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.addContentView(resultView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		resultDialog.show();
	}

}

/*
 * Lets a user who signed in through QQ either link that QQ identity to an existing account or
 * create a new account for it, then logs in with the entered credentials. The QQ access token, app
 * id and open id arrive as intent extras, and init uses them to fetch the QQ nickname and avatar
 * while a spinner blocks the screen. Two toggle buttons change the selected field and post a
 * message to setPageHandler, which restyles the form. On result code "10" the submit request is
 * followed by login(), which reads LoginInfoModel, saves the account and opens TodayTestActivity.
 */
package com.sydara.android.strategy.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.component.task.LoadImageTask;
import com.sydara.android.strategy.component.task.LoadPhotoCallbackInterface;
import com.sydara.android.strategy.component.task.LoginCallbackInterface;
import com.sydara.android.strategy.component.task.LoginTask;
import com.sydara.android.strategy.component.task.SendRequestTask;
import com.sydara.android.strategy.component.task.ServerRespondInterface;
import com.sydara.android.strategy.model.LoginInfoModel;
import com.sydara.android.strategy.util.LoadingDialogUtil;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.http.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QQBindingActivity extends Activity {

	private Button backupBt;
	private TextView bindInfo;
	private Button registQXBt;
	private Button unregistQXBt;
	private EditText qxAccountET;
	private EditText qxPasswordET;
	private RelativeLayout checkLayout;
	private TextView qxArticleTV;
	private Button bindBt;
	private Button cancelBt;

	private ImageView qqHeadIV;// qq头像
	private TextView nickNameTV;

	/**
	 * The bind button reads this to choose the endpoint. The toggle listeners act only when it
	 * changes, so tapping the option already chosen posts nothing.
	 */
	private int selected = 1;// 1代表已有曲学账号，2代表没有曲学账号

	/**
	 * Shared request parameter list, cleared and refilled before each bind, register or login
	 * request.
	 */
	private List<NameValuePair> values = new ArrayList<NameValuePair>();

	private String account;
	private String password;
	private String accessToken;
	private String appId;
	private String openId;
	private String nickName;
	/**
	 * Avatar URLs taken from the third and fourth lines of the QQ user info reply. icon_50 is
	 * shown on screen, and icon_100 is sent when creating an account.
	 */
	private String icon_100;
	private String icon_50;

	private ProgressDialog dialog;

	private SharedPreferences shared;

	private final String SHARED_NAME = "handred";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_qq_binding);
		init();
		addListener();
		
	}

	private void init() {
		backupBt = (Button)findViewById(R.id.backup_bt);
		qqHeadIV = (ImageView)findViewById(R.id.qq_head);
		nickNameTV = (TextView)findViewById(R.id.qq_nickname);
		registQXBt = (Button)findViewById(R.id.regist_qx);
		unregistQXBt = (Button)findViewById(R.id.unregist_qx);
		bindInfo = (TextView)findViewById(R.id.bind_info);
		qxAccountET = (EditText)findViewById(R.id.new_account_et);
		qxPasswordET = (EditText)findViewById(R.id.new_password_et);
		checkLayout = (RelativeLayout)findViewById(R.id.qx_check_layout);
		qxArticleTV = (TextView)findViewById(R.id.sydara_article);
		bindBt = (Button)findViewById(R.id.bt_create);
		cancelBt = (Button)findViewById(R.id.bt_cancel);
		backupBt = (Button)findViewById(R.id.backup_bt);
		// The spinner is shown before the user info request so that both its success and failure
		// callbacks have a dialog to dismiss.
		showDialog();
		
		Intent getIntent = getIntent();
		accessToken = getIntent.getStringExtra("accessToken");
		appId = getIntent.getStringExtra("appId");
		openId = getIntent.getStringExtra("openId");
		// Each callback branch does its work through runOnUiThread, so view updates and the
		// dismiss happen on the main thread.
		TencentOpenAPI.userInfo(accessToken, appId, openId, new Callback() {
			
			@Override
			public void onSuccess(final Object obj) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Log.e("msg succ", obj.toString());
						String[] lines = obj.toString().split("\n");
						Log.e("split", lines[0]);
						nickName = lines[0].split(":")[1].trim();
						icon_50 = lines[2].split(":")[1]+":"+lines[2].split(":")[2].trim();
						icon_100 = lines[3].split(":")[1]+":"+lines[3].split(":")[2].trim();
						Log.e("nickName", nickName);
						Log.e("icon_100", icon_100);
						if(nickName != null && nickName.length() != 0) {
							nickNameTV.setText(nickName);
						}
						if(icon_50 != null && icon_50.length() != 0) {
							Map<Integer, String> urlMap = new HashMap<Integer, String>();
							urlMap.put(1, icon_50);
							// The single URL is keyed 1, and the same key reads the bitmap back. A
							// null bitmap leaves the image view unchanged.
							new LoadImageTask(urlMap).execute(new LoadPhotoCallbackInterface(){

								@Override
								public void onLoadPhotoDone(Map<Integer, Bitmap> bitmaps) {
									Bitmap bitmap = bitmaps.get(1);
									if(bitmap != null) {
										qqHeadIV.setImageBitmap(bitmap);
									}
								}
								
							});
						}
						dialog.dismiss();
					}
				});
			}
			
			@Override
			public void onFail(int ret, String msg) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), "获取信息失败！", Toast.LENGTH_LONG).show();
					}
				});
			}
		});
		// what 1 shows the existing-account form with the check layout visible. what 2 hides that
		// layout and relabels the button for account creation. The listeners send these values
		// right after updating selected.
		setPageHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch(msg.what) {
				case 1:
					registQXBt.setBackgroundResource(R.drawable.select_bt);
					unregistQXBt.setBackgroundResource(R.drawable.select_bt2);
					bindInfo.setText(getString(R.string.bind_qq));
					checkLayout.setVisibility(View.VISIBLE);
					bindBt.setText(getString(R.string.bind_account));
					break;
				case 2:
					registQXBt.setBackgroundResource(R.drawable.select_bt2);
					unregistQXBt.setBackgroundResource(R.drawable.select_bt);
					bindInfo.setText(getString(R.string.no_qx));
					checkLayout.setVisibility(View.GONE);
					bindBt.setText(getString(R.string.create_account));
					break;
				}
			};
		};
	}
	
	private void addListener() {
		registQXBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (selected) {
				case 2:
					selected = 1;
					Message msg = new Message();
					msg.what = 1;
					setPageHandler.sendMessage(msg);
					break;
				}
			}
		});
		
		unregistQXBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (selected) {
				case 1:
					selected = 2;
					Message msg = new Message();
					msg.what = 2;
					setPageHandler.sendMessage(msg);
					break;
				}
			}
		});
		
		cancelBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		backupBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		qxArticleTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(QQBindingActivity.this,SydaRaArticleActivity.class);
				startActivity(intent);
			}
		});
		
		bindBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				account = qxAccountET.getText().toString().trim();
				password = qxPasswordET.getText().toString().trim();
				if(account != null && account.length() != 0 && 
						password !=null && password.length() != 0) {
					values.clear();
					values.add(new BasicNameValuePair("userName",account));
					values.add(new BasicNameValuePair("passWord",password));
					// The first four parameters are common to both endpoints. selected decides
					// where they go and whether the QQ profile fields are appended.
					values.add(new BasicNameValuePair("AccountType","1"));
					values.add(new BasicNameValuePair("OpenID",openId));
					if(selected == 1) {
						loadingDialog.showDialog();
						new SendRequestTask("/mcenter/lead_t-b.qxa", values).execute(new ServerRespondInterface(){

							@Override
							public void onRequstRespond(String resultCode) {
								loadingDialog.dissmissDialog();
								if(resultCode == null) {
									Toast.makeText(getApplicationContext(), "绑定失败！", Toast.LENGTH_SHORT).show();
								}else if(resultCode.equals("10")) {
									Toast.makeText(getApplicationContext(), "绑定成功！", Toast.LENGTH_SHORT).show();
									login();
								}else {
									Toast.makeText(getApplicationContext(), "绑定失败！账号不存在。", Toast.LENGTH_SHORT).show();
								}
							}
							
						});
					}else if(selected == 2) {
						// The nickname and large avatar come from the user info callback, so they
						// are null until that request has succeeded.
						values.add(new BasicNameValuePair("regType","1"));
						values.add(new BasicNameValuePair("authnickname",nickName));
						values.add(new BasicNameValuePair("authfigureurl",icon_100));
						loadingDialog.showDialog();
						new SendRequestTask("/mcenter/lead_t-c.qxa", values).execute(new ServerRespondInterface(){

							@Override
							public void onRequstRespond(String resultCode) {
								loadingDialog.dissmissDialog();
								if(resultCode == null) {
									Toast.makeText(getApplicationContext(), "账号创建失败！", Toast.LENGTH_SHORT).show();
								}else if(resultCode.equals("10")) {
									Toast.makeText(getApplicationContext(), "账号创建成功！", Toast.LENGTH_SHORT).show();
									login();
								}else {
									Toast.makeText(getApplicationContext(), "账号创建失败！", Toast.LENGTH_SHORT).show();
								}
							}
							
						});
					}
				}
			}
		});
	}

	/**
	 * Logs in with the account and password just bound or created. LoginTask fills static fields
	 * of LoginInfoModel, and the callback reads them once it fires.
	 */
	private void login() {
		values.clear();
		values.add(new BasicNameValuePair("username",account));
		values.add(new BasicNameValuePair("password",password));
		showDialog();
		new LoginTask(values, "/mcenter/login.qx").execute(new LoginCallbackInterface(){
			
			@Override
			public void onLoginRequestRespond() {
				String resultCode = LoginInfoModel.resultCode;
				String status = LoginInfoModel.status;
				// Codes "1" and "0" mean a wrong password and an unknown account. Any other
				// non-empty code except "10" only dismisses the spinner.
				if(resultCode != null && resultCode.length() != 0) {
					dialog.dismiss();
					if (resultCode.equals("1")) {
						showToast("密码不正确！");
					} else if (resultCode.equals("0")) {
						showToast("账户不存在！");
					}  else if(resultCode.equals("10")){
						// A status above 9 is refused with a students-only message. Otherwise only
						// grade "12" proceeds, saving the account before TodayTestActivity starts;
						// any other grade closes this screen.
						if(Integer.parseInt(status) > 9) {
							Toast.makeText(getApplicationContext(), "只能使用学生账号登录", Toast.LENGTH_LONG).show();
						}else {
							if (LoginInfoModel.grade.equals("12")) {
								intent = new Intent(QQBindingActivity.this,
										TodayTestActivity.class);
								saveAccount();
								startActivity(intent);
								finish();
							} else {
								showToast("请到了高三再来玩！");
								finish();
							}
						}
					}
				}else {
					dialog.dismiss();
					showToast("登陆失败，请重试！");
				}
				
			}
		});
	}

	/**
	 * Stores the last used credentials and keeps a comma-separated list of every account that has
	 * logged in here, without repeats.
	 */
	private void saveAccount() {
		
		shared = getSharedPreferences(SHARED_NAME, MODE_PRIVATE);
		shared.edit().putString("lastAccount", account).commit();
		shared.edit().putString("lastPassword", password).commit();
		String accountString = shared.getString("account", null);
		if(accountString == null || accountString.length() == 0) {
			shared.edit().putString("account", account).commit();
		}else {
			boolean isContents = false;
			// With "a,b" stored, account "c" gives "a,b,c", while "b" leaves the list unchanged.
			String[] accountArray = accountString.split(",");
			for(int i=0;i<accountArray.length; i++) {
				if(account.equals(accountArray[i])){
					isContents = true;
					break;
				}
			}
			if(!isContents) {
				accountString = accountString +","+ account;
				shared.edit().putString("account", accountString).commit();
			}
		}
	}
	private Intent intent;
	private Handler setPageHandler;
	
	/**
	 * Built with this activity when the object is constructed, before onCreate. It drives the
	 * spinner for bind and register requests, while showDialog covers the user info and login
	 * requests.
	 */
	private LoadingDialogUtil loadingDialog = new LoadingDialogUtil(this);
	
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Each call replaces the dialog field, so dismiss always targets the spinner shown most
	 * recently.
	 */
	public void showDialog() {
		dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请稍后...");
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
	}
}

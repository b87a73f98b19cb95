/*
 * Runs the login screen for two routes: account and password login, and QQ authorization login.
 * Account names from earlier successful logins are kept as one comma-joined string in the
 * "handred" preferences and feed the account field's dropdown. The password route sends form pairs
 * through LoginTask and reads the outcome from static LoginInfoModel fields. The QQ route opens
 * TAuthView, gets the token through AuthReceiver, resolves an open id, asks the server whether it
 * is bound, then either opens QQBindingActivity or runs the same result handling in qqLogin. Only
 * a grade "12" account with status at most 9 reaches TodayTestActivity.
 */
package com.sydara.android.strategy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.component.task.LoginCallbackInterface;
import com.sydara.android.strategy.component.task.LoginQQCallbackInterface;
import com.sydara.android.strategy.component.task.LoginQQTask;
import com.sydara.android.strategy.component.task.LoginTask;
import com.sydara.android.strategy.logic.AccountAdapter;
import com.sydara.android.strategy.model.LoginInfoModel;
import com.sydara.android.strategy.util.FindPasswordDialog;
import com.sydara.android.strategy.util.LoadingDialogUtil;
import com.sydara.android.strategy.util.SendMessageDialog;
import com.tencent.tauth.TAuthView;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;
import com.tencent.tauth.http.TDebug;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity {
	
	/**
	 * Managed dialog id passed to showDialog/dismissDialog while the QQ requests run;
	 * onCreateDialog builds a ProgressDialog for it.
	 */
	public static final int PROGRESS=0;
	
	private Button loginBt;
	private Button loginBackBt;
	private Button registerBt;
	private EditText et_password;
	private AutoCompleteTextView av_account;
	private SharedPreferences shared;
	private String account;
	private String password;
	private LoadingDialogUtil loadingDlg;
	private LoadingDialogUtil loginDlg;
	private Intent intent;
	private AuthReceiver receiver;
	private ProgressDialog dialog;
	/**
	 * Request parameters shared by password login, the QQ bind check and qqLogin; each route
	 * clears or replaces the list before adding its own pairs.
	 */
	private List<NameValuePair>values;
	private TextView forgetPasswordTv;
	private ScrollView scroll;
	private TextView useQQAccountTv;
	private String appId="219117";
	private String scope="get_user_info";
	/**
	 * Set by AuthReceiver and forwarded to QQBindingActivity when the QQ account is not bound.
	 */
	public String accessToken;
	public String openId;
	
	private TextView updateInfoTv;
	private Dialog updateDialog;
	private Dialog infoDialog;
	private View layout;
	private Button updateBt;
	private Button cancelBt;
	private AccountAdapter adapter;
	private String accountString;
	private ArrayList<String> valueList;
	private String lastAccount;
	private String lastPassword;
	/**
	 * Private preferences file name, also read by MainActivity; here it holds "account",
	 * "lastAccount" and "lastPassword".
	 */
	private final String HANDRED="handred";
	private final String PASSWORD="password";
	/**
	 * Created with the activity and used only to post the delayed scroll in the password focus
	 * listener.
	 */
	private Handler handler=new Handler();
	private Handler findPasswordHandler;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		
		init();
		addListener();
		registerIntentReceivers();
	}

	/**
	 * Restores saved accounts for the dropdown: a stored "a,b" splits into ["a","b"], both go to
	 * the adapter, and threshold 1 shows suggestions after one typed character. A missing or empty
	 * string leaves valueList null, so no adapter is set.
	 */
	private void init(){
		av_account=(AutoCompleteTextView) findViewById(R.id.at_account);
		av_account.setDropDownBackgroundResource(R.color.text_white);
		et_password=(EditText) findViewById(R.id.password);
		registerBt=(Button) findViewById(R.id.bt_register);
		loginBt=(Button)findViewById(R.id.bt_login);
		useQQAccountTv=(TextView) findViewById(R.id.tv_use_qq_account);
		forgetPasswordTv=(TextView) findViewById(R.id.forget_password);
		scroll=(ScrollView) findViewById(R.id.scroll);
		loadingDlg=new LoadingDialogUtil(this);
		loginDlg=new LoadingDialogUtil(this,"登录中，请稍候...");
		shared=getSharedPreferences(HANDRED, Context.MODE_PRIVATE);
		accountString=shared.getString("account",null);
		if(accountString!=null&&accountString.length()>0){
			Log.e("accountString=", accountString);
			String []accounts=accountString.split(",");
			valueList=new ArrayList<String>(accounts.length);
			for (int i = 0; i < accounts.length; i++) {
				valueList.add(accounts[i]);
			}
		}
		if(valueList!=null&&valueList.size()!=0){
			adapter=new AccountAdapter(LoginActivity.this, valueList);
			av_account.setAdapter(adapter);
			av_account.setThreshold(1);
		}
		// Passed to FindPasswordDialog; message code 1 reads "account" from the message data and
		// opens SendMessageDialog for it, and any other code is ignored.
		findPasswordHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					final Bundle bundle=msg.getData();
					String uid=bundle.getString("account");
					new SendMessageDialog(LoginActivity.this,uid).show();
					break;

				default:
					break;
				}
			}
		};
	}
	
	private void addListener() {
		// Scrolls the form 70 pixels down, 10 ms after the password field gains focus; losing
		// focus does nothing.
		et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							scroll.scrollBy(0, 70);
						}
					}, 10);
				}
			}
		});
		loginBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// toString() on the field text is never null, so after trimming the check below
				// rejects empty or whitespace-only input.
				account=av_account.getText().toString().trim();
				password=et_password.getText().toString().trim();
				//账号或密码为空或长度为0
				if(account==null||account.length()==0||password==null||password.length()==0){
					Toast.makeText(getApplicationContext(), "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if(values==null){
					values=new ArrayList<NameValuePair>();
				}else{
					values.clear();
				}
				// This is the no-argument local showDialog, which stores a new ProgressDialog in
				// the field dialog; the callback dismisses that field, not the PROGRESS dialog.
				showDialog();//进度栏显示
				values.add(new BasicNameValuePair("username", account));
				values.add(new BasicNameValuePair("password", password));
				// The callback takes no arguments and reads the outcome from static LoginInfoModel
				// fields, so those fields carry the server reply.
				new LoginTask(values,"/mcenter/login.qx").execute(new LoginCallbackInterface() {
					
					@Override
					public void onLoginRequestRespond() {
						dialog.dismiss();//进度栏隐藏
						// Codes handled: empty means failure, "1" wrong password, "0" no such
						// account, "10" success; any other code shows nothing.
						String resultCode=LoginInfoModel.resultCode;
						String status=LoginInfoModel.status;
						if(resultCode==null||resultCode.length()==0){
							dialog.dismiss();
							showToast("登录失败，请重试！");
							return;
						}
						if(resultCode.equals("1")){//密码错误
							showToast("密码不正确！");
						}else if(resultCode.equals("0")){//账户不存在
							showToast("账户不存在！");
						}else if(resultCode.equals("10")){//登录成功
						    // Status is parsed as an int: "3" passes, "10" is refused as a
						    // non-student account; a non-numeric status makes parseInt throw
						    // NumberFormatException.
						    if(Integer.parseInt(status)>9){//非学生账户
						    	Toast.makeText(getApplicationContext(), "只能使用学生账号登录", Toast.LENGTH_LONG).show();
						    }else{
						    	// The account is saved only on this path, before TodayTestActivity
						    	// starts; finish() removes the login screen from the back stack.
						    	if(LoginInfoModel.grade.equals("12")){
						    		intent=new Intent(LoginActivity.this,TodayTestActivity.class);
						    		saveAccount();

									startActivity(intent);
									finish();
						    	}else{//非高三学生
						    		initNotG3Window();
						    	}
						    	
						    }
						}
					}
				});
			}
			
		});
		//注册按钮添加监听
		registerBt.setOnClickListener(new View.OnClickListener() {
			
			// Opens registration and closes this screen.
			public void onClick(View v) {
				intent=new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});
		useQQAccountTv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Starts QQ authorization with target "_self"; the result arrives through
				// AuthReceiver.
				auth(appId, "_self");
			}
		});
		forgetPasswordTv.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				new FindPasswordDialog(LoginActivity.this,findPasswordHandler).show();
			}
		});
	}

	/*保存账号
	 * 在账号列表中如果没有则添加，有则无须处理
	 */
	private void saveAccount(){
		// Stores the last account and password, then appends the account to the comma list if
		// absent: stored "a,b" with account "c" becomes "a,b,c", with "b" it stays "a,b". Each
		// edit is committed on its own. When qqLogin passes a null password, putString with null
		// removes "lastPassword".
		shared=getSharedPreferences(HANDRED, Context.MODE_PRIVATE);
		shared.edit().putString("lastAccount", account).commit();
		shared.edit().putString("lastPassword", password).commit();
		accountString=shared.getString("account", null);
		if(accountString==null||accountString.length()==0){//如果第一次登录
			shared.edit().putString("account", account).commit();
			return ;
		}
		String []accountList=accountString.split(",");
		boolean isContents=false;
		for (int i = 0; i < accountList.length; i++) {
			// Match is exact and case-sensitive, so "Abc" and "abc" are kept as separate entries.
			if(account.equals(accountList[i])){
				isContents=true;
				break;
			}
		}
		if(!isContents){
			accountString+=","+account;
			shared.edit().putString("account", accountString).commit();
		}
	}
	
	public void showDialog() {
		// Each call replaces the field with a new spinner dialog.
		dialog=new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("登录中，请稍候...");
		dialog.setIndeterminate(false);//进度栏对话框是否是不明确的
		dialog.show();
	}
	
	/**
	 * Show toast information
	 * @param info
	 */
	public void showToast(String info){
		Toast.makeText(LoginActivity.this, info, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Starts TAuthView with the client id, the "get_user_info" scope and the target. The token
	 * comes back on the broadcast action that registerIntentReceivers listens for.
	 */
	private void auth(String appId,String target){
	    Intent intent = new Intent(this, TAuthView.class);
	    intent.putExtra("client_id",appId);
	    intent.putExtra("scope", scope);
	    intent.putExtra("target", target);
	    startActivity(intent);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
		case PROGRESS:
			dialog=new ProgressDialog(LoginActivity.this);
			((ProgressDialog)dialog).setMessage("请求中，请稍候...");
			break;

		default:
			break;
		}
		return dialog;
	}
	
	//接收QQ授权登录
	public class AuthReceiver extends BroadcastReceiver {
	    private static final String TAG = "AuthReceiver";
	    @Override
		public void onReceive(Context context, Intent intent) {
			Bundle exts = intent.getExtras();
			String raw = exts.getString("raw");
			String access_token = exts.getString("access_token");
			String expires_in = exts.getString("expires_in");
			String error_ret = exts.getString("error");
			String error_des = exts.getString("error_description");
			//token获取不为空
		    if(access_token!=null){
                //http communication
		    	accessToken=access_token;
                // Managed dialog, separate from the field dialog used by the password route; every
                // path below dismisses it.
                showDialog(PROGRESS);
		    	TencentOpenAPI.openid(access_token,
                        new Callback() {
                            @Override
                            public void onFail(int ret, String msg) {
	                            // On failure the progress dialog closes and the message text is
	                            // shown through TDebug.
	                            runOnUiThread(new Runnable() {
	                                @Override
	                                public void run() {
	                                	dismissDialog(PROGRESS);
	                                    TDebug.msg(msg, getApplicationContext());
	                                }
	                            });
	                        }

                            @Override
                            public void onSuccess(final Object obj) {
	                            runOnUiThread(new Runnable() {
	                                @Override
	                                public void run() {
	                                	// values is replaced by a fresh list carrying only the
	                                	// OpenID for the bind check.
	                                	openId=((OpenId)obj).getOpenId();
	  							      /*QQ账号登录
                                       * 参数：openId
                                       * 返回userID字符串，为0表示QQ账号未绑定
                                       */
                                   	values=new ArrayList<NameValuePair>();
                                   	values.add(new BasicNameValuePair("OpenID",openId));
                                   	// Reply handling: empty userID means failure, "0" means the QQ
                                   	// account is not bound and opens QQBindingActivity with token,
                                   	// appId and openId while this screen stays open, and any other
                                   	// id goes on to qqLogin.
                                   	new LoginQQTask(values,"/mcenter/qqlg.qxa").execute(new LoginQQCallbackInterface() {
                                   		
                                   		@Override
                                   		public void onLoginRequestRespondDone(String userID) {
                                   			if(userID==null||userID.length()==0){
                                   				dismissDialog(PROGRESS);		
                                   				Toast.makeText(getApplicationContext(), "登录失败，请重试！", Toast.LENGTH_LONG).show();
                                   				return ;
                                   			}
                                   			if(userID.equals("0")){//QQ账号未绑定账户
                                   				dismissDialog(PROGRESS);
                                   				Toast.makeText(getApplicationContext(), "账号未绑定！", Toast.LENGTH_LONG).show();
                                   				Intent intent=new Intent(LoginActivity.this,QQBindingActivity.class);
                                   				intent.putExtra("accessToken", accessToken);
                                   				intent.putExtra("appId", appId);
                                   				intent.putExtra("openId", openId);
                                   				startActivity(intent);
                                   			}else{
                                   				dismissDialog(PROGRESS);
                                   				qqLogin();
                                   			}
                                   		}
                                   	});
                                   }
	                            });
	                        }
                });
		    }
	    	// Checked even when a token was present, so both branches can run for one broadcast.
	    	if (error_ret != null) {
                Toast.makeText(getApplicationContext(), 
                		"获取access token失败"+
                		"\n错误码: "+error_ret+
                		"\n错误信息: "+error_des, Toast.LENGTH_SHORT).show();
            }
	    }
	}
	/**
	 * Registered in onCreate and removed in onDestroy; the null check there skips unregistering if
	 * registration never ran.
	 */
	private void registerIntentReceivers() {
	    receiver = new AuthReceiver();
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("com.tencent.auth.BROWSER");
	    registerReceiver(receiver, filter);
	}
	private void unregisterIntentReceivers() {
	    unregisterReceiver(receiver);
	}
	
	@Override
	protected void onDestroy() {
		if(receiver!=null){
			unregisterIntentReceivers();
		}
		super.onDestroy();
	}


	/*QQ用户登录
	 *用户登录验证
	 * 参数：OpenID
	 */
	private void qqLogin(){
		if(values==null){
			values=new ArrayList<NameValuePair>();
		}else{
			values.clear();
		}
		values.add(new BasicNameValuePair("OpenID",openId));
		showDialog();
		new LoginTask(values,"/mcenter/qlg.qx").execute(new LoginCallbackInterface() {
			
			@Override
			public void onLoginRequestRespond() {
				String resultCode=LoginInfoModel.resultCode;
				String status=LoginInfoModel.status;
				if(resultCode==null||resultCode.length()==0){
					dialog.dismiss();
					showToast("登录失败，请重试！");
					return;
				}
				dialog.dismiss();//进度栏隐藏
				if(resultCode.equals("1")){//密码错误
					showToast("密码不正确！");
				}else if(resultCode.equals("0")){//账户不存在
					showToast("账户不存在！");
				}else if(resultCode.equals("10")){//登录成功
				    if(Integer.parseInt(status)>9){//非学生账户
				    	Toast.makeText(getApplicationContext(), "只能使用学生账号登录", Toast.LENGTH_LONG).show();
				    }else{
				    	if(LoginInfoModel.grade.equals("12")){
				    		intent=new Intent(LoginActivity.this,TodayTestActivity.class);

				    		account=LoginInfoModel.userName;//QQ登录的账号为服务器返回的用户名
				    		password=null;//QQ登录没有密码，不保存登录页上输入的密码
				    		saveAccount();
							startActivity(intent);
							finish();
				    	}else{//非高三学生
				    		initNotG3Window();
				    	}
				    	
				    }
				}
			}
		});
	}
	
	/**
	 * 非高三界面的生成
	 */
	private void initNotG3Window(){
		// Shown to students not in grade "12"; its confirm button dismisses the dialog and
		// finishes the login activity.
		LayoutInflater inflater=LayoutInflater.from(getApplicationContext());
		View resultView=inflater.inflate(R.layout.not_g3_info, null);
		Button confirm=(Button) resultView.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
				finish();
			}
		});
		infoDialog=new Dialog(LoginActivity.this);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.addContentView(resultView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		infoDialog.show();
	}
}

/*
 * Collects an account, password, repeated password and real name, and checks them with regex rules
 * in two places: each field checks itself when it loses focus and shows or hides its tip view, and
 * the register click checks them all again. A valid form is posted to the server. The numeric
 * reply picks the next step: codes 1, 2 and any other value show a toast, while 10 reuses the same
 * values list to log in with the new credentials. The login outcome is read from static
 * LoginInfoModel fields. A grade of "12" saves the account and opens TodayTestActivity; any other
 * grade shows a dialog whose button closes this screen.
 */
package com.sydara.android.strategy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.component.task.LoginCallbackInterface;
import com.sydara.android.strategy.component.task.LoginTask;
import com.sydara.android.strategy.component.task.SendRequestTask;
import com.sydara.android.strategy.component.task.ServerRespondInterface;
import com.sydara.android.strategy.model.LoginInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity {
	private Button backBt, registBt; //返回按钮
	
	private EditText registerAccountEt, 
					registerPasswordEt, 
					repeatPasswordEt, 
					realNameEt;
	
	private TextView sydaraArticle;     //注册协议
	
	/**
	 * account, password, repeatPassword and realName are filled by checkInput and read later by
	 * the request and login callbacks; accountString holds the comma-separated account list used
	 * only inside saveAccount.
	 */
	private String account, accountString,
					password,         // 密码
					repeatPassword,   //确认密码
					realName;         //姓名
	
	/**
	 * Starts at 1 and is only read here. 1 sends usertype "0", 2 sends "10", and 0 blocks
	 * submission with a toast.
	 */
	private int checkedIdentity = 1;  //身份
	private ProgressDialog dialog;
	
	private CheckBox agreeCb;
	
	private Dialog infoDialog;
	
	/**
	 * Request parameters, rebuilt on each register click. The code-10 branch clears and refills
	 * this same list for the login request.
	 */
	private List<NameValuePair> values;
	
	private Intent intent;    //意图
	
	private TextView accountTipTv, //账户格式提示
						passwordTipTv, 
						repeatPasswordTipTv,
						realNameTipTv;
	
	private SharedPreferences shared;
	/**
	 * Preferences file name; TodayGuideActivity opens the same file to read "subjects".
	 */
	private final String HANDRED = "handred";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.regist);
		init();
		addListener();
		// The agree checkbox listener toggles this later. Its initial checked state is never read,
		// so the button starts clickable.
		registBt.setClickable(true);
	}

	public void init(){
		backBt = (Button)findViewById(R.id.backup_bt);
		registBt = (Button)findViewById(R.id.regist_bt);
		registerAccountEt = (EditText)findViewById(R.id.et_register_account);
		registerPasswordEt = (EditText)findViewById(R.id.et_register_password);
		repeatPasswordEt = (EditText)findViewById(R.id.et_confirm_password);
		realNameEt = (EditText)findViewById(R.id.et_name);
		agreeCb = (CheckBox)findViewById(R.id.cb_agree);
		sydaraArticle = (TextView)findViewById(R.id.sydara_article);
		
		accountTipTv = (TextView)findViewById(R.id.account_tip);
		passwordTipTv = (TextView)findViewById(R.id.password_tip);
		repeatPasswordTipTv = (TextView)findViewById(R.id.repeat_password_tip);
		realNameTipTv = (TextView)findViewById(R.id.real_name_tip);
	}
	
	/**
	 * Builds a new non-cancelable spinner on every call and stores it in dialog. The response
	 * callbacks dismiss it on each reply path, so the user cannot back out while a request is in
	 * flight.
	 */
	public void showDialog(){
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("请稍侯...");
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	public void addListener(){
		//返回按钮点击事件
		backBt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//查看注册协议
		sydaraArticle.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,SydaRaArticleActivity.class);
				startActivity(intent);
			}
		});
		
		//同意条款
		agreeCb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox)v;
				if(cb.isChecked()){
					registBt.setClickable(true);
				}else{
					registBt.setClickable(false);
				}
			}
		});
		
		//点击注册按钮
		registBt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//未选择身份提示
				if(checkedIdentity == 0){
					Toast.makeText(getApplicationContext(), "请选择身份!", Toast.LENGTH_SHORT).show();
				}else{
					// Besides validating, checkInput copies the trimmed field texts into account,
					// password and realName, which the parameters below read.
					if(checkInput()){
						values = new ArrayList<NameValuePair>();
						values.add(new BasicNameValuePair("truename", realName));	// 注册
						values.add(new BasicNameValuePair("upassword", password));	// 注册
						values.add(new BasicNameValuePair("useremail", account));	// 注册
						// "tid" is always sent as the fixed string "12".
						values.add(new BasicNameValuePair("tid", "12"));	// 注册
						// Any identity value other than 1 or 2 adds no usertype parameter.
						switch(checkedIdentity){
							case 1:
								values.add(new BasicNameValuePair("usertype", String.valueOf(0)));	// 注册
								break;
							case 2:
								values.add(new BasicNameValuePair("usertype", String.valueOf(10)));	// 注册
								break;
						}
						showDialog();
						new SendRequestTask("/mregister/reg.qxa", values).execute(new ServerRespondInterface(){
							@Override
							public void onRequstRespond(String result) {
								// A null result is treated as a failed request; the spinner is
								// closed and a retry toast is shown.
								if(result == null){
									dialog.dismiss();
									showToast("注册失败,请重试！");
								}else{
									// Only a reply of 1 to 9 digits is parsed, which keeps
									// parseInt within int range. Anything else, e.g. "ok" or an
									// 11-digit string, becomes -1 and falls to the default branch.
									int resultCode = result.matches("\\d{1,9}") ? Integer.parseInt(result) : -1;
									switch(resultCode){
										case 1:		//帐号已存在
											dialog.dismiss();
											showToast("账号已存在");
											break;
										case 2:		//注册不成功
											dialog.dismiss();
											showToast("注册失败");
											break;
										case 10: 	//注册成功登陆进行考试
											// The spinner stays up here; it is dismissed inside
											// the login callback once that reply arrives.
											values.clear();
											values.add(new BasicNameValuePair("username", account));
											values.add(new BasicNameValuePair("password", password));
											new LoginTask(values, "/mcenter/login.qx").execute(new LoginCallbackInterface(){
												@Override
												public void onLoginRequestRespond() {
													// LoginTask reports its outcome through static
													// LoginInfoModel fields, which are read after the
													// callback fires rather than passed in.
													String resultCode = LoginInfoModel.resultCode;
													String status = LoginInfoModel.status;
													if(resultCode == null || resultCode.length() == 0){
														dialog.dismiss();
														showToast("登陆失败，请重试！");
													}else{
														dialog.dismiss();
														if(resultCode.equals("1")){	//密码不正确
															showToast("密码不正确！");
														}else if(resultCode.equals("0")){	//账号不正确
															showToast("账户不存在！");
														}else if(resultCode.equals("10")){
															// A status above 9 shows the student-only toast, and
															// the user stays on this screen.
															if(Integer.parseInt(status) > 9){
																Toast.makeText(getApplicationContext(), "只能使用学生账号登录", Toast.LENGTH_LONG).show();
															}else{
																if(LoginInfoModel.grade.equals("12")){
																	intent = new Intent(RegisterActivity.this, TodayTestActivity.class);
																	// The account is saved before the new activity
																	// starts and this one finishes.
																	saveAccount();
																	startActivity(intent);
																	finish();
																}else{
																	initNotG3Window();
																}
															}
														}
													}
												}
											});
											break;
										default:	//其他回答
											dialog.dismiss();
											showToast("注册失败,请重试！");
											break;
									}
								}
								
							}
						});
					}
				}
			}
		});
		
		//账户焦点改变事件
		registerAccountEt.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText)v;
				// Validation runs only when focus leaves the field. An empty field fails
				// checkAccount, so leaving it blank shows the tip.
				if(!hasFocus){
					String s = et.getText().toString().trim();
					if(s != null){
						if(!checkAccount(s)){
							accountTipTv.setVisibility(View.VISIBLE);
						}else{
							accountTipTv.setVisibility(View.GONE);
						}
					}
				}
			}
			
		});
		
		//密码焦点事件
		registerPasswordEt.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText)v;
				if(!hasFocus){
					String s = et.getText().toString().trim();
					if(s != null){
						if(!checkPassword(s)){
							passwordTipTv.setVisibility(View.VISIBLE);
						}else{
							passwordTipTv.setVisibility(View.GONE);
						}
					}
				}
				
			}
			
		});
		
		//重复密码焦点事件
		repeatPasswordEt.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText)v;
				if(!hasFocus){
					String s = et.getText().toString().trim();
					// Compares with the password field's current text. Editing the password
					// afterwards does not re-check this until this field loses focus again.
					String pw = registerPasswordEt.getText().toString().trim();
					if(s != null){
						if(!s.equals(pw)){
							repeatPasswordTipTv.setVisibility(View.VISIBLE);
						}else{
							repeatPasswordTipTv.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		
		//姓名输入框事件
		realNameEt.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText)v;
				if(!hasFocus){
					String s = et.getText().toString().trim();
					if(s != null){
						// Same focus-loss pattern as the other fields, using checkTrueName.
						if(!checkTrueName(s)){
							realNameTipTv.setVisibility(View.VISIBLE);
						}else{
							realNameTipTv.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Shown after a login whose grade is not "12". Confirm closes both the dialog and this
	 * activity.
	 */
	private void initNotG3Window(){
		// Inflated with a null parent, so explicit WRAP_CONTENT layout params are passed to
		// addContentView below.
		View resultView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.not_g3_info, null);
		Button confirmBt = (Button)resultView.findViewById(R.id.confirm);
		confirmBt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
				finish();
			}
		});
		
		infoDialog = new Dialog(RegisterActivity.this);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.addContentView(resultView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		infoDialog.show();
	}
	
	/**
	 * 检查输入信息
	 */
	public boolean checkInput(){
		// Emptiness checks run first, then the password match, then the format rules. The first
		// failure shows its toast and returns false. Example: account "abc" with everything else
		// valid passes the empty checks but fails checkAccount, because 3 characters is under 4.
		account = registerAccountEt.getText().toString().trim();	
		password = registerPasswordEt.getText().toString().trim();
		repeatPassword = repeatPasswordEt.getText().toString().trim();
		realName = realNameEt.getText().toString().trim();
		if(account == null || account.length() == 0){	// 用户名为空
			showToast(getResources().getString(R.string.account_tip));
			return false;
		}else if(password == null || password.length() == 0){	//密码为空
			showToast(getResources().getString(R.string.password_tip));
			return false;
		}else if(repeatPassword == null || repeatPassword.length() == 0){	//重复密码为空
			// An empty repeat field reuses the password tip text.
			showToast(getResources().getString(R.string.password_tip));
			return false;
		}else if(!repeatPassword.equals(password)){	//两次密码不一致
			showToast("两次输入的密码不一致！");
			return false;
		}else if(realName == null || realName.length() == 0){	//姓名为空
			showToast(getResources().getString(R.string.real_name_tip));
			return false;
		}else if(!checkAccount(account)){	//账户格式不正确
			showToast(getString(R.string.account_tip));
			return false;
		}else if(!checkPassword(password)){	//密码格式不正确
			showToast("密码长度必须为6-20位");
			return false;
		}else if(!checkTrueName(realName)){ //姓名不是中文
			showToast("姓名请输入中文");
			return false;
		}else{
			return true;
		}
	}
	
	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 检查email格式的正则表达式
	 * @param value 要检查的字符串
	 * @return true:符合 false:不符合
	 */
	public boolean checkEmail(String value){
		Pattern p = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(value);
		return m.matches();
	}
	
	/**
	 * 检查密码格式正则表达式,数字、字母、汉字、下划线组成，长度不小于6，不大于20
	 * @param value 要检查的字符串
	 * @return true:符合 false:不符合
	 */
	public boolean checkPassword(String value){
		// matches() needs the whole string to be 6 to 20 characters drawn from ASCII letters,
		// digits, underscore or CJK ideographs U+4E00 to U+9FA5. "abc12" has 5 characters and
		// fails; "abc123" passes.
		Pattern p = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]{6,20}$");
		Matcher m = p.matcher(value);
		return m.matches();
	}
	
	/**
	 * 检查姓名是否为中文
	 * @param value 要检查的字符串
	 * @return true:符合 false:不符合
	 */
	public boolean checkTrueName(String value){
		// Passes if at least one CJK ideograph appears anywhere in the string. "Li明" passes, while
		// "Li" fails.
		Pattern p = Pattern.compile(".*[\u4e00-\u9fa5]+.*$");
		Matcher m = p.matcher(value);
		return m.matches();
	}
	
	/**
	 * 检查帐号格式 数字、字母、汉字、下划线组成，长度不小于4，不大于18
	 * @param value 要检查的字符串
	 * @return true:符合 false:不符合
	 */
	public boolean checkAccount(String value){
		Pattern p = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]{4,18}$");
		Matcher m = p.matcher(value);
		return m.matches();
	}
	
	/**
	 * 保存账户密码
	 */
	private void saveAccount(){
		// Every edit is committed separately. The last account and password are stored, then the
		// account is appended to the comma-separated "account" list if it is not already there.
		shared = getSharedPreferences(HANDRED, MODE_PRIVATE);
		shared.edit().putString("lastAccount", account).commit();
		shared.edit().putString("lastPassword", password).commit();
		accountString = shared.getString("account", null);
		if(accountString == null || accountString.length() == 0){	//判断账户列表是否为空
			shared.edit().putString("account", account).commit();}else{
			// Exact, case-sensitive match on each comma-separated entry. Example: "ann,bob" plus
			// "cat" becomes "ann,bob,cat", while adding "bob" leaves the list unchanged.
			String[] accountArray = accountString.split(",");
			boolean isContents = false;
			for(int i = 0; i < accountArray.length; i++){
				if(account.equals(accountArray[i])){
					isContents = true;
					break;
				}
			}
			if(!isContents){
			accountString = accountString + "," + account;
			shared.edit().putString("account", accountString).commit();
			}
		}
	}
}

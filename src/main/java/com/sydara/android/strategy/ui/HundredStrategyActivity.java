/*
 * Counts down to a June 7 exam date and decides where the user goes next. getDay compares today's
 * day of year with June 7 of the same year. With 1 to 100 days left it shows the count, and three
 * seconds later, on the Timer thread, setNextPage routes the user; otherwise a WebView loads a web
 * page. On Saturday or Sunday, setNextPage tries an automatic login with the account saved in the
 * "handred" preferences; on other days it opens TodayGuideActivity.
 */
package com.sydara.android.strategy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
import com.sydara.android.strategy.component.task.LoginCallbackInterface;
import com.sydara.android.strategy.component.task.LoginTask;
import com.sydara.android.strategy.model.LoginInfoModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HundredStrategyActivity extends Activity {


	private TextView daysTv;			//显示剩余天数的标签

	private Timer timer;				//计时
	
	private Handler handler;
	
	private final String HANDRED = "handred";//资源文件的名字
	
	private int dayOfWeek;		            //周天的日期
	
	private String lastAccount,lastPassword;	//记录最近的账号密码

	private Dialog infoDialog,resultDialog;	//信息窗口	
	
	/**
	 * Request parameters for LoginTask; login clears the list first, so a second call does not add
	 * duplicate username and password pairs.
	 */
	private List<NameValuePair> values=new ArrayList<NameValuePair>();
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {	//页面创建事件处理方法
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//去除标题
		getDay();
	}

	private void getDay(){	//得到日期
		handler=new Handler();
		Calendar nowDay = Calendar.getInstance();	//获取日历
		int nowYear=nowDay.get(Calendar.YEAR),		//获取当前年
			nowDays=nowDay.get(Calendar.DAY_OF_YEAR),
			goleDays;
		dayOfWeek=nowDay.get(Calendar.DAY_OF_WEEK); //得到今天是星期几
		nowDay.set(nowYear, Calendar.JUNE, 7);//设置考试日期(6月7日)
		goleDays=nowDay.get(Calendar.DAY_OF_YEAR);	//获取考试日期当年第几天
		// Both values are days of the same year, so the gap is plain subtraction. Example: in a
		// non-leap year June 7 is day 158, so on day 100 daysleft is 58 and the countdown shows.
		// On June 7 itself daysleft is 0, and after it the value is negative; both cases go to
		// outTime.
		int daysleft =goleDays-nowDays;
		if(daysleft>0&&daysleft<=100){
			inTime(daysleft);
		}else{
			outTime();
		}				
	}
	
	private void inTime(int daysleft){
		setContentView(R.layout.count_page);
		daysTv=(TextView) findViewById(R.id.days);
		daysTv.setText(Html.fromHtml("<font color=\"red\">"+daysleft+"</font>天"));
		timer=new Timer();									//创建计时器
		TimerTask tt=new TimerTask()
		{
			@Override
			public void run() {							//转到下一页面
				setNextPage();
			}
		};
		timer.schedule(tt, 3000L);		//3秒后转到下一页面
	}
	
	private void outTime(){		//倒计时已经结束
		// The comma list from checkIsInstall becomes the isInstalled query value; the page's host
		// is kept so that later links can be compared against it.
		final String pageUrl="http://www.app-host.example/eapp/gexam/no100day.jsp?isInstalled="+checkIsInstall();
		final String pageHost=Uri.parse(pageUrl).getHost();
		WebView webView=new WebView(getApplicationContext());
		WebSettings webSet=webView.getSettings();
		webSet.setAllowFileAccess(true);
		webSet.setJavaScriptEnabled(true);
		webSet.setDefaultTextEncodingName("utf_8");
		webSet.setLightTouchEnabled(false);
		webView.setWebViewClient(new WebViewClient(){	//当webView中有有超链接被点击时
			
			/* (non-Javadoc)
			 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri=Uri.parse(url);
				// Links on the start page's host, compared ignoring case, stay in this WebView.
				// Any other link, or any link when pageHost is null, goes to an external
				// ACTION_VIEW activity; if none can take it, the exception is only printed.
				if(pageHost!=null&&pageHost.equalsIgnoreCase(uri.getHost())){
					view.loadUrl(url);
				}else{
					Intent linkIntent=new Intent(Intent.ACTION_VIEW,uri);
					linkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					try {
						HundredStrategyActivity.this.startActivity(linkIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Returning true tells the WebView that the link has been handled here, so it does
				// not load the link itself.
				return true;
			}
		});
		// Page script can call checkOnAndroid through the object named "test", which opens the
		// given address with a browsable view intent.
		webView.addJavascriptInterface(new JavaScriptInterface(), "test");
		webView.loadUrl(pageUrl);
		this.setContentView(webView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	class JavaScriptInterface{
		
		public void checkOnAndroid(String downloadUrl)
		{
			Intent downloadIntent=new Intent("android.intent.action.VIEW",Uri.parse(downloadUrl));
			downloadIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(downloadIntent);
		}
		
	}
	
	/**
	 * Builds one flag per name in the package_names array, in array order: 1 if PackageManager
	 * finds the package, 0 if it throws NameNotFoundException. Example: two names with only the
	 * first installed give "1,0,".
	 */
	private String checkIsInstall(){
		PackageInfo packageInfo;
		StringBuilder installInfo=new StringBuilder();
		String[] packNames=getResources().getStringArray(R.array.package_names);
		for(int i=0;i<packNames.length;i++){
			packageInfo=null;
			try {
				packageInfo=getPackageManager().getPackageInfo(packNames[i], 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo=null;
				e.printStackTrace();
			}
			if(packageInfo==null){
				installInfo.append("0,");
			}else{
				installInfo.append("1,");
			}
		}
		return installInfo.toString();
	}
	
	private void setNextPage(){					//转到下一页面
		if(dayOfWeek==Calendar.SUNDAY||dayOfWeek==Calendar.SATURDAY){	//周天或者周六
			if(isAutoLogin()){
				login();
			}else{
				// This runs on the timer thread, so the dialog is posted to the handler made on
				// the main thread. Two seconds later, on the same timer, the switch to
				// LoginActivity dismisses resultDialog, which initInfoWindow has just set.
				handler.post(new Runnable() {
					
					/* (non-Javadoc)
					 * @see java.lang.Runnable#run()
					 */
					@Override
					public void run() {	//显示登陆信息弹窗并在2秒后转入LoginActivity进行登陆
						initInfoWindow();
						TimerTask nextWindow=new TimerTask() {
							
							/* (non-Javadoc)
							 * @see java.util.TimerTask#run()
							 */
							@Override
							public void run() {
								resultDialog.dismiss();
								Intent intent=new Intent(HundredStrategyActivity.this,LoginActivity.class);
								startActivity(intent);
								HundredStrategyActivity.this.finish();
							}
						};
						timer.schedule(nextWindow, 2000);
					}
					
				});
			}
		}else{
			Intent intent=new Intent(this,TodayGuideActivity.class);	//将创建好的视图显示出来
			intent.putExtra("isTest", false);
			startActivity(intent);
			HundredStrategyActivity.this.finish();
		}
	}
	
	private boolean isAutoLogin(){			//获得用户记录的账号密码
		SharedPreferences sp=getSharedPreferences(HANDRED, MODE_PRIVATE);
		lastAccount=sp.getString("lastAccount", null);
		lastPassword=sp.getString("lastPassword", null);
		// Both values must be saved for auto login; a missing key returns the null default and
		// leads to the dialog path.
		return lastAccount!=null&&lastPassword!=null;
	}
	
	private void login(){					//自动登陆
		values.clear();
		values.add(new BasicNameValuePair("username", lastAccount));
		values.add(new BasicNameValuePair("password", lastPassword));
		// LoginTask is given the values and the path; the callback takes no arguments and reads
		// the outcome from the static fields of LoginInfoModel.
		new LoginTask(values, "/mcenter/login.qx").execute(new LoginCallbackInterface(){

			@Override
			public void onLoginRequestRespond() {
				String resultCode=LoginInfoModel.resultCode;
				String status=LoginInfoModel.status;
				// An empty or missing result code counts as a failed request, code 1 as a wrong
				// password and code 0 as an unknown account; all three send the user to
				// LoginActivity. Any code other than these and 10 leaves the screen as it is.
				if(resultCode==null||resultCode.length()==0){
					showToast("登陆失败，请重试！");
					toLogin();
				/*
				 * 密码不正确
				 */
				}else if(resultCode.equals("1")){
					showToast("密码不正确！");
					toLogin();
				/*
				 * 用户不存在
				 */	
				}else if(resultCode.equals("0")){
					showToast("账户不存在！");
					toLogin();
				/*
				 * 登陆成功
				 */
				}else if(resultCode.equals("10")){
					// status must be a decimal integer string, since parseInt throws otherwise;
					// values above 9 are refused as non-student accounts. Grade "12" goes to
					// TodayTestActivity with isTest true, and any other grade gets the notice
					// dialog.
					if(Integer.parseInt(status)>9){
						Toast.makeText(getApplicationContext(), "只能使用学生账号登录", Toast.LENGTH_LONG).show();
						toLogin();
					}else if(LoginInfoModel.grade.equals("12")){
						Intent todatTestIntent=new Intent(HundredStrategyActivity.this,TodayTestActivity.class);
						todatTestIntent.putExtra("isTest", true);
						startActivity(todatTestIntent);
						HundredStrategyActivity.this.finish();
					}else{
						initNotG3Window();
					}
					
				}
			}
			
		});
	}
	
	private void toLogin(){					//自动登陆失败，转入LoginActivity重新登陆
		startActivity(new Intent(this,LoginActivity.class));
		finish();
	}
	
	@Override
	protected void onDestroy() {			//离开页面时停止计时，不再转到下一页面
		// timer is null after outTime, since only inTime creates it; cancelling drops any pending
		// page switch once this screen is gone.
		if(timer!=null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	public void showToast(String toastString){
		Toast.makeText(HundredStrategyActivity.this, toastString, Toast.LENGTH_SHORT).show();
	}
	
	private void initInfoWindow(){		//创建信息窗口
		View resultView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.not_login_info, null);
		resultDialog=new Dialog(this);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.addContentView(resultView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		resultDialog.show();
	}
	
	private void initNotG3Window(){		//创建用户不是三年级的窗口
		View resultView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.not_g3_info, null);
		Button confirmBt=(Button) resultView.findViewById(R.id.confirm);
		confirmBt.setOnClickListener(new View.OnClickListener() {
			
			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v) {	//当用户点击确认按钮
				infoDialog.dismiss();
				HundredStrategyActivity.this.finish();
			}
		});
		infoDialog=new Dialog(this);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.addContentView(resultView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		infoDialog.show();
	}

}

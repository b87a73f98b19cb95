/*
 * Shows one guide, fetched by the "guideId" intent extra, in a WebView, lets the user vote it
 * helpful or unhelpful, and shares it to WeChat. onCreate sets up the views, then initData starts
 * the page request, and when that request finishes getWebContent fetches the share title and text.
 * Only after that second request returns non-null is the share popup built, so until then the
 * share button does nothing. The same values list is cleared and refilled before every request,
 * and the loading dialog created in loadView is reused by the later requests, so loadView has to
 * run before isHelp or getWebContent.
 */
package com.sydara.android.strategy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.component.analyze.GuideContentHandler;
import com.sydara.android.strategy.component.analyze.ResultHandler;
import com.sydara.android.strategy.component.task.GetWebsiteCallback;
import com.sydara.android.strategy.component.task.GetWebsiteTask;
import com.sydara.android.strategy.component.task.RequestTask;
import com.sydara.android.strategy.component.task.TaskCallbackListener;
import com.sydara.android.strategy.model.GuideContent;
import com.sydara.android.strategy.util.LoadingDialogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.SendMessageToWX.Req;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TodayGuideDetailActivity extends Activity {

	private WebView webview;
	private WebSettings webSet;
	private Button backBt;
	private Button helpBt;
	private Button helplessBt;
	private Button shareBt;
	private Button exitBt;
	private PopupWindow shareWindow;
	
	/**
	 * 获取指南内容需要的参数
	 */
	private List<NameValuePair> values=new ArrayList<NameValuePair>();
	private String guideId;
	private String result=null;
	private LoadingDialogUtil loading;
	
	/**
	 * The same id is used both to create the API object and to register the app. api stays null
	 * until registToWX runs at the end of onCreate, and shareWXFriend and checkIfCycle depend on
	 * it.
	 */
	private static final String APP_ID="YOUR_WX_APP_ID";
	private IWXAPI api;
	/**
	 * Action of the broadcast the exit button sends just before this screen finishes.
	 */
	private static String SHUT_DOWN_ACTION="shutdown_activity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_detail);
		
		initView();
		initData();
		addListener();
		
		registToWX();
	}
	
	private void initView(){
		backBt=(Button)findViewById(R.id.backup_bt);
		exitBt=(Button)findViewById(R.id.exit);
		webview=(WebView)findViewById(R.id.webview);
		helpBt=(Button)findViewById(R.id.help_bt);
		helplessBt=(Button)findViewById(R.id.helpless_bt);
		shareBt=(Button)findViewById(R.id.share_bt);
		
		webSet=webview.getSettings();
		webSet.setAllowFileAccess(true);
		webSet.setJavaScriptEnabled(true);
		webSet.setDefaultTextEncodingName("utf_8");
		webview.setWebViewClient(new WebViewClient(){
			// 捕获跳转事件, 同一个页面中打开超链接
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true marks the URL as handled here, so the WebView does not also load
				// it itself.
				view.loadUrl(url);
				return true;
			}
		});
		
	}
	
	private void addListener(){
		backBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TodayGuideDetailActivity.this.finish();
			}
		});
		
		helpBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The helpful button sends cp "1" and the unhelpful button sends cp "2" to the
				// same endpoint.
				isHelp("1");
			}
		});
		
		helplessBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isHelp("2");
			}
		});
		
		shareBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享窗口在分享内容加载完成后才会创建
				if(shareWindow!=null){
					shareWindow.showAtLocation(getWindow().getDecorView(), 
							Gravity.BOTTOM, 0, 0);
				}
			}
		});
		
		exitBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The broadcast goes out before finish(), so anything listening for
				// SHUT_DOWN_ACTION is told while this activity still exists.
				Intent sendBc=new Intent();
				sendBc.setAction(SHUT_DOWN_ACTION);
				sendBroadcast(sendBc);
				TodayGuideDetailActivity.this.finish();
			}
		});
		
	}
	
	private void initData(){
		guideId=getIntent().getStringExtra("guideId");
		loadView(guideId);
	}
	
	/**
	 * 向微信客户端注册本应用
	 */
	private void registToWX(){
		api=WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
	}
	
	private void loadView(String id){
		// The dialog object is created only here and is later shown and dismissed again by isHelp
		// and getWebContent.
		loading=new LoadingDialogUtil(this);
		loading.showDialog();
		
		values.clear();
		values.add(new BasicNameValuePair("id", id));
		new GetWebsiteTask("/mcenter/hunguide_t-indetail.qx", values).execute(
				new GetWebsiteCallback(){
					public void onGetWebsiteDone(String content) {
						loading.dissmissDialog();
						// When content is null or empty, a toast is shown and the WebView stays
						// blank. getWebContent still runs in both branches, so sharing is prepared
						// either way.
						if(content==null||content.length()==0){
							Toast.makeText(getApplicationContext(), "暂无内容", Toast.LENGTH_SHORT).show();
						}else{
							webview.loadDataWithBaseURL(null, content, "text/html", "utf_8",null);
						}
						getWebContent();//预先获取网页的内容信息，用于以后分享
					}
		});
	}
	
	/**
	 * cp is the vote code. The server reply string is kept in result, and only an exact "1" is
	 * reported as success.
	 */
	private void isHelp(String cp){
		loading.showDialog();
		
		values.clear();
		values.add(new BasicNameValuePair("id",guideId));
		values.add(new BasicNameValuePair("cp",cp));
		ResultHandler handler=new ResultHandler(result);
		new RequestTask("/mcenter/hunguide_t-ishelp.qxa",values,handler).execute(
				new TaskCallbackListener(){
					public void onTaskDone(Object obj) {
						loading.dissmissDialog();
						// A null obj means the request produced nothing, which is reported as no
						// server response. Any non-null reply other than "1" is reported as a
						// failed submit.
						if(obj!=null){
							result=(String)obj;
							if(result.equals("1")){
								Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(getApplicationContext(), "服务器无响应", Toast.LENGTH_SHORT).show();
						}
						
					}
				} );
	}
	
	/**
	 * 获取指南内容
	 */
	private GuideContent content;
	/**
	 * content is replaced by a fresh GuideContent that the handler fills. On success the returned
	 * object becomes content and the share window is built. On null, shareWindow stays as it was,
	 * so on first load the share button stays inert.
	 */
	private void getWebContent(){
		loading.showDialog();
		
		values.clear();
		values.add(new BasicNameValuePair("id",guideId));
		content=new GuideContent();
		GuideContentHandler handler=new GuideContentHandler(content);
		new RequestTask("/mcenter/hunguide_t-share2.qxa",values,handler).execute(
				new TaskCallbackListener(){
					public void onTaskDone(Object obj) {
						loading.dissmissDialog();
						if(obj!=null){
							content=(GuideContent)obj;
							initShareWindow();
						}else{
							Toast.makeText(getApplicationContext(), "服务器无响应", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * Builds the bottom popup from draw_share_info. Each of its three buttons dismisses the window
	 * after acting. Each successful getWebContent call builds a new window that replaces the
	 * previous one.
	 */
	private void initShareWindow(){
		View layout=getLayoutInflater().inflate(R.layout.draw_share_info,null,false);
		Button shareFriend=(Button)layout.findViewById(R.id.share_wx_friend);
		Button shareCycle=(Button)layout.findViewById(R.id.share_wx_cycle);
		Button cancel=(Button)layout.findViewById(R.id.share_cancel);
		
		shareFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWXFriend(false);
				shareWindow.dismiss();
			}
		});
		
		shareCycle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing to the timeline is attempted only when the installed client reports a
				// high enough API level. Otherwise a long toast is shown, and the window closes in
				// both cases.
				if(checkIfCycle()){
					shareWXFriend(true);
				}else{
					Toast.makeText(getApplicationContext(), 
							"你的微信版本不支持朋友圈", Toast.LENGTH_LONG).show();
				}
				shareWindow.dismiss();
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWindow.dismiss();
			}
		});
		
		// Full width and wrapped height, so it spans the bottom edge when the share button shows
		// it at Gravity.BOTTOM.
		shareWindow=new PopupWindow(layout,LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		shareWindow.setAnimationStyle(R.style.AnimationFadeUpDown);
	}
	
	/**
	 * isCycle false sends to a chat session and true sends to the timeline. Title and description
	 * come from content, which is set before this button can exist.
	 */
	private void shareWXFriend(boolean isCycle){
		WXWebpageObject web=new WXWebpageObject();
		web.webpageUrl="http://www.edu-app.example/eapp/hunguide/oper_t-sharehunguide.qx?id="+guideId;
		WXMediaMessage msg=new WXMediaMessage(web);
		msg.title=content.getTitle();
		msg.description=content.getContent();
		// The icon150 drawable is decoded and converted to a byte array to serve as the thumbnail
		// of the shared link.
		Bitmap thumb=BitmapFactory.decodeResource(getResources(), R.drawable.icon150);
		msg.thumbData=Util.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req=new Req();
		req.transaction=buildTransaction("webpage");
		req.message=msg;
		req.scene= isCycle ? req.WXSceneTimeline : req.WXSceneSession;
		api.sendReq(req);
		Log.e("scene", String.valueOf(req.scene));
	}
	
	/**
	 * Tags a request with a type prefix plus the current time in milliseconds. For example,
	 * "webpage" at 12345 ms gives "webpage12345", and a null type gives just "12345".
	 */
	private String buildTransaction(String type){
		return(type==null) ? String.valueOf(System.currentTimeMillis()) :
			type+System.currentTimeMillis();
	}
	
	/**
	 * 判断当前的版本是否支持朋友圈
	 */
	private boolean checkIfCycle(){
		// Returns false when the client's reported API level is below TIMELINE_SUPPORTED_VERSION.
		return (api.getWXAppSupportAPI()>=TIMELINE_SUPPORTED_VERSION);
	}
	
	private final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;

}

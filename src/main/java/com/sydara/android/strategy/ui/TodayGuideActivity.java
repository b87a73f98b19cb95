/*
 * Shows a guide list fetched for the subjects saved in the shared "handred" preferences, opens a
 * detail screen when an item is tapped, and routes the test button. onCreate must call initView
 * before initData, because initData uses the loading helper that initView creates. The test button
 * branches on the launching intent's isTest flag. When it is true, a server check opens either the
 * test or the login screen; when it is false, an info dialog is shown.
 */
package com.sydara.android.strategy.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.base.BaseActivity;
import com.sydara.android.strategy.component.analyze.GetGuideListHandler;
import com.sydara.android.strategy.component.analyze.ResultHandler;
import com.sydara.android.strategy.component.task.RequestTask;
import com.sydara.android.strategy.component.task.TaskCallbackListener;
import com.sydara.android.strategy.logic.GuideListViewAdapter;
import com.sydara.android.strategy.model.GuideModel;
import com.sydara.android.strategy.util.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 今日攻略界面
 */
public class TodayGuideActivity extends BaseActivity {
	private Button testBt, exitBt;
	private Button confirmBt; //确定按钮

	private Dialog infoDialog; //提示框
	
	private ListView guideLv; //攻略列表
	private GuideListViewAdapter adapter; //攻略列表适配器
	
	private boolean isTest; //判断是否为模拟测试
	
	private View testInfoView;
	
	private List<GuideModel> guideList; //攻略列表数据

	/**
	 * Reused for the list request; it is cleared before being filled.
	 */
	private List<NameValuePair> values = new ArrayList<NameValuePair>(); //向服务器请求所携带的数据包
	private SharedPreferences sp; //偏好设置
	private final String HANDRED = "handred";
	private String subjectStr;
	/**
	 * Still null when checkLogin first passes it to ResultHandler; each check reply overwrites it.
	 */
	private String result = null;
	private LoadingDialogUtil loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.today_guide);
		initView();
		initData();
		addListener();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		testBt = (Button)findViewById(R.id.test_bt);
		exitBt = (Button)findViewById(R.id.exit_bt);
		guideLv = (ListView)findViewById(R.id.guide_list);
		loading = new LoadingDialogUtil(this);
	}
	
	/**
	 * 添加监听器
	 */
	private void addListener(){
		//模拟测试按钮
		testBt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (isTest) {
					checkLogin();
				}else{
					initTestInfoDialog();
				}
			}
		});
		//退出按钮
		exitBt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//攻略列表item点击事件
		guideLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes guideList, the same list given to the adapter. Before loading
				// finishes, no adapter is set, so there are no items to click.
				String guideId = guideList.get(position).getId();
				Intent intent = new Intent(TodayGuideActivity.this, TodayGuideDetailActivity.class);
				intent.putExtra("guideId", guideId);
				startActivity(intent);
			}
		});
	}
	
	private void initData(){
		loading.showDialog();
		// false when the launching intent carries no "isTest" extra.
		isTest = getIntent().getBooleanExtra("isTest",false);
		sp = getSharedPreferences(HANDRED, MODE_PRIVATE);
		subjectStr = sp.getString("subjects", null);
		values.clear();
		// "0" is appended to the saved subjects string. If nothing is saved, subjectStr is null
		// and Java concatenation sends "null0".
		values.add(new BasicNameValuePair("subj", subjectStr + "0"));
		guideList = new ArrayList<GuideModel>();
		// The handler receives the fresh empty list. The callback then replaces guideList with
		// whatever object the task returns.
		GetGuideListHandler handler = new GetGuideListHandler(guideList);
		
		new RequestTask("/mcenter/hunguide_t-in.qxa", values, handler).execute(new TaskCallbackListener(){

			@Override
			public void onTaskDone(Object obj) {
				// The loader is dismissed before the null check, so it also closes when the
				// request yields nothing.
				loading.dissmissDialog();
				if(obj != null){
					guideList = (List<GuideModel>)obj;
					Log.e("guideList", String.valueOf(guideList.size()));
					adapter = new GuideListViewAdapter(getApplicationContext(), guideList);
					guideLv.setAdapter(adapter);
				}else{
					Log.e("obj", "null");
				}
			}
			
		});
	}
	
	/**
	 * 检查登录信息是否完整
	 */
	private void checkLogin(){
			ResultHandler handler = new ResultHandler(result);
			// Sent with no parameters. A reply of "1" opens the test; any other non-null reply
			// opens login, and both finish this screen. A null result shows a timeout toast and
			// keeps the user here.
			new RequestTask("/mcenter/hunguide_t-chockweek.qxa", null, handler).execute(new TaskCallbackListener(){

				@Override
				public void onTaskDone(Object obj) {
					if(obj != null){
						result = (String)obj;
						if(result.equals("1")){ // 已登录进行考试
							Intent intent = new Intent(TodayGuideActivity.this, TodayTestActivity.class);
							startActivity(intent);
							finish();
						}else{ // 未登录去登录界面登录
							Intent intent = new Intent(TodayGuideActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}else{
						Toast.makeText(getApplicationContext(), "服务器响应超时", Toast.LENGTH_SHORT).show();
					}
				}
			});
	}
	
	/**
	 * 初始化提示框
	 */
	private void initTestInfoDialog(){
		// A new dialog is built on each click. It is inflated with a null root, so layout params
		// are given explicitly; confirm only dismisses it and leaves this screen open.
		testInfoView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_test_info, null);
		confirmBt = (Button)testInfoView.findViewById(R.id.confirm);
		confirmBt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
			}
		});
		
		infoDialog = new Dialog(TodayGuideActivity.this);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.addContentView(testInfoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		infoDialog.show();
	}
}

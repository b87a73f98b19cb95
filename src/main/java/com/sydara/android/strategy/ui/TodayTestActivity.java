/*
 * Lists the tests for the subjects saved in preferences and opens the chosen test's detail screen.
 * initData reads "subjects" from the "handred" preferences, appends "0", requests the list and, on
 * success, fills the ListView through a new adapter. Tapping an item passes that test's fields and
 * a state code to TodayTestDetailActivity with request code 0. When that screen returns,
 * onActivityResult reloads the whole list so the counts refresh. The back button opens
 * TodayGuideActivity with isTest true and then closes this screen.
 */
package com.sydara.android.strategy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.base.BaseActivity;
import com.sydara.android.strategy.component.analyze.TestListHandler;
import com.sydara.android.strategy.component.task.RequestTask;
import com.sydara.android.strategy.component.task.TaskCallbackListener;
import com.sydara.android.strategy.logic.TestListViewAdapter;
import com.sydara.android.strategy.model.TestModel;
import com.sydara.android.strategy.util.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TodayTestActivity extends BaseActivity {

	private Button guideBt;
	private Button exitBt;
	private ListView testLv;
	private SharedPreferences sp;
	private List<TestModel> tests;
	private TestListViewAdapter adapter;
	/**
	 * 获取考试列表需要的参数
	 */
	private List<NameValuePair> values=new ArrayList<NameValuePair>();
	private String subjectStr;
	private LoadingDialogUtil loading;
	/**
	 * Name of the private preferences file that initData reads the "subjects" string from.
	 */
	private final String HANDRED="handred";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.week_test);
		
		initView();
		initData();
		addListener();
		
	}
	
	private void initView(){
		guideBt=(Button)findViewById(R.id.backup_bt);
		exitBt=(Button)findViewById(R.id.exit_bt);
		testLv=(ListView)findViewById(R.id.test_list);
	}
	
	private void addListener(){
		
		guideBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TodayTestActivity.this,TodayGuideActivity.class);
				intent.putExtra("isTest", true);
				startActivity(intent);
				TodayTestActivity.this.finish();
			}
		});
		
		exitBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TodayTestActivity.this.finish();
			}
		});
		
		testLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int pos, long id) {
				// tests is the same list handed to the adapter in initData, so pos indexes the row
				// that was tapped.
				TestModel test=tests.get(pos);
				Intent intent=new Intent(TodayTestActivity.this,
						TodayTestDetailActivity.class);
				intent.putExtra("subject", test.getSubject());
				intent.putExtra("testCount", test.getCount());
				intent.putExtra("testId", test.getId());
				intent.putExtra("subNo", test.getSubNo());
				
				// Counts arrive as strings, and parseInt throws on non-numeric text. For example,
				// count 5 with fCount 4 gives testState "3". With fCount 2 or 5 it gives "1", and
				// only the 5/5 case also sets isFinished true.
				int count=Integer.parseInt(test.getCount());
				int fCount=Integer.parseInt(test.getfCount());
				if(count-fCount==1){//只剩一题未完成
					intent.putExtra("testState", "3");
				}else{
					intent.putExtra("testState", "1");
				}
				
				// Finished is decided by string equality of the two counts, not by the parsed
				// numbers.
				if(test.getCount().equals(test.getfCount())){
					intent.putExtra("isFinished", true);
				}else{
					intent.putExtra("isFinished", false);
				}
				// Request code 0 is the only code onActivityResult reacts to.
				startActivityForResult(intent, 0);
			}
		});
	}
	
	private void initData(){
		loading=new LoadingDialogUtil(this);
		loading.showDialog();
		
		sp=getSharedPreferences(HANDRED, Context.MODE_PRIVATE);
		subjectStr=sp.getString("subjects", null);
		values.clear();
		// The subj value is the saved subjects string with "0" appended, for example "12" becomes
		// "120".
		values.add(new BasicNameValuePair("subj",subjectStr+"0"));
		tests=new ArrayList<TestModel>();
		// The handler fills this list, and the callback then replaces tests with whatever object
		// the task returns.
		TestListHandler handler=new TestListHandler(tests);
		new RequestTask("/mcenter/hunguide_t-textlist.qxa",values,
				handler).execute(new TaskCallbackListener(){
					public void onTaskDone(Object obj) {
						loading.dissmissDialog();
						if(obj!=null){
							tests=(List<TestModel>)obj;
							adapter=new TestListViewAdapter
									(getApplicationContext(), tests);
							testLv.setAdapter(adapter);
						}else{
							Toast.makeText(getApplicationContext(), 
									"服务器无响应",Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code triggers a reload. initData builds a new loading dialog and a new list,
		// and the adapter is replaced once the reply arrives.
		if(requestCode==0){
			tests=null;
			adapter=null;
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}

/*
 * Lets the user pick subjects from a grid and saves the picks before moving on. Taps on the grid
 * toggle entries in the adapter's selected array, where an entry equal to its own index means
 * chosen and -1 means not chosen; the first three positions are never toggled or saved. The
 * confirm button gathers the chosen indexes into a comma list and stores it in the "handred"
 * preferences under "subjects". It then opens HundredStrategyActivity and closes this screen; with
 * nothing chosen it only shows a toast.
 */
package com.sydara.android.strategy.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.logic.ChooseSubjectAdapter;

public class ChooseSubjectActivity extends Activity{ //选择科目



	private ChooseSubjectAdapter adapter;	//GridView适配器
	private GridView subjectView;		    //显示科目的标签
	private Button confirmBt;				//确认按钮
	/**
	 * Refreshed from adapter.getSelected() on each tap and on confirm before it is read.
	 */
	private int[] selected;					//用于记录科目是否被选中
	private SharedPreferences sp;
	private final String HANDRED = "handred";	//资源文件的名字
	private boolean isSelect = false;			//是否有选中科目
	private StringBuilder subjectStr;			//选中科目字符串
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {	//页面创建事件处理方法
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//去除标题
		setContentView(R.layout.choose_subject);			//设置页面显示为choose_subject.xml
		initView();
	}

	private void initView(){
		sp=getSharedPreferences(HANDRED, MODE_PRIVATE);
		subjectStr=new StringBuilder();
		subjectView=(GridView) findViewById(R.id.subject_gv);
		confirmBt=(Button) findViewById(R.id.confirm);
		adapter=new ChooseSubjectAdapter(getApplicationContext());
		subjectView.setAdapter(adapter);
		subjectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	//当标签数目被点击的时候

			/* (non-Javadoc)
			 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//前三项不可选
				if(position>=3){
					// An entry equal to its position marks a chosen item, so this toggles it
					// between the position and -1; notifyDataSetChanged then redraws the grid.
					selected=adapter.getSelected();
					if(selected[position]==position){
						selected[position]=-1;
					}else{
						selected[position]=position;
					}
					adapter.notifyDataSetChanged();
				}
			}
			
		});
		confirmBt.setOnClickListener(new View.OnClickListener() {
			
			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v) {
				selected=adapter.getSelected();
				for(int i=0;i<selected.length;i++){
					if(i>=3&&selected[i]==i){
						isSelect=true;
						// Example: with positions 4 and 6 chosen, the string becomes "4,6,",
						// trailing comma included.
						subjectStr.append(String.valueOf(selected[i])+",");
					}
				}
				if(isSelect){
					Log.e("subString", subjectStr.toString());
					sp.edit().putString("subjects", subjectStr.toString()).commit();
					Intent intent=new Intent(ChooseSubjectActivity.this,HundredStrategyActivity.class);
					startActivity(intent);
					ChooseSubjectActivity.this.finish();
				}else{
					Toast.makeText(getApplicationContext(), "请选择科目", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


}

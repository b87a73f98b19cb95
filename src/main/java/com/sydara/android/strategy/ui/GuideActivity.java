/*
 * Shows a two-page swipe guide with a row of dots below it, one dot per page. Both pages are
 * inflated by hand into pageViews, so list index, pager position and dot index line up: page 0 is
 * guide_1, and page 1 holds the guide text and the next button. The dots are built before the
 * pager is attached, and onPageSelected repaints them so that only the current page's dot uses the
 * focus drawable. Tapping next on the second page opens ChooseSubjectActivity and finishes this
 * one.
 */
package com.sydara.android.strategy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.logic.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity { //引导类

	private ViewPager mViewPager;	//页面显示视图
	
	private List<View> pageViews;	//页面额显示	
	
	private LayoutInflater inflater;	
	
	private View guideView;					//引导视图
	
	private LinearLayout layout;			//底部圆点
	
	private Button nextBt;					//第二页的下一页按钮
	
	private TextView guideInfoTv;			//引导信息标签	
	
	/**
	 * btIvs is sized from pageViews after both pages are added, so it holds two dots; btIv is only
	 * the dot being built in the loop.
	 */
	private ImageView btIv,						//底部圆点按钮
						btIvs[];				//底部圆点的数组

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {	//页面创建事件处理方法
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
	}

	private void initView(){
		inflater=getLayoutInflater();
		guideView=inflater.inflate(R.layout.guide_page, null);
		mViewPager=(ViewPager) guideView.findViewById(R.id.myviewpager);
		layout=(LinearLayout) guideView.findViewById(R.id.mybottomviewgroup);
		pageViews=new ArrayList<View>();
		View scondView=inflater.inflate(R.layout.guide_2, null);
		nextBt=(Button) scondView.findViewById(R.id.next);
		guideInfoTv=(TextView) scondView.findViewById(R.id.guide_info);
		// The guide_info string goes through Html.fromHtml, so its markup shows as styled text
		// rather than as raw tags.
		guideInfoTv.setText(Html.fromHtml(getString(R.string.guide_info)));
		nextBt.setOnClickListener(new View.OnClickListener() {
			
			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GuideActivity.this,ChooseSubjectActivity.class);
				startActivity(intent);
				GuideActivity.this.finish();
			}
		});
		pageViews.add(inflater.inflate(R.layout.guide_1, null));
		pageViews.add(scondView);
		btIvs=new ImageView[pageViews.size()];
		for(int i=0;i<pageViews.size();i++){
			btIv=new ImageView(this);
			btIv.setLayoutParams(new ViewGroup.LayoutParams(10,10));
			LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 10, 0);
			// These LinearLayout params replace the 10 by 10 params set just above, giving each
			// dot wrap-content size with 10 pixels of space on its left and right.
			btIv.setLayoutParams(lp);
			if(i==0){
				btIv.setBackgroundResource(R.drawable.focus);
			}else{
				btIv.setBackgroundResource(R.drawable.unfocus);
			}
			btIvs[i]=btIv;
			layout.addView(btIvs[i]);
		}
		setContentView(guideView);
		mViewPager.setAdapter(new GuidePagerAdapter(pageViews));	
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			/* (non-Javadoc)
			 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
			 */
			@Override
			public void onPageSelected(int position) {
				// Runs on every page change: for position 1 the first dot gets unfocus and the
				// second gets focus, so exactly one dot is highlighted.
				for(int i=0;i<btIvs.length;i++){
					if(i==position){
						btIvs[i].setBackgroundResource(R.drawable.focus);
					}else{
						btIvs[i].setBackgroundResource(R.drawable.unfocus);
					}
				}
			}
			
			/* (non-Javadoc)
			 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			/* (non-Javadoc)
			 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

}

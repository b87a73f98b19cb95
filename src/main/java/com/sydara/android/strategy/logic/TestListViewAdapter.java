/*
 * Adapter for the weekly test list. It inflates week_test_item rows and builds each title from a
 * TestModel: the subject in blue brackets, then the title, then the count in grey brackets. A
 * completion mark is shown only when count equals fCount. A ViewHolder kept in each row's tag
 * caches the title and mark views.
 */
package com.sydara.android.strategy.logic;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.model.TestModel;

import java.util.List;

public class TestListViewAdapter extends BaseAdapter{
	private List<TestModel> tests;
	private Context context;
	private LayoutInflater inflater;
	private int count;
	
	public TestListViewAdapter(Context context, List<TestModel> tests){
		this.context = context;
		this.tests = tests;
		this.inflater = LayoutInflater.from(context);
		// The size is captured once at construction, so later additions to tests are not shown.
		this.count = tests.size();
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the TestModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		ViewHolder holder = null;
		if(null == convertView){
			rowView = inflater.inflate(R.layout.week_test_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		}
		else{
			rowView = convertView;
			holder = (ViewHolder)rowView.getTag(); 
		}
		TextView titleTv = holder.getTitleTv();
		TextView resultTv = holder.getResultTv();
		TestModel test = tests.get(position);
		String subject = test.getSubject();
		String title = test.getTitle();
		// This local count holds the model's string and hides the field of the same name.
		String count = test.getCount();
		String fCount = test.getfCount();
		// For example, subject "Math", title "Quiz" and count "10" display as a blue "[Math]",
		// then "Quiz", then a grey "[10]".
		String showTitle = "<font color=\"#549DED\">[" + subject + "]</font>" + title +
				"<font color=\"#B7B7B7\">[" + count + "]</font>";
		titleTv.setText(Html.fromHtml(showTitle));
		// Compares the two values as strings, so "10" and "10" show the mark; count must not be
		// null.
		if(count.equals(fCount)){
			resultTv.setText(Html.fromHtml("<font color=\"#549DED\">已完成</font>"));
			resultTv.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the mark's space in the layout and also hides a mark left over on a
			// recycled row.
			resultTv.setVisibility(View.INVISIBLE);
		}
		return rowView;
	}
	
	/**
	 * Finds the title and mark views the first time they are requested and then reuses them for
	 * the row.
	 */
	public class ViewHolder{
		private TextView titleTv;
		private TextView resultTv;//已完成标记
		private View rowView;
		
		public ViewHolder(View rowView){
			this.rowView = rowView;
		}
		
		public TextView getTitleTv(){
			if(null == titleTv){
				titleTv = (TextView)rowView.findViewById(R.id.test_title);
			}
			return titleTv;
		}
		
		public TextView getResultTv(){
			if(null == resultTv){
				resultTv = (TextView)rowView.findViewById(R.id.result_tag);
			}
			return resultTv;
		}
	}
}

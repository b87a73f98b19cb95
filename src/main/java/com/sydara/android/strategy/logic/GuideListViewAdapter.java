/*
 * Adapter for the guide list. It inflates guide_list_item rows and fills each row from a
 * GuideModel: the title line shows the subject in blue brackets followed by the title, and a
 * second line shows the content. Each row's ViewHolder is stored in its tag, so recycled rows do
 * not look up their TextViews again.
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
import com.sydara.android.strategy.model.GuideModel;

import java.util.List;

public class GuideListViewAdapter extends BaseAdapter{
	private Context context;
	private List<GuideModel> guideList;
	private LayoutInflater inflater;
	private int listCount;
	public GuideListViewAdapter(Context context, List<GuideModel> guideList){
		this.context = context;
		this.guideList = guideList;
		// The size is read only once, so items added to guideList later do not appear unless a new
		// adapter is created.
		this.listCount = guideList.size();
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return listCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the model, so callers must look the GuideModel up in their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;
		if(null == convertView){
			v = inflater.inflate(R.layout.guide_list_item, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		}
		else{
			v = convertView;
			// A recycled row already carries its holder in its tag.
			holder = (ViewHolder)v.getTag();
		}
		GuideModel guide = guideList.get(position);
		String title = guide.getTitle();
		String subject = guide.getSubject();
		String content = guide.getContent();
		TextView titleTv = holder.getTitleTv();
		TextView contentTv = holder.getContentTv();
		// Subject "Math" with title "Limits" shows a blue "[Math]" followed by "Limits"; both
		// strings go into the HTML without escaping, so any markup in them is interpreted.
		titleTv.setText(Html.fromHtml("<font color=\"#549DED\">[" +
				subject+ "]</font>" + title));
		contentTv.setText(content);
		return v;
	}
	
	/**
	 * Finds each TextView the first time it is requested and then reuses it for the life of the
	 * row.
	 */
	class ViewHolder{
		private TextView titleTv;
		private TextView contentTv;
		private View rowView;
		
		public ViewHolder(View rowView){
			this.rowView = rowView;
		}
		
		public TextView getTitleTv(){
			if(null == titleTv){
				titleTv = (TextView)rowView.findViewById(R.id.guide_title);
			}
			return titleTv;
		}
		
		public TextView getContentTv(){
			if(null == contentTv){
				contentTv = (TextView)rowView.findViewById(R.id.guide_content);
			}
			return contentTv;
		}
	}
}

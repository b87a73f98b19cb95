/*
 * Adapter that shows one prebuilt button per subject string from resources and highlights the
 * chosen ones. The selected array marks subject i as chosen when selected[i] == i and as not
 * chosen with -1. The first three subjects start out chosen. The buttons are not clickable, so
 * taps go to the enclosing list or grid.
 */
package com.sydara.android.strategy.logic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.sydara.android.strategy.R;

public class ChooseSubjectAdapter extends BaseAdapter{
	
	private Context context;
	private Button[] bts;
	private String[] subjects;
	private int[] selected;
	
	public ChooseSubjectAdapter(Context context){
		this.context = context;
		subjects = context.getResources().getStringArray(R.array.subject);
		bts = new Button[subjects.length];
		selected = new int[subjects.length];
		// Needs at least three subjects in the resource array, or these writes go out of bounds.
		selected[0] = 0;
		selected[1] = 1;
		selected[2] = 2;
		for(int i=0; i<bts.length; i++){
			bts[i] = new Button(context);
			bts[i].setLayoutParams(new AbsListView.LayoutParams(
	        		AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			bts[i].setBackgroundResource(R.drawable.guide_detail_press_bt);
	       	bts[i].setPadding(0, 20, 0, 20);
	      	bts[i].setText(subjects[i]);	        	
	    	bts[i].setGravity(Gravity.CENTER);
	    	// Without focus or click handling, a button does not take the touch, so the
	    	// AdapterView's item click listener fires.
	    	bts[i].setFocusable(false);
	    	bts[i].setFocusableInTouchMode(false);
	    	bts[i].setClickable(false);
	    	// Every position from index 3 onward starts as not chosen.
	    	if(3<=i){
	    		selected[i] = -1;
	    	}
		}
	}
	
	public int[] getSelected() {
		return selected;
	}

	/**
	 * The new array must be at least as long as getCount and use the same i-or-minus-one
	 * convention.
	 */
	public void setSelected(int[] selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return subjects.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button bt;
		if(null == convertView){
			bt = bts[position];
		}
		else{
			bt = (Button)convertView;
		}
		// For example, with selected {0, 1, 2, -1}, positions 0 to 2 get the chosen background and
		// position 3 gets the plain one.
		if(selected[position] == position){
			bt.setBackgroundResource(R.drawable.choose_subject_bt);
		}
		else{
			bt.setBackgroundResource(R.drawable.guide_detail_press_bt);
		}
		// Padding is set again after the background, because setting a background resource can
		// replace the view's padding.
		bt.setPadding(0, 20, 0, 20);
		bt.setText(subjects[position]);
	    	
		return bt;
	}
}

/*
 * Drives a city-picker list with three kinds of rows. Row 0 shows the located city, read from
 * SharedPreferences key "locationcity". Row 1 is a block of eleven hot-city buttons. Each row from
 * 2 on shows one city from the list, with a letter header that appears when the city's first
 * pinyin letter differs from the previous city's. The adapter is also the click listener for the
 * hot-city buttons: a click stores the button's text under "service1" and opens
 * ConsultPageActivity. The click path relies on getView having already bound row 1, which sets the
 * shared viewHotHolder field.
 */
package com.dratedor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bean.CitysBean;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;

import java.util.List;

/**
 * Adds two fixed rows in front of the cities in list, so a list position p from 2 upward shows
 * list entry p-2.
 */
public class CitysAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Holds the buttons of the row 1 that was bound most recently; onClick reads the button text
	 * through it, so it is null until getView has run for position 1.
	 */
	private ViewHotHolder viewHotHolder;
	private List<CitysBean> list;
	private Context context;
	/**
	 * Supplies "locationcity" for row 0 and receives "service1" when a hot city is clicked.
	 */
	private SharedPreferences spf;
	public CitysAdapter(Context context ,List<CitysBean> list,SharedPreferences spf ) {
		this.context = context;
		this.list = list;
		this.spf = spf;
	}
	@Override
	public int getCount() {
		// The two extra rows are the location row and the hot-city row; for example, 5 cities give
		// 7 rows, and positions 2 to 6 map to list indices 0 to 4.
		return list.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	// 跟据position位置不同调用不同getItemViewType方法 实现多条目之间的切换
	@Override
	public int getItemViewType(int position) {
		// 0: 定位城市  1: 热门城市  2: 所有城市
		int type;
		// Types must stay within 0 to getViewTypeCount()-1; ListView hands a recycled convertView
		// only to a row of the same type, which is what lets getView trust the layout it receives.
		if (position == 0) {
			type = 0;
		} else if (position == 1) {
			type = 1;
		} else {
			type = 2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;  //三种条目类型
	}
	@Override
	public boolean isEnabled(int position) {
		// Rows 0 and 1 cannot be selected as list items; taps in row 1 are handled by the buttons'
		// own listener instead.
		if(position==1||position==0){
			return false;
		}
		return true;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when no recycled view is supplied; because views are recycled per
		// type, a supplied convertView already has the layout for this position.
		if(convertView==null){
			if(position==0){
				convertView = View.inflate(context, R.layout.citys_listitem_location, null);
			}else if(position==1){
				convertView = View.inflate(context, R.layout.citys_listitem_hotcity, null);
			}else{
				convertView = View.inflate(context, R.layout.citys_listitem_allcitys, null);
			}
			
		}
		if(position==0){
			ViewLocation viewLocation=ViewLocation.getHolder(convertView);
			// When no location has been stored, the button keeps whatever text its layout gives
			// it.
			String locationcity = spf.getString("locationcity", null);
			if(locationcity!=null){
				viewLocation.location_city.setText(locationcity);
			}
			
		}else if(position==1){
			// The listeners are attached again on every bind, and the field is overwritten, so
			// later clicks read text from this row's buttons.
			viewHotHolder = ViewHotHolder.getHolder(convertView);
			viewHotHolder.hotcity_1.setOnClickListener(this);
			viewHotHolder.hotcity_2.setOnClickListener(this);
			viewHotHolder.hotcity_3.setOnClickListener(this);
			viewHotHolder.hotcity_4.setOnClickListener(this);
			viewHotHolder.hotcity_5.setOnClickListener(this);
			viewHotHolder.hotcity_6.setOnClickListener(this);
			viewHotHolder.hotcity_7.setOnClickListener(this);
			viewHotHolder.hotcity_8.setOnClickListener(this);
			viewHotHolder.hotcity_9.setOnClickListener(this);
			viewHotHolder.hotcity_10.setOnClickListener(this);
			viewHotHolder.hotcity_11.setOnClickListener(this);
		}else{
			ViewAllholder viewAllholder = ViewAllholder.getHolder(convertView);
			//城市数据从position-2开始, 首字母与上一条不同时显示字母
			if (position==2) {
				viewAllholder.letter.setVisibility(View.VISIBLE);
				viewAllholder.city.setText(list.get(position-2).getCity());
				viewAllholder.letter.setText(list.get(position-2).getPinyin().charAt(0)+"");
			} else {
				// Compares the first pinyin letter with the previous city's: for "beijing",
				// "baoding", "chengdu" at positions 2 to 4, row 3 hides its header (b equals b)
				// and row 4 shows "c". charAt(0) throws on an empty pinyin, and letters form
				// groups only if the list is ordered by pinyin.
				String lastpinyin =list.get(position-3).getPinyin().charAt(0)+"";
				String currentPinyin =list.get(position-2).getPinyin().charAt(0)+"";
				if (lastpinyin.equals(currentPinyin)) {
					viewAllholder.letter.setVisibility(View.GONE);
					viewAllholder.city.setText(list.get(position-2).getCity());
				} else {
					viewAllholder.letter.setVisibility(View.VISIBLE);
					viewAllholder.city.setText(list.get(position-2).getCity());
					viewAllholder.letter.setText(list.get(position-2).getPinyin().charAt(0)+"");
				}
			}
			
		
			
		}
		
		
		
		return convertView;
	}
	/**
	 * Keeps the eleven hot-city buttons of row 1, looked up by id, so the bind and click code can
	 * reach them without searching the view again.
	 */
	static class ViewHotHolder {
		Button hotcity_1,hotcity_2,hotcity_3,
		hotcity_4,hotcity_5,hotcity_6,
		hotcity_7,hotcity_8,hotcity_9,
		hotcity_10,hotcity_11;
	
		public ViewHotHolder(View v) {
			hotcity_1 = (Button) v.findViewById(R.id.hotcity_1);
			hotcity_2 = (Button) v.findViewById(R.id.hotcity_2);
			hotcity_3 = (Button) v.findViewById(R.id.hotcity_3);
			hotcity_4 = (Button) v.findViewById(R.id.hotcity_4);
			hotcity_5 = (Button) v.findViewById(R.id.hotcity_5);
			hotcity_6 = (Button) v.findViewById(R.id.hotcity_6);
			hotcity_7 = (Button) v.findViewById(R.id.hotcity_7);
			hotcity_8 = (Button) v.findViewById(R.id.hotcity_8);
			hotcity_9 = (Button) v.findViewById(R.id.hotcity_9);
			hotcity_10 = (Button) v.findViewById(R.id.hotcity_10);
			hotcity_11 = (Button) v.findViewById(R.id.hotcity_11);
		}
		/**
		 * Returns the holder stored as the view's tag, or builds a new one by looking up ids in v
		 * when the tag is null.
		 */
		static ViewHotHolder getHolder(View v) {
			ViewHotHolder holder = (ViewHotHolder) v.getTag();
			if (holder == null) {
				holder = new ViewHotHolder(v);
			} else {
				v.setTag(holder);
			}
			return holder;
		}
	}
	/**
	 * Keeps the single button of row 0 that shows the located city.
	 */
	static class ViewLocation {
		Button location_city;
		public ViewLocation(View v){
			location_city = (Button) v.findViewById(R.id.location_city);
		}
		static ViewLocation getHolder(View v) {
			ViewLocation holder = (ViewLocation) v.getTag();
			if (holder == null) {
				holder = new ViewLocation(v);
			} else {
				v.setTag(holder);
			}
			return holder;
		}
	}
	/**
	 * Keeps the city name view and the letter header view of a city row.
	 */
	static class ViewAllholder {
		TextView city;
		TextView letter;
		public ViewAllholder(View v) {
			city = (TextView) v.findViewById(R.id.allctiys_city);
			letter = (TextView) v.findViewById(R.id.allctiys_letter);
		}
		static ViewAllholder getHolder(View v) {
			ViewAllholder holder = (ViewAllholder) v.getTag();
			if (holder == null) {
				holder = new ViewAllholder(v);
			} else {
				v.setTag(holder);
			}
			return holder;
		}
	}
	@Override
	public void onClick(View v) {
		Intent in ;
		// Each hot-city case does the same thing with its own button. commit() writes
		// synchronously, so the "service1" value is saved before the activity starts. Ids that
		// match no case fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.hotcity_1:
			spf.edit().putString("service1", viewHotHolder.hotcity_1.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
		case R.id.hotcity_2:
			spf.edit().putString("service1", viewHotHolder.hotcity_2.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
		case R.id.hotcity_3:
			spf.edit().putString("service1", viewHotHolder.hotcity_3.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
		case R.id.hotcity_4:
			spf.edit().putString("service1", viewHotHolder.hotcity_4.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
		case R.id.hotcity_5:
			spf.edit().putString("service1", viewHotHolder.hotcity_5.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
		case R.id.hotcity_6:
			spf.edit().putString("service1", viewHotHolder.hotcity_6.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
		case R.id.hotcity_7:
			spf.edit().putString("service1", viewHotHolder.hotcity_7.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
		case R.id.hotcity_8:
			spf.edit().putString("service1", viewHotHolder.hotcity_8.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
		case R.id.hotcity_9:
			spf.edit().putString("service1", viewHotHolder.hotcity_9.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
		case R.id.hotcity_10:
			spf.edit().putString("service1", viewHotHolder.hotcity_10.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
		case R.id.hotcity_11:
			spf.edit().putString("service1", viewHotHolder.hotcity_11.getText().toString()).commit();
			 in = new Intent();
			in.setClass(context, ConsultPageActivity.class);
			context.startActivity(in);
			break;
	
		default:
			break;
		}
	}

}

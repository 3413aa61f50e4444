/*
 * Shows a sorted city list with a letter index, where touching a letter or scrolling the list
 * updates a large centre letter that pops in and hides 1500 ms after the last change. The code
 * treats list positions 0 and 1 as the located and popular rows, so cities start at position 2 and
 * every mapping between list positions and the sorted list adds or subtracts 2. Picking a city
 * saves it under "service1" in the "config" preferences, opens ConsultPageActivity and closes this
 * screen.
 */
package com.dratedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.CitysBean;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ui.Letter;
import com.util.CitysDao;
import com.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CitysActivity extends Activity {
	private List<CitysBean> list = new ArrayList<CitysBean>();
	private SharedPreferences spf;
	private TextView middle;
	private View v2;
	private ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citys);
		spf = getSharedPreferences("config", Context.MODE_PRIVATE);
		middle = (TextView)findViewById(R.id.main_middle);
		AutoCompleteTextView autoCompleteTextView=(AutoCompleteTextView) findViewById(R.id.citys_autoComplete);
		TextView citys_icon=(TextView) findViewById(R.id.citys_icon);
		UIUtils.icon(citys_icon, "iconfont");
		list=CitysDao.getCitys();
		// The list is sorted by CitysBean's natural order before the adapter is built and before
		// any letter lookup, because the lookups take the first city whose pinyin starts with a
		// letter.
		Collections.sort(list);
		listview = (ListView)findViewById(R.id.listView);
		listview.setAdapter(new CitysAdapter(CitysActivity.this, list, spf));
		listview.setOnItemClickListener(new Myadpter());
		listview.setOnScrollListener(new MyOnScrollListener());
		// The centre letter starts scaled to zero, so it stays hidden until setCurrentLetter first
		// grows it.
		ViewHelper.setScaleX(middle, 0.0f);
		ViewHelper.setScaleY(middle, 0.0f);
		Letter letter=(Letter) findViewById(R.id.main_letter);
		letter.setOnTouchLetterChangListener(new Letter.onTouchLetterChangListener() {

			@Override
			public void onTouchLetter(String s) {
				// The three header labels jump to the fixed positions 0, 1 and 2.
				if(s.equals("定位")){
					listview.setSelection(0);

				}else if(s.equals("热门")){
					listview.setSelection(1);

				}else if(s.equals("全部")){
					listview.setSelection(2);

				}else{

					// For a letter, the first matching city is found; if it sits at index 5 of the
					// list, the view scrolls to position 7. If no city matches, the view stays
					// where it is but the letter is still shown.
					for (int i = 0; i < list.size(); i++) {
						String currentLeeter = String.valueOf(list.get(i)
								.getPinyin().charAt(0));
						if (s.equals(currentLeeter)) {

							listview.setSelection(i+2);
							break;
						}
					}
				}
				setCurrentLetter(s);

			}
		});



	}
	/**
	 * 设置当前字母
	 * @param currentLetter
	 */
	private boolean flag;
	private Handler handler=new Handler();
	private void setCurrentLetter(String currentLetter) {
		middle.setText(currentLetter);
		// flag is true while the letter is shown, so repeated calls only change the text instead
		// of restarting the grow animation.
		if(!flag)
		{
			flag=true;
			ViewPropertyAnimator.animate(middle).scaleX(1.0f)
			.setInterpolator(new OvershootInterpolator()).setDuration(350)
			.start();
			ViewPropertyAnimator.animate(middle).scaleY(1.0f)
			.setInterpolator(new OvershootInterpolator()).setDuration(350)
			.start();
		}
		// Pending hides are cleared first, so the letter hides 1500 ms after the last call and a
		// steady scroll keeps it visible.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(flag)
				{
					flag=false;
					ViewPropertyAnimator.animate(middle).scaleX(0.0f).setDuration(350).start();
					ViewPropertyAnimator.animate(middle).scaleY(0.0f).setDuration(350).start();
				}
			}
		}, 1500);
	}
	//回退
	public void backleft(View view){
		finish();
	}
	private class MyOnScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Mirrors the touch mapping; with first visible position 5, the letter shown is the
			// first pinyin letter of list item 3.
			if(firstVisibleItem==0){
				setCurrentLetter("定位");
				
			}else if(firstVisibleItem==1){
				setCurrentLetter("热门");

			}else{
				setCurrentLetter(String.valueOf(list.get(firstVisibleItem-2).getPinyin().charAt(0)));

			}

		}

	}

	private class Myadpter implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Clicks on positions 0 and 1 are ignored; a click on position 4 saves the city of
			// list item 2.
			if(position>1){
				spf.edit().putString("service1", list.get(position-2).getCity()).commit();
				startActivity(new Intent(CitysActivity.this, ConsultPageActivity.class));
				finish();
			}
			
		}

	}
}

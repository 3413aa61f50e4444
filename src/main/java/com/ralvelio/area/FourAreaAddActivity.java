/*
 * Lets the user pick up to three cities from the local city database in a multi-choice list and
 * hands them back. Cities are sorted by pinyin and their names fill the adapter in the same order
 * as list, so a checked position indexes list directly. The click listener undoes any check that
 * would exceed three, and btok numbers the still-checked cities in position order.
 */
package com.ralvelio.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.CitysBean;
import com.veldevan.zxs.main.R;
import com.util.CitysDao;
import com.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 添加服务地域: 最多选三个城市, 以 city1..city3 返回 */
public class FourAreaAddActivity extends Activity {
	private List<CitysBean> list;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourarea_add);
		UIUtils.initSystemBar(this);//系统沉浸式
		UIUtils.icon((TextView) findViewById(R.id.fourarea_add_backicon));
		list = CitysDao.getCitys();
		// Sorting must come before names is built, because btok maps adapter positions back into
		// list.
		Collections.sort(list);
		List<String> names = new ArrayList<String>();
		for (CitysBean bean : list) {
			names.add(bean.getCity());
		}
		listview = (ListView) findViewById(R.id.fourarea_add_list);
		listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has already toggled the item when this runs, so a count of four means
				// this click checked a fourth item, and unchecking it brings the count back to
				// three.
				if (listview.getCheckedItemCount() > 3) {
					listview.setItemChecked(position, false);
					UIUtils.Toast("最多选择三个地区");
				}
			}
		});
	}

	public void backleft(View v) {
		finish();
	}

	public void btok(View v) {
		Intent data = new Intent();
		// The array can hold false entries for items checked and later cleared, so only true
		// values count; keys are in ascending order, so checked positions 4 and 9 become city1 and
		// city2, and with nothing checked the result still returns RESULT_OK without any city
		// extra.
		SparseBooleanArray checked = listview.getCheckedItemPositions();
		int n = 0;
		for (int i = 0; i < checked.size(); i++) {
			if (checked.valueAt(i)) {
				n++;
				data.putExtra("city" + n, list.get(checked.keyAt(i)).getCity());
			}
		}
		setResult(RESULT_OK, data);
		finish();
	}
}

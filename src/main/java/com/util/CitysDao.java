/*
 * Reads every row's name and pinyin from citys.db in the app's files directory, opened read-only,
 * into CitysBean objects in query order. The file must already exist there, or openDatabase
 * throws. The list comes back unsorted, so callers sort it themselves, by pinyin through
 * CitysBean.
 */
package com.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bean.CitysBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库 citys.db
 */
public class CitysDao {

	/**
	 * 读取所有城市的名称和拼音
	 */
	public static List<CitysBean> getCitys() {
		List<CitysBean> list = new ArrayList<CitysBean>();
		String path = new File(UIUtils.getcontext().getFilesDir(), "citys.db").getPath();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select name, pinyin from citys", null);
		while (c.moveToNext()) {
			list.add(new CitysBean(c.getString(0), c.getString(1)));
		}
		c.close();
		db.close();
		return list;
	}
}

/*
 * Base for tab fragments whose content is a LoadingPage. onCreateView builds an anonymous
 * LoadingPage that forwards onLoad, onCreateSuccessView and addfirstView to the subclass, so a
 * subclass only supplies the data load, the content view and an optional header. The uid is read
 * from the config preferences once, when the fragment object is built.
 */
package com.quarevex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solromex.loadpage.LoadingPage;
import com.util.UIUtils;

import java.util.List;

/**
 *	父类 fragment 
 */
public abstract class BaseFragment extends Fragment {
	private LoadingPage loadingPage;
//	个人信息
	public SharedPreferences spf =UIUtils.getcontext().getSharedPreferences("config",
					Context.MODE_PRIVATE);
	public Context context;
	/**
	 * Read during field initialization, so a uid saved after this instance exists is not seen
	 * through this field.
	 */
	public String uid = spf.getString("uid", null);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = UIUtils.getcontext();
		loadingPage = new LoadingPage(UIUtils.getcontext()) {
			@Override
			public ResultState onLoad() {
				return BaseFragment.this.onLoad();
			}

			@Override
			public View onCreateSuccessView() {
				return BaseFragment.this.onCreateSuccessView();
			}
			@Override
			public View addfirstView() {
				return BaseFragment.this.addfirstView();
			}
		};
		return loadingPage;
	}


	/**
	 * Does nothing until onCreateView has created the page.
	 */
	public void loadData() {
		if (loadingPage != null) {
			loadingPage.loadData();
		}
	}

	/**
	 * 判断数据是否为空
	 */
	public LoadingPage.ResultState check(Object obj) {
		// Maps a load result to a page state: a non-empty List gives success and an empty List
		// gives empty. Null or any non-List object gives error; for example, a list of three beans
		// shows the content view.
		if (obj != null) {
			if (obj instanceof List) {
				List list = (List) obj;
				if (list.isEmpty()) {
					return LoadingPage.ResultState.STATE_EMPTY;
				} else {
					return LoadingPage.ResultState.STATE_SUCCESS;
				}
			}
		}
		return LoadingPage.ResultState.STATE_ERROR;
	}

	/**
	 * 异步加载数据
	 */
	public abstract LoadingPage.ResultState onLoad();

	/**
	 * 创建成功视图
	 */
	public abstract View onCreateSuccessView();

	/**
	 * 添加第1个View头布局
	 */
	public abstract View addfirstView();
}

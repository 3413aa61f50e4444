/*
 * Base for activities whose whole content is a LoadingPage. onCreate reads the saved uid from the
 * "config" preferences and installs a LoadingPage that forwards its load, first-view and
 * success-view hooks to the subclass. Subclasses start loading through loadData and can turn a
 * fetched result into a page state with check.
 */
package com.syrovio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.solromex.loadpage.LoadingPage;
import com.util.UIUtils;

import java.util.List;

public abstract class BaseActivity extends Activity {
	private LoadingPage loadingPage;
	
	public SharedPreferences spf;
	public String uid;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spf=this.getSharedPreferences("config", Context.MODE_PRIVATE);
		// uid is null when no value has been stored.
		uid=spf.getString("uid", null);
		setContentView(showview());

	}
	public abstract LoadingPage.ResultState onLoad();
	private View showview() {
		loadingPage = new LoadingPage(UIUtils.getcontext()) {

			@Override
			public ResultState onLoad() {
				return BaseActivity.this.onLoad();
			}

			@Override
			public View addfirstView() {
				return BaseActivity.this.addfirstView();
			}

			@Override
			public View onCreateSuccessView() {
				return BaseActivity.this.onCreateSuccessView();
			}
		};
		return loadingPage;
	}

	public abstract View addfirstView();
	public abstract View onCreateSuccessView();
	public void loadData() {
		// loadingPage is only set in onCreate, so a call made before then does nothing.
		if (loadingPage != null) {
			loadingPage.loadData();
		}
	}
	/**
	 * A non-empty List gives success and an empty List gives empty; null or any object that is not
	 * a List gives error.
	 */
	public LoadingPage.ResultState check(Object obj) {
		if (obj != null) {
			if (obj instanceof List) {
				List<?> list = (List<?>) obj;
				return list.isEmpty()?LoadingPage.ResultState.STATE_EMPTY:LoadingPage.ResultState.STATE_SUCCESS;
			}
		}
		return LoadingPage.ResultState.STATE_ERROR;
	}
	//回退
	public void backleft(View view){
		finish();
	}
	
}

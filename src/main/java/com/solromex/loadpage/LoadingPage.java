/*
 * Vertical container that shows one of four state views (loading, error, empty, content) under an
 * optional header, using the abstract callbacks a subclass supplies. The constructors build the
 * header and state views through into(), which also starts the first load. loadData runs onLoad on
 * a new thread and posts its ResultState back through UIUtils.runOnUIThread, where showRightPage
 * switches visibility. The content view is created on the first success and kept after that.
 */
package com.solromex.loadpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldevan.zxs.main.R;
import com.util.UIUtils;

/**
 *	父类 界面
 */
@SuppressLint("NewApi")
public abstract class LoadingPage extends LinearLayout {
	/** 未确定 */
	private static final int STATE_LOAD_UNDO = 1;
	/** 加载中 */
	private static final int STATE_LOAD_LOADING = 2;
	/** 加载失败 */
	private static final int STATE_LOAD_ERROR = 3;
	/** 内容为空 */
	private static final int STATE_LOAD_EMPTY = 4;
	/** 加载成功 */
	private static final int STATE_LOAD_SUCCESS = 5;

	/** 加载视图 */
	private View mloading;
	/** 空白视图 */
	private View mempty;
	/** 失败的视图 */
	private View merror;
	/** 成功 */
	private View mSuccessPage;
	/** 当前显示的page */
	private int CurrentState = STATE_LOAD_UNDO;
	/** 有头布局时为0,没有时为-1,用于计算后续视图的插入位置 */
	private int viewOffset = 0;
	/**
	 * Full-size layout params shared by the loading, error and empty views.
	 */
	private LinearLayout.LayoutParams relaParams = null;
	
	public LoadingPage(Context context) {
		super(context);
		relaParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// into() calls the subclass's addfirstView and, through loadData, onLoad from inside this
		// constructor, so subclass code must not depend on its own constructor having finished.
		into();
	}
	public LoadingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		relaParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		into();
	}
	public LoadingPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		relaParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		into();
	}


	private void into() {
		/** 方向 */
		this.setOrientation(LinearLayout.VERTICAL);
		/** 添加第1个View头布局 */
		View addfirstView = addfirstView();
		// A null header sets viewOffset to -1 so the state views start at index 0.
		if (addfirstView != null) {
			addView(addfirstView(), 0);// 添加头部
		}else {
			// 没有头布局
			viewOffset = -1;
		}
		// 加载中 添加在第2个 之前是0 + 1
		if (mloading == null) {
			mloading = UIUtils.inflate(R.layout.page_loading);// 加载中布局
			// With a header, loading goes in at index 1; error inserted at 1 pushes loading to 2,
			// and empty inserted at 1 gives header, empty, error, loading. Without a header, the
			// order becomes error, empty, loading.
			addView(mloading, viewOffset + 1, relaParams);
			// The first load starts here, before the error and empty views exist.
			loadData();
		}
		// 错误 添加在第2个 之前是0 + 1
		if (merror == null) {
			merror = UIUtils.inflate(R.layout.page_fail);// 加载失败布局
			TextView tv1 = (TextView) merror.findViewById(R.id.imageView1);
			UIUtils.icon(tv1,"fail");
			Button  btnRetry = (Button) merror.findViewById(R.id.nulldatepage);
			btnRetry.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry loads even when offline; the toast only warns, and the load then
					// reports its own result.
					if (!UIUtils.isNetworkConnected()) {
						UIUtils.Toast("糟糕又断网了...");
					}
					loadData();
				}
			});
			addView(merror, viewOffset + 1, relaParams);
		}
		// 空布局 添加在第2个 之前是0 + 1
		if (mempty == null) {
			mempty = UIUtils.inflate(R.layout.page_nulldata);// 空布局
			TextView tv = (TextView) mempty.findViewById(R.id.page_nulldata_icon);
			UIUtils.icon(tv, "empty");
			addView(mempty, 1, relaParams);
		}
		// loadData above has already set LOADING, so at first only the loading view is visible.
		showRightPage();// //初始化时根据不同状态  显示不同 页面
	}

	/**
	 * 判断该显示哪个视图
	 */
	private void showRightPage() {
		// 根据不同状态 显示不同 页面 确定视图什么时候显示
		// 1.加载中 和 未确定状态时 相同的时候
		// 根据 判断条件 是这2个状态之一的情况,设置为显示状态否则不显示
		mloading.setVisibility((CurrentState == STATE_LOAD_UNDO || CurrentState == STATE_LOAD_LOADING) ? View.VISIBLE: View.GONE);
		merror.setVisibility(CurrentState == STATE_LOAD_ERROR ? View.VISIBLE: View.GONE);
		mempty.setVisibility(CurrentState == STATE_LOAD_EMPTY ? View.VISIBLE: View.GONE);
		// 根据上述条件 判断后显示 对应的 视图
		////初始化是null   此时第4种条件满足  //创建成功页面
		if (mSuccessPage == null && CurrentState == STATE_LOAD_SUCCESS) {
			mSuccessPage = onCreateSuccessView();  ////由子类实现
			if (mSuccessPage != null) {
				addView(mSuccessPage);
			}
		}
		if (mSuccessPage != null) {
			mSuccessPage.setVisibility(CurrentState == STATE_LOAD_SUCCESS ? View.VISIBLE: View.GONE);
		}
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// STATE_LOAD_LOADING  这里 控制级别更高  一旦 加载成状态  立即执行 加载数据
		if (CurrentState != STATE_LOAD_LOADING) {
			CurrentState = STATE_LOAD_LOADING;
			new Thread() {
				@Override
				public void run() {
					// Runs off the UI thread, so onLoad may block on the network but must not
					// touch views.
					final ResultState resultState = onLoad();  //异步加载数据
					UIUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							// A null result changes nothing: the state stays LOADING and the
							// loading view stays shown.
							if (resultState != null) {
								CurrentState = resultState.getState();
								showRightPage();
							}
						}
					});
				}
			}.start();
		}
	}

//  定义加载结果状态枚举
	public enum ResultState {
		/**
		 * Each constant carries the matching private int state, which loadData copies into
		 * CurrentState; STATE_LOADING keeps the loading view shown.
		 */
		STATE_SUCCESS(STATE_LOAD_SUCCESS), 
		STATE_EMPTY(STATE_LOAD_EMPTY),
		STATE_ERROR(STATE_LOAD_ERROR),
		STATE_LOADING(STATE_LOAD_LOADING);
		
		private int state;

		private ResultState(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}
	}


	/** 异步加载数据 */
	public abstract ResultState onLoad();

	/** 创建成功视图 */
	public abstract View onCreateSuccessView();

	/** 添加第1个View头布局 */
	public abstract View addfirstView();

}

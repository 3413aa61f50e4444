/*
 * Footer row for a paged list with three states: more is loading, nothing more, and load error.
 * The Integer data picks which views are visible. A tap on the error text switches back to the
 * loading view and calls the registered CheckListener with true.
 */
package com.bririzo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldevan.zxs.main.R;
import com.util.UIUtils;

public class MoreHolder extends BaseHolder<Integer>{
	
	private TextView tv_error;
	private LinearLayout tv_more;
	
	public static final int STATE_MORE_MORE = 0;//加载更多状态
	public static final int STATE_MORE_NONE = 1;//没有更多
	public static final int STATE_MORE_ERROR = 2;//加载错误
	private CheckListener checklistener;
	
	/**
	 * Calling setDate here works because the base constructor has already run into() and bound
	 * tv_more and tv_error.
	 */
	public MoreHolder(boolean hasMore){
		if(hasMore){
			setDate(STATE_MORE_MORE);
		}else{
			setDate(STATE_MORE_NONE);
		}
	}

	@Override
	public View into() {
		View view = UIUtils.inflate(R.layout.list_item_more);
		tv_more = (LinearLayout) view.findViewById(R.id.list_item_more);
		tv_error = (TextView) view.findViewById(R.id.list_item_tverror);
		tv_error.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until SetOnCheckListener is called, the tap does nothing and the error text
				// stays shown.
				if(checklistener != null){
					tv_more.setVisibility(View.VISIBLE);
					tv_error.setVisibility(View.GONE);
					checklistener.check(true);
				}
			}
		});
		return view;
	}

	@Override
	public void refreshDate(Integer date) {
		
		// date is unboxed, so a null value throws NullPointerException, and a value other than the
		// three constants leaves visibility unchanged.
		switch (date) {
		case STATE_MORE_MORE:
			tv_more.setVisibility(View.VISIBLE);
			tv_error.setVisibility(View.GONE);
			break;

		case STATE_MORE_NONE:
			tv_more.setVisibility(View.GONE);
			tv_error.setVisibility(View.GONE);
			break;
			
		case STATE_MORE_ERROR:
			tv_more.setVisibility(View.GONE);
			tv_error.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	
	public void SetOnCheckListener(CheckListener checklistener){
		this.checklistener = checklistener;
	}
	
	public interface CheckListener{
		public void check(Boolean isCheck);
	}

}

/*
 * Builds and fills one list row from an OnefragmentBean. into inflates the row layout once and
 * caches its views in fields, and refreshDate copies the bean's values into those views each time
 * the row is bound. into must run before refreshDate, since refreshDate writes to the cached views
 * and to the image loader set up there.
 */
package com.bririzo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bean.OnefragmentBean;
import com.lidroid.xutils.BitmapUtils;
import com.veldevan.zxs.main.R;
import com.ui.BaseImageView;
import com.util.BitmapHelper;
import com.util.StringUtils;
import com.util.UIUtils;

public class OneHolder extends BaseHolder<OnefragmentBean> {
	private TextView title;
	private TextView qiyming;
	private TextView budget;
	private TextView startriqi;
	private TextView endriqi;
	private TextView rob;
	private BaseImageView qiyelogo;
	private BitmapUtils mBitmapUtils;

	@Override
	public View into() {
		View view = LayoutInflater.from(UIUtils.getcontext()).inflate(
				R.layout.onefragment_item, null);
		qiyelogo = (BaseImageView) view.findViewById(R.id.qiyelogo);
		title = (TextView) view.findViewById(R.id.title);
		qiyming = (TextView) view.findViewById(R.id.qiyming);
		budget = (TextView) view.findViewById(R.id.budget);
		rob = (TextView) view.findViewById(R.id.onefragment_rob);
		startriqi = (TextView) view.findViewById(R.id.startriqi);
		endriqi = (TextView) view.findViewById(R.id.endriqi);
		UIUtils.icon(rob, "abc");
		mBitmapUtils = new BitmapUtils(UIUtils.getcontext());
		// The loader actually used for the logo is the one BitmapHelper returns, which replaces
		// the instance created on the line above.
		mBitmapUtils = BitmapHelper.getBitmapUtils();
		return view;
	}

	@Override
	public void refreshDate(OnefragmentBean data) {
		// 标题
		title.setText(data.title);
		String qiyiming = data.qiyming;
		// 企业名称
		if (!StringUtils.isEmpty(qiyiming)) {
			qiyming.setText(qiyiming);
			qiyming.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so an empty company name takes no space in the row.
			qiyming.setVisibility(View.GONE);
		}

		// 预算
		if (!StringUtils.isEmpty(data.budget)) {
			budget.setText(data.budget);
		}
		// 开始日期
		if (!StringUtils.isEmpty(data.startriqi)) {
			startriqi.setText(data.startriqi);
		}
		// 结束日期
		if (!StringUtils.isEmpty(data.endriqi)) {
			endriqi.setText(data.endriqi);
		}

		// 是否接单
		if (!data.isRob()) {
			rob.setVisibility(View.VISIBLE);
		} else {
			rob.setVisibility(View.INVISIBLE);
		}
		
		//企业logo用BitmapUtils填充
		if (!StringUtils.isEmpty(data.qiyelogo)) {
			// Loads the logo from the bean's string through BitmapUtils; with an empty string no
			// load starts and the image view keeps its current content.
			mBitmapUtils.display(qiyelogo, data.qiyelogo);
		}

	}
}

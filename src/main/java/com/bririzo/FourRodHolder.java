/*
 * Holds one list row backed by OnefragmentBean, with a title, company, input time and company
 * logo. refreshDate blanks every view first and then fills only the non-empty fields, so a reused
 * row never keeps stale values. The logo is loaded through the BitmapUtils from BitmapHelper.
 */
package com.bririzo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.OnefragmentBean;
import com.lidroid.xutils.BitmapUtils;
import com.veldevan.zxs.main.R;
import com.util.BitmapHelper;
import com.util.StringUtils;
import com.util.UIUtils;

/**
 * 四个界面
 * 抢单列表展示的holder
 */
public class FourRodHolder extends BaseHolder<OnefragmentBean>{

	private ImageView qiyelogo;
	private TextView title;
	private TextView name;
	private TextView time;
	private BitmapUtils mBitmapUtils;

	@Override
	public View into() {
		// Inflating with a null parent means the layout params of the XML root are not applied
		// until the list attaches the view.
		View view = LayoutInflater.from(UIUtils.getcontext()).inflate(R.layout.four_rob_list_item, null);
		qiyelogo = (ImageView) view.findViewById(R.id.rob_imageview);
		title = (TextView) view.findViewById(R.id.rob_title);
		name = (TextView) view.findViewById(R.id.rob_name);
		time = (TextView) view.findViewById(R.id.rob_time);
		mBitmapUtils = new BitmapUtils(UIUtils.getcontext());
		mBitmapUtils = BitmapHelper.getBitmapUtils();//初始化
		return view;
	}

	@Override
	public void refreshDate(OnefragmentBean data) {
		// 复用的行先清掉上一项的内容, 空字段就显示为空
		title.setText("");
		name.setText("");
		time.setText("");
		// Without this, a row reused for an item with no logo would keep showing the previous
		// item's image, because display() is skipped below.
		qiyelogo.setImageDrawable(null);
		if(!StringUtils.isEmpty(data.title)){
			title.setText(data.title);
		}
		if(!StringUtils.isEmpty(data.company)){
			name.setText(data.company);
		}
		if(!StringUtils.isEmpty(data.inputtime)){
			time.setText(data.inputtime);
		}
		if(!StringUtils.isEmpty(data.qiyelogo)){
			mBitmapUtils.display(qiyelogo, data.qiyelogo);
		}
	}

}

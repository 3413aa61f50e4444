/*
 * Shows one saved ArticleBean as a row. The thumbnail is loaded through the xUtils BitmapUtils
 * from BitmapHelper, and the title, converted input time and description are set when they are
 * non-empty.
 */
package com.bririzo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.ArticleBean;
import com.lidroid.xutils.BitmapUtils;
import com.veldevan.zxs.main.R;
import com.util.BitmapHelper;
import com.util.StringUtils;
import com.util.UIUtils;
import com.util.timeStamp;

/**
 * 四个界面
 * 收藏的文章展示的holder创建类
 */
public class FourArticleHolder extends BaseHolder<ArticleBean>{
	
	private ImageView imageview;
	private TextView title;
	private TextView time;
	private TextView desc;
	private BitmapUtils mBitmapUtils;

	@Override
	public View into() {
		View view = UIUtils.inflate(R.layout.fourarticle_item);
		
		imageview = (ImageView) view.findViewById(R.id.fourcoolect_image);
		title = (TextView) view.findViewById(R.id.fourcoolect_title);
		time = (TextView) view.findViewById(R.id.fourcoolect_time);
		desc = (TextView) view.findViewById(R.id.fourcoolect_desc);
		
	    mBitmapUtils = new BitmapUtils(UIUtils.getcontext());
	    mBitmapUtils = BitmapHelper.getBitmapUtils();//初始化
		return view;
	}

	@Override
	public void refreshDate(ArticleBean data) {
		// The thumbnail URL goes to display() without the emptiness check the text fields get.
		mBitmapUtils.display(imageview, data.thumb);
		String titlestr = data.title;
		if(!StringUtils.isEmpty(titlestr)){
			title.setText(titlestr);
		}
		String timestr = data.inputtime;
		if(!StringUtils.isEmpty(timestr)){
			// inputtime is turned into display text by timeStamp2Date rather than shown raw, and
			// only when it is non-empty.
			String stamp = timeStamp.timeStamp2Date(timestr, null);
			time.setText(stamp);
		}
		if(!StringUtils.isEmpty(data.description)){
			desc.setText(data.description);
		}
	}

}

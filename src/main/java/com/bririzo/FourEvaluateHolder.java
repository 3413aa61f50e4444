/*
 * Renders one evaluation row from a FourTaskBean. The views are bound by xUtils @ViewInject when
 * into() calls ViewUtils.inject. refreshDate then fills the company name, order title and confirm
 * time. flag picks whether the consultant's or the company's avatar, review text and rating are
 * shown.
 */
package com.bririzo;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bean.FourTaskBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

/**
 * 四个界面
 * 评价类的holder创建类
 */
public class FourEvaluateHolder extends BaseHolder<FourTaskBean>{

	
	@ViewInject(R.id.valuate_image)
	private ImageView valuate_image;
	@ViewInject(R.id.valuate_qyname)
	private TextView valuate_qyname;
	
	@ViewInject(R.id.valuate_time)
	private TextView valuate_time;
	@ViewInject(R.id.valuate_star)
	private RatingBar valuate_star;
	@ViewInject(R.id.valuate_content)
	private TextView valuate_content;
	@ViewInject(R.id.valuate_title)
	private TextView valuate_title;

	
	private SharedPreferences spf;
	
	private boolean flag;

	/**
	 * flag and spf are assigned only after the base constructor has already run into(), so into()
	 * cannot read them and only refreshDate sees their values.
	 */
	public FourEvaluateHolder(boolean flag, SharedPreferences spf) {
		this.flag = flag;
		this.spf = spf;
	}

	@Override
	public View into() {
		View view = UIUtils.inflate(R.layout.fourevaluate_item);
		// Every annotated field stays null until this injection, so it must happen before the
		// first setDate.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void refreshDate(FourTaskBean data) {
		if(!StringUtils.isEmpty(data.qiyehead)){
			UIUtils.setImageviewBitmap(valuate_image,data.qiyehead);
		}
		if(!StringUtils.isEmpty(data.qiyekehu)){
			valuate_qyname.setText(data.qiyekehu);
		}
		if(!StringUtils.isEmpty(data.qiyetitle)){
			valuate_title.setText("订单内容:  " + data.qiyetitle);
		}
		if(!StringUtils.isEmpty(data.confirm_time)){
			valuate_time.setText(data.confirm_time);
		}
		//根据来自哪个界面显示不同的头像
		if(flag){
			if(!StringUtils.isEmpty(data.zixunshihead)){
				UIUtils.setImageviewBitmap(valuate_image,data.zixunshihead);
			}
			if(!StringUtils.isEmpty(data.zxspingjianeirong)){
				valuate_content.setText(data.zxspingjianeirong);
			}
			if(!StringUtils.isEmpty(data.zhixunshipinjia+"")){
				valuate_star.setRating(data.zhixunshipinjia);
			}
		}else{
			//头像用企业头像
			UIUtils.setImageviewBitmap(valuate_image,data.qiyehead);
			if(!StringUtils.isEmpty(data.qiyepingjianeirong)){
				valuate_content.setText(data.qiyepingjianeirong);
			}
			if(!StringUtils.isEmpty(data.qiyepinjia+"")){
				valuate_star.setRating(data.qiyepinjia);
			}
		}
	}

}

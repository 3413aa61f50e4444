/*
 * Fills a fourarticle_item row from a FourCollectbean: the title and time are set without checks,
 * and a tap on the row's RelativeLayout shows the current title as a toast.
 */
package com.bririzo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.FourCollectbean;
import com.veldevan.zxs.main.R;
import com.util.UIUtils;

/**
 * 
 * 收藏的文章展示的holder创建类
 * 
 */
public class FourCollectHolder extends BaseHolder<FourCollectbean>{
	
	private ImageView fourcoolect_image;
	private TextView fourcoolect_title;
	private TextView fourcoolect_time;
	private RelativeLayout fourcoolect_Relative;
	
	@Override
	public View into() {
		View view = UIUtils.inflate(R.layout.fourarticle_item);
		
		fourcoolect_image = (ImageView) view.findViewById(R.id.fourcoolect_image);
		fourcoolect_title = (TextView) view.findViewById(R.id.fourcoolect_title);
		fourcoolect_time = (TextView) view.findViewById(R.id.fourcoolect_time);
		// fourcoolect_Relative must exist in fourarticle_item, or refreshDate fails on a null view
		// when it sets the listener.
		fourcoolect_Relative = (RelativeLayout)view.findViewById(R.id.fourcoolect_Relative);
		return view;
	}

	@Override
	public void refreshDate(FourCollectbean data) {
		
		fourcoolect_title.setText(data.getTitle());
		fourcoolect_time.setText(data.getTime());
		
		// Each refresh replaces the listener, and the listener reads the TextView at click time,
		// so a reused row toasts the title it currently shows.
		fourcoolect_Relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UIUtils.Toast(fourcoolect_title.getText().toString());
			}
			
		});
	}

}

/*
 * Hosts a ViewPager that fills this FrameLayout. setImageResources installs an adapter that builds
 * one centre-cropped ImageView per URL on demand, loads it through the shared BitmapUtils and
 * reports taps with the page index. A page listener keeps titleView on the title at the same
 * index, so titles needs at least as many entries as urls.
 */
package com.ui;

import java.util.ArrayList;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.BitmapHelper;

// The app's banner carousel.
public class ImageCycleView extends FrameLayout {
	private ViewPager pager;

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageResources(final ArrayList<String> urls, final ArrayList<String> titles, Object p3,
			final ImageCycleViewListener l, int p5, final TextView titleView, Object p7) {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Page count follows urls, and titles is read at the same positions.
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object o) {
				// Each page's key object is its ImageView, so identity comparison suffices.
				return v == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapHelper.getBitmapUtils().display(iv, urls.get(position));
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is captured per page, so a tap on the first URL's page reports
						// 0.
						l.onImageClick(position, v);
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object o) {
				// Pages leaving the ViewPager's kept range are removed here and rebuilt by
				// instantiateItem when shown again.
				container.removeView((View) o);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				titleView.setText(titles.get(i));
			}
		});
		// onPageSelected does not fire for the initial page, so the first title is set by hand;
		// with no titles the text view is left as it was.
		if (!titles.isEmpty()) {
			titleView.setText(titles.get(0));
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}

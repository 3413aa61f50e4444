// Stand-in for xUtils 2 (com.lidroid.xutils): loads images by URL into views, with a memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	/**
	 * Unlike xUtils, which keeps a size-limited LRU memory cache plus a disk cache, this map keeps
	 * every loaded bitmap and writes nothing to disk.
	 */
	private static final Map<String, Bitmap> CACHE = new HashMap<String, Bitmap>();
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(final T container, final String uri) {
		if (uri == null || uri.length() == 0) {
			return;
		}
		WANTED.put(container, uri);
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			show(container, cached);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					byte[] data = HttpUtils.readAll(HttpUtils.connect(HttpMethod.GET, uri, null).getInputStream());
					final Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bm != null) {
						main.post(new Runnable() {
							@Override
							public void run() {
								CACHE.put(uri, bm);
								if (uri.equals(WANTED.get(container))) {
									show(container, bm);
								}
							}
						});
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}

	@SuppressWarnings("deprecation")
	private void show(View container, Bitmap bm) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bm);
		} else {
			container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bm));
		}
	}
}

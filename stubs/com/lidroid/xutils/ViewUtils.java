// Stand-in for xUtils 2 (com.lidroid.xutils): injects @ViewInject fields and @OnClick handlers.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View root) {
		for (Field f : handler.getClass().getDeclaredFields()) {
			ViewInject vi = f.getAnnotation(ViewInject.class);
			View v = vi == null ? null : root.findViewById(vi.value());
			if (v != null) {
				f.setAccessible(true);
				try {
					f.set(handler, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		for (final Method m : handler.getClass().getDeclaredMethods()) {
			OnClick oc = m.getAnnotation(OnClick.class);
			if (oc == null) {
				continue;
			}
			m.setAccessible(true);
			for (int id : oc.value()) {
				View v = root.findViewById(id);
				if (v != null) {
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								m.invoke(handler, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}

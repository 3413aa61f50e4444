/*
 * Static helpers sharing one global Context and one main-thread Handler, both set by setContext,
 * which must run before anything that touches them: toasts, icons, resources, the network check or
 * the cache files. runOnUIThread carries UI work from background threads, and Toast goes through
 * it. Requests come in two styles: httpUtils posts a JSON body through xUtils' HttpUtils with a
 * callback, while downPic uses the blocking HttpHelper on its own thread and stores the image in
 * the cache directory, where getCache reads it. Typefaces are kept per font name in fonts.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.http.HttpHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.login.LoginRegisterActivity;
import com.ui.MyRefreshListView;
import com.veldevan.zxs.main.R;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * UI 工具类: 全局 Context、主线程执行、提示、字体图标、网络请求等
 */
public final class UIUtils {

	private static Context context;
	private static Handler handler;
	/**
	 * Keyed by font name, so each .ttf asset is created once and then reused.
	 */
	private static Map<String, Typeface> fonts = new HashMap<String, Typeface>();

	/**
	 * 保存全局 Context, 创建主线程 Handler
	 */
	public static void setContext(Context c) {
		context = c;
		// Bound to the main looper whatever thread calls this, so its posts always run on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 获取全局 Context
	 */
	public static Context getcontext() {
		return context;
	}

	/**
	 * 在主线程执行, 已在主线程则直接执行
	 */
	public static void runOnUIThread(Runnable r) {
		// On the main thread r finishes before this returns; from any other thread it is only
		// queued.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	/**
	 * 提示连接服务器失败
	 */
	public static void Toast() {
		Toast("连接服务器失败,请稍后在试");
	}

	/**
	 * 在主线程弹出短提示
	 */
	public static void Toast(final String msg) {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 设置字体图标, 使用 iconfont
	 */
	public static void icon(TextView tv) {
		icon(tv, "iconfont");
	}

	/**
	 * 设置字体图标, 字体为 assets 下的 name.ttf
	 */
	public static void icon(TextView tv, String name) {
		Typeface tf = fonts.get(name);
		if (tf == null) {
			// icon(tv) loads assets/iconfont.ttf on the first call and reuses it after that.
			tf = Typeface.createFromAsset(context.getAssets(), name + ".ttf");
			fonts.put(name, tf);
		}
		tv.setTypeface(tf);
	}

	/**
	 * 系统沉浸式, 4.4 以上透明状态栏
	 */
	public static void initSystemBar(Activity a) {
		// KITKAT is API 19; older versions keep their normal status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network info is null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	/**
	 * 根据资源 id 获取 Drawable
	 */
	public static Drawable getDrawable(int id) {
		return context.getResources().getDrawable(id);
	}

	/**
	 * 加载布局
	 */
	public static View inflate(int id) {
		// Inflated with no parent, so the root's layout_ attributes from XML are not applied.
		return View.inflate(context, id, null);
	}

	/**
	 * 把键值对组成 JSON, 值为 null 的不放入
	 */
	public static JSONObject json(String[][] pairs) {
		JSONObject json = new JSONObject();
		try {
			for (String[] p : pairs) {
				// On Android, put with a null value removes the key, which is how null values are
				// left out: {{"uid","7"},{"city",null}} becomes {"uid":"7"}.
				json.put(p[0], p[1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 把键值对组成 JSON, POST 到 url, 结果回调 cb
	 */
	public static void httpUtils(String[][] pairs, String url, RequestCallBack<String> cb) {
		RequestParams params = new RequestParams();
		// The whole JSON goes out as one UTF-8 body marked application/json, not as form fields.
		params.setBodyEntity(new StringEntity(json(pairs).toString(), "UTF-8"));
		params.setContentType("application/json");
		// A new HttpUtils per call; the outcome arrives through cb.
		new HttpUtils().send(HttpMethod.POST, url, params, cb);
	}

	/**
	 * 下拉刷新时重新请求 url
	 */
	public static void listviewOnRefreshListener(final MyRefreshListView lv, final String[][] pairs,
			final String url, final RequestCallBack<String> cb) {
		lv.setonRefreshListener(new MyRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The header resets as soon as httpUtils returns, independent of when cb receives
				// the response.
				httpUtils(pairs, url, cb);
				lv.onRefreshComplete();
			}
		});
	}

	/**
	 * 下拉刷新时用 fresh 替换 containerId 里的 fragment
	 */
	public static void Refresh(final FragmentActivity host, final MyRefreshListView lv, final Fragment fresh,
			final int containerId) {
		lv.setonRefreshListener(new MyRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// commit is asynchronous, so the swap happens on a later pass of the main loop;
				// the same fresh instance is used on every pull.
				host.getSupportFragmentManager().beginTransaction().replace(containerId, fresh).commit();
				lv.onRefreshComplete();
			}
		});
	}

	/**
	 * 加载网络图片到 ImageView
	 */
	public static void setImageviewBitmap(ImageView iv, String url) {
		BitmapHelper.getBitmapUtils().display(iv, url);
	}

	/**
	 * 校验手机号, 不对则提示
	 */
	public static boolean isMobileNO(String phone) {
		// Accepts exactly 11 digits starting with 1; a 12-digit string or one starting with 2
		// fails, and null fails before any matching.
		if (phone != null && phone.matches("1\\d{10}")) {
			return true;
		}
		Toast("请输入正确的手机号");
		return false;
	}

	/**
	 * 校验密码不少于6位, 不对则提示
	 */
	public static boolean passsworidlength(String pw) {
		// Counts raw characters without trimming, so six spaces pass.
		if (pw != null && pw.length() >= 6) {
			return true;
		}
		Toast("密码不能少于6位");
		return false;
	}

	/**
	 * 读取缓存目录中的图片, 没有返回 null
	 */
	public static Bitmap getCache(String name) {
		File f = new File(context.getCacheDir(), name);
		// Null when the file is absent; decodeFile also gives null for a file it cannot decode.
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	/**
	 * 把输入流保存到缓存目录的 name 文件
	 */
	public static void setCache(InputStream in, String name) {
		try {
			// Replaces any existing file of that name; the input stream is closed here too.
			FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), name));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 子线程下载图片存入缓存, 完成后通知 handler; url 为空返回 false
	 */
	public static boolean downPic(final Handler h, final String url, final String name) {
		// isEmpty also treats whitespace and the text "null" as empty, so such a URL starts no
		// thread.
		if (StringUtils.isEmpty(url)) {
			return false;
		}
		new Thread() {
			public void run() {
				HttpHelper.HttpResult result = HttpHelper.download(url);
				// true means only that a download started; if it fails, h gets no message.
				if (result != null) {
					setCache(result.getInputStream(), name);
					result.close();
					Message msg = h.obtainMessage();
					// arg1 is 2 when name is "head" and 3 for any other name, letting the handler
					// tell which image arrived.
					msg.arg1 = "head".equals(name) ? 2 : 3;
					h.sendMessage(msg);
				}
			}
		}.start();
		return true;
	}

	/**
	 * 弹出列表选择窗口, 选中项写入 target
	 */
	public static void MyPopWindow(final String[] items, final TextView target, final Activity a) {
		// A null array shows nothing.
		if (items == null) {
			return;
		}
		View view = View.inflate(a, R.layout.popwindowyear, null);
		ListView listview = (ListView) view.findViewById(R.id.yearlistview);
		listview.setAdapter(new ArrayAdapter<String>(a, R.layout.popwindowyear_item, items));
		// As wide as its content and 500 px tall; being focusable with a background drawable lets
		// an outside touch or back dismiss it.
		final PopupWindow pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, 500);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		final WindowManager.LayoutParams params = a.getWindow().getAttributes();
		// Dims the activity window to half opacity while the popup shows; the dismiss listener
		// restores alpha 1 through the same params object, so every way of dismissing undoes it.
		params.alpha = 0.5f;
		a.getWindow().setAttributes(params);
		pop.showAtLocation(a.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				target.setText(items[position]);
				pop.dismiss();
			}
		});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				a.getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeKeyboard(Activity a) {
		// With no focused view there is no window token, so nothing happens.
		View v = a.getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 跳转登录页
	 */
	public static void login(Context c) {
		Intent in = new Intent(c, LoginRegisterActivity.class);
		in.putExtra("flag", "flag");
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
		// startActivity throws.
		if (!(c instanceof Activity)) {
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(in);
	}
}

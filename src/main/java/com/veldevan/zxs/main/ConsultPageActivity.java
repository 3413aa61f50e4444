/*
 * Hosts a four-tab screen where tapping a tab container recolors that tab's icon and label red and
 * the others black, then swaps a newly built fragment into the consult_relative area. The starting
 * tab comes from the "index" extra (default 1). The "typeInvite" extra is passed only to the
 * second tab's fragment. onCreate also starts a version check, and its JSON reply may open an
 * update dialog. Accepting the update downloads an APK with a progress bar, and the APK is opened
 * for install only when its package name and signatures match the running app.
 */
package com.veldevan.zxs.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quarevex.FourFragment;
import com.quarevex.Onefragment;
import com.quarevex.ThreeFragment;
import com.quarevex.TwoFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ui.MyDialog;
import com.util.StringUtils;
import com.util.UIUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultPageActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Support fragment manager, set in onCreate before the first showFragment call; every tab
	 * switch begins a new transaction from it.
	 */
	private FragmentManager fm;
	/**
	 * Holds the transaction of the latest switch; each case in showFragment reassigns it before
	 * the shared commit.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * Each fragment field points at the instance last created for its tab; tapping the same tab
	 * again builds a new instance rather than reusing this one.
	 */
	private Onefragment fragment1;
	private TwoFragment fragment2;
	private ThreeFragment fragment3;
	private FourFragment fragment4;
	/**
	 * Time in milliseconds of the last back press that showed the exit prompt; it is 0 until then,
	 * so the first press always prompts.
	 */
	private long preTime;
	/**
	 * Each tab has an icon view (tv_one, etc.) and a label view (the suffixed one), and the two
	 * are always recolored together.
	 */
	private TextView tv_one, tv_one_1, tv_two, tv_two_2, tv_three, tv_three_3,
			tv_four, tv_four_4;
	/**
	 * ARGB color of the selected tab, opaque with RGB ff6347; unselected views use black.
	 */
	private int red = 0xffff6347;
	private int black = Color.BLACK;
	/**
	 * Invite type from the launching intent, default 1, handed to TwoFragment whenever tab 2 is
	 * built.
	 */
	private int typeInvite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultpage_activity);
		UIUtils.initSystemBar(this);
		tv_one = (TextView) findViewById(R.id.consult_one);
		tv_one_1 = (TextView) findViewById(R.id.consult_one_1);
		tv_two = (TextView) findViewById(R.id.consult_two);
		tv_two_2 = (TextView) findViewById(R.id.consult_two_2);
		tv_three = (TextView) findViewById(R.id.consult_three);
		tv_three_3 = (TextView) findViewById(R.id.consult_three_3);
		tv_four = (TextView) findViewById(R.id.consult_four);
		tv_four_4 = (TextView) findViewById(R.id.consult_four_4);

		String loaction = getIntent().getStringExtra("loaction");

		// 设置字体iconfont
		UIUtils.icon(tv_one, "showdown");
		UIUtils.icon(tv_two, "showdown");
		UIUtils.icon(tv_three, "showdown");
		UIUtils.icon(tv_four, "ConsultPageIcon");

		// 检测版本更新
		update();

		findViewById(R.id.one).setOnClickListener(this);
		findViewById(R.id.two).setOnClickListener(this);
		findViewById(R.id.three).setOnClickListener(this);
		findViewById(R.id.four).setOnClickListener(this);

		fm = getSupportFragmentManager();
		// Index is expected to be 1 to 4, since setcolor reads a four-element array at index - 1
		// and showFragment only has cases 1 to 4.
		int index = getIntent().getIntExtra("index", 1);
		typeInvite = getIntent().getIntExtra("typeInvite", 1);
		showFragment(index);
		setcolor(index);
	}

	/**
	 * Replaces whatever sits in consult_relative with a new fragment for the tab, so only one tab
	 * fragment is attached at a time. Each case begins its own transaction, and the commit after
	 * the switch applies it.
	 */
	private void showFragment(int index) {
		switch (index) {
		case 1:
			fragmentTransaction = fm.beginTransaction();
			fragment1 = new Onefragment();
			fragmentTransaction.replace(R.id.consult_relative, fragment1);
			break;
		case 2:
			fragmentTransaction = fm.beginTransaction();
			fragment2 = new TwoFragment(this, typeInvite);
			fragmentTransaction.replace(R.id.consult_relative, fragment2);
			break;
		case 3:
			fragmentTransaction = fm.beginTransaction();
			fragment3 = new ThreeFragment(this);
			fragmentTransaction.replace(R.id.consult_relative, fragment3);
			break;
		case 4:
			fragmentTransaction = fm.beginTransaction();
			fragment4 = new FourFragment();
			fragmentTransaction.replace(R.id.consult_relative, fragment4);
			break;
		}
		fragmentTransaction.commit();
	}

	private void hideFragments(FragmentTransaction ft) {
		if (fragment1 != null) {
			ft.hide(fragment1);
		}
		if (fragment2 != null) {
			ft.hide(fragment2);
		}
		if (fragment3 != null) {
			ft.hide(fragment3);
		}
		if (fragment4 != null) {
			ft.hide(fragment4);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked container id; each branch paints its own pair red and the
		// other six views black before swapping fragments.
		switch (v.getId()) {
		case R.id.one:
			tv_one.setTextColor(red);
			tv_one_1.setTextColor(red);
			tv_two.setTextColor(black);
			tv_two_2.setTextColor(black);
			tv_three.setTextColor(black);
			tv_three_3.setTextColor(black);
			tv_four.setTextColor(black);
			tv_four_4.setTextColor(black);
			showFragment(1);
			break;
		case R.id.two:
			tv_one.setTextColor(black);
			tv_one_1.setTextColor(black);
			tv_two.setTextColor(red);
			tv_two_2.setTextColor(red);
			tv_three.setTextColor(black);
			tv_three_3.setTextColor(black);
			tv_four.setTextColor(black);
			tv_four_4.setTextColor(black);
			showFragment(2);
			break;
		case R.id.three:
			tv_one.setTextColor(black);
			tv_one_1.setTextColor(black);
			tv_two.setTextColor(black);
			tv_two_2.setTextColor(black);
			tv_three.setTextColor(red);
			tv_three_3.setTextColor(red);
			tv_four.setTextColor(black);
			tv_four_4.setTextColor(black);
			showFragment(3);
			break;
		case R.id.four:
			tv_one.setTextColor(black);
			tv_one_1.setTextColor(black);
			tv_two.setTextColor(black);
			tv_two_2.setTextColor(black);
			tv_three.setTextColor(black);
			tv_three_3.setTextColor(black);
			tv_four.setTextColor(red);
			tv_four_4.setTextColor(red);
			showFragment(4);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press more than 2000 ms after the last prompt shows a toast and is consumed,
		// while a press within 2000 ms reaches the default back handling. For example, presses at
		// 10,000 and 11,500 ms pass through, but presses at 10,000 and 12,500 ms only prompt
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long nowTime = new Date().getTime();
			if ((nowTime - preTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序.", Toast.LENGTH_SHORT).show();
				preTime = nowTime;
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Marks the starting tab red by mapping index 1 to 4 onto positions 0 to 3 of two parallel
	 * arrays; for example, index 3 colors tv_three and tv_three_3.
	 */
	private void setcolor(int index) {
		TextView tv_[] = { tv_one_1, tv_two_2, tv_three_3, tv_four_4 };
		TextView tv[] = { tv_one, tv_two, tv_three, tv_four };
		tv_[index - 1].setTextColor(red);
		tv[index - 1].setTextColor(red);
	}

	// 检测版本更新
	private void update() {

		// Posts type=1 to the version endpoint; a failed request is ignored, so no update prompt
		// appears.
		UIUtils.httpUtils(new String[][] { { "type", "1" } },
				"http://app.example/index.php/api/member/getversion.html",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						ParseJson(result);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	// 获取当前版本号
	private String getVersion() {
		// Returns the installed versionName, or null if the package lookup fails.
		PackageManager manger = getPackageManager();
		String versionName = null;
		try {
			PackageInfo info = manger.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;

	}

	private void ParseJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Only code "88" leads on; any other code, invalid JSON or a missing key shows
			// nothing, because the JSONException is caught below.
			String code = json.getString("code");
			if (code.equals("88")) {
				// With org.json, getString on a nested object returns its JSON text, so this
				// second parse works whether data arrives as an object or as an encoded string.
				JSONObject jsonData = new JSONObject(json.getString("data"));
				String url = jsonData.getString("url");
				String version = jsonData.getString("version");
				String version0 = getVersion();
				if (!StringUtils.isEmpty(version)) {
					// Any difference counts, not only a higher number: with "1.3" installed and
					// "1.2" on the server, the dialog still appears, and a null installed version
					// differs from every non-empty server value.
					if (!version.equals(version0)) {
						showdialog(url, version);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the update prompt from the versionupdate layout inside MyDialog with the application
	 * context. Its window is given the system alert type, so it does not depend on an activity
	 * window, and it ignores touches outside it.
	 */
	private void showdialog(final String url, String version) {
		View view = UIUtils.inflate(R.layout.versionupdate);
		final MyDialog ab = new MyDialog(UIUtils.getcontext(), 250, 0, view,
				R.style.dialog);
		TextView tv_version = (TextView) view.findViewById(R.id.version);
		if (version != null) {
			tv_version.setText(version);
		}
		Button version_cencle = (Button) view.findViewById(R.id.version_cencle);
		Button version_ok = (Button) view.findViewById(R.id.version_ok);
		ab.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		ab.setCanceledOnTouchOutside(false);
		ab.show();
		version_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The download starts before the dialog is cancelled; url is final so this
				// listener can capture it.
				download(url);
				ab.cancel();
			}
		});
		version_cencle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ab.cancel();
			}
		});
	}

	private void download(String url) {
		// Non-cancelable horizontal progress dialog, shown when the transfer starts and dismissed
		// on success or failure.
		final ProgressDialog dialog = new ProgressDialog(this); // 加载进度条
		dialog.setCancelable(false); // 不可退出
		dialog.setTitle("下载中"); // 设置标题
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置样式

		// Fixed file name under the directory chosen by getSDPath.
		String target = getSDPath() + "/LongZhongDui.apk"; // 下载的apk会暂时放在这里，点成功的回调才取出来安装
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(url, target, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Max and progress are reset on every callback, so the bar follows the total and
				// current byte counts as they arrive.
				dialog.setMax((int) total);
				dialog.setProgress((int) current);
			}

			@Override
			public void onSuccess(ResponseInfo<File> arg0) { // 安装apk
				String path = arg0.result.getPath();
				dialog.dismiss(); // 消除提示框
				// The progress dialog is dismissed before the check; a rejected APK is deleted
				// silently and no installer is opened.
				if (!hasSameSignature(path)) {
					new File(path).delete();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The installer is launched through a file Uri with the APK MIME type.
				intent.setDataAndType(Uri.fromFile(new File(path)),
						"application/vnd.android.package-archive");
				startActivity(intent);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss(); // 消除提示框
			}
		});

	}

	// 检查安装包与当前应用的包名和签名是否一致
	private boolean hasSameSignature(String apkPath) {
		// Reads the archive's package info with signatures and rejects it when the file cannot be
		// parsed, carries no signatures, or names another package. Otherwise it compares the
		// archive's and the installed app's signature arrays element by element in order, so a
		// different count or order also fails.
		PackageManager manager = getPackageManager();
		try {
			PackageInfo archive = manager.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			Signature[] current = manager.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			return Arrays.equals(archive.signatures, current);
		} catch (PackageManager.NameNotFoundException e) {
			// If the running package itself cannot be looked up, the archive is rejected.
			e.printStackTrace();
			return false;
		}
	}

	// 得到sd根目录路径, 没有sd卡时用应用的文件目录
	public String getSDPath() {
		// Starts from the internal files directory and switches to the external storage root only
		// when its state is exactly MEDIA_MOUNTED, so read-only media keeps the internal
		// directory.
		File sdDir = getFilesDir();
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir.toString();
	}
}

/*
 * Lets the user write an article with a title, a description, details and a cropped picture, then
 * posts it to the server. Tapping the picture opens a bottom popup that offers the camera, the
 * gallery or cancel. Either source goes through the system crop screen. The cropped bitmap is
 * uploaded on a worker thread, and the returned path is stored in xueweiURL. Submitting needs all
 * four values, so a picture upload must succeed before an article can be sent. The window is
 * dimmed while the popup is open, and every way of closing it restores full opacity.
 */
package com.pelvelor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrovio.MyBaseActivity;
import com.http.HttpHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeAdd_01Activity extends MyBaseActivity {
	@ViewInject(R.id.three_addtitle)
	private EditText three_addtitle;// 标题
	@ViewInject(R.id.three_addcontent)
	private EditText three_addcontent;// 描述
	@ViewInject(R.id.three_adddesc)
	private EditText three_adddesc;// 详情
	@ViewInject(R.id.three_addPic)
	private ImageView three_addPic;// 缩略图
	/**
	 * Written only by the upload thread in setPicToView, after the reply has been parsed. It is
	 * read on the UI thread by sethttp, so the image check fails until an upload has succeeded.
	 */
	private String xueweiURL;// 图片上传服务器后返回的url地址

	private boolean flag = true;
	private PopupWindow pop;
	/**
	 * Captured in addview and then changed in place. Its alpha is switched between 0.5 and 1 to
	 * dim and restore the activity window, so showpopwinow depends on addview having run first.
	 */
	private WindowManager.LayoutParams params;
	// 创建一个以当前时间为名称的文件
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	/**
	 * These request codes let onActivityResult tell apart the camera result, the gallery result
	 * and the crop result, which each start a different next step.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Upload endpoint for the cropped picture, passed to setPicToView from onActivityResult. The
	 * local variable in uploadingData shadows it with the article endpoint.
	 */
	private String url = "http://api-host.example/index.php/api/member/uploadimgnew.html?id=3";

	@Override
	public View addview() {
		View view = UIUtils.inflate(R.layout.three_add_01);
		// Fills the @ViewInject fields from the inflated layout and binds the @OnClick handler
		// three_addPic. Any use of those fields before this call would find them empty.
		ViewUtils.inject(this, view);
		setLeftTitle("写文章");
		// collect is a title-bar button inherited from the base class, reused here as the submit
		// button.
		collect.setText("提交");
		collect.setVisibility(View.VISIBLE);
		collect.setTextSize(14);
		collect.setOnClickListener(new Mycollect());
		params = getWindow().getAttributes();
		return view;
	}

	@Override
	public View addsecondView() {
		return null;
	}

	private class Mycollect implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			sethttp();
		}
	}

	// 提交文章
	private void sethttp() {
		String title = three_addtitle.getText().toString();// 标题
		String content = three_addcontent.getText().toString();// 描述
		String desc = three_adddesc.getText().toString();// 详情
		String thumb = xueweiURL;// 图片的路径

		// The checks run in the order title, description, details, image. The first empty value
		// shows its own toast and stops the request, so only one message appears per tap.
		if (!StringUtils.isEmpty(title)) {
			if (!StringUtils.isEmpty(content)) {
				if (!StringUtils.isEmpty(desc)) {
					if (!StringUtils.isEmpty(thumb)) {
						// Field names and boxes are crossed: the description box is sent as
						// "description", the details box as "content". catid is fixed at "7", and
						// uid comes from the base class.
						String[][] params = {
								{ "uid", uid },
								{ "title", title },
								{ "description", content },
								{ "content", desc },
								{ "catid", "7" },
								{ "thumb", thumb },
								};
						uploadingData(params);
					}else {
						UIUtils.Toast("图片不能为空");
					}
				}else {
					UIUtils.Toast("内容不能为空");
				}
			}else {
				UIUtils.Toast("描述不能为空");
			}
		}else {
			UIUtils.Toast("标题不能为空");
		}
	}
	//访问网络保存数据
	private void uploadingData(String[][] params) {
		String url = "http://api-host.example/index.php/api/member/addarticle.html";
		UIUtils.httpUtils(params, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("responseInfo", responseInfo.result);
				// The article counts as published only when the reply's "desc" equals "success",
				// which closes the screen. Any other desc text is shown as a toast. A reply that
				// is not JSON, or has no "desc" key, throws JSONException and shows the default
				// toast.
				try {
					JSONObject json=new JSONObject(responseInfo.result);
					String desc=json.getString("desc");
					if (desc.equals("success")) {
						UIUtils.Toast("发布文章成功");
						finish();
					}else {
						UIUtils.Toast(desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIUtils.Toast();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				UIUtils.Toast();
			}
		});
	}
	// 点击添加图片
	@OnClick(R.id.three_addPic)
	private void three_addPic(View v) {
		showpopwinow();
	}

	// 弹出窗口
	public void showpopwinow() {
		// 获取底部pupwindow
		View view = getLayoutInflater().inflate(R.layout.crmerapopwindow, null);
		// Full-width popup sized to its content, shown at the bottom-left of the screen with no
		// offset.
		pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));// 设置透明背景
		pop.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
		pop.setFocusable(true);// 获取焦点
		pop.setTouchable(true);// 可以通过触摸事件控制PopupWindow的隐藏
		pop.setOutsideTouchable(true);// 点击外部可关闭pupwindow
		pop.update();
		// Halves the opacity of the whole activity window while the popup is open. Each button
		// resets it to 1 before dismissing, and the dismiss listener resets it again.
		params.alpha = 0.5f;// 设置背景透明度
		getWindow().setAttributes(params);

		TextView crmrea = (TextView) view.findViewById(R.id.crmera);
		TextView phoneAlbum = (TextView) view.findViewById(R.id.phoneAlbum);
		TextView cracel = (TextView) view.findViewById(R.id.cracel);

		// 打开相机
		crmrea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				params.alpha = 1f;// 设置背景透明度
				getWindow().setAttributes(params);
				// 激活相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full photo into tempFile, whose name was fixed when the
				// activity was created. Every photo taken in one activity instance therefore
				// reuses the same file.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				// 开启一个带有返回值的activity，请求码为PHOTO_REQUEST_TAKEPHOTO
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			}
		});

		// 打开相册
		phoneAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				params.alpha = 1f;// 设置背景透明度
				getWindow().setAttributes(params);
				// ACTION_PICK on the external image collection returns the chosen picture's
				// content URI in data.getData(), which the gallery branch of onActivityResult
				// hands to the crop step.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				// 如果朋友们要限制上传到服务器的图片类型时可以直接写如：image/jpeg
				// 这句话的作用是设置返回的选择图片的数据源
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});
		// 取消退出pupwindow
		cracel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				params.alpha = 1f;// 设置背景透明度
				getWindow().setAttributes(params);
			}
		});

		// 当点击屏幕的时候退出后恢复
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;// 设置背景透明度
				getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * 使用当前系统时间作为上传图片的名称
	 */
	private String getPhotoFileName() {
		// Called from the tempFile field initializer, so the time is when the activity object is
		// built. The quoted IMG is literal, so a name is IMG_, eight date digits, an underscore,
		// six time digits, then .jpg.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 gives the largest JPEG. Closing a ByteArrayOutputStream has no effect, so
		// toByteArray still returns the full bytes.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	// 裁剪图片
	private void startPhotoZoom(Uri uri, int size) {
		// With return-data set, the crop screen returns a 600x360 bitmap in the result extras
		// under "data" instead of writing a file. setPicToView reads it from there.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 5);
		// The crop reads int extras. The ratio 5 : 3 matches the 600x360 output.
		intent.putExtra("aspectY", 3);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	// 调用系统的相机返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is checked only for the camera. A cancelled picker or crop returns no data,
		// which the null checks below skip.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// The camera wrote to tempFile through EXTRA_OUTPUT, so data may be null here. The
			// crop reads the file instead, once a photo was taken.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile), 150);
			break;
		case PHOTO_REQUEST_GALLERY:
			// A cancelled picker returns null data, so nothing is cropped.
			if (data != null) {
				startPhotoZoom(data.getData(), 150);
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null)
				setPicToView(data, url);
			break;
		}
		// The base class still sees every result after the three local codes are handled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传裁剪后的图片到服务器, 上传成功后显示
	 * 
	 * @param picdata
	 * @param url
	 */
	private void setPicToView(Intent picdata, final String url) {
		Bundle bundle = picdata.getExtras();
		// No extras, or no "data" bitmap, ends the method silently with no toast.
		if (bundle != null) {
			final Bitmap photo = bundle.getParcelable("data");
			if (photo == null)
				return;
			// The JPEG bytes are built on the UI thread before the worker starts, so the thread
			// only does network and parsing.
			final byte[] bitmapByte = getBitmapByte(photo);
			// When offline, the toast is shown and no thread is started.
			if (UIUtils.isNetworkConnected()) {
				new Thread() {
					public void run() {
						try {
							HttpHelper.HttpResult httpResult = HttpHelper
									.post(url, bitmapByte);
							String reply = httpResult.getString();
							httpResult.close();
							JSONObject json = new JSONObject(reply);
							// The server returns a path. The host prefix makes it a full URL. The
							// field is set before the thumbnail is shown, and an exception at any
							// earlier step keeps the previous value.
							xueweiURL = "http://api-host.example" + (String) json.get("url");
							// View changes must run on the main thread, so the cropped bitmap is
							// posted back there to become the thumbnail background.
							UIUtils.runOnUIThread(new Runnable() {
								@Override
								public void run() {
									Drawable drawable = new BitmapDrawable(photo);
									three_addPic.setBackgroundDrawable(drawable);
								}
							});
						} catch (Exception e) {
							// 请求失败(结果为空)或回复里没有 url: 不显示图片, 仍为上次上传的
							e.printStackTrace();
							UIUtils.Toast("网络不给力...上传失败.");
						}
					}
				}.start();
			} else {
				UIUtils.Toast("网络不给力...上传失败.");
			}
		}
	}
}

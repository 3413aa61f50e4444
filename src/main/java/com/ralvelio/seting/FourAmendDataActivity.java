/*
 * Profile editing screen where the user replaces a head image and a background image and can open
 * the nickname, password, mailbox and introduction screens. An image is taken from the camera or
 * the gallery, then passed to the system crop activity, then uploaded on a background thread.
 * picflag records which of the two images the crop result is for: true for the head, false for the
 * background. One Handler serves both the startup downloads and the upload: arg1 1 carries the
 * server reply to toast, while 2 and 3 redraw the head or background from the UIUtils cache. Both
 * images are cached under the keys "head" and "backpic", and their URLs are stored under the same
 * keys in the "config" preferences.
 */
package com.ralvelio.seting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.http.HttpHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.ui.BaseImageView;
import com.util.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FourAmendDataActivity extends Activity {

	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_REQUEST_CUT = 3;

	/* 拍照的照片存储位置 */
	File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());

	@ViewInject(R.id.four_amenddata_nameicon)
	private TextView four_amenddata_nameicon;
	@ViewInject(R.id.four_amenddata_righticon)
	private TextView four_amenddata_righticon;
	@ViewInject(R.id.four_amenddata_mailboxicon)
	private TextView four_amenddata_mailboxicon;
	@ViewInject(R.id.four_amenddata_introduceicon)
	private TextView four_amenddata_introduceicon;
	@ViewInject(R.id.four_amenddata_backicon)
	private TextView four_amenddata_backicon;

	@ViewInject(R.id.four_amenddata_upHead)
	private BaseImageView four_amenddata_upHead;
	@ViewInject(R.id.four_amenddata_upImage)
	private ImageView four_amenddata_upImage;

	/**
	 * The source chooser popup, rebuilt on each showpopwinow call.
	 */
	private PopupWindow pop;

	/**
	 * Upload endpoint for the head image; url_2 is used for the background, and onActivityResult
	 * chooses between them by picflag.
	 */
	private String url_1 = "http://app.example/index.php/api/member/uploadimgnew.html?id=1";
	private String url_2 = "http://app.example/index.php/api/member/uploadimgnew.html?id=2";
	/**
	 * Receives the uploaded image's full URL together with uid and type ("1" head, "2"
	 * background).
	 */
	private String uqdateUrl = "http://app.example/index.php/Api/Member/changehead.html";
	public SharedPreferences spf;
	/**
	 * Window attributes of this activity; alpha is set to 0.5 while the popup is open and back to
	 * 1 when it closes.
	 */
	private WindowManager.LayoutParams params;
	/**
	 * true routes the next crop result to the head upload, false to the background upload.
	 */
	private boolean picflag;
	private Handler handler;
	/**
	 * Shared message field, also written from the upload thread.
	 */
	private Message msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_amenddata);
		ViewUtils.inject(this);
		UIUtils.initSystemBar(this);
		spf = getSharedPreferences("config", MODE_PRIVATE);
		UIUtils.icon(four_amenddata_nameicon, "iconfont");
		UIUtils.icon(four_amenddata_righticon, "iconfont");
		UIUtils.icon(four_amenddata_mailboxicon, "iconfont");
		UIUtils.icon(four_amenddata_introduceicon, "iconfont");
		UIUtils.icon(four_amenddata_backicon, "iconfont");
		params = this.getWindow().getAttributes();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 1 carries the changehead reply from the upload thread, and its "desc" field
				// is shown as a toast. A reply that is not JSON, or has no "desc", is only logged.
				if (msg.arg1 == 1&&msg.obj!=null) {
					String result = (String) msg.obj;
					if(result!=null){
					try {
						JSONObject jsObj = new JSONObject(result);
						UIUtils.Toast(jsObj.getString("desc"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}else{
						UIUtils.Toast("服务器连接失败");
					}
				} else if (msg.arg1 == 2 && msg != null) {
					four_amenddata_upHead.setImageBitmap(UIUtils
							.getCache("head"));
				}else if (msg.arg1 == 3 && msg != null) {
					four_amenddata_upImage.setImageBitmap(UIUtils
							.getCache("backpic"));
				}
			}
		};
		// A cached head is shown at once. Otherwise downPic is handed the handler and the URL
		// stored in preferences, which is "" if none was ever saved.
		Bitmap bm = UIUtils.getCache("head");
		if (bm == null) {
			boolean flag= UIUtils.downPic(handler, spf.getString("head", ""), "head");
			if(flag){
				msg = handler.obtainMessage();
				msg.arg1 = 2;
			}
		} else {
			four_amenddata_upHead.setImageBitmap(bm);
		}
		 // Same as for the head image, but for the background under the "backpic" key.
		 Bitmap bitmap = UIUtils.getCache("backpic");
		if (bitmap == null) {
			 boolean flag=UIUtils.downPic(handler, spf.getString("backpic", ""), "backpic");
			 if(flag){
				 msg = handler.obtainMessage();
					msg.arg1 = 3;
			 }
		} else {
			 four_amenddata_upImage.setImageBitmap(bitmap);
		}
	}

	public void backleft(View v) {
		finish();
	}

	@OnClick(R.id.four_amenddata_head)
	private void head(View v) {
		// Marks the crop result as the head image before the source chooser opens.
		picflag = true;
		showpopwinow();
	}

	@OnClick(R.id.four_amenddata_upHead)
	private void upHead(View v) {
		// An existing head image is opened in PictrueActivity with type "1". Without a cached one,
		// the user goes straight to picking a new image.
		Bitmap bm = UIUtils.getCache("head");
		if (bm != null) {
			Intent in = new Intent(this, PictrueActivity.class);
			in.putExtra("type", "1");
			startActivity(in);
		} else {
			picflag = true;
			showpopwinow();
		}
	}

	@OnClick(R.id.four_amenddata_nickname)
	private void nickname(View v) {
		startActivity(new Intent(this, FourNicknameActivity.class));
	}

	@OnClick(R.id.four_amenddata_password)
	private void password(View v) {
		startActivity(new Intent(this, FourAmendPasswordActivity.class));
	}

	@OnClick(R.id.four_amenddata_mailbox)
	private void mailbox(View v) {
		startActivity(new Intent(this, FourMailActivity.class));
	}

	@OnClick(R.id.four_amenddata_addImage)
	private void addImage(View v) {
		// false sends the crop result to the background upload (url_2, type "2").
		picflag = false;
		showpopwinow();
	}

	@OnClick(R.id.four_amenddata_upImage)
	private void upImage(View v) {
		// As upHead, but for the background image, which opens with type "2".
		Bitmap bm = UIUtils.getCache("backpic");
		if (bm != null) {
			Intent in = new Intent(this, PictrueActivity.class);
			in.putExtra("type", "2");
			startActivity(in);
		} else {
			picflag = false;
			showpopwinow();
		}
	}

	@OnClick(R.id.four_amenddata_introduce)
	private void introduce(View v) {
		startActivity(new Intent(this, FourIntroductionActivity.class));
	}

	/**
	 * Shows camera, album and cancel choices at the bottom of the screen and dims this window to
	 * half alpha. Each button, and the dismiss listener for outside taps, sets alpha back to 1.
	 */
	public void showpopwinow() {
		View view = getLayoutInflater().inflate(R.layout.crmerapopwindow, null);
		pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		pop.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		// Focus and touch flags are set after showAtLocation, and update() applies them to the
		// popup that is already showing.
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.update();
		params.alpha = 0.5f;
		this.getWindow().setAttributes(params);
		TextView crmrea = (TextView) view.findViewById(R.id.crmera);
		TextView phoneAlbum = (TextView) view.findViewById(R.id.phoneAlbum);
		TextView cracel = (TextView) view.findViewById(R.id.cracel);
		crmrea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full photo to tempFile instead of returning it in the
				// result. Its name is fixed when the activity is built, so repeat captures
				// overwrite one file.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			}
		});
		phoneAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				FourAmendDataActivity.this.startActivityForResult(intent,
						PHOTO_REQUEST_GALLERY);
			}
		});
		cracel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both sources feed the crop step, and only the crop result (PHOTO_REQUEST_CUT) reaches
		// setPicToView.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// A cancelled camera wrote no photo, and nothing is cropped.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile), 150);
			break;

		// A cancelled gallery pick returns null data, and nothing is cropped.
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				startPhotoZoom(data.getData(), 150);
			break;

		case PHOTO_REQUEST_CUT:
			// A cancelled crop returns null data, so no image is uploaded or shown.
			if (data != null) {
				if (picflag) {
					setPicToView(data, url_1, "1", "head");
				} else {
					setPicToView(data, url_2, "2", "backpic");
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests a 600 x 360 crop returned inline as the "data" extra, which setPicToView reads. The
	 * aspect of 1 to 0.6 matches that output, since 360 / 600 = 0.6.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 0.6);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 360);
		// With return-data set, the cropped bitmap comes back inside the result intent instead of
		// being written to a file.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	// 将剪裁的照片显示出来
	private void setPicToView(final Intent picdata, final String url,
			final String type, final String picname) {
		// Without extras or a "data" bitmap the method returns, and nothing is uploaded or shown.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo == null)
				return;

			/*
			 * 将Bitmap转换成byte[]
			 */
			final byte[] byteArray = getBitmapByte(photo);

			// The upload runs in this order: post the JPEG bytes, then build the full URL from the
			// returned "url" path. It reports that URL to changehead with uid and type, downloads
			// it into the cache, and stores it in preferences under picname. Only then does it
			// hand the changehead response to the handler. A failed upload, changehead or download
			// only toasts; only JSONException is caught.
			if (UIUtils.isNetworkConnected()) {
				// 开启一个异步线程往服务器上传图片
				new Thread() {
					public void run() {
						try {
							// A null result is treated as a failed upload.
							HttpHelper.HttpResult result = HttpHelper.post(url, byteArray);
							if (result == null) {
								UIUtils.Toast("网络不给力...上传失败.");
								return;
							}
							// The reply body is read before close releases the response.
							String reply = result.getString();
							result.close();
							JSONObject json = new JSONObject(reply);
							String Url = "http://app.example" + json.get("url");
							JSONObject param = new JSONObject();
							param.put("uid", spf.getString("uid", ""));
							param.put("head", Url);
							Log.e("type", type);
							param.put("type", type);
							HttpHelper.HttpResult httpresult = HttpHelper.post(uqdateUrl,
									param);
							HttpHelper.HttpResult download = HttpHelper.download(Url);
							// Whichever of the two responses did arrive is closed before the
							// thread gives up.
							if (httpresult == null || download == null) {
								if (httpresult != null)
									httpresult.close();
								if (download != null)
									download.close();
								UIUtils.Toast("网络不给力...上传失败.");
								return;
							}
							InputStream inputStream = download.getInputStream();
							// The downloaded image replaces the cached copy under picname, which
							// is the same key the handler and onCreate read.
							UIUtils.setCache(inputStream, picname);
							download.close();
							// commit writes the preference synchronously, so the new URL is stored
							// before the handler is told about the upload.
							spf.edit().putString(picname, Url).commit();
							msg = handler.obtainMessage();
							msg.arg1 = 1;
							// The changehead reply becomes the arg1 1 message that the handler
							// shows as a toast.
							msg.obj = httpresult.getString();
							httpresult.close();
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				}.start();
			} else {
				UIUtils.Toast("网络不给力...上传失败.");
			}
			// The cropped bitmap is shown at once, before and regardless of the upload's outcome,
			// and even with no network.
			Drawable drawable = new BitmapDrawable(photo);
			// type "1" is the head, and any other value is the background.
			if (type.equals("1")) {
				four_amenddata_upHead.setImageDrawable(drawable);
			} else {
				four_amenddata_upImage.setImageDrawable(drawable);
			}
		}
	}

	// 使用系统当前日期加以调整作为照片的名称
	private String getPhotoFileName() {
		// Builds "IMG_" from a quoted literal and an underscore, then the current date and time to
		// the second (yyyyMMdd_HHmmss), then appends ".jpg".
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * @param bitmap
	 * @return 返回字节数组
	 */
	public byte[] getBitmapByte(android.graphics.Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 100, the highest setting.
		bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			// Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray still
			// returns the compressed bytes.
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
}

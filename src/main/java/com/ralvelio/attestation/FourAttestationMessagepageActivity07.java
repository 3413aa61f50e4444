/*
 * Collects an identity-verification form: name, sex from a radio group, ID number, address,
 * industry, a work date from a picker, a business scope returned by another screen, and front and
 * back ID photos. Each photo is taken with the camera or picked from the gallery, then cropped
 * square and shown in place. It is then uploaded on a worker thread, and the path in the reply is
 * stored in frontUrl or reverseUrl. picflag records which photo view was tapped and so decides
 * which slot the cropped image fills. The submit button checks the required fields, posts
 * everything as JSON on a worker thread, and passes the reply to a main-thread handler, which
 * saves result fields to the "config" preferences and may close the screen.
 */
package com.ralvelio.attestation;

import android.app.Activity;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.http.HttpHelper;
import com.http.HttpHelper.HttpResult;
import com.veldevan.zxs.main.R;
import com.ui.DateTimePickDialogUtil;
import com.util.StringUtils;
import com.util.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FourAttestationMessagepageActivity07 extends Activity {
	
	/**
	 * The file name is fixed when the activity object is built, so every camera capture in one
	 * instance writes to this same file, and the PHOTO_REQUEST_TAKEPHOTO result reads it back from
	 * here.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	
	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Filled from the "data1" and "data2" extras of the screen started with request code 0;
	 * submission needs at least one of the two to be non-empty.
	 */
	private String business_1;
	private String business_2;
	/**
	 * Upload targets for the front photo (url_1) and the back photo (url_2); both hold the same
	 * value.
	 */
	private String url_1 = "http://service.example/index.php/api/member/uploadimgnew.html?id=3";
	private String url_2 = "http://service.example/index.php/api/member/uploadimgnew.html?id=3";
	private PopupWindow pop;
	private TextView front;
	private TextView reverse;
	private WindowManager.LayoutParams params;
	/**
	 * Set to true by a tap on the front views and false by a tap on the back views; read only when
	 * the crop result arrives.
	 */
	private boolean picflag;
	private ImageView frontimage;
	private ImageView reverseimage;
	/**
	 * Stays null until the matching upload returns a "url"; submit sends whatever value is present
	 * and does not check it.
	 */
	private String frontUrl;
	private String reverseUrl;
	private EditText addr;
	private EditText indus;
	private EditText congyeshijing;
	private EditText name;
	/**
	 * Defaults to "1", the same code the man radio button sets.
	 */
	private String sex = "1";
	private EditText identity;
	private SharedPreferences spf;
	private Handler handler;
	/**
	 * Overwritten with the date field's text on every submit.
	 */
	private String jobdate = "2016-5";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourattestation_messagepage);
		spf = getSharedPreferences("config", Context.MODE_PRIVATE);
		UIUtils.initSystemBar(this);
		// The same attributes object is kept so the popup can dim the window to 0.5 alpha and
		// later restore it to 1.
		params = getWindow().getAttributes();
		into();
		// The handler must exist before the first submit reply is posted to it.
		gethandler();
	}
	private void into() {
		UIUtils.icon((TextView) findViewById(R.id.fourtask_taskstate_backicon),"iconfont");
		name = (EditText) findViewById(R.id.name);
		RadioGroup radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		// Maps the checked button to the sex code sent on submit: "1" or "2"; any other id leaves
		// the previous value.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.fourattestation_message_man:
					sex = "1";
					break;
				case R.id.fourattestation_message_girl:
					sex = "2";
					break;
				default:
					break;
				}
			}
			
		});
		identity = (EditText) findViewById(R.id.fourattestation_message_identity);
		RelativeLayout business=   (RelativeLayout) findViewById(R.id.fourattestation_message_business);
		UIUtils.icon((TextView) findViewById(R.id.fourattestation_message_rigthicon_one),"iconfont");
		business.setOnClickListener(new MylistenerRightIcon());
		addr=(EditText) findViewById(R.id.fourattestation_message_address);
		indus=(EditText) findViewById(R.id.fourattestation_message_rigthicon_two);
		congyeshijing = (EditText) findViewById(R.id.fourattestation_message_congyeshijing);
		congyeshijing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Seeds the picker with the current time in this pattern and gives it the date
				// field as its target.
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy年MM月dd日 HH:mm");
				String date = sDateFormat.format(new java.util.Date());
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						FourAttestationMessagepageActivity07.this, date);
				dateTimePicKDialog.dateTimePicKDialog(congyeshijing);
			}
		});
		front = (TextView) findViewById(R.id.fourattestation_message_front);
		UIUtils.icon(front, "loot");
		// The placeholder text and the image view share one listener type, so a photo that is
		// already shown can be tapped to replace it.
		front.setOnClickListener(new Mylistenericon_1());
		frontimage = (ImageView) findViewById(R.id.fourattestation_message_frontimage);
		frontimage.setOnClickListener(new Mylistenericon_1());
		reverse = (TextView) findViewById(R.id.fourattestation_message_reverse);
		UIUtils.icon(reverse, "loot");
		reverse.setOnClickListener(new Mylistenericon_2());
		reverseimage = (ImageView) findViewById(R.id.fourattestation_message_reverseimage);
		reverseimage.setOnClickListener(new Mylistenericon_2());
		Button btok = (Button) findViewById(R.id.fourattestation_message_bt);
		btok.setOnClickListener(new MybtokListener());
	}

	public void backleft(View v) {
		finish();
	}

	/**
	 * Subclass hooks: the three getters below return null, and org.json's put removes a key given
	 * a null value, so company, position and email are left out of the submitted JSON.
	 */
	protected String getUrl() {
		return "http://service.example/index.php/api/member/renzheng007.html";
	}

	protected String getCompany() {
		return null;
	}

	protected String getPosition() {
		return null;
	}

	protected String getEmail() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the business screen; codes 1 to 3 form the photo chain of capture or
		// pick, then crop, then upload.
		switch (requestCode) {
		case 0:
			// A null intent, for example after backing out of the business screen, keeps the
			// earlier business values.
			if (data != null) {
				business_1 = data.getStringExtra("data1");
				business_2 = data.getStringExtra("data2");
			}
			break;
		case PHOTO_REQUEST_TAKEPHOTO:
			// The camera writes into tempFile through EXTRA_OUTPUT, so the result intent is
			// ignored and only RESULT_OK is checked.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile), 150);
			break;

		case PHOTO_REQUEST_GALLERY:
			// The gallery returns a content Uri in the intent; a cancelled pick gives null data
			// and nothing happens.
			if (data != null)
				startPhotoZoom(data.getData(), 150);
			break;

		case PHOTO_REQUEST_CUT:
			if (null != data) {
				if (picflag) {
					setPicToView(data, url_1 ,"1");
				} else {
					setPicToView(data, url_2,"2");
				}
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 * @param size
	 *            裁剪后的图片展示的大小
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Requests a 1:1 crop scaled to size by size pixels (150 by 150 here), and return-data
		// asks for the bitmap in the "data" extra instead of a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 上传并显示裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata,final String url,final String type) {
		// The preview is set right away on the calling thread, whatever the outcome of the upload
		// running in the background.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo == null)
				return;
			final byte[] bitmapByte = getBitmapByte(photo);
			if(UIUtils.isNetworkConnected()){
				new Thread(){
					public void run() {
						try {
							HttpResult result =
							HttpHelper.post(url, bitmapByte);
							if (result == null) {
								UIUtils.Toast("网络不给力...上传失败.");
								return;
							}
							String reply = result.getString();
							result.close();
							JSONObject json = new JSONObject(reply);
							// Type "1" fills frontUrl and any other value fills reverseUrl, which
							// matches the "1" and "2" passed from onActivityResult.
							if (type.equals("1")) {
								frontUrl = "http://service.example"+(String) json.get("url");
								Log.e("frontUrl", ""+frontUrl);
							}else{
								reverseUrl = "http://service.example"+(String) json.get("url");
								Log.e("reverseUrl", ""+reverseUrl);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							UIUtils.Toast("网络不给力...上传失败.");
						}
					};
				}.start();
			}else
				UIUtils.Toast("网络不给力...上传失败.");
			Drawable drawable = new BitmapDrawable(photo);
			if (type.equals("1")) {
				front.setVisibility(View.GONE);
				frontimage.setVisibility(View.VISIBLE);
				frontimage.setImageDrawable(drawable);
			}else{
				reverse.setVisibility(View.GONE);
				reverseimage.setVisibility(View.VISIBLE);
				reverseimage.setImageDrawable(drawable);
			}
		}
	}

	public byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes the bitmap as JPEG at quality 100. Closing a ByteArrayOutputStream has no
		// effect, so toByteArray still returns all the bytes after close.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}


	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 */
	private String getPhotoFileName() {
		// Builds "IMG_", then the date and time digits, then ".jpg"; for example, a capture at
		// 09:05:03 gives a name ending in _090503.jpg.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	public class Mylistenericon_1 implements OnClickListener {
		@Override
		public void onClick(View v) {
			picflag = true;
			showpopwinow();
		}
	}

	public class Mylistenericon_2 implements OnClickListener {
		@Override
		public void onClick(View v) {
			picflag = false;
			showpopwinow();
		}
	}
	public void showpopwinow() {
		// A new PopupWindow is built on every call and replaces the pop field, so the click
		// handlers below dismiss the newest popup.
		View convertView = getLayoutInflater().inflate(R.layout.crmerapopwindow,null);
		pop = new PopupWindow(convertView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		pop.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		pop.showAtLocation(convertView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

		// These flags are set after showAtLocation, and update() applies them to the popup that is
		// already showing.
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.update();
		// Dims the activity behind the popup; each of the three buttons and the dismiss listener
		// set alpha back to 1.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		TextView crmrea = (TextView) convertView.findViewById(R.id.crmera);
		TextView phoneAlbum = (TextView) convertView
				.findViewById(R.id.phoneAlbum);
		TextView cracel = (TextView) convertView.findViewById(R.id.cracel);

		crmrea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			}
		});
		phoneAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});

		cracel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
	}
	
	public class MylistenerRightIcon implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Request code 0 routes the returned business extras into business_1 and business_2.
			startActivityForResult(new Intent(FourAttestationMessagepageActivity07.this,FourAttestationBusiness.class), 0);
		}
	}
	private class MybtokListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// uid and phone come from the "config" preferences rather than from the form.
			final String uid = spf.getString("uid", null);
			String realname = name.getText().toString();
			String company = getCompany();
			String position = getPosition();
			String email = getEmail();
			String tel = spf.getString("phone", null);
			jobdate = congyeshijing.getText().toString();
			final String worktime = jobdate;
			final String sfzzm = frontUrl;
			final String sfzfm = reverseUrl;
			final String addres = addr.getText().toString();
			final String industry = indus.getText().toString();
			// Joins the two scope values with a comma; for example, "A" and "B" give "A,B", and
			// "A" with an empty second value gives "A".
			final String business = StringUtils.isEmpty(business_2) ? business_1 : business_1+","+business_2;
			final String type = "0";
			final String idcard = identity.getText().toString();
			// Checks run in order and only the first failure is shown; the photos and the work
			// date are not checked.
			if (StringUtils.isEmpty(realname)) {
				UIUtils.Toast("姓名不能为空");
			}else if (StringUtils.isEmpty(idcard)) {
				UIUtils.Toast("身份证不能为空");
			}else if (StringUtils.isEmpty(industry)) {
				UIUtils.Toast("行业不能为空");
			}else if (StringUtils.isEmpty(addres)) {
				UIUtils.Toast("个人地址不能为空");
			}else if (StringUtils.isEmpty(business_1)&&StringUtils.isEmpty(business_2)) {
				UIUtils.Toast("业务范围不能为空");
			}else{
				final JSONObject param = new JSONObject();
			try {
				param.put("uid", uid);
				param.put("realname", realname);
				param.put("company", company);
				param.put("position", position);
				param.put("email", email);
				param.put("tel", tel);
				param.put("worktime", worktime);
				param.put("sfzzm", sfzzm);
				param.put("sfzfm", sfzfm);
				param.put("addres", addres);
				param.put("industry", industry);
				param.put("business", business);
				param.put("type", type);
				param.put("idcard", idcard);
				param.put("sex", sex);
				if (UIUtils.isNetworkConnected()) {
					new Thread(){
						public void run() {
							// A null HttpResult sends no message, so the screen shows no feedback
							// in that case.
							HttpResult httpresult = HttpHelper.post(getUrl(), param);
							if (httpresult!=null) {
								String result = httpresult.getString();
								Message msg = handler.obtainMessage();
								// arg1 = 1 marks a submit reply; the handler ignores messages
								// carrying any other arg1.
								msg.arg1 = 1;
								msg.obj = result;
								handler.sendMessage(msg);
								httpresult.close();
							}
						};
					}.start();
				}else{
					UIUtils.Toast("唉!又断网了...");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		}
		
	}
	private void gethandler() {
		// Created in onCreate on the main thread, so handleMessage runs there and can show toasts
		// and finish the activity.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if (msg.arg1 == 1) {
					if (msg.obj!=null) {
						String result = (String) msg.obj;
						Log.e("result", ""+result);
						if (!StringUtils.isEmpty(result)) {
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// On code 88 the "data" value is read as a string and parsed as a
								// second JSON object; its realname and realname_status are saved
								// with separate commits before the screen closes.
								if (code.equals("88")) {
									UIUtils.Toast("提交成功");
									String json1 = json.getString("data");
									JSONObject js = new JSONObject(json1);
									String realname = js.getString("realname");
									String realname_status = js.getString("realname_status");
									spf.edit().putString("realname", realname).commit();
									spf.edit().putString("realname_status", realname_status).commit();
									finish();
								}else if (code.equals("130")) {
									UIUtils.Toast("提交信息不能为空");
								}else if (code.equals("131")) {
									UIUtils.Toast("提交失败,用户不存在");
								}else if (code.equals("132")) {
									// Code 132 also closes the screen; codes 130, 131 and 133 only
									// show a toast, and any other code does nothing.
									UIUtils.Toast("您已申请，请耐心等待工作人员审核资料");
									finish();
								}else if (code.equals("133")) {
									UIUtils.Toast("认证失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							// Shown when the body is empty; a body that is not JSON only prints
							// the stack trace.
							UIUtils.Toast("服务器连接失败");
						}
					}
				}
			};
		};
	}
}

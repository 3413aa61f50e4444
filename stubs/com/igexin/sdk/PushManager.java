// Stand-in for the Getui push SDK (com.igexin.sdk): hands the app a stable client id by the SDK broadcast; sends no pushes.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		SharedPreferences sp = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String cid = sp.getString("clientid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", cid).commit();
		}
		context.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").setPackage(context.getPackageName())
				.putExtra("action", 10002).putExtra("clientid", cid));
	}
}

/*
 * Saves the push client id from action 10002 broadcasts into the "config" preferences under "cid",
 * the key read elsewhere, and ignores other actions.
 */
package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public  class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle = intent.getExtras();
		SharedPreferences mySharedPreferences= context.getSharedPreferences("config", 
				Context.MODE_PRIVATE); 
		switch (bundle.getInt("action")) {
		
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			String strSP= mySharedPreferences.getString("cid", null);
			// Writes only a non-null id that differs from the stored one, so repeated broadcasts
			// cause no extra commits.
			if(strSP==null||!strSP.equals(cid)){
				if (cid!=null) {
				  mySharedPreferences.edit().putString("cid", cid).commit();
				}
			}
			
			break;

		default:
			break;
		}
	}
}

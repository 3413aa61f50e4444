/*
 * Shows one article in a WebView. It reads the "id" and "title" extras, loads the article page for
 * that id and puts the title in the header. A missing extra leaves the page or the title unset.
 * backleft closes the screen, and share only shows a toast.
 */
package com.pelvelor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldevan.zxs.main.R;
import com.util.UIUtils;

public class WedPgaeAcitvity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_wedpage);
		UIUtils.initSystemBar(this);
		
		WebView webview=(WebView) findViewById(R.id.three_wedpage_webView1);
		TextView tv=(TextView) findViewById(R.id.fourtask_taskstate_backicon);
		TextView titletv=(TextView) findViewById(R.id.title);
		UIUtils.icon(tv, "iconfont");//返回图标
		
		Intent in = getIntent();
		String id=in.getStringExtra("id");
		String title=in.getStringExtra("title");
		if (id!=null) {
			String url="http://api-host.example/index.php/api/member/article.html?id="+id;
			webview.loadUrl(url);
		}
		if (title!=null) {
			titletv.setText(title);
		}
	}
	public void backleft(View v){
		this.finish();
	}
	public void share(View v){
		UIUtils.Toast("分享");
	}
}

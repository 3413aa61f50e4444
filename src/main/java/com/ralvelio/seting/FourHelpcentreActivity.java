/*
 * Help centre menu: each click handler opens WedPgaeAcitvity with a fixed page id and a title in
 * the "id" and "title" extras. The screen keeps no state of its own; only the back handler closes
 * it.
 */
package com.ralvelio.seting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldevan.zxs.main.R;
import com.pelvelor.WedPgaeAcitvity;
import com.util.UIUtils;

/**
 * 帮助中心
 * 
 */
public class FourHelpcentreActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_helpcentre);
		UIUtils.initSystemBar(this);
		UIUtils.icon((TextView) findViewById(R.id.four_helpocenter_backicon), "iconfont");
	}
	
	/**
     * 退出当前页面
     * @param v
     */
    public void backleft(View v) {
        finish();
    }
    /**
     * Public and taking a single View, the form a layout click attribute needs; the handlers below
     * follow the same pattern with their own id and title.
     */
    public void us(View v){
    	Intent in=new Intent(FourHelpcentreActivity.this,WedPgaeAcitvity.class);
    	// The id travels as a String extra, not an int, so it has to be read back as a string.
    	in.putExtra("id", "514");
    	in.putExtra("title", "关于我们");
    	startActivity(in);
    }
    public void help(View v){
    	Intent in=new Intent(FourHelpcentreActivity.this,WedPgaeAcitvity.class);
    	in.putExtra("id", "515");
    	in.putExtra("title", "使用帮助");
    	startActivity(in);
    }
    public void service(View v){
    	Intent in=new Intent(FourHelpcentreActivity.this,WedPgaeAcitvity.class);
    	in.putExtra("id", "516");
    	in.putExtra("title", "联系客服");
    	startActivity(in);
    }
    public void welcome(View v){
    	Intent in=new Intent(FourHelpcentreActivity.this,WedPgaeAcitvity.class);
    	in.putExtra("id", "517");
    	in.putExtra("title", "欢迎页");
    	startActivity(in);
    }
    public void uqdate(View v){
    	Intent in=new Intent(FourHelpcentreActivity.this,WedPgaeAcitvity.class);
    	in.putExtra("id", "513");
    	in.putExtra("title", "认证说明");
    	startActivity(in);
    }
}

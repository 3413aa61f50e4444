/*
 * Shows a three-tab header whose tabs each swap a ThreeNews page into threefragment_frame.
 * onCreateView binds the tabs and their click handlers with xUtils and then selects tab 1. Each
 * tab click restyles the header through changecolor and then replaces the content through
 * showFragment. Tabs 1 to 3 pass the strings "4", "5" and "7" with their titles to ThreeNews.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;
import com.pelvelor.ThreeNews;
import com.util.UIUtils;

/**
 * "ValidFragment" is suppressed for the constructor that takes an argument. The system re-creates
 * the fragment through the no-argument one.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class ThreeFragment extends Fragment  {
	
	@ViewInject(R.id.threefragment_1)
    TextView t1;
	@ViewInject(R.id.threefragment_2)
    TextView t2;
	@ViewInject(R.id.threefragment_3)
    TextView t3;
	
    // This is assigned in onCreateView, and showFragment depends on it, so showFragment must not
    // run before the view is created.
    private  FragmentManager fm; //碎片管理器

    private ConsultPageActivity context;
    
    // When the system re-creates the fragment with this constructor, context stays null.
    public ThreeFragment() {
    }

    public ThreeFragment(ConsultPageActivity context) {
		this.context = context;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.threefragment01, null,false);
        // Injection binds t1 to t3 and registers the @OnClick methods on them, so changecolor
        // would meet null TextViews if it ran before this line.
        ViewUtils.inject(this,view);
        fm = getFragmentManager();
        // Tab 1 is selected each time the view is created, so returning to this fragment resets it
        // to the first tab.
        showFragment(1);
        changecolor(1);
        return view;
        
    }

    private void showFragment(int i) {
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        switch (i) {
        case 1:
        	// A new ThreeNews is built on every switch, so the state of the replaced page is not
        	// carried over.
        	ft.replace(R.id.threefragment_frame,new ThreeNews("4","新闻公告"));
			break;
			
		case 2:
			ft.replace(R.id.threefragment_frame,new ThreeNews("5","行业研究"));
			break;
			
		case 3:
			ft.replace(R.id.threefragment_frame,new ThreeNews("7","咨询师文章"));
			break;
		}
        // commit() is asynchronous: the new page attaches when the FragmentManager next runs its
        // pending transactions, and an index outside 1 to 3 commits an empty transaction.
        ft.commit();
    }

    @OnClick(R.id.threefragment_1)
	private void threefragment_1(View v){
    	changecolor(1);
        showFragment(1);
    	
    }
    
    @OnClick(R.id.threefragment_2)
	private void threefragment_2(View v){
    	changecolor(2);
        showFragment(2);
    	
    }
    
    @OnClick(R.id.threefragment_3)
	private void threefragment_3(View v){
    	changecolor(3);
        showFragment(3);
    	
    }
    
    // Paints the chosen tab white with green text and the others red with white text, using the
    // rounded left and right drawables at the ends. Any index other than 1 or 2 selects tab 3, so
    // 0 highlights t3. setBackground needs API 16, which is covered by the NewApi suppression.
    private void changecolor(int index){
    	if(index == 1){
    		t1.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_white_left));
    		t1.setTextColor(this.getResources().getColor(R.color.fontgreen));  
    		t2.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red));
    		t2.setTextColor(this.getResources().getColor(R.color.fontwhite));  
    		t3.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_right));
    		t3.setTextColor(this.getResources().getColor(R.color.fontwhite));  
    		
    	}else if(index == 2){
    		t1.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_left));
    		t1.setTextColor(this.getResources().getColor(R.color.fontwhite));  
    		t2.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_white));
    		t2.setTextColor(this.getResources().getColor(R.color.fontgreen));  
    		t3.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_right));
    		t3.setTextColor(this.getResources().getColor(R.color.fontwhite));  
    		
    	}else{
    		t1.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_left));
    		t1.setTextColor(this.getResources().getColor(R.color.fontwhite));  
    		t2.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red));
    		t2.setTextColor(this.getResources().getColor(R.color.fontwhite));  
    		t3.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_white_right));
    		t3.setTextColor(this.getResources().getColor(R.color.fontgreen));  
    		
    	}
    }
 
}

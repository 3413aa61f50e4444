/*
 * Hosts a two-tab header for service and invite that swaps a ServiceFragment or InviteFragment
 * into twofragment_frame. The starting tab comes from the "index" argument, so it survives
 * re-creation, and onAttach resets context to the host activity. onCreateView also adds the
 * twofragment_baomadeng view into two_linear before it selects the tab.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;
import com.norvefen.invite.InviteFragment;
import com.norvefen.invite.ServiceFragment;
import com.util.UIUtils;

/**
 * "ValidFragment" is suppressed for the constructor that takes arguments. The system re-creates the
 * fragment with the no-argument one; index is kept in the arguments and context is the activity it
 * is attached to.
 */
@SuppressLint({"ValidFragment", "NewApi" })
public class TwoFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.two_linear)
	private LinearLayout two_linear;
	
	@ViewInject(R.id.twofragment_service)
	private TextView service;
	@ViewInject(R.id.twofragment_invite)
	private TextView invite;
	private boolean flag = true;//判断显示的是哪个fragment，f1为服务，f2为邀约

	private FragmentManager fm; // 碎片管理器
	private ServiceFragment fragment1;
	private InviteFragment fragment2;
	
	
	private ConsultPageActivity context;
	// For colors, 1 means the service tab and any other value means the invite tab, while
	// showFragment acts only on 1 and 2.
	private int index;
	
	public TwoFragment() {
	}

	public TwoFragment(ConsultPageActivity context,int index) {
		this.context = context;
		this.index = index;
		Bundle args = new Bundle();
		// Storing index in the arguments bundle is what lets the no-argument re-creation restore
		// it in onCreateView.
		args.putInt("index", index);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast below needs the host to be a ConsultPageActivity, or it throws
		// ClassCastException.
		super.onAttach(activity);
		// 系统重建时用无参构造, context 取所在的 activity
		context = (ConsultPageActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.twofragment, null,false);
		ViewUtils.inject(this, view);
		View inflate = UIUtils.inflate(R.layout.twofragment_baomadeng);
		inflate.findViewById(R.id.four_invoice_get_head).setSelected(true);
		// Adding the header on every onCreateView call does not duplicate it, because two_linear
		// is freshly inflated each time.
		two_linear.addView(inflate);
		
		fm = getFragmentManager();
		// A missing "index" key reads as 0, which makes showFragment commit nothing while
		// changecolor highlights invite. If no arguments were set at all, getArguments() is null
		// and this line throws.
		index = getArguments().getInt("index");
		showFragment(index);
		changecolor(index);
		return view;
	}

	private void showFragment(int i) {
		android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
		switch (i) {
		case 1:
			// Each switch builds a new page and hands it context, which onAttach keeps pointing at
			// the current activity.
			fragment1 = new ServiceFragment(context);
			ft.replace(R.id.twofragment_frame, fragment1);
			break;
			
		case 2:
			fragment2 = new InviteFragment(context);
			ft.replace(R.id.twofragment_frame, fragment2);
			break;
		}
		// An index other than 1 or 2 commits an empty transaction.
		ft.commit();
	}

	@OnClick(R.id.twofragment_service)
	private void service(View v) {
		flag = true;		
		service.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_white_left));
		service.setTextColor(this.getResources().getColor(R.color.fontgreen));
		invite.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_right));
		invite.setTextColor(this.getResources().getColor(R.color.fontwhite));
		showFragment(1);
	}

	@OnClick(R.id.twofragment_invite)
	private void invite(View v) {
		// Mirrors the else branch of changecolor and then rebuilds the invite page through
		// showFragment(2).
		flag = false;
		service.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_left));
		service.setTextColor(this.getResources().getColor(R.color.fontwhite));
		invite.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_white_right));
		invite.setTextColor(this.getResources().getColor(R.color.fontgreen));
		showFragment(2);
	}

	// The selected tab gets the white drawable with green text, and the other tab gets red with
	// white text.
	private void changecolor(int index){
		if(index == 1){
			service.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_white_left));
			service.setTextColor(this.getResources().getColor(R.color.fontgreen));
			invite.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_right));
			invite.setTextColor(this.getResources().getColor(R.color.fontwhite));
		}else{
			service.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_left));
			service.setTextColor(this.getResources().getColor(R.color.fontwhite));
			invite.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_white_right));
			invite.setTextColor(this.getResources().getColor(R.color.fontgreen));
		}
	}
	@Override
	public void onClick(View v) {
		
	}
}

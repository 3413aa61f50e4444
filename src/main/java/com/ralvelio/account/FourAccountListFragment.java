/*
 * Loads one month's transaction records into a ListView through BaseFragment's loading cycle.
 * onLoad fetches the first page for the year, month and stored uid and returns the ResultState
 * produced by check(date); onCreateSuccessView wraps that list in Myadapter, whose MoreDate
 * fetches the following pages. Year and month are also kept in the arguments bundle, so onAttach
 * can recover them when the fragment is built through the no-argument constructor.
 */
package com.ralvelio.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.syrovio.MyBaseAdpater;
import com.bean.FourTaskBean;
import com.solromex.loadpage.LoadingPage;
import com.quarevex.BaseFragment;
import com.bririzo.BaseHolder;
import com.bririzo.FourAccountListHolder;
import com.renvatec.FourTaskProtocol;
import com.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按年月查询的交易记录列表
 */
@SuppressLint("ValidFragment")
public class FourAccountListFragment extends BaseFragment {
	private FourTaskProtocol fourTaskProtocol;
	private List<FourTaskBean> date;
	private String uid;
	/**
	 * Number of the last page loaded; starts at 1 and rises only when a further page comes back
	 * non-null.
	 */
	private int i = 1;
	private JSONObject param;
	private Context context;
	private String year, month;
	private ListView listview;

	/**
	 * 系统重建 fragment 时用, context 和年月在 onAttach 里取回
	 */
	public FourAccountListFragment() {
	}

	public FourAccountListFragment(Context context, String year, String month) {
		super();
		this.context = context;
		this.year = year;
		this.month = month;
		// The arguments bundle lets onAttach restore year and month, because the system restores
		// arguments, not constructor fields.
		Bundle args = new Bundle();
		args.putString("year", year);
		args.putString("month", month);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		// Fails if no arguments exist; only the three-argument constructor sets them.
		this.year = getArguments().getString("year");
		this.month = getArguments().getString("month");
	}

	@Override
	public View addfirstView() {
		return null;
	}

	@Override
	public View onCreateSuccessView() {
		listview = new ListView(context);
		listview.setAdapter(new Myadapter(date));
		return listview;
	}

	@Override
	public LoadingPage.ResultState onLoad() {
		fourTaskProtocol = new FourTaskProtocol() {
			@Override
			public String getUrl() {
				return "http://app.example/index.php/api/orders/jiaoyilist.html";
			}
		};
		uid = spf.getString("uid", null);
		// With an empty year or month no request is sent and date stays as it was (null on the
		// first load) when passed to check.
		if (!StringUtils.isEmpty(year) && !StringUtils.isEmpty(month)) {
			param = new JSONObject();
			try {
				param.put("year", year);
				param.put("month", month);

				// Page i with 5 rows per page; the same size is given to the adapter.
				date = fourTaskProtocol.getDate(i, 5,
						param, uid, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return check(date);
	}

	private class Myadapter extends
			MyBaseAdpater<FourTaskBean> {

		public Myadapter(List<FourTaskBean> date) {
			super(date, 5);

		}

		@Override
		public BaseHolder<FourTaskBean> getholder(
				int positions) {
			return new FourAccountListHolder();
		}

		@Override
		public List<FourTaskBean> MoreDate() {
			// Asks for page i + 1 but advances i only on success, so after page 1 a null reply
			// leaves i at 1 and the next call asks for page 2 again.
			List<FourTaskBean> date = fourTaskProtocol
					.getDate(i + 1, 5, param, uid, null);
			if (date != null) {
				i++;
			}
			return date;
		}

	}
}

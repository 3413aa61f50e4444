/*
 * List adapter that adds a trailing load-more row to a data list and pages in more items on
 * demand. getView binds normal rows through subclass holders and binds the last row to a
 * MoreHolder whose state drives loading. Binding that row while more data may exist, or its check
 * callback, calls LoadMore. LoadMore runs the subclass's MoreDate on a background thread and
 * applies the result on the UI thread, while isLoadMore keeps only one fetch running.
 */
package com.syrovio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririzo.BaseHolder;
import com.bririzo.MoreHolder;
import com.util.UIUtils;

import java.util.List;

public abstract class MyBaseAdpater<T> extends BaseAdapter {
	private List<T> date;
	private static final int TYPE_MORE = 0;
	private static final int TYPE_NORMAL = 1;
	private boolean isLoadMore = false;
	private int findNum;

	public MyBaseAdpater(List<T> date, int findNum) {
		this.date = date;
		this.findNum = findNum;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is always the more row, whatever getinnerType would return for it.
		return (position == getCount() - 1) ? TYPE_MORE
				: getinnerType(position);
	}

	public int getinnerType(int position) {
		return TYPE_NORMAL;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// The count is one more than the data size; with 10 items, positions 0 to 9 are data and
		// position 10 is the more row, so getItem is reached only for data positions.
		return date.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BaseHolder holder;
		if (null == convertView) {
			if (getItemViewType(position) == TYPE_MORE) {
				// The more holder's first state comes from HasMore; with findNum 10, a first page
				// of 10 or more items starts out as having more.
				holder = new MoreHolder(HasMore());
			} else {
				holder = getholder(position);
			}
		} else {
			// The holder is taken back from the reused view's tag, and the view type keeps the
			// more row's view apart from data rows.
			holder = (BaseHolder) convertView.getTag();
		}

		if (getItemViewType(position) != TYPE_MORE) {
			holder.setDate(getItem(position));
		} else {
			final MoreHolder mh = (MoreHolder) holder;
			// While more may exist, binding the row starts the next load.
			if (mh.getData() == MoreHolder.STATE_MORE_MORE) {
				LoadMore(mh);
			}
			mh.SetOnCheckListener(new MoreHolder.CheckListener() {
				@Override
				public void check(Boolean fg) {
					LoadMore(mh);
				}
			});
		}
		return holder.getRootView();
	}

	public Boolean HasMore() {
		// A list shorter than findNum is taken to mean the source has no more items.
		return date.size() >= findNum;
	}

	private void LoadMore(final MoreHolder mh) {
		// LoadMore is only called from getView and the row's callback, so a second bind or tap
		// during a fetch is ignored until the UI-thread step clears the flag.
		if (!isLoadMore) {
			isLoadMore = true;
			new Thread() {
				public void run() {
					// This runs off the UI thread. A null result sets STATE_MORE_ERROR, a short page
					// STATE_MORE_NONE, and a full page STATE_MORE_MORE.
					final List<T> moreDate = MoreDate();
					UIUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							if (null != moreDate) {
								// A short page is still appended; for example, 4 items with
								// findNum 10 are added and the row switches to none.
								if (moreDate.size() < findNum) {
									mh.setDate(MoreHolder.STATE_MORE_NONE);
									UIUtils.Toast("没有更多数据了");
								} else {
									mh.setDate(MoreHolder.STATE_MORE_MORE);
								}
								date.addAll(moreDate);
								notifyDataSetChanged();
							} else {
								mh.setDate(MoreHolder.STATE_MORE_ERROR);
							}
							isLoadMore = false;
						}
					});
				};
			}.start();
		}
	}

	public abstract List<T> MoreDate();

	public abstract BaseHolder<T> getholder(int position);
}

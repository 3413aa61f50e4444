/*
 * Drives the task hall screens under Robolectric: the hall list with paging and pull-to-refresh,
 * the filter screen, search, task details with bidding, the push history and the my-bids screen.
 * Each test opens screens by clicks from a main screen and checks counts, joined row texts, toasts
 * and view states. titles() reads task titles from the adapter items, and pull() sends its own
 * four-event drag. One test blanks a field of a task record in place and puts it back in finally.
 */
package com.veldevan.zxs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.belnofen.OneDetails_Acitvity;
import com.bean.OnefragmentBean;

import org.json.JSONObject;
import org.junit.Test;

/** The task hall, its filter and search, task details and bids, push history, my bids. */
public class TaskHallTest extends AppTest {

	@Test
	public void hallListsTasksLoadsTheNextPageAndRefreshes() {
		ListView lv = hall(loggedIn());
		// The first load gives a count of 12.
		assertEquals(12, lv.getCount());
		assertTrue(texts(lv).contains("股权激励方案设计 | 华信科技有限公司 | 预算:  | 2000"));
		// Moving to the last position loads the next page, which adds two rows and brings the
		// toast saying there is no more data.
		lv.setSelection(lv.getCount() - 1);
		settle();
		assertEquals(14, lv.getCount());
		assertTrue(texts(lv).contains("员工激励机制设计 | 东方制造集团"));
		assertEquals("没有更多数据了", toast());
		// A pull from the top keeps only the first page, so the count is 12 again and the list's
		// text starts with the pull header's text.
		lv.setSelection(0);
		settle();
		pull(lv);
		assertEquals(12, lv.getCount());
		assertTrue(texts(lv).startsWith("下拉刷新 | 股权激励方案设计"));
	}

	@Test
	public void filterShowsOnlyMatchingTasksAndLoadMoreKeepsTheFilter() {
		ConsultPageActivity main = loggedIn();
		Activity sel = open(main, R.id.select);
		Spinner cat = (Spinner) sel.findViewById(R.id.oneselect_catid);
		// Spinner choices are made by index; only the category's text is checked.
		cat.setSelection(3);
		assertEquals("财务咨询", cat.getSelectedItem());
		((Spinner) sel.findViewById(R.id.oneselect_price)).setSelection(4);
		type(sel, R.id.oneselect_address, "深圳");
		// After the filter result reaches the hall, only three rows remain.
		confirm(main, sel);
		assertEquals(3, hall(main).getCount());
		assertTrue(texts(hall(main)).contains("员工激励机制设计 | 东方制造集团 | 预算:  | 22000"));
		// The second filter picks the third sort option and clears the address; the next page
		// loaded must keep these settings.
		sel = open(main, R.id.select);
		((Spinner) sel.findViewById(R.id.oneselect_sort)).setSelection(2);
		type(sel, R.id.oneselect_address, "");
		confirm(main, sel);
		ListView lv = hall(main);
		lv.setSelection(lv.getCount() - 1);
		settle();
		assertEquals("内控制度建设|员工激励机制设计|品牌战略咨询|股权结构调整咨询|中层管理干部培训|集团税务筹划方案|新品上市营销策划|薪酬绩效体系设计|合同法律风险审查|财务体系搭建|企业管理流程优化咨询|股权激励方案设计|",
				titles(lv));
		lv.setSelection(0);
		settle();
		// After a pull and another load the same twelve titles come back in the reverse order of
		// the first pass.
		pull(lv);
		lv.setSelection(lv.getCount() - 1);
		settle();
		assertEquals("股权激励方案设计|企业管理流程优化咨询|财务体系搭建|合同法律风险审查|薪酬绩效体系设计|新品上市营销策划|集团税务筹划方案|中层管理干部培训|股权结构调整咨询|品牌战略咨询|员工激励机制设计|内控制度建设|",
				titles(lv));
	}

	@Test
	public void searchByQuickKeyOrKeywordAndRefreshKeepsTheMatches() {
		Activity s = open(loggedIn(), R.id.search);
		ViewGroup frame = (ViewGroup) s.findViewById(R.id.search_frame);
		click(s, R.id.search_bt03);
		// The hits are kept as one text to compare after the refresh.
		String hits = texts(frame);
		assertTrue(hits.contains("股权激励方案设计") && hits.contains("股权结构调整咨询"));
		assertFalse(hits.contains("企业管理流程优化咨询"));
		// The result list is the first child of search_frame; pulling it must give the same
		// matches rather than the whole hall.
		pull((ListView) frame.getChildAt(0));
		assertEquals(hits, texts(frame));
		// one_empty is clicked before the keyword is typed, then one_bellicon runs the search.
		click(s, R.id.one_empty);
		type(s, R.id.one_seek, "内控");
		click(s, R.id.one_bellicon);
		assertTrue(texts(frame).contains("内控制度建设 | 南山生物医药"));
		assertFalse(texts(frame).contains("股权激励方案设计"));
	}

	@Test
	public void aSearchThatShowsNothingNewKeepsTheShownListsNextPage() {
		Activity s = open(loggedIn(), R.id.search);
		type(s, R.id.one_seek, "咨询");
		click(s, R.id.one_bellicon);
		// The list of the 咨询 search is kept; the two later searches find nothing or are refused.
		ListView lv = (ListView) ((ViewGroup) s.findViewById(R.id.search_frame)).getChildAt(0);
		type(s, R.id.one_seek, "区块链");
		click(s, R.id.one_bellicon);
		type(s, R.id.one_seek, "");
		click(s, R.id.one_bellicon);
		assertEquals("内容不能为空", toast());
		// Loading on the kept list must page through the 咨询 results, so a search with nothing to
		// show leaves that list in place.
		lv.setSelection(lv.getCount() - 1);
		settle();
		assertEquals("企业管理流程优化咨询|财务体系搭建|合同法律风险审查|股权结构调整咨询|品牌战略咨询|员工激励机制设计|内控制度建设|", titles(lv));
	}

	@Test
	public void aRecycledRowShowsTheCompanyOfItsNewTask() throws Exception {
		// The first task's company name is blanked, and finally sets it back from the record's
		// company field.
		JSONObject t = record("tasks", "1");
		t.put("qiyming", "");
		try {
			ListView lv = hall(loggedIn());
			// Position 1 holds the first task; built with no view to reuse, its row must not show
			// the blanked company.
			View r = lv.getAdapter().getView(1, null, lv);
			assertFalse(texts(r).contains("华信科技有限公司"));
			// Passing r as the view to reuse makes the adapter fill it for position 2, whose
			// company must replace what the first task left.
			assertTrue(texts(lv.getAdapter().getView(2, r, lv)).contains("企业管理流程优化咨询 | 东方制造集团"));
		} finally {
			t.put("qiyming", t.optString("company"));
		}
	}

	@Test
	public void aRowOpensItsDetailsAndTakesABid() {
		ConsultPageActivity main = newUser();
		Activity d = row(main, hall(main));
		assertEquals(OneDetails_Acitvity.class, d.getClass());
		assertTrue(screen(d).contains("股权激励方案设计 | 开始日期: "));
		type(d, R.id.taskdetails_jointask_edittext, "十年经验,一周出方案。");
		click(d, R.id.taskdetails_jointask_sumbit);
		assertEquals("恭喜你竞标信息提交成功！", toast());
		// The bid state, a nickname of 顾问 followed by digits, and the typed bid text as the last
		// field must all be on the screen.
		assertTrue(screen(d).matches("(?s).*已投标 \\| 顾问\\d+ \\| .* \\| 十年经验,一周出方案。 \\| $"));
		assertFalse(d.findViewById(R.id.taskdetails_jointask_sumbit).isEnabled());
	}

	@Test
	public void bellListsThePushHistory() {
		String t = screen(open(loggedIn(), R.id.bell));
		// The push time must be a full date and time.
		assertTrue(t.matches("(?s).*发布了新任务:股权激励方案设计 \\| \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\|.*"));
		assertTrue(t.contains("恭喜您中标:企业管理流程优化咨询"));
	}

	@Test
	public void myBidsListByStateAndARowOpensItsDetails() {
		ConsultPageActivity main = loggedIn();
		click(main, R.id.four);
		// The my-bids screen opens from robicon, and its subtabs threefragment_3 and
		// threefragment_2 switch between states.
		Activity r = open(main, R.id.fourfragment_robicon);
		assertTrue(titles(list(r)).contains("股权激励方案设计|"));
		click(r, R.id.threefragment_3);
		assertTrue(texts(list(r)).contains("组织架构诊断咨询 | 东方制造集团"));
		click(r, R.id.threefragment_2);
		assertEquals("期权激励计划落地|", titles(list(r)));
		String d = screen(row(r, list(r)));
		// The detail start date has a midnight time.
		assertTrue(d.matches("(?s).*期权激励计划落地 \\| 开始日期: \\d{4}-\\d\\d-\\d\\d 00:00:00 \\|.*"));
		assertTrue(d.contains("已中标 | 测试顾问"));
	}

	@Test
	public void emptyInputIsRefused() {
		ConsultPageActivity main = newUser();
		Activity s = open(main, R.id.search);
		click(s, R.id.one_bellicon);
		assertEquals("内容不能为空", toast());
		type(s, R.id.one_seek, "区块链");
		click(s, R.id.one_bellicon);
		assertEquals("没有搜所的内空", toast());
		Activity d = row(main, hall(main));
		click(d, R.id.taskdetails_jointask_sumbit);
		assertEquals("内容不能为空!", toast());
		// The submit area stays visible after the refused bid.
		assertTrue(d.findViewById(R.id.relative_submit_hide).isShown());
	}

	@Test
	public void emptyResultsShowNoRowsOrTheEmptyPage() {
		ConsultPageActivity main = newUser();
		Activity sel = open(main, R.id.select);
		((Spinner) sel.findViewById(R.id.oneselect_price)).setSelection(1);
		// Price option 1 matches no task: a count of 2 leaves nothing between the first and last
		// positions, and the bell and my-bids screens of a new user show the empty page.
		confirm(main, sel);
		assertEquals(2, hall(main).getCount());
		assertTrue(screen(open(main, R.id.bell)).contains("暂无数据"));
		click(main, R.id.four);
		assertTrue(screen(open(main, R.id.fourfragment_robicon)).contains("暂无数据"));
	}

	/** Taps the first row of the list and opens the screen it starts. */
	private static Activity row(Activity host, ListView lv) {
		// Child and position are both 1, the position aRecycledRowShowsTheCompanyOfItsNewTask
		// treats as the first task; the id passed is the position.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		return follow(host);
	}

	/** Taps 确定 on the filter screen and hands its result back to the hall as the host does. */
	private static void confirm(Activity main, Activity sel) {
		tap(sel, "确定");
		deliver(main, sel);
	}

	/** Pulls the list down from its top and lets go. */
	private static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// Four events 50 ms apart: press at y = 10, move to 100 and then 200, release at 200, with
		// x fixed at 50.
		int[] ys = { 10, 100, 200, 200 };
		int[] as = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, as[i], 50, ys[i], 0));
		}
		settle();
	}

	private static ListView hall(Activity main) {
		return (ListView) main.findViewById(R.id.myRefreshListView);
	}

	private static ListView list(Activity a) {
		return listIn(a.findViewById(R.id.threefragment_frame));
	}

	/** The titles of all rows the list holds, scrolled into view or not. */
	private static String titles(ListView lv) {
		StringBuilder sb = new StringBuilder();
		// Starts after the header views and stops before the last position; every item in between
		// must be an OnefragmentBean or the cast throws, and each title is followed by '|', so
		// expected strings end in '|'.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - 1; i++) {
			sb.append(((OnefragmentBean) lv.getItemAtPosition(i)).title).append('|');
		}
		return sb.toString();
	}
}

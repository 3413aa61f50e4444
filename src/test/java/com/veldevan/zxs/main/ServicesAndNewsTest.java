/*
 * Drives the services tab (service list, detail, publishing, editing, deleting, promoting,
 * invitations) and the news tab (headline, categories, articles, writing one) through the app's
 * own views under Robolectric, touching the screens as a user would. Each test starts from a
 * logged-in or new-user main screen, reaches other screens by clicks, and checks texts, toasts and
 * view states on the screen it reaches. Lists are refreshed with pull() and searched with row(),
 * which scrolls until a row shows the text, so assertions see the rows the server now returns.
 * Every published service goes through form() and fill(), which fill the six fields in the order
 * the form checks them.
 */
package com.veldevan.zxs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvefen.invite.InviteAdd01Activity;
import com.norvefen.invite.InviteAdd02Activity;
import com.norvefen.invite.InviteDetailActivity;
import com.norvefen.invite.ServiceDetailActivity;
import com.pelvelor.ThreeAdd_01Activity;
import com.pelvelor.WedPgaeAcitvity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ServicesAndNewsTest extends AppTest {

	@Test
	public void myServicesListAndOneOpensItsDetails() {
		ConsultPageActivity m = services();
		// Nothing is published first, so this title must be one of the services the logged-in
		// account already has.
		View r = row(list(m), "股权激励方案设计");
		assertEquals(View.VISIBLE, r.findViewById(R.id.two_service_righticon).getVisibility());
		// The click goes to the row's inner twoitem_relative layout, the same view menu() slides
		// aside to reveal the swipe buttons, not through the ListView's item click.
		r.findViewById(R.id.twoitem_relative).performClick();
		ServiceDetailActivity d = follow(m);
		// The six detail fields are joined with " | " so a failure shows all six values in one
		// message.
		assertEquals("股权激励方案设计 | 股权激励 | 2小时 | 5 | 3000 | 股权激励方案设计:含现场讲解与后续答疑。",
				text(d, R.id.title) + " | " + text(d, R.id.business) + " | " + text(d, R.id.time) + " | " + text(d, R.id.preson) + " | "
						+ text(d, R.id.price) + " | " + text(d, R.id.des));
	}

	@Test
	public void aConsultantWithNoServicePublishesOneWithPickedCategoryAndDuration() {
		// A new user is used so the published service is the only one in the list.
		ConsultPageActivity m = newUser();
		click(m, R.id.two);
		InviteAdd01Activity f = form(m, "新发布的顾问服务");
		// The category and duration come from the popups of fill() cases 1 and 3; the form must
		// show the picked texts before it is submitted.
		assertEquals("财务咨询 | 6小时", text(f, R.id.twoadd_bus) + " | " + text(f, R.id.twoadd_timelong));
		click(f, R.id.button_btok);
		assertEquals("发布成功", toast());
		assertTrue(f.isFinishing());
		// The list shows the new service only after a pull; 1800 is the price fill() types in case
		// 2.
		pull(list(m));
		assertTrue(texts(row(list(m), "新发布的顾问服务")).contains("1800"));
	}

	@Test
	public void editAServiceFromItsSwipeMenu() {
		ConsultPageActivity m = services();
		publish(m, "待修改的服务");
		// R.id.uqdate is the edit button of the swipe menu; its click opens the same add form,
		// filled in with the chosen service.
		menu(list(m), "待修改的服务", R.id.uqdate);
		InviteAdd01Activity f = follow(m);
		assertEquals("待修改的服务", text(f, R.id.twoadd_title));
		type(f, R.id.twoadd_title, "已修改的服务");
		type(f, R.id.twoadd_price, "2600");
		click(f, R.id.button_btok);
		assertEquals("发布成功", toast());
		pull(list(m));
		// After the refresh the old title must be gone, so the edit changed the record instead of
		// adding a second one.
		assertNull(row(list(m), "待修改的服务"));
		assertTrue(texts(row(list(m), "已修改的服务")).contains("2600"));
	}

	@Test
	public void deleteAServiceFromItsSwipeMenuAfterScrolling() {
		ConsultPageActivity m = services();
		// The service to delete is published first, so the four published after it, each put at
		// the front by Backend's skillsadd handler, come before it in the list.
		for (String t : new String[] { "待删除的服务", "保留的服务一", "保留的服务二", "保留的服务三", "保留的服务四" })
			publish(m, t);
		ListView lv = list(m);
		// Dragging upward from near the bottom to near the top scrolls the list down, so the menu
		// is opened on a row reached by scrolling.
		drag(lv, 10, lv.getHeight() - 5, 10, 5);
		// The push button of a service that is not promoted reads 主推.
		assertEquals("主推", text(row(lv, "待删除的服务"), R.id.push));
		// Titles are taken before the delete so that the survival of every other row can be
		// checked after it.
		List<String> before = titles(lv);
		menu(lv, "待删除的服务", R.id.delete);
		assertEquals("删除成功!", toast());
		before.remove("待删除的服务");
		// These checks run before any pull, so the row must leave the list as soon as the delete
		// succeeds; the pull afterwards checks that the server no longer returns it.
		assertTrue(titles(lv).containsAll(before));
		assertFalse(titles(lv).contains("待删除的服务"));
		pull(lv);
		assertNull(row(lv, "待删除的服务"));
	}

	@Test
	public void promoteAndUnpromoteAService() {
		ConsultPageActivity m = services();
		publish(m, "待主推的服务");
		// Six services published after the target push it further down the list.
		for (int i = 1; i <= 6; i++)
			publish(m, "更早的服务" + i);
		menu(list(m), "待主推的服务", R.id.push);
		assertEquals("取消主推", text(row(list(m), "待主推的服务"), R.id.push));
		// After scrolling to the end, row() scrolls back from the top to find the row again, so
		// the label must follow the item's promoted state rather than the state of whichever row
		// view is reused.
		list(m).setSelection(list(m).getCount() - 1);
		settle();
		assertEquals("取消主推", text(row(list(m), "待主推的服务"), R.id.push));
		pull(list(m));
		// After the refresh the promoted service comes first, as Backend's skill list puts
		// services with istop set ahead of the rest.
		assertEquals("待主推的服务", titles(list(m)).get(0));
		// A second push on the same service toggles it back; the handler flips istop between 0 and
		// 1.
		menu(list(m), "待主推的服务", R.id.push);
		assertEquals("主推", text(row(list(m), "待主推的服务"), R.id.push));
	}

	@Test
	public void invitationsShowTheirStatesAndANewOneIsAnswered() {
		ConsultPageActivity m = services();
		click(m, R.id.twofragment_invite);
		ListView lv = listIn(m.findViewById(R.id.twofragment_frame));
		// The state name is the assertion message, so a failure names the state that has no row.
		for (String s : new String[] { "已同意", "已拒绝", "已失效", "新邀约" })
			assertNotNull(s, row(lv, s));
		View r = row(lv, "新邀约");
		// The state text of this row changes once it is answered, so its date is kept to find the
		// row again afterwards.
		String date = text(r, R.id.two_invite_item_date);
		int p = lv.getPositionForView(r);
		// performItemClick gets the row's position and the adapter's item id for it, as a real tap
		// on the row would.
		lv.performItemClick(r, p, lv.getItemIdAtPosition(p));
		InviteDetailActivity d = follow(m);
		assertEquals(View.VISIBLE, d.findViewById(R.id.invite_detail_newinvite).getVisibility());
		assertTrue(text(d, R.id.des).startsWith("邀请您为我司提供"));
		click(d, R.id.detail_btok);
		// After agreeing, both answer buttons are disabled, so the same invitation cannot be
		// answered twice.
		assertFalse(d.findViewById(R.id.detail_btok).isEnabled());
		assertFalse(d.findViewById(R.id.detail_cancel).isEnabled());
		pull(lv);
		assertEquals("已同意", text(row(listIn(m.findViewById(R.id.twofragment_frame)), date), R.id.two_invite_item_state));
	}

	@Test
	public void anInvitationDatedWithoutATimeShowsAndOpens() throws Exception {
		// The invitation record is changed in place and its old time put back in finally, whatever
		// the assertions do, so later tests see it unchanged.
		JSONObject inv = record("invites", "3");
		String old = inv.getString("yaoyuetime");
		// A date with no time of day must still be listed and opened, and the detail must show it
		// as given.
		inv.put("yaoyuetime", "2030-01-02");
		try {
			ConsultPageActivity m = services();
			click(m, R.id.twofragment_invite);
			ListView lv = listIn(m.findViewById(R.id.twofragment_frame));
			View r = row(lv, "2030-01-02");
			int p = lv.getPositionForView(r);
			lv.performItemClick(r, p, lv.getItemIdAtPosition(p));
			assertEquals("2030-01-02", text(follow(m), R.id.two_invite_item_date));
		} finally {
			inv.put("yaoyuetime", old);
		}
	}

	@Test
	public void aFailedRequestSaysSoAndTheDetailAndFormWorkOnceTheServerAnswers() throws Exception {
		ConsultPageActivity m = services();
		click(m, R.id.twofragment_invite);
		ListView lv = listIn(m.findViewById(R.id.twofragment_frame));
		// The row and the step-two form are set up while the server still answers, so only the two
		// later requests meet the failure.
		View r = row(lv, "新邀约");
		InviteAdd02Activity f = step2(m, "断网后重发的服务");
		type(f, R.id.two_price, "900");
		InviteDetailActivity d;
		// down(..., true) makes the detail and add requests fail; the finally block turns both
		// back even when an assertion fails, so later steps and tests reach the server.
		down("/api/YaoYue/xiangqing.html", true);
		down("/index.php/Api/Skill/skillsadd.html", true);
		try {
			int p = lv.getPositionForView(r);
			lv.performItemClick(r, p, lv.getItemIdAtPosition(p));
			d = follow(m);
			assertEquals("服务器连接失败", toast());
			// Clearing the toasts makes the next check read the toast of the add request, not the
			// one left by the detail request.
			ShadowToast.reset();
			click(f, R.id.invite_add_01_next);
			assertEquals("服务器连接失败", toast());
		} finally {
			down("/api/YaoYue/xiangqing.html", false);
			down("/index.php/Api/Skill/skillsadd.html", false);
		}
		// Tapping the retry text on the failed detail loads it again; the agree button being shown
		// proves the detail loaded this time.
		tap(d, "加载失败,点击重试");
		assertTrue(d.findViewById(R.id.detail_btok).isShown());
		// The same form, left open by the failed request, now submits.
		click(f, R.id.invite_add_01_next);
		assertEquals("添加成功", toast());
	}

	@Test
	public void theServicesAndNewsTabsWorkAfterTheScreenIsRecreated() {
		// The loop runs once for tab 2 (services, with the invitations subtab) and once for tab 3
		// (news, with its second category).
		loggedIn();
		for (int tab = 2; tab <= 3; tab++) {
			int sub = tab == 2 ? R.id.twofragment_invite : R.id.threefragment_2;
			// The index extra opens the main screen straight on the tab under test.
			ActivityController<ConsultPageActivity> c = Robolectric.buildActivity(ConsultPageActivity.class,
					new Intent(app(), ConsultPageActivity.class).putExtra("index", tab)).setup();
			// Two rebuild cycles, each followed by a subtab click; after recreate the controller's
			// get() returns the new activity, so each click lands on the rebuilt screen.
			for (int i = 0; i < 2; i++) {
				settle();
				c.recreate();
				settle();
				click(c.get(), sub);
			}
			ConsultPageActivity m = c.get();
			assertNotNull(tab == 2 ? row(listIn(m.findViewById(R.id.twofragment_frame)), "新邀约") : row(news(m), "中小企业咨询需求报告"));
		}
	}

	@Test
	public void theTwoStepFormPublishesWithTheTitleAndDescriptionItIsGiven() {
		ConsultPageActivity m = loggedIn();
		// 股权激励 is not tapped, so the business asserted below must be the one the form starts with;
		// 法律咨询 is picked by its text.
		for (String slot : new String[] { "股权激励", "法律咨询" }) {
			InviteAdd02Activity f = step2(m, "两步发布的" + slot);
			if (!slot.equals("股权激励"))
				tap(f, slot);
			tap(f, "6小时");
			type(f, R.id.two_price, "4200");
			type(f, R.id.two_person, "6");
			click(f, R.id.invite_add_01_next);
			assertEquals("添加成功", toast());
			// After a successful add the form leads back to the main screen, where the new row is
			// looked for.
			ConsultPageActivity back = follow(f);
			View r = row(list(back), "两步发布的" + slot);
			assertTrue(texts(r).contains("4200"));
			r.findViewById(R.id.twoitem_relative).performClick();
			ServiceDetailActivity d = follow(back);
			// The description comes from the describe extra that step2() sets, as the form has no
			// description field here.
			assertEquals(slot + " 6小时 6 两步发布的描述", text(d, R.id.business) + " " + text(d, R.id.time) + " " + text(d, R.id.preson) + " " + text(d, R.id.des));
		}
	}

	@Test
	public void newsCategoriesListArticlesAndOpenThem() {
		ConsultPageActivity m = loggedIn();
		click(m, R.id.three);
		// The headline shows the first banner's title before anything is tapped.
		assertEquals("平台新版本上线公告", text(m, R.id.three_headpic_title));
		// The pager is the first child of three_head; its first page opens article 1.
		ViewGroup pager = (ViewGroup) ((ViewGroup) m.findViewById(R.id.three_head)).getChildAt(0);
		pager.getChildAt(0).performClick();
		assertArticle(follow(m), "1");
		View r = row(news(m), "关于防范诈骗的提醒");
		int p = news(m).getPositionForView(r);
		// Here the item id passed is the position itself.
		news(m).performItemClick(r, p, p);
		assertArticle(follow(m), "5");
		// Switching to category 2 also swaps the headline to that category's banner.
		click(m, R.id.threefragment_2);
		assertNotNull(row(news(m), "中小企业咨询需求报告"));
		assertEquals("中小企业咨询需求报告", text(m, R.id.three_headpic_title));
		click(m, R.id.threefragment_3);
		assertNotNull(row(news(m), "如何设计一份好的股权激励方案"));
	}

	@Test
	public void writeAnArticleWithAPictureFromTheAlbum() {
		ConsultPageActivity m = loggedIn();
		ThreeAdd_01Activity a = write(m);
		type(a, R.id.three_addtitle, "我的新文章");
		type(a, R.id.three_addcontent, "文章描述");
		type(a, R.id.three_adddesc, "文章正文");
		// The album result carries a media URI; the bitmap is 600×360.
		Intent album = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		// The picture step must answer the album result with a crop request, checked by the
		// returned intent's action.
		Intent crop = picture(a, R.id.three_addPic, R.id.phoneAlbum, album, Bitmap.createBitmap(600, 360, Bitmap.Config.ARGB_8888));
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		click(a, R.id.collect);
		assertEquals("发布文章成功", toast());
		assertTrue(a.isFinishing());
		pull(news(m));
		// The news row shows the description field, not the body.
		assertTrue(texts(row(news(m), "我的新文章")).contains("文章描述"));
	}

	@Test
	public void serviceFormsRefuseMissingFields() {
		ConsultPageActivity m = services();
		InviteAdd01Activity f = open(m, R.id.btadd);
		// The messages follow the order in which the form checks its fields, which is the order of
		// fill()'s cases, so each pass fills exactly the field just refused.
		String[] said = { "标题不能为空", "业务范围不能为空", "价格不能为空", "业务时长不能为空", "人数限制不能为空", "描述不能为空" };
		for (int i = 0; i < said.length; i++) {
			click(f, R.id.button_btok);
			assertEquals(said[i], toast());
			fill(f, i, "未填完的服务");
		}
		// With a null title step2() sets neither extra, so this form has no title and no
		// description.
		InviteAdd02Activity g = step2(m, null);
		click(g, R.id.invite_add_01_next);
		assertEquals("价格不能为空", toast());
		type(g, R.id.two_price, "100");
		// With a price given the form passes its own check, but Backend's skillsadd handler
		// refuses an add without a title (code 222), so the form shows the failure and stays open.
		click(g, R.id.invite_add_01_next);
		assertEquals("添加咨询服务失败!", toast());
		assertFalse(g.isFinishing());
	}

	@Test
	public void articleFormRefusesMissingFields() {
		ThreeAdd_01Activity a = write(loggedIn());
		int[] field = { R.id.three_addtitle, R.id.three_addcontent, R.id.three_adddesc };
		// Only three text fields exist, so the fourth message, for the picture, is reached with
		// nothing filled for it and the form must stay open.
		String[] said = { "标题不能为空", "描述不能为空", "内容不能为空", "图片不能为空" };
		for (int i = 0; i < said.length; i++) {
			click(a, R.id.collect);
			assertEquals(said[i], toast());
			if (i < field.length)
				type(a, field[i], "有内容");
		}
		assertFalse(a.isFinishing());
	}

	private static ConsultPageActivity services() {
		ConsultPageActivity m = loggedIn();
		click(m, R.id.two);
		return m;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.invitefargment_listView);
	}

	private static ListView news(Activity a) {
		return (ListView) a.findViewById(R.id.three_listview);
	}

	private static InviteAdd01Activity form(ConsultPageActivity m, String title) {
		// Opens a fresh add form and runs fill() for cases 0 to 5, so every field is set.
		InviteAdd01Activity f = open(m, R.id.btadd);
		for (int i = 0; i < 6; i++)
			fill(f, i, title);
		return f;
	}

	private static void fill(InviteAdd01Activity f, int i, String title) {
		// Case 1 opens the category popup and case 3 the duration popup, then pick() chooses from
		// it; the rest type fixed values, so every service made here costs 1800, lasts 6小时 and
		// takes 4 people.
		switch (i) {
		case 0:
			type(f, R.id.twoadd_title, title);
			break;
		case 1:
			click(f, R.id.twoadd_bus);
			pick("财务咨询");
			break;
		case 2:
			type(f, R.id.twoadd_price, "1800");
			break;
		case 3:
			click(f, R.id.twoadd_timelong);
			pick("6小时");
			break;
		case 4:
			type(f, R.id.twoadd_renNum, "4");
			break;
		default:
			type(f, R.id.twoadd_des, "服务描述");
		}
	}

	private static void publish(ConsultPageActivity m, String title) {
		InviteAdd01Activity f = form(m, title);
		click(f, R.id.button_btok);
		assertEquals("发布成功", toast());
		// The pull makes the new service reachable by row() and titles(), which only read what the
		// list holds.
		pull(list(m));
	}

	private static InviteAdd02Activity step2(Activity m, String title) {
		Intent in = new Intent(m, InviteAdd02Activity.class);
		// Both extras depend on the title, so a null title also leaves out the description.
		if (title != null)
			in.putExtra("title", title).putExtra("describe", "两步发布的描述");
		return start(in);
	}

	private static ThreeAdd_01Activity write(ConsultPageActivity m) {
		click(m, R.id.three);
		click(m, R.id.threefragment_3);
		return open(m, R.id.three_imageviewadd);
	}

	private static void assertArticle(WedPgaeAcitvity w, String id) {
		assertEquals("文章详情", text(w, R.id.title));
		// Only the end of the loaded URL is checked, so the host of the article address does not
		// matter.
		assertTrue(shadowOf((WebView) w.findViewById(R.id.three_wedpage_webView1)).getLastLoadedUrl().endsWith("article.html?id=" + id));
	}

	private static void pick(String item) {
		// The picker is the application's most recent popup window, and its entries are in
		// yearlistview.
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		ListView l = (ListView) p.getContentView().findViewById(R.id.yearlistview);
		// Every entry equal to the text is clicked; with no match nothing is clicked.
		for (int i = 0; i < l.getCount(); i++)
			if (item.equals(l.getItemAtPosition(i)))
				l.performItemClick(l.getChildAt(i), i, i);
		settle();
	}

	/** The row of the list that shows the text, scrolling down to it as a user does. */
	private static View row(ListView lv, String text) {
		// Tries at most getCount() positions: each time the visible children are searched, then
		// the selection moves one position on; null comes back only when no visible row ever
		// showed the text, which tests use to assert a row is gone.
		for (int p = 0; p < lv.getCount(); p++) {
			for (int i = 0; i < lv.getChildCount(); i++)
				if (texts(lv.getChildAt(i)).contains(text))
					return lv.getChildAt(i);
			lv.setSelection(p + 1);
			settle();
		}
		return null;
	}

	private static List<String> titles(ListView lv) {
		List<String> l = new ArrayList<String>();
		// Stops before the last position and keeps only TwoServiceBean items, so other kinds of
		// rows give no title; titles come from the items, whether or not their rows are on screen.
		for (int p = 0; p < lv.getCount() - 1; p++)
			if (lv.getItemAtPosition(p) instanceof com.bean.TwoServiceBean)
				l.add(((com.bean.TwoServiceBean) lv.getItemAtPosition(p)).getTitle());
		return l;
	}

	/** Swipes the row left to open its menu, then taps the menu button. */
	private static void menu(ListView lv, String title, int button) {
		View r = row(lv, title);
		// The swipe runs from 5 px inside the right edge to x = 5, at half the row's height.
		drag(r, r.getWidth() - 5, r.getHeight() / 2, 5, r.getHeight() / 2);
		// A negative translation of the inner layout shows the menu is open before its button is
		// tapped.
		assertTrue(r.findViewById(R.id.twoitem_relative).getTranslationX() < 0);
		r.findViewById(button).performClick();
		settle();
	}

	private static void pull(ListView lv) {
		// Selecting position 0 first puts the list at its top, where a downward drag is a pull
		// rather than a scroll.
		lv.setSelection(0);
		settle();
		// Drags 295 px down, from y = 5 to y = 300, at x = 10.
		drag(lv, 10, 5, 10, 300);
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// All event times are built from one start time, so the drag takes no real time.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Eight MOVE events, 10 ms apart, step evenly to the end point: for a drag from y = 5 to
		// 300, step 4 is at 5 + 295 × 4 / 8 = 152.5.
		for (int i = 1; i <= 8; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
		settle();
	}
}

/*
 * Robolectric UI tests for the Me tab's order lists, evaluations, certification forms, account
 * summary and bank-card screens, run against the Backend class in the same process. Most tests log
 * a seeded user in through me(), which writes uid, phone and password to the shared preferences
 * before launching, then walk the screens with AppTest helpers such as open, click, type and
 * settle. A test that takes an endpoint down with down(path, true) brings it back in a finally
 * block, and a test that edits a Backend record restores the field, so later tests see the seeded
 * state. sent() reads the last certification application Backend recorded, so a submitted form can
 * be checked field by field.
 */
package com.veldevan.zxs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bean.FourTaskBean;
import com.pelvelor.WedPgaeAcitvity;
import com.ralvelio.attestation.FourAttestationActivity;
import com.ralvelio.attestation.FourAttestationListActivity;
import com.ralvelio.attestation.FourAttestationMessagepageActivity06;
import com.ralvelio.account.FourAccount_Query;
import com.ralvelio.task.FourTaskActivity;
import com.ralvelio.valuate.FourValuateActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

public class OrdersAndMoneyTest extends AppTest {

	/** Logs seeded user uid in (phone 1380000000 + uid-1) and opens the Me tab. */
	private static ConsultPageActivity me(int uid) {
		// The phone must match the one seeded for the uid: uid 1 uses PHONE, and any other uid
		// gets "1380000000" plus uid-1, so uid 4 gives "13800000003", the tel that
		// certificationIsAppliedForWithThe07Form expects. Calling commit() rather than apply()
		// writes the values before launch() reads them.
		prefs().edit().putString("uid", "" + uid).putString("phone", uid == 1 ? PHONE : "1380000000" + (uid - 1)).putString("password", PASSWORD).commit();
		ConsultPageActivity c = (ConsultPageActivity) launch();
		// R.id.four is the tab that holds every icon the tests open from the returned activity.
		click(c, R.id.four);
		return c;
	}

	/**
	 * Inflates the adapter's view for the position with no recycled view and joins its texts, so a
	 * row can be checked even when it is off screen.
	 */
	private static String row(Activity a, int pos) {
		ListView lv = listIn(a.getWindow().getDecorView());
		return texts(lv.getAdapter().getView(pos, null, lv));
	}

	private static <T extends Activity> T openRow(Activity a, int pos) {
		// performItemClick takes the position as its id too; settle() lets the click's work run
		// before follow() picks up the activity it started.
		listIn(a.getWindow().getDecorView()).performItemClick(null, pos, pos);
		settle();
		return follow(a);
	}

	/** Opens the order list of the type's icon on the Me tab and the order at the list position. */
	private static Activity order(ConsultPageActivity me, int icon, int pos) {
		return openRow(open(me, icon), pos);
	}

	/** Opens the order list of the icon and the order with the number, loading the next page while it is not shown. */
	private static Activity order(ConsultPageActivity me, int icon, String no) {
		Activity list = open(me, icon);
		ListView lv = listIn(list.getWindow().getDecorView());
		// Starts at 1 because, as in orderListsPageWithoutRepeatsAndOpenTheirDetails, position 0
		// and the last position hold no order.
		int i = 1;
		while (!no.equals(((FourTaskBean) lv.getItemAtPosition(i)).order_no)) {
			// Reaching the last position means the number is not on the loaded pages yet, so
			// selecting that row and settling loads the next page before the search goes on.
			if (++i == lv.getCount() - 1) {
				lv.setSelection(i);
				settle();
			}
		}
		return openRow(list, i);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** The last certification application the backend stand-in received. */
	private static JSONObject sent() throws Exception {
		// Backend keeps submitted applications in a private static field named apps, so reflection
		// is the only way to read it; an empty list makes the get below throw.
		Field f = Backend.class.getDeclaredField("apps");
		f.setAccessible(true);
		List<?> apps = (List<?>) f.get(null);
		return (JSONObject) apps.get(apps.size() - 1);
	}

	private static Bitmap photo() {
		return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void orderListsPageWithoutRepeatsAndOpenTheirDetails() {
		ConsultPageActivity me = me(1);
		FourTaskActivity tasks = open(me, R.id.fourfragment_taskicon);
		assertTrue(screen(tasks).contains("任务订单列表"));
		ListView lv = listIn(tasks.getWindow().getDecorView());
		// Presses at y 10, drags to y 300 and lifts, a 290 pixel pull on the top of the list;
		// selecting the last row afterwards loads a further page.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		settle();
		lv.setSelection(lv.getCount() - 1);
		settle();
		// Set.add returns false for a number already seen, so the assert below fails as soon as
		// any order number shows up twice across the pages.
		Set<String> seen = new HashSet<String>();
		lv = listIn(tasks.getWindow().getDecorView());
		// Skips position 0 and the last position, which hold no FourTaskBean.
		for (int i = 1; i < lv.getCount() - 1; i++) {
			assertTrue(seen.add(((FourTaskBean) lv.getItemAtPosition(i)).order_no));
		}
		assertTrue(seen.contains("NO100001") && seen.contains("NO100007"));
		assertTrue(row(tasks, 1).contains("股权激励方案设计"));
		Activity first = openRow(tasks, 1);
		assertEquals("已中标", text(first, R.id.fourtask_taskstate_state));
		assertTrue(screen(first).contains("王建国"));
		assertTrue(screen(order(me, R.id.fourfragment_serivceicon, 1)).contains("服务订单详情"));
		Activity invite = order(me, R.id.fourfragment_inviteicon, 1);
		assertTrue(screen(invite).contains("邀约订单详情"));
		assertTrue(screen(invite).contains("邀约日期"));
	}

	@Test
	public void failedRequestsAreToldAndCanBeRepeated() throws Exception {
		ConsultPageActivity me = me(1);
		// Both detail screens are opened before any endpoint is taken down, because opening them
		// also needs the server.
		Activity refund = order(me, R.id.fourfragment_inviteicon, "NO100019");
		Activity rate = order(me, R.id.fourfragment_inviteicon, "NO100018");
		FourTaskActivity tasks = open(me, R.id.fourfragment_taskicon);
		// Four endpoints: the account summary, the refund decision, the rating submit and the task
		// list's paging.
		String[] paths = { "/index.php/api/orders/myzhanghu.html", "/api/Orders/tuikuanjuece.html", "/api/Orders/zixunshipingjia.html",
				"/api/Orders/qiyetasklist.html" };
		try {
			for (String p : paths) {
				down(p, true);
			}
			open(me, R.id.fourfragment_accounticon);
			assertEquals("连接服务器失败,请稍后在试", toast());
			click(refund, R.id.fourtask_refund_consent);
			confirm();
			assertEquals("提交失败,请稍后在试", toast());
			click(rate, R.id.fourtask_servicestate_payfinish_btok);
			assertEquals("连接服务器失败,请稍后在试", toast());
			ListView lv = listIn(tasks.getWindow().getDecorView());
			// Scrolling to the end while the list endpoint is down makes the next page fail, which
			// shows the R.id.list_item_tverror row clicked below.
			lv.setSelection(lv.getCount() - 1);
			settle();
		} finally {
			for (String p : paths) {
				down(p, false);
			}
		}
		// Tapping the error row repeats the failed page load, now that the endpoint is back.
		click(tasks, R.id.list_item_tverror);
		// One leading row, the seven orders of the user's task list and one trailing row, so the
		// retry added each order exactly once.
		assertEquals(1 + 7 + 1, listIn(tasks.getWindow().getDecorView()).getCount());
		// The same rate screen that failed earlier is submitted again without being reopened, so a
		// failed request must leave it able to send.
		click(rate, R.id.fourtask_servicestate_payfinish_btok);
		assertEquals("评价成功", toast());
	}

	@Test
	public void evaluationsAndTransactionsOutliveARebuild() {
		ConsultPageActivity me = me(1);
		// The activity is rebuilt from the intent the Me tab started so that the test owns an
		// ActivityController it can recreate.
		ActivityController<FourValuateActivity> tabs = Robolectric
				.buildActivity(FourValuateActivity.class, open(me, R.id.fourfragment_evaluateicon_linear).getIntent()).setup();
		settle();
		click(tabs.get(), R.id.fourvaluate_usget);
		// Recreate runs the destroy and create cycle as on a configuration change; the rows must
		// load again before openRow reads row 3.
		tabs.recreate();
		settle();
		assertEquals("企业配合度高,付款及时。", text(openRow(tabs.get(), 3), R.id.fourtask_servicestate_payfinish_edittext));
		Activity account = open(me, R.id.fourfragment_accounticon);
		// "交易记录" is the visible text of the entry on the account screen; the controller again lets
		// the transaction query be recreated.
		ActivityController<FourAccount_Query> query = Robolectric.buildActivity(FourAccount_Query.class, open(account, "交易记录").getIntent()).setup();
		settle();
		query.recreate();
		settle();
		assertTrue(screen(query.get()).contains("NO100004"));
	}

	@Test
	public void aRecycledRowShowsANormalOrderAfterADeletedOne() throws Exception {
		// record() hands back the order's JSONObject held by Backend, so clearing qiyetitle
		// changes what the list receives until the finally block puts it back.
		JSONObject o = record("orders", "1");
		o.put("qiyetitle", "");
		try {
			ListView lv = listIn(open(me(1), R.id.fourfragment_taskicon).getWindow().getDecorView());
			// A null convertView makes the adapter inflate a new row, which shows the
			// deleted-order text.
			View r = lv.getAdapter().getView(1, null, lv);
			assertTrue(texts(r).startsWith("该任务定单已删除"));
			TextView fresh = (TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.fourTask_item_name);
			// Passing r as convertView makes the adapter reuse the deleted row's view for the
			// normal order at position 2.
			TextView name = (TextView) lv.getAdapter().getView(2, r, lv).findViewById(R.id.fourTask_item_name);
			assertTrue(texts(r).startsWith("订单内容:  | 企业管理流程优化咨询"));
			// The reused row's name must match a freshly inflated one in colour and size, so any
			// styling set for the deleted order is reset when the row is reused.
			assertEquals(fresh.getCurrentTextColor(), name.getCurrentTextColor());
			assertEquals(fresh.getTextSize(), name.getTextSize(), 0.01);
		} finally {
			o.put("qiyetitle", "股权激励方案设计");
		}
	}

	@Test
	public void aServiceIsMarkedCompleted() {
		ConsultPageActivity me = me(1);
		// Position 2 of the service list is a paid order; tapping
		// R.id.fourtask_servicestate_Checked_btok must update the detail screen and the reopened
		// list.
		Activity details = order(me, R.id.fourfragment_serivceicon, 2);
		assertEquals("已付款", text(details, R.id.fourtask_taskstate_state));
		click(details, R.id.fourtask_servicestate_Checked_btok);
		assertEquals("完成服务", text(details, R.id.fourtask_taskstate_state));
		assertTrue(row(open(me, R.id.fourfragment_serivceicon), 2).contains("完成服务"));
	}

	@Test
	public void theCompanyIsRatedAndThePanelLocks() {
		ConsultPageActivity me = me(1);
		Activity details = order(me, R.id.fourfragment_taskicon, 4);
		assertEquals("支付完成", text(details, R.id.fourtask_taskstate_state));
		((RatingBar) details.findViewById(R.id.fourtask_servicestate_payfinish_study)).setRating(3);
		((RatingBar) details.findViewById(R.id.fourtask_servicestate_payfinish_integrity)).setRating(4);
		((RatingBar) details.findViewById(R.id.fourtask_servicestate_payfinish_manage)).setRating(5);
		type(details, R.id.fourtask_servicestate_payfinish_edittext, "沟通顺畅");
		click(details, R.id.fourtask_servicestate_payfinish_btok);
		assertEquals("评价成功", toast());
		// The overall rating shown after submitting is 4, the mean of the ratings 3, 4 and 5 set
		// above.
		assertEquals(4f, ((RatingBar) details.findViewById(R.id.fourtask_servicestate_payfinish_evaluate)).getRating(), 0.01);
		assertEquals(View.GONE, details.findViewById(R.id.fourtask_servicestate_payfinish_btok).getVisibility());
		// Reopening the same order checks that the comment and ratings come back from the server
		// and that the submit button stays hidden.
		Activity again = order(me, R.id.fourfragment_taskicon, 4);
		assertEquals("沟通顺畅", text(again, R.id.fourtask_servicestate_payfinish_edittext));
		assertEquals(3f, ((RatingBar) again.findViewById(R.id.fourtask_servicestate_payfinish_study)).getRating(), 0.01);
		assertEquals(View.GONE, again.findViewById(R.id.fourtask_servicestate_payfinish_btok).getVisibility());
	}

	@Test
	public void refundRequestsAreAgreedToOrRefused() {
		ConsultPageActivity me = me(1);
		Activity agree = order(me, R.id.fourfragment_taskicon, 5);
		assertEquals("退款中", text(agree, R.id.fourtask_taskstate_state));
		click(agree, R.id.fourtask_refund_consent);
		// Both refund buttons ask first; confirm() presses the dialog's positive button and
		// settles.
		confirm();
		assertEquals("同意退款", toast());
		assertEquals(View.VISIBLE, agree.findViewById(R.id.fourtask_refund_finishrefund).getVisibility());
		Activity refuse = order(me, R.id.fourfragment_serivceicon, 5);
		click(refuse, R.id.fourtask_refund_refuse);
		confirm();
		assertEquals("拒绝退款", toast());
		assertEquals(View.VISIBLE, refuse.findViewById(R.id.fourtask_refund_refuseRefund).getVisibility());
		assertTrue(row(open(me, R.id.fourfragment_taskicon), 5).contains("已退款"));
		assertTrue(row(open(me, R.id.fourfragment_serivceicon), 5).contains("拒绝退款"));
	}

	@Test
	public void certificationIsAppliedForWithThe07Form() throws Exception {
		Robolectric.setupContentProvider(Media.class, "media");
		// uid 4 is a user whose personal certification was refused, so the apply button leads to
		// this form.
		ConsultPageActivity me = me(4);
		Activity status = open(me, R.id.fourfragment_attestationicon);
		assertTrue(screen(status).contains("个人认证未通过"));
		Activity form = open(status, R.id.attestation_shenji);
		type(form, R.id.name, "李四");
		click(form, R.id.fourattestation_message_girl);
		type(form, R.id.fourattestation_message_identity, "110101199001011234");
		Activity scope = open(form, R.id.fourattestation_message_business);
		click(scope, R.id.business_1);
		click(scope, R.id.business_2);
		click(scope, R.id.business_btok);
		// Hands the result the scope screen set back to the form, as the platform would once the
		// scope screen finishes.
		deliver(form, scope);
		type(form, R.id.fourattestation_message_address, "北京市东城区");
		type(form, R.id.fourattestation_message_rigthicon_two, "制造业");
		click(form, R.id.fourattestation_message_congyeshijing);
		// Tapping the field opens a dialog, and its positive button fills the field with the
		// chosen value.
		confirm();
		assertFalse(text(form, R.id.fourattestation_message_congyeshijing).isEmpty());
		// The front photo comes from the camera and the reverse photo from the album, so both
		// paths of picture() are covered.
		picture(form, R.id.fourattestation_message_front, R.id.crmera, null, photo());
		picture(form, R.id.fourattestation_message_reverse, R.id.phoneAlbum, new Intent().setData(Uri.parse("content://media/external/images/media/1")), photo());
		click(form, R.id.fourattestation_message_bt);
		assertEquals("提交成功", toast());
		assertTrue(form.isFinishing());
		JSONObject sent = sent();
		assertEquals("13800000003", sent.getString("tel"));
		// Ticking business_1 and business_2 gives their two names joined by a comma.
		assertEquals("股权激励,管理咨询", sent.getString("business"));
		// Tapping R.id.fourattestation_message_girl sends sex "2".
		assertEquals("2", sent.getString("sex"));
		// Each ID photo field holds the path the upload returned, not the local image.
		assertTrue(sent.getString("sfzzm").contains("/upload/") && sent.getString("sfzfm").contains("/upload/"));
		Activity after = open(me, R.id.fourfragment_attestationicon);
		assertTrue(screen(after).contains("个人认证审核中"));
		// Once an application is pending, the apply button is hidden.
		assertEquals(View.GONE, after.findViewById(R.id.attestation_shenji).getVisibility());
	}

	@Test
	public void certificationRoutesByStatusRefusesEmptyFieldsAndThe06FormIsApplied() throws Exception {
		// uid 1 gets the form whose name check comes first, so an empty submit stops at the name.
		Activity form = open(open(me(1), R.id.fourfragment_attestationicon), R.id.attestation_shenji);
		click(form, R.id.fourattestation_message_bt);
		assertEquals("姓名不能为空", toast());
		Activity scope = open(form, R.id.fourattestation_message_business);
		click(scope, R.id.business_btok);
		assertEquals("业务范围不能空", toast());
		ConsultPageActivity two = me(2);
		// uid 2's status routes the same button to the 06 form, which adds company, position and
		// email.
		Activity six = open(open(two, R.id.fourfragment_attestationicon), R.id.attestation_shenji);
		assertEquals(FourAttestationMessagepageActivity06.class, six.getClass());
		type(six, R.id.name, "王五");
		type(six, R.id.fourattestation_message_identity, "110101198001011234");
		Activity one = open(six, R.id.fourattestation_message_business);
		click(one, R.id.business_1);
		// The second tap on the same item must not add a duplicate; the business sent is a single
		// name.
		click(one, R.id.business_1);
		click(one, R.id.business_btok);
		deliver(six, one);
		type(six, R.id.fourattestation_message_address, "上海市浦东新区");
		type(six, R.id.fourattestation_message_rigthicon_two, "金融业");
		type(six, R.id.fourattestation_message_company, "东方制造集团");
		type(six, R.id.fourattestation_message_position, "咨询总监");
		type(six, R.id.fourattestation_message_email, "wangwu@example.com");
		click(six, R.id.fourattestation_message_bt);
		assertEquals("提交成功", toast());
		JSONObject sent = sent();
		assertEquals("东方制造集团|咨询总监|wangwu@example.com|股权激励",
				sent.getString("company") + "|" + sent.getString("position") + "|" + sent.getString("email") + "|" + sent.getString("business"));
		assertTrue(screen(open(two, R.id.fourfragment_attestationicon)).contains("机构认证审核中"));
		// uid 6's status leaves the button showing a toast instead of opening a form.
		click(open(me(6), R.id.fourfragment_attestationicon), R.id.attestation_shenji);
		assertEquals("待开发中..", toast());
	}

	@Test
	public void theUpgradeWaitsForTheStatusAndPhotoSlotsOutliveACancelACropWithoutPictureAndAFailedUpload() throws Exception {
		ConsultPageActivity me = me(1);
		click(me, R.id.fourfragment_attestationicon);
		Activity status;
		synchronized (Backend.class) {
			// The backend stand-in answers only after this block: the tap comes before the status does.
			status = Robolectric.buildActivity(FourAttestationActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
			status.findViewById(R.id.attestation_shenji).performClick();
		}
		// The tap came while the status was still loading, so nothing may start until the answer
		// arrives.
		assertNull(shadowOf(status).getNextStartedActivity());
		settle();
		Activity form = open(status, R.id.attestation_shenji);
		Robolectric.setupContentProvider(Media.class, "media");
		click(form, R.id.fourattestation_message_front);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.crmera).performClick();
		// The camera returns RESULT_CANCELED with no data; the photo slot's label must stay as it
		// was.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		settle();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(form).getNextStartedActivity().getAction());
		assertTrue(screen(form).contains("身份证正面"));
		// A null bitmap stands for a crop that returns no picture, which must leave the slot
		// untouched.
		picture(form, R.id.fourattestation_message_front, R.id.crmera, null, null);
		assertTrue(screen(form).contains("身份证正面"));
		// With the upload endpoint down, an album pick must toast the failure; the finally block
		// brings the endpoint back.
		down("/index.php/api/member/uploadimgnew.html", true);
		try {
			picture(form, R.id.fourattestation_message_reverse, R.id.phoneAlbum, new Intent().setData(Uri.parse("content://media/external/images/media/1")), photo());
			assertEquals("网络不给力...上传失败.", toast());
		} finally {
			down("/index.php/api/member/uploadimgnew.html", false);
		}
	}

	@Test
	public void accountSummaryAndRules() {
		Activity account = open(me(1), R.id.fourfragment_accounticon);
		double total = Double.parseDouble(text(account, R.id.fouraccount_amount));
		assertTrue(total > 0);
		// The second figure must be 90 percent of the total with two decimals, e.g. a total of 150
		// gives "135.00"; Locale.ROOT keeps the decimal point a dot whatever the default locale.
		assertEquals(String.format(Locale.ROOT, "%.2f", total * 0.9), text(account, R.id.fouraccount_accounts));
		Activity rules = open(account, "账户规则");
		assertEquals(WedPgaeAcitvity.class, rules.getClass());
		// The rules page loads the article whose URL ends in id=460.
		assertTrue(shadowOf((WebView) rules.findViewById(R.id.three_wedpage_webView1)).getLastLoadedUrl().endsWith("id=460"));
	}

	@Test
	public void transactionsByMonth() {
		Activity query = open(open(me(1), R.id.fourfragment_accounticon), "交易记录");
		assertTrue(screen(query).contains("NO100004"));
		click(query, R.id.fouraccount_query_linearYear);
		ListView years = listIn(shadowOf(app()).getLatestPopupWindow().getContentView());
		// Position 0 of the year popup is 2010; querying that year must drop the order NO100004
		// shown by default.
		years.performItemClick(null, 0, 0);
		assertEquals("2010", text(query, R.id.fouraccount_query_year));
		click(query, R.id.fouraccount_query_button);
		assertFalse(screen(query).contains("NO100004"));
	}

	@Test
	public void bankCardsAreAddedMadeDefaultAndDeleted() {
		Activity bank = open(me(1), R.id.fourfragment_accounticon);
		bank = open(bank, "银行卡");
		assertEquals("6222020200112233445", text(bank, R.id.fourbank_accounts_1));
		Activity add = open(bank, R.id.fourbank_Linear);
		type(add, R.id.fourbank_addbank_card, "6217000000000000001");
		type(add, R.id.fourbank_addbank_accounts, "测试顾问");
		type(add, R.id.fourbank_addbank_bank, "中国建设银行");
		bank = open(add, "完成");
		assertEquals("添加成功", toast());
		assertEquals("6217000000000000001", text(bank, R.id.fourbank_accounts_2));
		// The add-card entry is hidden once a second card exists.
		assertEquals(View.GONE, bank.findViewById(R.id.fourbank_Linear).getVisibility());
		click(bank, R.id.fourbank_LinarCheck_2);
		assertEquals(View.INVISIBLE, bank.findViewById(R.id.fourbank_checkicon_1).getVisibility());
		// Choosing card 2 stores the value kept under its number as the default in zhifumoren.
		assertEquals(prefs().getString("6217000000000000001", null), prefs().getString("zhifumoren", null));
		click(bank, R.id.fourbank_LinarCheck_1);
		assertEquals("1", prefs().getString("zhifumoren", null));
		click(bank, R.id.fourbank_delete_2);
		assertEquals("删除成功", toast());
		// Deleting a card starts a fresh bank screen, which follow() picks up; on it the second
		// card is gone and adding is offered again.
		bank = follow(bank);
		assertEquals(View.GONE, bank.findViewById(R.id.fourbank_card_2).getVisibility());
		assertEquals(View.VISIBLE, bank.findViewById(R.id.fourbank_Linear).getVisibility());
	}

	@Test
	public void theAlipayAccountIsSet() {
		// uid 5 is used so the account set here starts from that user's bank screen.
		Activity bank = open(open(me(5), R.id.fourfragment_accounticon), "银行卡");
		Activity pay = open(bank, R.id.fourbank_paymentLinear);
		type(pay, R.id.account, "lisi@example.com");
		type(pay, R.id.accountTwo, "lisi@example.com");
		type(pay, R.id.name, "李四");
		bank = open(pay, "完成");
		assertEquals("设置成功", toast());
		assertEquals("李四", text(bank, R.id.fourbank_paymentName_1));
		assertEquals("lisi@example.com", text(bank, R.id.fourbank_paymentNumber_1));
	}

	@Test
	public void bankFormsRefuseEmptyFieldsAndShowTheServerReply() {
		Activity bank = open(open(me(1), R.id.fourfragment_accounticon), "银行卡");
		Activity pay = open(bank, R.id.fourbank_paymentdelete_1);
		type(pay, R.id.account, "a@example.com");
		// tap() presses the text "完成" without following a new screen, since the form stays open on
		// a refused entry.
		tap(pay, "完成");
		assertEquals("帐号或姓名不能为空!", toast());
		type(pay, R.id.accountTwo, "b@example.com");
		type(pay, R.id.name, "张三");
		tap(pay, "完成");
		assertEquals("两次输入的帐号不一致", toast());
		// A refused entry leaves the stored account, zfbzh, as it was.
		assertEquals("zhangsan@example.com", prefs().getString("zfbzh", null));
		Activity add = open(bank, R.id.fourbank_Linear);
		type(add, R.id.fourbank_addbank_card, "6217000000000000002");
		// A card number alone is refused, as the holder and bank fields are still empty.
		tap(add, "完成");
		assertEquals("内容不能为空!", toast());
	}

	@Test
	public void evaluationsListInBothTabsAndOpenTheirDetail() {
		ConsultPageActivity me = me(1);
		Activity tabs = open(me, R.id.fourfragment_evaluateicon_linear);
		Activity mine = openRow(tabs, 3);
		assertTrue(screen(mine).contains("你的总评价:"));
		assertEquals("企业配合度高,付款及时。", text(mine, R.id.fourtask_servicestate_payfinish_edittext));
		click(tabs, R.id.fourvaluate_usget);
		// After switching tabs, row 3 opens the evaluation written about the user rather than by
		// the user.
		Activity theirs = openRow(tabs, 3);
		assertEquals("顾问专业负责,方案落地效果好。", text(theirs, R.id.fourtask_servicestate_payfinish_edittext));
	}

	@Test
	public void theLevelGuideSectionsOpenAndClose() {
		// The guide is started on its own intent, without logging in.
		Activity guide = start(new Intent(app(), FourAttestationListActivity.class));
		View text = guide.findViewById(R.id.expandView_text_1);
		assertEquals(0, text.getLayoutParams().height);
		click(guide, R.id.four_relative_1);
		// Each toggle is animated, so the main looper is idled 300 ms before the section's height
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(text.getLayoutParams().height > 0);
		click(guide, R.id.four_relative_1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0, text.getLayoutParams().height);
	}
}

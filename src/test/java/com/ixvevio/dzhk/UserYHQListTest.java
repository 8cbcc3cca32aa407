/*
 * Robolectric tests for the UserYHQList coupon picker, using ListmainDLTGTest.member to log in a
 * member whose coupons the server serves. open waits until the list has rows or the no-data panel
 * shows, because loading finishes off the main thread. Picking a valid coupon or typing a code
 * puts its number in app.c_cur_web_imgurl and finishes with RESULT_OK. The tests also cover paging
 * on scroll, pull to refresh, the login redirect and the offline case.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserYHQListTest {
	@Rule
	public ServerRule server = new ServerRule();
	private pubapplication app;
	private ActivityController<UserYHQList> page;

	/** The coupon picker as its caller starts it, for a result. */
	private UserYHQList open() throws Exception {
		page = Robolectric.buildActivity(UserYHQList.class, new Intent(app, UserYHQList.class)).setup();
		// Waits for either outcome, so a list that loads empty does not hang the test.
		ServerRule.idleUntil(() -> list().getCount() > 0
				|| page.get().findViewById(R.id.flay_usermonerylist_nodata).getVisibility() == View.VISIBLE);
		return page.get();
	}

	private UserYHQList member() throws Exception {
		// The app and its logged-in member come from this helper. Passing null instead leaves no
		// member, as the last test shows.
		app = ListmainDLTGTest.member(server, "0");
		return open();
	}

	private ListView list() {
		return page.get().findViewById(R.id.lview_usermonerylist);
	}

	private View row(int position) {
		// Builds a new row from the adapter rather than reading the one on screen. Clicks on its
		// views still reach the adapter's listeners.
		return list().getAdapter().getView(position, null, list());
	}

	private String texts(View row) {
		return ((TextView) row.findViewById(R.id.txt_listmainview_title)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.txt_listmainview_content)).getText() + "|"
				+ row.findViewById(R.id.txt_listmainview_show).getVisibility();
	}

	@Test
	public void showsMyCouponsOrNoneAndPullToRefreshFetchesAgain() throws Exception {
		member();
		// The first page holds 20 coupons. Row 0 shows its choose button and row 5 hides it.
		assertEquals(20, list().getCount());
		assertEquals("我的优惠券|我有优惠码", ((TextView) page.get().findViewById(R.id.txt_usermonerylist_title)).getText() + "|"
				+ ((TextView) page.get().findViewById(R.id.btn_usermonerylist_rwmx)).getText());
		assertEquals("贺卡会员9折 → YH1001|有效时间：2099-12-31|" + View.VISIBLE, texts(row(0)));
		assertEquals("视频制作立减5元 → YH1006|有效时间：2099-12-31|" + View.GONE, texts(row(5)));
		assertEquals(View.GONE, page.get().findViewById(R.id.flay_usermonerylist_nodata).getVisibility());
		// An empty coupon file makes the refresh come back with no rows, which shows the no-data
		// panel.
		server.write("yhq/10001.txt", "");
		page.get().onSnapToTop();
		ServerRule.idleUntil(() -> list().getCount() == 0);
		assertEquals(View.VISIBLE, page.get().findViewById(R.id.flay_usermonerylist_nodata).getVisibility());
		assertTrue(((TextView) page.get().findViewById(R.id.txt_usermonerylist_nodata)).getText().toString().startsWith("暂时没有优惠券！"));
	}

	@Test
	public void scrollingToTheLastRowLoadsTheNextPage() throws Exception {
		member();
		// With first row 10, 10 rows visible and 20 in total, the last visible row is row 19, the
		// final one. This triggers the next page, which brings the total to 23.
		shadowOf(list()).getOnScrollListener().onScroll(list(), 10, 10, 20);
		ServerRule.idleUntil(() -> list().getCount() == 23);
		ServerRule.workersEnd(UserYHQList.class);
		assertEquals("满50减10 → YH1020|有效时间：2099-12-31|" + View.GONE, texts(row(19)));
		assertEquals("贺卡会员9折 → YH1021|有效时间：2099-12-31|" + View.VISIBLE, texts(row(20)));
	}

	private void typeCode(String code) {
		page.get().findViewById(R.id.btn_usermonerylist_rwmx).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void typedCodeIsReturnedUpperCasedAndAShortOneRefused() throws Exception {
		UserYHQList picker = member();
		// An empty code is refused with a toast, and the picker stays open.
		typeCode("");
		assertEquals("对不起，优惠券号码错误，请核实后再输入。", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		typeCode("vip2024");
		assertEquals("VIP2024", app.c_cur_web_imgurl);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void validCouponIsReturnedAndAnExpiredOneRefused() throws Exception {
		UserYHQList picker = member();
		// Row 1 is expired, so tapping it shows a dialog instead of returning it.
		row(1).findViewById(R.id.txt_listmainview_show).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("对不起，视频制作立减5元 → YH1002 已失效！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(picker.isFinishing());
		row(0).findViewById(R.id.txt_listmainview_show).performClick();
		assertEquals("YH1001", app.c_cur_web_imgurl);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void returnClosesWithoutACoupon() throws Exception {
		UserYHQList picker = member();
		picker.findViewById(R.id.img_usermonerylist_return).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void withoutMemberOpensLoginSendingNothingAndOfflineSaysSo() throws Exception {
		app = ListmainDLTGTest.member(server, null);
		page = Robolectric.buildActivity(UserYHQList.class, new Intent(app, UserYHQList.class)).setup();
		assertEquals(UserLogin.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.get().isFinishing());
		// The pause gives any fetch time to start; the coupon XML stays empty, so none was sent.
		Thread.sleep(300);
		assertEquals("", app.c_cur_tmp_webyhqxml);
		page.destroy();
		app.c_pub_cur_user = "10001";
		// With a member set but no network, the page shows the network toast and lists nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		page = Robolectric.buildActivity(UserYHQList.class, new Intent(app, UserYHQList.class)).setup();
		assertEquals(app.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list().getCount());
	}
}

/*
 * Robolectric tests for the FindView menu screen. Each test sets the server settings through the
 * ServerRule, and often a member login, before it opens the screen. It then taps a row and checks
 * which screen starts and with which extras, or which toast or alert appears instead. Settings and
 * member fields changed after opening still decide the next tap, so the screen reads them when the
 * row is clicked. The helpers tap, target and shown turn each check into one line.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.ixvevio.dzhk.tools.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The test runner gives each test a fresh application, so a settings or login change in one test
 * does not carry into the next.
 */
@RunWith(RobolectricTestRunner.class)
public class FindViewTest {
	/**
	 * The rule serves the settings and logs the member in; each test calls settings before open()
	 * so the screen starts with that configuration.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	private FindView open() {
		// setup() runs the activity through create, start and resume, so its views exist and their
		// click listeners are attached before any tap.
		return Robolectric.buildActivity(FindView.class).setup().get();
	}

	/** Taps a row and gives the screen it opened. */
	private static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// This consumes the queued start and returns null when the click started nothing; callers
		// use that null to check that a tap was refused.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps a row before logging in: nothing opens and the login toast shows; then the member logs in. */
	private void loginFirst(FindView find, int id) {
		assertNull(tap(find, id));
		assertEquals("请先登录注册！", ShadowToast.getTextOfLatestToast());
		// Logging in after the refused tap lets the caller's next tap on the same open screen go
		// through without rebuilding the activity.
		server.member("0", "0");
	}

	private static String target(Intent intent) {
		// The intents checked here name an explicit component; an intent without one would throw
		// here rather than fail an assertion.
		return intent.getComponent().getClassName();
	}

	private static int shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void menuRowsFollowTheServerFlag() throws Exception {
		// The flag is a '|'-separated list of tags; with dz, wzsp, hd and hb present, seven rows
		// show and the three rows tied to no listed tag are gone.
		server.settings("\nc_cur_dhcd_flag=||dz|wzsp|hd|hb|");
		FindView find = open();
		for (int id : new int[] {R.id.lay_findview_dztp, R.id.lay_findview_gxdz, R.id.lay_findview_wzspxy, R.id.lay_findview_wzsp,
				R.id.lay_findview_hdrw, R.id.lay_findview_wshd, R.id.layall_findview_hb}) {
			assertEquals(View.VISIBLE, shown(find, id));
		}
		for (int id : new int[] {R.id.lay_findview_qwtp, R.id.lay_findview_wsxy, R.id.lay_findview_zqrw}) {
			assertEquals(View.GONE, shown(find, id));
		}
		// An empty flag hides the same tag-bound rows, so their visibility depends on the tag
		// being in the list, not on any default.
		server.settings("\nc_cur_dhcd_flag=");
		find = open();
		for (int id : new int[] {R.id.lay_findview_dztp, R.id.lay_findview_wzspxy, R.id.lay_findview_hdrw, R.id.layall_findview_hb}) {
			assertEquals(View.GONE, shown(find, id));
		}
	}

	@Test
	public void aTagAtTheStartOfTheFlagShowsItsItem() throws Exception {
		// Only one separator precedes the tag here, so a tag is matched even when it is the first
		// field rather than after an empty one.
		server.settings("\nc_cur_dhcd_flag=|dz|");
		FindView find = open();
		assertEquals(View.VISIBLE, shown(find, R.id.lay_findview_dztp));
		assertEquals(View.VISIBLE, shown(find, R.id.lay_findview_gxdz));
	}

	@Test
	public void circleOpensUnlessClosed() throws Exception {
		// An empty settings string leaves every setting at its default; the circle row then opens
		// after login.
		server.settings("");
		FindView find = open();
		loginFirst(find, R.id.lay_findview_cyht);
		Intent circle = tap(find, R.id.lay_findview_cyht);
		assertEquals(ListmainCYQ.class.getName(), target(circle));
		assertEquals("1", circle.getStringExtra("c_in_type"));
		// The setting changes after the screen opened, and the next tap already shows the closed
		// alert instead of starting the circle list.
		server.settings("\nc_cur_show_iscyq=0");
		assertNull(tap(find, R.id.lay_findview_cyht));
		assertEquals("对不起，暂时关闭，不能使用！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void addressBookAndArticlesOpenWithoutLogin() throws Exception {
		server.settings("");
		FindView find = open();
		// No login happens in this test, so both rows open for a visitor.
		assertEquals(ListmainDZ.class.getName(), target(tap(find, R.id.lay_findview_gxdz)));
		Intent list = tap(find, R.id.lay_findview_wzsp);
		assertEquals(Listmain.class.getName(), target(list));
		// The article list is opened with fixed extras: sort "13" and an empty type and value.
		assertEquals("13", list.getStringExtra("c_in_wzsort"));
		assertEquals("", list.getStringExtra("c_in_type"));
		assertEquals("", list.getStringExtra("c_in_value"));
	}

	@Test
	public void visitMapOpensTheMembersPage() throws Exception {
		// settings returns the application, whose mobile web domain prefixes the page address the
		// test expects.
		pubapplication app = server.settings("");
		FindView find = open();
		loginFirst(find, R.id.lay_findview_qwtp);
		Intent web = tap(find, R.id.lay_findview_qwtp);
		assertEquals(webmain.class.getName(), target(web));
		// The address carries the app code and the logged-in member's number 10001.
		assertEquals(app.c_pub_webdomain_m + "/mpmob/qwtp.asp?c_app=adzhk&user=10001", web.getStringExtra("c_cur_url"));
	}

	@Test
	public void collegeNeedsMembershipFirst() throws Exception {
		// With the setting at 2 a non-VIP member is refused; later the same check at 1 asks for an
		// ordinary membership instead.
		pubapplication app = server.settings("\nc_cur_jf_isktsy=2");
		server.member("0", "0");
		FindView find = open();
		assertNull(tap(find, R.id.lay_findview_wsxy));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("对不起，必须升级成为VIP会员才能查看！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's handler posts its work, so the main looper is idled before looking
		// for the started purchase screen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent buy = shadowOf(find).getNextStartedActivity();
		assertEquals(UserAdDZ.class.getName(), target(buy));
		// Each refusal leads to its own purchase offer: setting 2 gives type 8 at price "98",
		// setting 1 gives type 9 at price "30".
		assertEquals(8, buy.getIntExtra("c_go_lb", 0));
		assertEquals("98", buy.getStringExtra("c_go_price"));

		app.c_cur_jf_isktsy = "1";
		tap(find, R.id.lay_findview_wsxy);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("对不起，必须开通普通会员才能查看！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		buy = shadowOf(find).getNextStartedActivity();
		assertEquals(9, buy.getIntExtra("c_go_lb", 0));
		assertEquals("30", buy.getStringExtra("c_go_price"));

		// Raising the member's VIP level lets the same tap open the college page in coopwebmain.
		app.c_pub_cur_uservip = "2";
		Intent web = tap(find, R.id.lay_findview_wsxy);
		assertEquals(coopwebmain.class.getName(), target(web));
		assertEquals(app.c_pub_webdomain_m + "/wenzhang/list.asp?lb=11&show=0&user=10001", web.getStringExtra("c_cur_url"));
	}

	@Test
	public void activitiesNeedALogin() throws Exception {
		server.settings("");
		FindView find = open();
		loginFirst(find, R.id.lay_findview_wshd);
		assertEquals(ListmainHD.class.getName(), target(tap(find, R.id.lay_findview_wshd)));
	}

	@Test
	public void tasksOpenByTheCoopSetting() throws Exception {
		// With the coop setting at 0 the task row opens the task list directly, without a menu.
		pubapplication app = server.settings("\nc_cur_adcoop=0");
		server.member("0", "0");
		FindView find = open();
		assertEquals(ListmainRW.class.getName(), target(tap(find, R.id.lay_findview_zqrw)));

		// With "24" the tap starts nothing and shows a menu whose entries come from the
		// select_rwcoop_item2 array.
		app.c_cur_adcoop = "24";
		String[] items = app.getResources().getStringArray(R.array.select_rwcoop_item2);
		// Each round picks entry i: 0 opens the task list, 1 opens a web page, 2 shows the
		// unavailable toast.
		for (int i = 0; i < 3; i++) {
			assertNull(tap(find, R.id.lay_findview_zqrw));
			ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(items[i], menu.getItems()[i].toString());
			menu.clickOnItem(i);
			Intent next = shadowOf(find).getNextStartedActivity();
			if (i == 0) {
				assertEquals(ListmainRW.class.getName(), target(next));
			} else if (i == 1) {
				assertEquals(webmain.class.getName(), target(next));
				// The c_ac parameter is the lower-case MD5 of a fixed prefix joined with the app
				// code and the member number.
				assertEquals(app.c_pub_webdomain_m + "/coop/youmilist.asp?c_app=adzhk&c_uid=10001&c_ac="
						+ MD5.lowMD5("wyx_youmilist_adzhk10001"), next.getStringExtra("c_cur_url"));
			} else {
				assertNull(next);
				assertEquals("对不起，暂时不能使用！", ShadowToast.getTextOfLatestToast());
			}
		}
		// With "3" the third entry opens the coop page instead of the toast, so the setting's
		// value decides where that entry leads.
		app.c_cur_adcoop = "3";
		tap(find, R.id.lay_findview_zqrw);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent coop = shadowOf(find).getNextStartedActivity();
		assertEquals(coopwebmain.class.getName(), target(coop));
		assertEquals(app.c_pub_webdomain_m + "/coop/dwj.asp?c_app=adzhk&cuserno=10001", coop.getStringExtra("c_cur_url"));
	}

	@Test
	public void redPacketsNeedACardForTheCardRoute() throws Exception {
		server.settings("");
		server.member("0", "0");
		FindView find = open();
		// The member has no card yet, so the card route sends them to UserCard with a toast, while
		// the moments route opens WxpyqAdd with type 3 regardless.
		assertEquals(UserCard.class.getName(), target(tap(find, R.id.lay_findview_wmphb)));
		assertEquals("您还没有开通微名片！先进入名片信息编辑。", ShadowToast.getTextOfLatestToast());
		Intent moments = tap(find, R.id.lay_findview_pyqhb);
		assertEquals(WxpyqAdd.class.getName(), target(moments));
		assertEquals(3, moments.getIntExtra("c_go_lb", 0));
		// Marking the member as having a card switches the card route to WxpyqAdd with type 1.
		server.app().c_pub_cur_ismp = "1";
		Intent card = tap(find, R.id.lay_findview_wmphb);
		assertEquals(WxpyqAdd.class.getName(), target(card));
		assertEquals(1, card.getIntExtra("c_go_lb", 0));
	}

	@Test
	public void logoGoesBackToTheHomeScreen() throws Exception {
		server.settings("");
		Intent home = tap(open(), R.id.img_findview_return);
		assertEquals(Hlqjmain.class.getName(), target(home));
		// The reorder flag brings an existing home activity forward rather than stacking a new
		// one; the test then builds Hlqjmain from this intent to check it shows.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertTrue(Robolectric.buildActivity(Hlqjmain.class, home).setup().get().findViewById(R.id.hlqjmain_RLayout).isShown());
	}

	@Test
	public void offlinePagesSaySo() throws Exception {
		server.settings("");
		// The member is logged in, so both taps get past the login check and reach the network
		// check.
		server.member("2", "0");
		FindView find = open();
		// With no active network both pages refuse to open, and the latest toast is the app's
		// network message.
		shadowOf((ConnectivityManager) server.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(tap(find, R.id.lay_findview_qwtp));
		assertNull(tap(find, R.id.lay_findview_wsxy));
		assertEquals(server.app().getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives the member centre screen UserMain under Robolectric against the in-process server that
 * ServerRule runs. Each test saves a member row in the app's SQLite table, writes the server's
 * per-member counters file and settings file, has the app read those settings, then builds the
 * screen and clicks its views. Assertions read back the started Intent, shown as its class name
 * and extras joined by "|", along with texts, visibility, dialogs, toasts and the clipboard.
 * WeChat answers go through the SDK channel to the callback Activity, so sign-in and binding run
 * end to end.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.PullRefreshLayout;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.UMShareAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserMainTest {
	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * Set by member and reopen; settings and click use them, so member must run before settings,
	 * and reopen before any click.
	 */
	private pubapplication app;
	private ActivityController<UserMain> page;

	/** Member 10001 saved (defaults, then "column=value,..." of row) with the server's ad data plus these lines. */
	private void member(String userad, String row) throws Exception {
		// The seed counters file is kept and the given lines are appended after it, so a test adds
		// a line such as c_zxflag=1 to the seeded values.
		server.write("userad/10001.txt", ServerRule.seed("userad/10001.txt") + userad);
		// The fixed defaults come first and row is appended, and ContentValues.put replaces a key,
		// so a column named again in row takes its later value; "cAreaNo=" sets the area code to
		// an empty string.
		app = server.login("cUid=10001,cName=小明,cRsgy=天天开心,cAreaNo=440300,cAreaName=广东/深圳/南山,cUserGrade=0," + row);
	}

	/** The server's settings with these lines over them, fetched as the home screen fetches them. */
	private void settings(String lines) throws Exception {
		app.c_cur_auyouset = 1;
		server.settings(lines);
	}

	/** The member centre as the home screen's "my" tab opens it. */
	private UserMain reopen() {
		// The storage permissions are granted before the build, so setup runs with them already
		// held.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// setup runs create, start and resume, so anything those steps start is already queued or
		// posted when this returns.
		page = Robolectric.buildActivity(UserMain.class,
				new Intent(app, UserMain.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup();
		return page.get();
	}

	/**
	 * Order matters: settings writes a field of app, which member assigns, and the screen is built
	 * last so it reads both the saved member and the fetched settings.
	 */
	private UserMain open(String settings, String row) throws Exception {
		member("", row);
		settings(settings);
		return reopen();
	}

	/** Clicks the view and returns the Activity it started, or null. */
	private Intent click(int id) {
		// Idling the main looper lets work posted by the click run before the next started Intent
		// is taken; null means the click started no Activity and only showed a dialog or toast.
		page.get().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page.get()).getNextStartedActivity();
	}

	/** The started Activity's short name (or the Intent's data) and these extras, joined by "|". */
	private static String ex(Intent i, String... keys) {
		String s = i.getComponent() == null ? i.getDataString()
				: i.getComponent().getClassName().replace("com.ixvevio.dzhk.", "");
		for (String k : keys) {
			// A missing extra appends "null" and an empty one appends nothing, so "UserYjfk||0|"
			// means c_go_txt empty, c_go_lm 0 and c_go_url empty.
			s += "|" + i.getExtras().get(k);
		}
		return s;
	}

	private String texts(int... ids) {
		String s = "";
		for (int id : ids) {
			// The separator goes only between texts, so a single id yields just its text.
			s += (s.isEmpty() ? "" : "|") + ((TextView) page.get().findViewById(id)).getText();
		}
		return s;
	}

	private int vis(int id) {
		return page.get().findViewById(id).getVisibility();
	}

	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}


	/** Invite friends, menu item 0 WeChat friend, 1 moments, 2 other platforms. */
	private Intent invite(int item) {
		// The invite button opens a list dialog; clickOnItem picks the channel, and the returned
		// Intent is what that choice started, or null.
		click(R.id.btn_usermain_yqhy);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page.get()).getNextStartedActivity();
	}

	/** WeChat answers the sign-in request: through the SDK's channel to the app's callback Activity. */
	private void answer(int errCode, String code) {
		// ERR_OK with a code is a granted sign-in and ERR_USER_CANCEL a refusal with no code; the
		// response is packed into a bundle so it travels the same way a WeChat reply does.
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		resp.state = "android_wyx";
		Bundle b = new Bundle();
		resp.toBundle(b);
		ServerRule.fromWechat(b);
	}

	@Test
	public void withoutMemberOpensLoginAndCloses() {
		// No member row is saved here, so the screen finds no logged-in member, starts UserLogin
		// and finishes itself.
		app = server.app();
		UserMain main = reopen();
		assertEquals("UserLogin", ex(shadowOf(main).getNextStartedActivity()));
		assertTrue(main.isFinishing());
	}

	@Test
	public void showsProfileAndServerCountersAndFetchesSettings() throws Exception {
		// cUserlocPic points at a local copy of the server's picture, so the avatar is loaded from
		// disk; cUserVIP 4 yields the hint text and the visible badge checked below.
		member("", "cUserVIP=4,cUserGrade=2,cUserlocPic=" + avatar());
		// The seed settings are only written, not fetched by the test; the screen fetches them
		// itself, and idleUntil waits for that by watching c_pub_zx_qq.
		server.write("auyouset.txt", ServerRule.seed("auyouset.txt"));
		reopen();
		assertEquals("小明|帐号：10001　(点击复制)|地区：南山|天天开心|普通会员", texts(R.id.txt_usermain_user,
				R.id.txt_usermain_userid, R.id.txt_usermain_areaname, R.id.txt_usermain_rsgy, R.id.txt_usermain_hyhint));
		assertEquals("120|3|8.5|20|当前委托推广剩余展示数 (投放中)", counters());
		assertEquals(View.VISIBLE + "|" + View.VISIBLE, vis(R.id.lay_usermain_wttg) + "|" + vis(R.id.img_username_hypic));
		// Worker threads fill these in after setup returns, so the test polls the looper instead
		// of asserting at once; the avatar check passes once the image loader has set a rounded
		// drawable.
		ServerRule.idleUntil(() -> app.c_pub_zx_qq.equals("800100"));
		ServerRule.idleUntil(() -> ((ImageView) page.get().findViewById(R.id.img_usermain_userlogo)).getDrawable()
				instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Reopening with cUserVIP 1 and then with no VIP column shows the hint text and badge
		// following cUserVIP.
		member("", "cUserVIP=1");
		reopen();
		assertEquals("VIP会员", texts(R.id.txt_usermain_hyhint));
		assertEquals(View.GONE, vis(R.id.img_username_hypic));
		member("", "");
		reopen();
		assertEquals("免费会员", texts(R.id.txt_usermain_hyhint));
	}

	private String avatar() throws Exception {
		// Files.copy throws if the target already exists, so avatar is called at most once per
		// test.
		File pic = new File(server.app().getFilesDir(), "me.png");
		Files.copy(Paths.get("stubs/server/data/www/pic/tz.png"), pic.toPath());
		return pic.getPath();
	}

	private String counters() {
		return texts(R.id.txt_usermain_jfcount, R.id.txt_usermain_adcount, R.id.txt_usermain_xjcount,
				R.id.txt_usermain_wtcount, R.id.txt_usermain_wthint);
	}

	@Test
	public void serverForcedLogoutLogsOutAndCloses() throws Exception {
		// c_zxflag=1 in the counters file makes the screen log the member out: it finishes at
		// once, the in-memory user fields are cleared and the saved user row is deleted.
		member("c_zxflag=1\n", "");
		settings("");
		assertTrue(reopen().isFinishing());
		assertEquals("", app.c_pub_cur_user + app.c_pub_cur_name);
		SQLiteDatabase db = new SQLiteHelper(app).getReadableDatabase();
		assertEquals(0, DatabaseUtils.queryNumEntries(db, SQLiteHelper.TB_NAME_USER));
		db.close();
	}

	@Test
	public void tappingCountersRefreshesThemFromServer() throws Exception {
		open("", "");
		int n = 0;
		for (int id : new int[] {R.id.txt_usermain_jfcount, R.id.txt_usermain_adcount, R.id.txt_usermain_xjcount,
				R.id.lay_usermain_wttg}) {
			// Each pass writes values keyed on n, so every tap must show fresh data: n=0 gives
			// c_jf=10, c_ad=0 and c_wtzt=0, the paused status; n=1 gives 11, 1 and c_wtzt=1, the
			// running status.
			server.write("userad/10001.txt", "c_jf=1" + n + "\nc_ad=" + n + "\nc_xj=2\nc_wt=3\nc_wtzt=" + n % 2 + "\n");
			// Tapping a counter starts no screen, and the refreshed values are already shown once
			// click has idled the looper.
			assertNull(click(id));
			// n++ yields the current n for the status choice and then advances it, so the next
			// pass writes the next values.
			assertEquals("1" + n + "|" + n + "|2|3|当前委托推广剩余展示数 " + (n++ % 2 == 1 ? "(投放中)" : "(已暂停)"), counters());
		}
	}

	@Test
	public void avatarAndNameOpenTheProfileEditor() throws Exception {
		// Both views pass the same member data; c_lb is 1 from the avatar and 2 from the name, and
		// the name view sends no c_rsgy.
		open("", "cUserPic=" + server.server.url() + "/pic/me.png");
		String[] keys = {"c_userno", "c_username", "c_userpic", "c_rsgy", "c_lb"};
		assertEquals("UserUpdate|10001|小明|" + server.server.url() + "/pic/me.png|天天开心|1",
				ex(click(R.id.img_usermain_userlogo), keys));
		assertEquals("UserUpdate|10001|小明|" + server.server.url() + "/pic/me.png|null|2", ex(click(R.id.txt_usermain_user), keys));
	}

	@Test
	public void memberNumberIsCopied() throws Exception {
		open("", "");
		click(R.id.txt_usermain_userid);
		assertEquals("10001", ServerRule.clipboard());
		assertEquals("会员号：10001", dialog());
	}

	@Test
	public void supportQqAndWechatLinesCopyTheirNumbers() throws Exception {
		open("", "");
		assertEquals("如有商务合作或问题可咨询QQ：800100 (点击复制)|(请在工作日时联系)　　微信：dzhk_kf (点击复制)",
				texts(R.id.txt_usermain_hzqq, R.id.txt_usermain_hzwx));
		click(R.id.txt_usermain_hzqq);
		assertEquals("800100 QQ号码：800100", ServerRule.clipboard() + " " + dialog());
		click(R.id.txt_usermain_hzwx);
		assertEquals("dzhk_kf 微信号码：dzhk_kf", ServerRule.clipboard() + " " + dialog());
		// An empty value for one contact setting hides only that line, and the other stays
		// visible.
		open("c_pub_zx_qq=\n", "");
		assertEquals(View.GONE + "|" + View.VISIBLE, vis(R.id.txt_usermain_hzqq) + "|" + vis(R.id.txt_usermain_hzwx));
		open("c_pub_zx_wx=\n", "");
		assertEquals(View.VISIBLE + "|" + View.GONE, vis(R.id.txt_usermain_hzqq) + "|" + vis(R.id.txt_usermain_hzwx));
	}

	@Test
	public void settingsRowOpensSettings() throws Exception {
		open("", "");
		assertEquals("UserSet", ex(click(R.id.ray_usermain_set)));
	}

	@Test
	public void inviteThroughWechat() throws Exception {
		String text = "是一款既傻瓜又专业的能自己制作电子请柬，电子邀请函的APP应用！\n", link = server.server.url() + "/tg/index.html";
		open("", "cUserlocPic=" + avatar());
		// Before WeChat is installed, the first choice only shows a toast.
		invite(0);
		assertEquals("您还没有安装微信，无法邀请好友！", ShadowToast.getTextOfLatestToast());
		ServerRule.install("com.tencent.mm");
		// Tapping the binding row starts a WeChat sign-in that stays pending, so the next invite
		// is refused with a toast until WeChat answers.
		click(R.id.lay_usermain_weixin);
		invite(0);
		assertEquals("当前微信还在处理中，请稍后再转发分享！", ShadowToast.getTextOfLatestToast());
		// The cancel answer clears the pending sign-in; choosing moments then starts nothing and
		// leaves a progress dialog showing.
		answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
		assertNull(invite(1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		// With c_pub_wxfxfs_flag=1, the choices send Intents straight to WeChat's share screens
		// with the text and link; for moments, an image stream is attached as well.
		settings("c_pub_wxfxfs_flag=1\n");
		Intent send = invite(0);
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI " + text + link,
				send.getComponent().getClassName() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("正在调用微信分享，请稍等...", ShadowToast.getTextOfLatestToast());
		ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		// Registering an output stream for this content URI captures what the app writes there,
		// which proves an image was stored for the share.
		shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), gallery);
		send = invite(1);
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI " + text + link + " content://media/external/images/media/1",
				send.getComponent().getClassName() + " " + send.getStringExtra("Kdescription") + " "
						+ send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(gallery.size() > 0);
		// With c_pub_wxfxfs_flag=2, the trimmed text, a blank line and the link go to the
		// clipboard, and the dialog's positive button launches WeChat.
		settings("c_pub_wxfxfs_flag=2\n");
		invite(1);
		assertEquals(text.trim() + "\n\n" + link, ServerRule.clipboard());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
		// c_pub_wxlogin_flag=0 turns WeChat sharing off, so the invite ends in a toast.
		settings("c_pub_wxlogin_flag=0\n");
		invite(0);
		assertEquals("暂时不能分享到微信中。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inviteThroughSharePanelSinaAnswersThroughWBShareActivity() throws Exception {
		open("", "");
		// The third invite choice opens a second list, and its item 0 fails with a toast until
		// com.sina.weibo is installed.
		invite(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("分享失败！您手机上可能没有安装，无法分享。", ShadowToast.getTextOfLatestToast());
		ServerRule.install("com.sina.weibo");
		invite(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent sina = shadowOf(page.get()).getNextStartedActivity();
		assertEquals("WBShareActivity", ex(sina));
		// Building WBShareActivity with the started Intent completes the share; the last entry of
		// UMShareAPI's shared list then holds the platform and the invite link.
		Robolectric.buildActivity(WBShareActivity.class, sina).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		List<String> shared = UMShareAPI.get(app).shared;
		assertEquals("SINA " + server.server.url() + "/tg/index.html", shared.get(shared.size() - 1));
	}

	@Test
	public void feedbackOpensFeedbackPage() throws Exception {
		open("", "");
		assertEquals("UserYjfk||0|", ex(click(R.id.btn_usermain_yjfk), "c_go_txt", "c_go_lm", "c_go_url"));
	}

	@Test
	public void noticeBannerOpensByItsFlag() throws Exception {
		String root = server.server.url();
		open("", "");
		assertEquals(View.VISIBLE, vis(R.id.lay_usermain_tz));
		// With the seed settings, the banner opens coopwebmain at the plain root/hd/index.html.
		assertEquals("coopwebmain|" + root + "/hd/index.html", ex(click(R.id.lay_usermain_tz), "c_cur_url"));
		// Flag 4 expands {root} and sets c_app and the member number; 2 gives a link Intent; 3
		// opens the market page of the given package; 6 opens this app's page whatever the URL; 7
		// reads lm and lmid to pick a list screen.
		assertEquals("coopwebmain|" + root + "/hd/index.html?c_app=adzhk&user=10001",
				ex(banner("4", "{root}/hd/index.html?c_app=xxx&user="), "c_cur_url"));
		assertEquals(root + "/hd/index.html", ex(banner("2", "{root}/hd/index.html")));
		assertEquals("market://details?id=com.example.game", ex(banner("3", "com.example.game")));
		assertEquals("market://details?id=com.ixvevio.dzhk", ex(banner("6", "x")));
		String[] keys = {"c_in_type", "c_in_tag", "c_in_soutag", "c_in_xl", "c_in_flag"};
		assertEquals("ListmainHL|1|4|春节|3|1", ex(banner("7", "{root}/a?lm=dzhk&lmid=3&tag=春节"), keys));
		assertEquals("ListmainDZSP|2||0", ex(banner("7", "{root}/a?lmid=2&lm=dzsp"), "c_in_type", "c_in_value", "c_in_flag"));
		assertEquals("UserMonery", ex(banner("7", "{root}/a?lm=qbzx")));
		// Flag 1 with an empty URL starts nothing and only shows a toast.
		assertNull(banner("1", ""));
		assertEquals("暂时没有最新活动内容，不能打开！", ShadowToast.getTextOfLatestToast());
		open("c_cur_tz_flag=0\n", "");
		assertEquals(View.GONE, vis(R.id.lay_usermain_tz));
	}

	/**
	 * The page is not rebuilt, so the banner's handler reads the newly fetched flag and URL at tap
	 * time.
	 */
	private Intent banner(String flag, String url) throws Exception {
		settings("c_cur_tz_flag=" + flag + "\nc_cur_tz_azurl=" + url + "\n");
		return click(R.id.lay_usermain_tz);
	}

	@Test
	public void adPointsButtonOpensEarningsDetail() throws Exception {
		open("", "");
		assertEquals("UserFeng||以上是我广告积分赚取情况||1", ex(click(R.id.btn_userfeng_feng), "c_id", "c_title", "c_sort", "c_fs"));
	}

	@Test
	public void wechatBindingCompletesWhenWechatAnswers() throws Exception {
		open("", "");
		// Tapping the binding row marks a pending sign-in with c_cur_wyxreturn_flag 2; a cancel
		// answer resets it to 0, and an OK answer stores the code in c_tmp_login_unionid.
		assertEquals(View.VISIBLE, vis(R.id.lay_usermain_bdwx));
		click(R.id.lay_usermain_weixin);
		assertEquals(2, app.c_cur_wyxreturn_flag);
		answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
		assertEquals(0, app.c_cur_wyxreturn_flag);
		click(R.id.lay_usermain_weixin);
		answer(BaseResp.ErrCode.ERR_OK, "wxcode1");
		assertEquals("wxcode1", app.c_tmp_login_unionid);
		// Binding completes only when the screen resumes, so pause and resume run before the row
		// hides and the success dialog shows.
		page.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, vis(R.id.lay_usermain_bdwx));
		assertEquals("微信授权绑定成功！请在微信中关注“电子贺卡”公众号：dzhk_gzh，点击个人中心进入即可完成全部绑定。", dialog());
		assertEquals(0, app.c_cur_wyxreturn_flag);
		// With c_pub_wxlogin_flag=4, the row shows a dialog instead of starting sign-in.
		settings("c_pub_wxlogin_flag=4\n");
		click(R.id.lay_usermain_weixin);
		assertEquals("亲，请在微信中添加：dzhk_gzh 关注我们的公众号，以后各种通知或奖励等也会通过我们的微信公众号来送达。", dialog());
		// The row is hidden both when WeChat login is off and when the member already has a
		// cWXUnionID.
		open("c_pub_wxlogin_flag=0\n", "");
		assertEquals(View.GONE, vis(R.id.lay_usermain_bdwx));
		open("", "cWXUnionID=u1");
		assertEquals(View.GONE, vis(R.id.lay_usermain_bdwx));
	}

	@Test
	public void walletRowFollowsItsHintFlagAndOpensWallet() throws Exception {
		open("", "");
		assertEquals(View.VISIBLE, vis(R.id.txt_usermain_qbhint));
		// Opening the wallet once hides its hint on this page; c_pub_hbhint_flag=1 keeps the row
		// but hides the hint, and 0 hides the whole row.
		assertEquals("UserMonery", ex(click(R.id.lay_usermain_qbgl)));
		assertEquals(View.GONE, vis(R.id.txt_usermain_qbhint));
		open("c_pub_hbhint_flag=1\n", "");
		assertEquals(View.VISIBLE + "|" + View.GONE, vis(R.id.layall_usermain_qbgl) + "|" + vis(R.id.txt_usermain_qbhint));
		open("c_pub_hbhint_flag=0\n", "");
		assertEquals(View.GONE, vis(R.id.layall_usermain_qbgl));
	}

	@Test
	public void adSettingsOpenUnlessTheSuperiorManagesThem() throws Exception {
		open("", "");
		assertEquals("UserAdSet", ex(click(R.id.btn_userfeng_adset)));
		// With these columns set, the button starts nothing, and the dialog names cTJUserno.
		open("", "cUserQYMP=2,cUserQYKT=1,cTJUserno=10000");
		assertNull(click(R.id.btn_userfeng_adset));
		assertEquals("您好，您没有权限设置，请联系你的上级管理员：10000", dialog());
	}

	@Test
	public void myCardsListsCategoriesOneToFive() throws Exception {
		open("", "");
		// ListmainCJMy receives its categories as one comma-separated string.
		assertEquals("ListmainCJMy|1,2,3,4,5|10001", ex(click(R.id.lay_usermain_myhl), "c_in_sort", "c_in_user"));
	}

	@Test
	public void myVideosListsTheMembersVideos() throws Exception {
		open("", "");
		assertEquals("ListmainDZXSPBM|1|10001", ex(click(R.id.lay_usermain_mysp), "c_in_type", "c_in_user"));
	}

	@Test
	public void myItemsRowShowsWithFeatureSixAndListsCategorySix() throws Exception {
		// The row is hidden with c_cur_main_showgn 1|2 and shown with 1|6.
		open("c_cur_main_showgn=1|2\n", "");
		assertEquals(View.GONE, vis(R.id.lay_usermain_cydz));
		open("c_cur_main_showgn=1|6\n", "");
		assertEquals(View.VISIBLE, vis(R.id.lay_usermain_cydz));
		assertEquals("ListmainCJMy|6|10001", ex(click(R.id.lay_usermain_cydz), "c_in_sort", "c_in_user"));
	}

	@Test
	public void memberZoneOpensForMembersOnly() throws Exception {
		// The zone opens for cUserVIP 5, a dialog refuses it for 4, and c_cur_cjcj_ishyzq=0 hides
		// it.
		open("", "cUserVIP=5");
		assertEquals(View.VISIBLE, vis(R.id.layall_usermain_hyzq));
		assertEquals("ListmainZX|1|||2|1", ex(click(R.id.lay_usermain_hyzq), "c_in_type", "c_in_tag", "c_in_xl", "c_in_zx", "c_in_flag"));
		open("", "cUserVIP=4");
		assertNull(click(R.id.lay_usermain_hyzq));
		assertEquals("对不起，您还不是普通会员，不能进入！", dialog());
		open("c_cur_cjcj_ishyzq=0\n", "");
		assertEquals(View.GONE, vis(R.id.layall_usermain_hyzq));
	}

	@Test
	public void memberServiceShowsItsPageOrTheUnpaidPurchase() throws Exception {
		open("", "cUserVIP=2");
		// For cUserVIP 2, the button opens webmain at a help URL carrying c_dj=2; a member with no
		// VIP is sent to UserAdDZ with lb 9, grade 1 and price 30.
		Intent web = click(R.id.btn_usermain_hyfw);
		String url = server.server.url() + "/help/hyfw.html?c_fs=1&c_dj=2&c_grade=2&c_app=adzhk&c_user=10001";
		assertEquals("webmain|" + url + "|0|0", ex(web, "c_cur_url", "c_zoom", "c_share"));
		assertTrue(served("www/help/hyfw.html", url).contains("<title>会员服务</title>"));
		open("", "");
		Intent buy = click(R.id.btn_usermain_hyfw);
		assertEquals("UserAdDZ|9|1|30|||||null", ex(buy, "c_go_lb", "c_go_grade", "c_go_price", "c_go_num", "c_go_type",
				"c_go_title", "c_go_text", "c_go_sort"));
		// UserAdDZ built from that Intent finishes at once with RESULT_CANCELED.
		Activity pay = Robolectric.buildActivity(UserAdDZ.class, buy).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		assertTrue(pay.isFinishing());
		// An empty c_cur_dhcd_flag hides the button.
		open("c_cur_dhcd_flag=\n", "");
		assertEquals(View.GONE, vis(R.id.btn_usermain_hyfw));
	}

	/** What the server answers to the URL once its seeded file is in place. */
	private String served(String file, String url) throws Exception {
		server.write(file, ServerRule.seed(file));
		// The weather test shows that the server answers weather.asp?areano=440300 from
		// www/city/440300.html.
		return pubfunc.getContent(url, "utf-8", 6);
	}

	@Test
	public void memberRowOpensTheServicePageForTheMembersLevel() throws Exception {
		String root = server.server.url();
		// cUserVIP 5 leads to hyfwb.html with c_dj=2 first, and cUserVIP 1 to hyfw.html with no
		// c_dj; with the flag empty, the row starts nothing.
		open("", "cUserVIP=5");
		assertEquals("coopwebmain|" + root + "/help/hyfwb.html?c_dj=2&c_fs=1&c_app=adzhk&c_user=10001",
				ex(click(R.id.lay_usermain_hy), "c_cur_url"));
		open("", "cUserVIP=1");
		assertEquals("coopwebmain|" + root + "/help/hyfw.html?c_fs=1&c_app=adzhk&c_user=10001",
				ex(click(R.id.lay_usermain_hy), "c_cur_url"));
		open("c_cur_dhcd_flag=\n", "");
		assertNull(click(R.id.lay_usermain_hy));
	}

	@Test
	public void gradeBadgeOpensItsHelpPage() throws Exception {
		open("", "cUserGrade=1");
		assertEquals("webmain|" + server.server.url() + "/help/hhrz.html?c_app=adzhk&user=10001",
				ex(click(R.id.img_username_hypic), "c_cur_url"));
	}

	@Test
	public void weatherOpensTheMembersCityPage() throws Exception {
		open("", "");
		Intent web = click(R.id.lay_username_weather);
		// The URL carries the saved cAreaNo, 440300, and the same URL is passed as the share link.
		String url = server.server.url() + "/city/weather.asp?areano=440300";
		assertEquals("webmain|" + url + "|1|" + url + "|深圳7天天气预报|深圳最近一周天气预报、生活指数、穿衣指数...",
				ex(web, "c_cur_url", "c_share", "c_share_url", "c_share_name", "c_share_text"));
		assertTrue(served("www/city/440300.html", url).contains("<title>深圳7天天气预报</title>"));
		// With no active network, the tap shows the app's net_message toast and starts nothing; an
		// empty cAreaNo also blocks it with a toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(click(R.id.lay_username_weather));
		assertEquals(app.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
		open("", "cAreaNo=");
		assertNull(click(R.id.lay_username_weather));
		assertEquals("无法定位当前城市，不能查看一周天气！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void footerOpensTheOtherTabs() throws Exception {
		open("", "");
		Intent home = click(R.id.lay_usermain_foot_main);
		assertEquals("Hlqjmain||", ex(home, "c_in_type", "c_in_value"));
		// Home is started with REORDER_TO_FRONT, so an existing instance is brought forward.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		String[] keys = {"c_in_type", "c_in_tag", "c_in_soutag", "c_in_xl", "c_in_flag"};
		// The two list tabs differ only in c_in_tag, 4 and 6, and the tab for 6 hides when
		// c_cur_main_showgn is 1|2.
		assertEquals("ListmainHL|1|4|||1", ex(click(R.id.lay_usermain_foot_hl), keys));
		assertEquals("ListmainHL|1|6|||1", ex(click(R.id.lay_usermain_foot_cy), keys));
		assertEquals("ListmainDZSP|||0", ex(click(R.id.lay_usermain_foot_sp), "c_in_type", "c_in_value", "c_in_flag"));
		open("c_cur_main_showgn=1|2\n", "");
		assertEquals(View.GONE, vis(R.id.lay_usermain_foot_cy));
	}

	@Test
	public void pullingDownShowsTheHeaderUntilTheLoadEnds() throws Exception {
		open("", "");
		PullRefreshLayout pull = page.get().findViewById(R.id.pull_container_uesrmain);
		// The drag ends 2 * TOP_SHOW_HEIGHT + 40 px below where it started, after a short 30 px
		// first move, and is released there.
		int y = 20, down = y + 2 * PullRefreshLayout.TOP_SHOW_HEIGHT + 40;
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + 30},
				{MotionEvent.ACTION_MOVE, down}, {MotionEvent.ACTION_UP, down}}) {
			// Each event uses downTime 0, the current uptime, x 100 and the given y, and is sent
			// through the layout's own touch handling.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 100, e[1], 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Right after release the header is still pulled down; after 100 ms of looper time the
		// load has ended and its bottom is back at 0.
		assertTrue(headerBottom(pull) > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, headerBottom(pull));
	}

	private int headerBottom(ViewGroup pull) {
		// Layout is forced at 720x1280 so getBottom gives the header's current offset; child 0 of
		// the layout is taken as the header.
		View root = page.get().getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		return pull.getChildAt(0).getBottom();
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		UserMain main = open("", "");
		// Presses 2.1 s apart each fall outside the two-second window, so each only shows
		// quit_message; ShadowToast.reset ensures the toast seen comes from this press. The fourth
		// press, right after the third, finishes the screen.
		for (int press = 1; press <= 3; press++) {
			ShadowToast.reset();
			back(main);
			assertEquals(app.getString(R.string.quit_message), ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
			if (press < 3) {
				Thread.sleep(2100);
			}
		}
		back(main);
		assertTrue(main.isFinishing());
	}

	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}

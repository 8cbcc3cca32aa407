/*
 * Robolectric tests of the home screen Hlqjmain. Each test places settings or member files on the
 * test server through ServerRule, may insert a logged-in user row into the app's SQLite user
 * table, and builds the activity with entry extras. It then checks started intents, view
 * visibility, toasts, dialogs and fields of the shared pubapplication. openWith clears the
 * application's settings markers before opening so that the fetch of auyouset.txt runs again, then
 * waits for c_pub_gl_domainau to be filled. next reads started activities from the shadow's queue
 * and consumes one intent per call.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HlqjmainTest {
	/**
	 * Every test uses this rule both for the files it serves and to get the application instance.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** The date GetNowDate gives, for the holiday banner. */
	public static class DatedApp extends pubapplication {
		/**
		 * The field is static because Robolectric creates the application itself; a test sets it
		 * before each open, and GetNowDate returns it whatever i_lb is.
		 */
		static String today;

		@Override
		public String GetNowDate(int i_lb) {
			return today;
		}
	}

	/**
	 * Runs before each test, so storage access by the screens under test meets granted permissions
	 * instead of a denial.
	 */
	@Before
	public void storageAllowed() {
		shadowOf(server.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * The tests make the app see member 10001 as logged in by inserting this row straight into the
	 * user table; an empty mob gives a member with no bound mobile number.
	 */
	private void login(String mob) {
		SQLiteDatabase db = new SQLiteHelper(server.app()).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("cUid", "10001");
		row.put("cName", "张三");
		row.put("cUserPic", "http://p/1.png");
		row.put("cRsgy", "天天开心");
		row.put("cMob", mob);
		db.insert(SQLiteHelper.TB_NAME_USER, null, row);
		// The helper's connection is closed before the activity opens the database itself.
		db.close();
	}

	/**
	 * setup runs create, start and resume and returns the live activity; empty type and value mean
	 * a plain start with no jump.
	 */
	private Hlqjmain open(String type, String value) {
		return Robolectric.buildActivity(Hlqjmain.class, new Intent().putExtra("c_in_type", type).putExtra("c_in_value", value))
				.setup().get();
	}

	/** Opens the home screen once the server holds these settings, and waits until they are applied. */
	private Hlqjmain openWith(String settings) throws Exception {
		// c_pub_gl_domainau is always appended, so the awaited field becomes non-empty once
		// parsing finishes; {root} in a value stands for the served root, as when {root}/tytk.html
		// is expected as the server URL plus /tytk.html.
		server.write("auyouset.txt", settings + "\nc_pub_gl_domainau={root}\n");
		final pubapplication app = server.app();
		// Resetting these makes the screen fetch settings again even after an earlier open in the
		// same test has applied them. It also keeps the wait from passing on a stale domain.
		app.c_cur_auyouset = 0;
		app.c_pub_gl_domainau = "";
		Hlqjmain main = open("", "");
		ServerRule.idleUntil(() -> app.c_pub_gl_domainau.length() > 0);
		return main;
	}

	/**
	 * Returns null when nothing was started; each call consumes one intent, so a test that checks
	 * two starts calls it twice.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The launcher activity is resolved from the manifest rather than named, and it must start
	 * Hlqjmain. Served showgn 1|2 then hides lay_hlqjmain_foot_cy, and c_pub_cur_webmain_m takes
	 * the server URL.
	 */
	@Test
	public void launcherOpensHomeScreenWithServerSettings() throws Exception {
		server.write("auyouset.txt", "c_cur_main_showgn=1|2\nc_cur_tz_flag_c=0\n");
		final pubapplication app = server.app();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity start = Robolectric.buildActivity(
				Class.forName(launch.resolveActivity(app.getPackageManager()).getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		Intent home = next(start);
		assertEquals(Hlqjmain.class.getName(), home.getComponent().getClassName());
		final Hlqjmain main = Robolectric.buildActivity(Hlqjmain.class, home).setup().get();
		ServerRule.idleUntil(() -> app.c_cur_main_showgn.length() > 0);
		assertEquals(View.GONE, main.findViewById(R.id.lay_hlqjmain_foot_cy).getVisibility());
		assertEquals(server.server.url(), app.c_pub_cur_webmain_m);
	}

	@Test
	public void unreadableSettingsLetTheNextResumeFetchAgain() throws Exception {
		server.write("auyouset.txt", "");
		final pubapplication app = server.app();
		open("", "");
		ServerRule.idleUntil(() -> app.c_cur_auyouset == 0);
		assertEquals("@error@", app.readwebauyousetdatatoxml("<root><date_count>1</date_count>"));
	}

	@Test
	public void entryJumpOpensTheGivenPage() {
		login("13800000000");
		Intent web = next(open("1", "http://h/a?x="));
		assertEquals(coopwebmain.class.getName(), web.getComponent().getClassName());
		assertEquals("http://h/a?x=", web.getStringExtra("c_cur_url"));
		assertEquals("http://h/a?u=10001", next(open("2", "http://h/a?u=")).getStringExtra("c_cur_url"));
		Intent page = next(open("3", "uservmphb"));
		assertEquals(WxpyqAdd.class.getName(), page.getComponent().getClassName());
		assertEquals(1, page.getIntExtra("c_go_lb", 0));
		assertNull(next(open("3", "nosuchpage")));
	}

	@Test
	public void settingsShowFooterAndNoticePicture() throws Exception {
		// The 320 pixel width asserted below comes from this stub picture.
		server.write("www/pic/tz.png", Files.readAllBytes(Paths.get("stubs/server/data/www/pic/tz.png")));
		// Setting 1|6 shows the footer entry that 1|2 hides; notice flag 1 with a picture URL
		// loads that picture into img_hlqjmain_tzpic, and the test waits until it is a
		// BitmapDrawable.
		Hlqjmain main = openWith("c_cur_main_showgn=1|6\nc_cur_tz_flag_c=1\nc_cur_tz_pic_c={root}/pic/tz.png");
		assertEquals(View.VISIBLE, main.findViewById(R.id.lay_hlqjmain_foot_cy).getVisibility());
		final ImageView pic = main.findViewById(R.id.img_hlqjmain_tzpic);
		ServerRule.idleUntil(() -> pic.getDrawable() instanceof BitmapDrawable);
		assertEquals(320, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void memberWithoutMobileIsAskedToBindIt() throws Exception {
		// An empty mobile number plus c_cur_reg_mobflag=3 shows the overlay. Clicking it opens
		// UserUpdate with the member's id, signature and c_lb 1, and the close button hides it.
		login("");
		Hlqjmain main = openWith("c_cur_reg_mobflag=3");
		View overlay = main.findViewById(R.id.img_frameimgeshow);
		assertTrue(overlay.isShown());
		overlay.performClick();
		Intent update = next(main);
		assertEquals(UserUpdate.class.getName(), update.getComponent().getClassName());
		assertEquals("10001", update.getStringExtra("c_userno"));
		assertEquals("天天开心", update.getStringExtra("c_rsgy"));
		assertEquals(1, update.getIntExtra("c_lb", 0));
		main.findViewById(R.id.img_close_frameimge).performClick();
		assertFalse(overlay.isShown());
	}

	/**
	 * Flag 2 shows the terms web view, with c_app and an empty c_uid appended to the URL.
	 * Confirming hides it and stores 1 under tytk_falg_a. Flag 3 relabels confirm and hides
	 * cancel, flag 9 shows and stores nothing, and under flag 1 cancel finishes the screen.
	 */
	@Test
	public void termsPopupFollowsItsFlag() throws Exception {
		Hlqjmain main = openWith("c_cur_tytk_flag=2\nc_cur_tytk_url={root}/tytk.html?v=1");
		View popup = main.findViewById(R.id.wv_framewebview);
		assertTrue(popup.isShown());
		assertEquals(server.server.url() + "/tytk.html?v=1&c_app=adzhk&c_uid=",
				shadowOf((android.webkit.WebView) popup).getLastLoadedUrl());
		main.findViewById(R.id.btn_framewebview_queren).performClick();
		assertFalse(popup.isShown());
		assertEquals("1", main.getSharedPreferences("pub_tytk", 0).getString("tytk_falg_a", ""));
		// The acceptance stored by the previous click keeps the popup hidden on this fresh open,
		// even though the URL differs.
		assertFalse(openWith("c_cur_tytk_flag=2\nc_cur_tytk_url={root}/tytk.html").findViewById(R.id.wv_framewebview).isShown());

		main = openWith("c_cur_tytk_flag=3\nc_cur_tytk_url={root}/tytk.html");
		assertEquals("确认关闭", ((TextView) main.findViewById(R.id.btn_framewebview_queren)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.btn_framewebview_quxiao).getVisibility());

		main = openWith("c_cur_tytk_flag=9\nc_cur_tytk_url={root}/tytk.html");
		assertFalse(main.findViewById(R.id.wv_framewebview).isShown());
		assertEquals("", main.getSharedPreferences("pub_tytk", 0).getString("tytk_falg_a", ""));

		main = openWith("c_cur_tytk_flag=1\nc_cur_tytk_url={root}/tytk.html");
		TextView cancel = main.findViewById(R.id.btn_framewebview_quxiao);
		assertEquals("不同意", cancel.getText().toString());
		cancel.performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void noticePictureOpensByItsFlag() throws Exception {
		login("13800000000");
		Hlqjmain main = openWith("c_cur_tz_flag_c=1\nc_cur_tz_azurl_c={root}/hd/index.html");
		pubapplication app = server.app();
		View pic = main.findViewById(R.id.img_hlqjmain_tzpic);
		pic.performClick();
		Intent web = next(main);
		assertEquals(webmain.class.getName(), web.getComponent().getClassName());
		assertEquals(server.server.url() + "/hd/index.html", web.getStringExtra("c_cur_url"));

		// Fields are changed on the application between clicks, so the click handler reads the
		// flag and URL at click time, not at open.
		app.c_cur_tz_flag_c = "4";
		app.c_cur_tz_azurl_c = "http://h/a?c_app=xxx&u=";
		pic.performClick();
		// Flag 4 replaces the c_app value with adzhk and appends the uid: c_app=xxx&u= becomes
		// c_app=adzhk&u=10001.
		assertEquals("http://h/a?c_app=adzhk&u=10001", next(main).getStringExtra("c_cur_url"));

		app.c_cur_tz_flag_c = "2";
		pic.performClick();
		assertEquals(Intent.ACTION_VIEW, next(main).getAction());

		app.c_cur_tz_flag_c = "3";
		app.c_cur_tz_azurl_c = "com.other.app";
		pic.performClick();
		assertEquals("market://details?id=com.other.app", next(main).getDataString());

		app.c_cur_tz_flag_c = "6";
		pic.performClick();
		assertEquals("market://details?id=com.ixvevio.dzhk", next(main).getDataString());

		app.c_cur_tz_flag_c = "7";
		// Flag 7 reads lm and lmid from the URL. cydz opens ListmainHL with tag 6, xl from lmid
		// and soutag from tag, and dzsp opens ListmainDZSP with c_in_type from lmid.
		app.c_cur_tz_azurl_c = "http://h/j?tag=hot&lm=cydz&lmid=61";
		pic.performClick();
		Intent list = next(main);
		assertEquals(ListmainHL.class.getName(), list.getComponent().getClassName());
		assertEquals("6", list.getStringExtra("c_in_tag"));
		assertEquals("61", list.getStringExtra("c_in_xl"));
		assertEquals("hot", list.getStringExtra("c_in_soutag"));
		app.c_cur_tz_azurl_c = "http://h/j?lm=dzsp&lmid=3";
		pic.performClick();
		list = next(main);
		assertEquals(ListmainDZSP.class.getName(), list.getComponent().getClassName());
		assertEquals("3", list.getStringExtra("c_in_type"));

		// An empty URL starts nothing and shows a toast instead.
		app.c_cur_tz_azurl_c = "";
		pic.performClick();
		assertNull(next(main));
		assertEquals("暂时没有最新活动内容，不能打开！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The year comes from the clock, so every pinned date falls in the current year. 06-01 shows
	 * that day's festival, 12-20 shows the coming 12-25 one (the expected text ends in a space),
	 * and 07-20 gets the generic text.
	 */
	@Test
	@Config(application = DatedApp.class)
	public void holidayBannerFollowsTheDate() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		DatedApp.today = year + "-06-01";
		assertEquals("6月1日儿童节", ((TextView) open("", "").findViewById(R.id.txt_hlqjmain_hkyf)).getText().toString());
		DatedApp.today = year + "-12-20";
		assertEquals("12月25日 圣诞节 ", ((TextView) open("", "").findViewById(R.id.txt_hlqjmain_hkyf)).getText().toString());
		DatedApp.today = year + "-07-20";
		assertEquals("节日将至", ((TextView) open("", "").findViewById(R.id.txt_hlqjmain_hkyf)).getText().toString());
	}

	/**
	 * Without a user row, both the shortcut and the my tab open UserLogin. After login the
	 * shortcut opens ListmainHL with tag 4 and xl 44, the footer entries open tag 6 and
	 * ListmainDZSP, and the my tab opens UserMain.
	 */
	@Test
	public void shortcutsAndTabsNeedALogin() {
		Hlqjmain main = open("", "");
		main.findViewById(R.id.img_hlqjmain_hl_a).performClick();
		assertEquals(UserLogin.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.lay_hlqjmain_foot_my).performClick();
		assertEquals(UserLogin.class.getName(), next(main).getComponent().getClassName());

		login("13800000000");
		main = open("", "");
		main.findViewById(R.id.img_hlqjmain_hl_a).performClick();
		Intent list = next(main);
		assertEquals(ListmainHL.class.getName(), list.getComponent().getClassName());
		assertEquals("4", list.getStringExtra("c_in_tag"));
		assertEquals("44", list.getStringExtra("c_in_xl"));
		main.findViewById(R.id.lay_hlqjmain_foot_cy).performClick();
		assertEquals("6", next(main).getStringExtra("c_in_tag"));
		main.findViewById(R.id.lay_hlqjmain_foot_sp).performClick();
		assertEquals(ListmainDZSP.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.lay_hlqjmain_foot_my).performClick();
		assertEquals(UserMain.class.getName(), next(main).getComponent().getClassName());
	}

	/**
	 * Served version 2 with update mode 0 saves the apk under PIC_TEMP_MYPATH and starts an
	 * install intent of the package-archive type; the saved file holds the 3 served bytes.
	 */
	@Test
	public void newVersionIsDownloadedAndInstalled() throws Exception {
		server.write("www/app/apk/dzhk.apk", "APK");
		final Hlqjmain main = openWith("c_apk_ver=2\nc_apk_file=dzhk.apk\nc_pub_App_updatemode=0");
		final pubapplication app = server.app();
		Intent[] install = new Intent[1];
		// The one-element array lets the lambda keep the intent it consumed, since next removes it
		// from the queue.
		ServerRule.idleUntil(() -> (install[0] = next(main)) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(app.PIC_TEMP_MYPATH + "dzhk.apk", apk.getPath());
		assertEquals(3, apk.length());

		Hlqjmain later = openWith("c_apk_ver=2\nc_apk_file=dzhk.apk\nc_pub_App_updatemode=1");
		// With mode 1 the field reads 2 as soon as the settings are applied. A missing apk file
		// also ends in mode 2 with no install started.
		assertEquals("2", app.c_pub_App_updatemode);

		later = openWith("c_apk_ver=2\nc_apk_file=missing.apk\nc_pub_App_updatemode=0");
		ServerRule.idleUntil(() -> app.c_pub_App_updatemode.equals("2"));
		assertNull(next(later));
	}

	/**
	 * Saved crea_type 1 and crea_cjjd 50 in tmp_create_mp4 make the screen ask within two seconds
	 * of looper time whether to continue the video; yes opens ListmainCJMy sorted 1,2,3,4,5 for
	 * the member.
	 */
	@Test
	public void unfinishedVideoIsRemembered() {
		login("13800000000");
		server.app().getSharedPreferences("tmp_create_mp4", 0).edit().putString("crea_type", "1").putString("crea_cjjd", "50")
				.commit();
		Hlqjmain main = open("", "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("之前生成mp4视频还没完成，是否继续去生成视频？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mine = next(main);
		assertEquals(ListmainCJMy.class.getName(), mine.getComponent().getClassName());
		assertEquals("1,2,3,4,5", mine.getStringExtra("c_in_sort"));
		assertEquals("10001", mine.getStringExtra("c_in_user"));
	}

	/**
	 * A second instance is built after the expiry is set to 100 seconds, so its resume sees listed
	 * member 10001 and stale credentials. It shows the targeted text once and clears the list, and
	 * it renews the expiry into the future with a client set.
	 */
	@Test
	public void resumeShowsTargetedNoticeOnceAndRefreshesCredentials() throws Exception {
		login("13800000000");
		Hlqjmain main = openWith("c_cur_tz_userlist=9,10001\nc_cur_tz_usertext=hello");
		pubapplication app = server.app();
		app.alioss_curExpir = "100";
		Robolectric.buildActivity(Hlqjmain.class, main.getIntent()).setup();
		assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", app.c_cur_tz_userlist);
		assertTrue(Long.parseLong(app.alioss_curExpir) > System.currentTimeMillis() / 1000);
		assertNotNull(app.alioss_oss);
	}

	/**
	 * A member file with c_zxflag=1 empties c_pub_cur_user, and it stays empty after
	 * checktablecolumn runs.
	 */
	@Test
	public void serverCanForceALogout() throws Exception {
		login("13800000000");
		server.write("userad/10001.txt", "c_jf=1\nc_zxflag=1\n");
		final pubapplication app = server.app();
		open("", "");
		ServerRule.idleUntil(() -> app.c_pub_cur_user.length() == 0);
		app.checktablecolumn();
		assertEquals("", app.c_pub_cur_user);
	}

	/**
	 * The first press only toasts. Presses 2.2 real seconds apart each count as a first press
	 * again, so only the fourth, coming right after the third, finishes the screen.
	 */
	@Test
	public void backTwiceLeaves() throws Exception {
		Hlqjmain main = open("", "");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(main.getString(R.string.quit_message), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		for (int i = 0; i < 2; i++) {
			Thread.sleep(2200);
			main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			assertFalse(main.isFinishing());
		}
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing());
	}

	/**
	 * A null active network makes the screen show net_message on start.
	 */
	@Test
	public void offlineStartSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) server.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		open("", "");
		assertEquals(server.app().getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
	}
}

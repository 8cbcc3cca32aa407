/*
 * Robolectric tests drive the ListmainDLTG list screen against a local stub server from
 * ServerRule. Each test copies the seed files into the server, saves a member of a given grade and
 * builds the activity. It then idles the main looper until the list has rows. Helpers read rows
 * through the list's adapter, click a view and idle, then take the next started activity, so
 * checks cover what the screen shows, what it starts and which files it writes. Several tests
 * change the server's dltg.txt or fields of the shared pubapplication between openings of the
 * page.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class ListmainDLTGTest {
	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own server.
	 */
	@Rule
	public ServerRule server = new ServerRule();
	private pubapplication app;
	/**
	 * Reassigned by each open; the tests destroy the previous controller before opening the page
	 * again.
	 */
	private ActivityController<ListmainDLTG> page;

	/** The server holds the seed data; member 10001 of this grade is saved and the settings fetched. */
	static pubapplication member(ServerRule server, String grade) throws Exception {
		// Resolved against the working directory, so the tests must run from the module root.
		Path seed = Paths.get("stubs/server/data");
		for (Iterator<Path> it = Files.walk(seed).filter(Files::isRegularFile).iterator(); it.hasNext(); ) {
			Path p = it.next();
			// Files.walk descends into subfolders, and the relative path keeps them, so for
			// example www/video/... lands at the same path on the server.
			server.write(seed.relativize(p).toString(), Files.readAllBytes(p));
		}
		pubapplication app = server.app();
		// Both storage permissions are granted before the screen exists, so its storage-permission
		// checks pass in the download and share tests.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A null grade skips the login, leaving no saved member; only the login-redirect test uses
		// this.
		if (grade != null) {
			server.login("cUid=10001,cUserGrade=" + grade);
		}
		// The settings are fetched from the server and stored before any activity is built, so the
		// screen reads them on creation.
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
		return app;
	}

	private ListmainDLTG open() throws Exception {
		// setup() runs create, start and resume, but rows load asynchronously, hence the wait for
		// a non-empty adapter.
		page = Robolectric.buildActivity(ListmainDLTG.class, new Intent(app, ListmainDLTG.class)).setup();
		ServerRule.idleUntil(() -> list().getCount() > 0);
		return page.get();
	}

	private ListmainDLTG open(String grade) throws Exception {
		app = member(server, grade);
		return open();
	}

	private ListView list() {
		return page.get().findViewById(R.id.lview_listmaindltg);
	}

	/** Row at this position, as the list's adapter builds it. */
	private View row(int position) {
		// A null convertView makes the adapter inflate a fresh row on every call, so a row
		// reflects app fields as they are at call time; the banner test relies on this after
		// changing the flag.
		return list().getAdapter().getView(position, null, list());
	}

	private String title(int position) {
		return ((TextView) row(position).findViewById(R.id.txt_dltglistview_text)).getText().toString();
	}

	private Intent click(View view, int id) {
		view.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when nothing was started, and consumes the intent it returns.
		return shadowOf(page.get()).getNextStartedActivity();
	}

	private Intent waitStarted() throws Exception {
		// A one-element array lets the lambda store the intent it found, because a lambda cannot
		// assign a local variable.
		Intent[] started = new Intent[1];
		// Polls until an activity start appears, for starts that follow background work such as
		// downloads.
		ServerRule.idleUntil(() -> (started[0] = shadowOf(page.get()).getNextStartedActivity()) != null);
		return started[0];
	}

	private String videoPath() {
		return shadowOf((android.widget.VideoView) page.get().findViewById(R.id.vdo_viewshow)).getVideoPath();
	}

	private int videoLayer() {
		// The full-screen layer is the video view's parent, so its visibility tells whether
		// playback is shown.
		return ((View) page.get().findViewById(R.id.vdo_viewshow).getParent()).getVisibility();
	}

	@Test
	public void showsFirstPageFromServerAndCacheUntilPullToRefresh() throws Exception {
		open("0");
		// 20 rows is one full page of the seed list.
		assertEquals(20, list().getCount());
		View first = row(0);
		assertEquals("电子贺卡|新年贺卡上新，转发给好友一起领福利|2024-08-08", ((TextView) first.findViewById(R.id.txt_dltglistview_username))
				.getText() + "|" + title(0) + "|" + ((TextView) first.findViewById(R.id.txt_dltglistview_date)).getText());
		// Row 0 carries the top banner and three pictures, so pic3 is shown while pic4 and the
		// play icon stay hidden.
		assertEquals(View.VISIBLE + "|" + View.VISIBLE + "|" + View.GONE + "|" + View.GONE, first.findViewById(R.id.img_dltglistview_top)
				.getVisibility() + "|" + first.findViewById(R.id.img_dltglistview_pic3).getVisibility() + "|"
				+ first.findViewById(R.id.img_dltglistview_pic4).getVisibility() + "|" + first.findViewById(R.id.img_dltglistview_play).getVisibility());
		View video = row(2);
		// Row 2 is a video row: it has no banner, but it shows the play icon.
		assertEquals(View.GONE + "|" + View.VISIBLE, video.findViewById(R.id.img_dltglistview_top).getVisibility() + "|"
				+ video.findViewById(R.id.img_dltglistview_play).getVisibility());
		// The server list is replaced by a single row. Reopening still shows the old first title,
		// which proves the first page comes from the cache.
		server.write("dltg.txt", "c_id=1\nc_title=今日新品\nc_type=1\nc_date=2024-09-01\n");
		page.destroy();
		open();
		assertEquals("新年贺卡上新，转发给好友一起领福利", title(0));
		// Snapping to the top is the pull-to-refresh path, so only it fetches the new one-row
		// list.
		page.get().onSnapToTop();
		ServerRule.idleUntil(() -> list().getCount() == 1);
		assertEquals("今日新品", title(0));
		// One second of looper time lets the refresh-time label update; it starts with the
		// note_update_at text formatted with today's date.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((TextView) page.get().findViewById(R.id.refresh_time)).getText().toString()
				.startsWith(app.getString(R.string.note_update_at, app.GetNowDate(1))));
	}

	@Test
	public void scrollingToTheLastRowLoadsTheNextPageUntilTheEnd() throws Exception {
		open("0");
		// firstVisible 12 plus visibleCount 8 equals totalCount 20, so the last row is on screen
		// and the next page is requested with the footer shown.
		shadowOf(list()).getOnScrollListener().onScroll(list(), 12, 8, 20);
		assertEquals(View.VISIBLE, page.get().findViewById(R.id.rlay_listmaindltg_footer).getVisibility());
		// The second page has 3 rows, 20 + 3 = 23, fewer than a full page, so the list is at its
		// end.
		ServerRule.idleUntil(() -> list().getCount() == 23);
		assertEquals("元宵节灯谜贺卡|周年庆邀请函", title(20) + "|" + title(21));
		assertEquals(View.GONE, page.get().findViewById(R.id.rlay_listmaindltg_footer).getVisibility());
		// 32 + 8 reaches past 23 again, but no more rows may load; the sleep and idle give any
		// request time to land before the count is checked.
		shadowOf(list()).getOnScrollListener().onScroll(list(), 32, 8, 23);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(23, list().getCount());
	}

	@Test
	public void featuredTabShowsFeaturedRowsAndAllTabTheWholeList() throws Exception {
		open("0");
		page.get().findViewById(R.id.btn_listmaindltg_jx).performClick();
		// The featured tab shows 8 rows; the all tab then restores the full first page of 20.
		ServerRule.idleUntil(() -> list().getCount() == 8);
		assertEquals("新年贺卡上新，转发给好友一起领福利|中秋贺卡，月圆人团圆", title(0) + "|" + title(1));
		page.get().findViewById(R.id.btn_listmaindltg_all).performClick();
		ServerRule.idleUntil(() -> list().getCount() == 20);
		assertEquals("生日祝福卡，一键制作", title(1));
	}

	@Test
	public void menuOpensPartnerPageForPersonalMembersOnly() throws Exception {
		ListmainDLTG screen = open("0");
		// The menu is found from the decor view and clicked; the partner page opens in webmain
		// with the URL passed as c_cur_url.
		Intent web = click(screen.getWindow().getDecorView(), R.id.ray_listmaindltg_menu);
		assertEquals(webmain.class.getName(), web.getComponent().getClassName());
		// The sign is the lowMD5 of the isdl value, c_app and user joined behind a fixed prefix,
		// matching the query parameters of the URL.
		assertEquals(server.server.url() + "/help/hhrz.html?c_app=adzhk&isdl=0&user=10001&sign=" + MD5.lowMD5("wyx_dl_0adzhk10001"),
				web.getStringExtra("c_cur_url"));
		page.destroy();
		// Grade 2 stands for a non-personal member here, and for it the menu is laid out INVISIBLE
		// rather than GONE.
		app.c_pub_cur_usergrade = "2";
		assertEquals(View.INVISIBLE, open().findViewById(R.id.ray_listmaindltg_menu).getVisibility());
	}

	@Test
	public void hintStripCloses() throws Exception {
		ListmainDLTG screen = open("0");
		screen.findViewById(R.id.img_listmaindltg_txlhintdel).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.flay_listmaindltg_txlhint).getVisibility());
	}

	@Test
	public void bannerTapActsByItsFlag() throws Exception {
		open("0");
		// With the default flag, a banner tap opens a web page at /hd/index.html.
		assertEquals(server.server.url() + "/hd/index.html", click(row(0), R.id.img_dltglistview_top).getStringExtra("c_cur_url"));
		// Flag "5" with a video URL turns the banner into a play button that shows the URL in the
		// full-screen layer.
		app.c_cur_tz_flag_f = "5";
		app.c_cur_tz_azurl_f = server.server.url() + "/video/abcd/abcdef456123.mp4";
		View banner = row(0);
		assertEquals(View.VISIBLE, banner.findViewById(R.id.img_dltglistview_playbtn).getVisibility());
		click(banner, R.id.img_dltglistview_playbtn);
		assertEquals(View.VISIBLE, videoLayer());
		assertEquals(app.c_cur_tz_azurl_f, videoPath());
		// An empty URL makes the same tap show a toast instead of opening anything.
		app.c_cur_tz_azurl_f = "";
		click(row(0), R.id.img_dltglistview_top);
		assertEquals("暂时没有最新内容，不能打开！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoRowPlaysFullScreenUntilClosedAndBackClosesLayerThenScreen() throws Exception {
		ListmainDLTG screen = open("0");
		click(row(2), R.id.img_dltglistview_play);
		assertEquals(View.VISIBLE, videoLayer());
		assertEquals(server.server.url() + "/video/abcd/abcdef456123.mp4", videoPath());
		screen.findViewById(R.id.txt_no_frameviewshow).performClick();
		assertEquals(View.GONE, videoLayer());
		// Row 6's first picture also starts the video, showing picture rows can play the same
		// layer.
		click(row(6), R.id.img_dltglistview_pic1);
		assertEquals(server.server.url() + "/video/abcd/abcdef456123.mp4", videoPath());
		// The first back press only closes the layer, and the second finishes the screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, videoLayer());
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pictureOpensViewerAtThatPictureWhichShowsThemInTurn() throws Exception {
		open("0");
		Intent viewer = click(row(0), R.id.img_dltglistview_pic2);
		String pic = server.server.url() + "/pic/dltg";
		// The three picture URLs are passed in the order 3, 1, 2, and the viewer opens on the
		// tapped picture as "2/3".
		assertArrayEquals(new String[] {pic + "3.jpg", pic + "1.jpg", pic + "2.jpg"}, viewer.getStringArrayExtra("c_array_pic"));
		PhotoViewPage photos = Robolectric.buildActivity(PhotoViewPage.class, viewer).setup().get();
		TextView text = photos.findViewById(R.id.txt_photoviewpage);
		assertEquals("2/3  新年贺卡上新，转发给好友一起领福利", text.getText().toString());
		// A tap on the image advances the viewer to the next picture.
		photos.findViewById(R.id.img_photoviewpage).performClick();
		assertTrue(text.getText().toString().startsWith("3/3"));
	}

	@Test
	public void forwardSharesPicturesWithQrWatermarkToMomentsAndDestroyDeletesThem() throws Exception {
		open("0");
		click(row(0), R.id.txt_dltglistview_zf);
		Intent share = waitStarted();
		// Three pictures go to the moments share component as one SEND_MULTIPLE intent, with the
		// row title in Kdescription.
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI|" + Intent.ACTION_SEND_MULTIPLE + "|新年贺卡上新，转发给好友一起领福利",
				share.getComponent().getClassName() + "|" + share.getAction() + "|" + share.getStringExtra("Kdescription"));
		ArrayList<Uri> pics = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(3, pics.size());
		Bitmap marked = BitmapFactory.decodeFile(pics.get(0).getPath());
		// The QR watermark makes the first picture dark at (180,180) while staying bright at
		// (200,200).
		assertTrue(brightness(marked.getPixel(180, 180)) < 60 && brightness(marked.getPixel(200, 200)) > 200);
		assertTrue(new File(app.PIC_TEMP_MYPATH + "0_10001_adzhk_ewm_" + app.GetNowDate(1) + ".jpg").isFile());
		// Row 5 has one picture, so it is shared with a plain SEND intent.
		click(row(5), R.id.txt_dltglistview_zf);
		Intent one = waitStarted();
		assertEquals(Intent.ACTION_SEND, one.getAction());
		File copy = new File(((Uri) one.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(copy.isFile());
		// Destroying the page deletes the copied file that was shared.
		page.pause().stop().destroy();
		assertFalse(copy.exists());
	}

	@Test
	public void leavingWhileTheShareDownloadsStillSharesAndItsThreadEnds() throws Exception {
		open("0");
		// The socket is bound but never accepts, so the share's download hangs on it until the try
		// block closes the socket, after the page is already destroyed.
		try (ServerSocket held = new ServerSocket(0)) {
			app.c_pub_cur_webmain_m = "http://127.0.0.1:" + held.getLocalPort();
			row(0).findViewById(R.id.txt_dltglistview_zf).performClick();
			page.pause().stop().destroy();
		}
		assertEquals(Intent.ACTION_SEND_MULTIPLE, waitStarted().getAction());
		// Fails unless every worker thread started by ListmainDLTG has ended.
		ServerRule.workersEnd(ListmainDLTG.class);
	}

	/**
	 * The average of the red, green and blue bytes, 0 to 255; for example, 0xFF808080 gives
	 * (128+128+128)/3 = 128.
	 */
	private static int brightness(int color) {
		return ((color >> 16 & 0xff) + (color >> 8 & 0xff) + (color & 0xff)) / 3;
	}

	@Test
	public void forwardOnVideoSavesItToGalleryOrSaysItFailed() throws Exception {
		app = member(server, "0");
		// Two video rows; only the first one's video exists on the server, so saving the second
		// fails.
		server.write("dltg.txt", "c_id=1\nc_type=2\nc_vurl=wyx_abcdef123456\n\nc_id=2\nc_type=2\nc_vurl=wyx_abcdef999999\n");
		open();
		click(row(0), R.id.txt_dltglistview_zf);
		ServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("保存成功", shadowOf(saved).getTitle().toString());
		// The saved file is named with the MD5 of the video URL plus .mp4 and must match the seed
		// bytes exactly.
		File video = new File(app.PUB_DCIM_PATH, MD5.getMD5(server.server.url() + "/video/abcd/abcdef456123.mp4") + ".mp4");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/www/video/abcd/abcdef456123.mp4")), Files.readAllBytes(video.toPath()));
		// The media scanner broadcast makes the gallery pick up the saved video.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
		saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
		// The reset clears the previous dialog, so the wait below returns only the one from row 1.
		ShadowAlertDialog.reset();
		click(row(1), R.id.txt_dltglistview_zf);
		ServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("保存失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void returnCloses() throws Exception {
		ListmainDLTG screen = open("0");
		screen.findViewById(R.id.img_listmaindltg_return).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutMemberOpensLoginAndOfflineSaysSo() throws Exception {
		app = member(server, null);
		// With no member, setup starts UserLogin and finishes the screen at once.
		page = Robolectric.buildActivity(ListmainDLTG.class, new Intent(app, ListmainDLTG.class)).setup();
		assertEquals(UserLogin.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.get().isFinishing());
		page.destroy();
		app.c_pub_cur_user = "10001";
		// A null active network makes the screen show the net_message toast and load no rows.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		page = Robolectric.buildActivity(ListmainDLTG.class, new Intent(app, ListmainDLTG.class)).setup();
		assertEquals(app.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list().getCount());
	}
}

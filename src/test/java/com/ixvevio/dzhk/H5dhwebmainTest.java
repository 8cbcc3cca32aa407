/*
 * Robolectric tests for H5dhwebmain, the screen that fills an HTML template with album pictures,
 * captions, music and a gif, previews it in a WebView and records it into a video. setUp logs a
 * member in, grants the camera, copies stub files to the test server, binds the ScreenService
 * recorder and resets the static picture stores. open() starts the screen with the extras a
 * template list sends, then gives the WebView a finished page load and its frame's size. The
 * helpers stand in for the picker, for screens started for a result and for the server list; they
 * also read back the HTML loaded, the music player and field texts. Tests share static state
 * (Bimp.tempSelectBitmap, MediaStand.paths, Cameras.open), which is reset before use.
 */
package com.ixvevio.dzhk;

import static com.ixvevio.dzhk.VideoHelper.dialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.dzhk.photo.util.Bimp;
import com.ixvevio.dzhk.photo.util.ImageItem;
import com.ixvevio.dzhk.tools.MD5;
import com.ixvevio.dzhk.tools.ScreenService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * NATIVE graphics makes Bitmap compress and drawing real, so the album JPEGs and the png snapshots
 * hold actual pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5dhwebmainTest {
	@Rule
	public ServerRule server = new ServerRule();
	private pubapplication app;
	private ScreenService service;
	private ActivityController<H5dhwebmain> page;
	/**
	 * The template file name is joined to the server address in open(); a test sets a missing name
	 * before opening to check the failure path.
	 */
	private String mb = "mb1.html";
	/**
	 * Passed as the template's script settings; the first test expects this text verbatim inside a
	 * script tag, followed by ";".
	 */
	private static final String JSSET = "var cur_dhlx=1;var cur_ydsd=2;var cur_kssj=500;var cur_jgsj=3;var cur_title=\"新年快乐\";var cur_gifurl=\"\"";
	/**
	 * The first field sets the picture count, and the remaining fields name the slots: the picker
	 * opens with c_num 3, and the editor gets the slots without the "p_3@" prefix.
	 */
	private static final String SLOTS = "p_3@pic_1@pic_2@pic_3@txt_4";

	@Before
	public void setUp() throws Exception {
		app = VideoHelper.member(server, "");
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// The template and its music, two list files and the ding and xing files chosen from the
		// server lists in later tests.
		for (String f : new String[] {"www/h5dh/mb1.html", "www/h5dh/mb1.mp3", "mb/8.txt", "mb/9.txt", "www/mb/ding.mp3", "www/mb/xing.gif"}) {
			server.write(f, Files.readAllBytes(Paths.get("stubs/server/data", f)));
		}
		service = Robolectric.setupService(ScreenService.class);
		// Binding to ScreenService hands back this service's binder, so the screen drives the
		// test's own service object and its recorder can be inspected.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenService.class), service.onBind(null));
		UserPhotoAddTest.MediaStand.paths.clear();
		// MediaStand is a static content provider under the "media" authority that lists the
		// registered picture paths; its list is cleared so each test starts empty.
		Robolectric.setupContentProvider(UserPhotoAddTest.MediaStand.class, "media");
		// The picker's selection is a static list that the screen reads when it returns to the
		// front; leftovers from an earlier test would show up as picked pictures.
		Bimp.tempSelectBitmap.clear();
	}

	/** The screen as a template list opens it; its WebView as the phone's engine runs it: the page fills its frame, its
	 *  loads call the client back, and the template reports this title. */
	private H5dhwebmain open(String jsset, String picset, String mp3) {
		Intent i = new Intent(app, H5dhwebmain.class).putExtra("c_go_xspid", "77").putExtra("c_go_bmid", "")
				.putExtra("c_go_title", "新年贺卡").putExtra("c_go_mburl", server.server.url() + "/h5dh/" + mb)
				.putExtra("c_go_mbjsset", jsset).putExtra("c_go_mbpicset", picset).putExtra("c_go_mbmp3", mp3)
				.putExtra("c_go_price", "3").putExtra("c_go_payflag", 0);
		int flags = app.getApplicationInfo().flags;
		// Building the activity with the intent runs create through resume, so the template
		// download and the first picker start have already happened when this returns.
		page = Robolectric.buildActivity(H5dhwebmain.class, i).setup();
		// FFmpegAndroid's Util.isDebug clears the app's flags (flags &= FLAG_DEBUGGABLE): on the phone in the process's
		// own copy, here in the package manager's, which the next screens started need installed
		app.getApplicationInfo().flags = flags;
		WebView wv = page.get().findViewById(R.id.coop_webeditmain_wv);
		View frame = (View) wv.getParent();
		// Fires the WebViewClient's page-started and page-finished callbacks, so the screen's
		// after-load steps run as they would after a real load.
		shadowOf(wv).performSuccessfulPageLoadClientCallbacks();
		// The shadow WebView is never laid out, so its bounds are set to the frame's; the
		// recording test expects the video's size to equal wv.getWidth() and getHeight().
		ReflectionHelpers.setField(wv, "mRight", frame.getWidth());
		ReflectionHelpers.setField(wv, "mBottom", frame.getHeight());
		ReflectionHelpers.setField(shadowOf(wv), "originalUrl", "h5dh;w_0;h_0;t_;l_;");
		return page.get();
	}

	/** A picture of the phone's album, a solid JPEG. */
	private String pic(String name, int color) throws Exception {
		// A 60 by 40 image of one colour, written as a JPEG at quality 90 into the app's external
		// "pics" folder.
		Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		File f = new File(app.getExternalFilesDir("pics"), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Registering the path with MediaStand lets the album picker list this picture.
		UserPhotoAddTest.MediaStand.paths.add(f.getPath());
		return f.getPath();
	}

	/** The picker has handed these pictures back and the screen comes to the front again. */
	private void picked(ActivityController<? extends Activity> c, String... paths) {
		for (String p : paths) {
			Bimp.tempSelectBitmap.add(new ImageItem(p));
		}
		// A full pause-to-resume round mirrors coming back from the picker, so the screen's return
		// code reads the new selection; idling runs anything it posted.
		c.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view and returns the Activity it started for a result. */
	private Intent click(int id) {
		page.get().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivityForResult returns null if the click started nothing for a result,
		// and .intent then throws, so use this only for clicks that do.
		return shadowOf(page.get()).getNextStartedActivityForResult().intent;
	}

	/** Runs a screen started for a result to its end and hands its result back. */
	private void answer(Intent started, Activity done) {
		// The finishing screen must already have called finish, so its result code is the final
		// one handed back.
		assertTrue(done.isFinishing());
		// The page is paused and stopped before the result arrives and restarted after, as when
		// another screen closes over it; the result carries no data intent.
		page.pause().stop();
		shadowOf(page.get()).receiveResult(started, shadowOf(done).getResultCode(), null);
		page.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The server list (UserMBSel) that Intent starts: its first entry chosen. */
	private UserMBSel choose(Intent started) throws Exception {
		UserMBSel sel = Robolectric.buildActivity(UserMBSel.class, started).setup().get();
		ListView list = sel.findViewById(R.id.listV_listsel);
		// The list fills from the server asynchronously, so the test idles until the adapter has
		// rows before clicking the first.
		ServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		return sel;
	}

	private String html() {
		WebView wv = page.get().findViewById(R.id.coop_webeditmain_wv);
		// The last HTML handed to loadDataWithBaseURL; this throws if the screen has not loaded
		// any HTML yet.
		return shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	private MediaPlayer player() {
		// Reads the private field mediaPlayer_mp3 by reflection, so renaming that field breaks
		// these tests.
		return ReflectionHelpers.getField(page.get(), "mediaPlayer_mp3");
	}

	private String text(int id) {
		return ((TextView) page.get().findViewById(id)).getText().toString();
	}

	/**
	 * Builds "ShortClassName|extra|extra…", e.g. the album picker with c_num 3 gives
	 * "photo.activity.AlbumSelPhoto|3"; a missing extra prints as "null".
	 */
	private static String ex(Intent i, String... keys) {
		String s = i.getComponent().getClassName().replace("com.ixvevio.dzhk.", "");
		for (String k : keys) {
			s += "|" + i.getExtras().get(k);
		}
		return s;
	}

	private static void item(int which) {
		// Picks entry `which` of the latest list dialog, then idles so the handler's posted work
		// runs.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void albumPicturesFillTheTemplateSlotsAndTheTemplateMusicPlays() throws Exception {
		String red = pic("red.jpg", Color.RED), green = pic("green.jpg", Color.GREEN), blue = pic("blue.jpg", Color.BLUE);
		String url = server.server.url() + "/h5dh/mb1.mp3";
		// The screen stores downloaded music under the MD5 of its URL; registering a 2000 ms media
		// info for that path lets the shadow player prepare and play it.
		String mp3 = app.VIDEO_TEMP_MYPATH + MD5.getMD5(url) + ".mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(2000, 0));
		H5dhwebmain a = open(JSSET, SLOTS, url);
		assertEquals(View.VISIBLE + "|" + View.VISIBLE, a.findViewById(R.id.ray_h5dhwebmain_dhcd_c).getVisibility() + "|"
				+ a.findViewById(R.id.lay_frameh5dhset_title).getVisibility());
		// Opening a template with a three-picture slot list starts the album picker at once,
		// asking for three pictures.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals("photo.activity.AlbumSelPhoto|3", ex(started, "c_num"));
		UserPhotoAddTest.pick(started, 2, 1, 0);
		picked(page);
		String h = html();
		assertTrue(h, h.startsWith("\n<!DOCTYPE html>") && h.contains("<script type=\"text/javascript\">" + JSSET + ";</script>"));
		// The three slot images appear in the page in red, green, blue order.
		assertTrue(h.contains("<img src=\"" + red + "\">") && h.indexOf(red) < h.indexOf(green) && h.indexOf(green) < h.indexOf(blue));
		// The text slot's placeholder does not remain in the page after filling.
		assertFalse(h.contains("app_list_txt_4"));
		// The template music was downloaded byte for byte to the MD5-named path, and that path is
		// now the current music.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/www/h5dh/mb1.mp3")), Files.readAllBytes(Paths.get(mp3)));
		assertEquals(mp3 + "|mb1.mp3", app.c_cur_web_imgurl + "|" + text(R.id.txt_frameh5dhset_mp3_hint));
		assertTrue(player().isPlaying());
		// The interval is the template's cur_jgsj of 3 seconds; the total of 9 fits 3 seconds
		// times 3 pictures.
		assertEquals("3秒　视频总长：9秒", text(R.id.edt_frameh5dhset_ms));
		VideoHelper.png(a, "h5dhwebmain");
	}

	@Test
	public void allPicturesModeListsEachPictureWithItsCaption() throws Exception {
		// In "pic_all" mode the gif row and the title row are hidden and the picker allows up to
		// 50 pictures.
		H5dhwebmain a = open("var cur_jgsj=4;", "pic_all", "");
		assertEquals(View.GONE + "|" + View.GONE, a.findViewById(R.id.ray_h5dhwebmain_dhcd_c).getVisibility() + "|"
				+ a.findViewById(R.id.lay_frameh5dhset_title).getVisibility());
		assertEquals("photo.activity.AlbumSelPhoto|50", ex(shadowOf(a).getNextStartedActivity(), "c_num"));
		picked(page, "/p/a.jpg", "/p/b.jpg");
		// Each picture becomes a list item with an empty caption, a full-width space; with
		// cur_jgsj=4 and two pictures the total reads 8 seconds.
		assertTrue(html().contains("<li><img src=\"/p/a.jpg\"><span class=\"container_text\">　</span></li>"
				+ "<li><img src=\"/p/b.jpg\"><span class=\"container_text\">　</span></li>"));
		assertEquals("4秒　视频总长：8秒", text(R.id.edt_frameh5dhset_ms));
	}

	@Test
	public void listModeOpensTheEditorAndPreviewsTheItemsItReturns() throws Exception {
		String red = pic("red.jpg", Color.RED);
		// A "pic_list" template starts H5dheditlist for a result with mode 2, count 1 and no
		// pictures yet.
		H5dhwebmain a = open(JSSET, "p_2@pic_list", "");
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("H5dheditlist|2|1|", ex(edit, "c_cur_clfs", "c_cur_pnum", "c_cur_arrpic"));
		ActivityController<H5dheditlist> ed = Robolectric.buildActivity(H5dheditlist.class, edit).setup();
		// Adding a text row first and a picture second puts two rows in the editor's list.
		ed.get().findViewById(R.id.btn_h5dheditlist_addtxt).performClick();
		ViewGroup list = ed.get().findViewById(R.id.lay_h5dheditlist_list);
		((EditText) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).setText("恭喜发财");
		ed.get().findViewById(R.id.btn_h5dheditlist_addpic).performClick();
		Intent pick = shadowOf(ed.get()).getNextStartedActivity();
		assertEquals("photo.activity.AlbumSelPhoto|1", ex(pick, "c_num"));
		UserPhotoAddTest.pick(pick, 0);
		picked(ed);
		assertEquals(2, list.getChildCount());
		VideoHelper.png(ed.get(), "h5dheditlist");
		ed.get().findViewById(R.id.btn_h5dheditlist_save).performClick();
		SharedPreferences p = app.getSharedPreferences("tmp_create_qjmbzs", 0);
		// The editor saves its items joined by "§", with a "t" prefix before text and a "p" prefix
		// before a picture path.
		assertEquals("t恭喜发财§p" + red, p.getString("qjzs_pic", ""));
		answer(edit, ed.get());
		// In list mode each item fills one list entry; the half it does not supply keeps its
		// placeholder div.
		assertTrue(html().contains("<img src=\"" + red + "\"><span class=\"container_text\"><div id=app_list_txt_2>"));
		assertTrue(html().contains("<img src=\"<div id=app_list_pic_1></div>\"><span class=\"container_text\">恭喜发财</span>"));
	}

	@Test
	public void editorChangesASlotPictureAndText() throws Exception {
		String red = pic("red.jpg", Color.RED);
		open(JSSET, SLOTS, "");
		picked(page, "/p/a.jpg", "/p/b.jpg", "/p/c.jpg");
		// The editor is opened for a result with mode 1, count 3, the slot list without its "p_3@"
		// prefix, and the current pictures joined by commas.
		Intent edit = click(R.id.ray_h5dhwebmain_dhcd_a);
		assertEquals("H5dheditlist|1|3|pic_1@pic_2@pic_3@txt_4|/p/a.jpg,/p/b.jpg,/p/c.jpg",
				ex(edit, "c_cur_clfs", "c_cur_pnum", "c_cur_pts", "c_cur_arrpic"));
		ActivityController<H5dheditlist> ed = Robolectric.buildActivity(H5dheditlist.class, edit).setup();
		ViewGroup list = ed.get().findViewById(R.id.lay_h5dheditlist_list);
		// One row per slot: three picture rows and the text row.
		assertEquals(4, list.getChildCount());
		((EditText) ((ViewGroup) list.getChildAt(3)).getChildAt(0)).setText("新年好");
		((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
		Intent pick = shadowOf(ed.get()).getNextStartedActivity();
		assertEquals("photo.activity.AlbumSelPhoto|1", ex(pick, "c_num"));
		picked(ed, red);
		ed.get().findViewById(R.id.btn_h5dheditlist_save).performClick();
		SharedPreferences p = app.getSharedPreferences("tmp_create_qjmbzs", 0);
		// Pictures are saved comma-joined with the second replaced; captions are joined by "§",
		// with a full-width space for each slot that has no text.
		assertEquals("/p/a.jpg," + red + ",/p/c.jpg,　|　§　§　§新年好", p.getString("qjzs_pic", "") + "|" + p.getString("qjzs_w", ""));
		answer(edit, ed.get());
		assertTrue(html().contains("<img src=\"" + red + "\">"));
		assertTrue(html().contains("<span class=\"container_text\">新年好</span>"));
	}

	@Test
	public void musicComesFromTheServerListOrThePhone() throws Exception {
		open(JSSET, SLOTS, "");
		picked(page, "/p/a.jpg");
		page.get().findViewById(R.id.ray_h5dhwebmain_dhcd_b).performClick();
		// Entry 0 of the music menu only explains the two ways to pick music; entry 2 opens the
		// server list with type 6, entry 1 with type 9.
		item(0);
		assertTrue(dialog().startsWith("目前音乐有两种方式"));
		page.get().findViewById(R.id.ray_h5dhwebmain_dhcd_b).performClick();
		item(2);
		assertEquals("UserMBSel|6|9|1", ex(shadowOf(page.get()).getNextStartedActivityForResult().intent, "c_go_lb", "c_go_lysc", "c_go_isfhzt"));
		// the phone's own music (Listmp3Loc writes the chosen file's path) is copied beside the videos
		Intent started = click(R.id.btn_frameh5dhset_mp3);
		// The test then plays Listmp3Loc's part: it writes the chosen path into c_cur_web_imgurl
		// and returns RESULT_OK.
		assertEquals("Listmp3Loc|1", ex(started, "c_go_lb"));
		String local = app.getExternalFilesDir("Music") + "/song.mp3", copy = app.VIDEO_TEMP_MYPATH + "10001_h5tmp_mp3name.mp3";
		Files.copy(Paths.get("stubs/server/data/www/h5dh/mb1.mp3"), Paths.get(local));
		// The copy's media info is registered before the result arrives, because the screen then
		// plays the copied file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy), new ShadowMediaPlayer.MediaInfo(2000, 0));
		app.c_cur_web_imgurl = local;
		page.pause().stop();
		shadowOf(page.get()).receiveResult(started, Activity.RESULT_OK, null);
		page.restart().start().resume();
		// The screen copies the phone's file to the member's fixed temporary name and shows the
		// original file name as the hint.
		assertEquals(copy + "|song.mp3", app.c_cur_web_imgurl + "|" + text(R.id.txt_frameh5dhset_mp3_hint));
		assertTrue(new File(copy).length() > 0);
		page.get().findViewById(R.id.ray_h5dhwebmain_dhcd_b).performClick();
		item(1);
		started = shadowOf(page.get()).getNextStartedActivityForResult().intent;
		assertEquals("UserMBSel|9", ex(started, "c_go_lb"));
		String url = server.server.url() + "/mb/ding.mp3", mp3 = app.VIDEO_TEMP_MYPATH + MD5.getMD5(url) + ".mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(2000, 0));
		// The first server entry's music is downloaded to the MD5-named path and becomes the
		// current music.
		answer(started, choose(started));
		assertEquals(mp3 + "|ding.mp3", app.c_cur_web_imgurl + "|" + text(R.id.txt_frameh5dhset_mp3_hint));
		assertTrue(new File(mp3).length() > 0);
	}

	@Test
	public void gifFromTheServerListIsDownloadedAndAddedToThePage() throws Exception {
		open(JSSET, SLOTS, "");
		picked(page, "/p/a.jpg");
		Intent started = click(R.id.ray_h5dhwebmain_dhcd_c);
		// The gif button opens the server list for a result with type 8 and flag 0.
		assertEquals("UserMBSel|8|0", ex(started, "c_go_lb", "c_go_flag"));
		answer(started, choose(started));
		// Gifs are saved under the lower-case MD5 of their URL, unlike music, which uses getMD5.
		String gif = app.PIC_TEMP_MYPATH + MD5.lowMD5(server.server.url() + "/mb/xing.gif") + ".gif";
		assertTrue(new File(gif).length() > 0);
		// The downloaded gif enters the page as an escaped JSON array held in the single-quoted
		// cur_gifurl string.
		assertTrue(html(), html().contains("var cur_gifurl='[{\\\"url\\\":\\\"" + gif + "\\\",\\\"w\\\":0,\\\"h\\\":0,\\\"t\\\":0,\\\"l\\\":0}]';"));
	}

	/** The phone's camera: counts the cameras opened and not released. */
	@Implements(Camera.class)
	public static class Cameras extends ShadowCamera {
		/**
		 * Static because the shadowed open() is static; a test zeroes it before the step it
		 * checks.
		 */
		static int open;

		@Implementation
		protected static Camera open() {
			// Counts each opening and then hands it to the standard shadow camera.
			open++;
			return ShadowCamera.open();
		}

		@Implementation
		protected void release() {
			open--;
			super.release();
		}
	}

	@Test
	@Config(shadows = Cameras.class)
	public void settingsPanelChangesWhatTheTemplateIsGiven() throws Exception {
		H5dhwebmain a = open(JSSET, SLOTS, "");
		picked(page, "/p/a.jpg", "/p/b.jpg", "/p/c.jpg");
		Cameras.open = 0;
		// Opening the settings panel must not open a camera, so the count stays 0.
		a.findViewById(R.id.ray_h5dhwebmain_set).performClick();
		assertEquals(0, Cameras.open);
		// The panel is the title row's grandparent; confirming hides it again.
		View panel = (View) a.findViewById(R.id.lay_frameh5dhset_title).getParent().getParent();
		assertEquals(View.VISIBLE, panel.getVisibility());
		a.findViewById(R.id.edt_frameh5dhset_ps).performClick();
		item(1);
		a.findViewById(R.id.edt_frameh5dhset_ms).performClick();
		item(2);
		a.findViewById(R.id.edt_frameh5dhset_ksms).performClick();
		// Entry 32 of the start-time list gives "-2秒"; the expected total of 13 fits 5 seconds
		// times 3 pictures minus 2.
		item(32);
		a.findViewById(R.id.edt_frameh5dhset_dx).performClick();
		item(0);
		a.findViewById(R.id.edt_frameh5dhset_cc).performClick();
		item(0);
		((EditText) a.findViewById(R.id.edt_frameh5dhset_title)).setText("春节'快乐");
		assertEquals("左右滑动|5秒　视频总长：13秒|-2秒|高清", text(R.id.edt_frameh5dhset_ps) + "|" + text(R.id.edt_frameh5dhset_ms)
				+ "|" + text(R.id.edt_frameh5dhset_ksms) + "|" + text(R.id.edt_frameh5dhset_dx));
		// The size entry depends on the screen, so only its "WxH" shape is checked.
		assertTrue(text(R.id.edt_frameh5dhset_cc).matches("\\d+x\\d+"));
		a.findViewById(R.id.btn_frameh5dhset_queren).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		// Confirming rewrites the template's script from the panel's choices, and the apostrophe
		// in the title is escaped for the single-quoted string.
		assertTrue(html(), html().contains("<script type=\"text/javascript\">var cur_apply=2;var cur_dhlx = 2;var cur_ydsd = 2;"
				+ "var cur_kssj = 500;var cur_jgsj = 5;var cur_mwidth = 0;var cur_mheight = 0;var cur_mtop =\"\";var cur_mleft =\"\";"
				+ "var cur_title='春节\\'快乐';var cur_gifurl='';</script>"));
		// a template of fixed length keeps its seconds
		open(JSSET, "p_2s@pic_1@pic_2", "");
		// An "s" after the count in "p_2s" marks the fixed-length template, whose duration field
		// refuses changes with a dialog.
		page.get().findViewById(R.id.edt_frameh5dhset_ms).performClick();
		assertEquals("对不起，当前模板不能设置视频时长。", dialog());
	}

	@Test
	public void generatingNeedsPicturesAndTheRecordingConsent() throws Exception {
		H5dhwebmain a = open(JSSET, SLOTS, "");
		a.findViewById(R.id.ray_h5dhwebmain_sc).performClick();
		// Without pictures the generate button only shows a dialog and asks for no recording
		// consent.
		assertEquals("对不起，请先添加编辑图片内容才能生成。", dialog());
		picked(page, "/p/a.jpg");
		// With a picture the button requests the system's screen-capture consent for a result.
		Intent consent = click(R.id.ray_h5dhwebmain_sc);
		// the system's consent screen answers without a projection: nothing can be recorded
		shadowOf(a).receiveResult(consent, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("对不起，不能进行录制(可能你的手机不支持录制功能)!", dialog());
		// After the refused recording the bottom menu stays visible, so the user can try again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_h5dhwebmain_dhcd).getVisibility());
	}

	/** The system's screen-capture consent: the projection token that its projection service hands out. */
	private static Intent projection() {
		// The array lets the proxy's handler return the Binder that is created only after the
		// proxy.
		IBinder[] token = new IBinder[1];
		IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
				new Class<?>[] {IMediaProjection.class}, (p, m, args) -> m.getName().equals("asBinder") ? token[0]
						: m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null);
		Binder b = new Binder();
		// Attaching the proxy makes the binder's local-interface lookup return it, so the
		// projection works without a real system service.
		b.attachInterface(impl, "android.media.projection.IMediaProjection");
		token[0] = b;
		Bundle extras = new Bundle();
		extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", b);
		return new Intent().putExtras(extras);
	}

	@Test
	public void generatingRecordsTheScreenThenCropsTheRecordingWithTheMusic() throws Exception {
		H5dhwebmain a = open(JSSET, "p_2s@pic_1@pic_2", "");
		picked(page, "/p/a.jpg", "/p/b.jpg");
		// Drains every queued start for a result, so the next click's start is the consent
		// request.
		while (shadowOf(a).getNextStartedActivityForResult() != null) {
		}
		// Music at the member's temporary name makes the finished video carry an audio stream,
		// which the probe at the end checks.
		String mp3 = app.VIDEO_TEMP_MYPATH + "10001_h5tmp_mp3name.mp3";
		Files.copy(Paths.get("stubs/server/data/www/h5dh/mb1.mp3"), Paths.get(mp3));
		app.c_cur_web_imgurl = mp3;
		Intent consent = click(R.id.ray_h5dhwebmain_sc);
		shadowOf(a).receiveResult(consent, Activity.RESULT_OK, projection());
		shadowOf(Looper.getMainLooper()).idle();
		// After consent the screen starts recording in the bound service and hides its menu behind
		// the progress hint.
		assertTrue(service.isRunning());
		assertEquals(View.GONE + "|正在制作(不要操作手机)：", a.findViewById(R.id.lay_h5dhwebmain_dhcd).getVisibility() + "|"
				+ text(R.id.txt_h5dhwebmain_lphint));
		// no frames reach the recorder here: a real small recording of the screen's size takes its place
		MediaRecorder recorder = ReflectionHelpers.getField(service, "mediaRecorder");
		String tmp = shadowOf(recorder).getOutputPath();
		View root = a.getWindow().getDecorView();
		// Writes a 3-second video of the window's size to the recorder's output path, for the
		// cropping step to read.
		VideoHelper.video(tmp, root.getWidth(), root.getHeight(), 3);
		// Polls for at most 600 rounds of 50 ms, about 30 seconds, idling the main looper each
		// round so posted steps can run.
		for (int i = 0; i < 600 && shadowOf(a).peekNextStartedActivityForResult() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent play = shadowOf(a).getNextStartedActivityForResult().intent;
		// When the video is ready the service has stopped and the raw recording is deleted.
		assertFalse(service.isRunning() || new File(tmp).exists());
		// The player is opened with type 1, template 77, type 4, the card's title and price, flag
		// false and 3.
		assertEquals("UserVedioPlay|1|77|4|新年贺卡|3|false|3", ex(play, "c_go_sptype", "c_in_cjid", "c_in_type", "c_in_title",
				"c_in_price", "c_in_flag", "c_in_fs"));
		File out = new File(play.getStringExtra("c_go_sppath") + play.getStringExtra("c_go_spfile"));
		// Needs ffprobe on the PATH; it prints codec type, width and height per stream, one line
		// each.
		Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height", "-of", "csv=p=0",
				out.getPath()).start();
		WebView wv = a.findViewById(R.id.coop_webeditmain_wv);
		// The video is cropped to the WebView's area and muxed with the music: one video stream of
		// the WebView's size and one audio stream.
		assertEquals("video," + wv.getWidth() + "," + wv.getHeight() + "\naudio", new String(probe.getInputStream().readAllBytes()).trim());
	}

	@Test
	public void aTemplateThatCannotBeFetchedIsToldAndTheScreenCloses() {
		// The server has no file of this name, so the template download fails: a toast shows and
		// the screen finishes.
		mb = "none.html";
		H5dhwebmain a = open(JSSET, SLOTS, "");
		assertEquals("对不起，数据加载失败！请查看是否有连接网络。", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEmptyTemplateAddressClosesTheScreen() {
		Intent i = new Intent(app, H5dhwebmain.class).putExtra("c_go_mburl", "").putExtra("c_go_price", "3");
		// An empty template address finishes the screen during create; destroy then tears it down.
		ActivityController<H5dhwebmain> c = Robolectric.buildActivity(H5dhwebmain.class, i).create();
		assertTrue(c.get().isFinishing());
		c.destroy();
	}

	@Test
	public void leavingStopsTheMusicDeletesTheTemporaryFilesAndUnbindsTheRecorder() throws Exception {
		String url = server.server.url() + "/h5dh/mb1.mp3";
		String mp3 = app.VIDEO_TEMP_MYPATH + MD5.getMD5(url) + ".mp3";
		// Registers the downloaded music so the player runs until the screen is left.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(2000, 0));
		H5dhwebmain a = open(JSSET, SLOTS, url);
		picked(page, "/p/a.jpg");
		assertTrue(new File(mp3).exists());
		a.findViewById(R.id.img_h5dhwebmain_back).performClick();
		assertTrue(a.isFinishing());
		// Pausing stops the music; stopping and destroying delete the downloaded file and unbind
		// the recorder service, one connection in all.
		page.pause();
		assertFalse(player().isPlaying());
		page.stop().destroy();
		assertFalse(new File(mp3).exists());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

}

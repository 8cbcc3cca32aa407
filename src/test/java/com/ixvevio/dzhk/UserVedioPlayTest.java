/*
 * Robolectric tests for the UserVedioPlay player, built on VideoHelper's app, server and the
 * video, dialog and answer helpers. setUp writes a 320x240 test video named v.mp4 into the
 * temporary folder. open starts the page on that video with the mode extras. The tests check how
 * the mode decides the visible buttons, along with the leave, save and delete dialogs and the
 * hand-off to UserAdDZ for payment. In quick mode (fs 3) an order is made on the server, then the
 * video is saved to the gallery folder and uploaded, and the server's files are checked.
 */
package com.ixvevio.dzhk;

import static com.ixvevio.dzhk.VideoHelper.answer;
import static com.ixvevio.dzhk.VideoHelper.dialog;
import static com.ixvevio.dzhk.VideoHelper.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Map;

public class UserVedioPlayTest extends VideoHelper {
	private UserVedioPlay page;
	private String dir;

	@Before
	public void setUp() throws Exception {
		// Tests that work in the gallery folder overwrite dir, and they must do so before calling
		// open, which reads it.
		dir = app.PIC_TEMP_MYPATH;
		video(dir + "v.mp4", 320, 240, 2);
	}

	/** The player as ClipSYSP (fs 2) or H5dhwebmain (fs 3) opens it, on the temporary video v.mp4. */
	private UserVedioPlay open(String sptype, String cjid, String price, boolean flag, int fs) {
		// c_in_type "4" and the title 祝福 are fixed here and come back in the server order as
		// c_type 4 and c_adtxt 视频：祝福.
		Intent it = new Intent(app, UserVedioPlay.class).putExtra("c_go_sppath", dir).putExtra("c_go_spfile", "v.mp4")
				.putExtra("c_go_sptype", sptype).putExtra("c_in_cjid", cjid).putExtra("c_in_type", "4")
				.putExtra("c_in_title", "祝福").putExtra("c_in_price", price).putExtra("c_in_flag", flag).putExtra("c_in_fs", fs);
		page = Robolectric.buildActivity(UserVedioPlay.class, it).setup().get();
		return page;
	}

	private void click(int id) {
		page.findViewById(id).performClick();
		// Idling runs the work and dialogs the click posted before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int vis(int id) {
		return page.findViewById(id).getVisibility();
	}

	private File saved() {
		// The place a successful save copies the video to.
		return new File(app.PUB_DCIM_PATH + "v.mp4");
	}

	private void idleUntilSaved() throws Exception {
		// Saving finishes off the main thread, so the test waits for the success dialog.
		ServerRule.idleUntil(() -> dialog().equals("保存成功！"));
	}

	@Test
	public void showsVideoSizeAndButtonsForItsMode() throws Exception {
		// An unsaved video (type 1) that is unlocked offers save, hides delete, keeps the unlock
		// bar invisible and sizes the view 720 wide.
		open("1", "", "0", true, 2);
		VideoHelper.png(page, "uservedioplay");
		assertTrue(((TextView) page.findViewById(R.id.txt_uservedioplay_spdx)).getText().toString().matches(" 视频大小：[0-9.]+KB"));
		assertEquals(View.VISIBLE, vis(R.id.btn_uservedioplay_save));
		assertEquals(View.GONE, vis(R.id.btn_uservedioplay_delsp));
		assertEquals(View.INVISIBLE, vis(R.id.ray_uservedioplay_js));
		assertEquals(720, page.findViewById(R.id.vdo_uservedioplay_view).getLayoutParams().width);
		// an already saved video (type 2) only offers delete; a locked one shows the unlock bar
		open("2", "", "0", false, 2);
		assertEquals(View.GONE, vis(R.id.btn_uservedioplay_save));
		assertEquals(View.VISIBLE, vis(R.id.ray_uservedioplay_js));
	}

	@Test
	public void leavingUnsavedAsksThenDeletesTheTemporaryVideo() throws Exception {
		open("1", "", "0", true, 2);
		click(R.id.btn_uservedioplay_return);
		assertEquals("该视频还没有保存，是否要退出？退出后该视频则不会保存。", dialog());
		// No keeps the temporary video. Yes deletes it and closes the page.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(dir + "v.mp4").exists());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(dir + "v.mp4").exists());
		assertTrue(page.isFinishing());
	}

	@Test
	public void savesToGalleryOrRefusesWhenAlreadyThere() throws Exception {
		open("1", "", "0", true, 2);
		click(R.id.btn_uservedioplay_save);
		idleUntilSaved();
		assertEquals("保存成功！", dialog());
		// The gallery copy has the same length as the temporary file, and delete appears once it
		// is saved.
		assertEquals(new File(dir + "v.mp4").length(), saved().length());
		assertEquals(View.VISIBLE, vis(R.id.btn_uservedioplay_delsp));
		ServerRule.workersEnd(UserVedioPlay.class);
		// a video that already lies in the gallery folder cannot be copied onto itself
		dir = app.PUB_DCIM_PATH;
		video(dir + "v.mp4", 320, 240, 2);
		open("2", "", "0", true, 2);
		page.findViewById(R.id.btn_uservedioplay_save).performClick();
		// This message appears at once, with no worker involved.
		assertEquals("系统相册目录权限可能没有打开，无法保存。", dialog());
	}

	@Test
	public void lockedVideoGoesToPaymentWhichAnswersUnpaid() throws Exception {
		// Scene 7 at price 5 while locked: save goes to UserAdDZ with c_go_lb 11 and the scene id
		// as c_go_grade.
		VideoHelper.member(server, "c_cur_cjcj_mfsp=1");
		open("1", "7", "5", false, 2);
		click(R.id.btn_uservedioplay_save);
		Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(UserAdDZ.class.getName(), pay.getComponent().getClassName());
		assertEquals(11, pay.getIntExtra("c_go_lb", 0));
		assertEquals("7", pay.getStringExtra("c_go_grade"));
		Activity payment = Robolectric.buildActivity(UserAdDZ.class, pay).setup().get();
		// Whatever result the payment page gives back, nothing lands in the gallery.
		shadowOf(page).receiveResult(pay, shadowOf(payment).getResultCode(), null);
		assertFalse(saved().exists());
		// without a scene id (as ClipSYSP opens it) nothing can be paid
		open("1", "", "5", false, 2);
		click(R.id.ray_uservedioplay_js);
		assertEquals("对不起，提交失败！请稍后再提交。", dialog());
	}

	/** Quick mode: the order is made on the server, paid (the test's own answer), saved, uploaded and attached. */
	private Map<String, String> quickOrder() throws Exception {
		// c_pub_userxj_count is set before open so that the page sees it.
		app.c_pub_userxj_count = "10";
		open("1", "7", "5", false, 3);
		click(R.id.ray_uservedioplay_js);
		ServerRule.idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
		Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(10, pay.getIntExtra("c_go_lb", 0));
		// c_go_grade carries the order's key, which indexes the orders the server recorded.
		Map<String, String> order = server.server.orders.get(pay.getStringExtra("c_go_grade"));
		assertEquals("33|7|5|视频：祝福|4", order.get("c_lb") + "|" + order.get("c_linkid") + "|" + order.get("c_yjprice") + "|"
				+ order.get("c_adtxt") + "|" + order.get("c_type"));
		shadowOf(page).receiveResult(pay, Activity.RESULT_OK, null);
		// After a paid answer the page saves and uploads, then reports that the video is in the
		// album. Confirming closes the page with RESULT_OK.
		ServerRule.idleUntil(() -> dialog().startsWith("视频已保存在相册中"));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		return order;
	}

	@Test
	public void quickModeOrdersUploadsAndAttachesTheVideo() throws Exception {
		Map<String, String> order = quickOrder();
		// The uploaded file sits under the user's folder with the order's c_url as its name.
		assertEquals(saved().length(), server.file(("www/upload/10001/" + order.get("c_url"))).length());
	}

	@Test
	public void quickModeUploadsThroughOssWhenTheStsAnswerSaysSo() throws Exception {
		// With alioss_uploadfs=1 in the member data and the STS answer read again, the upload
		// lands in the server's oss folder.
		VideoHelper.member(server, "alioss_uploadfs=1");
		app.readaliyunsts();
		Map<String, String> order = quickOrder();
		File[] put = server.file(("www/oss/dzhk/app20/10001")).listFiles();
		assertEquals(order.get("c_url"), put[0].getName());
		assertEquals(saved().length(), put[0].length());
	}

	@Test
	public void quickModeSaveFailureUploadsNothing() throws Exception {
		// A folder at the gallery target path makes saving the video fail.
		new File(app.PUB_DCIM_PATH + "v.mp4/x").mkdirs();
		app.c_pub_userxj_count = "10";
		open("1", "7", "5", false, 3);
		click(R.id.ray_uservedioplay_js);
		ServerRule.idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		ServerRule.idleUntil(() -> dialog().equals("对不起，保存失败！"));
		// no upload job follows to report the video saved
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("对不起，保存失败！", dialog());
	}

	@Test
	public void quickModeOfflineShowsTheFailure() throws Exception {
		app.c_pub_userxj_count = "10";
		open("1", "7", "5", false, 3);
		// The server is stopped before the tap, so ordering cannot reach it.
		server.server.stop();
		click(R.id.ray_uservedioplay_js);
		ServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("对不起，提交失败！请稍后再提交。", dialog());
	}

	@Test
	public void deletesTheSavedVideo() throws Exception {
		// The video already lies in the gallery folder, and type 2 offers delete.
		dir = app.PUB_DCIM_PATH;
		video(dir + "v.mp4", 320, 240, 2);
		open("2", "", "0", true, 3);
		click(R.id.btn_uservedioplay_delsp);
		assertEquals("删除后无法恢复！同时支付的费用也无法退还的，是否确认删除？", dialog());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(saved().exists());
		assertTrue(page.isFinishing());
	}

	@Test
	public void decorateOpensClipSYSPOnceSavedElseForwardOpensWeChat() throws Exception {
		// fs 1 with scene 7 labels the button as decorate, which refuses until the video is saved.
		open("1", "7", "0", true, 1);
		Button zf = page.findViewById(R.id.btn_uservedioplay_zf);
		assertEquals("给视频加点装饰", zf.getText().toString());
		click(R.id.btn_uservedioplay_zf);
		assertEquals("请先保存视频才能进行操作。", dialog());
		click(R.id.btn_uservedioplay_save);
		idleUntilSaved();
		click(R.id.btn_uservedioplay_zf);
		Intent clip = shadowOf(page).getNextStartedActivity();
		assertEquals(ClipSYSP.class.getName(), clip.getComponent().getClassName());
		// ClipSYSP receives the gallery path together with lb 1, fs 1, price "0" and the flag, and
		// the player closes.
		assertEquals(saved().getPath() + "|1|1|0|true", clip.getStringExtra("c_go_url") + "|" + clip.getIntExtra("c_go_lb", 0) + "|"
				+ clip.getIntExtra("c_go_fs", 0) + "|" + clip.getStringExtra("c_go_price") + "|" + clip.getBooleanExtra("c_go_flag", false));
		assertTrue(page.isFinishing());
		// without a scene id the button forwards: it opens WeChat on the saved video
		open("1", "", "0", true, 2);
		click(R.id.btn_uservedioplay_zf);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Robolectric tests that drive the ClipSYSP screen end to end. Each test opens it with mode
 * extras, adds decorations through the add-list dialog or the font list, saves, and checks the
 * Intent that starts UserVedioPlay and the file it names. Media inputs are made with ffmpeg
 * through VideoHelper, and server data is written through the server field. ServerRule.idleUntil
 * runs the main looper until a condition holds, so background rendering and downloads finish
 * before the asserts. Other screens the activity starts, such as UserMBSel and Listmp3Loc, are
 * built separately and their results fed back with receiveResult.
 */
package com.ixvevio.dzhk;

import static com.ixvevio.dzhk.VideoHelper.answer;
import static com.ixvevio.dzhk.VideoHelper.dialog;
import static com.ixvevio.dzhk.VideoHelper.png;
import static com.ixvevio.dzhk.VideoHelper.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * page holds the controller of the screen opened last, so click, fonts and the clean-up test all
 * act on it.
 */
public class ClipSYSPTest extends VideoHelper {
	private ActivityController<ClipSYSP> page;

	/** ClipSYSP as UserVedioPlay's decorate button opens it (or with these mode extras). */
	private ClipSYSP open(String url, int lb, int fs) throws Exception {
		// In these tests c_go_lb 2 is used for a picture and 1 for a video; c_go_fs 2 brings up
		// the watermark-removal title.
		Intent it = new Intent(app, ClipSYSP.class).putExtra("c_go_url", url).putExtra("c_go_lb", lb).putExtra("c_go_fs", fs)
				.putExtra("c_go_price", "0").putExtra("c_go_flag", true);
		page = Robolectric.buildActivity(ClipSYSP.class, it).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// A picture, or an empty URL that opens a picker instead, has no player to wait for.
		// Otherwise the wait ends when the video view is laid out or a dialog appears, so opening
		// an unreadable file does not hang.
		if (lb != 2 && url.length() > 0) {
			ServerRule.idleUntil(() -> page.get().findViewById(R.id.vdo_clipsysp_view).getWidth() > 0 || dialog().length() > 0);
		}
		return page.get();
	}

	private void click(int id) {
		// Idling after the click runs the posted work, so the asserts see its effect.
		page.get().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the render to open the player, and returns the Intent that opened it. */
	private static Intent played(ClipSYSP a) throws Exception {
		Intent[] next = new Intent[1];
		ServerRule.idleUntil(() -> {
			// Drains the started-activity queue and keeps only an Intent aimed at UserVedioPlay.
			// Intents without a component compare as an empty name. The loop stops once a match is
			// found, and idleUntil keeps idling until then.
			for (Intent i; next[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
				next[0] = UserVedioPlay.class.getName().equals(String.valueOf(i.getComponent() == null ? "" : i.getComponent().getClassName())) ? i : null;
			}
			return next[0] != null;
		});
		return next[0];
	}

	/** Chooses this item of the open list dialog. */
	private void choose(int item) {
		// These tests use the positions as follows: 0 template GIF, 1 gallery GIF, 2 video, 3
		// picture, 4 text.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void textDecorationRendersNewVideoOpenedInPlayer() throws Exception {
		String src = video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 2);
		ClipSYSP a = open(src, 1, 1);
		click(R.id.ray_clipsysp_add);
		choose(4);
		((EditText) a.findViewById(R.id.txt_clipsysp_edit)).setText("你好 hello");
		click(R.id.btn_clipsysp_queren);
		png(a, "clipsysp_text");
		click(R.id.ray_clipsysp_save);
		Intent next = played(a);
		// The player Intent names the new file as a directory plus a file name.
		File out = new File(next.getStringExtra("c_go_sppath") + next.getStringExtra("c_go_spfile"));
		assertTrue(out.length() > 0);
	}

	/** The phone's audio files as MediaStore lists them: one song. */
	public static class Songs extends android.content.ContentProvider {
		/**
		 * Set by the test before the provider is created and queried.
		 */
		static String path;

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
			android.database.MatrixCursor songs = new android.database.MatrixCursor(columns);
			songs.addRow(new Object[] {"叮", path});
			return songs;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(android.net.Uri uri) {
			return null;
		}

		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Intent picked(String path) {
		// Shaped like a picker's result: it carries only the data Uri, here a file Uri.
		return new Intent().setData(android.net.Uri.fromFile(new File(path)));
	}

	private String picture(String name, String color) throws Exception {
		String path = app.PUB_DCIM_PATH + name;
		// One frame of a solid color at 160×120; the file extension picks the image format.
		VideoHelper.ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=160x120", "-frames:v", "1", path);
		return path;
	}

	private android.widget.ListView fonts() {
		android.widget.ListView list = page.get().findViewById(R.id.listV_clipsysp_font);
		// Measuring and laying out the list makes it create its row views; without this,
		// getChildAt(0) would be null.
		list.measure(0, 0);
		list.layout(0, 0, 720, 240);
		return list;
	}

	@Test
	public void fontIsDownloadedChosenAndUsedForText() throws Exception {
		server.write("www/app/fonts.xml", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/www/app/fonts.xml")), "utf-8"));
		server.write("www/app/fonts/xieti.ttf", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/www/app/fonts/xieti.ttf")));
		ClipSYSP a = open(video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 2), 1, 1);
		View row = fonts().getChildAt(0);
		assertEquals("1.", ((android.widget.TextView) row.findViewById(R.id.img_listitem7_yh)).getText().toString());
		// The arrow stays hidden until the font has been downloaded.
		assertEquals(View.GONE, row.findViewById(R.id.img_listitem7_arrow).getVisibility());
		row.findViewById(R.id.btn_listitem7_arrow).performClick();
		assertEquals("该字体还没有下载，是否确认下载该字体？", dialog());
		answer(android.content.DialogInterface.BUTTON_POSITIVE);
		ServerRule.idleUntil(() -> dialog().equals("字体下载成功！"));
		// The row is looked up again because the list is refreshed after the download.
		row = fonts().getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_listitem7_arrow).getVisibility());
		row.findViewById(R.id.lay_listitem7).performClick();
		// Picking the row leaves the font file in the video temp folder.
		assertTrue(new File(app.VIDEO_TEMP_MYPATH + "xieti.ttf").length() > 0);
		click(R.id.ray_clipsysp_add);
		choose(4);
		((EditText) a.findViewById(R.id.txt_clipsysp_edit)).setText("Xieti");
		// Choosing green before confirming is reflected in the color label checked below.
		click(R.id.txt_clipsysp_font_green);
		click(R.id.btn_clipsysp_queren);
		png(a, "clipsysp_font");
		assertEquals("绿色", ((android.widget.TextView) a.findViewById(R.id.txt_clipsysp_font_color)).getText().toString());
	}

	@Test
	public void offlineFontListIsHiddenAndEmptyTextRefused() throws Exception {
		// With the server stopped, the font list fails to load: a toast is shown and the list is
		// hidden. The screen still refuses empty text and refuses to save with nothing added.
		server.server.stop();
		ClipSYSP a = open(video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 2), 1, 1);
		assertEquals("网络错误，无法加载字体数据！稍后再试。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.listV_clipsysp_font).getVisibility());
		click(R.id.btn_clipsysp_queren);
		assertEquals("请输入文字内容！", dialog());
		click(R.id.ray_clipsysp_save);
		assertEquals("请先选择要添加的装饰->点击“装饰插入”再考滤是否存入相册。", dialog());
	}

	@Test
	public void decorationsFromTemplateGalleryAndVideoRenderWithMusicMotionAndGrey() throws Exception {
		// The template list is one line of a name and a GIF URL separated by '|'.
		server.write("mb/8.txt", "星星|" + server.server.url() + "/mb/xing.gif\n");
		server.write("www/mb/xing.gif", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/www/mb/xing.gif")));
		ClipSYSP a = open(video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 2), 1, 1);
		// GIF from a template: UserMBSel lists the server's GIFs and hands the choice back
		click(R.id.ray_clipsysp_add);
		choose(0);
		Intent mb = shadowOf(a).getNextStartedActivityForResult().intent;
		// The template picker is asked for list 8, the number of the file written above.
		assertEquals(8, mb.getIntExtra("c_go_lb", 0));
		UserMBSel sel = Robolectric.buildActivity(UserMBSel.class, mb).setup().get();
		ServerRule.idleUntil(() -> ((android.widget.ListView) sel.findViewById(R.id.listV_listsel)).getCount() == 1);
		android.widget.ListView list = sel.findViewById(R.id.listV_listsel);
		list.performItemClick(null, 0, 0);
		// The picker's result code is passed back without a data Intent.
		shadowOf(a).receiveResult(mb, shadowOf(sel).getResultCode(), null);
		assertEquals("为了预览可视效果，选择GIF图片时会自动过滤黑色和白色背景，生成视频时会自动还原原来图片内容。", dialog());
		click(R.id.ray_clipsysp_add);
		choose(1);
		// A second GIF decoration is refused.
		assertEquals("对不起，动态GIF动画图片只能添加一张。", dialog());
		// a picture from the gallery, its white and black made clear
		click(R.id.ray_clipsysp_add);
		choose(3);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, picked(picture("p.png", "white")));
		// Confirms the dialog that follows the picture.
		answer(android.content.DialogInterface.BUTTON_POSITIVE);
		// a video decoration
		click(R.id.ray_clipsysp_add);
		choose(2);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
				picked(video(app.PUB_DCIM_PATH + "deco.mp4", 160, 120, 2)));
		png(a, "clipsysp_decorations");
		// settings: left to right, music chosen from the phone (Listmp3Loc), greyscale
		click(R.id.ray_clipsysp_ylbf);
		click(R.id.chk_framedtxspsy_yd_lr);
		click(R.id.btn_framedtxspsy_mp3);
		Intent mp3 = shadowOf(a).getNextStartedActivityForResult().intent;
		String music = app.PUB_DCIM_PATH + "ding.mp3";
		// A 3-second sine tone serves as the phone's only song.
		VideoHelper.ffmpeg("-f", "lavfi", "-i", "sine=d=3", music);
		Songs.path = music;
		// Registered under the media authority so that MediaStore queries from Listmp3Loc reach
		// Songs.
		Robolectric.buildContentProvider(Songs.class).create("media");
		Listmp3Loc loc = Robolectric.buildActivity(Listmp3Loc.class, mp3).setup().get();
		ServerRule.idleUntil(() -> ((android.widget.ListView) loc.findViewById(R.id.listV_listsel)).getCount() == 1);
		((android.widget.ListView) loc.findViewById(R.id.listV_listsel)).performItemClick(null, 0, 0);
		shadowOf(a).receiveResult(mp3, shadowOf(loc).getResultCode(), null);
		assertEquals("ding.mp3", ((android.widget.TextView) a.findViewById(R.id.txt_clipsysp_mp3_hint)).getText().toString());
		click(R.id.chk_framedtxspsy_hbset);
		((EditText) a.findViewById(R.id.edt_framedtxspsy_jqa)).setText("");
		// The empty start field is refused; after it is set to 0, the same button is accepted.
		click(R.id.btn_framedtxspsy_queren);
		assertEquals("对不起，截取的音乐时间有误，从几秒开始往后截几秒。", dialog());
		((EditText) a.findViewById(R.id.edt_framedtxspsy_jqa)).setText("0");
		click(R.id.btn_framedtxspsy_queren);
		click(R.id.ray_clipsysp_save);
		Intent next = played(a);
		assertTrue(next.getStringExtra("c_go_spfile").startsWith("10001_hbsy_"));
		assertTrue(new File(next.getStringExtra("c_go_sppath") + next.getStringExtra("c_go_spfile")).length() > 0);
	}

	@Test
	public void galleryGifMustBeAGif() throws Exception {
		ClipSYSP a = open(video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 2), 1, 1);
		click(R.id.ray_clipsysp_add);
		choose(1);
		// A PNG is refused where a GIF is required.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, picked(picture("p.png", "red")));
		assertEquals("对不起，添加动态GIF图片装饰必须是GIF动画图片。", dialog());
		String gif = app.PUB_DCIM_PATH + "g.gif";
		// A 1-second, 40×40 red GIF at 5 frames per second.
		VideoHelper.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=40x40:d=1:r=5", gif);
		click(R.id.ray_clipsysp_add);
		choose(1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, picked(gif));
		// the box is deleted by a long press; another GIF may then be added
		android.view.ViewGroup layer = a.findViewById(R.id.clipsysp_RLayout);
		// The newest decoration is the layer's last child, and its box is found by id inside it.
		View box = layer.getChildAt(layer.getChildCount() - 1).findViewById(R.id.SingleTouchView_a);
		box.performLongClick();
		assertEquals("是否确认要删除该装饰？", dialog());
		answer(android.content.DialogInterface.BUTTON_POSITIVE);
		// Confirming hides the box and frees the single GIF slot, so the picker opens again.
		assertEquals(View.GONE, box.getVisibility());
		click(R.id.ray_clipsysp_add);
		choose(1);
		assertNotNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void delogoShowsThisMachinesFfmpegRefusalForPictureAndVideo() throws Exception {
		// Runs once for a JPEG picture (mode 2) and once for a video (mode 1), both with c_go_fs
		// 2.
		for (String src : new String[] {picture("p.jpg", "blue"), video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 2)}) {
			int lb = src.endsWith(".jpg") ? 2 : 1;
			ClipSYSP a = open(src, lb, 2);
			assertEquals(lb == 2 ? "图片去水印" : "视频去水印", ((android.widget.TextView) a.findViewById(R.id.txt_clipsysp_title)).getText().toString());
			click(R.id.ray_clipsysp_save);
			// Saving before a position is chosen is refused. The add button then picks a position,
			// and saving afterwards ends in the failure dialog this test waits for.
			assertEquals("请先选择要去除水印的位置->点击“选择位置”然后再去除水印。", dialog());
			click(R.id.ray_clipsysp_add);
			png(a, "clipsysp_delogo" + lb);
			click(R.id.ray_clipsysp_save);
			ServerRule.idleUntil(() -> dialog().startsWith("处理装饰失败！"));
		}
	}

	@Test
	public void pickOnOpenLoadsTheChoiceOrCloses() throws Exception {
		// An empty URL opens a picker: GET_CONTENT in video mode and ACTION_PICK in picture mode.
		ClipSYSP a = open("", 1, 1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, picked(video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 3)));
		// Waits until the end field reads 3, the last argument passed to video() here.
		ServerRule.idleUntil(() -> ((android.widget.EditText) a.findViewById(R.id.edt_framedtxspsy_jqb)).getText().toString().equals("3"));
		// thumbnails load on the first touch of the bar, one a second
		android.widget.SeekBar bar = a.findViewById(R.id.sbar_clipsysp_picjd);
		// Waits until the bar's max reaches 2 for this video.
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		ServerRule.idleUntil(() -> bar.getMax() == 2);
		// Waits for the screen's background work to end before the next screen opens.
		ServerRule.workersEnd(ClipSYSP.class);
		// picture mode, nothing chosen: the screen closes
		ClipSYSP b = open("", 2, 1);
		pick = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(b).receiveResult(pick, android.app.Activity.RESULT_CANCELED, null);
		// Cancelling the picker in picture mode finishes the screen.
		assertTrue(b.isFinishing());
	}

	@Test
	public void thumbnailBarDraggedWhileTheFramesLoad() throws Exception {
		// A 30-second video gives a long frame list. The bar is moved to 25 while frames are still
		// loading, and the test waits only for the max to fall below 100.
		ClipSYSP a = open(video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 30), 1, 1);
		android.widget.SeekBar bar = a.findViewById(R.id.sbar_clipsysp_picjd);
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		ServerRule.idleUntil(() -> a.tmp_sp_framelist.size() > 0);
		bar.setProgress(25);
		ServerRule.idleUntil(() -> bar.getMax() < 100);
	}

	/** Fixed mode, shown from 0 to 8 s: at 1 s the text lies where the layer has it (white video, black text). */
	@Test
	public void fixedDecorationStaysInPlaceInsideItsSeconds() throws Exception {
		String src = video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 8);
		// Overwrites the file with an all-white video (8 s, 10 fps, yuv420p), so any dark pixel in
		// a frame comes from the text.
		VideoHelper.ffmpeg("-f", "lavfi", "-i", "color=c=white:s=320x240:d=8:r=10", "-pix_fmt", "yuv420p", src);
		ClipSYSP a = open(src, 1, 1);
		Intent next = rendered(a, "IIII");
		String frame = app.PUB_DCIM_PATH + "f.png";
		VideoHelper.ffmpeg("-ss", "1", "-i", next.getStringExtra("c_go_sppath") + next.getStringExtra("c_go_spfile"), "-frames:v", "1", frame);
		// The layer image's path is read from the screen's private SD_CARD_PNGFILE field by
		// reflection.
		android.graphics.Bitmap layer = android.graphics.BitmapFactory.decodeFile(org.robolectric.util.ReflectionHelpers.getField(a, "SD_CARD_PNGFILE"));
		// The first opaque column of the layer and the first dark column of the frame at 1 s must
		// agree within 2 pixels, which shows the text is drawn where the layer placed it.
		assertEquals(dark(layer, true), dark(android.graphics.BitmapFactory.decodeFile(frame), false), 2);
	}

	/** Adds this text as the decoration, saves, and returns the Intent that opens the new video. */
	private Intent rendered(ClipSYSP a, String text) throws Exception {
		click(R.id.ray_clipsysp_add);
		choose(4);
		((EditText) a.findViewById(R.id.txt_clipsysp_edit)).setText(text);
		click(R.id.btn_clipsysp_queren);
		click(R.id.ray_clipsysp_save);
		return played(a);
	}

	/** The first column where the layer is opaque or the frame dark. */
	private static int dark(android.graphics.Bitmap b, boolean alpha) {
		// Scans column by column, top to bottom within each column, and returns the first x with a
		// matching pixel, or -1 if none matches; for example, text starting at column 40 returns
		// 40.
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				int c = b.getPixel(x, y);
				// Alpha above 128 marks layer pixels; green below 128 marks dark video pixels,
				// since white has green 255.
				if (alpha ? android.graphics.Color.alpha(c) > 128 : android.graphics.Color.green(c) < 128) {
					return x;
				}
			}
		}
		return -1;
	}

	@Test
	public void clipUnderASecondRenders() throws Exception {
		String src = video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 1);
		// Replaces the file with a half-second test pattern.
		VideoHelper.ffmpeg("-f", "lavfi", "-i", "testsrc=s=320x240:d=0.5:r=10", "-pix_fmt", "yuv420p", src);
		// Robolectric's retriever reports only metadata registered with it, so the 500 ms duration
		// is supplied here.
		org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(src, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "500");
		// Rendering still has to reach the player, with an existing output directory.
		assertTrue(new File(rendered(open(src, 1, 1), "abc").getStringExtra("c_go_sppath")).isDirectory());
	}

	@Test
	public void unreadableDecorationVideoIsRefused() throws Exception {
		ClipSYSP a = open(video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 2), 1, 1);
		String bad = app.PUB_DCIM_PATH + "bad.mp4";
		// An empty file cannot be read as video.
		new File(bad).createNewFile();
		click(R.id.ray_clipsysp_add);
		choose(2);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, picked(bad));
		assertEquals("您选的视频文件有误，无法打开！请重新选择。", dialog());
		click(R.id.ray_clipsysp_add);
		choose(2);
		// After the refusal, the video picker can be opened again.
		assertNotNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void unreadableVideoIsReportedAndClosed() throws Exception {
		String bad = app.PUB_DCIM_PATH + "bad.mp4";
		new File(bad).createNewFile();
		ClipSYSP a = open(bad, 1, 1);
		// Confirming the error dialog closes the screen.
		ServerRule.idleUntil(() -> dialog().startsWith("您选的视频文件有误，无法打开！请重新选择。"));
		answer(android.content.DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void helpPageOpensAndBackCleansUp() throws Exception {
		ClipSYSP a = open(video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 2), 1, 1);
		click(R.id.txt_clipsysp_txlhint);
		String url = shadowOf(a).getNextStartedActivity().getStringExtra("c_cur_url");
		// The help link carries the app's query parameters after the server URL.
		assertTrue(url, url.startsWith(server.server.url() + "/help/spsy.html?c_v=&c_app=adzhk&c_user=10001&c_ktsy=2&c_sv=0&c_fs=1&c_ac="));
		click(R.id.img_clipsysp_txlhintdel);
		assertEquals(View.GONE, a.findViewById(R.id.lay_clipsysp_txlhint).getVisibility());
		click(R.id.ray_clipsysp_add);
		choose(4);
		((EditText) a.findViewById(R.id.txt_clipsysp_edit)).setText("abc");
		click(R.id.btn_clipsysp_queren);
		// Confirming the text writes its layer PNG to the picture temp folder.
		assertTrue(new File(app.PIC_TEMP_MYPATH + "wyx_txttmpPhoto0.png").exists());
		click(R.id.btn_clipsysp_return);
		assertTrue(a.isFinishing());
		// Destroying the screen deletes that PNG.
		page.destroy();
		assertFalse(new File(app.PIC_TEMP_MYPATH + "wyx_txttmpPhoto0.png").exists());
	}
}

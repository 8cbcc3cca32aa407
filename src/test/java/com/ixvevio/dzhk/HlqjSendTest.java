/*
 * Robolectric tests, run with native graphics so bitmaps hold real pixels, drive the HlqjSend
 * activity. member() logs in member 10001 and seeds the server with a page file, a picture and
 * setting lines. open() builds the activity from comma-separated extras laid over a default set
 * and keeps its controller in page, so every helper acts on the page opened last. click() and
 * share() tap a view or a grid item, run the main looper, and return the next started intent or
 * null; ex() flattens that intent into one string to compare. Tests then check visibility,
 * dialogs, toasts, the clipboard, server files and private bitmaps read by reflection. Because
 * helpers read the latest dialog and the next started activity, each check must come right after
 * the action that produced it.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvevio.dzhk.photo.util.PublicWay;
import com.ixvevio.dzhk.tools.ClipPicture;
import com.ixvevio.dzhk.tools.MD5;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.umeng.socialize.UMShareAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HlqjSendTest {
	@Rule
	public ServerRule server = new ServerRule();
	private pubapplication app;
	/**
	 * Replaced by every open(), so earlier pages in the same test are no longer reached through
	 * the helpers.
	 */
	private ActivityController<HlqjSend> page;
	/**
	 * The server's base URL, from which tests build every expected link.
	 */
	private String root;

	/** Member 10001 saved with these "column=value" pairs, and the server's settings with these lines over them. */
	private void member(String row, String settings) throws Exception {
		// The extra row is appended after the fixed columns, for example "cUserVIP=5" in the price
		// cases.
		app = server.login("cUid=10001,cUserVIP=0,cUserGrade=0," + row);
		root = server.server.url();
		server.write("hlqj/h1.txt", "c_title=我们结婚啦\n");
		// The page's own picture is copied from the stubs so the activity can load it; shows()
		// then looks for its colour.
		server.write("www/pic/tz.png", Files.readAllBytes(Paths.get("stubs/server/data/www/pic/tz.png")));
		server.settings(settings);
	}

	/** The send page as a template screen opens it: these "extra=value" pairs over a locked type 1 page. */
	private HlqjSend open(String extras) {
		Bundle b = new Bundle();
		// Pairs are split on commas, so no value may hold a comma; extras come after the defaults
		// and Bundle.put replaces a key, so "c_in_price=0" overrides the default 5.
		for (String kv : ("c_in_type=1,c_in_sort=1,c_in_xlsort=11,c_in_hlid=h1,c_in_cjid=c9,c_in_url=" + root
				+ "/hlqj/h1.html,c_in_title=我们结婚啦,c_in_desc=,c_in_pic=" + root + "/pic/tz.png,c_in_price=5,c_in_xcs=1,c_in_pnum=3,"
				+ extras).split(",")) {
			// Splitting at the first '=' keeps any later '=' in the value.
			String k = kv.substring(0, kv.indexOf('=')), val = kv.substring(kv.indexOf('=') + 1);
			// c_in_flag goes in as a boolean and c_in_pnum as an int; every other key goes in as a
			// string.
			if (k.equals("c_in_flag")) {
				b.putBoolean(k, Boolean.parseBoolean(val));
			} else if (k.equals("c_in_pnum")) {
				b.putInt(k, Integer.parseInt(val));
			} else {
				b.putString(k, val);
			}
		}
		// setup() runs create, start and resume, so the page is already on screen when it is
		// returned.
		page = Robolectric.buildActivity(HlqjSend.class, new Intent(app, HlqjSend.class).putExtras(b)).setup();
		return page.get();
	}

	private Intent click(int id) {
		page.get().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so null means nothing started
		// since the last call.
		return shadowOf(page.get()).getNextStartedActivity();
	}

	private Intent share(int position) {
		((GridView) page.get().findViewById(R.id.gview_hlqjsend_item)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page.get()).getNextStartedActivity();
	}

	/** The started Activity's short name (or its action and data) and these extras, joined by "|". */
	private static String ex(Intent i, String... keys) {
		// Implicit intents give action and data, such as "android.intent.action.VIEW " plus a URL;
		// explicit ones give the class name without the package, such as "UserAdDZ". An absent
		// extra appears as "null".
		String s = i.getComponent() == null ? i.getAction() + " " + i.getDataString()
				: i.getComponent().getClassName().replace("com.ixvevio.dzhk.", "");
		for (String k : keys) {
			s += "|" + i.getExtras().get(k);
		}
		return s;
	}

	private int vis(int id) {
		return page.get().findViewById(id).getVisibility();
	}

	private String text(int id) {
		return ((EditText) page.get().findViewById(id)).getText().toString();
	}

	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}


	private static String md5(String s) {
		return MD5.lowMD5(s);
	}

	/** The share picture shows this colour. */
	private boolean shows(int color) {
		ImageView pic = page.get().findViewById(R.id.img_hlqjsend_pic);
		// Only a BitmapDrawable counts, and only the pixel at (2, 2) is compared.
		return pic.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(2, 2) == color;
	}

	@Test
	public void withoutMemberOpensLoginAndCloses() {
		// An application with no logged-in member.
		app = server.app();
		HlqjSend send = Robolectric.buildActivity(HlqjSend.class, new Intent(app, HlqjSend.class)).setup().get();
		assertEquals("UserLogin", ex(shadowOf(send).getNextStartedActivity()));
		assertTrue(send.isFinishing());
	}

	@Test
	public void showsExtrasWithPictureAndLockByPriceRules() throws Exception {
		member("", "");
		open("c_in_desc=来吧");
		assertEquals("我们结婚啦|来吧", text(R.id.edt_hlqjsend_title) + "|" + text(R.id.edt_hlqjsend_desc));
		// The picture comes from the server asynchronously, so the test polls until it is shown.
		ServerRule.idleUntil(() -> shows(Color.rgb(0xe6, 0x78, 0x1e)));
		assertFalse(app.c_pub_tmp_hyflag);
		assertEquals(View.VISIBLE + "|" + View.GONE + "|" + View.VISIBLE,
				vis(R.id.ray_hlqjsend_js) + "|" + vis(R.id.btn_hlqjsend_wtfz) + "|" + vis(R.id.btn_hlqjsend_xcs));
		// With sort 2 and an empty description the page fills in a different default text; flag
		// true hides the unlock row (INVISIBLE) and shows the order button; xcs 0 hides both
		// mini-site buttons.
		open("c_in_sort=2,c_in_flag=true,c_in_xcs=0");
		assertEquals("这里我的宝宝，可爱吧！发给您欣赏一下。", text(R.id.edt_hlqjsend_desc));
		assertEquals(View.INVISIBLE + "|" + View.VISIBLE + "|" + View.GONE + "|" + View.GONE, vis(R.id.ray_hlqjsend_js) + "|"
				+ vis(R.id.btn_hlqjsend_wtfz) + "|" + vis(R.id.btn_hlqjsend_xcs) + "|" + vis(R.id.btn_hlqjsend_xcskd));
		open("c_in_sort=3");
		assertEquals("诚邀您的光临", text(R.id.edt_hlqjsend_desc));
		// the price is forced to "0" (no lock) for a VIP, a graded member, or the member activity's free pages
		String[][] cases = {{"cUserVIP=5", "", "" + View.INVISIBLE}, {"cUserGrade=2", "", "" + View.INVISIBLE},
				{"", "c_cur_hyhdr_flag=1\nc_cur_hyhdr_sort=1\nc_cur_hyhdr_xlsort=11\n", "" + View.INVISIBLE},
				{"", "c_cur_hyhdr_flag=1\nc_cur_hyhdr_sort=2\n", "" + View.VISIBLE},
				{"", "c_cur_hyhdr_flag=1\nc_cur_hyhdr_price=3\n", "" + View.VISIBLE},
				{"cUserVIP=4", "c_cur_hyhdr_flag=1\nc_cur_hyhdr_ishy=1\n", "" + View.VISIBLE}};
		// Each case logs in again with its own row and settings, and the case is named in the
		// failure message.
		for (String[] c : cases) {
			member(c[0], c[1]);
			open("");
			assertEquals(Arrays.toString(c), c[2], "" + vis(R.id.ray_hlqjsend_js));
		}
		member("cUserVIP=5", "");
		open("");
		// A VIP login sets c_pub_tmp_hyflag when the page opens.
		assertTrue(app.c_pub_tmp_hyflag);
	}

	@Test
	public void returnButtonAndBackClosePickScreensAndReturnPaidState() throws Exception {
		member("", "");
		// A bare activity in PublicWay.activityList stands in for a picking screen that return
		// must also finish.
		Activity album = Robolectric.buildActivity(Activity.class).setup().get();
		PublicWay.activityList.add(album);
		open("");
		assertNull(click(R.id.btn_hlqjsend_return));
		assertTrue(page.get().isFinishing() && album.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page.get()).getResultCode());
		// The list is static, so it is cleared before the finished activity can reach the next
		// open.
		PublicWay.activityList.clear();
		open("");
		Intent pay = click(R.id.ray_hlqjsend_js);
		// After a RESULT_OK payment, back is not consumed (false) and the page finishes with
		// RESULT_OK.
		shadowOf(page.get()).receiveResult(pay, Activity.RESULT_OK, null);
		assertFalse(page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(page.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
	}

	@Test
	public void unlockGoesToPaymentWhichAnswersUnpaid() throws Exception {
		member("", "");
		open("");
		String[] keys = {"c_go_lb", "c_go_grade", "c_go_price", "c_go_num", "c_go_type", "c_go_sort", "c_go_xlsort", "c_go_title", "c_go_text"};
		Intent pay = click(R.id.ray_hlqjsend_js);
		// Fields in key order: lb 11, grade from c_in_cjid c9, price 5, an empty num, then type,
		// sort, xlsort and title from the extras, and an empty text.
		assertEquals("UserAdDZ|11|c9|5||1|1|11|我们结婚啦|", ex(pay, keys));
		ActivityController<UserAdDZ> payment = Robolectric.buildActivity(UserAdDZ.class, pay).setup();
		// The payment screen finishes during setup; its non-OK result leaves the page locked.
		assertTrue(payment.get().isFinishing());
		shadowOf(page.get()).receiveResult(pay, shadowOf(payment.get()).getResultCode(), null);
		assertEquals(View.VISIBLE + "|" + View.GONE, vis(R.id.ray_hlqjsend_js) + "|" + vis(R.id.btn_hlqjsend_wtfz));
		// While the page is locked, share item 7 also leads to payment.
		assertEquals("UserAdDZ|11", ex(share(7), "c_go_lb"));
		shadowOf(page.get()).receiveResult(pay, Activity.RESULT_OK, null);
		assertEquals(View.INVISIBLE + "|" + View.VISIBLE, vis(R.id.ray_hlqjsend_js) + "|" + vis(R.id.btn_hlqjsend_wtfz));
		// With an empty card id nothing starts, and a failure dialog shows instead.
		open("c_in_cjid=");
		assertNull(click(R.id.ray_hlqjsend_js));
		assertEquals("对不起，提交失败！请稍后再提交。", dialog());
	}

	@Test
	public void orderCopiesAtHalfTheUnlockPriceEach() throws Exception {
		member("", "");
		// Each row is price, list item, expected copies and expected total: price 5 gives 2 for
		// one copy and 7 for three, while price 1 gives 3 for three.
		String[][] cases = {{"5", "0", "1", "2"}, {"5", "2", "3", "7"}, {"1", "2", "3", "3"}};
		for (String[] c : cases) {
			open("c_in_flag=true,c_in_price=" + c[0]);
			click(R.id.btn_hlqjsend_wtfz);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(c[1]));
			assertEquals("UserAdDZ|13|c9|" + c[2] + "|" + c[3] + "|1|1|11|我们结婚啦|", ex(shadowOf(page.get()).getNextStartedActivity(),
					"c_go_lb", "c_go_grade", "c_go_num", "c_go_price", "c_go_type", "c_go_sort", "c_go_xlsort", "c_go_title", "c_go_text"));
		}
	}

	@Test
	public void miniSiteHelpOpensServerPageInWebmain() throws Exception {
		member("", "");
		open("");
		Intent web = click(R.id.btn_hlqjsend_xcs);
		// The query holds the member id and the URL-encoded title, and c_ac is the MD5 of one
		// concatenation; its parts must keep exactly this order.
		String url = root + "/help/xcssm.html?c_sort=1&c_type=1&c_hlid=h1&c_cjid=c9&c_pnum=3&c_uid=10001&c_title=" + Uri.encode("我们结婚啦") + "&c_xcs=1&c_pic="
				+ root + "/pic/tz.png&c_url=" + root + "/hlqj/h1.html&c_app=adzhk&c_ac=" + md5("wyx_xcssm_10001c9" + root + "/hlqj/h1.htmladzhk");
		assertEquals("webmain|0|0|" + url + "|||", ex(web, "c_zoom", "c_share", "c_cur_url", "c_share_url", "c_share_name", "c_share_text"));
		webmain shown = Robolectric.buildActivity(webmain.class, web).setup().get();
		// webmain's WebView is the first child of the content view; it must load exactly the URL
		// that was passed.
		assertEquals(url, shadowOf((WebView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
		// With no active network nothing starts, and the net_message toast is shown.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(click(R.id.btn_hlqjsend_xcs));
		assertEquals(app.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void miniSiteAccountsOpenAccountList() throws Exception {
		member("", "");
		open("");
		assertEquals("UserMoneryList|35|c9", ex(click(R.id.btn_hlqjsend_xcskd), "c_go_lm", "c_go_lmid"));
	}

	private Bitmap field(String name) throws Exception {
		// The private field is read by reflection, so renaming wx_thumb or wx_thumb_xcx breaks
		// these tests.
		Field f = HlqjSend.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Bitmap) f.get(page.get());
	}

	/** The gallery answers the pick with a content Uri of this file. */
	private void picked(Intent pick, File file) {
		// A fake content Uri whose cursor gives the file path in the DATA column, so the activity
		// can turn the pick into a file.
		Uri uri = Uri.parse("content://gallery/images/" + file.getName());
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns.DATA));
		row.setResults(new Object[][] {{file.getPath()}});
		shadowOf(app.getContentResolver()).setCursor(uri, row);
		shadowOf(page.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void pickedPictureIsCroppedShownAndUsedAsShareThumbnail() throws Exception {
		member("", "");
		open("c_in_flag=true");
		Intent pick = click(R.id.img_hlqjsend_pic);
		assertEquals("android.intent.action.PICK null image/*", ex(pick) + " " + pick.getType());
		Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		// A default Paint draws the left 100 px of the blue 400x200 photo black; the crop's two
		// corner pixels must still be blue.
		new Canvas(photo).drawRect(0, 0, 100, 200, new Paint());
		File file = new File(app.getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		picked(pick, file);
		Intent clip = shadowOf(page.get()).getNextStartedActivity();
		assertEquals("tools.ClipPicture|300|300|0|0", ex(clip, "c_go_width", "c_go_height", "c_go_bs", "c_go_where"));
		ClipPicture crop = Robolectric.buildActivity(ClipPicture.class, clip).setup().get();
		crop.findViewById(R.id.btn_clippicture_ok).performClick();
		assertTrue(crop.isFinishing());
		Bitmap cropped = app.c_pub_cur_main_bitmap;
		assertEquals("300x300 " + Color.BLUE + " " + Color.BLUE, cropped.getWidth() + "x" + cropped.getHeight() + " "
				+ cropped.getPixel(0, 0) + " " + cropped.getPixel(299, 299));
		shadowOf(page.get()).receiveResult(clip, shadowOf(crop).getResultCode(), null);
		// The page must show the very bitmap the crop screen left in c_pub_cur_main_bitmap, not a
		// copy.
		assertTrue(((BitmapDrawable) ((ImageView) page.get().findViewById(R.id.img_hlqjsend_pic)).getDrawable()).getBitmap() == cropped);
		share(2);
		// Share item 2 builds an 80x80 thumbnail from the cropped picture.
		assertEquals("80x80 " + Color.BLUE, field("wx_thumb").getWidth() + "x" + field("wx_thumb").getHeight() + " "
				+ field("wx_thumb").getPixel(40, 40));
		File text = new File(app.getFilesDir(), "note.txt");
		Files.write(text.toPath(), "not a picture".getBytes());
		// A text file cannot be decoded, so the page shows a load-error toast.
		picked(click(R.id.img_hlqjsend_pic), text);
		assertEquals("图片加载错误!", ShadowToast.getTextOfLatestToast());
		// the recycled picture is no longer shown (drawing it would crash): the page's own picture is back
		ServerRule.idleUntil(() -> shows(Color.rgb(0xe6, 0x78, 0x1e)));
		page.get().findViewById(R.id.img_hlqjsend_pic).draw(new Canvas(Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));
		// The failed pick starts no crop screen.
		assertNull(shadowOf(page.get()).getNextStartedActivity());
	}

	@Test
	public void freePageAsksForRatingOnceAndNeedsTitle() throws Exception {
		member("", "");
		open("c_in_price=0");
		((EditText) page.get().findViewById(R.id.edt_hlqjsend_title)).setText("");
		// An empty title blocks the share with a dialog, and nothing starts.
		assertNull(share(6));
		assertEquals("请先输入标题内容才能发送。", dialog());
		((EditText) page.get().findViewById(R.id.edt_hlqjsend_title)).setText("我们结婚啦");
		assertNull(share(6));
		assertEquals("该请柬页可以免费发送给你的好友，您的支持是我们最大的动力，给电子贺卡一个好评吧。", dialog());
		// Declining the rating still opens the page in the browser; the next share then opens it
		// without asking.
		press(AlertDialog.BUTTON_NEGATIVE);
		String url = root + "/hlqj/h1.html";
		assertEquals("android.intent.action.VIEW " + url, ex(shadowOf(page.get()).getNextStartedActivity()));
		assertEquals("android.intent.action.VIEW " + url, ex(share(6)));
		// Resetting c_pub_tmp_hyflag brings the rating dialog back, so that field records that the
		// member was already asked.
		app.c_pub_tmp_hyflag = false;
		share(6);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(page.get()).getNextStartedActivity();
		assertEquals("android.intent.action.VIEW market://details?id=com.ixvevio.dzhk " + Intent.FLAG_ACTIVITY_NEW_TASK,
				ex(market) + " " + (market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK));
		assertNull(shadowOf(page.get()).getNextStartedActivity());
		app.c_pub_tmp_hyflag = false;
		// Unresolvable intents now fail to start, which leads to the "no app market" toast.
		shadowOf(app).checkActivities(true);
		share(6);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("您手机上还没有安装应用市场，无法评价！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsBrowserCopyQrAndQqRoutes() throws Exception {
		member("", "");
		open("c_in_flag=true");
		String url = root + "/hlqj/h1.html";
		Intent sms = share(5);
		assertEquals("android.intent.action.VIEW null vnd.android-dir/mms-sms|我们结婚啦 我们结婚了！诚邀您的光临，查看网址：" + url,
				ex(sms) + " " + sms.getType() + "|" + sms.getStringExtra("sms_body"));
		assertEquals("android.intent.action.VIEW " + url, ex(share(6)));
		// Item 7 copies the link to the clipboard and shows a dialog instead of starting anything.
		assertNull(share(7));
		assertEquals(url + " 链接网址已复制到剪切板中，请可以到其它需要的地方去粘贴了。", ServerRule.clipboard() + " " + dialog());
		assertNull(share(2));
		assertEquals("分享失败！您手机上可能没有安装，无法分享。", ShadowToast.getTextOfLatestToast());
		// Once the QQ package is installed, item 2 reports success, and the last shared entry
		// records QQ with the page link.
		ServerRule.install("com.tencent.mobileqq");
		share(2);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		List<String> shared = UMShareAPI.get(app).shared;
		assertEquals("QQ " + url, shared.get(shared.size() - 1));
		// the QR page of a type 2 page: the link is rewritten to v.php, the signature keeps the page's own link
		open("c_in_flag=true,c_in_type=2,c_in_url=" + root + "/v/ab12,c_in_desc=来吧");
		assertEquals("webmain|" + root + "/mpmob/qjewm.html?c_sort=1&c_uid=10001&c_title=" + Uri.encode("我们结婚啦") + "&c_desc=" + Uri.encode("来吧") + "&c_pic=" + root
				+ "/pic/tz.png&c_url=" + root + "/v.php?c=ab12&c_app=adzhk&c_ac=" + md5("wyx_hlqj_ewm_110001" + root + "/v/ab12adzhk"),
				ex(share(3), "c_cur_url"));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The QR page also needs a network.
		assertNull(share(3));
		assertEquals(app.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wechatFriendAndMomentsByEachShareMode() throws Exception {
		member("", "");
		open("c_in_flag=true");
		assertNull(share(1));
		assertEquals("您还没有安装微信，无法分享！", ShadowToast.getTextOfLatestToast());
		ServerRule.install("com.tencent.mm");
		// SDK mode: the SDK refuses a WeChat that it cannot verify, so nothing opens
		assertNull(share(1));
		// Item 1 sets c_cur_baike_sherelb to 1 and item 0 sets it to 2, even though nothing opens.
		assertEquals(1, app.c_cur_baike_sherelb);
		assertNull(share(0));
		assertEquals(2, app.c_cur_baike_sherelb);
		// The moments thumbnail is 80x30.
		assertEquals("80x30", field("wx_thumb").getWidth() + "x" + field("wx_thumb").getHeight());
		// WeChat asked the app for content: the answer goes back and the page closes
		GetMessageFromWX.Req req = new GetMessageFromWX.Req();
		req.transaction = "get7";
		Bundle b = new Bundle();
		req.toBundle(b);
		ServerRule.fromWechat(b);
		assertEquals("get7", app.weixin_getTransaction());
		// While a WeChat request is pending, sharing answers it and the page finishes.
		share(1);
		assertTrue(page.get().isFinishing());
		// Clearing the request stops the next page from treating a share as an answer to it.
		app.weixin_bundle = null;
		// With c_pub_wxfxfs_flag 1, shares go through WeChat's own screens as plain intents, and a
		// type 4 link /v/ab12 becomes v.php?c=ab12.
		member("", "c_pub_wxfxfs_flag=1\n");
		open("c_in_flag=true,c_in_type=4,c_in_url=" + root + "/v/ab12");
		String text = "我们结婚啦\n" + root + "/v.php?c=ab12";
		Intent send = share(1);
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI " + text, send.getComponent().getClassName() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("正在调用微信分享，请稍等...", ShadowToast.getTextOfLatestToast());
		ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		// Captures what the page writes to the gallery Uri, so the test can see a picture was
		// stored before moments opened.
		shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), gallery);
		send = share(0);
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI " + text + " content://media/external/images/media/1", send.getComponent()
				.getClassName() + " " + send.getStringExtra("Kdescription") + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(gallery.size() > 0);
		// With c_pub_wxfxfs_flag 2, the text and link go to the clipboard, and the dialog's
		// positive button opens WeChat.
		member("", "c_pub_wxfxfs_flag=2\n");
		open("c_in_flag=true");
		assertNull(share(1));
		assertEquals("我们结婚啦\n" + root + "/hlqj/h1.html", ServerRule.clipboard());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void momentsSayWhenTheirPictureCannotBeStored() throws Exception {
		member("", "c_pub_wxfxfs_flag=1\n");
		open("c_in_flag=true");
		ServerRule.install("com.tencent.mm");
		// Pointing the media provider at a missing folder makes storing the picture fail.
		UserPhotoAddTest.MediaStand.dir = new File("no-such-folder");
		Robolectric.setupContentProvider(UserPhotoAddTest.MediaStand.class, "media");
		assertNull(share(0));
		assertEquals("分享失败！图片无法存入相册。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void miniProgramNeedsWechatAndAnHttpsPage() throws Exception {
		member("", "");
		open("c_in_flag=true");
		assertNull(share(4));
		assertEquals("您还没有安装微信，无法分享！", ShadowToast.getTextOfLatestToast());
		ServerRule.install("com.tencent.mm");
		// the page moves to the mini-program's https domain; its picture is fetched for the card
		assertNull(share(4));
		assertEquals("500x188", field("wx_thumb_xcx").getWidth() + "x" + field("wx_thumb_xcx").getHeight());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// A type 3 page on a plain http host cannot go to the mini program, so a dialog explains
		// this.
		open("c_in_flag=true,c_in_type=3,c_in_url=http://elsewhere.test/p/1");
		assertNull(share(4));
		assertEquals("对不起，暂时无法分享到微信小程序中，您可以选择其它分享。", dialog());
	}

	private View overlay() {
		// The overlay is child 1 of the page's root layout.
		return ((ViewGroup) page.get().findViewById(R.id.hlqjsend_RLayout)).getChildAt(1);
	}

	@Test
	public void editedTitleIsSavedOnceForTheSharedPage() throws Exception {
		member("", "");
		open("c_in_flag=true,c_in_desc=来吧");
		share(1);
		// An unchanged title starts no save, so the overlay stays hidden.
		assertEquals(View.GONE, overlay().getVisibility());
		((EditText) page.get().findViewById(R.id.edt_hlqjsend_title)).setText("新'标题\"");
		share(1);
		assertEquals(View.VISIBLE, overlay().getVisibility());
		// The quotes in the title come back as full-width quotes in the saved page, and the
		// description is kept as a paragraph.
		ServerRule.idleUntil(() -> pubfunc.getContent(root + "/hlqj/h1.html", "utf-8", 6).contains("<title>新‘标题“</title>"));
		assertTrue(pubfunc.getContent(root + "/hlqj/h1.html", "utf-8", 6).contains("<p>来吧</p>"));
		// One more second lets the page hide the overlay after the server's answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, overlay().getVisibility());
		((EditText) page.get().findViewById(R.id.edt_hlqjsend_title)).setText("再改");
		share(0);
		// A second edit on the same page triggers no further save.
		assertEquals(View.GONE, overlay().getVisibility());
		open("c_in_flag=true,c_in_desc=来吧");
		((EditText) page.get().findViewById(R.id.edt_hlqjsend_desc)).setText("来吧来吧");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// An edited description needs a save, and with no network the share stops with the
		// net_message toast.
		share(2);
		assertEquals(app.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void titleSaveWorkerEndsAfterItsAnswer() throws Exception {
		member("", "");
		open("c_in_flag=true");
		((EditText) page.get().findViewById(R.id.edt_hlqjsend_title)).setText("新标题");
		share(1);
		// Asks the rule to confirm that the title-save workers HlqjSend started have ended.
		ServerRule.workersEnd(HlqjSend.class);
	}

	@Test
	public void pausesResumesAndFreesThePictureOnClose() throws Exception {
		member("", "");
		open("");
		Bitmap picture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		app.c_pub_cur_main_bitmap = picture;
		// The full lifecycle up to destroy must recycle the shared main bitmap and clear the
		// field.
		page.pause().resume().pause().stop().destroy();
		assertTrue(picture.isRecycled());
		assertNull(app.c_pub_cur_main_bitmap);
	}
}

/*
 * Robolectric tests of the list screens built on ListMasterActivity. seed copies the stub lists,
 * settings, member file and a video to the test server and applies the settings; member logs
 * member 10001 in with a VIP level and points. open starts one list screen, waits for it to load,
 * renders it to a PNG and returns each row's visible texts joined by "|". Row buttons are then
 * pressed through click, which returns the started intent, and ex, message, confirm and read check
 * the target and extras, the latest dialog and the server files an action rewrote. Fields app and
 * page carry state between these helpers.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.MD5;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode gives real drawing for the PNG rendered in open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListMasterTest {
	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * Set in seed before each test; member writes the points field here too.
	 */
	private pubapplication app;
	/**
	 * The screen from the latest open. click, confirm and message all act on it, so each open
	 * changes the target of later clicks.
	 */
	private Activity page;

	/**
	 * Each expected string is a row's visible texts in layout order; category 13 gives four rows,
	 * and the member's own article carries a read count with an arrow and a promotion label.
	 */
	@Test
	public void articlesOfTheCategory() throws Exception {
		member("0", "120");
		List<String> rows = open(Listmain.class, "c_in_type=", "c_in_value=", "c_in_wzsort=13");
		assertEquals(4, rows.size());
		assertEquals("春节祝福短视频合集|[视频]分享者：李华　阅读:356|2026-01-20　[植入广告]", rows.get(0));
		assertEquals("我的婚礼请柬视频|阅读数：88　↑|★★★ 2026-02-14|软文推广", rows.get(1));
	}

	/**
	 * Only the member's own activity, row 1, shows points total and remainder plus buttons for
	 * viewing points and sign-ups.
	 */
	@Test
	public void activitiesWithTheOwnersButtons() throws Exception {
		member("0", "120");
		List<String> rows = open(ListmainHD.class);
		assertEquals("端午龙舟赛|活动时间：2026-06-19~2026-06-20", rows.get(0));
		assertEquals("亲子手工课|活动时间：2026-04-10|★★ 2026-04-01|总积分：3000　|剩余：1200|查看积分|查看报名", rows.get(1));
		assertEquals(3, rows.size());
	}

	/**
	 * A paid sign-up gains a third part with the amount and payment state, and the title bar
	 * prefixes the activity title.
	 */
	@Test
	public void signUpsOfTheMembersActivity() throws Exception {
		member("0", "120");
		List<String> rows = open(ListmainHDBM.class, "c_id=2", "c_title=亲子手工课");
		assertEquals(List.of("张伟　2人　2026-04-02|电话：13800000001　邮箱：zw@example.com",
				"刘洋　3人　2026-04-03|电话：13800000002　邮箱：ly@example.com|60\n已支付"), rows);
		assertEquals("报名：亲子手工课", ((TextView) page.findViewById(R.id.txt_listmaster_title)).getText());
	}

	/**
	 * Binding row 1 into the view made for unpaid row 0 must still show the paid field, which
	 * checks that getView sets that visibility for each row rather than keeping the old row's.
	 */
	@Test
	public void recycledSignUpRowShowsItsPaidAmount() throws Exception {
		member("0", "120");
		open(ListmainHDBM.class, "c_id=2", "c_title=亲子手工课");
		ListView list = page.findViewById(R.id.lview_listmaster);
		View paid = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals(View.VISIBLE, paid.findViewById(R.id.txt_listmainview_date).getVisibility());
	}

	@Test
	public void pointsTheMemberEarned() throws Exception {
		member("0", "120");
		// c_fs goes through open as an int; with an empty id the list shows the member's earnings,
		// then the title as a final row, and a 10+5 entry splits points into two parts.
		List<String> rows = open(UserFeng.class, "c_id=", "c_title=以上是我广告积分赚取情况", "c_sort=", "c_fs=1");
		assertEquals(List.of("注册奖励|注册会员首次广告设置奖励积分|积分：100　", "分享文章《春节祝福短视频合集》|时间：2026-01-21　IP:113.88.1.20|积分：10+5　",
				"分享活动《端午龙舟赛》|时间：2026-05-02　IP:14.23.8.1|积分：5　", "以上是我广告积分赚取情况"), rows);
	}

	/**
	 * At VIP 1, rows list reward, pay per task, copies needed and popularity, and some end with a
	 * state; the rejected task shows its reason and no reward lines.
	 */
	@Test
	public void tasksWithTheOwnersState() throws Exception {
		member("1", "120");
		List<String> rows = open(ListmainRW.class);
		assertEquals("转发新品海报到朋友圈|李华|悬赏金额：500 元|每任务：5 元|需要稿件：100|人气：210 ", rows.get(0));
		assertEquals("拍摄开业祝福视频|小明|悬赏金额：300 元|每任务：30 元|需要稿件：10|人气：45 |已审核", rows.get(1));
		assertEquals("设计请柬封面|小明|需要稿件：10|人气：12 |审核未通过原因：图片不清晰|未通过", rows.get(2));
		assertEquals("邀请好友注册|王芳|悬赏金额：100 元|每任务：1 元|需要稿件：100|人气：530 |已完成", rows.get(3));
	}

	/**
	 * Card cj1001 under lm 35 lists income with + and a withdrawal with -, each to two decimals.
	 */
	@Test
	public void ledgerOfTheCard() throws Exception {
		member("0", "120");
		assertEquals(List.of("张伟付费查看请柬|时间：2026-02-01| + ￥6.00 ", "提现到微信|时间：2026-02-10| - ￥5.00 "),
				open(UserMoneryList.class, "c_go_lm=35", "c_go_lmid=cj1001"));
	}

	/**
	 * The member's unlisted project offers going live, and the listed one shows its listing period
	 * and a sign-ups button.
	 */
	@Test
	public void projectsWithTheOwnersButtons() throws Exception {
		member("0", "120");
		List<String> rows = open(ListmainMP.class, "c_in_type=1", "c_in_sort=", "c_in_where=");
		assertEquals("奶茶连锁加盟|发布者：李华|[推荐招商]　2026-02-01|投资：5-10万　|关注：320　", rows.get(0));
		assertEquals("婚庆策划合作|发布者：小明|[普通招商]　2026-03-01|投资：2-5万　|关注：12　|开通上线", rows.get(1));
		assertEquals("摄影工作室招商|投放时间：2026-01-15~2026-07-15|[诚信招商]　2026-01-15|投资：10万　|关注：88　|查看报名", rows.get(2));
		assertEquals(4, rows.size());
	}

	/**
	 * With no member logged in, each joke still shows copy, share and picture actions; row 2 is a
	 * members-only joke.
	 */
	@Test
	public void jokes() throws Exception {
		List<String> rows = open(ListmainDZ.class);
		assertEquals("你是我的今天，也是我所有的明天。|情话|复制|分享|插图", rows.get(0));
		assertEquals("会员专享：今天的笑话是，我减肥成功了。|笑话|复制|分享|插图", rows.get(2));
		assertEquals(4, rows.size());
	}

	/**
	 * Each order's action follows its kind and payment, and prices carry a paid or unpaid mark.
	 */
	@Test
	public void ordersOfTheMember() throws Exception {
		member("0", "120");
		List<String> rows = open(ListmainDZXSPBM.class, "c_in_type=1", "c_in_user=10001");
		assertEquals(List.of("婚礼请柬视频|时间：2026-02-01|下载|￥30(已支付) ", "生日祝福视频|时间：2026-03-01|合成|￥20(已支付) ",
				"开业宣传视频|时间：2026-03-05|定制|￥50(未支付) ", "企业年会视频|时间：2026-03-10|查看资料|￥80(已支付) ",
				"周年庆视频|时间：2026-03-12|定制|￥40(未支付) "), rows);
	}

	/**
	 * Each project sign-up shows its follow-up status and date on a second line.
	 */
	@Test
	public void signUpsOfTheMembersProject() throws Exception {
		member("0", "120");
		assertEquals(List.of("张伟　摄影工作室招商　想了解加盟费用|电话：13800000001　地址：深圳南山\n已电话沟通(2026-02-01)",
				"刘洋　摄影工作室招商　预约到店参观|电话：13800000002　地址：北京朝阳\n已到店(2026-02-03)"),
				open(ListmainXMBM.class, "c_id=3", "c_title=摄影工作室招商", "c_lb=1", "c_user="));
	}

	/**
	 * A pending post carries a pending label, and the last part of each row is a count.
	 */
	@Test
	public void posts() throws Exception {
		member("0", "120");
		List<String> rows = open(ListmainCYQ.class, "c_in_type=1");
		assertEquals("李华|今天的婚礼现场太美了 ! (点击查看>>)|2026-05-20|12", rows.get(0));
		assertEquals("王芳|待审核|新店开业，欢迎光临，前三天全场八折。 (点击查看>>)|2026-05-21|0", rows.get(1));
		assertEquals(3, rows.size());
	}

	/**
	 * Built directly rather than through open because no rows load: with no user the screen
	 * finishes at once and starts UserLogin.
	 */
	@Test
	public void listsTheOpenerGatesAskForTheLogin() {
		Activity hd = Robolectric.buildActivity(ListmainHD.class).setup().get();
		assertTrue(hd.isFinishing());
		assertEquals(UserLogin.class.getName(), shadowOf(hd).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * With no active network, open returns no rows and the net_message toast shows.
	 */
	@Test
	public void offlineSaysSoAndShowsNoRows() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(List.of(), open(ListmainDZ.class));
		assertEquals(app.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * No member is needed; the content click opens webmain with zoom and share both 0, and the
	 * same author URL to load and to share.
	 */
	@Test
	public void authorsPageOpens() throws Exception {
		open(Listmain.class, "c_in_wzsort=13");
		String url = server.server.url() + "/bk/10002";
		assertEquals("webmain|0|0|" + url + "|" + url, ex(click(0, R.id.txt_listmainview2_content), "c_zoom", "c_share", "c_cur_url", "c_share_url"));
	}

	/**
	 * The member's article in row 3 opens UserFeng for id 4 with sort 1 and c_fs 2, and that list
	 * names the members who earned its points; the member's activity gives sort 2 for id 2.
	 */
	@Test
	public void pointsSpentOnTheMembersArticleAndActivity() throws Exception {
		member("0", "120");
		open(Listmain.class, "c_in_wzsort=13");
		Intent feng = click(3, R.id.txt_listmainview2_show);
		assertEquals("UserFeng|4|以上是这篇文章积分消耗情况|1|2", ex(feng, "c_id", "c_title", "c_sort", "c_fs"));
		assertEquals(List.of("赚取积分的会员：10004|时间：2026-03-09　IP:113.88.1.20|积分：10+5　",
				"赚取积分的会员：10005|时间：2026-03-10　IP:120.230.9.8|积分：10+0　", "以上是这篇文章积分消耗情况"),
				open(UserFeng.class, "c_id=4", "c_title=以上是这篇文章积分消耗情况", "c_sort=1", "c_fs=2"));
		open(ListmainHD.class);
		assertEquals("UserFeng|2|以上是这个活动积分消耗情况|2|2", ex(click(1, R.id.txt_listmainview2_show), "c_id", "c_title", "c_sort", "c_fs"));
	}

	/**
	 * With 5000 points, confirming spends 2000: the app count becomes 3000.0 and the server file
	 * c_jf=3000, and on reopen the article waits to go live with 2000 total and 2000 remaining.
	 */
	@Test
	public void promotingAnArticleTakes2000Points() throws Exception {
		member("0", "5000");
		open(Listmain.class, "c_in_wzsort=13");
		click(1, R.id.txt_listmainview2_show);
		assertTrue(message().startsWith("设置软文推广有偿文章需2000个积分"));
		confirm();
		ServerRule.idleUntil(() -> "设置成功！请刷新页面查看(不要重复设置)！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3000.0", app.c_pub_userjf_count);
		assertEquals("c_jf=3000\n", read("userad/10001.txt"));
		assertEquals("我的婚礼请柬视频|阅读数：88　↑|(等待上线)★ 2026-02-14|总积分：2000　|剩余：2000|查看积分",
				open(Listmain.class, "c_in_wzsort=13").get(1));
	}

	/**
	 * With only 120 points, confirming opens UserHBDH, and the article line in lists/baike.txt
	 * still holds the shown field values.
	 */
	@Test
	public void promotingWithoutEnoughPointsOpensTheExchange() throws Exception {
		member("0", "120");
		open(Listmain.class, "c_in_wzsort=13");
		click(1, R.id.txt_listmainview2_show);
		confirm();
		assertEquals(UserHBDH.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(read("lists/baike.txt").contains("我的婚礼请柬视频\t\t2026-02-14\t88\t0\t3\t0"));
	}

	/**
	 * The member's activity in row 1 passes id 2 and its title, and that sign-up list has two
	 * rows.
	 */
	@Test
	public void signUpsOpenFromTheMembersActivity() throws Exception {
		member("0", "120");
		open(ListmainHD.class);
		Intent bm = click(1, R.id.txt_listmainview2_bm);
		assertEquals("ListmainHDBM|2|亲子手工课", ex(bm, "c_id", "c_title"));
		assertEquals(2, open(ListmainHDBM.class, "c_id=2", "c_title=亲子手工课").size());
	}

	/**
	 * The VIP member pins their own task in row 1, and on reopen it comes first. A second pin, now
	 * on row 0, gets the server-failure toast.
	 */
	@Test
	public void vipPinsTheOwnTaskOnTopOnceInTwoHours() throws Exception {
		member("1", "120");
		open(ListmainRW.class);
		click(1, R.id.img_listmainviewrw_ztop);
		ServerRule.idleUntil(() -> "置顶成功！您的任务信息就会显示在最前面！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(open(ListmainRW.class).get(0).startsWith("拍摄开业祝福视频"));
		click(0, R.id.img_listmainviewrw_ztop);
		ServerRule.idleUntil(() -> "置顶失败！服务器操作失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Confirming the VIP offer opens UserAdDZ with lb 8, grade 1 and price 98, and row 0, another
	 * member's task, shows no pin icon.
	 */
	@Test
	public void pinningAsnonVipOffersTheVip() throws Exception {
		member("0", "120");
		open(ListmainRW.class);
		click(1, R.id.img_listmainviewrw_ztop);
		assertEquals("您不是VIP会员，不能置顶，是否成为VIP会员？", message());
		confirm();
		assertEquals("UserAdDZ|8|1|98", ex(shadowOf(page).getNextStartedActivity(), "c_go_lb", "c_go_grade", "c_go_price"));
		assertEquals(View.GONE, ((ListView) page.findViewById(R.id.lview_listmaster)).getChildAt(0)
				.findViewById(R.id.img_listmainviewrw_ztop).getVisibility());
	}

	/**
	 * Going live opens UserHyfw with lb 6, value 100 and link id 2.
	 */
	@Test
	public void projectGoesLiveAtItsListingPrice() throws Exception {
		member("0", "120");
		open(ListmainMP.class, "c_in_type=1");
		assertEquals("UserHyfw|6|100|2", ex(click(1, R.id.txt_listmainview2_show), "c_go_lb", "c_go_value", "c_go_linkid"));
	}

	/**
	 * The member's project in row 2 passes id 3, its title, c_lb 1 and an empty user.
	 */
	@Test
	public void signUpsOpenFromTheMembersProject() throws Exception {
		member("0", "120");
		open(ListmainMP.class, "c_in_type=1");
		assertEquals("ListmainXMBM|3|摄影工作室招商|1|", ex(click(2, R.id.txt_listmainview2_bm), "c_id", "c_title", "c_lb", "c_user"));
	}

	/**
	 * Copying puts the joke text on the clipboard and explains it in a dialog.
	 */
	@Test
	public void copyingAJoke() throws Exception {
		member("0", "120");
		open(ListmainDZ.class);
		click(0, R.id.txt_listmainviewdz_fz);
		assertEquals("你是我的今天，也是我所有的明天。", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("段子已复制到剪切板中，请打开微信去发给朋友或朋友圈即可。", message());
	}

	/**
	 * A non-VIP copy of the members-only joke prompts, and confirming opens UserAdDZ with lb 8 and
	 * price 98. With c_cur_jf_isktsy 1 the picture action asks for a plain membership, and VIP
	 * level 3 opens ClipDZPic with the text.
	 */
	@Test
	public void vipJokesAskForTheMembership() throws Exception {
		member("0", "120");
		open(ListmainDZ.class);
		click(2, R.id.txt_listmainviewdz_fz);
		assertEquals("对不起，该段子只有VIP会员才能复制分享！", message());
		confirm();
		assertEquals("UserAdDZ|8|98", ex(shadowOf(page).getNextStartedActivity(), "c_go_lb", "c_go_price"));
		app.c_cur_jf_isktsy = "1";
		click(2, R.id.txt_listmainviewdz_jt);
		assertEquals("对不起，该段子只有普通会员才能插图分享！", message());
		app.c_pub_cur_uservip = "3";
		assertEquals("ClipDZPic|会员专享：今天的笑话是，我减肥成功了。", ex(click(2, R.id.txt_listmainviewdz_jt), "c_go_text"));
	}

	/**
	 * The share intent targets another app's timeline screen, with the text as Kdescription and
	 * media-store image 1 as stream. The server's line for joke 2 is rewritten to the shown
	 * values.
	 */
	@Test
	public void sharingAJokeToMomentsIsCounted() throws Exception {
		member("0", "120");
		open(ListmainDZ.class);
		Intent share = click(1, R.id.txt_listmainviewdz_ct);
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI|新年快乐，万事如意，阖家幸福！|" + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1",
				share.getComponent().getClassName() + "|" + share.getStringExtra("Kdescription") + "|" + share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("正在打开微信朋友圈，请稍等...", ShadowToast.getTextOfLatestToast());
		assertTrue(read("lists/duanzi.txt").contains("\n2\t2\t新年快乐，万事如意，阖家幸福！\t0\t1\n"));
	}

	/**
	 * MediaStand is registered under the media authority with dir set to a folder that does not
	 * exist; the share still carries the text, but its stream is null.
	 */
	@Test
	public void sharingAJokeWhenTheMediaStoreRefusesThePictureSharesTheText() throws Exception {
		member("0", "120");
		UserPhotoAddTest.MediaStand.dir = new File("target/no-such-folder");
		Robolectric.setupContentProvider(UserPhotoAddTest.MediaStand.class, "media");
		open(ListmainDZ.class);
		Intent share = click(1, R.id.txt_listmainviewdz_ct);
		assertEquals("新年快乐，万事如意，阖家幸福！|null", share.getStringExtra("Kdescription") + "|" + share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * After clean the adapter holds an empty order row, an empty transfer row and two transfer
	 * rows, the last with no link. getView must build views for the empty rows, and row 3 bound
	 * into row 2's view must not open row 2's link.
	 */
	@Test
	public void emptyOrderAndTransferRowsGetAViewAndARecycledTransferRowKeepsNoOldLink() throws Exception {
		open(ListmainDZ.class);
		ListMasterAdapter adapter = ((ListMasterActivity) page).adapter;
		adapter.clean();
		adapter.addDZCSPBMListView(15, "", "", "", "", "", "", "", "", "", "2", "", "");
		adapter.addDLZRListView(21, "", "", "", "", "");
		adapter.addDLZRListView(21, "1", "10002", "婚礼请柬", server.server.url() + "/hd/index.html", "2026-01-01");
		adapter.addDLZRListView(21, "2", "10003", "生日贺卡", "", "2026-01-02");
		adapter.notifyDataSetChanged();
		ListView list = page.findViewById(R.id.lview_listmaster);
		assertNotNull(adapter.getView(0, null, list));
		assertNotNull(adapter.getView(1, null, list));
		View recycled = adapter.getView(3, adapter.getView(2, null, list), list);
		recycled.findViewById(R.id.Lay_listmainview_text).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void downloadingAnOrdersVideo() throws Exception {
		member("0", "120");
		// Mounted external storage lets the download be saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open(ListmainDZXSPBM.class, "c_in_type=1", "c_in_user=10001");
		String url = server.server.url() + "/video/dz1.mp4";
		click(0, R.id.txt_listmainview_bm);
		// The file name is the MD5 of the video URL under PUB_DCIM_PATH, and its bytes must equal
		// the stub video's.
		File saved = new File(app.PUB_DCIM_PATH + MD5.getMD5(url) + ".mp4");
		assertEquals("小视频已下载到您的手机上，路径：" + saved.getPath(), message());
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/data/www/video/dz1.mp4")), Files.readAllBytes(saved.toPath())));
		assertTrue(read("lists/dzspbm.txt").contains("\t1\t2\t1\t\t1\n"));
		// Points the served order at a video the server does not have, so the next download fails.
		server.write("lists/dzspbm.txt", read("lists/dzspbm.txt").replace("dz1.mp4", "dz9.mp4"));
		open(ListmainDZXSPBM.class, "c_in_type=1", "c_in_user=10001");
		click(0, R.id.txt_listmainview_bm);
		assertEquals("下载失败!", message());
	}

	/**
	 * Paid row 1 and unpaid row 2 both open ListmainDZSPBMMX, with payflag 1 and 0 and their own
	 * ids, mode and price; row 4 opens UserAdDZ with lb 10, grade 5 and price 40.
	 */
	@Test
	public void orderActionsByPaymentAndKind() throws Exception {
		member("0", "120");
		open(ListmainDZXSPBM.class, "c_in_type=1", "c_in_user=10001");
		String[] keys = {"c_go_xspid", "c_go_bmid", "c_go_mbzzfs", "c_go_price", "c_go_payflag"};
		assertEquals("ListmainDZSPBMMX|502|2|1|20|1", ex(click(1, R.id.txt_listmainview_show), keys));
		assertEquals("ListmainDZSPBMMX|503|3|1|50|0", ex(click(2, R.id.txt_listmainview_show), keys));
		assertEquals("UserAdDZ|10|5|40", ex(click(4, R.id.txt_listmainview_show), "c_go_lb", "c_go_grade", "c_go_price"));
	}

	@Test
	public void orderMaterialPageOpens() throws Exception {
		member("0", "120");
		open(ListmainDZXSPBM.class, "c_in_type=1", "c_in_user=10001");
		// c_ac is the lowercase MD5 of the fixed prefix followed by bmid 4 and uid 10001.
		String url = server.server.url() + "/mpmob/myspdzzl.asp?c_bmid=4&c_uid=10001&c_ac=" + MD5.lowMD5("MYSPDZ_SALT_PLACEHOLDER410001");
		assertEquals("webmain|" + url, ex(click(3, R.id.txt_listmainview_ckzl), "c_cur_url"));
	}

	/** The server holds the seed lists and member data; the app has the server's settings. */
	@Before
	public void seed() throws Exception {
		// Tests rewrite these files, so each test starts from fresh byte copies of every stub
		// list.
		for (File f : new File("stubs/server/data/lists").listFiles()) {
			server.write("lists/" + f.getName(), Files.readAllBytes(f.toPath()));
		}
		for (String name : new String[] {"auyouset.txt", "userad/10001.txt", "www/video/dz1.mp4"}) {
			server.write(name, Files.readAllBytes(Paths.get("stubs/server/data", name)));
		}
		app = server.app();
		// Applies the served settings directly, so the list screens get the server URL and flags
		// without the home screen.
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Member 10001 (小明) logged in with this VIP level and these points (on the server and in the app). */
	private void member(String vip, String jf) throws Exception {
		// Points go into both the app field and the server member file so the two agree; jf 5000
		// gives c_jf=5000 on the server.
		server.login("cUid=10001,cName=小明,cUserGrade=0,cUserVIP=" + vip);
		app.c_pub_userjf_count = jf;
		server.write("userad/10001.txt", "c_jf=" + jf + "\n");
	}

	/** The list opened with these extras (c_fs an int), after its rows came; saved as target/<list>.png. Returns its rows' texts. */
	private List<String> open(Class<? extends Activity> list, String... extras) throws Exception {
		Intent intent = new Intent(app, list);
		for (String e : extras) {
			// A limit of 2 keeps any later = in the value and gives an empty value for c_in_type=;
			// c_fs is the only extra put as an int.
			String[] kv = e.split("=", 2);
			if (kv[0].equals("c_fs")) {
				intent.putExtra(kv[0], Integer.parseInt(kv[1]));
			} else {
				intent.putExtra(kv[0], kv[1]);
			}
		}
		page = Robolectric.buildActivity(list, intent).setup().get();
		ViewGroup root = page.findViewById(R.id.listmaster_RLayout);
		// Rows are read only after the root layout's last child is GONE.
		ServerRule.idleUntil(() -> root.getChildAt(root.getChildCount() - 1).getVisibility() == View.GONE);
		View decor = page.getWindow().getDecorView();
		// Laying out the whole window at 720x1600 gives the short test lists child views, which
		// click and the row loop read through getChildAt.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1600);
		Bitmap bitmap = Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + list.getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> rows = new ArrayList<>();
		ListView listView = page.findViewById(R.id.lview_listmaster);
		// The loop counts adapter rows but reads laid-out children, so every row must fit on the
		// 1600 pixel screen; substring drops the leading |.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			rows.add(texts(listView.getChildAt(i)).substring(1));
		}
		return rows;
	}

	/** The visible texts of the view, each after "|". */
	private static String texts(View view) {
		// A hidden view skips itself and all its descendants, and an empty TextView adds nothing;
		// a row with visible texts A and B gives |A|B.
		String s = "";
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			s = "|" + ((TextView) view).getText();
		}
		// The condition repeats the visibility and group checks, so a plain view or a hidden group
		// runs no iterations.
		for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s += texts(((ViewGroup) view).getChildAt(i));
		}
		return s;
	}

	/** Clicks the view of the row and returns the Activity it started, or null. */
	private Intent click(int row, int id) {
		// Child index equals adapter position here because the list is never scrolled; the assert
		// keeps a test from firing a hidden button's listener.
		View view = ((ListView) page.findViewById(R.id.lview_listmaster)).getChildAt(row).findViewById(id);
		assertEquals(View.VISIBLE, view.getVisibility());
		view.performClick();
		// Idling lets posted work such as dialogs, toasts and starts happen before the intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page).getNextStartedActivity();
	}

	/** The started Activity's short name and these extras, joined by "|". */
	private static String ex(Intent i, String... keys) {
		// The package prefix is stripped, giving strings like UserFeng|4|...; an absent extra
		// appears as null.
		String s = i.getComponent().getClassName().replace("com.ixvevio.dzhk.", "");
		for (String k : keys) {
			s += "|" + i.getExtras().get(k);
		}
		return s;
	}

	/** A file of the server's data folder. */
	private String read(String name) throws Exception {
		// Decoded as UTF-8 so the Chinese content compares exactly.
		return new String(Files.readAllBytes(server.file(name).toPath()), "utf-8");
	}

	/** Confirms the latest dialog. */
	private static void confirm() {
		// Idling after the click queues the handler's effects, such as a started activity, before
		// the next check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the full message, which tests compare exactly or by prefix.
	 */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}

/*
 * Robolectric tests drive the HlqjMore activity against files kept by the rule's local server.
 * Each test opens the settings of card 20001 with a fixed set of extras and waits for the loading
 * overlay to go. It then taps rows, checkboxes and dialog buttons, and checks the shown text, the
 * started activities, the result code and the card files left on the server. The @Before method
 * writes the same member, card file and public record for every test. card() rewrites the card
 * file when a test needs another owner or autoplay value. settle() must follow every action that
 * waits on the server, because the answer only reaches the screen while the main looper runs.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HlqjMoreTest {
	/**
	 * A JUnit rule, so a fresh server with its own files is prepared for each test.
	 */
	@Rule
	public ServerRule server = new ServerRule();
	private pubapplication app;

	@Before
	public void memberWithACard() throws Exception {
		// Tests change the domain and flag fields of this application object directly before
		// opening the activity.
		app = server.settings("");
		server.member("0", "0");
		card("20001", "10001", "0");
		// The public record ties card 20001 to user 10001 and to the c_in_hlid value 30001 that
		// open() passes; the delete test checks that this file is removed along with the card
		// file.
		server.write("pubcj/20001.txt", "c_uid=10001\nc_hlid=30001\n");
	}

	/** A card on the card server: its owner, autoplay, and the other settings. */
	private void card(String cjid, String user, String autoplay) throws Exception {
		// The lines are always written in this order, so saved() can match a run of lines such as
		// "c_sbf=1\nc_ssl=7\n" only if the activity also writes c_sbf directly before c_ssl.
		server.write("cj/" + cjid + ".txt", "c_user=" + user + "\nc_sxg=4\nc_swy=0\nc_sbf=" + autoplay + "\nc_ssl=10\nc_hnum=3\nc_wxf=0\n");
	}

	private String held(String name) throws Exception {
		// Reads the server's copy back as UTF-8 so it can be compared with the text card() wrote.
		return new String(Files.readAllBytes(server.file(name).toPath()), StandardCharsets.UTF_8);
	}

	/** Opens the settings of card 20001 as its list does, and waits until they are shown. */
	private HlqjMore open(String type, boolean paid) {
		// c_in_flag tells the activity whether the card is already paid, and c_in_price "6" comes
		// back as the c_go_price of the payment intent.
		Intent intent = new Intent().putExtra("c_in_hlid", "30001").putExtra("c_in_cjid", "20001").putExtra("c_in_type", type)
				.putExtra("c_in_sort", "1").putExtra("c_in_xlsort", "2").putExtra("c_in_price", "6").putExtra("c_in_flag", paid);
		HlqjMore more = Robolectric.buildActivity(HlqjMore.class, intent).setup().get();
		settle(more);
		return more;
	}

	/** Runs the main looper, its clock going on, until the loading overlay is gone after the server's answer. */
	private static void settle(Activity activity) {
		ViewGroup root = activity.findViewById(R.id.hlqjmore_RLayout);
		// The overlay is taken to be the last child of the root layout; if another view were added
		// after it, settle() would wait on the wrong view.
		View overlay = root.getChildAt(root.getChildCount() - 1);
		try {
			ServerRule.idleUntil(() -> {
				// Each poll moves the paused clock on by 500 ms so delayed posts run too, and
				// polling goes on until the overlay is GONE.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return overlay.getVisibility() == View.GONE;
			});
		} catch (InterruptedException e) {
			// Wrapping the interrupt lets callers use settle() without a throws clause.
			throw new AssertionError(e);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	/** Taps save and waits for the server's answer. */
	private static void save(Activity activity) {
		activity.findViewById(R.id.btn_hlqjmore_save).performClick();
		settle(activity);
	}

	/** Saves, and sees the server hold the given settings lines for the card. */
	private void saved(Activity activity, String lines) throws Exception {
		save(activity);
		// contains() rather than equals() checks only the changed lines, leaving the other
		// settings free.
		assertTrue(held("cj/20001.txt").contains(lines));
	}

	/** Picks an item of the list dialog that a row opens, and gives that dialog. */
	private static ShadowAlertDialog choose(Activity activity, int row, int item) {
		activity.findViewById(row).performClick();
		// The latest dialog is the one the row click just opened; clickOnItem picks by list index.
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		list.clickOnItem(item);
		return list;
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs what the button's handler posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notLoggedInIsSentToLogin() {
		// Logging out first means onCreate finds no member.
		app.userlogout();
		HlqjMore more = Robolectric.buildActivity(HlqjMore.class, new Intent()).setup().get();
		assertEquals(UserLogin.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		assertTrue(more.isFinishing());
	}

	@Test
	public void settingsAreReadFromTheCardsServer() throws Exception {
		String root = app.c_pub_webdomain_m, dead = "http://127.0.0.1:1";
		String[][] servers = {{"2", root, dead, dead}, {"5", dead, root, dead}, {"1", dead, dead, root}};
		for (String[] s : servers) {
			app.c_pub_webdomain_m = s[1];
			app.c_cur_wby_domain = s[2];
			app.c_cur_wcj_domain = s[3];
			HlqjMore more = open(s[0], false);
			// Values follow card(): c_ssl=10 shows as 10 seconds, c_hnum=3 as 3 opens, and c_sbf=0
			// leaves autoplay unchecked.
			assertEquals("左右翻页 >", text(more, R.id.txt_hlqjmore_fyxg));
			assertEquals("10秒(自动播放时有效) >", text(more, R.id.txt_hlqjmore_fysl));
			assertEquals("共打开了 3 次", text(more, R.id.txt_hlqjmore_fwrs));
			assertTrue(more.findViewById(R.id.lay_hlqjmore_fwrs).isShown());
			assertFalse(checked(more, R.id.chk_hlqjmore_zdbf));
			assertTrue(more.findViewById(R.id.chk_hlqjmore_wxzt).isShown());
		}
		// With owner 10002 the open count is hidden and the effect shows a placeholder; with
		// c_cur_cjcj_iswxsq "0" the WeChat row is hidden as well.
		card("20001", "10002", "1");
		app.c_cur_cjcj_iswxsq = "0";
		HlqjMore other = open("1", false);
		assertFalse(other.findViewById(R.id.lay_hlqjmore_fwrs).isShown());
		assertEquals("请选择 >", text(other, R.id.txt_hlqjmore_fyxg));
		assertFalse(other.findViewById(R.id.lay_hlqjmore_wxzt).isShown());
	}

	@Test
	public void paidOptionGoesThroughPayment() throws Exception {
		HlqjMore more = open("1", false);
		ShadowActivity shadow = shadowOf(more);
		// Twice, to show that an unpaid tap leaves the box unchecked each time and that no
		// pay_flag is kept in tmp_pay after the payment answers.
		for (int i = 0; i < 2; i++) {
			more.findViewById(R.id.chk_hlqjmore_isqw).performClick();
			assertFalse(checked(more, R.id.chk_hlqjmore_isqw));
			ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
			assertEquals(UserAdDZ.class.getName(), pay.intent.getComponent().getClassName());
			assertEquals(1010, pay.requestCode);
			assertEquals(11, pay.intent.getIntExtra("c_go_lb", 0));
			assertEquals("20001", pay.intent.getStringExtra("c_go_grade"));
			assertEquals("6", pay.intent.getStringExtra("c_go_price"));
			// Building UserAdDZ from the same intent and handing its result back stands in for
			// returning from the payment screen.
			Activity payment = Robolectric.buildActivity(UserAdDZ.class, pay.intent).setup().get();
			shadow.receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
			assertNull(more.getSharedPreferences("tmp_pay", 0).getString("pay_flag", null));
		}

		// Once c_in_flag is true, the box checks directly and saving writes c_swy=1.
		HlqjMore paid = open("1", true);
		paid.findViewById(R.id.chk_hlqjmore_isqw).performClick();
		assertTrue(checked(paid, R.id.chk_hlqjmore_isqw));
		saved(paid, "c_swy=1\n");
	}

	@Test
	public void speedListNeedsAutoplay() throws Exception {
		HlqjMore more = open("1", false);
		// Before autoplay is on, the speed row only shows a toast and opens no dialog.
		more.findViewById(R.id.lay_hlqjmore_fysl).performClick();
		assertEquals("请先设置自动播放才能设置，否则无效。", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		more.findViewById(R.id.chk_hlqjmore_zdbf).performClick();
		// The speed list has 11 items, and index 2 shows and saves as 7 seconds.
		assertEquals(11, choose(more, R.id.lay_hlqjmore_fysl, 2).getItems().length);
		assertEquals("7秒(自动播放时有效) >", text(more, R.id.txt_hlqjmore_fysl));
		saved(more, "c_sbf=1\nc_ssl=7\n");
	}

	@Test
	public void pageEffectIsChosenFromTheList() throws Exception {
		HlqjMore more = open("1", false);
		// Index 6 of the 9 effects is stored as c_sxg=10, so the list index and the stored code
		// differ.
		ShadowAlertDialog list = choose(more, R.id.lay_hlqjmore_fyxg, 6);
		assertEquals("请选择翻页效果", list.getTitle().toString());
		assertEquals(9, list.getItems().length);
		assertEquals("翻书翻页 >", text(more, R.id.txt_hlqjmore_fyxg));
		saved(more, "c_sxg=10\n");
	}

	@Test
	public void wechatAuthorisationIsExplainedAndSaved() throws Exception {
		HlqjMore more = open("1", false);
		more.findViewById(R.id.chk_hlqjmore_wxzt).performClick();
		// Tapping the box first shows an explanation; saving then writes c_wxf=1.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("开启设置后"));
		saved(more, "c_wxf=1\n");
	}

	@Test
	public void saveKeepsWhatWasReadAndSaysWhenRefused() throws Exception {
		HlqjMore more = open("1", false);
		// Saving unchanged settings finishes with RESULT_FIRST_USER and leaves the file byte for
		// byte as card() wrote it.
		save(more);
		assertTrue(more.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(more).getResultCode());
		assertEquals("c_user=10001\nc_sxg=4\nc_swy=0\nc_sbf=0\nc_ssl=10\nc_hnum=3\nc_wxf=0\n", held("cj/20001.txt"));

		// Under another owner the server refuses the save, so the activity stays open and shows a
		// toast.
		card("20001", "10002", "0");
		HlqjMore other = open("1", false);
		save(other);
		assertFalse(other.isFinishing());
		assertEquals("操作失败！请稍后等试试。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadWorkerEndsAfterItsAnswer() throws Exception {
		open("1", false);
		// Asks the rule to confirm that the workers HlqjMore started have ended once the load has
		// been settled.
		ServerRule.workersEnd(HlqjMore.class);
	}

	@Test
	public void deleteRemovesTheCardAndItsPublicRecord() throws Exception {
		// Seeds tmp_create_mp4 so the test can see that delete clears it.
		app.getSharedPreferences("tmp_create_mp4", 0).edit().putString("crea_type", "1").putString("crea_cjjd", "5").commit();
		HlqjMore more = open("1", false);
		more.findViewById(R.id.btn_hlqjmore_del).performClick();
		// The first dialog confirms the delete; settle() then waits for the server to remove both
		// files.
		press(DialogInterface.BUTTON_POSITIVE);
		settle(more);
		assertTrue(more.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
		assertTrue(app.getSharedPreferences("tmp_create_mp4", 0).getAll().isEmpty());
		assertFalse(server.file("cj/20001.txt").exists());
		assertFalse(server.file("pubcj/20001.txt").exists());

		card("20001", "10001", "0");
		// A paid card adds a second dialog titled "警告" after the first, so two positive presses
		// are needed.
		HlqjMore paid = open("1", true);
		paid.findViewById(R.id.btn_hlqjmore_del).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("警告", shadowOf(warning).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		settle(paid);
		assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
		assertFalse(server.file("cj/20001.txt").exists());

		// Delete by a non-owner is refused: the activity stays open and the card file remains.
		card("20001", "10002", "0");
		HlqjMore other = open("1", false);
		other.findViewById(R.id.btn_hlqjmore_del).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		settle(other);
		assertFalse(other.isFinishing());
		assertTrue(server.file("cj/20001.txt").exists());
	}

	@Test
	public void returnClosesWithoutAResult() {
		HlqjMore more = open("1", false);
		// Return finishes with RESULT_CANCELED, unlike save (RESULT_FIRST_USER) and delete
		// (RESULT_OK).
		more.findViewById(R.id.btn_hlqjmore_return).performClick();
		assertTrue(more.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(more).getResultCode());
	}
}

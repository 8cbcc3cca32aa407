package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListMasterTest {
	@Rule
	public ServerRule server = new ServerRule();
	private pubapplication app;
	private Activity page;

	@Test
	public void articlesOfTheCategory() throws Exception {
		member("0", "120");
		List<String> rows = open(Listmain.class, "c_in_type=", "c_in_value=", "c_in_wzsort=13");
		assertEquals(4, rows.size());
		assertEquals("春节祝福短视频合集|[视频]分享者：李华　阅读:356|2026-01-20　[植入广告]", rows.get(0));
		assertEquals("我的婚礼请柬视频|阅读数：88　↑|★★★ 2026-02-14|软文推广", rows.get(1));
	}

	/** The server holds the seed lists and member data; the app has the server's settings. */
	@Before
	public void seed() throws Exception {
		for (File f : new File("stubs/server/data/lists").listFiles()) {
			server.write("lists/" + f.getName(), Files.readAllBytes(f.toPath()));
		}
		for (String name : new String[] {"auyouset.txt", "userad/10001.txt", "www/video/dz1.mp4"}) {
			server.write(name, Files.readAllBytes(Paths.get("stubs/server/data", name)));
		}
		app = server.app();
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Member 10001 (小明) logged in with this VIP level and these points (on the server and in the app). */
	private void member(String vip, String jf) throws Exception {
		ContentValues v = new ContentValues();
		v.put("cUid", "10001");
		v.put("cName", "小明");
		v.put("cUserGrade", "0");
		v.put("cUserVIP", vip);
		SQLiteDatabase db = new SQLiteHelper(app).getWritableDatabase();
		db.insert(SQLiteHelper.TB_NAME_USER, null, v);
		db.close();
		app.checktablecolumn();
		app.c_pub_userjf_count = jf;
		server.write("userad/10001.txt", "c_jf=" + jf + "\n");
	}

	/** The list opened with these extras (c_fs an int), after its rows came; saved as target/<list>.png. Returns its rows' texts. */
	private List<String> open(Class<? extends Activity> list, String... extras) throws Exception {
		Intent intent = new Intent(app, list);
		for (String e : extras) {
			String[] kv = e.split("=", 2);
			if (kv[0].equals("c_fs")) {
				intent.putExtra(kv[0], Integer.parseInt(kv[1]));
			} else {
				intent.putExtra(kv[0], kv[1]);
			}
		}
		page = Robolectric.buildActivity(list, intent).setup().get();
		ViewGroup root = page.findViewById(R.id.listmaster_RLayout);
		ServerRule.idleUntil(() -> root.getChildAt(root.getChildCount() - 1).getVisibility() == View.GONE);
		View decor = page.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1600);
		Bitmap bitmap = Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + list.getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> rows = new ArrayList<>();
		ListView listView = page.findViewById(R.id.lview_listmaster);
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			rows.add(texts(listView.getChildAt(i)).substring(1));
		}
		return rows;
	}

	/** The visible texts of the view, each after "|". */
	private static String texts(View view) {
		String s = "";
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			s = "|" + ((TextView) view).getText();
		}
		for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s += texts(((ViewGroup) view).getChildAt(i));
		}
		return s;
	}

	/** Clicks the view of the row and returns the Activity it started, or null. */
	private Intent click(int row, int id) {
		View view = ((ListView) page.findViewById(R.id.lview_listmaster)).getChildAt(row).findViewById(id);
		assertEquals(View.VISIBLE, view.getVisibility());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page).getNextStartedActivity();
	}

	/** The started Activity's short name and these extras, joined by "|". */
	private static String ex(Intent i, String... keys) {
		String s = i.getComponent().getClassName().replace("com.ixvevio.dzhk.", "");
		for (String k : keys) {
			s += "|" + i.getExtras().get(k);
		}
		return s;
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}

/*
 * Robolectric tests of maploc, a map screen started for a result with a point, area, keyword and
 * mode. The point is passed as c_lat and c_lng, the area as slash-separated levels, and the mode
 * as c_fs: 1 marks the point, and 2 searches the keyword. Helpers read the one marker on the map,
 * the GCJ-02 figures at the end of the hint, the search result rows and the latest dialogs. Marker
 * positions are BD-09, while the hint and the saved values are GCJ-02, so each check compares
 * values in the same system. Tests follow the screen through long press, search, city choice,
 * locating, saving and closing.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MaplocTest {
	private pubapplication app;
	private ActivityController<maploc> page;

	@Before
	public void setUp() {
		// Robolectric creates the app class named in the manifest, so the cast gives access to its
		// fields.
		app = (pubapplication) RuntimeEnvironment.getApplication();
	}

	/** maploc as its caller starts it for a result: GCJ-02 point, area, keyword and mode. */
	private maploc open(double lat, double lng, String area, String key, int fs) {
		// c_areano is always empty here, so only the area name sets the city and the search scope.
		Intent intent = new Intent(app, maploc.class).putExtra("c_areano", "").putExtra("c_areaname", area)
				.putExtra("c_keyname", key).putExtra("c_lat", lat).putExtra("c_lng", lng).putExtra("c_fs", fs);
		page = Robolectric.buildActivity(maploc.class, intent).setup();
		// Idling runs the posted work that places the marker and updates the hint.
		shadowOf(Looper.getMainLooper()).idle();
		return page.get();
	}

	private MapView map() {
		return (MapView) page.get().findViewById(R.id.bmapsView);
	}

	/** The one marker's position (BD-09). */
	private LatLng marker() {
		// Asserting exactly one overlay makes get(0) the marker and catches leftover markers from
		// earlier steps.
		assertEquals(1, map().getMap().getOverlays().size());
		return ((MarkerOptions) map().getMap().getOverlays().get(0)).getPosition();
	}

	/** The GCJ-02 figures of the hint, which must follow its fixed text. */
	private double[] hint() {
		String text = ((TextView) page.get().findViewById(R.id.txt_mapshow_hint)).getText().toString();
		assertTrue(text, text.startsWith("长按地图可选择位置；G坐标："));
		// Takes the text after the full-width colon and splits it on the comma into latitude and
		// longitude.
		String[] f = text.substring(text.indexOf("：") + 1).split(",");
		return new double[] {Double.parseDouble(f[0]), Double.parseDouble(f[1])};
	}

	private void click(int id) {
		page.get().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void search(String key) {
		((EditText) page.get().findViewById(R.id.txt_mapshow_key)).setText(key);
		click(R.id.btn_mapshow_search);
	}

	private ListView results() {
		return (ListView) page.get().findViewById(R.id.listv_mapshow_soulist);
	}

	private String row(int i) {
		// Each result row is a bare TextView holding "[city]name" and then the address on a second
		// line.
		return ((TextView) results().getAdapter().getView(i, null, results())).getText().toString();
	}

	private int listVisibility() {
		return page.get().findViewById(R.id.lay_mapshow_soulist).getVisibility();
	}

	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String waitMessage() {
		return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static void near(double expected, double actual) {
		// A tolerance of 1e-5 degrees allows for rounding in the conversion between coordinate
		// systems.
		assertEquals(expected, actual, 1e-5);
	}

	@Test
	public void mode1MarksTheGivenPointAndShowsItsGcjFigures() {
		open(39.908722, 116.397499, "北京", "", 1);
		LatLng bd = marker();
		near(39.908722, hint()[0]);
		near(116.397499, hint()[1]);
		// The BD-09 marker sits about 0.0065 degrees east of the GCJ-02 input, the usual offset
		// between the two.
		assertEquals(0.0065, bd.longitude - 116.397499, 1e-3);
		assertEquals(bd, map().getMap().getCenter());
		assertEquals("北京", ((TextView) page.get().findViewById(R.id.btn_mapshow_city)).getText().toString());
	}

	@Test
	public void mode2SearchesTheKeywordInTheLastLevelOfTheArea() {
		// The keyword is searched in the last level of the area, so the marker lands on the first
		// result there and the list stays hidden.
		open(0, 0, "北京/北京/东城", "故宫", 2);
		near(39.924091, marker().latitude);
		near(116.403414, marker().longitude);
		assertEquals(View.GONE, listVisibility());
		assertEquals("故宫", ((EditText) page.get().findViewById(R.id.txt_mapshow_key)).getText().toString());
		// search mode without a keyword marks the start point, Beijing when none is given
		open(0, 0, "北京", "", 2);
		near(39.904214, marker().latitude);
		near(116.407413, marker().longitude);
	}

	@Test
	public void longPressVibratesAndMarksThePointUnderTheFinger() {
		open(39.908722, 116.397499, "北京", "", 1);
		LatLng before = marker();
		MapView view = map();
		// 100 px east of the centre at the same height, so the new point should keep the latitude
		// and gain longitude.
		float x = view.getWidth() / 2f + 100, y = view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for a second of looper time lets the map's long-press detection fire before the
		// finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// The vibrator pattern alternates off and on times in milliseconds.
		assertArrayEquals(new long[] {0, 50, 50, 300, 50}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		near(before.latitude, marker().latitude);
		assertTrue(marker().longitude > before.longitude + 0.001);
		assertTrue(hint()[1] > 116.397499 + 0.001);
	}

	@Test
	public void searchAsksForAKeywordThenListsUpToThreeOrSaysNothingFound() {
		open(0, 0, "北京", "", 1);
		search("");
		assertEquals("请先输入要检索的内容。", dialog());
		// The progress dialog shows while the search runs and is dismissed when it ends; at most
		// three results are listed, and the marker goes to the first.
		search("站");
		assertEquals("正在检索，请稍等...", waitMessage());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, listVisibility());
		assertEquals(3, results().getCount());
		assertEquals("[北京市]北京站\n北京市东城区毛家湾胡同甲13号", row(0));
		near(39.909402, marker().latitude);
		// A search with no hits shows a toast and leaves both the marker and the dialog state
		// unchanged.
		search("外滩");
		assertEquals("没找到要检索的内容！您可以选择地区后再搜索试试。", ShadowToast.getTextOfLatestToast());
		near(39.909402, marker().latitude);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void choosingAResultMarksIt() {
		open(0, 0, "北京", "站", 2);
		// Choosing a row moves the marker there but keeps the list open.
		results().performItemClick(null, 2, 2);
		near(39.871064, marker().latitude);
		near(116.385713, marker().longitude);
		assertEquals(View.VISIBLE, listVisibility());
	}

	@Test
	public void closingTheListHidesIt() {
		open(0, 0, "北京", "站", 2);
		click(R.id.img_mapshow_soulist);
		assertEquals(View.GONE, listVisibility());
	}

	@Test
	public void cityChosenInCitylistMovesTheMapAndTheSearch() {
		open(0, 0, "北京", "", 1);
		click(R.id.btn_mapshow_city);
		Intent started = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(citylist.class.getName(), started.getComponent().getClassName());
		// c_go_lb 0 is the mode this screen asks of citylist.
		assertEquals(0, started.getIntExtra("c_go_lb", -1));
		ActivityController<citylist> cities = Robolectric.buildActivity(citylist.class, started).setup();
		ListView list = (ListView) ((ViewGroup) cities.get().findViewById(android.R.id.content)).getChildAt(0);
		list.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(cities.get()).getResultCode());
		assertTrue(cities.get().isFinishing());
		SharedPreferences text = app.getSharedPreferences("Text", Context.MODE_PRIVATE);
		// citylist stores the chosen name, and its info joined with "@$@", in the "Text"
		// preferences before returning OK.
		assertEquals("上海|上海@$@31.236305@$@121.480237", text.getString("city_name", "") + "|" + text.getString("city_info", ""));
		// The result is handed back by hand, since Robolectric does not pass it between separate
		// controllers; maploc then reads the stored city.
		shadowOf(page.get()).receiveResult(started, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海", ((TextView) page.get().findViewById(R.id.btn_mapshow_city)).getText().toString());
		near(31.236305, marker().latitude);
		near(121.480237, marker().longitude);
		search("站");
		// Searches now run in the chosen city.
		assertEquals("[上海市]上海站\n上海市静安区秣陵路303号", row(0));
	}

	@Test
	public void currentLocationNeedsPermissionThenUsesTheMemberOrAFix() {
		open(0, 0, "北京", "", 1);
		click(R.id.btn_mapshow_local);
		// Without location permission, a dialog explains how to enable it and nothing is located.
		assertTrue(dialog().startsWith("您必须先打开定位权限，才能定位当前位置！\n如何设置：手机中打开设置->(应用)应用管理->电子贺卡->"));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// no saved coordinates: a fix is asked for, and the next tap marks it
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.5);
		fix.setLongitude(114.0);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// With no saved coordinates, the first tap asks for a fix under a progress dialog and
		// stores it in the app; the next tap marks it.
		click(R.id.btn_mapshow_local);
		assertEquals("正在定位，请稍等...", waitMessage());
		assertEquals("22.5|114.0", app.c_pub_cur_lat + "|" + app.c_pub_cur_lng);
		click(R.id.btn_mapshow_local);
		near(22.5, marker().latitude);
		// the saved member's coordinates
		ContentValues v = new ContentValues();
		v.put("cUid", "10001");
		v.put("cGlat", "30.5");
		v.put("cGlng", "104.25");
		SQLiteDatabase db = new SQLiteHelper(app).getWritableDatabase();
		db.insert(SQLiteHelper.TB_NAME_USER, null, v);
		db.close();
		// After a user row with coordinates is stored and the table is checked, a tap marks that
		// row's point instead of the fix.
		app.checktablecolumn();
		click(R.id.btn_mapshow_local);
		near(30.5, marker().latitude);
		near(104.25, marker().longitude);
	}

	@Test
	public void saveStoresTheGcjPointAreaAndKeywordAndReturnsOk() {
		open(39.908722, 116.397499, "北京", "天安门", 1);
		double[] gcj = hint();
		click(R.id.ray_mapshow_save);
		SharedPreferences p = app.getSharedPreferences("LatLngText", 0);
		// The saved latitude and longitude are the GCJ-02 hint values, kept as strings next to the
		// area and the keyword.
		assertEquals(String.valueOf(gcj[0]) + "|" + gcj[1] + "|北京|天安门", p.getString("dw_lat", "") + "|"
				+ p.getString("dw_lng", "") + "|" + p.getString("dw_areaname", "") + "|" + p.getString("dw_keyname", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
		assertTrue(page.get().isFinishing());
	}

	@Test
	public void withoutAnAreaTheMembersCityIsShownSearchedAndSaved() {
		app.c_pub_cur_areaname = "上海";
		// Without c_areaname, the city comes from the app's current area, which also scopes the
		// search and is saved as dw_areaname.
		page = Robolectric.buildActivity(maploc.class, new Intent(app, maploc.class).putExtra("c_fs", 1)).setup();
		assertEquals("上海", ((TextView) page.get().findViewById(R.id.btn_mapshow_city)).getText().toString());
		search("站");
		assertEquals("[上海市]上海站\n上海市静安区秣陵路303号", row(0));
		click(R.id.ray_mapshow_save);
		assertEquals("上海", app.getSharedPreferences("LatLngText", 0).getString("dw_areaname", ""));
	}

	@Test
	public void backClosesWithoutResultAndDestroyEndsSearchAndDialog() {
		open(0, 0, "北京", "", 1);
		click(R.id.img_mapshow_back);
		assertTrue(page.get().isFinishing());
		// Back finishes without setting a result, so the caller sees RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page.get()).getResultCode());
		open(0, 0, "北京", "", 1);
		((EditText) page.get().findViewById(R.id.txt_mapshow_key)).setText("外滩");
		page.get().findViewById(R.id.btn_mapshow_search).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// Destroying the page mid-search must dismiss the wait dialog, drop the search result
		// without a toast and leave no marker.
		page.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wait.isShowing());
		assertNull(ShadowToast.getLatestToast());
		assertTrue(map().getMap().getOverlays().isEmpty());
	}
}

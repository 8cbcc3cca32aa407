/*
 * Lets the user pick one point on a Baidu map and returns it to the caller: by long-pressing the
 * map, by a keyword search within a city, by tapping a search result, by jumping to the device
 * location or to the centre of a newly chosen city. Every one of these paths goes through
 * readmapmarketpng, which draws the single marker, centres the map and stores the point converted
 * back from BD-09 to GCJ-02 in c_log_dwlat/c_log_dwlng. The save button writes exactly those two
 * fields, with the area name and keyword, to the "LatLngText" preferences and returns RESULT_OK.
 * onCreate reads the intent extras and converts the incoming GCJ-02 point to BD-09 before
 * onInit_map uses it for the first marker or search; onInit then wires the controls. Search
 * results arrive asynchronously in poiListener, which jumps to the first hit and lists up to three
 * hits when there is more than one.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//百度地图：地图定位设置
public class maploc extends Activity {
	/**
	 * Its lifecycle is forwarded from onPause, onResume and onDestroy; onDestroy also sets it to
	 * null.
	 */
	MapView mMapView = null;

	/**
	 * Shown while a keyword search started from the search button runs; poiListener dismisses it
	 * when the result arrives.
	 */
	private ProgressDialog progressDialog;// 等候的圈

	/**
	 * Used by several click handlers to hide the soft keyboard before leaving the page or acting
	 * on a tap.
	 */
	InputMethodManager tmp_cur_imm;
	// 地图
	private BaiduMap mBMapMan;	
	
	PoiSearch mPoiSearch; // 搜索
	Button btn_mapshow_city; // 选择城市
	EditText txt_mapshow_key;// 搜索关键字
	/**
	 * Backs the result list: each row holds "db_latlng" (a LatLng) and "db_title". The item click
	 * indexes this list by position, so its order must match what the adapter shows.
	 */
	List<Map<String, Object>> soulist_data = new ArrayList<Map<String, Object>>();// 搜所结果
	SimpleAdapter adapter_soulist;
	
	LinearLayout lay_mapshow_soulist;// 搜索结果
	ListView listv_mapshow_soulist;// 搜索结果列表

	TextView txt_mapshow_hint; // 提示

	// 传入的参数数据
	private double c_cur_lat = 39.904214;
	/**
	 * BD-09 point for the first marker; the default stays when the caller passes 0.0 for both
	 * latitude and longitude.
	 */
	private double c_cur_lng = 116.407413;
	/**
	 * GCJ-02 coordinates of the current marker, which the save button writes; they stay 0.0 until
	 * a marker is placed.
	 */
	private double c_log_dwlat = 0.0;
	private double c_log_dwlng = 0.0;

	private String c_cur_areano = "";
	private String c_cur_areaname = "";
	private String c_cur_keyname = "";
	/**
	 * getInt yields 0 when the extra is absent, and any value other than 1 takes the search branch
	 * in onInit_map.
	 */
	private int c_cur_readfs = 1; // 读定位方式 1在地图上定位 2搜索

	// 切换城市
	private final int RETURN_CITY_CODE = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since a window feature cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maploc);

		// 缓存程序页面
		pubapplication.getInstance().addActivity(this);

		// 调试模式
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// On API levels above GINGERBREAD_MR1, main-thread disk and network access is logged,
			// and a leaked SQLite object kills the process through penaltyDeath.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}

		// 获取相关参数
		Bundle extras = getIntent().getExtras();
		// getString returns null for a missing key, which is why the keyword and area name are
		// defaulted to empty further down.
		c_cur_areano = extras.getString("c_areano"); // 地区代码
		c_cur_areaname = extras.getString("c_areaname"); // 地区名称
		c_cur_keyname = extras.getString("c_keyname"); // 关键字名称
		double tmp_c_cur_lat = extras.getDouble("c_lat"); // 国测局纬度
		double tmp_c_cur_lng = extras.getDouble("c_lng"); // 国测局经度
		c_cur_readfs = extras.getInt("c_fs"); // 读定位方式
		// getDouble defaults to 0.0, so a pair of exactly 0.0 is read as "no point passed" and the
		// default centre is kept.
		if (!(tmp_c_cur_lat == 0.0 && tmp_c_cur_lng == 0.0)) {
			// 转为百度地图坐标
			double[] tmp_latlng = gcj02tobd09(tmp_c_cur_lng, tmp_c_cur_lat);
			// gcj02tobd09 takes (lng, lat) and returns {lng, lat}, so index 1 holds the latitude.
			c_cur_lat = tmp_latlng[1]; // 百度地图纬度
			c_cur_lng = tmp_latlng[0]; // 百度地图经度
		}
		if (c_cur_keyname == null) {
			c_cur_keyname = "";
		}
		if (c_cur_areaname == null) {
			c_cur_areaname = "";
		}
		// The name is passed to readmorecitytoone(…, 3) only when a '/' appears after its first
		// character; a leading '/' does not trigger it.
		if (c_cur_areaname.indexOf("/") > 0) {
			c_cur_areaname = ((pubapplication) getApplication()).readmorecitytoone(c_cur_areaname, 3);
		}
		if (c_cur_readfs == 2) {
			// 没有关键字时改为在地图上定位
			if (c_cur_keyname.length() == 0) {
				// For example, mode 2 with an empty keyword becomes mode 1, so the page shows a
				// marker at c_cur_lat/c_cur_lng instead of searching for nothing.
				c_cur_readfs = 1;
			}
		}
		// 提示标签
		txt_mapshow_hint = (TextView) findViewById(R.id.txt_mapshow_hint);

		// txt_mapshow_hint is looked up first because onInit_map may already call
		// readmapmarketpng, which writes into it.
		onInit_map();

		onInit();
	}

	// 初始化页面
	private void onInit() {
		tmp_cur_imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		// 进度框
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);

		// 顶部
		ImageView img_mapshow_back = (ImageView) findViewById(R.id.img_mapshow_back);
		// Finishes without calling setResult, so the caller gets RESULT_CANCELED.
		img_mapshow_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (tmp_cur_imm.isActive()) {
					tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				finish();
			}
		});
		// 定位
		RelativeLayout ray_mapshow_save = (RelativeLayout) findViewById(R.id.ray_mapshow_save);
		// Saves the GCJ-02 point of the current marker as strings ("0.0" if none was placed), plus
		// the text now in the keyword box, which may differ from what was searched.
		ray_mapshow_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (tmp_cur_imm.isActive()) {
					tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// 保存
				SharedPreferences sp = getSharedPreferences("LatLngText", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("dw_lat", String.valueOf(c_log_dwlat));
				editor.putString("dw_lng", String.valueOf(c_log_dwlng));
				editor.putString("dw_areaname", c_cur_areaname);
				editor.putString("dw_keyname", txt_mapshow_key.getText().toString()); // 关键字
				// RESULT_OK is set only when the commit succeeds; the page closes in either case.
				if (editor.commit()) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		// 位置
		btn_mapshow_city = (Button) findViewById(R.id.btn_mapshow_city);
		// Without an area name the member's city is taken, for the button, the search and the save.
		if (c_cur_areaname.length() > 0) {
			btn_mapshow_city.setText(c_cur_areaname);
		} else if (((pubapplication) getApplication()).c_pub_cur_areaname.length() > 0) {
			c_cur_areaname = ((pubapplication) getApplication()).readmorecitytoone(((pubapplication) getApplication()).c_pub_cur_areaname, 3);
			btn_mapshow_city.setText(c_cur_areaname);
		}
		// The chosen city comes back through onActivityResult under RETURN_CITY_CODE, which
		// re-centres the map and updates this button.
		btn_mapshow_city.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 选择城市
				Intent intent = new Intent();
				intent.setClass(maploc.this, citylist.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent, RETURN_CITY_CODE);
			}
		});
		// 搜索
		txt_mapshow_key = (EditText) findViewById(R.id.txt_mapshow_key);
		Button btn_mapshow_search = (Button) findViewById(R.id.btn_mapshow_search);
		txt_mapshow_key.setVisibility(View.VISIBLE);
		btn_mapshow_search.setVisibility(View.VISIBLE);
		if (c_cur_keyname.length() > 0) {
			txt_mapshow_key.setText(c_cur_keyname);
		}
		// Searches page 1 in c_cur_areaname, which is still empty if neither the caller nor the
		// application supplied a city. The dialog ignores outside touches until poiListener
		// re-enables that and dismisses it.
		btn_mapshow_search.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 搜索
				if (txt_mapshow_key.getText().length() > 0) {
					mPoiSearch.searchInCity(new PoiCitySearchOption().city(c_cur_areaname).keyword(txt_mapshow_key.getText().toString()).pageNum(1));
					progressDialog.setMessage("正在检索，请稍等...");
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				} else {
					((pubapplication) getApplication()).showpubDialog(maploc.this, "提示", "请先输入要检索的内容。");
				}
			}
		});
		// 当前位置
		ImageButton btn_map_local = (ImageButton) findViewById(R.id.btn_mapshow_local);
		btn_map_local.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 当前位置
				readdwdata();
			}
		});
		// 搜索结果
		lay_mapshow_soulist = (LinearLayout) findViewById(R.id.lay_mapshow_soulist);
		// Stays hidden until a search returns more than one hit.
		lay_mapshow_soulist.setVisibility(View.GONE);
		listv_mapshow_soulist = (ListView) findViewById(R.id.listv_mapshow_soulist);
		listv_mapshow_soulist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The position indexes soulist_data directly, and the stored LatLng is already in
				// BD-09 and goes straight to readmapmarketpng.
				LatLng tmp_ponit = (LatLng) soulist_data.get(position).get("db_latlng");
				readmapmarketpng(tmp_ponit);
				if (tmp_cur_imm.isActive()) {
					tmp_cur_imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
			}
		});
		// 关闭
		ImageView img_mapshow_soulist = (ImageView) findViewById(R.id.img_mapshow_soulist);
		img_mapshow_soulist.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (tmp_cur_imm.isActive()) {
					tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// Only hides the list; the rows stay in soulist_data until the next search with
				// several hits clears them.
				lay_mapshow_soulist.setVisibility(View.GONE);
			}
		});

	}

	// 地图
	private void onInit_map() {
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.showZoomControls(true); // 显示放大缩小
		mBMapMan = mMapView.getMap();
		// Location display has to be switched on here, and onDestroy switches it off again.
		mBMapMan.setMyLocationEnabled(true);
		// 地图注册长按事件
		mBMapMan.setOnMapLongClickListener(maplong_listener);
		// 注册搜索事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

		if (c_cur_readfs == 1) {
			readmapmarketpng(new LatLng(c_cur_lat, c_cur_lng));
		} else if (c_cur_areaname.length() > 0 && c_cur_keyname.length() > 0) {
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(c_cur_areaname).keyword(c_cur_keyname).pageNum(1));
		}
	}

	// 地图长按后
	BaiduMap.OnMapLongClickListener maplong_listener = new BaiduMap.OnMapLongClickListener() {
		public void onMapLongClick(LatLng point) {
			// Vibrates first as feedback, then moves the marker to the pressed point.
			readvibratordata();
			readmapmarketpng(point);
		}
	};

	// 检索结果
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onGetPoiResult(PoiResult result) {
			// Any error only shows a toast, and the dialog is still dismissed below.
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				((pubapplication) getApplication()).showpubToast("没找到要检索的内容！您可以选择地区后再搜索试试。");
			} else {
				// The map always jumps to the first hit, whether or not the list is shown.
				readmapmarketpng(result.getAllPoi().get(0).location); // 移动到第一条结果并标记点
				// 加入到搜索结果列表
				if (result.getAllPoi().size() > 1) {
					// Cleared first because getsoulistData appends to this same list. For example,
					// 5 hits give a marker at hit 0 and a list of hits 0 to 2.
					soulist_data.clear();
					adapter_soulist = null;
					adapter_soulist = new SimpleAdapter(maploc.this, getsoulistData(result), R.layout.city_list_item_8, // ListItem的XML布局文件
							new String[] { "db_title" }, new int[] { R.id.txt_list_item_8 }); // ListItem的XML布局文件里面的TextView
					listv_mapshow_soulist.setAdapter(adapter_soulist);
					adapter_soulist.notifyDataSetChanged();
					// 显示
					lay_mapshow_soulist.setVisibility(View.VISIBLE);
				} else {
					// With exactly one hit there is nothing to choose from, so the list is hidden.
					lay_mapshow_soulist.setVisibility(View.GONE);
				}
			}
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.dismiss();
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result) {
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult result) {
			// Only closes the dialog; detail results are not otherwise used.
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.dismiss();
		}
	};

	// 查询结果显示列表数据
	private List<Map<String, Object>> getsoulistData(PoiResult result) {
		// A null or empty result leaves the list unchanged and returns it as is.
		if (result != null && result.getAllPoi().size() > 0) {
			// Caps the rows at three: rw_i = min(3, hit count), so 2 hits give 2 rows and 7 hits
			// give 3.
			int rw_i = 3;
			if (result.getAllPoi().size() < rw_i) {
				rw_i = result.getAllPoi().size();
			}
			for (int i = 0; i < rw_i; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("db_latlng", result.getAllPoi().get(i).location);
				// A row's label reads as "[city]name", then a newline, then the address.
				map.put("db_title", "[" + result.getAllPoi().get(i).city + "]" + result.getAllPoi().get(i).name + "\n" + result.getAllPoi().get(i).address);
				soulist_data.add(map);
			}
		}
		// Returns the shared field itself, so the adapter and the item click read the same list.
		return soulist_data;
	}

	// 读当前位置数据-----------------------------------------------------------------------------------------------------
	private void readdwdata() {
		// 当前位置
		if (((pubapplication) getApplication()).checkLocationPermission(maploc.this)) {
			// Both cached strings must be non-empty. They are parsed as Float, so precision is
			// float, and then multiplied by latdeviation and lngdeviation before becoming the
			// marker point.
			if (((pubapplication) getApplication()).c_pub_cur_lat.length() > 0 && ((pubapplication) getApplication()).c_pub_cur_lng.length() > 0) {
				readmapmarketpng(new LatLng(Float.valueOf(((pubapplication) getApplication()).c_pub_cur_lat).floatValue() * ((pubapplication) getApplication()).latdeviation, Float.valueOf(((pubapplication) getApplication()).c_pub_cur_lng).floatValue() * ((pubapplication) getApplication()).lngdeviation));
			} else {
				((pubapplication) getApplication()).readlocationclient();
				((pubapplication) getApplication()).progress_wait(maploc.this, 5000, R.string.dw_message);
			}
		} else {
			((pubapplication) getApplication()).showpubDialog(maploc.this, "提示", "您必须先打开定位权限，才能定位当前位置！\n" + "如何设置：手机中打开设置->(应用)应用管理->" + getResources().getString(R.string.app_name) + "->权限管理->位置信息(定位)->打开允许");
		}
	}

	// 地图标记点及移动
	private void readmapmarketpng(LatLng point) {
		// Removes every overlay, so only one marker is ever shown.
		mBMapMan.clear(); // 清除所有图层

		// 定义Maker坐标点
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.select_poi);
		OverlayOptions option = new MarkerOptions().position(point).zIndex(14).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBMapMan.addOverlay(option);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
		mBMapMan.animateMapStatus(msu);
		// Converts the BD-09 point to GCJ-02 ({lng, lat}), so the saved values and the hint text
		// are in GCJ-02, not the map's system.
		double[] tmp_latlng = bd09togcj02(point.longitude, point.latitude);
		c_log_dwlat = tmp_latlng[1]; // 国测局纬度
		c_log_dwlng = tmp_latlng[0]; // 国测局经度
		txt_mapshow_hint.setText(this.getResources().getString(R.string.txt_hint_map) + "；G坐标：" + c_log_dwlat + "," + c_log_dwlng);
	}

	// 震动
	private void readvibratordata() {
		Vibrator vibrat = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long[] pattern = { 0, 50, 50, 300, 50 }; // 不延时，震动50毫秒，停止50毫秒，震动300毫秒，停止50毫秒
		vibrat.vibrate(pattern, -1);// 启动震动 -1: 不重复 震动;
	}

	// 坐标转换-----------------------------------------------------------------------------------------------------
	// 百度地图坐标与国测局坐标的转换
	private static final double x_PI = Math.PI * 3000.0 / 180.0;

	// 百度坐标系 (BD-09) 与 国测局坐标系 (GCJ-02)的转换
	private double[] bd09togcj02(double bd_lon, double bd_lat) {
		double[] gcj02 = new double[2];
		double fx_zqy = 0.0065;
		double fx_bqy = 0.006;
		// Removes the fixed offsets that gcj02tobd09 adds, then works in polar form: z is the
		// radius and theta the angle, each with a small correction undone.
		double x = bd_lon - fx_zqy;
		double y = bd_lat - fx_bqy;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_PI);
		double gg_lng = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		gcj02[0] = gg_lng;
		gcj02[1] = gg_lat;
		return gcj02;
	}

	// * 国测局坐标系 (GCJ-02)与百度坐标系 (BD-09) 的转换
	private double[] gcj02tobd09(double gg_lng, double gg_lat) {
		double[] bd09 = new double[2];
		double fx_zqy = 0.0065;
		double fx_bqy = 0.006;
		double x = gg_lng, y = gg_lat;
		// Adds the radius and angle corrections in polar form, then converts back to Cartesian and
		// shifts by the fixed offsets; the result is {lng, lat}.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_PI);
		double bd_lng = z * Math.cos(theta) + fx_zqy;
		double bd_lat = z * Math.sin(theta) + fx_bqy;
		bd09[0] = bd_lng;
		bd09[1] = bd_lat;
		return bd09;
	}

	// 返回结果-----------------------------------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RETURN_CITY_CODE:
			if (resultCode == RESULT_OK) {
				SharedPreferences sharedPreferences = getSharedPreferences("Text", Context.MODE_PRIVATE);
				c_cur_areaname = sharedPreferences.getString("city_name", null);
				// city_info is split on "@$@": everything after the first marker, then the part
				// before and after the next one. For example, "X@$@39.9@$@116.4" gives latitude
				// "39.9" and longitude "116.4".
				String strResult = sharedPreferences.getString("city_info", null);
				String tmp_center_latlngstr = strResult.substring(strResult.indexOf("@$@") + 3);
				// 百度地图
				String baidu_center_lat = tmp_center_latlngstr.substring(0, tmp_center_latlngstr.indexOf("@$@"));
				String baidu_center_lng = tmp_center_latlngstr.substring(tmp_center_latlngstr.indexOf("@$@") + 3);
				// Like readdwdata, the parsed floats are scaled by the application's latdeviation
				// and lngdeviation before the marker is placed.
				readmapmarketpng(new LatLng(Float.valueOf(baidu_center_lat).floatValue() * ((pubapplication) getApplication()).latdeviation, Float.valueOf(baidu_center_lng).floatValue() * ((pubapplication) getApplication()).lngdeviation));
				// 重置位置按钮
				btn_mapshow_city.setText(c_cur_areaname);
			}
			break;
		}
		// Reached for every request code, not only RETURN_CITY_CODE.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 页面控制-----------------------------------------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		((pubapplication) getApplication()).pub_mLocClient.stop();
		// Location display, the search object and the map view are released before
		// super.onDestroy; the application's location client is stopped first.
		mBMapMan.setMyLocationEnabled(false);
		mPoiSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		progressDialog.dismiss();
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map view is paused and resumed together with the activity, and the analytics session
		// is paired the same way in onResume.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	};
}

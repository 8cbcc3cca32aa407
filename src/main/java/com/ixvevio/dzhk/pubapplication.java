/*
 * Holds process-wide state for the app: the signed-in member, many settings sent by the server,
 * storage paths, and helpers for dates, files, bitmaps, downloads and uploads. onCreate sets the
 * default server from a string resource, builds the storage paths, initialises the image loader
 * and registers the location listener; getInstance then hands the same object to other code.
 * Server reads go through readpubdata, which posts to a chosen domain, and readxmllists, which
 * unwraps the reply's lists element. readwebauyousetdatatoxml and checktablecolumn copy values
 * into public fields by name through setfield's reflection, so their name tables must match real
 * field names. readwebroot prefers the address found by readpingwebserver over the default.
 */
package com.ixvevio.dzhk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ixvevio.dzhk.tools.MD5;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 应用全局：当前会员、服务器下发的应用设置、公共方法。
 */
public class pubapplication extends Application {
	/**
	 * Assigned in onCreate; getInstance returns null until the Application object has been
	 * created.
	 */
	private static pubapplication instance;
	/**
	 * Activities registered through addActivity, all finished together by exitmain.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	//服务器地址：默认域名(字符串资源)及读取到的当前网络服务器
	public String c_pub_webdomain_m = "", c_pub_cur_webmain_m = "", c_pub_gl_domainau = "";
	//会员注册的服务器(空则用c_pub_webdomain_m)
	public String c_cur_user_domain = "";
	//当前会员(ixvevio_user)
	public String c_pub_cur_user = "", c_pub_cur_name = "", c_pub_cur_pic = "", c_pub_cur_locpic = "", c_pub_cur_mob = "",
			c_pub_cur_area = "", c_pub_cur_areaname = "", c_pub_cur_rsgy = "", c_pub_cur_wxopenid = "", c_pub_cur_wxunionid = "",
			c_pub_cur_xxtsflag = "", c_pub_cur_uservip = "", c_pub_cur_usergrade = "", c_pub_cur_userqymp = "",
			c_pub_cur_userqykt = "", c_pub_cur_tjuser = "", c_pub_cur_lat = "", c_pub_cur_lng = "", c_pub_cur_sex = "";
	/**
	 * Default screen width and height; nothing in this class changes them.
	 */
	public int c_pub_cur_displaymetrics = 480, c_pub_cur_displaymetrics_h = 800;
	//会员广告数据(readwebuseraddata)
	public String c_pub_userjf_count = "0", c_pub_userad_count = "0", c_pub_userxj_count = "0", c_pub_userwt_count = "0",
			c_pub_userwt_tgzt = "", c_pub_user_zxfalg = "", c_tmp_jfval_flag = "";
	/**
	 * Becomes 1 once readwebuseraddata gets a non-empty reply, and userlogout puts it back to 0.
	 */
	public int c_cur_useradset = 0;
	//应用辅助设置(readwebauyousetdatatoxml)
	public int c_cur_auyouset = 0;
	public String c_cur_main_showgn = "", c_cur_tz_flag_c = "", c_cur_tz_pic_c = "", c_cur_tz_azurl_c = "", c_cur_tz_flag = "",
			c_cur_tz_pic = "", c_cur_tz_azurl = "", c_cur_tz_userlist = "", c_cur_tz_usertext = "", c_cur_reg_mobflag = "",
			c_cur_tytk_flag = "", c_cur_tytk_url = "", c_pub_App_updatemode = "", c_cur_dhcd_flag = "", c_cur_cjcj_ishyzq = "",
			c_cur_hyfy_pthy = "", c_pub_zx_qq = "", c_pub_zx_wx = "", c_pub_wx_gzh = "", c_pub_wx_gzhname = "",
			c_pub_wxlogin_flag = "", c_pub_wxfxfs_flag = "", c_pub_hbhint_flag = "", c_web_tmp_url = "", c_wyx_help_hyfw = "",
			c_wyx_help_hyfwb = "", c_wyx_help_hhrz = "", c_cur_picup_domain = "";
	//列表(ListMasterAdapter)：积分广告开关、项目上线价格、活动服务器("" = c_pub_webdomain_m)
	public String c_cur_jf_isadset = "", c_cur_xmset_ptsum = "", c_cur_xmset_zfsum = "", c_cur_xmset_cxsum = "",
			c_cur_xmset_tjsum = "", c_cur_xmset_cbsum = "", c_cur_hdshow_domain = "";
	//列表选中的行
	public Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	//列表头像
	public DisplayImageOptions universal_options_slt_gr = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.no_person)
			.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(90)).build();
	//发现菜单及请柬设置(FindView、HlqjMore)：开关、服务器及页面路径
	public String c_cur_show_iscyq = "", c_cur_adcoop = "", c_cur_jf_isktsy = "", c_cur_cjcj_iswxsq = "", c_cur_hyfy_grhy = "",
			c_cur_wcj_domain = "", c_cur_wby_domain = "", c_cur_wzshow_domain = "", c_wyx_mpmob_qwtp = "", c_adcoop_ym_url = "",
			c_adcoop_dwj_url = "", c_read_wyx_mbxml = "", c_save_wyx_mbedit = "", c_read_wcj_phpxml = "", c_save_wcj_phpxml = "",
			c_save_pubdata_m_url = "", c_pub_cur_ismp = "", c_cur_tmp_webcjsetxml = "";
	public boolean c_pub_send_mp_flag = false, c_cur_tmp_zfshow_flag = false;
	//代理推广页顶部广告、视频地址前缀、会员二维码地址
	public String c_cur_tz_flag_f = "", c_cur_tz_pic_f = "", c_cur_tz_azurl_f = "", c_cur_video_domain = "", c_wyx_mpmob_zsewm = "";
	//小视频：免费保存、加装饰、转发方式、自动上传；视频装饰帮助页
	public String c_cur_cjcj_mfsp = "", c_cur_xsp_tjsyzt = "", c_cur_jf_iszzfw = "", c_cur_xsp_zdsc = "", c_wyx_help_spsy = "";
	//会员活动(hyhdr：免费发送的分类、会员条件、价格)、各网站域名及页面(HlqjSend)
	public String c_cur_hyhdr_flag = "", c_cur_hyhdr_sort = "", c_cur_hyhdr_xlsort = "", c_cur_hyhdr_ishy = "",
			c_cur_hyhdr_price = "", c_wyx_help_xcssm = "", c_wyx_mpmob_qjewm = "",
			c_cur_wcjzs_domain = "", c_cur_wcjxcx_domain = "", c_cur_wbyzs_domain = "", c_cur_wbyxcx_domain = "";
	//本次运行已免费发送过(或VIP)
	public boolean c_pub_tmp_hyflag = false;
	//当前编辑的图片(选图、裁剪、分享缩略图共用)
	public Bitmap c_pub_cur_main_bitmap = null;
	private static final String[] AUYOUSET_NAMES = {"c_pub_gl_domainau", "c_cur_main_showgn", "c_cur_tz_flag_c",
			"c_cur_tz_pic_c", "c_cur_tz_azurl_c", "c_cur_tz_flag", "c_cur_tz_pic", "c_cur_tz_azurl", "c_cur_tz_userlist",
			"c_cur_tz_usertext", "c_cur_reg_mobflag", "c_cur_tytk_flag", "c_cur_tytk_url", "c_pub_App_updatemode",
			"c_cur_dhcd_flag", "c_cur_cjcj_ishyzq", "c_cur_hyfy_pthy", "c_pub_zx_qq", "c_pub_zx_wx", "c_pub_wx_gzh",
			"c_pub_wx_gzhname", "c_pub_wxlogin_flag", "c_pub_wxfxfs_flag", "c_pub_hbhint_flag", "c_web_tmp_url",
			"c_wyx_help_hyfw", "c_wyx_help_hyfwb", "c_wyx_help_hhrz", "c_cur_show_iscyq", "c_cur_adcoop", "c_cur_jf_isktsy",
			"c_cur_cjcj_iswxsq", "c_cur_hyfy_grhy", "c_cur_wcj_domain", "c_cur_wby_domain", "c_cur_wzshow_domain",
			"c_wyx_mpmob_qwtp", "c_adcoop_ym_url", "c_adcoop_dwj_url", "c_read_wyx_mbxml", "c_save_wyx_mbedit",
			"c_read_wcj_phpxml", "c_save_wcj_phpxml", "c_save_pubdata_m_url", "c_cur_picup_domain",
			"c_cur_tz_flag_f", "c_cur_tz_pic_f", "c_cur_tz_azurl_f", "c_cur_video_domain", "c_wyx_mpmob_zsewm",
			"c_cur_cjcj_mfsp", "c_cur_xsp_tjsyzt", "c_cur_jf_iszzfw", "c_cur_xsp_zdsc", "c_wyx_help_spsy",
			"c_cur_hyhdr_flag", "c_cur_hyhdr_sort", "c_cur_hyhdr_xlsort", "c_cur_hyhdr_ishy", "c_cur_hyhdr_price",
			"c_wyx_help_xcssm", "c_wyx_mpmob_qjewm", "c_cur_wcjzs_domain", "c_cur_wcjxcx_domain",
			"c_cur_wbyzs_domain", "c_cur_wbyxcx_domain", "c_cur_jf_isadset",
			"c_cur_xmset_ptsum", "c_cur_xmset_zfsum", "c_cur_xmset_cxsum", "c_cur_xmset_tjsum", "c_cur_xmset_cbsum",
			"c_cur_hdshow_domain"};
	//ixvevio_user的列及对应的当前会员字段
	private static final String[][] USER_FIELDS = {{"cUid", "c_pub_cur_user"}, {"cName", "c_pub_cur_name"},
			{"cUserPic", "c_pub_cur_pic"}, {"cUserlocPic", "c_pub_cur_locpic"}, {"cMob", "c_pub_cur_mob"},
			{"cAreaNo", "c_pub_cur_area"}, {"cAreaName", "c_pub_cur_areaname"}, {"cRsgy", "c_pub_cur_rsgy"},
			{"cWXOpenID", "c_pub_cur_wxopenid"}, {"cWXUnionID", "c_pub_cur_wxunionid"}, {"cXXTSFlag", "c_pub_cur_xxtsflag"},
			{"cUserVIP", "c_pub_cur_uservip"}, {"cUserGrade", "c_pub_cur_usergrade"}, {"cUserQYMP", "c_pub_cur_userqymp"},
			{"cUserQYKT", "c_pub_cur_userqykt"}, {"cTJUserno", "c_pub_cur_tjuser"}, {"cGlat", "c_pub_cur_lat"},
			{"cGlng", "c_pub_cur_lng"}, {"cISMP", "c_pub_cur_ismp"}, {"cSex", "c_pub_cur_sex"}};
	//微信
	public String c_tmp_login_unionid = "";
	public int c_cur_wyxreturn_flag = 0;
	//分享到：1=微信好友，2=朋友圈
	public int c_cur_baike_sherelb = 0;
	//微信打开应用索取内容时的请求(WXEntryActivity)，没有为null
	public Bundle weixin_bundle = null;
	//下载及临时文件
	public String PIC_TEMP_MYPATH = "", down_file = "", PUB_DCIM_PATH = "";
	//列表：读数据的地址、缓存的首页数据、是否最后一页、缩略图显示设置
	public String c_read_pubxml_url = "/app/readpubdata.asp", c_cur_tmp_webcyxml = "",
			c_cur_tmp_webyhqxml = "";
	public boolean c_pub_tmp_lastpage = false;
	public DisplayImageOptions universal_options_slt = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_person_c)
			.showImageOnFail(R.drawable.no_person_c).cacheInMemory(true).cacheOnDisk(true).build();
	//选择的结果(如优惠券号码)
	public String c_cur_web_imgurl = "";
	//视频临时目录(字体也在此)、字体列表xml缓存；H5动画模板列表缓存及默认浏览器标识
	public String VIDEO_TEMP_MYPATH = "", c_cur_tmp_fontsxml = "", c_cur_tmp_h5listxml = "";
	public String c_moren_webuseragent = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36";
	//阿里云OSS临时授权(STS)
	public String alioss_curKeyId = "", alioss_curExpir = "", alioss_endpoint = "", alioss_bucketname = "", alioss_uploadfs = "";
	public OSS alioss_oss = null;
	//定位：定位客户端，及当前位置在地图上的修正系数(1=不修正)
	public LocationClient pub_mLocClient = null;
	public float latdeviation = 1.0f, lngdeviation = 1.0f;

	public static pubapplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		c_pub_webdomain_m = getString(R.string.web_domain);
		// Each path ends with a slash so callers can append a bare file name, as getImageURI,
		// ttf_updatedown and apk_updatedown do.
		PIC_TEMP_MYPATH = getExternalFilesDir(null) + "/temp/";
		VIDEO_TEMP_MYPATH = getExternalFilesDir(null) + "/video/";
		PUB_DCIM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/";
		// The shared image loader has to be initialised before any display call that uses the
		// DisplayImageOptions fields; it uses the library's default configuration.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		pub_mLocClient = new LocationClient(getApplicationContext());
		// The listener stores a fix as latitude and longitude strings and then stops the client,
		// so each readlocationclient call yields one update.
		pub_mLocClient.registerLocationListener(new BDAbstractLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				c_pub_cur_lat = String.valueOf(location.getLatitude());
				c_pub_cur_lng = String.valueOf(location.getLongitude());
				pub_mLocClient.stop();
			}
		});
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	//关闭所有页面退出应用
	public void exitmain() {
		// Finishes every registered activity and then empties the list so that finished activities
		// are not held.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public void showpubToast(String i_text) {
		Toast.makeText(this, i_text, Toast.LENGTH_SHORT).show();
	}

	public void showpubDialog(Context i_context, String i_title, String i_text) {
		new AlertDialog.Builder(i_context).setTitle(i_title).setMessage(i_text).setPositiveButton("确定", null).show();
	}

	//等待提示，i_time毫秒后关闭
	public void progress_wait(Context i_context, int i_time, int i_text) {
		// i_text is a string resource id. new Handler() binds to the calling thread's Looper, so
		// this must run on a thread that has one. The dialog closes after i_time ms whatever the
		// work is doing.
		final ProgressDialog dialog = ProgressDialog.show(i_context, "", getString(i_text));
		new Handler().postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
			}
		}, i_time);
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	//1=yyyy-MM-dd
	public String GetNowDate(int i_lb) {
		// Any i_lb other than 1 adds the time of day; the device's default time zone is used.
		return new SimpleDateFormat(i_lb == 1 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	//两个日期相差天数，i_edate在后为正
	public long dateDiff(String i_sdate, String i_edate, String i_format) {
		SimpleDateFormat sdf = new SimpleDateFormat(i_format);
		// Both dates are parsed in UTC so that daylight-saving shifts never make a day 23 or 25
		// hours long. The long division truncates toward zero: a 36-hour span gives 1 and a
		// reversed one gives -1. A parse failure gives 0, the same as equal days.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return (sdf.parse(i_edate).getTime() - sdf.parse(i_sdate).getTime()) / (24 * 3600 * 1000);
		} catch (Exception e) {
			return 0;
		}
	}

	//比较两个日期(yyyy-MM-dd[ HH:mm:ss])：前者早为-1，晚为1，相同或无法比较为0
	public int compare_date(String i_date1, String i_date2) {
		try {
			// signum folds compareTo's result to -1, 0 or 1. Only a parse failure maps to 0; a
			// null argument is not caught.
			return Integer.signum(parsedate(i_date1).compareTo(parsedate(i_date2)));
		} catch (ParseException e) {
			return 0;
		}
	}

	private static Date parsedate(String i_date) throws ParseException {
		// A length over 10 selects the date-time pattern, so a 10-character "yyyy-MM-dd" value
		// uses the date-only pattern.
		return new SimpleDateFormat(i_date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(i_date);
	}

	//存储权限
	public void verifyStoragePermissions(Activity activity) {
		// Only the write permission is checked, but read and write are requested together. Request
		// code 1 comes back in the activity's onRequestPermissionsResult.
		if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}
	}

	//1=建立临时文件目录
	public void addsdquanxian(int i_lb) {
		if (i_lb == 1) {
			// mkdirs leaves existing directories as they are; other values of i_lb do nothing.
			new File(PIC_TEMP_MYPATH).mkdirs();
			new File(VIDEO_TEMP_MYPATH).mkdirs();
			new File(PUB_DCIM_PATH).mkdirs();
		}
	}

	//读取本地保存的会员
	public void checktablecolumn() {
		// Columns are listed in USER_FIELDS order, so cursor index i feeds field
		// USER_FIELDS[i][1].
		String[] columns = new String[USER_FIELDS.length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = USER_FIELDS[i][0];
		}
		SQLiteDatabase db = new SQLiteHelper(this).getReadableDatabase();
		Cursor cursor = db.query(SQLiteHelper.TB_NAME_USER, columns, null, null, null, null, null);
		// Only the first row is read, and a SQL NULL becomes "". With an empty table the member
		// fields keep their current values.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < columns.length; i++) {
				setfield(USER_FIELDS[i][1], cursor.isNull(i) ? "" : cursor.getString(i));
			}
		}
		cursor.close();
		db.close();
	}

	//退出登录：删除本地会员并清空当前会员
	public boolean userlogout() {
		SQLiteDatabase db = new SQLiteHelper(this).getWritableDatabase();
		// Deletes every row, then clears every field mapped in USER_FIELDS, which also includes
		// the location and c_pub_cur_ismp fields. The method always returns true.
		db.delete(SQLiteHelper.TB_NAME_USER, null, null);
		db.close();
		for (String[] field : USER_FIELDS) {
			setfield(field[1], "");
		}
		c_pub_user_zxfalg = "";
		c_cur_useradset = 0;
		return true;
	}

	private void setfield(String i_name, String i_value) {
		try {
			// getField finds public fields only; an unknown name becomes an
			// IllegalArgumentException whose message is the name.
			pubapplication.class.getField(i_name).set(this, i_value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(i_name, e);
		}
	}

	//读取当前网络服务器地址
	public void readpingwebserver() {
		// A reply that does not start with "http" leaves the previous address in place, so a
		// failed ping keeps whatever was found last.
		String tmp_url = pubfunc.getContent(c_pub_webdomain_m + "/app/ping.asp", "utf-8", 6).trim();
		if (tmp_url.startsWith("http")) {
			c_pub_cur_webmain_m = tmp_url;
		}
	}

	private String readwebroot() {
		// Until a ping succeeds, this is c_pub_webdomain_m.
		return c_pub_cur_webmain_m.length() > 0 ? c_pub_cur_webmain_m : c_pub_webdomain_m;
	}

	//读取服务器数据：20=应用辅助设置；18=会员广告数据；21=阿里云临时授权
	private String readpubdata(String i_lb, String i_domain) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("c_lb", i_lb);
		params.put("c_uid", c_pub_cur_user);
		// The app is identified as "a" followed by the name_lm string resource.
		params.put("c_app", "a" + getString(R.string.name_lm));
		String tmp_xml = pubfunc.sendPostRequest(i_domain + c_read_pubxml_url, params, "utf-8", 6);
		// The http_error_400 reply is turned into "", so callers test for an empty string.
		return tmp_xml.equals("http_error_400") ? "" : tmp_xml;
	}

	//取返回xml的<lists>，没有数据为null
	private Element readxmllists(String i_xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(i_xml.getBytes("utf-8"))).getDocumentElement();
		// A date_count of "0" gives null. An empty or malformed reply, or a missing date_count,
		// throws instead, and every caller here catches it.
		if (root.getElementsByTagName("date_count").item(0).getTextContent().equals("0")) {
			return null;
		}
		return (Element) root.getElementsByTagName("lists").item(0);
	}

	private static String readxmltext(Element i_el, String i_name) {
		NodeList list = i_el.getElementsByTagName(i_name);
		// Takes the first matching descendant at any depth; a missing tag gives "".
		return list.getLength() > 0 ? list.item(0).getTextContent() : "";
	}

	public String readwebauyousetdata() {
		// Always queries c_pub_webdomain_m, whereas the other reads go through readwebroot.
		return readpubdata("20", c_pub_webdomain_m);
	}

	//解析应用辅助设置，返回"@error@"、""或需要更新下载的apk文件
	public String readwebauyousetdatatoxml(String i_xml) {
		try {
			Element lists = readxmllists(i_xml);
			if (lists == null) {
				return "@error@";
			}
			for (String name : AUYOUSET_NAMES) {
				setfield(name, readxmltext(lists, name));
			}
			// The "0" prefix makes an empty or missing version parse as 0 and "12" as 12. Text
			// that is not a number throws and gives "@error@".
			int tmp_ver = Integer.parseInt("0" + readxmltext(lists, "c_apk_ver"));
			// The apk name is returned only when the server's version is strictly greater than the
			// installed versionCode.
			if (tmp_ver > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
				return readxmltext(lists, "c_apk_file");
			}
			return "";
		} catch (Exception e) {
			return "@error@";
		}
	}

	//会员广告数据：积分、广告、现金、委托推广，及强制退出标志
	public String readwebuseraddata(String i_lb, String i_user) {
		String tmp_xml = readpubdata(i_lb, readwebroot());
		if (tmp_xml.length() == 0) {
			return "";
		}
		// The flag is set before parsing, so a non-empty reply that fails to parse still marks ad
		// data as read. The counts then stay unchanged, and the raw XML is returned either way.
		c_cur_useradset = 1;
		try {
			Element lists = readxmllists(tmp_xml);
			if (lists != null) {
				c_pub_userjf_count = readxmltext(lists, "c_jf");
				c_pub_userad_count = readxmltext(lists, "c_ad");
				c_pub_userxj_count = readxmltext(lists, "c_xj");
				c_pub_userwt_count = readxmltext(lists, "c_wt");
				c_pub_userwt_tgzt = readxmltext(lists, "c_wtzt");
				c_pub_user_zxfalg = readxmltext(lists, "c_zxflag");
				c_tmp_jfval_flag = readxmltext(lists, "c_jfval");
			}
		} catch (Exception e) {
		}
		return tmp_xml;
	}

	//阿里云OSS临时授权
	public void readaliyunsts() {
		try {
			// Any failure, in the network or in parsing, leaves the previous credentials and
			// client in place. A new OSSClient replaces the old one only when a full reply
			// arrives.
			Element lists = readxmllists(readpubdata("21", readwebroot()));
			if (lists != null) {
				alioss_curKeyId = readxmltext(lists, "c_keyid");
				alioss_curExpir = readxmltext(lists, "c_expir");
				alioss_endpoint = readxmltext(lists, "c_endpoint");
				alioss_bucketname = readxmltext(lists, "c_bucket");
				alioss_uploadfs = readxmltext(lists, "c_uploadfs");
				alioss_oss = new OSSClient(getApplicationContext(), alioss_endpoint, new OSSStsTokenCredentialProvider(
						alioss_curKeyId, readxmltext(lists, "c_keysecret"), readxmltext(lists, "c_token")));
			}
		} catch (Exception e) {
		}
	}

	//定位
	public void readlocationclient() {
		pub_mLocClient.start();
	}

	public boolean checkLocationPermission(Activity activity) {
		return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	//多级地区名(如 省/市/区)取第i_level级
	public String readmorecitytoone(String i_areaname, int i_level) {
		String[] tmp_names = i_areaname.split("/");
		// For "A/B/C", level 2 gives "B" and level 5 is clamped to the last part, "C". i_level
		// must be at least 1; 0 gives index -1 and throws.
		return tmp_names[Math.min(i_level, tmp_names.length) - 1];
	}

	//下载apk：完成广播2(安装)，失败广播1
	public void apk_updatedown(final Context i_context, final String i_apkname, String i_mode) {
		new Thread(new Runnable() {
			public void run() {
				Intent intent = new Intent("android.intent.action.auyoubaikedown");
				try {
					// A bare file name is resolved under readwebroot's /app/apk/ folder, while a
					// full URL is used as it is. down_file keeps the last path segment for whoever
					// installs the file.
					String tmp_url = i_apkname.startsWith("http") ? i_apkname : readwebroot() + "/app/apk/" + i_apkname;
					down_file = tmp_url.substring(tmp_url.lastIndexOf("/") + 1);
					downfile(tmp_url, new File(PIC_TEMP_MYPATH + down_file));
					intent.putExtra("c_send_sort", "2");
				} catch (Exception e) {
					// On failure, c_pub_App_updatemode is set to "1" and the broadcast carries
					// sort "1". c_send_text always carries the name or URL that was passed in.
					c_pub_App_updatemode = "1";
					intent.putExtra("c_send_sort", "1");
				}
				intent.putExtra("c_send_text", i_apkname);
				i_context.sendBroadcast(intent);
			}
		}).start();
	}

	private static void downfile(String i_url, File i_file) throws Exception {
		// Creates the target folder first, then copies in 8 KB chunks until read reports the end
		// of the stream.
		i_file.getParentFile().mkdirs();
		InputStream in = new URL(i_url).openStream();
		FileOutputStream out = new FileOutputStream(i_file);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
	}

	public boolean gethasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	//去掉html标记
	public String delHTMLTag(String i_html) {
		// [^>]* stops each match at the first '>', so each tag is removed on its own. Entities
		// such as &nbsp; are left for zftohtml.
		return i_html.replaceAll("<[^>]*>", "");
	}

	//html转义字符还原为文字
	public String zftohtml(String i_text) {
		// &amp; is replaced last so that "&amp;lt;" becomes "&lt;" and not "<".
		return i_text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&amp;", "&");
	}

	//下载网络图片到本地，返回本地路径
	public String getImageURI(String i_url, String i_name) throws Exception {
		String tmp_name = i_name;
		if (tmp_name.length() == 0) {
			// Without a name, the file is named by the MD5 of the URL plus the extension of the
			// last segment: ".../pic.png" gives hash + ".png" and ".../pic" gives hash + ".jpg". A
			// segment whose only dot is the first character also gets ".jpg".
			String tmp_ext = i_url.substring(i_url.lastIndexOf("/") + 1);
			tmp_ext = tmp_ext.lastIndexOf(".") > 0 ? tmp_ext.substring(tmp_ext.lastIndexOf(".")) : ".jpg";
			tmp_name = MD5.lowMD5(i_url) + tmp_ext;
		}
		File file = new File(PIC_TEMP_MYPATH + tmp_name);
		// An existing file with that name is returned without downloading again.
		if (!file.exists()) {
			downfile(i_url, file);
		}
		return file.getPath();
	}

	//下载文件到目录i_dir的i_name，返回完整路径
	public String getFileURI(String i_url, String i_dir, String i_name) throws Exception {
		File file = new File(i_dir, i_name);
		// Always downloads, overwriting any file already at that path.
		downfile(i_url, file);
		return file.getPath();
	}

	//按宽高缩小读取图片，失败为null
	public Bitmap PicdecodeFile_2(String i_path, int i_width, int i_height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(i_path, opts);
		// With inJustDecodeBounds set, only the size is read; a width of zero or less means the
		// file could not be decoded.
		if (opts.outWidth <= 0) {
			return null;
		}
		// The sample factor uses the smaller ratio so the decoded image stays at least the target
		// size. For 4000×3000 into 800×800 it is min(5,3)=3, which decodes about 1333×1000 and
		// then stretches to exactly 800×800 without keeping the aspect ratio. Width and height
		// must be non-zero, or the integer division throws.
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / i_width, opts.outHeight / i_height));
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(i_path, opts);
		return bmp == null ? null : Bitmap.createScaledBitmap(bmp, i_width, i_height, true);
	}

	//按宽高读取图片(水印)，失败为null
	public Bitmap PicdecodeFile_3(String i_path, int i_width, int i_height) {
		// Same decoding and scaling as PicdecodeFile_2.
		return PicdecodeFile_2(i_path, i_width, i_height);
	}

	//位图缩放到宽高
	public Bitmap PicdecodeFile_4(Bitmap i_bitmap, int i_width, int i_height) {
		return Bitmap.createScaledBitmap(i_bitmap, i_width, i_height, true);
	}

	public Bitmap drawableToBitmap(Drawable i_drawable) {
		// A drawable with no intrinsic size reports -1, so the bitmap falls back to 1×1.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, i_drawable.getIntrinsicWidth()), Math.max(1, i_drawable.getIntrinsicHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		i_drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		i_drawable.draw(canvas);
		return bmp;
	}

	//把i_mark画在i_base的(x,y)处，返回新图
	public Bitmap mergeBitmap(Bitmap i_base, Bitmap i_mark, int i_x, int i_y) {
		// Works on a mutable ARGB_8888 copy, so i_base itself is not changed.
		Bitmap bmp = i_base.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(bmp).drawBitmap(i_mark, i_x, i_y, null);
		return bmp;
	}

	//位图存为JPEG文件
	public boolean Bitmaptofile(Bitmap i_bitmap, String i_path, int i_quality) {
		return savebitmap(i_bitmap, i_path, Bitmap.CompressFormat.JPEG, i_quality);
	}

	private static boolean savebitmap(Bitmap i_bitmap, String i_path, Bitmap.CompressFormat i_format, int i_quality) {
		// try-with-resources closes the stream. Any exception, including an unwritable path, gives
		// false.
		try (FileOutputStream out = new FileOutputStream(i_path)) {
			return i_bitmap.compress(i_format, i_quality, out);
		} catch (Exception e) {
			return false;
		}
	}

	//i_date(yyyy-MM-dd)加i_days天的时刻距现在多久：现在在其前为负；i_unit：2=天，其它=毫秒；日期错误为0
	public long DateTimeAdd(int i_days, String i_date, int i_unit) {
		try {
			// If i_date was 10 days ago and i_days is 7, the result is about 3 days in ms, or 3
			// with unit 2. floorDiv rounds toward minus infinity, so one hour before the target
			// moment gives -1 rather than 0. i_date is parsed in the default time zone.
			long tmp_ms = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd").parse(i_date).getTime() - i_days * 86400000L;
			return i_unit == 2 ? Math.floorDiv(tmp_ms, 86400000L) : tmp_ms;
		} catch (ParseException e) {
			return 0;
		}
	}

	//图片转字节，i_fs：1=JPEG(i_quality)，其它=PNG
	public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int i_fs, int i_quality) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so i_quality only matters for JPEG.
		bmp.compress(i_fs == 1 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, i_quality, output);
		// Recycling is safe at this point because the compressed bytes are already in output.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	//按比例缩小到i_width×i_height以内，失败为null
	public Bitmap PicdecodeFile_5(String i_path, int i_width, int i_height) {
		return PicdecodeBitmap(BitmapFactory.decodeFile(i_path), i_width, i_height, 0);
	}

	//按比例缩放到i_width×i_height以内(i_lb不改变结果)，bmp为null时为null
	public Bitmap PicdecodeBitmap(Bitmap bmp, int i_width, int i_height, int i_lb) {
		if (bmp == null) {
			return null;
		}
		// The scale can exceed 1, so small images are enlarged: 200×100 into 400×400 gives scale 2
		// and 400×200. Math.max keeps each side at 1 px or more.
		float scale = Math.min((float) i_width / bmp.getWidth(), (float) i_height / bmp.getHeight());
		return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
				Math.max(1, Math.round(bmp.getHeight() * scale)), true);
	}

	//读取本地文件或网络(http)图片，失败为null
	public Bitmap GetLocalOrNetBitmap(String i_url) {
		try {
			// Anything not starting with "http" is decoded as a local path. Decode and network
			// failures both give null.
			if (!i_url.startsWith("http")) {
				return BitmapFactory.decodeFile(i_url);
			}
			InputStream in = new URL(i_url).openStream();
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	//图库等返回的Uri对应的文件路径
	public String getRealFilePath(Uri i_uri) {
		// A file: or other non-content URI returns its path. A content URI is queried for the DATA
		// column and gives null when no row comes back.
		if (!"content".equals(i_uri.getScheme())) {
			return i_uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(i_uri, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	public String weixin_getTransaction() {
		// weixin_bundle has to hold the WeChat request before this is called; the transaction id
		// is read from it.
		return new GetMessageFromWX.Req(weixin_bundle).transaction;
	}

	public String weixin_buildTransaction(String type) {
		// Builds the type string followed by the current milliseconds, so two calls within the
		// same millisecond give the same id.
		return type + System.currentTimeMillis();
	}

	//会员购买：i_ktsy为"1"开通普通会员，否则升级VIP会员
	public void readjumpuservip(Context i_context, String i_ktsy) {
		// "1" sends c_go_lb 9 with price c_cur_hyfy_pthy, and any other value sends 8 with
		// c_cur_hyfy_grhy. Both prices come from readwebauyousetdatatoxml, and the remaining
		// extras are sent as empty strings.
		boolean tmp_pthy = i_ktsy.equals("1");
		Intent intent = new Intent(i_context, UserAdDZ.class);
		intent.putExtra("c_go_lb", tmp_pthy ? 9 : 8);
		intent.putExtra("c_go_grade", "1");
		intent.putExtra("c_go_price", tmp_pthy ? c_cur_hyfy_pthy : c_cur_hyfy_grhy);
		for (String name : new String[] {"c_go_num", "c_go_type", "c_go_title", "c_go_text"}) {
			intent.putExtra(name, "");
		}
		i_context.startActivity(intent);
	}

	public boolean checkApkExist(Context i_context, String i_packagename) {
		try {
			// NameNotFoundException means the package is not installed.
			i_context.getPackageManager().getApplicationInfo(i_packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public long getFileSize(File i_file) {
		return i_file.exists() ? i_file.length() : 0;
	}

	//文件大小显示，如 1.20MB
	public String FormetFileSize(long i_size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// 1023 gives "1023B", 1536 gives "1.50KB" and 1258291 gives "1.20MB".
		if (i_size < 1024) {
			return i_size + "B";
		} else if (i_size < 1048576) {
			return df.format(i_size / 1024.0) + "KB";
		}
		return df.format(i_size / 1048576.0) + "MB";
	}

	public boolean copyFile(String i_oldpath, String i_newpath) {
		try {
			// Creates the target folder and overwrites an existing target; any failure gives
			// false.
			new File(i_newpath).getParentFile().mkdirs();
			Files.copy(new File(i_oldpath).toPath(), new File(i_newpath).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isNum(String i_str) {
		// Needs one or more ASCII digits, so "", "-1" and "1.5" all give false.
		return i_str.matches("[0-9]+");
	}

	//OSS上传文件名：目录(类别)/会员/时间+扩展名
	public String readaliyunuploadpath(String i_user, String i_name, String i_sort, String i_path, int i_lb, String i_a, String i_b) {
		// User "u1", i_lb 2 and path "a/b.mp4" give "app2/u1/<millis>.mp4". i_path must contain a
		// dot, or substring throws.
		return "app" + i_lb + "/" + i_user + "/" + System.currentTimeMillis() + i_path.substring(i_path.lastIndexOf("."));
	}

	//上传视频等文件，返回服务器上的文件地址，失败为""
	public String uploadPicFile_c(String i_user, String i_path, String i_name, String i_lb) {
		try {
			// Only the name is URL-encoded, while i_user and i_lb go into the query as they are.
			// An empty i_name uses the file's own name, and the whole file is read into memory
			// before sending.
			String tmp_url = pubfunc.sendPostFile(readwebroot() + "/app/upload.asp?c_uid=" + i_user + "&c_lb=" + i_lb + "&c_name="
					+ URLEncoder.encode(i_name.length() > 0 ? i_name : new File(i_path).getName(), "utf-8"),
					Files.readAllBytes(new File(i_path).toPath()), "application/octet-stream", 6).trim();
			return tmp_url.equals("http_error_400") ? "" : tmp_url;
		} catch (Exception e) {
			return "";
		}
	}

	//字体列表xml，网络错误为""
	public String readwebfontsdata() {
		// The reply is returned as it is unless it is the http_error_400 string.
		String tmp_xml = pubfunc.getContent(readwebroot() + "/app/fonts.xml", "utf-8", 6);
		return tmp_xml.equals("http_error_400") ? "" : tmp_xml;
	}

	//确认后下载字体到视频临时目录，完成后广播drawboard_fonts(c_send_text=i_code)
	public void ttf_updatedown(final Context i_context, String i_text, final String i_fonts, final int i_code) {
		// The download starts only from the positive button and runs on its own thread. On failure
		// the partial file is deleted and no broadcast is sent.
		new AlertDialog.Builder(i_context).setTitle(R.string.hint_title).setMessage(i_text).setNegativeButton("取消", null)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new Thread(new Runnable() {
							public void run() {
								try {
									downfile(readwebroot() + "/app/fonts/" + i_fonts, new File(VIDEO_TEMP_MYPATH + i_fonts));
									i_context.sendBroadcast(new Intent("android.intent.action.drawboard_fonts").putExtra("c_send_text", "" + i_code));
								} catch (Exception e) {
									new File(VIDEO_TEMP_MYPATH + i_fonts).delete();
								}
							}
						}).start();
					}
				}).show();
	}

	//文字(每项一行)写成透明底png，i_size字号，i_width宽
	public boolean txtWriteImage(String i_path, int i_size, int i_width, int i_color, int i_x, int i_y, List<String> i_lines,
			Typeface i_typeface) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(i_color);
		paint.setTextSize(i_size);
		if (i_typeface != null) {
			paint.setTypeface(i_typeface);
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Line height comes from the font metrics. Each baseline is i_y + i*height - ascent, where
		// ascent is negative, so the top of the first line sits at i_y. An empty list still gives
		// a 1 px high bitmap.
		int tmp_h = (int) Math.ceil(fm.descent - fm.ascent);
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, i_width), Math.max(1, tmp_h * i_lines.size()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (int i = 0; i < i_lines.size(); i++) {
			canvas.drawText(i_lines.get(i), i_x, i_y + i * tmp_h - fm.ascent, paint);
		}
		// Saved as PNG so that the transparent background is kept.
		return Bitmaptofile_png(bmp, i_path, 100);
	}

	//画出控件(透明背景)为i_width*i_height图片
	public Bitmap convertViewToBitmap(View i_view, int i_width, int i_height, int i_lb) {
		// The view draws at its current laid-out size onto a transparent bitmap; anything outside
		// i_width×i_height is cut off.
		Bitmap bmp = Bitmap.createBitmap(i_width, i_height, Bitmap.Config.ARGB_8888);
		i_view.draw(new Canvas(bmp));
		return bmp;
	}

	public boolean Bitmaptofile_png(Bitmap i_bmp, String i_path, int i_quality) {
		// Creates the parent folder before writing, which Bitmaptofile does not do.
		new File(i_path).getParentFile().mkdirs();
		return savebitmap(i_bmp, i_path, Bitmap.CompressFormat.PNG, i_quality);
	}

	//图片转Base64，i_fs：1=JPEG
	public String bitmapToString(Bitmap i_bmp, int i_fs, int i_quality) {
		// The DEFAULT flag inserts line breaks into the Base64 output; the bitmap is not recycled.
		return Base64.encodeToString(bmpToByteArray(i_bmp, false, i_fs, i_quality), Base64.DEFAULT);
	}

	//把i_color颜色的点变成透明，null照样返回
	public Bitmap eraseColor(Bitmap i_bmp, int i_color, int i_lb) {
		if (i_bmp == null) {
			return null;
		}
		Bitmap bmp = i_bmp.copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// Only exact ARGB matches are changed, and 0 makes the pixel fully transparent.
			if (pixels[i] == i_color) {
				pixels[i] = 0;
			}
		}
		bmp.setPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		return bmp;
	}

	//上传图片：i_bitmap为null时读取i_path，缩小到i_width×i_height以内，存为JPEG(i_quality)上传到c_cur_picup_domain；
	//返回服务器保存在uploadfile/下的文件名，失败为""
	public String uploadPicFile_b(String i_uid, String i_name, int i_fs, Bitmap i_bitmap, String i_path, String i_text,
			String i_sort, int i_width, int i_height, int i_quality, int i_lb, int i_num, String i_ext) {
		// The scale is capped at 1, so images are only shrunk: 3000×2000 with a 1000×1000 limit
		// becomes 1000×667, while 500×300 stays as it is. If both the bitmap and the decode are
		// null, the result is "".
		Bitmap bmp = i_bitmap != null ? i_bitmap : BitmapFactory.decodeFile(i_path);
		if (bmp == null) {
			return "";
		}
		float scale = Math.min(1f, Math.min((float) i_width / bmp.getWidth(), (float) i_height / bmp.getHeight()));
		if (scale < 1f) {
			bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
		}
		// Posts to c_cur_picup_domain from the server settings, not readwebroot, always as JPEG at
		// i_quality.
		String tmp_name = pubfunc.sendPostFile(c_cur_picup_domain + "/app/upfile.asp?c_uid=" + i_uid + "&c_app=a"
				+ getString(R.string.name_lm), bmpToByteArray(bmp, false, 1, i_quality), "image/jpeg", 6);
		return tmp_name.equals("http_error_400") ? "" : tmp_name;
	}
}

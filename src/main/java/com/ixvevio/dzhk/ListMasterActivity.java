/*
 * Base for the list screens. A subclass passes its list number, title, login flag and forwarded
 * extras to the constructor and implements only addrow. onCreate sets up the title, back button,
 * loading layer and adapter, fetches page 1 on a background thread, and hands the XML to showlist
 * on the UI thread. showlist fills cur_row for one lists element at a time and calls addrow, which
 * reads it through v(), so cur_row only holds that row during the call.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.MD5;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 列表页公共部分：标题、返回、列表及加载层。在线程中向服务器(c_read_pubxml_url)读取列表第一页，
 * 每行交给子类用对应的ListMasterAdapter.add…ListView加入后显示。
 */
public abstract class ListMasterActivity extends Activity {
	protected pubapplication mApp;
	protected ListMasterAdapter adapter;
	private View loadshowFramelayout;
	//当前解析的一行：c_*子元素名称及文字
	private final Map<String, String> cur_row = new HashMap<String, String>();
	//服务器列表编号(c_lb)、标题({c_title}为入口参数c_title)、打开者是否要求先登录、作为请求参数的入口参数("参数=入口参数"为改名)
	private final String mLb, mTitle;
	private final boolean mNeedlogin;
	private final String[] mExtras;

	protected ListMasterActivity(String i_lb, String i_title, boolean i_needlogin, String... i_extras) {
		mLb = i_lb;
		mTitle = i_title;
		mNeedlogin = i_needlogin;
		mExtras = i_extras;
	}

	//把当前行加入adapter
	protected abstract void addrow();

	//入口参数作为请求参数
	protected void listparams(Map<String, String> map) {
		for (String name : mExtras) {
			// Each name is either an extra sent under its own name or "param=extra". For example,
			// "c_bmlb=c_lb" sends the extra c_lb as c_bmlb, and "c_id" gives c_id for both parts.
			// Missing extras are sent as "".
			map.put(name.replaceAll("=.*", ""), extra(name.replaceAll(".*=", "")));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mApp = (pubapplication) getApplication();
		// Returns before setContentView, so a subclass's onCreate must check isFinishing before it
		// touches any views.
		if (mNeedlogin && mApp.c_pub_cur_user.length() == 0) {
			startActivity(new Intent(this, UserLogin.class));
			finish();
			return;
		}
		setContentView(R.layout.listmaster);
		mApp.addActivity(this);
		((TextView) findViewById(R.id.txt_listmaster_title)).setText(mTitle.replace("{c_title}", extra("c_title")));
		((ImageView) findViewById(R.id.img_listmaster_return)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Full-size overlay over the list. It stays visible until showlist or the no-network
		// branch hides it.
		loadshowFramelayout = getLayoutInflater().inflate(R.layout.loadshow, null);
		((RelativeLayout) findViewById(R.id.listmaster_RLayout)).addView(loadshowFramelayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		ListView listView = (ListView) findViewById(R.id.lview_listmaster);
		adapter = new ListMasterAdapter(null, this, listView, null, loadshowFramelayout, "",
				getResources().getDisplayMetrics().widthPixels, mApp);
		listView.setAdapter(adapter);
		// With no network the loader is hidden and no request is made, so the list stays empty.
		if (!mApp.isNetworkAvailable()) {
			loadshowFramelayout.setVisibility(View.GONE);
			mApp.showpubToast(getString(R.string.net_message));
			return;
		}
		// The request runs off the UI thread; only parsing and the adapter update go back to it
		// through runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				final String tmp_xml = readlist();
				runOnUiThread(new Runnable() {
					public void run() {
						showlist(tmp_xml);
					}
				});
			}
		}).start();
	}

	//取入口参数，没有为""
	protected String extra(String i_name) {
		String tmp_value = getIntent().getStringExtra(i_name);
		return tmp_value == null ? "" : tmp_value;
	}

	//当前行的子元素，没有为""
	protected String v(String i_name) {
		String tmp_value = cur_row.get(i_name);
		return tmp_value == null ? "" : tmp_value;
	}

	//当前会员自己的行为3(显示管理按钮)，其它为1
	protected int lmlb() {
		// Requires a logged-in user, so with no current user a row whose c_uid is empty still gets
		// 1. E.g. user u1 and row c_uid u1 give 3.
		return mApp.c_pub_cur_user.length() > 0 && v("c_uid").equals(mApp.c_pub_cur_user) ? 3 : 1;
	}

	//请求列表：会员、会员级别、应用及入口参数，按日期及会员签名；失败为""
	private String readlist() {
		Map<String, String> map = new HashMap<String, String>();
		String tmp_lb = mLb;
		String tmp_date = mApp.GetNowDate(1);
		map.put("c_lb", tmp_lb);
		map.put("c_uid", mApp.c_pub_cur_user);
		map.put("c_isdl", mApp.c_pub_cur_usergrade);
		map.put("c_app", "a" + getString(R.string.name_lm));
		map.put("i_num", "20");
		map.put("page", "1");
		// c_ac hashes a fixed prefix with the date that is also sent as c_acdate. c_ac2 hashes the
		// list number, user grade, app code and user.
		map.put("c_ac", MD5.lowMD5("ixvevio_pubdata_" + tmp_date));
		map.put("c_ac2", MD5.lowMD5("wyx_dltgyglist_" + tmp_lb + mApp.c_pub_cur_usergrade + "a"
				+ getString(R.string.name_lm) + mApp.c_pub_cur_user));
		map.put("c_acdate", tmp_date);
		map.put("c_randomize", "");
		// Called last, so forwarded extras and any keys a subclass adds replace same-named keys
		// set above.
		listparams(map);
		// A non-empty c_pub_cur_webmain_m takes precedence over c_pub_webdomain_m.
		String tmp_webmainpath = mApp.c_pub_cur_webmain_m.length() > 0 ? mApp.c_pub_cur_webmain_m : mApp.c_pub_webdomain_m;
		String tmp_xml = pubfunc.sendPostRequest(tmp_webmainpath + mApp.c_read_pubxml_url, map, "utf-8", 6);
		// An "http_error_400" reply becomes "", which fails to parse in showlist and so gives an
		// empty list.
		return tmp_xml.equalsIgnoreCase("http_error_400") ? "" : tmp_xml;
	}

	//解析date_count及各lists行加入列表，关闭加载层
	private void showlist(String i_xml) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(i_xml.getBytes("utf-8"))).getDocumentElement();
			// A date_count of "0" means there are no rows. A missing date_count throws and ends in
			// the catch, like any other parse failure.
			if (!root.getElementsByTagName("date_count").item(0).getTextContent().equals("0")) {
				NodeList lists = root.getElementsByTagName("lists");
				for (int i = 0; i < lists.getLength(); i++) {
					// Cleared for each row, so a field missing from this row is not carried over
					// from the previous one.
					cur_row.clear();
					for (Node node = lists.item(i).getFirstChild(); node != null; node = node.getNextSibling()) {
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							cur_row.put(node.getNodeName(), node.getTextContent());
						}
					}
					addrow();
				}
			}
		} catch (Exception e) {
		}
		// Runs whether or not parsing succeeded, so rows added before a failure are still shown
		// and the loader always closes.
		adapter.notifyDataSetChanged();
		loadshowFramelayout.setVisibility(View.GONE);
	}
}

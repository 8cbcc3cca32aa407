/*
 * Lists selectable items and returns the one tapped. readrows fills rows on a background thread,
 * then load_handler shows their names on the UI thread. A tap passes the row's address to
 * onchoose, then sets RESULT_OK and finishes. A subclass can replace readtitle, readrows and
 * onchoose, which all share rows.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 选择服务器上的模板素材：c_go_lb=8 为GIF动画(写入tmp_create_qjmbzs的qjzs_pic)，其它为音乐(写入c_cur_web_imgurl)，
 * 选中后返回RESULT_OK。
 */
public class UserMBSel extends Activity {
	//每项：名称、地址
	protected final List<String[]> rows = new ArrayList<String[]>();
	/**
	 * From the c_go_lb extra. 8 selects the GIF branch in readtitle and onchoose, and the value is
	 * also sent as c_lb.
	 */
	protected int c_afferent_lb = 0;
	private TextView txt_listsel_hint;

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there. Message 0 means the
	 * read succeeded, 1 that it failed.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<String> titles = new ArrayList<String>();
			for (String[] row : rows) {
				titles.add(row[0]);
			}
			((ListView) findViewById(R.id.listV_listsel)).setAdapter(new ArrayAdapter<String>(UserMBSel.this,
					android.R.layout.simple_list_item_1, titles));
			// A failure shows the network message. An empty result shows the no-content text;
			// otherwise the hint is cleared.
			txt_listsel_hint.setText(msg.what == 1 ? getString(R.string.net_message) : rows.isEmpty() ? "没有可选的内容" : "");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listsel);
		c_afferent_lb = getIntent().getIntExtra("c_go_lb", 0);
		((TextView) findViewById(R.id.txt_listsel_title)).setText(readtitle());
		txt_listsel_hint = (TextView) findViewById(R.id.txt_listsel_hint);
		findViewById(R.id.btn_listsel_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((ListView) findViewById(R.id.listV_listsel)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes rows directly, because the adapter's titles were built from
				// rows in the same order.
				onchoose(rows.get(position)[1]);
				setResult(RESULT_OK);
				finish();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				load_handler.sendEmptyMessage(readrows() ? 0 : 1);
			}
		}).start();
	}

	protected String readtitle() {
		return c_afferent_lb == 8 ? "选择GIF动画" : "选择音乐";
	}

	//读取服务器的模板素材，网络错误返回false
	protected boolean readrows() {
		pubapplication app = (pubapplication) getApplication();
		Map<String, String> params = new HashMap<String, String>();
		params.put("c_lb", "" + c_afferent_lb);
		params.put("c_uid", app.c_pub_cur_user);
		params.put("c_app", "a" + getString(R.string.name_lm));
		String root = app.c_pub_cur_webmain_m.length() > 0 ? app.c_pub_cur_webmain_m : app.c_pub_webdomain_m;
		// Any parse problem ends in the catch and returns false, including an error reply or a
		// lists element without c_title or c_pic.
		String xml = pubfunc.sendPostRequest(root + "/app/readmbdata.asp", params, "utf-8", 6);
		try {
			NodeList lists = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("utf-8"))).getDocumentElement().getElementsByTagName("lists");
			for (int i = 0; i < lists.getLength(); i++) {
				Element row = (Element) lists.item(i);
				rows.add(new String[] {row.getElementsByTagName("c_title").item(0).getTextContent(),
						row.getElementsByTagName("c_pic").item(0).getTextContent()});
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	protected void onchoose(String i_value) {
		// GIF choices go to prefs and everything else to the application field. commit finishes
		// before RESULT_OK is set.
		if (c_afferent_lb == 8) {
			SharedPreferences.Editor editor = getSharedPreferences("tmp_create_qjmbzs", MODE_PRIVATE).edit();
			editor.putString("qjzs_pic", i_value);
			editor.commit();
		} else {
			((pubapplication) getApplication()).c_cur_web_imgurl = i_value;
		}
	}
}

/*
 * Shows and edits the settings for one record, identified by the hlid and cjid extras, and lets
 * the user save those settings or delete the record on the server. onCreate sends users without a
 * login to UserLogin; otherwise it reads the extras and calls onInit, which wires the views and
 * starts a background read. Every network action goes through load_Thread, whose worker calls
 * readcjsetdata, setcjdata or delhlqjdata and posts the result string to load_handler on the main
 * thread. The c_cur_hl_* string fields are the shared state: checkboxes and pick-lists write them,
 * refreshcjsetlistview loads them from server XML, and setcjdata sends them.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.MD5;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HlqjMore extends Activity {
	/**
	 * Full-screen overlay added on top of the layout in onInit; closeloadshowpar shows it while a
	 * worker runs and hides it one second after the result arrives.
	 */
	private View loadshowFramelayout = null;// 载入动画布局
	private String c_afferent_hlid = "";// 传入的hlid
	private String c_afferent_cjid = "";// 传入的cjid
	private String c_afferent_type = "";// 传入的文件类型
	private String c_afferent_sort = "";// 传入的文件归类(用于跳转)
	private String c_afferent_xl = "";// 传入的文件归类系列(用于跳转)
	private String c_afferent_price = "0";// 传入的文件价格
	/**
	 * True when the extras say the item is already paid. It gates the wy checkbox, makes delete
	 * ask a second time, and adds c_isyc=1 to delete requests. onActivityResult sets it after a
	 * successful payment.
	 */
	private Boolean c_afferent_flag = false;// 传入的是否已经付款的标记
	private Boolean c_afferent_payflag = false;// 付款返回标记
	/**
	 * Written by the worker thread in load_Thread and also placed in the message bundle; the
	 * handler reads the bundle copy, not this field.
	 */
	private String cur_tmp_returnxml = "";// 临时返回内容(CJ)
	/**
	 * The c_cur_hl_* values are kept as strings because they are posted unchanged as request
	 * parameters. For the flags '1' means on and '0' off; xg holds an effect code from the
	 * fanye_select table, and sl holds a seconds value from fanyesl_choices.
	 */
	private String c_cur_hl_wy = "0";// 当前wy设置(需付款)
	private String c_cur_hl_bf = "0";// 当前自动播放
	private String c_cur_hl_xg = "1";// 当前翻页效果
	private String c_cur_hl_sl = "8";// 当前翻页速率
	private String c_cur_hl_wx = "0";// 当前微信授权
	InputMethodManager tmp_cur_imm;// 当前输入法管理

	LinearLayout lay_hlqjmore_fwrs;// 打开次数布局
	TextView txt_hlqjmore_fwrs;// 打开次数
	TextView txt_hlqjmore_fysl;// 翻页速率
	TextView txt_hlqjmore_fyxg;// 翻页效果
	CheckBox chk_hlqjmore_wxzt;// 微信授权
	CheckBox chk_hlqjmore_isqw;// wy设置(需付款)
	CheckBox chk_hlqjmore_zdbf;// 是否自动播放

	// 翻页效果选择事件
	DialogInterface.OnClickListener fanye_select = new Dialog.OnClickListener() {
		// Maps the dialog's list position to the effect code the server stores. The codes are not
		// contiguous, so position 2 gives '6' and position 7 gives '12'. refreshcjsetlistview
		// holds the reverse table, and both must stay in step with the order of fanye_choices.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				c_cur_hl_xg = "0";
				break;
			case 1:
				c_cur_hl_xg = "4";
				break;
			case 2:
				c_cur_hl_xg = "6";
				break;
			case 3:
				c_cur_hl_xg = "7";
				break;
			case 4:
				c_cur_hl_xg = "8";
				break;
			case 5:
				c_cur_hl_xg = "9";
				break;
			case 6:
				c_cur_hl_xg = "10";
				break;
			case 7:
				c_cur_hl_xg = "12";
				break;
			case 8:
				c_cur_hl_xg = "13";
				break;
			default:
				break;
			}
			// The label comes from fanye_choices at the same position, so picking position 2 shows
			// '立体翻页 >'. The array is declared after this listener but is filled during
			// construction, before any click can arrive.
			txt_hlqjmore_fyxg.setText(fanye_choices[which] + " >");
		}
	};
	// 翻页效果数组
	private String[] fanye_choices = { "上下翻页", "左右翻页", "立体翻页", "卡片翻页",
			"放大翻页", "交换翻页", "翻书翻页", "掉落翻页", "淡入翻页" };

	// 翻页速率选择事件
	DialogInterface.OnClickListener fanyesl_select = new Dialog.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Here the list position maps straight to the value: position 3 picks '8', which is
			// also the field's default.
			c_cur_hl_sl = fanyesl_choices[which];
			txt_hlqjmore_fysl.setText(fanyesl_choices[which] + "秒(自动播放时有效) >");
		}
	};
	// 翻页速率数组
	private String[] fanyesl_choices = { "5", "6", "7", "8", "9", "10", "11",
			"12", "13", "14", "15" };

	// 处理线程结果并关闭载入效果
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created on the main thread without a Looper argument, so every message from the
			// load_Thread workers is handled here on the UI thread. msg.what is the action code
			// passed to load_Thread, and 'msg_a' holds the worker's result string.
			switch (msg.what) {
			case 1:// 删除
				// Only the string 'ok' (any case) counts as success. Otherwise delhlqjdata returns
				// raw XML or an empty string, and the screen stays open.
				if (msg.getData().getString("msg_a").equalsIgnoreCase("ok")) {
					// 清除临时视频数据
					SharedPreferences sharedata = getSharedPreferences(
							"tmp_create_mp4", MODE_PRIVATE);
					Editor edit = sharedata.edit();
					edit.clear();
					edit.commit();

					// RESULT_OK tells the caller the record is gone. A successful save below
					// finishes with RESULT_FIRST_USER, so the caller can tell the two outcomes
					// apart.
					setResult(RESULT_OK);
					finish();

				}
				closeloadshowpar(false);
				break;
			case 2:// 保存
				if (msg.getData().getString("msg_a").equalsIgnoreCase("ok")) {
					setResult(RESULT_FIRST_USER);
					finish();
				} else {
					((pubapplication) getApplication())
							.showpubToast("操作失败！请稍后等试试。");
				}
				closeloadshowpar(false);
				break;
			case 3:// 初始设置数据
				// The worker has already fetched the XML or taken it from the application cache.
				// Parsing and filling the views happen here because they touch widgets.
				String tmp_xml_a = msg.getData().getString("msg_a");
				refreshcjsetlistview(tmp_xml_a);
				closeloadshowpar(false);
				break;
			}
		}
	};

	/**
	 * requestWindowFeature has to run before setContentView, which is why it comes first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hlqjmore);
		pubapplication.getInstance().addActivity(this);
		// On API 12 and above, StrictMode logs disk and network access on this thread, and the VM
		// policy kills the process on a leaked SQLite object.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}

		// With no logged-in user, the screen is replaced by UserLogin and none of the extras or
		// views are set up.
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			Intent intent = new Intent();
			intent.setClass(HlqjMore.this, UserLogin.class);
			startActivity(intent);
			finish();
		} else {
			// 获取传入的参数
			Bundle bundle = this.getIntent().getExtras();
			// getExtras is used without a null check, so callers must start this activity with
			// these extras. getBoolean gives false for c_in_flag when that key is absent.
			c_afferent_hlid = bundle.getString("c_in_hlid");
			c_afferent_cjid = bundle.getString("c_in_cjid");
			c_afferent_type = bundle.getString("c_in_type");// 文件格式
			c_afferent_sort = bundle.getString("c_in_sort");// 文件归类
			c_afferent_xl = bundle.getString("c_in_xlsort");// 文件系列
			c_afferent_price = bundle.getString("c_in_price");// 文件价格
			c_afferent_flag = bundle.getBoolean("c_in_flag");// 取采集付款标记
			// 设置缓存只属于本次打开的请柬
			((pubapplication) getApplication()).c_cur_tmp_webcjsetxml = "";
			// 程序初始化
			onInit();
		}
	}

	// 程序初始化
	private void onInit() {
		// 载入效果布局
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		((RelativeLayout) this.findViewById(R.id.hlqjmore_RLayout)).addView(
				loadshowFramelayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		// 标题中的返回按钮
		ImageView btn_hlqjmore_return = (ImageView) this
				.findViewById(R.id.btn_hlqjmore_return);
		btn_hlqjmore_return.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// tmp_cur_imm is only assigned at the end of onInit, and this listener cannot fire
				// before onInit returns.
				if (tmp_cur_imm.isActive()) {
					tmp_cur_imm.hideSoftInputFromWindow(
							arg0.getApplicationWindowToken(), 0);
				}
				finish();
			}
		});
		// 打开次数布局
		lay_hlqjmore_fwrs = (LinearLayout) findViewById(R.id.lay_hlqjmore_fwrs);
		// Hidden until refreshcjsetlistview sees a non-zero open count.
		lay_hlqjmore_fwrs.setVisibility(View.GONE);
		// 打开次数
		txt_hlqjmore_fwrs = (TextView) findViewById(R.id.txt_hlqjmore_fwrs);
		// wy设置，未付款时跳转付款
		chk_hlqjmore_isqw = (CheckBox) findViewById(R.id.chk_hlqjmore_isqw);
		chk_hlqjmore_isqw.setOnClickListener(new CheckBox.OnClickListener() {
			public void onClick(View v) {
				// Unpaid items cannot turn this option on: the tick is undone and the payment
				// screen opens. After a paid return the box is still unticked, so the user has to
				// tap it again to set c_cur_hl_wy to '1'.
				if (c_afferent_flag) {
					if (chk_hlqjmore_isqw.isChecked() == true) {
						c_cur_hl_wy = "1";
					} else {
						c_cur_hl_wy = "0";
					}
				} else {
					chk_hlqjmore_isqw.setChecked(false);
					jumpuserpay();
				}
			}
		});
		// 是否自动播放
		chk_hlqjmore_zdbf = (CheckBox) findViewById(R.id.chk_hlqjmore_zdbf);
		chk_hlqjmore_zdbf.setOnClickListener(new CheckBox.OnClickListener() {
			public void onClick(View v) {
				if (chk_hlqjmore_zdbf.isChecked() == true) {
					c_cur_hl_bf = "1";
				} else {
					c_cur_hl_bf = "0";
				}
			}
		});
		// 翻页效果
		txt_hlqjmore_fyxg = (TextView) findViewById(R.id.txt_hlqjmore_fyxg);
		LinearLayout lay_hlqjmore_fyxg = (LinearLayout) findViewById(R.id.lay_hlqjmore_fyxg);
		lay_hlqjmore_fyxg.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				showfanyewhere();
			}
		});
		// 翻页速率
		txt_hlqjmore_fysl = (TextView) findViewById(R.id.txt_hlqjmore_fysl);
		LinearLayout lay_hlqjmore_fysl = (LinearLayout) findViewById(R.id.lay_hlqjmore_fysl);
		lay_hlqjmore_fysl.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// The speed only matters with autoplay, so the picker opens only while that box is
				// ticked; otherwise a toast explains why.
				if (chk_hlqjmore_zdbf.isChecked()) {
					showfanyeslwhere();
				} else {
					((pubapplication) getApplication())
							.showpubToast("请先设置自动播放才能设置，否则无效。");
				}
			}
		});

		LinearLayout lay_hlqjmore_wxzt = (LinearLayout) findViewById(R.id.lay_hlqjmore_wxzt);
		// The wx row is shown only when the application-wide flag equals '1'. While it is hidden,
		// c_cur_hl_wx still holds whatever the server returned and is sent back on save.
		if (((pubapplication) getApplication()).c_cur_cjcj_iswxsq
				.equalsIgnoreCase("1")) {
			lay_hlqjmore_wxzt.setVisibility(View.VISIBLE);
		} else {
			lay_hlqjmore_wxzt.setVisibility(View.GONE);
		}
		// 微信授权
		chk_hlqjmore_wxzt = (CheckBox) findViewById(R.id.chk_hlqjmore_wxzt);
		chk_hlqjmore_wxzt.setOnClickListener(new CheckBox.OnClickListener() {
			public void onClick(View v) {
				if (chk_hlqjmore_wxzt.isChecked() == true) {
					c_cur_hl_wx = "1";// 开启微信授权
					((pubapplication) getApplication())
							.showpubDialog(
									HlqjMore.this,
									"提示",
									"开启设置后，当您把请柬发给您的微信好友时，可能会进行授权，好友授权后就会记录下它的名称和头像，到时您就可以在回执中去查看哪些好友看过您的请柬了。");
				} else {
					c_cur_hl_wx = "0";// 关闭微信授权
				}
			}
		});
		// 保存按钮
		Button btn_hlqjmore_save = (Button) findViewById(R.id.btn_hlqjmore_save);
		btn_hlqjmore_save.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// Action code 2 routes to setcjdata on the worker and to the save branch of
				// load_handler.
				load_Thread(2);
			}
		});

		// 删除按钮
		Button btn_hlqjmore_del = (Button) findViewById(R.id.btn_hlqjmore_del);
		btn_hlqjmore_del.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				new AlertDialog.Builder(HlqjMore.this)
						.setTitle(R.string.hint_title)
						.setMessage(
								"请确认要删除该请柬吗？删除后无法恢复数据。\n"
										+ "(注：如果该请柬委托复制过，则删除时会把相关复制请柬中的图片一起删除；如果没有委托复制过则没有关系。)")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Paid items get a second, stronger warning before
										// deletion; unpaid ones go straight to load_Thread(1).
										if (c_afferent_flag) {
											new AlertDialog.Builder(HlqjMore.this)
													.setTitle("警告")
													.setMessage(
															"该请柬已经解锁，删除后整个请柬将无法打开(包括已经发送出去的)同时也无法恢复，是否确认要删除？")
													.setPositiveButton(
															"确认删除",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	load_Thread(1);
																}
															})
													.setNegativeButton(
															"取消",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																}
															}).create().show();
										} else {
											load_Thread(1);
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			}
		});

		/************** 初始设置数据 **************/
		if (((pubapplication) getApplication()).c_cur_tmp_webcjsetxml.length() == 0) {
			// onCreate empties this cache right before calling onInit, so on that path this check
			// finds it empty and starts load_Thread(3) to read from the server.
			load_Thread(3);
		} else {
			refreshcjsetlistview(((pubapplication) getApplication()).c_cur_tmp_webcjsetxml);
		}

		tmp_cur_imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	/**************************************
	 * 函数名称：showfanyewhere 功能说明：显示翻页效果选择 参数说明： 调用函数：
	 ***************************************/
	private void showfanyewhere() {
		// The chosen position goes to fanye_select. Cancel just closes the dialog and leaves
		// c_cur_hl_xg unchanged.
		new AlertDialog.Builder(HlqjMore.this)
				.setIcon(android.R.drawable.ic_menu_more)
				.setTitle("请选择翻页效果")
				.setItems(fanye_choices, fanye_select)
				.setNegativeButton(R.string.quxiao_btn,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).create().show();
	}

	/**************************************
	 * 函数名称：showfanyeslwhere 功能说明：显示翻页速率选择 参数说明： 调用函数：
	 ***************************************/
	private void showfanyeslwhere() {
		new AlertDialog.Builder(HlqjMore.this)
				.setIcon(android.R.drawable.ic_menu_more).setTitle("请选择自动翻页速率")
				.setItems(fanyesl_choices, fanyesl_select)
				.setNegativeButton(R.string.quxiao_btn,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).create().show();
	}

	/**************************************
	 * 函数名称：delhlqjdata 功能说明：删除请柬数据 参数说明： 调用函数：
	 ***************************************/
	private String delhlqjdata() {
		// Deletes in two stages and returns 'ok' only when both succeed. The first POST goes to
		// the endpoint chosen by c_afferent_type: '2' or '4' use the m domain (falling back to
		// c_pub_webdomain_m when empty) with c_save_wyx_mbedit, '5' or '6' use the wby domain, and
		// anything else uses the wcj domain. The second stage runs only if the first <code> in the
		// reply is 'ok'; otherwise the raw reply is returned, which load_handler treats as
		// failure.
		String returnxml;
		try {
			Map<String, String> params = new HashMap<String, String>();
			// sign covers only the action prefix and user, while sign2 also includes the cjid;
			// both depend on the exact concatenation order shown.
			String tmp_sign_str = MD5
					.lowMD5("coop_eqy_save_8"
							+ ((pubapplication) getApplication()).c_pub_cur_user);
			String tmp_sign_str2 = MD5.lowMD5("coop_eqy_delcj_8"
					+ c_afferent_cjid
					+ ((pubapplication) getApplication()).c_pub_cur_user);
			params.put("lb", "8");
			params.put("user", ((pubapplication) getApplication()).c_pub_cur_user);
			params.put("cjid", c_afferent_cjid);
			if (c_afferent_flag) {
				params.put("c_isyc", "1");
			}
			params.put("sign", tmp_sign_str);
			params.put("sign2", tmp_sign_str2);
			if (c_afferent_type.equalsIgnoreCase("2")
					|| c_afferent_type.equalsIgnoreCase("4")) {
				String temp_m_domain = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (temp_m_domain.length() == 0) {
					temp_m_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				returnxml = pubfunc.sendPostRequest(temp_m_domain + ((pubapplication) getApplication()).c_save_wyx_mbedit, params,
						"utf-8", 6);
			} else if (c_afferent_type.equalsIgnoreCase("5")
					|| c_afferent_type.equalsIgnoreCase("6")) {
				returnxml = pubfunc.sendPostRequest(
						((pubapplication) getApplication()).c_cur_wby_domain + ((pubapplication) getApplication()).c_save_wcj_phpxml,
						params, "utf-8", 6);
			} else {
				returnxml = pubfunc.sendPostRequest(
						((pubapplication) getApplication()).c_cur_wcj_domain + ((pubapplication) getApplication()).c_save_wcj_phpxml,
						params, "utf-8", 6);
			}
			// A reply equal to 'http_error_400' is treated as failure and turned into an empty
			// result.
			if (returnxml.equalsIgnoreCase("http_error_400")) {
				return "";
			} else {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new ByteArrayInputStream(returnxml
						.getBytes()));
				Element root = doc.getDocumentElement();
				// A reply without a <code> element, or with an empty one, throws here, and the
				// outer catch returns an empty string.
				String ret_code = root.getElementsByTagName("code").item(0)
						.getFirstChild().getNodeValue();
				if (ret_code.equalsIgnoreCase("ok")) {
					try {
						// 再向公共数据接口提交删除
						params.clear();
						params = null;
						params = new HashMap<String, String>();

						String temp_lm = getResources().getString(
								R.string.name_lm);
						// The second stage signs with the current date from GetNowDate(1), and a
						// date string from the same method is also posted as c_acdate.
						String tmp_sign_ac = MD5
								.lowMD5("ixvevio_savepuddata_44"
										+ ((pubapplication) getApplication())
												.GetNowDate(1));
						// sign2 for this stage is built from hlid, cjid, user and the 'a'-prefixed
						// name_lm string, which is also posted as c_app.
						String tmp_sign_ac2 = MD5.lowMD5("wyx_eqy_delcj_44"
								+ c_afferent_hlid + c_afferent_cjid
								+ ((pubapplication) getApplication()).c_pub_cur_user + "a"
								+ temp_lm);
						params.put("c_lb", "44");
						params.put("c_uid", ((pubapplication) getApplication()).c_pub_cur_user);
						params.put("c_hlid", c_afferent_hlid);
						params.put("c_cjid", c_afferent_cjid);
						if (c_afferent_flag) {
							params.put("c_isyc", "1");
						}
						params.put("c_app", "a" + temp_lm);
						params.put("c_ac", tmp_sign_ac);
						params.put("c_ac2", tmp_sign_ac2);
						params.put("c_acdate", ((pubapplication) getApplication())
								.GetNowDate(1));
						String temp_wz_domain = ((pubapplication) getApplication()).c_cur_wzshow_domain;
						if (temp_wz_domain.length() == 0) {
							temp_wz_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
						}
						returnxml = pubfunc.sendPostRequest(temp_wz_domain
								+ ((pubapplication) getApplication()).c_save_pubdata_m_url, params, "utf-8", 6);
						// A plain '1' body is rewritten to 'ok' so load_handler sees the same
						// success string as the other actions. Any other body is returned as is
						// and counts as failure.
						if (returnxml.equalsIgnoreCase("1")) {
							returnxml = "ok";
						}
					} catch (Exception e) {
						// If the second stage throws, the method returns empty even though the
						// first-stage delete has already reported ok.
						returnxml = "";
					}
				}
			}
			params.clear();
		} catch (Exception e) {
			returnxml = "";
		}
		return returnxml;
	}

	/**************************************
	 * 函数名称：setcjdata 功能说明：保存采集设置数据 参数说明： 调用函数：
	 ***************************************/
	private String setcjdata() {
		// Starts from 'ok' and replaces it only on failure: empty for the 400 marker or any
		// exception, and the raw XML when <code> is not 'ok'. The endpoint selection by
		// c_afferent_type is the same as in delhlqjdata.
		String returnxml;
		try {
			returnxml = "ok";
			// 上传数据
			Map<String, String> params = new HashMap<String, String>();
			String tmp_sign_str = MD5
					.lowMD5("coop_eqy_save_9"
							+ ((pubapplication) getApplication()).c_pub_cur_user);
			// sign2 concatenates cjid, wy, bf, xg and user in that order; ssl and wxf are posted
			// but are not part of it. Example: cjid '12', wy '0', bf '1', xg '8' and user 'u' give
			// the input 'coop_eqy_cjset_912018u'.
			String tmp_sign_str2 = MD5.lowMD5("coop_eqy_cjset_9"
					+ c_afferent_cjid + c_cur_hl_wy + c_cur_hl_bf + c_cur_hl_xg
					+ ((pubapplication) getApplication()).c_pub_cur_user);
			params.put("lb", "9");
			params.put("user", ((pubapplication) getApplication()).c_pub_cur_user);
			params.put("cjid", c_afferent_cjid);
			params.put("swy", c_cur_hl_wy);
			params.put("sbf", c_cur_hl_bf);
			params.put("sxg", c_cur_hl_xg);
			params.put("ssl", c_cur_hl_sl);
			params.put("wxf", c_cur_hl_wx);// 微信授权
			params.put("sign", tmp_sign_str);
			params.put("sign2", tmp_sign_str2);
			String tmp_result;
			if (c_afferent_type.equalsIgnoreCase("2")
					|| c_afferent_type.equalsIgnoreCase("4")) {
				String temp_m_domain = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (temp_m_domain.length() == 0) {
					temp_m_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				tmp_result = pubfunc.sendPostRequest(temp_m_domain + ((pubapplication) getApplication()).c_save_wyx_mbedit,
						params, "utf-8", 6);
			} else if (c_afferent_type.equalsIgnoreCase("5")
					|| c_afferent_type.equalsIgnoreCase("6")) {
				tmp_result = pubfunc.sendPostRequest(
						((pubapplication) getApplication()).c_cur_wby_domain + ((pubapplication) getApplication()).c_save_wcj_phpxml,
						params, "utf-8", 6);
			} else {
				tmp_result = pubfunc.sendPostRequest(
						((pubapplication) getApplication()).c_cur_wcj_domain + ((pubapplication) getApplication()).c_save_wcj_phpxml,
						params, "utf-8", 6);
			}
			if (tmp_result.equalsIgnoreCase("http_error_400")) {
				returnxml = "";
			} else {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new ByteArrayInputStream(tmp_result
						.getBytes()));
				Element root = doc.getDocumentElement();
				String ret_code = root.getElementsByTagName("code").item(0)
						.getFirstChild().getNodeValue();
				if (!ret_code.equalsIgnoreCase("ok")) {
					returnxml = tmp_result;
				}
			}
			params.clear();
		} catch (Exception e) {
			returnxml = "";
		}
		return returnxml;
	}

	/**************************************
	 * 函数名称：readcjsetdata 功能说明：读取采集设置数据 参数说明： 调用函数：
	 ***************************************/
	private String readcjsetdata() {
		// Returns the raw settings XML, or an empty string for the 400 marker. An exception leaves
		// the empty initial value unless the POST had already returned.
		String returnxml = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			String tmp_sign_str = MD5
					.lowMD5("coop_eqy_cj6"
							+ ((pubapplication) getApplication()).c_pub_cur_user);
			String tmp_sign_str2 = MD5.lowMD5("coop_eqy_cjset6"
					+ c_afferent_cjid
					+ ((pubapplication) getApplication()).c_pub_cur_user);
			params.put("lb", "6");
			params.put("user", ((pubapplication) getApplication()).c_pub_cur_user);
			params.put("cjid", c_afferent_cjid);
			params.put("sign", tmp_sign_str);
			params.put("sign2", tmp_sign_str2);
			// Uses the same three-way endpoint choice as the save and delete requests, but with
			// the read paths c_read_wyx_mbxml and c_read_wcj_phpxml.
			if (c_afferent_type.equalsIgnoreCase("2")
					|| c_afferent_type.equalsIgnoreCase("4")) {
				String temp_m_domain = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (temp_m_domain.length() == 0) {
					temp_m_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				returnxml = pubfunc.sendPostRequest(temp_m_domain + ((pubapplication) getApplication()).c_read_wyx_mbxml,
						params, "utf-8", 6);
			} else if (c_afferent_type.equalsIgnoreCase("5")
					|| c_afferent_type.equalsIgnoreCase("6")) {
				returnxml = pubfunc.sendPostRequest(
						((pubapplication) getApplication()).c_cur_wby_domain + ((pubapplication) getApplication()).c_read_wcj_phpxml,
						params, "utf-8", 6);
			} else {
				returnxml = pubfunc.sendPostRequest(
						((pubapplication) getApplication()).c_cur_wcj_domain + ((pubapplication) getApplication()).c_read_wcj_phpxml,
						params, "utf-8", 6);
			}
			if (returnxml.equalsIgnoreCase("http_error_400")) {
				returnxml = "";
			}
			params.clear();
		} catch (Exception e) {
		}
		return returnxml;
	}

	/**************************************
	 * 函数名称：refreshcjsetlistview 功能说明：更新采集设置数据 参数说明：
	 * w_xmlstring=返回的XML字串
	 **************************************/
	private void refreshcjsetlistview(String w_xmlstring) {
		// Fills the form from the settings XML. Nothing changes when date_count is '0' or there
		// are no <lists> nodes, and with several nodes the last one wins. Every tag is read before
		// any field or view is touched, so a missing tag or an empty input string throws. The
		// catch swallows the error, and the screen keeps its defaults.
		String tmp_sxg = "", tmp_swy = "", tmp_sbf = "", tmp_sl = "", tmp_hnum = "0", tmp_wxf = "0";
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new ByteArrayInputStream(w_xmlstring
					.getBytes()));
			Element root = doc.getDocumentElement();
			String tmp_getrow = root.getElementsByTagName("date_count").item(0)
					.getFirstChild().getNodeValue();// 取返回记录的条数
			if (!tmp_getrow.equalsIgnoreCase("0")) {
				NodeList items = root.getElementsByTagName("lists");// 返回数据节点
				if (items.getLength() > 0) {
					for (int i = 0; i < items.getLength(); i++) {
						Element item = (Element) items.item(i);
						// 翻页效果
						tmp_sxg = item.getElementsByTagName("c_sxg").item(0)
								.getFirstChild().getNodeValue();
						// wy设置
						tmp_swy = item.getElementsByTagName("c_swy").item(0)
								.getFirstChild().getNodeValue();
						tmp_sbf = item.getElementsByTagName("c_sbf").item(0)
								.getFirstChild().getNodeValue();// 自动播放
						tmp_sl = item.getElementsByTagName("c_ssl").item(0)
								.getFirstChild().getNodeValue();// 翻页速率
						tmp_hnum = item.getElementsByTagName("c_hnum").item(0)
								.getFirstChild().getNodeValue();// 打开次数
						// 微信授权
						tmp_wxf = item.getElementsByTagName("c_wxf").item(0)
								.getFirstChild().getNodeValue();
					}
					// 读到的设置即为保存时提交的设置
					c_cur_hl_wy = tmp_swy;
					c_cur_hl_xg = tmp_sxg;
					c_cur_hl_sl = tmp_sl;
					if (tmp_swy.equalsIgnoreCase("1")) {
						chk_hlqjmore_isqw.setChecked(true);
					} else {
						chk_hlqjmore_isqw.setChecked(false);
					}
					if (tmp_sbf.equalsIgnoreCase("1")) {
						chk_hlqjmore_zdbf.setChecked(true);
						c_cur_hl_bf = "1";
					} else {
						chk_hlqjmore_zdbf.setChecked(false);
						c_cur_hl_bf = "0";
					}
					// Reverse of fanye_select: the stored effect code picks the label index.
					// Example: '9' gives position 5, '交换翻页'. Any code not in the table, including
					// '0', falls back to position 0.
					int tmp_sxg_pos = 0;
					if (tmp_sxg.equalsIgnoreCase("4")) {
						tmp_sxg_pos = 1;
					} else if (tmp_sxg.equalsIgnoreCase("6")) {
						tmp_sxg_pos = 2;
					} else if (tmp_sxg.equalsIgnoreCase("7")) {
						tmp_sxg_pos = 3;
					} else if (tmp_sxg.equalsIgnoreCase("8")) {
						tmp_sxg_pos = 4;
					} else if (tmp_sxg.equalsIgnoreCase("9")) {
						tmp_sxg_pos = 5;
					} else if (tmp_sxg.equalsIgnoreCase("10")) {
						tmp_sxg_pos = 6;
					} else if (tmp_sxg.equalsIgnoreCase("12")) {
						tmp_sxg_pos = 7;
					} else if (tmp_sxg.equalsIgnoreCase("13")) {
						tmp_sxg_pos = 8;
					}
					txt_hlqjmore_fyxg.setText(fanye_choices[tmp_sxg_pos] + " >");// 翻页效果
					// The speed text is shown as received, without checking it against
					// fanyesl_choices.
					txt_hlqjmore_fysl.setText(tmp_sl + "秒(自动播放时有效) >");// 翻页速率
					txt_hlqjmore_fwrs.setText("共打开了 " + tmp_hnum + " 次");// 打开次数
					// The open-count row stays hidden while the count is '0'; once shown, it is
					// not hidden again here.
					if (!tmp_hnum.equalsIgnoreCase("0")) {// 有人打开过才显示
						lay_hlqjmore_fwrs.setVisibility(View.VISIBLE);
					}
					if (tmp_wxf.equalsIgnoreCase("1")) {
						chk_hlqjmore_wxzt.setChecked(true);// 开启微信授权
						c_cur_hl_wx = "1";
					} else {
						chk_hlqjmore_wxzt.setChecked(false);// 关闭微信授权
						c_cur_hl_wx = "0";
					}
				}
			}

		} catch (Exception e) {
		}
	}

	/**************************************
	 * 函数名称：load_Thread 功能说明：用于线程启动进度条 参数说明： 调用函数：load_handler
	 ***************************************/
	private void load_Thread(final int tmp_lb) {
		// Shows the overlay, then runs the action named by tmp_lb (1 delete, 2 save, 3 load
		// settings) on a new thread. The result is posted to load_handler, which hides the overlay
		// again.
		closeloadshowpar(true);
		new Thread(new Runnable() {
			public void run() {
				// Calling prepare, then quitSafely, then loop gives the worker a Looper whose loop
				// returns at once, because its own queue is empty and already marked to quit. The
				// message itself goes to load_handler's main-thread queue.
				Looper.prepare();// handler.sendMessage()前调用
				Message msg = new Message();
				msg.what = tmp_lb;
				Bundle bundle = new Bundle();
				switch (tmp_lb) {
				case 1:// 删除
					cur_tmp_returnxml = delhlqjdata();
					bundle.putString("msg_a", cur_tmp_returnxml);
					msg.setData(bundle);
					break;
				case 2:// 保存
					cur_tmp_returnxml = setcjdata();
					bundle.putString("msg_a", cur_tmp_returnxml);
					msg.setData(bundle);
					break;
				case 3:// 初始设置数据

					// Reuses the application-level cache when it is present, and stores a freshly
					// read reply there. An empty reply leaves the cache empty, so the next load
					// reads from the server again.
					if (((pubapplication) getApplication()).c_cur_tmp_webcjsetxml
							.length() == 0) {
						cur_tmp_returnxml = readcjsetdata();
						((pubapplication) getApplication()).c_cur_tmp_webcjsetxml = cur_tmp_returnxml;
					} else {
						cur_tmp_returnxml = ((pubapplication) getApplication()).c_cur_tmp_webcjsetxml;
					}
					bundle.putString("msg_a", cur_tmp_returnxml);
					msg.setData(bundle);
					break;
				}
				load_handler.sendMessage(msg); // 向Handler发送消息
				Looper.myLooper().quitSafely();// 队列空后loop()返回，线程结束
				Looper.loop();// 在handler.sendMessage()后调用
			}
		}).start();
	}

	/**************************************
	 * 函数名称：jumpuserpay 功能说明：跳转到采集付款提交 参数说明： 调用函数：
	 ***************************************/
	private void jumpuserpay() {
		// Opens UserAdDZ for a result, passing action 11 and the item's cjid, price, type and
		// grouping; onActivityResult picks up the answer through RETURN_PAY_CODE. Without a cjid,
		// only an error dialog appears.
		if (c_afferent_cjid.length() > 0) {
			((pubapplication) getApplication()).c_cur_tmp_zfshow_flag = false;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(HlqjMore.this, UserAdDZ.class);
			bundle.putInt("c_go_lb", 11);// 表示为采集锁定
			bundle.putString("c_go_grade", c_afferent_cjid);// 设置相关标识
			bundle.putString("c_go_price", c_afferent_price);// 设置相关价格
			bundle.putString("c_go_num", "");
			bundle.putString("c_go_type", c_afferent_type);
			bundle.putString("c_go_sort", c_afferent_sort);// 归类
			bundle.putString("c_go_xlsort", c_afferent_xl);// 归类系列
			bundle.putString("c_go_title", "");
			bundle.putString("c_go_text", "");
			intent.putExtras(bundle);
			startActivityForResult(intent, RETURN_PAY_CODE);
		} else {
			((pubapplication) getApplication()).showpubDialog(HlqjMore.this,
					"提示", "对不起，提交失败！请稍后再提交。");
		}
	}

	/**************************************
	 * 函数名称：closeloadshowpar 功能说明：关闭载入进度条 参数说明：false=关闭 true=打开 调用函数：
	 ***************************************/
	private void closeloadshowpar(boolean tmp_flag) {
		// true shows the overlay at once. false hides it after a one-second delay through a
		// Handler bound to the calling thread, so it is called from the main thread, as
		// load_Thread and load_handler do.
		if (tmp_flag == true) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}

	/**
	 * Request code that ties the UserAdDZ result back to this screen.
	 */
	private final int RETURN_PAY_CODE = 1010;// 付款页面常量

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the payment screen marks the item paid. The 'pay_flag' entry in
		// 'tmp_pay' is written as '1' here because the flag was set just above.
		if (requestCode == RETURN_PAY_CODE && resultCode == RESULT_OK) {
			try {
				c_afferent_flag = true;
				c_afferent_payflag = true;
				// 写入缓存
				SharedPreferences sharedata = getSharedPreferences("tmp_pay", 0);
				Editor edit = sharedata.edit();
				if (c_afferent_flag) {
					edit.putString("pay_flag", "1");
				} else {
					edit.putString("pay_flag", "0");
				}
				edit.commit();
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called as a pair in the matching lifecycle
		// methods.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

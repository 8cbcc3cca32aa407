/*
 * Builds a feature menu screen and routes each tap either to another activity or to a web page. In
 * onCreate, each menu row is shown only when its "|tag|" marker appears in the application's
 * c_cur_dhcd_flag string, and each row gets a click handler. Most handlers first require a
 * logged-in user, meaning a non-empty c_pub_cur_user, and some check further application flags
 * before starting a screen. The web pages open through callopenweb or callopenwebtwo, which check
 * the network, flash a full-screen loading overlay and hide it one second later. Row visibility is
 * fixed once in onCreate, but the handlers read the application state again on every tap.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvevio.dzhk.tools.MD5;
import com.ixvevio.dzhk.tools.MMAlert;
import com.umeng.analytics.MobclickAgent;

/**
 * The inflated loading overlay is the only state the activity keeps between calls; all flags, the
 * user id and the domains are read from the pubapplication instance.
 */
public class FindView extends Activity{
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this call comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findview);
		//加入到List集合中
		pubapplication.getInstance().addActivity(this);
		//严苛模式
		if (android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.GINGERBREAD_MR1){
			// Runs only above API 10 (GINGERBREAD_MR1). The thread policy logs disk and network
			// access on this thread; the VM policy's penaltyDeath ends the process when a leaked
			// SQLite object is detected.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder() .detectDiskReads() .detectDiskWrites().detectNetwork().penaltyLog().build());
		    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}
		//................................................................
		//加载页面
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
    	RelativeLayout main_RLayout=(RelativeLayout)findViewById(R.id.findview_RLayout);
    	main_RLayout.addView(loadshowFramelayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    	loadshowFramelayout.setVisibility(View.GONE);
		//...........................................
		//navigate事件
		((LinearLayout) findViewById(R.id.lay_findview_cyht)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
					((pubapplication)getApplication()).showpubToast("请先登录注册！");
				}else{
					// Any value other than "0" (case ignored) opens ListmainCYQ with c_in_type
					// "1"; exactly "0" shows the closed-for-now dialog instead.
					if(!((pubapplication)getApplication()).c_cur_show_iscyq.equalsIgnoreCase("0")){
				    	Intent intent=new Intent(FindView.this, ListmainCYQ.class);
				    	Bundle bundle=new Bundle();
			    		bundle.putString("c_in_type", "1");
			    		intent.putExtras(bundle);
				    	startActivity(intent);
					}else{
						((pubapplication)getApplication()).showpubDialog(FindView.this, "提示", "对不起，暂时关闭，不能使用！");
					}
				}
			}
		});
		//...........................................
		LinearLayout viewgx=null;
		// The group row is visible when either of its two child tags is present, and each child
		// row is then set on its own. For example, flag "|dz|" shows this group and the gxdz row
		// but hides the qwt row.
		viewgx=(LinearLayout) findViewById(R.id.lay_findview_dztp);
		if(((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|dz|")>=0 || ((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|qwt|")>=0){
			viewgx.setVisibility(View.VISIBLE);
		}else{
			viewgx.setVisibility(View.GONE);
		}
		//绑定更新通讯录   
		LinearLayout buttonviewgxdz=(LinearLayout) findViewById(R.id.lay_findview_gxdz);
		// Like the group row above, this item is shown when its tag is found anywhere in the flag
		// string (>=0), also at its start. The qwt, wzsp, xy, hd, rw and hb checks below do the same.
		if(((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|dz|")>=0){
			buttonviewgxdz.setVisibility(View.VISIBLE);
		}else{
			buttonviewgxdz.setVisibility(View.GONE);
		}
		// Unlike most rows, this handler starts ListmainDZ without a login check.
		buttonviewgxdz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//显示更新通讯录
				Intent intent = new Intent(FindView.this, ListmainDZ.class);
				startActivity(intent);
			}
		});
		//....................................
		//群访问图
		final LinearLayout buttonviewqwt=(LinearLayout) findViewById(R.id.lay_findview_qwtp);
		if(((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|qwt|")>=0){
			buttonviewqwt.setVisibility(View.VISIBLE);
		}else{
			buttonviewqwt.setVisibility(View.GONE);
		}
		buttonviewqwt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_pub_cur_user.length()>0){
					String c_zjwebdomain=((pubapplication)getApplication()).c_pub_cur_webmain_m;
					if(c_zjwebdomain.length()==0){
						c_zjwebdomain=((pubapplication)getApplication()).c_pub_webdomain_m;
					}
					// For domain "D", path "P", name_lm "X" and user "U", this builds
					// "DP?c_app=aX&user=U".
					String hrefurl=c_zjwebdomain+((pubapplication)getApplication()).c_wyx_mpmob_qwtp+"?c_app=a"+getResources().getString(R.string.name_lm)+"&user="+((pubapplication)getApplication()).c_pub_cur_user;
					// Opens in webmain with zoom 0, sharing 0 and empty share url, name and text.
					callopenweb(hrefurl, 0, 0, "", "", "", 0);
				}else{
					((pubapplication)getApplication()).showpubToast("请先登录注册！");
				}				
			}
		});
		//....................................
		//挖掘网址
		LinearLayout viewwzspxy=null;
		viewwzspxy=(LinearLayout) findViewById(R.id.lay_findview_wzspxy);
		// Parent row for the wzsp and xy entries, visible when either tag is present.
		if(((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|wzsp|")>=0 || ((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|xy|")>=0){
			viewwzspxy.setVisibility(View.VISIBLE);
		}else{
			viewwzspxy.setVisibility(View.GONE);
		}
		//wywz
		LinearLayout viewwzsp=(LinearLayout) findViewById(R.id.lay_findview_wzsp);
		if(((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|wzsp|")>=0){
			viewwzsp.setVisibility(View.VISIBLE);
		}else{
			viewwzsp.setVisibility(View.GONE);
		}
		viewwzsp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Listmain receives empty type and value and the fixed wzsort "13".
				Intent intent = new Intent(FindView.this, Listmain.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "");
				bundle.putString("c_in_value", "");
				bundle.putString("c_in_wzsort", "13");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		//wsxy
		LinearLayout viewwsxy=(LinearLayout) findViewById(R.id.lay_findview_wsxy);
		if(((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|xy|")>=0){
			viewwsxy.setVisibility(View.VISIBLE);
		}else{
			viewwsxy.setVisibility(View.GONE);
		}
		viewwsxy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
					((pubapplication)getApplication()).showpubToast("请先登录注册！");
				}else{
					//如果会员不可以
					if(!((pubapplication)getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("0") && !((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") && !((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") && !((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") && !((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){
						String showtitle="";
						// "1" selects the ordinary-member message and any other non-zero value
						// selects the VIP message. The positive button passes the same isktsy
						// value on to readjumpuservip.
						if(((pubapplication)getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")){
							showtitle="对不起，必须开通普通会员才能查看！";
						}else{
							showtitle="对不起，必须升级成为VIP会员才能查看！";
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(FindView.this);
						builder.setTitle(R.string.hint_title).setMessage(showtitle).setPositiveButton("去了解一下，查看", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int whichButton) {
								((pubapplication)getApplication()).readjumpuservip(FindView.this ,((pubapplication)getApplication()).c_cur_jf_isktsy);
							}
						}).setNegativeButton("以后再说，取消", new DialogInterface.OnClickListener(){
							// The cancel button does nothing beyond the dialog's default
							// dismissal.
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).create().show();
					}else{
						String c_zjwebdomain=((pubapplication)getApplication()).c_pub_cur_webmain_m;
						if(c_zjwebdomain.length()==0){
							c_zjwebdomain=((pubapplication)getApplication()).c_pub_webdomain_m;
						}
					    // Fixed list path with lb=11 and show=0 on the chosen domain; it opens
					    // through coopwebmain rather than webmain.
					    String hrefurl=c_zjwebdomain+"/wenzhang/list.asp?lb=11&show=0&user="+((pubapplication)getApplication()).c_pub_cur_user;
					    callopenwebtwo(hrefurl);
					}
				}
			}
		});
		//...............................................
		//合并菜单项
		LinearLayout viewhdrw=null;
		viewhdrw=(LinearLayout) findViewById(R.id.lay_findview_hdrw);
		// Parent row for the hd and rw entries, visible when either tag is present.
		if(((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|hd|")>=0 || ((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|rw|")>=0){
			viewhdrw.setVisibility(View.VISIBLE);
		}else{
			viewhdrw.setVisibility(View.GONE);
		}
		//hd
		LinearLayout viewwshd=(LinearLayout) findViewById(R.id.lay_findview_wshd);
		if(((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|hd|")>=0){
			viewwshd.setVisibility(View.VISIBLE);
		}else{
			viewwshd.setVisibility(View.GONE);
		}
		viewwshd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_pub_cur_user.length()>0){
					Intent intent = new Intent(FindView.this, ListmainHD.class);
					startActivity(intent);
				}else{
					((pubapplication)getApplication()).showpubToast("请先登录注册！");
				}
			}
		});
		//rw
		LinearLayout viewzqrw=(LinearLayout) findViewById(R.id.lay_findview_zqrw);
		if(((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|rw|")>=0){
			viewzqrw.setVisibility(View.VISIBLE);
		}else{
			viewzqrw.setVisibility(View.GONE);
		}
		viewzqrw.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
					((pubapplication)getApplication()).showpubToast("请先登录注册！");
				}else{
					// A value of "0" goes straight to ListmainRW. Any other value shows a choice
					// list from select_rwcoop_item2, where each option is enabled by a digit found
					// anywhere in c_cur_adcoop. For example, "24" enables option 0 (needs "4") and
					// option 1 (needs "2"), while option 2 (needs "3") shows the unavailable
					// toast.
					if(((pubapplication)getApplication()).c_cur_adcoop.equalsIgnoreCase("0")){
						Intent intent = new Intent(FindView.this, ListmainRW.class);
						startActivity(intent);
					}else{
						MMAlert.showAlert(FindView.this, getString(R.string.hint_title), getResources().getStringArray(R.array.select_rwcoop_item2), null, new MMAlert.OnAlertSelectId(){      
					        public void onClick(int whichButton) {
					        	switch(whichButton){  
				        	        case 0: {
				        	        	if(((pubapplication)getApplication()).c_cur_adcoop.indexOf("4")>=0){
											Intent intent = new Intent(FindView.this, ListmainRW.class);
											startActivity(intent);
										}else{
											((pubapplication)getApplication()).showpubToast("对不起，暂时不能使用！");
										}
				        	        	break;  
				        	        }  
				        	        case 1: {
				        	        	if(((pubapplication)getApplication()).c_cur_adcoop.indexOf("2")>=0){
											String c_zjwebdomain=((pubapplication)getApplication()).c_pub_cur_webmain_m;
											if(c_zjwebdomain.length()==0){
												c_zjwebdomain=((pubapplication)getApplication()).c_pub_webdomain_m;
										    }
											String keycode="";
											// The c_ac value is MD5.lowMD5 of the fixed prefix,
											// name_lm and the user id joined in that order, and it
											// is sent next to c_uid, so both must use the same
											// user string.
											keycode=MD5.lowMD5("wyx_youmilist_a"+getResources().getString(R.string.name_lm)+((pubapplication)getApplication()).c_pub_cur_user);
											String openwapurl=c_zjwebdomain+((pubapplication)getApplication()).c_adcoop_ym_url+"?c_app=a"+getResources().getString(R.string.name_lm)+"&c_uid="+((pubapplication)getApplication()).c_pub_cur_user+"&c_ac="+keycode;
											callopenweb(openwapurl, 0, 0, "", "", "", 0);
				        	        	}else{
				        	        		((pubapplication)getApplication()).showpubToast("对不起，暂时不能使用！");
				        	        	}
				        	            break;  
				        	        }  
				        	        case 2: {
				        	        	if(((pubapplication)getApplication()).c_cur_adcoop.indexOf("3")>=0){
				        	        		String c_zjwebdomain=((pubapplication)getApplication()).c_pub_cur_webmain_m;
											if(c_zjwebdomain.length()==0){
												c_zjwebdomain=((pubapplication)getApplication()).c_pub_webdomain_m;
										    }
				        	        		// The dwj path carries the user as cuserno and opens
				        	        		// through coopwebmain.
				        	        		String hrefurl=c_zjwebdomain+((pubapplication)getApplication()).c_adcoop_dwj_url+"?c_app=a"+getResources().getString(R.string.name_lm)+"&cuserno="+((pubapplication)getApplication()).c_pub_cur_user;
					                		callopenwebtwo(hrefurl);
				        	        	}else{
				        	        		((pubapplication)getApplication()).showpubToast("对不起，暂时不能使用！");
				        	        	}
				                		break;
				        	        }  
				        	    } 
					        }  
					    });   
					}
				}
			}
		});
		//二维名片赚
		LinearLayout viewwmphb=null;
		viewwmphb=(LinearLayout) findViewById(R.id.layall_findview_hb);
		// Only this outer container is gated by "|hb|". The two inner rows, wmphb and pyqhb, get
		// handlers but no visibility check of their own.
		if(((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|hb|")>=0){
			viewwmphb.setVisibility(View.VISIBLE);
		}else{
			viewwmphb.setVisibility(View.GONE);
		}
		((LinearLayout) findViewById(R.id.lay_findview_wmphb)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
					((pubapplication)getApplication()).showpubToast("请先登录注册！");
				}else{
					// A value of "1" opens WxpyqAdd with c_go_lb 1. Any other value shows a toast
					// and sends the user to UserCard to set up the card first.
					if(((pubapplication)getApplication()).c_pub_cur_ismp.equalsIgnoreCase("1")){
					    Intent it = new Intent();
					    it.setClass(FindView.this, WxpyqAdd.class);
					    Bundle bundle=new Bundle();
			    		bundle.putInt("c_go_lb", 1);
			    		it.putExtras(bundle);
					    startActivity(it);
					}else{
						((pubapplication)getApplication()).showpubToast("您还没有开通微名片！先进入名片信息编辑。");
						Intent it = new Intent();
						it.setClass(FindView.this, UserCard.class);
					    startActivity(it);
					}
				}
			}
		});
		//朋友圈转
		((LinearLayout) findViewById(R.id.lay_findview_pyqhb)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
					((pubapplication)getApplication()).showpubToast("请先登录注册！");
				}else{
					// Opens the same WxpyqAdd screen with c_go_lb 3, and needs no card check, only
					// login.
					Intent it = new Intent();
				    it.setClass(FindView.this, WxpyqAdd.class);
				    Bundle bundle=new Bundle();
		    		bundle.putInt("c_go_lb", 3);
		    		it.putExtras(bundle);
				    startActivity(it);
				}
			}
		});
		//logo返回
	    ((ImageView) findViewById(R.id.img_findview_return)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(FindView.this,Hlqjmain.class);
				// 首页读取传入的c_in_type、c_in_value
				it.putExtra("c_in_type", "").putExtra("c_in_value", "");
				// REORDER_TO_FRONT brings an existing Hlqjmain in the task to the front rather
				// than stacking another copy; the empty c_in_type and c_in_value travel with the
				// intent.
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(it);
			}
		});
	}
		//浏览打开URL-two
		private void callopenwebtwo(String openwapurl){
			// When the network is up, the overlay is shown, coopwebmain is started and the hide is
			// scheduled, so the overlay covers the screen for about one second. The user fields
			// are sent empty, wzgrade is "0" and the share values are 0. With no network, only the
			// net_message toast appears.
			if(((pubapplication)getApplication()).isNetworkAvailable()==true){
				closeloadshowpar(true);
				    	 	Intent it = new Intent();
				    	 	it.setClass(FindView.this, coopwebmain.class);
				    	 	Bundle bundle=new Bundle();
				    	 	bundle.putString("c_cur_url", openwapurl);
				    	 	bundle.putString("c_cur_user", "");
				    	 	bundle.putString("c_cur_username", "");
				    	 	bundle.putString("c_cur_userpic", "");
				    	 	bundle.putString("c_cur_usersex", "");
				    	 	bundle.putString("c_cur_area", "");
				    	 	bundle.putString("c_cur_areaname", "");
				    	 	bundle.putString("c_cur_wzgrade", "0");
				    	 	bundle.putInt("c_share", 0);
				    	 	bundle.putString("c_share_pic", "");
				    	 	bundle.putInt("c_share_sort", 0);
				    	 	bundle.putInt("c_share_ms", 0);
				    	 	it.putExtras(bundle);
				    	 	startActivity(it);
				//Close loadshow
				closeloadshowpar(false);
			}else{
				((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
			}
		}
		//浏览打开URL
		private void callopenweb(String openwapurl,int zoom,int share,String c_shareurl,String c_sharname,String c_sharetext,int c_share_sort){
			// Same show/start/hide sequence as callopenwebtwo, but it targets webmain and passes
			// the caller's zoom, share flag and share url, name and text.
			if(((pubapplication)getApplication()).isNetworkAvailable()==true){
				closeloadshowpar(true);
				    	 	Intent it = new Intent();
				    	 	it.setClass(FindView.this, webmain.class);
				    	 	Bundle bundle=new Bundle();
				    	 	bundle.putInt("c_zoom", zoom);
				    	 	bundle.putInt("c_share", share);
				    	 	bundle.putString("c_cur_url", openwapurl);
				    	 	bundle.putString("c_share_url", c_shareurl);
				    	 	bundle.putString("c_share_name", c_sharname);
				    	 	bundle.putString("c_share_text", c_sharetext);
				    	 	it.putExtras(bundle);
				    	 	startActivity(it);
				//Close loadshow
				closeloadshowpar(false);
			}else{
				((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
			}
		}
		//显示一个图片遮挡
		@SuppressWarnings("deprecation")
		private View loadshowFramelayout = null ;
		/**
		 * true shows the overlay at once; false posts the hide to a Handler on the calling
		 * thread's looper, to run 1000 ms later. Both branches need loadshowFramelayout, which is
		 * only set in onCreate, so these calls must come after it.
		 */
		private void closeloadshowpar(boolean falg){
			  if(falg==true){
				  loadshowFramelayout.setVisibility(View.VISIBLE);
			  }else{
				  //延时关闭
				  new Handler().postDelayed(new Runnable() {
				      public void run() {
				    	  loadshowFramelayout.setVisibility(View.GONE);

				      }
				  }, 1000);
			  }
		}
		//控件初始化
		ImageView img_findview_card_hint;
		LinearLayout lay_findview_foot_fx,lay_findview_foot_mp,lay_findview_foot_wz,lay_findview_foot_my;//底部菜单
		@Override
		protected void onResume() {
			//显示名片可编辑或可发布水印
			if(((pubapplication)getApplication()).c_pub_send_mp_flag==true && img_findview_card_hint!=null){
				// The hint is only shown when c_pub_send_mp_flag is true and the field holds a
				// view; nothing here hides it again, so it stays visible on later resumes. The
				// null check keeps onResume from failing while no view is assigned.
				img_findview_card_hint.setVisibility(View.VISIBLE);
			}
			super.onResume();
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

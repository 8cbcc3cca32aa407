/*
 * Acts as the app's home screen: on creation it reads a jump request from the launching intent,
 * builds three hidden overlay layers on top of the layout, wires the tiles and footer entries to
 * list, login and profile screens, and shows a holiday greeting picked from the current date. Most
 * of its decisions read and write fields on the shared pubapplication object, so other screens see
 * the same login, settings and update state. Remote settings are fetched by load_Thread on a
 * worker thread and applied on the main thread by load_handler, which refreshes the footer, the
 * announcement picture, the update prompt and the overlays. onResume repeats the settings,
 * user-action and storage-credential checks, so a failed fetch is retried the next time the screen
 * returns. Pressing back twice within two seconds finishes the screen and exits the app.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Hlqjmain extends Activity {

	/**
	 * Static, so the pending-exit state is shared by every instance of this screen; it is set by
	 * the first back press and cleared by the timer two seconds later.
	 */
	private static boolean isExit = false;
	
	/**
	 * Loading overlay, shown by closeloadshowpar(true) while another screen is being launched.
	 */
	private View loadshowFramelayout = null;
	/**
	 * Full-screen image overlay prompting the user to complete their profile; load_handler and
	 * onResume make it visible when the stored mobile number is shorter than 11 characters and the
	 * registration flag is "3".
	 */
	private View loadshowFrameImagelayout = null;
	/**
	 * Web popup overlay; its buttons and URL are configured in load_handler from c_cur_tytk_flag
	 * and c_cur_tytk_url.
	 */
	private View webviewtytkFramelayout = null;	//统一弹出H5

	//统一弹出H5
	private WebView mFrametytkWebView = null;
	/**
	 * Confirm and cancel buttons of the web popup; their labels and visibility change per popup
	 * flag in load_handler.
	 */
	Button btn_frametytkwebview_queren,btn_frametytkwebview_quxiao;
	/**
	 * Announcement picture; its click action is chosen by c_cur_tz_flag_c and its image is set
	 * after settings load.
	 */
	ImageView img_hlqjmain_tzpic;
	/**
	 * Holiday title and hint text, both filled in by readdatadzhkname.
	 */
	TextView txt_hlqjmain_hkyf,txt_hlqjmain_hkhint;
	/**
	 * Footer entry whose visibility depends on c_cur_main_showgn; kept as a field so load_handler
	 * can update it after the settings arrive.
	 */
	LinearLayout lay_hlqjmain_foot_cy;
	RelativeLayout rlay_hlqjmain_dzhk;
	
	/**
	 * Filled from the launching intent's c_in_type extra and read only by onGoInJump.
	 */
	private String c_afferent_type="";		//0=无；1=打开网址；2=打开联盟网址；3=xx页面
	/**
	 * Target for the jump: a URL for types 1 and 2, a page key for type 3.
	 */
	private String c_afferent_value="";
	/**
	 * Raw settings text written by the worker thread in load_Thread; the main thread receives its
	 * own copy through the message bundle.
	 */
	private String cur_tmp_returnxml="";
	@Override
	public void onCreate(Bundle saveInstanceState) {
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//无标题栏
	    super.onCreate(saveInstanceState);
	    setContentView(R.layout.hlqjmain);
	    pubapplication.getInstance().addActivity(this);
	    // StrictMode only logs disk and network access on the main thread, but a leaked SQLite
	    // object kills the process because of penaltyDeath.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
	        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	        .detectDiskReads().detectDiskWrites().detectNetwork()
	        .penaltyLog().build());
	        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	        .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
	        .build());
	    }	    
        // On Android 6.0 and above storage access is a runtime permission, so the application
        // object is asked to check it and record the request.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        { //先判断是否 为 6.0 以上，
        	((pubapplication)getApplication()).verifyStoragePermissions(Hlqjmain.this);
            ((pubapplication)getApplication()).addsdquanxian(1);
        }
	    // The launching intent is expected to carry extras with both c_in_type and c_in_value,
	    // because onGoInJump reads both fields without a fallback.
	    Bundle bundle =this.getIntent().getExtras();
	    c_afferent_type = bundle.getString("c_in_type");
	    c_afferent_value = bundle.getString("c_in_value");

	    // onInit must run before onGoInJump, because onGoInJump can call callopenwebtwo, which
	    // shows the loading overlay created in onInit.
	    onInit();		//参数初始化
	    onGoInJump();
	    //检查之前生成mp4视频失败
	    new Handler().postDelayed(new Runnable(){
    	    public void run() {
    	    	chkcreatemp4error();
    	    }
    	 }, 2000);		//2秒后检查
	}
	
	/**
	 * Prepares app-wide state, adds the overlay layers and wires every click handler; onCreate
	 * calls it once.
	 */
	private void onInit(){
		if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
			((pubapplication)getApplication()).checktablecolumn();
		}
		((pubapplication)getApplication()).readlocationclient();	//读取并更新用户所在位置
		// The server address is read only while the shared value is still empty, so later screens
		// reuse it.
		if(((pubapplication)getApplication()).c_pub_cur_webmain_m.length()==0){
			((pubapplication)getApplication()).readpingwebserver();	//获取网络服务器地址
		}
		// c_cur_auyouset acts as a started flag: it is set to 1 before the fetch, and load_handler
		// resets it to 0 on an error result so that onResume fetches again.
		if(((pubapplication)getApplication()).c_cur_auyouset==0){
			((pubapplication)getApplication()).c_cur_auyouset=1;
			load_Thread(20);
		}
		//获取手机分辨率
		if(((pubapplication)this.getApplication()).c_pub_cur_displaymetrics==480){
            DisplayMetrics metric = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metric);
            ((pubapplication)this.getApplication()).c_pub_cur_displaymetrics=metric.widthPixels;
            ((pubapplication)this.getApplication()).c_pub_cur_displaymetrics_h=metric.heightPixels;
        }
		// Each overlay is added to the root RelativeLayout after the inflated content, so it draws
		// above it and fills the whole screen when visible.
		RelativeLayout tmpRL=(RelativeLayout) this.findViewById(R.id.hlqjmain_RLayout);
		//--加载中。。。
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		tmpRL.addView(loadshowFramelayout, ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		//--弹出图片
		loadshowFrameImagelayout = super.getLayoutInflater().inflate(R.layout.frameimageshow, null);
		tmpRL.addView(loadshowFrameImagelayout, ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.MATCH_PARENT);
		loadshowFrameImagelayout.setVisibility(LinearLayout.GONE);
		// Must follow the inflate above, because onFrameImageInit looks up children of
		// loadshowFrameImagelayout.
		onFrameImageInit();
		//统一网页弹出框
		webviewtytkFramelayout = super.getLayoutInflater().inflate(R.layout.framewebview, null);
		tmpRL.addView(webviewtytkFramelayout, ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.MATCH_PARENT);
		webviewtytkFramelayout.setVisibility(LinearLayout.GONE);
		//统一网页弹出初始化
		onWebviewTytkInit();
		img_hlqjmain_tzpic =(ImageView)this.findViewById(R.id.img_hlqjmain_tzpic);
	    // Flag "0" disables the picture; any other flag needs a target longer than one character,
	    // or a toast says there is nothing to open.
	    img_hlqjmain_tzpic.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v){
	    			if(((pubapplication)getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("0")){
	    				
	    			}
	    			else{
	    				if(((pubapplication)getApplication()).c_cur_tz_azurl_c.length()>1){
		    				// Flag "1" opens the target in the in-app browser with zoom, sharing
		    				// and alpha all off.
		    				if(((pubapplication)getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("1")){	//打开新网址
		    					callopenweb(((pubapplication)getApplication()).c_cur_tz_azurl_c,0,0,"","","",0); 
		    				}
		    				else if(((pubapplication)getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("4")){
		    					String suburlxx=((pubapplication)getApplication()).c_cur_tz_azurl_c;
		    					// Flag "4": a target containing "?login=yes" sends a user who is
		    					// not logged in to the login screen and stops there.
		    					if(suburlxx.indexOf("?login=yes")>0){
		    						if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
		    							Intent intent = new Intent();
		    	    	    			intent.setClass(Hlqjmain.this, UserLogin.class);
		    	    	    			startActivity(intent);
		    	    	    			return;
		    						}
		    					}
		    					// The c_app=xxx placeholder is replaced by "c_app=a" followed by
		    					// the name_lm string resource.
		    					if(suburlxx.indexOf("c_app=xxx")>0){
		    						suburlxx=suburlxx.replace("c_app=xxx", "c_app=a"+Hlqjmain.this.getResources().getString(R.string.name_lm)); 
		    					}
		    					// The user id is appended straight to the end of the URL, so the
		    					// target is expected to end with a parameter awaiting it, for
		    					// example "...&uid=" becomes "...&uid=abc" for user abc.
		    					if(((pubapplication)getApplication()).c_pub_cur_user.length()>0){
		    						suburlxx=suburlxx+((pubapplication)getApplication()).c_pub_cur_user;
	    	    	    		}
		    					callopenweb(suburlxx,0,0,"","","",0); 
		    				}
		    				else if(((pubapplication)getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("2")){	//用其他应用打开网址
		    					// Flag "2" hands the target to whatever external app handles
		    					// ACTION_VIEW for that URI.
		    					Uri uri = Uri.parse(((pubapplication)getApplication()).c_cur_tz_azurl_c); 
		    					Intent it = new Intent(Intent.ACTION_VIEW, uri); 
		    					startActivity(it);
		    				}
		    				else if(((pubapplication)getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("3")){	//去应用市场下载某应用
		    					// Flag "3" treats the target as a package name and opens its store
		    					// page; if no app can handle a market URI, startActivity throws
		    					// and the catch shows a toast.
		    					try{ 
		    						String tmp_appname=((pubapplication)getApplication()).c_cur_tz_azurl_c;
		    			            Uri uri = Uri.parse("market://details?id="+tmp_appname); 
		    			            Intent it = new Intent(Intent.ACTION_VIEW, uri); 
		    			            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		    			            startActivity(it); 
		    			        }catch(Exception e){ 
		    			        	((pubapplication)getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！"); 
		    			        } 
		    				}
		    				else if(((pubapplication)getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("6")){	//去应用市场评价本应用
		    					// Flag "6" opens the store page of this app's own package, with
		    					// the same toast fallback.
		    					try{ 
		    						String tmp_appname=Hlqjmain.this.getPackageName();
		    			            Uri uri = Uri.parse("market://details?id="+tmp_appname); 
		    			            Intent it = new Intent(Intent.ACTION_VIEW, uri); 
		    			            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		    			            startActivity(it); 
		    			        }catch(Exception e){ 
		    			        	((pubapplication)getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！"); 
		    			        } 
		    				}
		    				else if(((pubapplication)getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("7")){	//跳转到指定页面
		    					// Flag "7" parses lm, lmid and tag from the target, each value
		    					// ending at the next "&" or at the end of the string; for example
		    					// "go?lm=dzhk&lmid=41&tag=x" gives lm "dzhk", lmid "41" and tag
		    					// "x".
		    					if(((pubapplication)getApplication()).c_cur_tz_azurl_c.indexOf("lm=")>=0){
		    						String tmp_lm="";
		    						String tmp_xl="";
		    						String tmp_tag="";
		    						tmp_lm=((pubapplication)getApplication()).c_cur_tz_azurl_c.substring(((pubapplication)getApplication()).c_cur_tz_azurl_c.indexOf("lm=")+3);
		    						if(tmp_lm.indexOf("&")>=0){
		    							tmp_lm=tmp_lm.substring(0,tmp_lm.indexOf("&"));
		    						}
		    						if(((pubapplication)getApplication()).c_cur_tz_azurl_c.indexOf("lmid=")>=0){
		    							tmp_xl=((pubapplication)getApplication()).c_cur_tz_azurl_c.substring(((pubapplication)getApplication()).c_cur_tz_azurl_c.indexOf("lmid=")+5);
		    							if(tmp_xl.indexOf("&")>=0){
		    								tmp_xl=tmp_xl.substring(0,tmp_xl.indexOf("&"));
		    							}
		    						}
		    						if(((pubapplication)getApplication()).c_cur_tz_azurl_c.indexOf("tag=")>=0){
		    							tmp_tag=((pubapplication)getApplication()).c_cur_tz_azurl_c.substring(((pubapplication)getApplication()).c_cur_tz_azurl_c.indexOf("tag=")+4);
		    							if(tmp_tag.indexOf("&")>=0){
		    								tmp_tag=tmp_tag.substring(0,tmp_tag.indexOf("&"));
		    							}
		    						}		    						
		    						// Six lm values open ListmainHL with a category code: hlqj 1,
		    						// bbxc 2, yqh 3 (the default), dzhk 4, dzxc 5, cydz 6; so the
		    						// example above opens category 4 with sub-item 41.
		    						if(tmp_lm.equalsIgnoreCase("hlqj") || tmp_lm.equalsIgnoreCase("bbxc") || tmp_lm.equalsIgnoreCase("yqh") || tmp_lm.equalsIgnoreCase("dzhk") || tmp_lm.equalsIgnoreCase("dzxc") || tmp_lm.equalsIgnoreCase("cydz")){
		    							String i_c_tag="3";
		    							if(tmp_lm.equalsIgnoreCase("hlqj")){
		    								i_c_tag="1";
		    							}
		    							else if(tmp_lm.equalsIgnoreCase("bbxc")){
		    								i_c_tag="2";
		    							}
		    							else if(tmp_lm.equalsIgnoreCase("dzhk")){
		    								i_c_tag="4";
		    							}
		    							else if(tmp_lm.equalsIgnoreCase("dzxc")){
		    								i_c_tag="5";
		    							}
		    							else if(tmp_lm.equalsIgnoreCase("cydz")){
		    								i_c_tag="6";
		    							}
		    							Intent intent = new Intent(Hlqjmain.this,ListmainHL.class);
				    					Bundle bundle = new Bundle();
				    					bundle.putString("c_in_type", "1");
				    					bundle.putString("c_in_tag", i_c_tag);
				    					bundle.putString("c_in_soutag", tmp_tag);
				    					bundle.putString("c_in_xl", tmp_xl);
				    					bundle.putInt("c_in_flag", 1);
				    					intent.putExtras(bundle);
				    					// REORDER_TO_FRONT brings an existing list screen forward
				    					// instead of stacking another copy.
				    					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	//已存在则移到前台
				    					startActivity(intent);
		    						}
		    						else if(tmp_lm.equalsIgnoreCase("dzsp")){
		    							Intent intent = new Intent(Hlqjmain.this,ListmainDZSP.class);
				    					Bundle bundle = new Bundle();
				    					bundle.putString("c_in_type", tmp_xl);
				    					bundle.putString("c_in_value", "");
				    					bundle.putInt("c_in_flag", 0);
				    					intent.putExtras(bundle);
				    					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	//已存在则移到前台
				    					startActivity(intent);
		    						}
		    						else if(tmp_lm.equalsIgnoreCase("qbzx")){
		    							Intent intent = new Intent(Hlqjmain.this,UserMonery.class);
				    					startActivity(intent);
		    						}
		    					}
		    				}
	    				}
	    				else{
	    					((pubapplication)getApplication()).showpubToast("暂时没有最新活动内容，不能打开！");
	    				}
	    			}
	            }
	    });
	    txt_hlqjmain_hkyf = (TextView) this.findViewById(R.id.txt_hlqjmain_hkyf);
	    txt_hlqjmain_hkhint = (TextView) this.findViewById(R.id.txt_hlqjmain_hkhint);	    
	    // Needs the two text views found just above, since it writes into them.
	    readdatadzhkname();
	    
	    // Every tile opens the category-4 list through jumphkhl; the second argument selects a
	    // sub-item, and an empty string opens the whole category; several tiles share the same
	    // code, such as 41.
	    ImageView tmp_img; 
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_dzhk);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
				jumphkhl("4","");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_sr);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","43");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_a);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","44");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_b);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","42");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_c);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","41");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_d);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","41");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_e);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","45");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_f);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","49");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_g);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_h);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","42");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_i);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","46");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_j);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","41");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_k);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","41");
	    	}
	    });
	    tmp_img = (ImageView) this.findViewById(R.id.img_hlqjmain_hl_l);
	    tmp_img.setOnClickListener(new ImageView.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","44");
	    	}
	    });

	    // The footer entries below check login themselves or through jumphkhl, so a user who is
	    // not logged in lands on the login screen.
	    LinearLayout tmp_ayt =(LinearLayout)this.findViewById(R.id.lay_hlqjmain_foot_hl);
	    tmp_ayt.setOnClickListener(new LinearLayout.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		jumphkhl("4","");
	    	}
	    });
	    lay_hlqjmain_foot_cy=(LinearLayout)this.findViewById(R.id.lay_hlqjmain_foot_cy);
	    // c_cur_main_showgn "0" shows this entry; any other value shows it only if it contains the
	    // character "6", so "16" shows it and "135" hides it; load_handler repeats this rule after
	    // the settings arrive.
	    if(((pubapplication)getApplication()).c_cur_main_showgn.equalsIgnoreCase("0")){
	    	lay_hlqjmain_foot_cy.setVisibility(View.VISIBLE);
	    }
	    else{
	    	if(((pubapplication)getApplication()).c_cur_main_showgn.indexOf("6")<0){
	    		lay_hlqjmain_foot_cy.setVisibility(View.GONE);
	    	}
	    	else{
	    		lay_hlqjmain_foot_cy.setVisibility(View.VISIBLE);
	    	}
	    }
	    lay_hlqjmain_foot_cy.setOnClickListener(new LinearLayout.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		// Opens category 6 through the same login-gated path as the tiles.
	    		jumphkhl("6","");
	    	}
	    });
	    
	    // Video-list footer entry: login first, otherwise open ListmainDZSP with an empty type and
	    // value.
	    LinearLayout tmp_ayt2 =(LinearLayout)this.findViewById(R.id.lay_hlqjmain_foot_sp);
	    tmp_ayt2.setOnClickListener(new LinearLayout.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
					Intent intent = new Intent();
	     			intent.setClass(Hlqjmain.this, UserLogin.class);
	     			startActivity(intent);
	     		}
	    		else{
	    			Intent intent = new Intent(Hlqjmain.this,ListmainDZSP.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "");
					bundle.putString("c_in_value", "");
					bundle.putInt("c_in_flag", 0);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	//已存在则移到前台
					startActivity(intent);
	    		}
	    	}
	    });
	    // Profile footer entry: login first, otherwise bring UserMain forward.
	    LinearLayout tmp_ayt3 =(LinearLayout)this.findViewById(R.id.lay_hlqjmain_foot_my);
	    tmp_ayt3.setOnClickListener(new LinearLayout.OnClickListener(){
	    	@Override
            public void onClick(View view) {
	    		if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
					Intent intent = new Intent();
	     			intent.setClass(Hlqjmain.this, UserLogin.class);
	     			startActivity(intent);
	     		}
	    		else{
					Intent intent = new Intent(Hlqjmain.this,UserMain.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	//已存在则移到前台
					startActivity(intent);
	    		}
	    	}
	    });
	}
	//初始化弹出框
	private void onFrameImageInit(){
    	// The close icon only hides the overlay; nothing is recorded, so onResume can show it
    	// again on the next return.
    	ImageView tmp_img = (ImageView) loadshowFrameImagelayout.findViewById(R.id.img_close_frameimge);
    	tmp_img.setOnClickListener(new ImageView.OnClickListener(){
    		@Override
    		public void onClick(View arg0) {
    			loadshowFrameImagelayout.setVisibility(LinearLayout.GONE);
    		}
    	});
    	// The header strip and save button of the shared image layout are hidden, and a fixed hint
    	// is shown instead.
    	LinearLayout tmp_lay = (LinearLayout) loadshowFrameImagelayout.findViewById(R.id.lay_frameimge_top);
    	tmp_lay.setVisibility(View.GONE);
    	Button tmp_btn = (Button) loadshowFrameImagelayout.findViewById((R.id.btn_frameimge_save));
    	tmp_btn.setVisibility(View.GONE);
    	TextView tmp_tv = (TextView) loadshowFrameImagelayout.findViewById(R.id.txt_frameimgeshow_dxts);
    	tmp_tv.setText("只要填写真实的手机号即可");
    	tmp_tv.setVisibility(View.VISIBLE);
    	ImageView imageView = (ImageView) loadshowFrameImagelayout.findViewById(R.id.img_frameimgeshow);
    	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	imageView.setAdjustViewBounds(false);
    	imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
    	imageView.setImageResource(R.drawable.smrz);
    	// Tapping the prompt image opens the profile editor with the current user's number, name,
    	// picture and the c_rsgy value taken from the application object, plus c_lb set to 1.
    	imageView.setOnClickListener(new ImageView.OnClickListener(){
    		@Override
    		public void onClick(View v)   {
    			Intent intent = new Intent();
    			intent.setClass(Hlqjmain.this, UserUpdate.class);
    			Bundle bundle = new Bundle();
    			bundle.putString("c_userno", ((pubapplication)getApplication()).c_pub_cur_user);
    			bundle.putString("c_username", ((pubapplication)getApplication()).c_pub_cur_name);
    			bundle.putString("c_userpic", ((pubapplication)getApplication()).c_pub_cur_pic);
    			bundle.putString("c_rsgy", ((pubapplication)getApplication()).c_pub_cur_rsgy);
    			bundle.putInt("c_lb", 1);
    			intent.putExtras(bundle);
    			startActivity(intent);
    		}
    	});
	}
	//统一网页弹出
	private void onWebviewTytkInit(){
		// The popup's title bar is hidden, so only the page and the two buttons are visible.
		LinearLayout tmp_lay = (LinearLayout) webviewtytkFramelayout.findViewById(R.id.lay_title_framewebview);
		tmp_lay.setVisibility(View.GONE);
		btn_frametytkwebview_queren = (Button) webviewtytkFramelayout.findViewById((R.id.btn_framewebview_queren));
		// Confirm always hides the popup; for flags "2" and "4" it also stores "1" under
		// tytk_falg_a or tytk_falg_b, which load_handler checks so that the popup is not shown
		// again.
		btn_frametytkwebview_queren.setOnClickListener(new Button.OnClickListener(){
    		@Override
    		public void onClick(View arg0) {
    			webviewtytkFramelayout.setVisibility(LinearLayout.GONE);
    			if(((pubapplication)getApplication()).c_cur_tytk_flag.equalsIgnoreCase("2")){
    				SharedPreferences tmp_mysp=getSharedPreferences("pub_tytk", MODE_PRIVATE);
    	    		SharedPreferences.Editor tmp_editor = tmp_mysp.edit();
    				tmp_editor.putString("tytk_falg_a", "1");
    				// commit writes synchronously, so the stored flag is in place before any later
    				// settings load reads it.
    				tmp_editor.commit();
        		}
    			else if(((pubapplication)getApplication()).c_cur_tytk_flag.equalsIgnoreCase("4")){
    				SharedPreferences tmp_mysp=getSharedPreferences("pub_tytk", MODE_PRIVATE);
    	    		SharedPreferences.Editor tmp_editor = tmp_mysp.edit();
    				tmp_editor.putString("tytk_falg_b", "1");
    				tmp_editor.commit();
        		}
    		}
    	});
		btn_frametytkwebview_quxiao = (Button) webviewtytkFramelayout.findViewById((R.id.btn_framewebview_quxiao));
		// Declining the popup ends this screen and asks the application object to exit the app.
		btn_frametytkwebview_quxiao.setOnClickListener(new Button.OnClickListener(){
    		@Override
    		public void onClick(View arg0) {
    			Hlqjmain.this.finish();
    			((pubapplication)getApplication()).exitmain();
    		}
    	});
		mFrametytkWebView = (WebView) webviewtytkFramelayout.findViewById(R.id.wv_framewebview);
	  	// JavaScript is enabled because the popup loads remote pages built by load_handler.
	  	mFrametytkWebView.getSettings().setJavaScriptEnabled(true);
	  	mFrametytkWebView.getSettings().setBuiltInZoomControls(false);
	    mFrametytkWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}
	//跳转-----------
	private void onGoInJump(){
		// Types 1 and 2 need a value longer than one character; type 2 appends the current user
		// id, which is empty when nobody is logged in, before opening the partner-page browser.
		if(c_afferent_type.equalsIgnoreCase("1") || c_afferent_type.equalsIgnoreCase("2")){
 			if(c_afferent_value.length()>1){
 				if(c_afferent_type.equalsIgnoreCase("2")){
 					c_afferent_value=c_afferent_value+((pubapplication)getApplication()).c_pub_cur_user;
 				}
 				callopenwebtwo(c_afferent_value);
 			}
		}
		else if(c_afferent_type.equalsIgnoreCase("3")){
 			// Type 3 maps a fixed page key to a screen; an unknown key opens nothing and the home
 			// screen stays in front.
 			if(c_afferent_value.length()>1){
 				if(c_afferent_value.equalsIgnoreCase("usermain")){
 					Intent intent = new Intent(Hlqjmain.this,UserMain.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	//已存在则移到前台
					startActivity(intent);
 				}
 				else if(c_afferent_value.equalsIgnoreCase("usercard")){
	    			Intent intent = new Intent(Hlqjmain.this,UserCard.class);
	    			startActivity(intent);
 				}
 				else if(c_afferent_value.equalsIgnoreCase("usermonery")){
	    			Intent intent = new Intent(Hlqjmain.this,UserMonery.class);
	    			startActivity(intent);
 				}
 				else if(c_afferent_value.equalsIgnoreCase("userpyqhb")){	//平台发空间红包
	    			// Both red-packet keys open WxpyqAdd, and only c_go_lb tells them apart: 3 for
	    			// userpyqhb, 1 for uservmphb.
	    			Intent intent = new Intent(Hlqjmain.this,WxpyqAdd.class);
	    			Bundle bundle = new Bundle();
	    			bundle.putInt("c_go_lb", 3);
	    			intent.putExtras(bundle);
					startActivity(intent);
 				}
 				else if(c_afferent_value.equalsIgnoreCase("uservmphb")){	//视频广告红包
	    			Intent intent = new Intent(Hlqjmain.this,WxpyqAdd.class);
	    			Bundle bundle = new Bundle();
	    			bundle.putInt("c_go_lb", 1);
	    			intent.putExtras(bundle);
					startActivity(intent);
 				}
 				else if(c_afferent_value.equalsIgnoreCase("useradset")){	//打开广告主列表
	    			Intent intent = new Intent(Hlqjmain.this,UserAdSet.class);
	    			startActivity(intent);
 				}
 				else if(c_afferent_value.equalsIgnoreCase("listmainxm")){	//打开项目列表
	    			// The list screens get type "1" with an empty sort and an empty where value.
	    			Intent intent = new Intent(Hlqjmain.this,ListmainMP.class);
	    			Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");		//栏目
					bundle.putString("c_in_sort", "");		//城市
					bundle.putString("c_in_where", "");		//关键字
					intent.putExtras(bundle);
					startActivity(intent);
 				}
 				else if(c_afferent_value.equalsIgnoreCase("listmaincyq")){	//打开车友圈
	    			Intent intent = new Intent(Hlqjmain.this,ListmainCYQ.class);
		    		Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");		//栏目
					bundle.putString("c_in_sort", "");		//城市
					bundle.putString("c_in_where", "");		//关键字
					intent.putExtras(bundle);
					startActivity(intent);
 				}
 				else if(c_afferent_value.equalsIgnoreCase("useryypj")){	//应用评价
    				// Opens this app's own store page; the catch covers phones without a store
    				// app.
    				try{ 
      			        String tmp_appname=Hlqjmain.this.getPackageName();
      			        Uri uri = Uri.parse("market://details?id="+tmp_appname); 
      			        Intent it = new Intent(Intent.ACTION_VIEW, uri); 
      			       it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
      			        startActivity(it); 
      			    }catch(Exception e){ 
      			    	((pubapplication)getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！"); 
      			    } 
	    		}
 			}
		}
	}
	//资讯红卡-----------
	private void jumphkhl(String i_c_tag,String i_c_xl){
		// Shared login gate for the tiles: with no current user the login screen opens instead and
		// the requested category is not remembered.
		if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
			Intent intent = new Intent();
     		intent.setClass(Hlqjmain.this, UserLogin.class);
     		startActivity(intent);
     	}
		else{
			// Otherwise opens the list with the given category and sub-item, an empty tag and flag
			// 1, reusing an existing list screen if one exists.
			Intent intent = new Intent(Hlqjmain.this,ListmainHL.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_in_type", "1");
			bundle.putString("c_in_tag", i_c_tag);
			bundle.putString("c_in_soutag", "");
			bundle.putString("c_in_xl", i_c_xl);
			bundle.putInt("c_in_flag", 1);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	//已存在则移到前台
			startActivity(intent);
		}
	}
	//检查之前生成mp4失败问题
	private void chkcreatemp4error(){
		// The tmp_create_mp4 preferences are taken to mark an unfinished video build when both
		// crea_type and crea_cjjd are non-empty; only then does the dialog appear.
		SharedPreferences mysp2;
        mysp2=getSharedPreferences("tmp_create_mp4", MODE_PRIVATE);
        String get_crea_type=mysp2.getString("crea_type",null);
        String get_crea_cjjd = mysp2.getString("crea_cjjd",null);
        if(get_crea_type!=null && get_crea_type.length()>0){
        	if(get_crea_cjjd.length()>0){
            	 // The dialog cannot be dismissed by touching outside it, so the user must choose
            	 // continue or cancel.
            	 AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.hint_title)
    	            .setMessage("之前生成mp4视频还没完成，是否继续去生成视频？")
    	            .setPositiveButton("继续->去查看", new DialogInterface.OnClickListener() {
    	                public void onClick(DialogInterface dialog, int whichButton) {
    	                    ((Dialog) dialog).setCanceledOnTouchOutside(true);
    	                    // Continue opens the current user's own list, passing "1,2,3,4,5" as
    	                    // the sort filter together with the user id.
    	                    Intent intent = new Intent(Hlqjmain.this,ListmainCJMy.class);
    	                    Bundle bundle = new Bundle();
    	                    bundle.putString("c_in_sort", "1,2,3,4,5");		//排除内容
    						bundle.putString("c_in_user", ((pubapplication)getApplication()).c_pub_cur_user);	//表示个人
    						intent.putExtras(bundle);
    						Hlqjmain.this.startActivity(intent);
    	                }
    	            })
    	            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
    	                public void onClick(DialogInterface dialog, int whichButton) {
    	                    ((Dialog) dialog).setCanceledOnTouchOutside(true);
    	                }
    	            })
    	            .create();
    	            dialog.setCanceledOnTouchOutside(false);
    	            dialog.show();
        	}
        }
	}
	//显示当前资讯红卡
	private String readdatadzhkname(){
		// Fills the two header text views with a holiday title and hint, and returns the hint.
		String c_tmp_dzhkname_hint="";
		String c_tmp_holiday="";
		
		Calendar mCal=Calendar.getInstance();//取當前日期
        int cur_year=mCal.get(Calendar.YEAR);//獲取年份
	    //六一儿童节
		long diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-06-01",  "yyyy-MM-dd"); //日期差值（天）
		if(diffValue_tmp>=0){	//未到或当天
			// Most windows accept a difference from 0 to 6 days, so a greeting appears during the
			// week leading up to a date and on the date itself; June 1 is tested first inside its
			// own branch.
			if(diffValue_tmp<=6 && diffValue_tmp>=0){
				c_tmp_holiday="6月1日儿童节";
				c_tmp_dzhkname_hint="儿童节快到了给宝宝们送快乐啦";
			}
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-01-24",  "yyyy-MM-dd"); //日期差值（天）
				// Here and below, the holidays use fixed month-day values in the current year, so
				// the days are the same each year.
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ //正月 我们过大年
					c_tmp_holiday="正月 我们过大年 ";
					c_tmp_dzhkname_hint="新年新气象  给朋友们拜年了";
				}
			}
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-02-08",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ //正月十五 元宵节
					c_tmp_holiday="正月十五日 元宵节 ";
					c_tmp_dzhkname_hint="元宵佳节送上红红火火的祝福";
				}
			}
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-02-14",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ //2月14日 情人节
					c_tmp_holiday="2月14日 情人节 ";
					c_tmp_dzhkname_hint="情人节  给Ta一个浪漫的惊喜";
				}
			}
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-03-08",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ //3月8日 女人节
					c_tmp_holiday="3月8日 女人节 ";
					c_tmp_dzhkname_hint="女人节  给她一个浪漫的惊喜";
				}
			}
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-03-14",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ //3月14日 白色情人节
					c_tmp_holiday="3月14日 白色情人节 ";
					c_tmp_dzhkname_hint="白色情人节  给Ta一个浪漫的惊喜";
				}
			}
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-04-01",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ //4月1日 愚人节
					c_tmp_holiday="4月1日 愚人节";
					c_tmp_dzhkname_hint="愚人节给好友送上“惊”喜吧";
				}
			}
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-04-05",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ //清明节 4月5日
					c_tmp_holiday="4月5日 清明节";
					c_tmp_dzhkname_hint="清明节愿我们一切都好";
				}
			}
			// If both the 05-01 and the 05-04 windows match, 05-01 is chosen because it is tested
			// first.
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-05-01",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ //劳动节 5月1日
					c_tmp_holiday="5月1日 劳动节";
					c_tmp_dzhkname_hint="劳动最光荣，大家发起祝福吧";
				}
			}
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-05-04",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ //青年节 5月4日
					c_tmp_holiday="5月4日 青年节 ";
					c_tmp_dzhkname_hint="青年节让我们一起致青春";
				}
			}
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-05-12",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ //五月第二个星期天 母亲节
					c_tmp_holiday="五月第二星期日 母亲节";
					c_tmp_dzhkname_hint="给母亲大人送上一份祝福吧";
				}
			}
		}else{
			//6月第三个星期天 父亲节
			diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-06-16",  "yyyy-MM-dd"); //日期差值（天）
			// This window runs from 1 to 9 days against 06-16, unlike the usual 0 to 6.
			if(diffValue_tmp<=9 && diffValue_tmp>=1){ 
				c_tmp_holiday="六月第三星期日 父亲节";
				c_tmp_dzhkname_hint="给父亲大人送上一份祝福吧";
			}
			//五月初五 端午节
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-06-07",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ 
					c_tmp_holiday="五月初五 端午节 ";
					c_tmp_dzhkname_hint="端午节欢度佳节送祝福";
				}
			}
			//8月1日 建军节
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-08-01",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ 
					c_tmp_holiday="8月1日 建军节 ";
					c_tmp_dzhkname_hint="建军节让我们和祖国一起欢呼骄傲";
				}
			}
			//七月初七 七夕节	
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-08-07",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ 
					c_tmp_holiday="七月初七 七夕节 ";
					c_tmp_dzhkname_hint="七夕节大胆向Ta表达爱意吧";
				}
			}
			//9月10日 教师节
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-09-10",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ 
					c_tmp_holiday="9月10日 教师节 ";
					c_tmp_dzhkname_hint="教师节给老师一份感动和惊喜";
				}
			}
			//八月十五 中秋节	
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-09-13",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ 
					c_tmp_holiday="八月十五 中秋节 ";
					c_tmp_dzhkname_hint="中秋节团团圆圆齐送祝福";
				}
			}
			//10月1日 国庆节
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-10-06",  "yyyy-MM-dd"); //日期差值（天）
				// Against 10-06 the window is widened to 0 to 12 days, which reaches back before
				// the start of October.
				if(diffValue_tmp<=12 && diffValue_tmp>=0){ 
					c_tmp_holiday="10月1日 国庆节 ";
					c_tmp_dzhkname_hint="国庆节让我们为祖国欢呼吧";
				}
			}
			//重阳节 九月初九
			if(c_tmp_dzhkname_hint.length()==0){
				// The 10-07 check only runs when the wider 10-06 window above did not match.
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-10-07",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ 
					c_tmp_holiday="九月初九 重阳节 ";
					c_tmp_dzhkname_hint="重阳节出游赏秋送祝福";
				}
			}
			//10月31日 万圣节	
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-10-31",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ 
					c_tmp_holiday="10月31日 万圣节 ";
					c_tmp_dzhkname_hint="万圣节邀请好友们一起狂欢捣蛋吧";
				}
			}
			//11月25日 感恩节	
			if(c_tmp_dzhkname_hint.length()==0){
				// The comparison date is 11-28 while the displayed title names the 25th.
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-11-28",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ 
					c_tmp_holiday="11月25日 感恩节 ";
					c_tmp_dzhkname_hint="感恩节让我们表达最真挚的感谢";
				}
			}
			//12月25日 圣诞节	
			if(c_tmp_dzhkname_hint.length()==0){
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year)+"-12-25",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ 
					c_tmp_holiday="12月25日 圣诞节 ";
					c_tmp_dzhkname_hint="圣诞节给亲朋好友们送份祝福吧";
				}
			}
			//1月1日 元旦新年	
			if(c_tmp_dzhkname_hint.length()==0){
				// The year is advanced by one so that late-December dates measure toward the
				// coming January 1 rather than one that has passed.
				diffValue_tmp=((pubapplication)getApplication()).dateDiff(((pubapplication)getApplication()).GetNowDate(1),String.valueOf(cur_year+1)+"-01-01",  "yyyy-MM-dd"); //日期差值（天）
				if(diffValue_tmp<=6 && diffValue_tmp>=0){ 
					c_tmp_holiday="1月1日 元旦新年 ";
					c_tmp_dzhkname_hint="元旦新年快到了给亲朋好友们送上祝福吧";
				}
			}
		}
		
		// When no window matches, a generic title and hint are used, so the header text views
		// always receive text.
		if(c_tmp_dzhkname_hint.length()==0){
			c_tmp_holiday="节日将至";
			c_tmp_dzhkname_hint="给亲朋好友们送一份贺卡祝福";
		}
		txt_hlqjmain_hkyf.setText(c_tmp_holiday);
		txt_hlqjmain_hkhint.setText(c_tmp_dzhkname_hint);
		
		return c_tmp_dzhkname_hint;
	}
	//联盟网址_打开
	private void callopenwebtwo(String i_c_url){	//联盟网址打开
    	// Without a network only a toast appears and the current screen stays.
    	if(((pubapplication)getApplication()).isNetworkAvailable()){
			// The loading overlay is shown before the launch and hidden one second later by
			// closeloadshowpar(false), covering the switch to the next screen.
			closeloadshowpar(true);
    		Intent intent = new Intent();
			// The partner browser receives the URL with empty user fields, grade "0" and sharing
			// turned off.
			intent.setClass(Hlqjmain.this,coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", i_c_url);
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
			intent.putExtras(bundle);
			startActivity(intent);
			closeloadshowpar(false);
    	}
    	else{
    		((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
    	}
	}
	//普通网址_打开
	private void callopenweb(String i_c_url,int i_c_zoom,int i_zt,String i_zt_url,String i_zt_title,String i_zt_text,int i_alpha){	//网址打开
    	// Opens the regular in-app browser; the i_alpha argument is not put into the bundle.
    	if(((pubapplication)getApplication()).isNetworkAvailable()){
			closeloadshowpar(true);
    		Intent intent = new Intent();
			// The first extras carry zoom, sharing and the URL, and the share URL, title and text
			// follow.
			intent.setClass(Hlqjmain.this,webmain.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", i_c_zoom);
			bundle.putInt("c_share", i_zt);
			bundle.putString("c_cur_url", i_c_url);
			bundle.putString("c_share_url", i_zt_url);
			bundle.putString("c_share_name", i_zt_title);
			bundle.putString("c_share_text", i_zt_text);
			intent.putExtras(bundle);
			startActivity(intent);
			closeloadshowpar(false);
    	}
    	else{
    		((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
    	}
	}
	//加载中图像--
	private void closeloadshowpar(boolean iflag){
		// true shows the overlay at once; false hides it after a one-second delay on a handler
		// created on the calling thread, which here is always the main thread.
		if(iflag){
			loadshowFramelayout.setVisibility(LinearLayout.VISIBLE);
		}
		else{
			new Handler().postDelayed(new Runnable(){
	    	    public void run() {
	    	    	loadshowFramelayout.setVisibility(LinearLayout.GONE);
	    	    }
	    	 }, 1000);		//1秒后关闭
		}
	}
	//检测更新-----------------------------------------
	Receiver_DownAPK down_receiver;
	//更新启动对话框下载
	private void apkupdatedownhint(String tmp_apkname_dz,String tmp_downmode){
		//设置广播接收下载监听（只留一个，先注销上次的）
		if(down_receiver!=null){
			unregisterReceiver(down_receiver);
		}
		down_receiver = new Receiver_DownAPK();
		IntentFilter intentFilter = new IntentFilter();
		// The receiver listens for this custom action, which carries c_send_sort and c_send_text
		// extras.
		intentFilter.addAction("android.intent.action.auyoubaikedown");
		registerReceiver(down_receiver, intentFilter);
		((pubapplication)getApplication()).apk_updatedown(Hlqjmain.this,tmp_apkname_dz,tmp_downmode);
	}
	//广播接收
	public class Receiver_DownAPK extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// c_send_sort "1" re-runs the update prompt with the APK name from c_send_text; "2"
			// starts installation.
			String tmp_send_sort =intent.getStringExtra("c_send_sort");
			String tmp_apkname_dz =intent.getStringExtra("c_send_text");
			if(tmp_send_sort.equals("1")){	//更新启动对话框下载
				// Same update-mode rule as in load_handler: mode "1" is changed to "2" with no
				// download started, mode "2" does nothing, and any other mode starts the download
				// prompt.
				if(((pubapplication)getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")){
					((pubapplication)getApplication()).c_pub_App_updatemode="2";
		   		}
		   		else if(!((pubapplication)getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")){
			   		apkupdatedownhint(tmp_apkname_dz,((pubapplication)getApplication()).c_pub_App_updatemode);
		   		}
			}
			else if(tmp_send_sort.equals("2")){	//启动安装
				apk_update();
			}
		}
	}
	/**
	 * Installs the downloaded package by viewing the file at PIC_TEMP_MYPATH plus down_file with
	 * the APK MIME type; the path is a plain concatenation, so the folder value is expected to end
	 * with a separator.
	 */
	public void apk_update(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(((pubapplication)getApplication()).PIC_TEMP_MYPATH + ((pubapplication)getApplication()).down_file)),"application/vnd.android.package-archive");
		startActivity(intent);
	}
	//Thread----------------------------------
	//20=读取应用辅助设置
	private void load_Thread(final int tmp_lb){
		// With no network only a toast appears and no message reaches load_handler, so
		// c_cur_auyouset stays at 1 until something resets it.
		if (((pubapplication)getApplication()).isNetworkAvailable()) {
			new Thread(new Runnable() {
				public void run() {
					// The worker thread prepares its own Looper before building the message.
					Looper.prepare(); // 初始化消息队列
					Message msg = new Message();
					msg.what = tmp_lb; 
			    	Bundle bundle = new Bundle();  
			    	switch(tmp_lb){
				    	// Case 3 calls readwebuseraddata with "18" and the current user and sends
				    	// an empty msg_a; load_handler then may log the user out.
				    	case 3:		//退出
			    			((pubapplication)Hlqjmain.this.getApplication()).readwebuseraddata("18",((pubapplication)getApplication()).c_pub_cur_user);
				    		bundle.putString("msg_a","");
					    	msg.setData(bundle); 
				    		break;
				    	case 20:	//读取应用辅助设置
				    		// Case 20 fetches the settings text and retries once if the first
				    		// result is empty; an empty result after both tries is still sent on.
				    		cur_tmp_returnxml=((pubapplication)getApplication()).readwebauyousetdata();
				    		if(cur_tmp_returnxml.length()<1){
				    			cur_tmp_returnxml=((pubapplication)getApplication()).readwebauyousetdata();
				    		}
				    		bundle.putString("msg_a",cur_tmp_returnxml);
					    	msg.setData(bundle); 
				    		break;
			    	}
			    	// load_handler belongs to the main thread, so handleMessage runs there and may
			    	// touch views.
			    	load_handler.sendMessage(msg); 
			    	// quitSafely is called before loop, so loop returns as soon as the
			    	// already-empty queue is drained and the thread ends.
			    	Looper.myLooper().quitSafely();	//队列空后loop()返回，线程结束
			    	Looper.loop();
				}
			}).start();
		}
		else{
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	/**
	 * Created during construction on the main thread, so it uses the main Looper; it handles what
	 * values 3 and 20 and ignores all others.
	 */
	private Handler load_handler = new Handler() {
	    public void handleMessage(Message msg) {
	    	switch(msg.what){
	    		case 3:		//退出
	    			// A user is logged out only when c_pub_user_zxfalg is "1".
	    			if(((pubapplication)getApplication()).c_pub_user_zxfalg.equalsIgnoreCase("1")){
	    				((pubapplication)getApplication()).userlogout();
	    			}
	    			break;
		    	case 20:	//读取应用辅助设置
		    		String tmp_returnxml=msg.getData().getString("msg_a");
		    		// The parser result does three jobs: "@error@" marks a failed read, an empty
		    		// string means no update, and any other text is passed as the APK name to the
		    		// update prompt.
		    		String tmp_msg_xml_apkupgrade_a=((pubapplication)getApplication()).readwebauyousetdatatoxml(tmp_returnxml);
		    		if(tmp_msg_xml_apkupgrade_a.equalsIgnoreCase("@error@")){
		    			((pubapplication)getApplication()).c_cur_auyouset=0;
		    		}
		    		else{
		    			if(((pubapplication)getApplication()).c_cur_main_showgn.equalsIgnoreCase("0")){	//（默认）
		    				lay_hlqjmain_foot_cy.setVisibility(View.VISIBLE);
		    			}
		    			else{
		    				if(((pubapplication)getApplication()).c_cur_main_showgn.indexOf("6")<0){
		    		    		lay_hlqjmain_foot_cy.setVisibility(View.GONE);
		    		    	}
		    		    	else{
		    		    		lay_hlqjmain_foot_cy.setVisibility(View.VISIBLE);
		    		    	}
		    			}
		    			
		    			// The announcement picture is replaced only when the flag is not "0" and
		    			// the picture address is longer than one character; the old drawable is
		    			// cleared first so a stale image does not remain while loading.
		    			if(((pubapplication)getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("0")){
		    				
		    			}
		    			else{
		    				if(((pubapplication)getApplication()).c_cur_tz_pic_c.length()>1){
		    					img_hlqjmain_tzpic.setImageDrawable(null);
		    		    		ImageManager2.from(Hlqjmain.this).displayImage(img_hlqjmain_tzpic, ((pubapplication)getApplication()).c_cur_tz_pic_c, -1, 0, 0, 1, 1);	//绘制图片
		    		    	}
		    			}
		    			if(tmp_msg_xml_apkupgrade_a.length()>0){
		    				if(((pubapplication)getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")){
		    					((pubapplication)getApplication()).c_pub_App_updatemode="2";
		    		   		}
		    		   		else if(!((pubapplication)getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")){
		    		   			apkupdatedownhint(tmp_msg_xml_apkupgrade_a,((pubapplication)getApplication()).c_pub_App_updatemode);
		    		   		}
		    			}
		    			if(((pubapplication)getApplication()).c_pub_cur_user.length()>0){
		    				// The profile prompt overlay appears for a logged-in user whose stored
		    				// mobile number is shorter than 11 characters when the registration
		    				// flag is "3".
		    				if(((pubapplication)getApplication()).c_pub_cur_mob.length()<11 && ((pubapplication)getApplication()).c_cur_reg_mobflag.equalsIgnoreCase("3")){
		    		    		loadshowFrameImagelayout.setVisibility(LinearLayout.VISIBLE);
		    		    	}
		    			}
		    			
		    			if(((pubapplication)getApplication()).c_cur_tytk_flag.equalsIgnoreCase("0")){
		    				
		    			}
		    			else{
		    				if(((pubapplication)getApplication()).c_cur_tytk_url.length()>1){
		    					String tmp_suburl="";
		    					String suburlxx=((pubapplication)getApplication()).c_cur_tytk_url;
		    					// A URL with "?" past its first character gets "&" appended,
		    					// otherwise "?"; the app parameter and user id follow, so
		    					// "page?x=1" becomes "page?x=1&c_app=a" plus name_lm plus
		    					// "&c_uid=" and the user id.
		    					if(suburlxx.indexOf("?")>0){
	    	    					suburlxx=((pubapplication)getApplication()).c_cur_tytk_url+"&";
	    	    				}
	    						else{
	    							suburlxx=((pubapplication)getApplication()).c_cur_tytk_url+"?";
	    						}
		    					suburlxx=suburlxx+"c_app=a"+Hlqjmain.this.getResources().getString(R.string.name_lm)+"&c_uid="+((pubapplication)getApplication()).c_pub_cur_user;
		    					tmp_suburl=suburlxx;
		    					// Flag "1" shows the popup on every settings load with agree and
		    					// disagree buttons.
		    					if(((pubapplication)getApplication()).c_cur_tytk_flag.equalsIgnoreCase("1")){
		    						tmp_suburl=suburlxx;
		    						btn_frametytkwebview_queren.setText("同意");
		    						btn_frametytkwebview_quxiao.setText("不同意");
		    						btn_frametytkwebview_quxiao.setVisibility(View.VISIBLE);
		    					}
		    					else if(((pubapplication)getApplication()).c_cur_tytk_flag.equalsIgnoreCase("2")){
		    						SharedPreferences tmp_share2=getSharedPreferences("pub_tytk", MODE_PRIVATE);
		    	    				// Flag "2" behaves like "1" until the user has confirmed once;
		    	    				// after that the stored tytk_falg_a is "1" and the URL is
		    	    				// dropped.
		    	    				Boolean tmp_tytk_show  = tmp_share2.getString("tytk_falg_a", "0").equalsIgnoreCase("0");
		    	    				if(tmp_tytk_show){
		    	    					tmp_suburl=suburlxx;
		    	    					btn_frametytkwebview_queren.setText("同意");
			    						btn_frametytkwebview_quxiao.setText("不同意");
			    						btn_frametytkwebview_quxiao.setVisibility(View.VISIBLE);
		    	    				}
		    	    				else{
		    	    					tmp_suburl="";
		    	    				}
		    					}
		    					else if(((pubapplication)getApplication()).c_cur_tytk_flag.equalsIgnoreCase("3")){
		    						// Flag "3" shows the popup every time, with only the
		    						// confirm-close button.
		    						tmp_suburl=suburlxx;
		    						btn_frametytkwebview_queren.setText("确认关闭");
		    						btn_frametytkwebview_quxiao.setVisibility(View.GONE);
		    					}
		    					else if(((pubapplication)getApplication()).c_cur_tytk_flag.equalsIgnoreCase("4")){
		    						SharedPreferences tmp_share2=getSharedPreferences("pub_tytk", MODE_PRIVATE);
		    	    				// Flag "4" shows the confirm-only popup until it has been
		    	    				// confirmed once, tracked by tytk_falg_b.
		    	    				Boolean tmp_tytk_show  = tmp_share2.getString("tytk_falg_b", "0").equalsIgnoreCase("0");
		    	    				if(tmp_tytk_show){
		    	    					tmp_suburl=suburlxx;
		    	    					btn_frametytkwebview_queren.setText("确认关闭");
			    						btn_frametytkwebview_quxiao.setVisibility(View.GONE);
		    	    				}
		    	    				else{
		    	    					tmp_suburl="";
		    	    				}
		    					}
		    					else if(((pubapplication)getApplication()).c_cur_tytk_flag.equalsIgnoreCase("9")){
		    						// Flag "9" clears both stored acceptances, so a later switch
		    						// back to "2" or "4" shows the popup again; nothing is shown
		    						// this time.
		    						SharedPreferences tmp_mysp=getSharedPreferences("pub_tytk", MODE_PRIVATE);
		    						SharedPreferences.Editor tmp_editor = tmp_mysp.edit();  
		    						tmp_editor.clear();
		    						tmp_editor.commit();
		    						tmp_suburl="";
		    					}
		    					// Any flag other than 0, 1, 2, 3, 4 and 9 keeps the built URL and
		    					// shows the popup with whatever button labels it already has.
		    					if(tmp_suburl.length()>0){
		    						mFrametytkWebView.loadUrl(tmp_suburl);
									webviewtytkFramelayout.setVisibility(LinearLayout.VISIBLE);
		    					}
		    				}
		    			}
		    		}
		    		break;
	    	}
    	}
    };
	@Override
	protected void onResume() {
		// The pull-to-refresh header height is a static value, set again on each resume from a
		// dimension resource.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);

		if(((pubapplication)getApplication()).c_pub_cur_webmain_m.length()==0){
			((pubapplication)getApplication()).readpingwebserver();	//获取网络服务器地址
		}
		// Retries the settings fetch whenever the last attempt was marked failed, as described for
		// load_handler.
		if(((pubapplication)getApplication()).c_cur_auyouset==0){
			((pubapplication)getApplication()).c_cur_auyouset=1;
			load_Thread(20);
		}
		// c_cur_useradset at 0 starts the case-3 user request on each resume; this screen does not
		// change that value.
		if(((pubapplication)getApplication()).c_cur_useradset==0){
			load_Thread(3);
		}
		// The storage credential is refreshed when no expiry is stored, or when the stored expiry,
		// read as seconds, is already past; an unparsable value stays 0 and so also forces a
		// refresh.
		if(((pubapplication)getApplication()).alioss_curExpir.length()==0){
			((pubapplication)getApplication()).readaliyunsts();
		}
		else{
			long tmp_alioss_curExpir=0;
			try {
				tmp_alioss_curExpir=Long.parseLong(((pubapplication)getApplication()).alioss_curExpir);
			} catch (Exception e) {}
			if(tmp_alioss_curExpir<(System.currentTimeMillis()/1000)){
				((pubapplication)getApplication()).readaliyunsts();
			}
		}
		if(((pubapplication)getApplication()).c_pub_cur_user.length()>1){
			if(((pubapplication)getApplication()).c_cur_tz_userlist.length()>0){	//判断当前公告指定用户功能
				boolean vip_show_txt=false;
				// Notice target "3" matches users whose c_tmp_jfval_flag is "1" or "2".
				if(((pubapplication)getApplication()).c_cur_tz_userlist.equalsIgnoreCase("3")){
					if(((pubapplication)getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("1") || ((pubapplication)getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("2")){
						vip_show_txt=true;
					}
				}
				if(!vip_show_txt){
					// Targets "1" to "6" otherwise match a user whose VIP level equals the target.
					if(((pubapplication)getApplication()).c_cur_tz_userlist.equalsIgnoreCase("1") || ((pubapplication)getApplication()).c_cur_tz_userlist.equalsIgnoreCase("2") || ((pubapplication)getApplication()).c_cur_tz_userlist.equalsIgnoreCase("3")
						|| ((pubapplication)getApplication()).c_cur_tz_userlist.equalsIgnoreCase("4") || ((pubapplication)getApplication()).c_cur_tz_userlist.equalsIgnoreCase("5") || ((pubapplication)getApplication()).c_cur_tz_userlist.equalsIgnoreCase("6")){
						if(((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase(((pubapplication)getApplication()).c_cur_tz_userlist)){
							vip_show_txt=true;
						}
					}
				}
				if(!vip_show_txt){
					// Any other target is a comma-separated user list: both sides are wrapped in
					// commas so only whole ids match; for example list "u1,u2" matches user "u2"
					// but not "u", and the user id is lowercased while the list is compared as
					// stored.
					if(("," + ((pubapplication)getApplication()).c_cur_tz_userlist + ",").indexOf("," + ((pubapplication)getApplication()).c_pub_cur_user.toLowerCase() + ",") >= 0){
						vip_show_txt=true;
					}
				}
				// After the notice is shown the target list is cleared, so the same notice is not
				// shown again on later resumes.
				if(vip_show_txt){
					((pubapplication)getApplication()).showpubDialog(Hlqjmain.this,"通告",((pubapplication)getApplication()).c_cur_tz_usertext);
					((pubapplication)getApplication()).c_cur_tz_userlist="";
				}
			}
			// The profile prompt overlay is re-evaluated on every resume, so it disappears once
			// the stored mobile number reaches 11 characters.
			if(((pubapplication)Hlqjmain.this.getApplication()).c_cur_reg_mobflag.equalsIgnoreCase("3")){
				if(((pubapplication)getApplication()).c_pub_cur_mob.length()<11){
		    		loadshowFrameImagelayout.setVisibility(LinearLayout.VISIBLE);
		    	}
				else{
		    		loadshowFrameImagelayout.setVisibility(LinearLayout.GONE);
		    	}
			}
		}
		
		super.onResume();
		// The analytics session is resumed after the framework's onResume and paused after its
		// onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Removes the download receiver registered by apkupdatedownhint, if any, before the screen
		// is destroyed.
		if(down_receiver!=null){
			unregisterReceiver(down_receiver);
		}
		super.onDestroy();
	}
	//退出
	Timer tExit = new Timer();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a hint and starts a two-second timer that clears isExit; a
		// second press within that time finishes the screen and exits the app.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (isExit == false) {
				isExit = true;
				((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.quit_message));
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						// This runs on the Timer's own thread and only resets the static flag.
						isExit = false;
					}
				}, 2000);
			} else {
				this.finish();
				((pubapplication)getApplication()).exitmain();
			}
		}
		// false is returned for every key, the back key included.
		return false;
	}
}

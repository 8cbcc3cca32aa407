/*
 * Turns a downloaded HTML animation template into an MP4 video. Launch extras and two parsers set
 * up the slots, timings and settings, the user fills the pictures, text, music and one GIF
 * overlay, and readopenweb injects everything into the template shown in the WebView. Mode "1"
 * snapshots the WebView on a 40 ms timer into numbered JPEGs and encodes them with FFmpeg. Mode
 * "2" records the screen through the bound ScreenService and then crops the recording with FFmpeg.
 * Timers, capture threads and FFmpeg callbacks share the c_jt_* counters and file-name fields, and
 * they report to load_handler, which carries each step forward on the UI thread.
 */
package com.ixvevio.dzhk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzhk.photo.activity.AlbumSelPhoto;
import com.ixvevio.dzhk.photo.util.Bimp;
import com.ixvevio.dzhk.tools.MD5;
import com.ixvevio.dzhk.tools.MMAlert;
import com.ixvevio.dzhk.tools.ScreenService;
import com.ixvevio.dzhk.tools.SingleTouchView;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppression covers the JavaScript-enabled WebView set up in onInit.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class H5dhwebmain extends Activity {
	// Stays null when onCreate finishes early for an empty template URL; onDestroy tests it before
	// touching the WebView or unbinding the service.
	private WebView mWebmainView = null;
	
	// The c_afferent_* values come from the launch extras. arrpic, arrtxt and arrcss are later
	// replaced by the album selection in onRestart or by the editor result in onActivityResult.
	private String c_afferent_xspid="";	
	private String c_afferent_bmid="";
	private String c_afferent_title="";
	private String c_afferent_mburl="";
	private String c_afferent_mbjsset="";	
	private String c_afferent_mbpicset="";
	private String c_afferent_mbmp3="";
	// A price of "0" means the template is free, and onCreate then forces the pay flag to 1.
	private String c_afferent_price="0";
	private int c_afferent_payflag = 0;
	private String c_afferent_arrpic="";
	private String c_afferent_arrtxt="";
	private String c_afferent_arrcss="";	
	private String c_tmp_web_arrpic="";
	
	// Template HTML with its leading option comment removed; readopenweb and onRestart substitute
	// its placeholders and never change the stored copy.
	private String c_tmp_web_dhcode="";
	// Defaults for the JS variables written into the page. fjappjsset, readwebtitleset and the
	// settings dialogs overwrite them.
	private String c_tmp_web_set_dhlx="1";
	private String c_tmp_web_set_kssj="500";
	private String c_tmp_web_set_jgsj="5";
	private String c_tmp_web_set_ydsd="2";
	private String c_tmp_web_set_gif="";
	private String c_tmp_web_set_width="0";
	private String c_tmp_web_set_height="0";
	private String c_tmp_web_set_top="";
	private String c_tmp_web_set_left="";
	// Unscaled frame settings saved by readpictovdo before the page is reloaded at reduced size.
	// hfwebset reloads with them and clears them, and a non-empty c_tmp_s_w tells the progress
	// dialog's back handler that a restore is still pending.
	private String c_tmp_s_w="";
	private String c_tmp_s_h="";
	private String c_tmp_s_l="";
	private String c_tmp_s_t="";
	private String c_tmp_s_gif="";
	// Slot counts, the slot pattern and the editing mode set by fjapplistpic: 0 loads every
	// picture as a list, 1 fills the named pic_/txt_ slots, 2 uses the list editor.
	private int c_cur_tmp_pnum=0;
	private int c_cur_tmp_tnum=0;
	private String c_cur_tmp_ptstxt="";
	private int c_cur_pic_fs=0;
	
    private View loadshowFramelayout = null;
    private View h5dhsetFramelayout = null;
    
    DisplayMetrics c_pub_dm;
    RelativeLayout ray_h5dhwebmain_dhcd_c;
	RelativeLayout.LayoutParams m_lp;
	private List<SingleTouchView> singleList;
	private ScreenService recordService;
	FFmpeg ffmpeg;
	private MediaPlayer mediaPlayer_mp3;
	// Bitmap written in place of a frame whose JPEG save reports failure.
	Bitmap c_tmp_mr_bitmap;
	
	FrameLayout flay_h5dhwebmain_load;
	LinearLayout lay_h5dhwebmain_lpProBar,lay_h5dhwebmain_dhcd,lay_frameh5dhset_title;
	TextView txt_h5dhwebmain_lphint,txt_h5dhwebmain_lppfb,txt_h5dhwebmain_title,txt_frameh5dhset_mp3_hint;
	EditText edt_frameh5dhset_title;
	ProgressBar pb_h5dhwebmain_lpbar;
	Button edt_frameh5dhset_ms;

	
	// jsq_timer is shared by the frame-capture timer and the recording timer; each task cancels it
	// and sets it to null when it is done.
	Thread t_cur_thread;
	Timer jsq_timer;
	
	private ProgressDialog progressDialog;
    
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
	
	RelativeLayout clipsysp_RLayout;
	// Video length in seconds. readffmpegcmd and lpffmpegmp4mp3 set it, and the FFmpeg progress
	// callback divides by it.
	int i_sp_duration=10;
	// Set to false when the FFmpeg binary fails to load or is not supported.
	boolean c_tmp_noffmpeg_flag = true;
	private String SD_CARD_PICPATH="";
	private int c_screen_w=480;
	private int c_screen_h=800;
	private float c_scaledensity=1;
	
	// c_jt_z is both the frame count per second of captured content and the -r rate passed to
	// FFmpeg; c_jt_jg is the seconds each page is shown.
	int c_jt_z=25;// 帧数25
	int c_jt_jg=6;
	// Range -10..+30 seconds, chosen from ycsl_choices and added to the total length shown and
	// used for recording.
	int c_jt_ycms=0;//延长秒数
	// Output size and the divisor applied to the WebView size: 1 keeps the full screen, and larger
	// values come from the camera-derived choices in readcarpar.
	int c_cur_tmp_pic_w=540;
	int c_cur_tmp_pic_h=960;
	double c_cur_tmp_pic_b=1;
	int c_web_width=0;
	int c_web_height=0;
	// FFmpeg -crf value. "2" is picked by the high-quality option and also raises JPEG frame
	// quality from 80 to 100 in createpic_Thread.
	String c_cur_tmp_r="18";
	
	// onScspPageInit forces "2" on API levels above 20, where screen capture is available.
	String c_cur_scsp_fs="1";//生成视频方式:1默认方式/2录屏方式
	// c_jt_num counts frames scheduled so far. c_jt_sumnum is frames per page, 6 × 25 = 150 with
	// the defaults, and c_jt_sumsum is frames per page times the page count.
	int c_jt_num=0;
	int c_tmp_num=0;
	int c_jt_sumnum=c_jt_jg*c_jt_z;
	int c_jt_sumsum=0;
	// Atomic because each frame is saved on its own thread and every one of them increments it.
	AtomicInteger c_jt_donenum=new AtomicInteger();//已保存的帧数
	// c_jt_sumpagenum is the page count; c_jt_curpagenum counts elapsed seconds while recording.
	int c_jt_sumpagenum=0;
	int c_jt_curpagenum=0;
	
	// Index in singleList of the visible GIF overlay, or -1 when none. When set, readpictovdo also
	// fills c_tmp_gif_comp.
	int c_tmp_gif_xh=-1;
	float c_cur_gif_scale=0;
	// Extra FFmpeg input and filter arguments for a second pass that lays the GIF over the encoded
	// video; empty means no second pass.
	String c_tmp_gif_comp="";
	// Final, raw recording and pre-GIF file names, all in c_cur_vediopath and generated by
	// finallocfile.
	String c_cur_locvediofile="";
	String c_tmp_locvediofile="";
	String c_tmp_gifvediofile="";
	String c_cur_vediopath;
	private String tmp_mp3name="";
	// Frame files are named SD_CARD_PICPATH + this prefix + "img" + n + ".jpg", matching the
	// img%d.jpg input pattern in readffmpegcmd.
	private String c_cur_h5picname="h5dh_tmp";	
	
	// b_cur_iscrepic tells onPageStarted that the next page load should start capture or
	// recording, and onPageStarted clears it.
	boolean b_cur_thread = false;
	boolean b_cur_iscrepic=false;
	String c_cur_gif_webpic="";
	String c_cur_gif_pic="";
	
	// Replaced in onInit by the names listed in the template's leading comment. Choice index i
	// sets the animation type to i+1.
	private String[] dhsl_choices = {
			"默认方式"};	
	// Index i means i+3 seconds per page, from 3 to 15.
	private String[] mssl_choices = {
			"显示 3 秒","显示 4 秒",
			"显示 5 秒","显示 6 秒",
			"显示 7 秒","显示 8 秒",
			"显示 9 秒","显示 10 秒",
			"显示 11 秒","显示 12 秒",
			"显示 13 秒","显示 14 秒",
			"显示 15 秒"}; 	
	// Indexes 0–30 add that many seconds; indexes 31–40 subtract index−30, so index 33 gives −3.
	private String[] ycsl_choices = {
			"默认 0 秒","+ 延长 1 秒","+ 延长 2 秒","+ 延长 3 秒","+ 延长 4 秒",
			"+ 延长 5 秒","+ 延长 6 秒","+ 延长 7 秒","+ 延长 8 秒","+ 延长 9 秒",
			"+ 延长 10 秒","+ 延长 11 秒","+ 延长 12 秒","+ 延长 13 秒","+ 延长 14 秒",
			"+ 延长 15 秒","+ 延长 16 秒","+ 延长 17 秒","+ 延长 18 秒","+ 延长 19 秒",
			"+ 延长 20 秒","+ 延长 21 秒","+ 延长 22 秒","+ 延长 23 秒","+ 延长 24 秒",
			"+ 延长 25 秒","+ 延长 26 秒","+ 延长 27 秒","+ 延长 28 秒","+ 延长 29 秒",
			"+ 延长 30 秒","- 减少 1 秒","- 减少 2 秒","- 减少 3 秒","- 减少 4 秒",
			"- 减少 5 秒","- 减少 6 秒","- 减少 7 秒","- 减少 8 秒","- 减少 9 秒",
			"- 减少 10 秒"}; 	
	// Built once by readcarpar. ccsl_choices_bs holds the size divisor for the label at the same
	// index.
	private String[] ccsl_choices = null;
	private String[] ccsl_choices_bs = null;
	private String[] dxsl_choices ={
			"高清","普通"};
	
	// Request codes that onActivityResult and onRequestPermissionsResult dispatch on.
	private final int RECORD_REQUEST_CODE = 5;
	private final int RETURN_EDIT_PIC = 1008;
	private final int RETURN_CODE_MBQJ = 1009;
	private final int RETURN_CODE_MP3 = 1010;
    private final int CAMERA_REQUEST_CODE_A = 1012;    
    private final int CAMERA_REQUEST_CODE_B = 1013;  
    private final int RETURN_SAVR_VEDIO = 1014;  
    
 
	// Reads the extras, parses the template settings, opens the picture editor or album, builds
	// the UI with onInit and binds the recording service. The window feature is requested before
	// setContentView, as Android requires.
	@Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.h5dhwebmain);
		// On API 11 and up, the thread policy only logs disk and network access on the UI thread,
		// so the blocking template download in onInit is reported rather than stopped. The VM
		// policy kills the process on a leaked SQLite object.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ) {//android.os.Build.VERSION_CODES.HONEYCOMB
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder() 
					.detectDiskReads() 
					.detectDiskWrites() 
					.detectNetwork()//this one can be omitted,if only detect DiskIO. 
					.penaltyLog() 
					.build()); 
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder() 
					.detectLeakedSqlLiteObjects() 
					.penaltyLog() 
					.penaltyDeath() 
					.build());
		}
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 6.0才用动态权限
    		((pubapplication) getApplication()).verifyStoragePermissions(this);
    		((pubapplication) getApplication()).addsdquanxian(1);
		}
		// Every extra is read without a presence check. c_go_mburl must be non-null because its
		// length decides whether the activity continues.
		Intent intent = getIntent();
		Bundle bl = intent.getExtras();
		c_afferent_xspid = bl.getString("c_go_xspid");
		c_afferent_bmid = bl.getString("c_go_bmid");
		c_afferent_title = bl.getString("c_go_title");
		c_afferent_mburl = bl.getString("c_go_mburl");
		c_afferent_mbjsset = bl.getString("c_go_mbjsset");
		c_afferent_mbpicset = bl.getString("c_go_mbpicset");
		c_afferent_mbmp3 = bl.getString("c_go_mbmp3");	
		c_afferent_price = bl.getString("c_go_price");
		c_afferent_payflag = bl.getInt("c_go_payflag");
		
		// Users with VIP levels 1, 2, 5 or 6 get the template free. A zero price then sets the pay
		// flag, which load_handler passes on as c_in_flag true.
		if(((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")
				||((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")
				||((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")
				||((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")	){
			c_afferent_price = "0";
		}
		if(c_afferent_price.equalsIgnoreCase("0")){
			c_afferent_payflag = 1;
		}
		ray_h5dhwebmain_dhcd_c=(RelativeLayout) findViewById(R.id.ray_h5dhwebmain_dhcd_c);
        // Inflated here rather than in onInit because fjappjsset writes the title EditText and
        // toggles its row before onInit attaches the panel.
        h5dhsetFramelayout = super.getLayoutInflater().inflate(R.layout.frameh5dhset, null);
        
		lay_frameh5dhset_title=(LinearLayout) h5dhsetFramelayout.findViewById(R.id.lay_frameh5dhset_title);
		edt_frameh5dhset_title=(EditText) h5dhsetFramelayout.findViewById(R.id.edt_frameh5dhset_title);         
		lay_frameh5dhset_title.setVisibility(View.GONE);
		// An empty template URL finishes the activity without onInit, so the WebView field stays
		// null.
		if(c_afferent_mburl.length()>0){
			((pubapplication) getApplication()).c_cur_tmp_h5listxml = "";
			// fjappjsset must run first: fjapplistpic may override c_jt_jg to 1 for an "s" page
			// spec after the JS settings have set it.
			fjappjsset();
			fjapplistpic();
			// List mode starts the list editor with empty content, and its result comes back as
			// RETURN_EDIT_PIC. The other modes start album selection, and the picks are read in
			// onRestart from Bimp.tempSelectBitmap.
			if(c_cur_pic_fs==2){//列表方式编辑
				Intent picd_intent = new Intent(H5dhwebmain.this,H5dheditlist.class);
				Bundle picd_b = new Bundle();
				picd_b.putString("c_cur_xspid", c_afferent_xspid);				
				picd_b.putString("c_cur_arrpic","");
				picd_b.putString("c_cur_arrtxt", "");
				picd_b.putString("c_cur_arrcss","");
				picd_b.putInt("c_cur_pnum", 1);
				picd_b.putString("c_cur_pts", "");
				picd_b.putInt("c_cur_clfs", c_cur_pic_fs);
				picd_intent.putExtras(picd_b);
				startActivityForResult(picd_intent, RETURN_EDIT_PIC);
			}else{
				Bimp.tempSelectBitmap.clear();
				Bimp.max=0;				
				Intent picd_intent = new Intent(H5dhwebmain.this,AlbumSelPhoto.class);
				picd_intent.putExtra("c_num", c_cur_tmp_pnum);
				startActivity(picd_intent);				
			}			
			// onInit runs while the editor or album is already open, so the template is downloaded
			// and the page is loaded behind it.
			this.onInit();
	        // Screen capture needs API 21, so the recording service is bound only above API 20.
	        // recordService stays null until mServiceConnection reports the connection.
	        if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
	        	projectionManager = (MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);
	        	Intent intent_sc = new Intent(this,ScreenService.class);
	            bindService(intent_sc, mServiceConnection, BIND_AUTO_CREATE);
	    	}
		}else{
			this.finish();
		}
    }
	
    // Needs c_afferent_* and the values from fjappjsset and fjapplistpic. Builds the panels, loads
    // the template, wires every button and configures the WebView.
    private void onInit() {
		// 初始值
		c_pub_dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(c_pub_dm);		
		// The template download is tried twice; an empty result both times shows a toast and
		// finishes.
		c_tmp_web_dhcode=readwebdhshowdata();
		if(c_tmp_web_dhcode.length()==0){
			c_tmp_web_dhcode=readwebdhshowdata();
		}
		if(c_tmp_web_dhcode.length()==0){
			((pubapplication) getApplication()).showpubToast(
					"对不起，数据加载失败！请查看是否有连接网络。");
			this.finish();
		}
		// The template may begin with a comment listing animation names. For example,
		// "<!--{[Fade][Slide]}-->…" becomes "Fade,Slide" and then dhsl_choices {"Fade","Slide"}. A
		// single name without a comma leaves the default list, but the comment is still removed
		// from the template.
		int i_end=c_tmp_web_dhcode.indexOf("-->");
		if(i_end>0){
			String c_dhsl=c_tmp_web_dhcode.substring(0,i_end);
			c_tmp_web_dhcode=c_tmp_web_dhcode.substring(i_end+3);
			c_dhsl=c_dhsl.replace("<!--", "").replace("{[", "").replace("]}", "");
			c_dhsl=c_dhsl.replace("][", ",");
			if(c_dhsl.indexOf(",")>0){
				dhsl_choices=c_dhsl.split(",");
			}
		}
		((pubapplication) getApplication()).c_cur_web_imgurl="";
		// Usable height is the screen height minus the two bar dimensions; lpffmpegmp4mp3
		// subtracts the same dimensions when locating the page in a recording.
		c_screen_w = c_pub_dm.widthPixels;
		c_screen_h = c_pub_dm.heightPixels-
				getResources().getDimensionPixelSize(R.dimen.photo_thum_48)
				-getResources().getDimensionPixelSize(R.dimen.photo_thumb);
		c_scaledensity=this.getResources().getDisplayMetrics().density;
		this.m_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		
		txt_h5dhwebmain_title=(TextView) this.findViewById(R.id.txt_h5dhwebmain_title);
		
        // The loading overlay and the settings panel are added as full-size hidden children of the
        // root layout.
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
        RelativeLayout ray_webeditmain_menu= (RelativeLayout) findViewById(R.id.h5dhwebmain_RLayout);
        ray_webeditmain_menu.addView(loadshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);
        
        // onScspPageInit runs after c_pub_dm and the panel are in place, because it reads the
        // screen size and looks up views inside the panel.
        ray_webeditmain_menu.addView(h5dhsetFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	h5dhsetFramelayout.setVisibility(View.GONE);
        // 视频设置面板初始化
    	this.onScspPageInit();   
    	singleList = new ArrayList<SingleTouchView>();
    	clipsysp_RLayout= (RelativeLayout) findViewById(R.id.ray_webeditmain_wv);
    	clipsysp_RLayout.setLongClickable(true);
    	flay_h5dhwebmain_load=(FrameLayout) this.findViewById(R.id.flay_h5dhwebmain_load);
    	lay_h5dhwebmain_lpProBar=(LinearLayout) this.findViewById(R.id.lay_h5dhwebmain_lpProBar);
    	lay_h5dhwebmain_lpProBar.setVisibility(View.GONE);
    	lay_h5dhwebmain_dhcd=(LinearLayout) this.findViewById(R.id.lay_h5dhwebmain_dhcd);    	
    	txt_h5dhwebmain_lphint=(TextView) this.findViewById(R.id.txt_h5dhwebmain_lphint);
    	pb_h5dhwebmain_lpbar=(ProgressBar) this.findViewById(R.id.pb_h5dhwebmain_lpbar);
    	txt_h5dhwebmain_lppfb=(TextView) this.findViewById(R.id.txt_h5dhwebmain_lppfb); 	
    	
    	// Frame JPEGs go to the picture temp folder; recordings, encoded videos and music go to
    	// the video temp folder.
    	SD_CARD_PICPATH=((pubapplication) getApplication()).PIC_TEMP_MYPATH;
    	c_cur_vediopath=((pubapplication) getApplication()).VIDEO_TEMP_MYPATH;
    	finallocfile();
    	
    	// Per-user name for music copied from a local path; readopenmp3 replaces it with an
    	// MD5-based name when it downloads a URL.
    	tmp_mp3name=((pubapplication) getApplication()).c_pub_cur_user +"_h5tmp_mp3name.mp3";
		progressDialog = new ProgressDialog(this);
		// Back on the progress dialog dismisses it. In snapshot mode with a scaled page pending,
		// it also calls hfwebset so the WebView returns to full size. Returning false leaves the
		// key to default handling.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& progressDialog.isShowing()) {
					dialog.cancel();
					dialog.dismiss();
					progressDialog.setCanceledOnTouchOutside(true);
					progressDialog.dismiss();
					if(c_cur_scsp_fs.equalsIgnoreCase("1")
							&& c_tmp_s_w.length()>0){
						hfwebset();
					}
				}
				return false;
			}
		});
		progressDialog.setTitle(null);
		// The binary loads asynchronously, and only a failure is observed, through
		// c_tmp_noffmpeg_flag.
		ffmpeg = FFmpeg.getInstance(this);
		loadFFMpegBinary();
		mWebmainView = (WebView) super.findViewById(R.id.coop_webeditmain_wv);

		final ImageView img_h5dhwebmain_back = (ImageView) findViewById(
				R.id.img_h5dhwebmain_back);
		img_h5dhwebmain_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {// back
				H5dhwebmain.this.finish();
			}
		});

		final RelativeLayout ray_h5dhwebmain_dhcd_a = (RelativeLayout) findViewById(R.id.ray_h5dhwebmain_dhcd_a);
		// Sends the current pictures, texts, styles and slot pattern to the editor; the edited
		// values come back through SharedPreferences in onActivityResult.
		ray_h5dhwebmain_dhcd_a.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent picd_intent = new Intent(H5dhwebmain.this,H5dheditlist.class);
				Bundle picd_b = new Bundle();
				picd_b.putString("c_cur_xspid", c_afferent_xspid);
				picd_b.putString("c_cur_arrpic",c_afferent_arrpic);
				picd_b.putString("c_cur_arrtxt", c_afferent_arrtxt);
				picd_b.putString("c_cur_arrcss",c_afferent_arrcss);
				picd_b.putInt("c_cur_pnum", c_cur_tmp_pnum);
				picd_b.putString("c_cur_pts", c_cur_tmp_ptstxt);
				picd_b.putInt("c_cur_clfs", c_cur_pic_fs);
				picd_intent.putExtras(picd_b);
				startActivityForResult(picd_intent, RETURN_EDIT_PIC);
			}
		});

		final RelativeLayout ray_h5dhwebmain_dhcd_b = (RelativeLayout) findViewById(R.id.ray_h5dhwebmain_dhcd_b);
		// Clears the music choice, then offers help (0), a library pick (1, category 9) or a pick
		// with a target length (2, category 6). The target is pages × seconds + extra, for example
		// 5 × 6 + 2 = 32. Both picks return as RETURN_CODE_MP3 and are loaded by readopenmp3.
		ray_h5dhwebmain_dhcd_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).c_cur_web_imgurl="";
				MMAlert.showAlert(H5dhwebmain.this, "选择音乐",
						H5dhwebmain.this.getResources().getStringArray(
								R.array.send_audio_itemsel), null,
						new MMAlert.OnAlertSelectId() {
							
							public void onClick(int whichButton) {
								
								switch (whichButton) {
								case 0:	
									((pubapplication) getApplication()).showpubDialog(H5dhwebmain.this,"音乐帮助",
											"目前音乐有两种方式："+
													"\n\n"+"一是背景音乐，可以从我们提供的默认音乐列表中选取或者您可以通过手机本地选择音乐文件；"+
													"\n\n"+"二是个性录音，您可以自已个性录音进行配置音乐或者通过文字语音合成方式录制音乐；");
									
									break;
									
								case 2:
									Intent intent_to_dymbset = new Intent();
									intent_to_dymbset.setClass(H5dhwebmain.this, UserMBSel.class);
									Bundle bd_intent_to_dymbset = new Bundle();									
									bd_intent_to_dymbset.putInt("c_go_lb", 6);	
									bd_intent_to_dymbset.putString("c_go_sort", "");
									bd_intent_to_dymbset.putString("c_go_type", "");									
									bd_intent_to_dymbset.putString("c_go_id", "");
									bd_intent_to_dymbset.putString("c_go_yyid", "");
									bd_intent_to_dymbset.putString("c_go_price", "");
									bd_intent_to_dymbset.putInt("c_go_flag", 1);	
									bd_intent_to_dymbset.putString("c_go_title", "");
									bd_intent_to_dymbset.putString("c_go_lxurl", "");
									bd_intent_to_dymbset.putString("c_go_lysc",
											(c_jt_sumpagenum *c_jt_jg + c_jt_ycms)+"");
									bd_intent_to_dymbset.putString("c_go_isfhzt", "1");
									intent_to_dymbset.putExtras(bd_intent_to_dymbset);
									startActivityForResult(intent_to_dymbset, RETURN_CODE_MP3);
									break;
								case 1:
									Intent intent_to_dymbset_tj = new Intent();
									intent_to_dymbset_tj.setClass(H5dhwebmain.this, UserMBSel.class);
									Bundle bd_intent_to_dymbset_tj = new Bundle();
									bd_intent_to_dymbset_tj.putInt("c_go_lb", 9);	
									bd_intent_to_dymbset_tj.putString("c_go_sort", "");
									bd_intent_to_dymbset_tj.putString("c_go_type", "");									
									bd_intent_to_dymbset_tj.putString("c_go_id", "");
									bd_intent_to_dymbset_tj.putString("c_go_yyid", "");
									bd_intent_to_dymbset_tj.putString("c_go_price", "");
									bd_intent_to_dymbset_tj.putInt("c_go_flag", 1);
									bd_intent_to_dymbset_tj.putString("c_go_title", "");
									bd_intent_to_dymbset_tj.putString("c_go_lxurl", "");
									bd_intent_to_dymbset_tj.putString("c_go_lysc", "");
									bd_intent_to_dymbset_tj.putString("c_go_isfhzt", "");
									intent_to_dymbset_tj.putExtras(bd_intent_to_dymbset_tj);
									startActivityForResult(intent_to_dymbset_tj, RETURN_CODE_MP3);
									break;
								}
							}
						});
			}
		});
		
		// Only one GIF overlay is allowed; c_cur_gif_pic is cleared when its overlay is deleted in
		// addSingleView.
		ray_h5dhwebmain_dhcd_c.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(c_cur_gif_pic.length()>0){
					((pubapplication) getApplication()).showpubDialog(H5dhwebmain.this, "提示","对不起，动态GIF动画图片只能添加一张。");   	    			
				}else{
					Intent intent_qjzs_to_qjmbset = new Intent();
					intent_qjzs_to_qjmbset.setClass(H5dhwebmain.this, UserMBSel.class);
					Bundle bd_qjzs_to_qjmbset = new Bundle();									
					bd_qjzs_to_qjmbset.putInt("c_go_lb", 8);	
					bd_qjzs_to_qjmbset.putString("c_go_sort", "");
					bd_qjzs_to_qjmbset.putString("c_go_type", "");									
					bd_qjzs_to_qjmbset.putString("c_go_id", "");
					bd_qjzs_to_qjmbset.putString("c_go_yyid", "");
					bd_qjzs_to_qjmbset.putString("c_go_price", "");
					bd_qjzs_to_qjmbset.putInt("c_go_flag", 0);	
					bd_qjzs_to_qjmbset.putString("c_go_title", "");
					bd_qjzs_to_qjmbset.putString("c_go_lxurl", "");
					bd_qjzs_to_qjmbset.putString("c_go_lysc", "");
					bd_qjzs_to_qjmbset.putString("c_go_isfhzt", "");						
					intent_qjzs_to_qjmbset.putExtras(bd_qjzs_to_qjmbset);
					startActivityForResult(intent_qjzs_to_qjmbset, RETURN_CODE_MBQJ);
				}
			}
		});

		final RelativeLayout ray_h5dhwebmain_set = (RelativeLayout) findViewById(R.id.ray_h5dhwebmain_set);
		// Camera permission is needed because readcarpar opens the camera to read its preview
		// sizes. The size list is built once and the panel is then shown.
		ray_h5dhwebmain_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	            int write = ContextCompat.checkSelfPermission(H5dhwebmain.this,
	                	Manifest.permission.CAMERA);
	            if (write != PackageManager.PERMISSION_GRANTED) {
	                requestPermissions(
	                        new String[]{Manifest.permission.CAMERA},
	                        CAMERA_REQUEST_CODE_A);
	            } else {
	            	if(ccsl_choices==null){
						readcarpar();
					}
	    			h5dhsetFramelayout.setVisibility(View.VISIBLE);
	            }
			}
		});
		final RelativeLayout ray_h5dhwebmain_sc = (RelativeLayout) findViewById(R.id.ray_h5dhwebmain_sc);
		// Generation needs at least one picture. After a permission prompt, the work continues in
		// onRequestPermissionsResult with CAMERA_REQUEST_CODE_B.
		ray_h5dhwebmain_sc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(c_afferent_arrpic.length()>0){
		            int write = ContextCompat.checkSelfPermission(H5dhwebmain.this,
		                	Manifest.permission.CAMERA);
		            if (write != PackageManager.PERMISSION_GRANTED) {
		                requestPermissions(
		                        new String[]{Manifest.permission.CAMERA},
		                        CAMERA_REQUEST_CODE_B);
		            } else {
		            	H5dhwebmain.this.readpictovdo();
		            }
				}else{
					((pubapplication) getApplication()).showpubDialog(H5dhwebmain.this, "提示","对不起，请先添加编辑图片内容才能生成。");   
				}
			}
		});
		
		// Returning true for every URL keeps the WebView on the injected page; links inside the
		// template do not navigate.
		mWebmainView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.length() != 0) {
					if (url.equalsIgnoreCase("about:blank")) {
					}

				}
				return true;
			}

			// On any load error the page is replaced by an inline notice whose image resolves from
			// the app's assets.
			public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
				String gg_html_zz="<!DOCTYPE HTML ><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta id=\"viewport\" name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"><title>network error</title></head><style>.wl{ width:280px; height:277px; margin:0 auto; background:url(file:///android_asset/gonggao.png) no-repeat; margin-top:100px; position:relative;}.gg{position:absolute;left: 61px;top: 76px;width: 165px;height: 77px; text-align:center; padding-top:5px;}.gg h2{ font-size:14px; padding-bottom:5px; margin:0;}.gg .shezhi{font-style: normal; font-size:12px;line-height:20px;color:#009900; border-bottom:#009900 solid 1px;}</style><script languate=\"javascript\">function autoRefresh(){}</script><body style=\"background:#fff;\"><div class=\"wl\" onclick=\"javascript:autoRefresh();\"><div class=\"gg\"><h2>网络已断开</h2><em class=\"shezhi\">请连接网络后，再打开试试！</em></div></div></body></html>";
		        view.loadDataWithBaseURL("file:///android_asset/",gg_html_zz, "text/html; charset=UTF-8",null,null);
			}
			// readpictovdo and the screen-capture result set b_cur_iscrepic before reloading, so
			// capture starts as the page with the new settings begins to load.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if(b_cur_iscrepic){
					b_cur_iscrepic=false;
					if(c_cur_scsp_fs.equalsIgnoreCase("1")){
						readcreatepic();
						if(c_tmp_gif_xh>-1){
							singleList.get(c_tmp_gif_xh).setVisibility(View.VISIBLE); 
						}
					}else{
						// Recording of length T = pages × seconds + extra starts two clocks. The
						// progress bar steps one percent every T×10 ms, so 100 steps take T
						// seconds; for T = 32 that is 320 ms per step. pubforlp ends the recording
						// once the per-second counter passes T. A failed start posts message 20
						// with an empty text, which selects the default notice.
						if(recordService.startRecord(c_cur_vediopath,c_tmp_locvediofile,1)){							
							jsq_timer = new Timer(true);
							int c_cl_jt_sum=(c_jt_sumpagenum *c_jt_jg + c_jt_ycms);
							c_tmp_num=1;
							H5dhwebmain.this.pubforlptime(c_cl_jt_sum*10);
							H5dhwebmain.this.pubforlp(c_cl_jt_sum);
						}else{
							Message msg = new Message();
							msg.what = 20;
							Bundle b = new Bundle();// 存放数据
							b.putString("msg_a",
									"");
							msg.setData(b);
							load_handler.sendMessage(msg);
						}					
					}
				}		
				super.onPageStarted(view, url, favicon);
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		mWebmainView.getSettings().setLoadWithOverviewMode(true);
		mWebmainView.getSettings().setUseWideViewPort(true);
		mWebmainView.getSettings().setSupportMultipleWindows(true);
		mWebmainView.getSettings().setUseWideViewPort(true);
		mWebmainView.getSettings().setJavaScriptEnabled(true);
		mWebmainView.getSettings().setAllowFileAccess(true);
		mWebmainView.getSettings().setBuiltInZoomControls(false);
		mWebmainView.getSettings().setDomStorageEnabled(true);
		mWebmainView.getSettings().setGeolocationEnabled(true);
		mWebmainView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
		// Allows http content inside https pages on API 21+.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//使Android 5.0能加载Https和Http混合图片
			mWebmainView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Appends the app's version and name tag to the WebView user agent, falling back to a
		// stored default when the system string is empty.
		String mUserAgent = mWebmainView.getSettings().getUserAgentString();
		if (mUserAgent.length() == 0 ) {
			mUserAgent = ((pubapplication) getApplication()).c_moren_webuseragent;
		}
		mUserAgent = mUserAgent + " wyxokokok/"+getResources().getString(R.string.version)+
				",c_app="+"a"+getResources().getString(R.string.name_lm);
		mWebmainView.getSettings().setUserAgentString(mUserAgent);
	}
    // Builds the final, raw-recording and GIF-pass file names from the user and the current time.
    // It runs again after a video is saved, so the next run writes new files.
    @SuppressWarnings("static-access")
	private void finallocfile(){
    	c_cur_locvediofile = ((pubapplication) getApplication()).c_pub_cur_user+"_h5"+System.currentTimeMillis()+".mp4";
    	c_tmp_locvediofile = ((pubapplication) getApplication()).c_pub_cur_user+"_h5"+System.currentTimeMillis()+"_tmp.mp4";
    	c_tmp_gifvediofile = ((pubapplication) getApplication()).c_pub_cur_user+"_h5"+System.currentTimeMillis()+"_gif.mp4";
    }
	// 解析模板的js设置
	  private void fjappjsset(){
		// Parses template JS such as "var cur_jgsj = 4;" into the settings fields; that line gives
		// c_jt_jg 4 and c_jt_sumnum 100. A string with no ";" after its first character is
		// ignored.
		if(c_afferent_mbjsset.length()>0){
			if(c_afferent_mbjsset.indexOf(";")>0){
				boolean b_gif=true;
				boolean b_title=false;
				String[] s_arrtext = c_afferent_mbjsset.split(";");
				String s_name,s_value,s_item;
				for(int j = 0; j < s_arrtext.length; j++)
				{
					if(s_arrtext[j].length()>0){
						// Every "var " is removed and the text is split at the first "=", so only
						// a single name=value pair per statement is read.
						s_item=s_arrtext[j].replace("var ", "");
						if(s_item.indexOf("=")>0){
							s_value=s_item.substring(s_item.indexOf("=")+1).trim();
							s_name=s_item.substring(0,s_item.indexOf("=")).trim();
						}else{
							s_value="";
							s_name=s_item;
						}
						// A template without a cur_gifurl entry hides the GIF button, and a
						// cur_title entry shows the title field; both follow the name alone, even
						// with an empty value.
						if(s_name.equalsIgnoreCase("cur_gifurl")){
							b_gif=false;
						}
						if(s_name.equalsIgnoreCase("cur_title")){
							b_title=true;
						}
						if(s_value.length()>0){
							// For the GIF value only one leading and one trailing quote are
							// removed, so quotes inside its JSON stay. Every other value loses all
							// its double quotes.
							if(s_name.equalsIgnoreCase("cur_gifurl")){
								if(s_value.substring(0,1).equalsIgnoreCase("\"")){
									s_value=s_value.substring(1);
								}
								if(s_value.substring(s_value.length()-1).equalsIgnoreCase("\"")){
									s_value=s_value.substring(0,s_value.length()-1);
								}
							}else{
								s_value=s_value.replaceAll("\"", "");
							}
							if(s_name.equalsIgnoreCase("cur_dhlx")){
								c_tmp_web_set_dhlx=s_value;
							}else if(s_name.equalsIgnoreCase("cur_ydsd")){
								c_tmp_web_set_ydsd=s_value;
							}else if(s_name.equalsIgnoreCase("cur_kssj")){
								c_tmp_web_set_kssj=s_value;
							}else if(s_name.equalsIgnoreCase("cur_jgsj")){
								// A non-numeric cur_jgsj is kept for the page but leaves the frame
								// timing unchanged.
								c_tmp_web_set_jgsj=s_value;
								if(((pubapplication) getApplication()).isNum(s_value)){
									c_jt_jg=Integer.valueOf(s_value);
									c_jt_sumnum=c_jt_jg*c_jt_z;
								}
							}else if(s_name.equalsIgnoreCase("cur_mwidth")){
								c_tmp_web_set_width=s_value;
							}else if(s_name.equalsIgnoreCase("cur_mheight")){
								c_tmp_web_set_height=s_value;
							}else if(s_name.equalsIgnoreCase("cur_mtop")){
								c_tmp_web_set_top=s_value;
							}else if(s_name.equalsIgnoreCase("cur_mleft")){
								c_tmp_web_set_left=s_value;
							}else if(s_name.equalsIgnoreCase("cur_title")){
								edt_frameh5dhset_title.setText(s_value);
							}else if(s_name.equalsIgnoreCase("cur_gifurl")){
								c_tmp_web_set_gif=s_value;
							}							
						}
					}
				}
				if(b_gif){
					ray_h5dhwebmain_dhcd_c.setVisibility(View.GONE);
				}
				if(b_title){
					lay_frameh5dhset_title.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	// Parses the picture spec "p_N@rest" or "p_Ns@rest". "p_5@pic_1@txt_1@pic_2" gives 5 pages and
	// mode 1 with 2 picture slots and 1 text slot. "p_3s@pic_all" gives 3 pages at 1 second each
	// (25 frames a page) and mode 0 with 50 slots.
	private void fjapplistpic(){
		String s_mbpicset,s_pnum;
		int a_pnum=0;
		int a_tnum=0;
		if(c_afferent_mbpicset.length()>0){
			s_mbpicset=c_afferent_mbpicset;
			if(s_mbpicset.indexOf("p_")>=0&&s_mbpicset.indexOf("@")>0){
				s_pnum=s_mbpicset.substring(0, s_mbpicset.indexOf("@")).replace("p_", "");	
				// An "s" after the page count fixes each page at 1 second; the duration button
				// then refuses changes because c_jt_jg is 1.
				if(s_pnum.indexOf("s")>=0){
					s_pnum=s_pnum.replace("s", "");
					c_jt_sumpagenum=Integer.valueOf(s_pnum);
					c_jt_jg=1;
					c_jt_sumnum=c_jt_jg*c_jt_z;
				}else{
					c_jt_sumpagenum=Integer.valueOf(s_pnum);
				}
				s_mbpicset=s_mbpicset.substring(s_mbpicset.indexOf("@")+1);
			}
			// Mode 0 recounts the pages from the chosen pictures in readarrpic, so the count
			// parsed above is replaced.
			if(s_mbpicset.equalsIgnoreCase("pic_all")){
				c_cur_tmp_pnum=50;
				c_cur_tmp_tnum=50;
				c_cur_pic_fs=0;
				c_cur_tmp_ptstxt="";
			}else if(s_mbpicset.equalsIgnoreCase("pic_list")){	
				c_cur_pic_fs=2;	
			}else if(s_mbpicset.indexOf("@")>0){
				c_cur_pic_fs=1;
				String[] s_arrtext = s_mbpicset.split("@");
				for(int i = 0; i < s_arrtext.length; i++)
				{
					if(s_arrtext[i].indexOf("pic_")>=0){
						a_pnum=a_pnum+1;
					}
					if(s_arrtext[i].indexOf("txt_")>=0){
						a_tnum=a_tnum+1;
					}
					if(s_arrtext[i].indexOf("sty_")>=0){
					}
				}
				c_cur_tmp_pnum=a_pnum;
				c_cur_tmp_tnum=a_tnum;
				c_cur_tmp_ptstxt=s_mbpicset;
			}else{
				c_cur_pic_fs=1;
				if(s_mbpicset.indexOf("pic_")>=0){
					c_cur_tmp_pnum=1;
				}
				if(s_mbpicset.indexOf("txt_")>=0){
					c_cur_tmp_tnum=1;
				}
				c_cur_tmp_ptstxt=s_mbpicset;
			}
		}
	}
	// Checks the WebView is laid out, then hides every overlay so none appears in the snapshots or
	// the recording. Mode 1 reloads a scaled copy of the page to capture; mode 2 asks for
	// screen-capture consent.
	private void readpictovdo(){
		c_web_width=mWebmainView.getWidth();
		c_web_height=mWebmainView.getHeight();	           
        if(c_web_width!=0&&c_web_height!=0){
        }else{
        	((pubapplication) getApplication()).showpubDialog(H5dhwebmain.this, "提示",
					"对不起，加载错误，请返回后再进入试试。");
        	return;
        }
        c_tmp_gif_xh=-1;
        c_tmp_gif_comp="";
        String c_tmp_gif_xstart="";
        if (singleList.size() > 0) {
            for(int i=0; i < singleList.size(); i++) {
                // Only a visible type-2 overlay is treated as the GIF. Its position maps to output
                // pixels as (left+PADDING)/b + b, so a left of 200 with b = 2 gives
                // (200+PADDING)/2 + 2.
                if(singleList.get(i).getPicType()==2
						&&singleList.get(i).getVisibility()==View.VISIBLE){
					c_tmp_gif_xh=i;	
					c_cur_gif_scale=singleList.get(i).getImageScale();  
					int gif_left=singleList.get(i).getLeft()+SingleTouchView.PADDING; 
					int gif_x=(int) (gif_left/c_cur_tmp_pic_b+c_cur_tmp_pic_b);
					int gif_top=singleList.get(i).getTop()+SingleTouchView.PADDING;	
					int gif_y=(int) (gif_top/c_cur_tmp_pic_b+c_cur_tmp_pic_b);
					if(c_cur_gif_pic.length()>0&&c_cur_gif_scale>0){
						// The overlay scale is divided by the size divisor; scale 1.5 with b = 2
						// scales the GIF by 0.75 before the overlay filter.
						double gif_bl=(double)c_cur_gif_scale/c_cur_tmp_pic_b;
						c_tmp_gif_comp=" -ignore_loop 0 -i "+c_cur_gif_pic+" -filter_complex "+
								"[0:0]scale=iw:ih[aa];[1:0]scale=iw*"+gif_bl+":ih*"+gif_bl+"[bb];[aa][bb]overlay="+
								gif_x+":"+gif_y+":1";
					}else if(c_cur_gif_pic.length()>0){
						c_tmp_gif_comp=" -ignore_loop 0 -i "+c_cur_gif_pic+" -filter_complex overlay="+gif_x+":"+gif_y+":1";
					}
				}
				// Hidden here and shown again in onPageStarted (mode 1) or pubforlpend, so the
				// user's overlays return after generation.
				singleList.get(i).setVisibility(View.GONE); 
            }
        }
        if(c_cur_scsp_fs.equalsIgnoreCase("1")){
        	// Snapshot mode works only on a reduced size, so a full-size divisor of 1 is refused.
        	if(c_cur_tmp_pic_b==1){
        		((pubapplication) getApplication()).showpubDialog(this, "提示","对不起，默认方式暂时不支持完整大小。");
        		return;
        	}
        	flay_h5dhwebmain_load.setVisibility(View.VISIBLE);
			progressDialog.setMessage("正在初始化视频，请不要关闭窗体，请稍等...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	        // The WebView is shrunk by the divisor so each frame bitmap is small; a 1080-wide view
	        // with b = 2 becomes 540.
	        params.width =(int) (c_web_width/c_cur_tmp_pic_b);
	        params.height =(int)(c_web_height/c_cur_tmp_pic_b);
	       
	        mWebmainView.setLayoutParams(params);
			b_cur_iscrepic=true;
			readwebtitleset();
			// The unscaled values are saved for hfwebset, then scaled copies are passed to the
			// page, for example width "600" with b = 2 becomes "300".
			String s_w=c_tmp_web_set_width;
			String s_h=c_tmp_web_set_height;
			String s_l=c_tmp_web_set_left;
			String s_t=c_tmp_web_set_top;
			String s_gif=c_tmp_web_set_gif;
			c_tmp_s_w=s_w;
			c_tmp_s_h=s_h;
			c_tmp_s_l=s_l;
			c_tmp_s_t=s_t;
			c_tmp_s_gif=s_gif;	
			if(s_w.length()>0){
				s_w=String.valueOf((int)(Integer.valueOf(s_w)/c_cur_tmp_pic_b));
			}
			if(s_h.length()>0){
				s_h=String.valueOf((int)(Integer.valueOf(s_h)/c_cur_tmp_pic_b));
			}
			if(s_t.length()>0){
				s_t=String.valueOf((int)(Integer.valueOf(s_t)/c_cur_tmp_pic_b));
			}
			if(s_l.length()>0){
				s_l=String.valueOf((int)(Integer.valueOf(s_l)/c_cur_tmp_pic_b));
			}
			// Each GIF entry has its width, height, top and left divided by the divisor and is
			// rebuilt as its own one-item array. The arrays are then merged by turning "][" into
			// ",". A malformed JSON string leaves the GIF value unscaled.
			if(s_gif.length()>0){
				try {
					JSONArray SparsepicJson=new JSONArray(s_gif);
					String gif_url="";
					double gif_w,gif_h,gif_t,gif_l,gif_tmp_w;
					for(int g_w_i = 0; g_w_i < SparsepicJson.length(); g_w_i++)
			        {	
						JSONObject jsonchoice = SparsepicJson.getJSONObject(g_w_i);
						gif_url=jsonchoice.getString("url");
						gif_w=jsonchoice.getDouble("w");
						gif_h=jsonchoice.getDouble("h");
						gif_t=jsonchoice.getDouble("t");
						gif_l=jsonchoice.getDouble("l");
						gif_tmp_w=gif_w/c_cur_tmp_pic_b;
						gif_w=gif_h;
						gif_h=gif_w/c_cur_tmp_pic_b;
						gif_t=gif_t/c_cur_tmp_pic_b;
						gif_l=gif_l/c_cur_tmp_pic_b;
						c_tmp_gif_xstart+="[{\"url\":\""+gif_url
									+"\",\"w\":"+gif_tmp_w
									+",\"h\":"+gif_h
									+",\"t\":"+gif_t
									+",\"l\":"+gif_l
									+"}]";	
			        }
					if(c_tmp_gif_xstart.length()>0){
						s_gif=c_tmp_gif_xstart.replace("][", ",");
					}
				} catch (Exception e) {
				}
			}
			readopenweb(c_tmp_web_set_ydsd,c_tmp_web_set_kssj,c_tmp_web_set_jgsj,s_gif,
					s_w,s_h,s_l,s_t,edt_frameh5dhset_title.getText().toString());   	    			
        }else{
			// Consent comes back as RECORD_REQUEST_CODE in onActivityResult, which starts the
			// recording page load.
			try {
				startActivityForResult(
						projectionManager.createScreenCaptureIntent(),
						RECORD_REQUEST_CODE);
			} catch (Exception e) {
				((pubapplication) getApplication())
						.showpubDialog(this, "提示", "对不起，不能调用录屏功能(可能没有打开权限或系统限制了录屏功能)！");
			}
        }
	}
	// Builds one <li> per non-empty picture and counts the pages. "a.jpg,b.jpg" with texts "x§y"
	// gives two items and 2 pages. Each picture index needs an entry in the text list.
	private void readarrpic(){
		c_tmp_web_arrpic="";
		c_jt_sumpagenum=0;
		String[] arrpic=(c_afferent_arrpic+",").split(",");
		String[] arrtxt=(c_afferent_arrtxt+"§").split("§");
		for(int i=0;i<arrpic.length;i++){
			if(arrpic[i].length()>0){	
				c_jt_sumpagenum=c_jt_sumpagenum+1;
				c_tmp_web_arrpic+="<li><img src=\""+arrpic[i]+"\">"+
						"<span class=\"container_text\">"+arrtxt[i]+"</span></li>";
			}
		}
		// With 6 seconds, 2 pages and no extra, the label shows a total of 12 seconds.
		edt_frameh5dhset_ms.setText(c_jt_jg+"秒　视频总长："+(c_jt_sumpagenum *c_jt_jg + c_jt_ycms)+"秒");
	}
	//读取设置窗口大小
	private void readwebtitleset(){
	    // The page reports its current frame geometry in its title as "w_300;h_400;t_10;l_20;"
	    // followed by ";[{…}]" for the GIF list. Each field runs to the next ";". All of w, h, t
	    // and l are then read, so the title must contain all four.
	    String title=mWebmainView.getTitle();		    
	    if(title.indexOf("w_")>0&&title.indexOf("h_")>0){
	    	c_tmp_web_set_width="0";
	    	c_tmp_web_set_height="0";
			c_tmp_web_set_top="";
			c_tmp_web_set_left="";
			c_tmp_web_set_gif="";
			String w_1=title.substring(title.indexOf("w_")+2);
			w_1=w_1.substring(0,w_1.indexOf(";"));
			c_tmp_web_set_width=w_1;
			String h_1=title.substring(title.indexOf("h_")+2);
			h_1=h_1.substring(0,h_1.indexOf(";"));
			c_tmp_web_set_height=h_1;
			String t_1=title.substring(title.indexOf("t_")+2);
			t_1=t_1.substring(0,t_1.indexOf(";"));
			c_tmp_web_set_top=t_1;
			String l_1=title.substring(title.indexOf("l_")+2);
			l_1=l_1.substring(0,l_1.indexOf(";"));
			c_tmp_web_set_left=l_1;
	    }
	    // The GIF JSON runs from the "[" after ";" to the first "}]", which closes the merged
	    // array.
	    if(title.indexOf(";[{")>0&&title.indexOf("}]")>0){
	    	String w_1=title.substring(title.indexOf(";[{")+1);
			w_1=w_1.substring(0,w_1.indexOf("}]")+2);
			c_tmp_web_set_gif=w_1;
	    }
	}
	  //加载代码
	  private void readopenweb(String ydsd,String kssj,String jgsj,String gif,
				String wd,String hd,String ltwz,String ttwz,String title){
		// Numeric settings go into the script unquoted; top, left, title and GIF go through jsstr
		// inside quotes. The script replaces the app_js_set placeholder, which the template must
		// contain for the settings to apply.
		String root_apply="var cur_apply=2;";
		String root_dhlx="var cur_dhlx = "+c_tmp_web_set_dhlx+";";	//动画类型
		String root_ydsd="var cur_ydsd = "+ydsd+";";	//移动速度
		String root_kssj="var cur_kssj = "+kssj+";";//开始时间
		String root_jgsj="var cur_jgsj = "+jgsj+";";//间隔时间(秒)
		String root_mwidth="var cur_mwidth = "+wd+";";//图片框宽度px
		String root_mheight="var cur_mheight = "+hd+";";//图片框高度px
		String root_mtop="var cur_mtop ="+"\""+jsstr(ttwz)+"\";";//图片框顶部距离px
		String root_mleft="var cur_mleft ="+"\""+jsstr(ltwz)+"\";";//图片框左边距离px
		String root_title="var cur_title="+"'"+jsstr(title)+"';";//标题
		String root_gif="var cur_gifurl="+"'"+jsstr(gif)+"';";//GIF动画设置
		String web_js=root_apply+root_dhlx+root_ydsd+root_kssj+root_jgsj+root_mwidth
				+root_mheight+root_mtop+root_mleft+root_title+root_gif;
		web_js="<script type=\"text/javascript\">"+web_js+"</script>";
		String web_code=c_tmp_web_dhcode.replace("<div id=app_js_set></div>", web_js);
		// Mode 0 inserts the whole picture list; mode 2 reads "p"- or "t"-prefixed items split on
		// "§". For example "pa.jpg§tHello" fills app_list_pic_1 with "a.jpg" and app_list_txt_2
		// with "Hello".
		if(c_cur_pic_fs==0){//读取全部图片
			this.readarrpic();
			web_code=web_code.replace("<div id=app_list_pic_all></div>", c_tmp_web_arrpic);
		}else if(c_cur_pic_fs==2){//列表图片
			String c_tmp_sty_txt="";
			String[] picarr=c_afferent_arrpic.split("§");	
			for(int i=0;i<picarr.length;i++){
				if(picarr[i].length()>0){
					if(picarr[i].substring(0,1).equalsIgnoreCase("p")){
						c_tmp_sty_txt=picarr[i].substring(1);
						web_code=web_code.replace("<div id=app_list_pic_"+(i+1)+"></div>", c_tmp_sty_txt);
					}else if(picarr[i].substring(0,1).equalsIgnoreCase("t")){
						c_tmp_sty_txt=picarr[i].substring(1);
						web_code=web_code.replace("<div id=app_list_txt_"+(i+1)+"></div>", c_tmp_sty_txt);
					}
				}
			}
		}else{//读取样式和内容
			// Slot i takes picture i or text i from the same position, so the pattern
			// "pic_1@txt_1" with texts "§Hi" fills app_list_pic_1 and app_list_txt_2. Text
			// placeholders past the end of the text list are blanked.
			String c_tmp_sty_txt="";
			String[] ptstxtarr=(c_cur_tmp_ptstxt+"@").split("@");
			String[] picarr=(c_afferent_arrpic+",").split(",");	
			String[] txtarr=(c_afferent_arrtxt+"§").split("§");	
			for(int i=0;i<ptstxtarr.length;i++){
				if(ptstxtarr[i].length()>0&&i<picarr.length){
					if(ptstxtarr[i].indexOf("pic_")>=0){
						c_tmp_sty_txt=picarr[i];
						web_code=web_code.replace("<div id=app_list_pic_"+(i+1)+"></div>", c_tmp_sty_txt);
					}
					if(ptstxtarr[i].indexOf("txt_")>=0){
						c_tmp_sty_txt=txtarr[i];
						web_code=web_code.replace("<div id=app_list_txt_"+(i+1)+"></div>", c_tmp_sty_txt);
					}
				}
			}
			if(ptstxtarr.length>txtarr.length){
				for(int i=txtarr.length;i<ptstxtarr.length;i++){					
					web_code=web_code.replace("<div id=app_list_txt_"+(i+1)+"></div>", "");
				}
			}
		}
		// The asset base URL lets relative paths in the template resolve to bundled files.
		mWebmainView.loadDataWithBaseURL("file:///android_asset/", web_code, "text/html; charset=UTF-8",null,null);		
	}
	private static String jsstr(String s){
		if(s==null){
			return "";
		}
		StringBuilder sb=new StringBuilder(s.length()+16);
		for(int i=0;i<s.length();i++){
			char ch=s.charAt(i);
			switch(ch){
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(ch); break;
			}
		}
		return sb.toString();
	}
	//视频设置面板
	private void onScspPageInit() {
		// Output size starts at the full screen size until a size is picked.
		c_cur_tmp_pic_w = c_pub_dm.widthPixels;
		c_cur_tmp_pic_h = c_pub_dm.heightPixels;
		final ImageView scsp_ivfhzt = (ImageView) h5dhsetFramelayout
				.findViewById(R.id.bth_del_frameh5dhset);
		scsp_ivfhzt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				h5dhsetFramelayout.setVisibility(View.GONE);
			}
		});	
		Button scsp_btq = (Button) h5dhsetFramelayout.findViewById(R.id.btn_frameh5dhset_quxiao);
		scsp_btq.setVisibility(View.GONE);
		final TextView scsp_timehint= (TextView) h5dhsetFramelayout.findViewById(R.id.txt_frameh5dhset_timehint);
		RadioButton scsp_rdoa=(RadioButton) h5dhsetFramelayout.findViewById(R.id.rdo_frameh5dhset_fs_a);
		final RadioButton scsp_rdob=(RadioButton) h5dhsetFramelayout.findViewById(R.id.rdo_frameh5dhset_fs_b);		
		LinearLayout lay_frameh5dhset_selmp3=(LinearLayout) h5dhsetFramelayout.findViewById(R.id.lay_frameh5dhset_selmp3);
		lay_frameh5dhset_selmp3.setVisibility(View.GONE);
		final Button edt_frameh5dhset_ks=(Button) h5dhsetFramelayout.findViewById(R.id.edt_frameh5dhset_ksms);
		edt_frameh5dhset_ks.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(H5dhwebmain.this)
						.setIcon(android.R.drawable.ic_menu_more)
						.setTitle("请选择视频总长延长秒数：")
						.setItems(ycsl_choices,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {									
										// Maps the list index to signed seconds, as laid out in
										// ycsl_choices, and refreshes both labels.
										if(which>30){
											c_jt_ycms=-(which-30);
										}else{
											c_jt_ycms=which;
										}
										edt_frameh5dhset_ms.setText(c_jt_jg+"秒　视频总长："+(c_jt_sumpagenum *c_jt_jg + c_jt_ycms)+"秒");
										edt_frameh5dhset_ks.setText(c_jt_ycms+"秒");
									}
								}).setNegativeButton(R.string.quxiao_btn,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
			}
		});
		// Above API 20 the screen-recording mode is preselected and the mode group is hidden
		// below, so that mode is used. Older devices keep snapshot mode and hide the recording
		// option.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) { 
			c_cur_scsp_fs="2";
			if(c_cur_scsp_fs.equalsIgnoreCase("2")){
				scsp_rdoa.setChecked(false);
				scsp_rdob.setChecked(true);
				scsp_timehint.setText(
						"生成制作视频需要系统授权(生成时会有提示，如果之前设置过默认允许或拒绝则不会再提示。注：如果设置了拒绝是无法录制生成视频)。"
									+"\n\n"+"生成的视频尺寸根据手机屏幕大小自动设置");
			}
		}else{
			scsp_rdob.setVisibility(View.GONE);
		}
		
		RadioGroup scsp_r=(RadioGroup) this.findViewById(R.id.rdo_frameh5dhset_fs);
		scsp_r.setVisibility(View.GONE);
		scsp_r.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				String selstr=rb.getText().toString();
				if (selstr.equalsIgnoreCase(getResources().getString(
						R.string.scsp_mr))) {
					c_cur_scsp_fs="1";
					scsp_timehint.setText("该方式制作视频时间比较长");
				} else {
					c_cur_scsp_fs="2";
					scsp_timehint.setText(
							"生成制作视频需要系统授权(生成时会有提示，如果之前设置过默认允许或拒绝则不会再提示。注：如果设置了拒绝是无法录制生成视频)。"
									+"\n\n"+"生成的视频尺寸根据手机屏幕大小自动设置");
				}
			}
		});
		txt_frameh5dhset_mp3_hint=(TextView) this.findViewById(R.id.txt_frameh5dhset_mp3_hint);
		final Button scsp_mp3b=(Button) this.findViewById(R.id.btn_frameh5dhset_mp3);
		scsp_mp3b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent_to_listvdomp3 = new Intent();
				intent_to_listvdomp3.setClass(H5dhwebmain.this, Listmp3Loc.class);
				Bundle bd_intent_to_listvdomp3 = new Bundle();
				bd_intent_to_listvdomp3.putInt("c_go_lb", 1);				
				intent_to_listvdomp3.putExtras(bd_intent_to_listvdomp3);
				startActivityForResult(intent_to_listvdomp3, RETURN_CODE_MP3);
			}
		});		
		final Button scsp_ps=(Button) h5dhsetFramelayout.findViewById(R.id.edt_frameh5dhset_ps);
		scsp_ps.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(H5dhwebmain.this)
						.setIcon(android.R.drawable.ic_menu_more)
						.setTitle("请选择动画展示方式：")
						.setItems(dhsl_choices,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {									
										c_tmp_web_set_dhlx=""+(which+1);
										scsp_ps.setText(dhsl_choices[which]);
									}
								}).setNegativeButton(R.string.quxiao_btn,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
			}
		});
		
		edt_frameh5dhset_ms=(Button) h5dhsetFramelayout.findViewById(R.id.edt_frameh5dhset_ms);
		edt_frameh5dhset_ms.setText(c_jt_jg+"秒　视频总长："+(c_jt_sumpagenum *c_jt_jg + c_jt_ycms)+"秒");
		edt_frameh5dhset_ms.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A per-page time of 1 comes from an "s" page spec and cannot be changed.
				// Otherwise, choice i sets i+3 seconds, recomputes frames per page, and passes the
				// value to the page as cur_jgsj.
				if(c_jt_jg==1){
					((pubapplication) getApplication())
					.showpubDialog(H5dhwebmain.this, "提示","对不起，当前模板不能设置视频时长。");
				}else{
					new AlertDialog.Builder(H5dhwebmain.this)
						.setIcon(android.R.drawable.ic_menu_more)
						.setTitle("请选择每动画显示秒数：")
						.setItems(mssl_choices,
							new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {									
								c_jt_jg=which+3;
								edt_frameh5dhset_ms.setText(c_jt_jg+"秒　视频总长："+(c_jt_sumpagenum *c_jt_jg + c_jt_ycms)+"秒");
								c_jt_sumnum=c_jt_jg*c_jt_z;
								c_tmp_web_set_jgsj=c_jt_jg+"";
							}
						}).setNegativeButton(R.string.quxiao_btn,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
								}
							}).create().show();
				}
			}
		});
		final Button edt_frameh5dhset_cc=(Button) h5dhsetFramelayout.findViewById(R.id.edt_frameh5dhset_cc);
		edt_frameh5dhset_cc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(H5dhwebmain.this)
						.setIcon(android.R.drawable.ic_menu_more)
						.setTitle("请选择要生成的视频尺寸：")
						.setItems(ccsl_choices,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {									
										// Takes the size from the "(WxH)" in the label and the
										// divisor from the parallel list; "…(540x960)" with
										// divisor "2.0" gives 540×960 and b = 2.
										c_cur_tmp_pic_b=Float.valueOf(ccsl_choices_bs[which]);
										String b=ccsl_choices[which];
										b=b.substring(b.indexOf("(")+1).replace(")", "");										
										c_cur_tmp_pic_w=Integer.valueOf(b.substring(0,b.indexOf("x")));
										c_cur_tmp_pic_h=Integer.valueOf(b.substring(b.indexOf("x")+1));
										edt_frameh5dhset_cc.setText(c_cur_tmp_pic_w+"x"+c_cur_tmp_pic_h);
									}
								}).setNegativeButton(R.string.quxiao_btn,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
			}
		});
		final Button edt_frameh5dhset_dx=(Button) h5dhsetFramelayout.findViewById(R.id.edt_frameh5dhset_dx);
		edt_frameh5dhset_dx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(H5dhwebmain.this)
						.setIcon(android.R.drawable.ic_menu_more)
						.setTitle("请选择压缩的大小：")
						.setItems(dxsl_choices,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Sets the FFmpeg quality: "2" for the first option and
										// "18" for the second.
										switch (which) {
											case 0:
												c_cur_tmp_r="2";
												edt_frameh5dhset_dx.setText("高清");
												break;
											case 1:
												c_cur_tmp_r="18";
												edt_frameh5dhset_dx.setText("普通");
												break;
											default:
												break;
										}
									}
								}).setNegativeButton(R.string.quxiao_btn,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
			}
		});
		final Button btn_frameh5dhset_queren=(Button) h5dhsetFramelayout.findViewById(R.id.btn_frameh5dhset_queren);
		btn_frameh5dhset_queren.setText("确认设置");
		btn_frameh5dhset_queren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reads the geometry the page reports in its title before reloading, so the user's
				// adjustments carry into the new page.
				readwebtitleset();
				h5dhsetFramelayout.setVisibility(View.GONE);
				readopenweb(c_tmp_web_set_ydsd,c_tmp_web_set_kssj,c_tmp_web_set_jgsj,c_tmp_web_set_gif,
						c_tmp_web_set_width,c_tmp_web_set_height,c_tmp_web_set_left,c_tmp_web_set_top,edt_frameh5dhset_title.getText().toString());
			}
		});	
	}
	// Opens the camera only to read its preview sizes and releases it at once. It keeps the sizes
	// that divide the portrait screen evenly, and the full screen size is always first, with
	// divisor 1.
	private void readcarpar(){
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		camera.release();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		double bl_w;
		float bl_h;
		String c_ccsl="";
		String c_bs="";
		String c_z="";
		for (int i = 0; i < sizes.size(); i++) {
			// Preview sizes are landscape, so screen width is compared with size height. On a
			// 1080×1920 screen, 720×1280 gives 1.5 on both axes and 540×960 gives 2.0.
			bl_w=Float.valueOf(c_pub_dm.widthPixels)/Float.valueOf(sizes.get(i).height);
			bl_h=Float.valueOf(c_pub_dm.heightPixels)/Float.valueOf(sizes.get(i).width);
			// A ratio must match on both axes, lie between 1 and 4, and print in at most three
			// characters, so "1.5" and "2.0" pass while "1.25" does not.
			if(bl_w==bl_h&&bl_w>1&&bl_w<4&&(bl_w+"").length()<=3){
				if(bl_w>1&&bl_w<2){
					c_bs="大半个屏幕";
				}else if(bl_w==2){
					c_bs="屏幕二分之一";
				}else if(bl_w>2&&bl_w<3){
					c_bs="不到屏幕二分之一";
				}else if(bl_w==3){
					c_bs="屏幕三分之一";
				}else if(bl_w>3&&bl_w<4){
					c_bs="不到屏幕三分之一";
				}
				c_ccsl+=","+c_bs	+"("+sizes.get(i).height+"x"+sizes.get(i).width+")";
				c_z+=";"+bl_w;
			}
		}
		c_ccsl="屏幕完整大小"+"("+c_pub_dm.widthPixels+"x"+c_pub_dm.heightPixels+")"+c_ccsl;
		c_z="1"+c_z;
		ccsl_choices=c_ccsl.split(",");
		ccsl_choices_bs=c_z.split(";");
	}
	// Crops the page area out of the screen recording, adds the music if one is chosen, and
	// encodes to the GIF-pass file or the final file (stage 5 of execFFmpegBinary).
	private  void lpffmpegmp4mp3() {
		int def_pic_w=(int) (Float.valueOf(c_web_width)/c_cur_tmp_pic_b);
		int def_rp_h=c_web_height;			
		int def_ll_h=getResources().getDimensionPixelSize(R.dimen.photo_thum_48);
		int def_gg_h=getResources().getDimensionPixelSize(R.dimen.photo_thumb);
		// The page is located from the bottom of the recording: the spare height plus the top bar
		// gives its top. With a 1920 screen, a 1600 page and bars of 144 and 96, the spare height
		// is 80 and the crop starts at y = 224 when b = 1.
		int def_ss_h=c_pub_dm.heightPixels-def_rp_h-def_ll_h-def_gg_h;
		int def_rp_y=(int) (Float.valueOf(def_ll_h+def_ss_h)/c_cur_tmp_pic_b);
		int def_pic_h=(int) ((Float.valueOf(def_rp_h))/c_cur_tmp_pic_b);
		// Odd sizes are rounded up to even, which H.264 encoding of 4:2:0 video needs.
		if(def_pic_w%2!=0){
			def_pic_w=def_pic_w+1;
		}
		if(def_pic_h%2!=0){
			def_pic_h=def_pic_h+1;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(c_cur_vediopath+c_tmp_locvediofile);
			// Duration is milliseconds rounded to whole seconds, so 32400 ms gives 32. Any failure
			// deletes the raw file and posts message 20 with a hint, and the encode is skipped
			// because the duration is 0.
			i_sp_duration=(int) (Float.valueOf(retriever.extractMetadata(
					MediaMetadataRetriever.METADATA_KEY_DURATION))/ 1000.0f+0.5);
		} catch (Exception e) {
			File ssu = new File(c_cur_vediopath + c_tmp_locvediofile);
			if (ssu.exists()) {
				ssu.delete();
			}
			i_sp_duration=0;
			String tmp_h5dhwebmain_alert="视频生成失败，可能是没有权限或手机系统暂不支持";
			if(c_cur_tmp_pic_b==2){
				tmp_h5dhwebmain_alert="你把视频尺寸改成屏幕完整大小再去试试。";
			}
			Message msg = new Message();
			msg.what = 20;
			Bundle b = new Bundle();// 存放数据
			b.putString("msg_a", tmp_h5dhwebmain_alert);
			msg.setData(b);
			load_handler.sendMessage(msg);
		}
		try {
			retriever.release();
		} catch (IOException e) {
		}
		// 判断是否允许生成
		if (i_sp_duration > 0) {
			// The music input is limited with -ss 0 -t to the video's length, so longer audio is
			// cut.
			String  comms="";
			if(((pubapplication) getApplication()).c_cur_web_imgurl.length()>0){
				comms="-y -i "+c_cur_vediopath+c_tmp_locvediofile+
						" -ss 0 -t "+i_sp_duration+" -i "+((pubapplication) getApplication()).c_cur_web_imgurl+
						" -vf crop="+def_pic_w+":"+def_pic_h+":0:"+def_rp_y+
						" -crf "+c_cur_tmp_r+" -r "+c_jt_z+" "+c_cur_vediopath;
			}else{
				comms="-y -i "+c_cur_vediopath+c_tmp_locvediofile+
						" -vf crop="+def_pic_w+":"+def_pic_h+":0:"+def_rp_y+
						" -crf "+c_cur_tmp_r+" -r "+c_jt_z+" "+c_cur_vediopath;
			}
			if(c_tmp_gif_comp.length()>0){
				comms+=c_tmp_gifvediofile;
			}else{
				comms+=c_cur_locvediofile;
			}
			// Arguments are split on single spaces, so no path, URL or value in the command may
			// contain a space.
			String[] cmd=comms.split(" ");	
			if (cmd.length != 0) {
				execFFmpegBinary(cmd,c_cur_vediopath,c_cur_locvediofile,c_tmp_gifvediofile,5);
			}
		}
	}
	// Resets the counters and computes the total frames, for example 150 per page × 2 pages = 300.
	// The frame size is rounded up to even for the encoder.
	private void readcreatepic(){
		c_jt_num=0;
		c_jt_donenum.set(0);
		c_jt_sumsum=c_jt_sumnum*c_jt_sumpagenum;
		jsq_timer = new Timer(true);
		int tmp_ww=(int) (Float.valueOf(c_web_width)/c_cur_tmp_pic_b);
		int tmp_hh=(int) (Float.valueOf(c_web_height)/c_cur_tmp_pic_b);
        if(tmp_ww%2!=0){
        	tmp_ww=tmp_ww+1;
		}
		if(tmp_hh%2!=0){
			tmp_hh=tmp_hh+1;
		}
		pubforjt(tmp_ww,tmp_hh);
	}
	// Fires every 40 ms, which is 25 frames a second to match c_jt_z. Each tick starts a capture
	// thread and posts message 30; the timer is cancelled once the scheduled count reaches the
	// total.
	private void pubforjt(final int tmp_ww,final int tmp_hh){  
        TimerTask task = new TimerTask(){  
	         public void run() {
	        	 c_jt_num++;
	        	 createpic_Thread(c_jt_num,tmp_ww,tmp_hh);
	     		 Message msg = new Message();
	    		 msg.what = 30;
	    		 load_handler.sendMessage(msg);
	    		 if(c_jt_num>=c_jt_sumsum){
	    			 jsq_timer.cancel();
	    			 jsq_timer.purge();
	    			 jsq_timer=null;
	    		 }
	         }  
	    };  
	    jsq_timer.schedule(task, 0, 40);
	}
	// Video length is seconds per page × pages, for example 6 × 2 = 12 s, the same as 300 frames
	// at 25 a second. Stage 1 deletes the frames after a successful encode.
	private void readffmpegcmd(){
		i_sp_duration = c_jt_jg * c_jt_sumpagenum;
		String comm="";
		if(((pubapplication) getApplication()).c_cur_web_imgurl.length()>0){
			comm="-y -i "+SD_CARD_PICPATH+c_cur_h5picname+"img%d.jpg"+
				" -ss 0 -t "+i_sp_duration+" -i "+((pubapplication) getApplication()).c_cur_web_imgurl+
				" -crf "+c_cur_tmp_r+" -r "+c_jt_z+" "+c_cur_vediopath;
		}else{
			comm="-y -i "+SD_CARD_PICPATH+c_cur_h5picname+"img%d.jpg"+
				  " -crf "+c_cur_tmp_r+" -r "+c_jt_z+" "+c_cur_vediopath;			
		}		
		if(c_tmp_gif_comp.length()>0){
			comm+=c_tmp_gifvediofile;
		}else{
			comm+=c_cur_locvediofile;
		}
		String[] cmd=comm.split(" ");		
		if (cmd.length != 0) {			
			execFFmpegBinary(cmd,c_cur_vediopath,c_cur_locvediofile,c_tmp_gifvediofile,1);
		}
	}
	// Puts the WebView back to full size and reloads it with the unscaled settings saved by
	// readpictovdo. Those settings are then cleared, so the back-key handler does not restore
	// twice.
	private void hfwebset(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.width =RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height =RelativeLayout.LayoutParams.MATCH_PARENT;
        mWebmainView.setLayoutParams(params);
		readopenweb(c_tmp_web_set_ydsd,c_tmp_web_set_kssj,c_tmp_web_set_jgsj,
				c_tmp_s_gif,c_tmp_s_w,c_tmp_s_h,c_tmp_s_l,c_tmp_s_t,edt_frameh5dhset_title.getText().toString());
		c_tmp_s_w="";
		c_tmp_s_h="";
		c_tmp_s_l="";
		c_tmp_s_t="";
		c_tmp_s_gif="";
	}
	  //生成图片
	  private void createpic_Thread( final int tmp_num,final int tmp_ww,final int tmp_hh){
		  // One thread per frame. The WebView must be drawn on the UI thread, so the draw is
		  // posted there as a FutureTask and get() blocks until the canvas is filled.
		  t_cur_thread = new Thread(new Runnable() {
				@Override 
				public void run() { 
					 Looper.prepare(); 
					 try { 
						 	// JPEG quality is 100 for the high-quality setting and 80 otherwise.
						 	int c_tmp_r=80;
						 	if(c_cur_tmp_r.equalsIgnoreCase("2")){
						 		c_tmp_r=100;
						 	}
							Bitmap bitmap = Bitmap.createBitmap(tmp_ww,tmp_hh, Bitmap.Config.ARGB_8888);
            				final Canvas canvas = new Canvas(bitmap);
							 FutureTask<Void> draw = new FutureTask<Void>(new Runnable() {
								 public void run() {
									 mWebmainView.draw(canvas);
								 }
							 }, null);
							 runOnUiThread(draw);
							 draw.get();
							 boolean b_pic=((pubapplication) getApplication()).Bitmaptofile(bitmap,SD_CARD_PICPATH+c_cur_h5picname+"img"+tmp_num+".jpg",c_tmp_r);
							 // When the save reports failure, the fallback bitmap is written under
							 // the same number, so the frame sequence has no gap for FFmpeg.
							 if(!b_pic){
								 ((pubapplication) getApplication()).Bitmaptofile(c_tmp_mr_bitmap,SD_CARD_PICPATH+c_cur_h5picname+"img"+tmp_num+".jpg",c_tmp_r);
							 }
							 if (bitmap != null && !bitmap.isRecycled()) {
									bitmap.recycle();
									System.gc();
							 }
					} catch (Exception e) { 
					} 
					// Incremented even after an exception, so exactly one thread reaches the total
					// and posts message 31 to start encoding.
					if(c_jt_donenum.incrementAndGet()>=c_jt_sumsum){
						Message msg = new Message();
						msg.what = 31;
						load_handler.sendMessage(msg);
					}
					// quitSafely before loop makes loop return at once, ending the Looper prepared
					// at the start of the thread.
					Looper.myLooper().quitSafely();
					Looper.loop();
				} 
			});
		 t_cur_thread.start();
	}
	// Ticks once a second; c_jt_curpagenum starts at 1 from the capture result. When it exceeds
	// the total seconds it posts message 32 and stops, for example on the tick that finds 33 for a
	// 32-second total.
	private void pubforlp(final int tmp_summs){  
        TimerTask task = new TimerTask(){  
	         public void run() {
	        	if(tmp_summs<c_jt_curpagenum){
	        		Message msg = new Message();
					msg.what = 32;
					load_handler.sendMessage(msg);
					jsq_timer.cancel();
					jsq_timer.purge();
					jsq_timer=null;
	        	}
	        	c_jt_curpagenum++;
	         }  
	    };
	    jsq_timer.schedule(task, 0, 1000);
	}
	// Runs on the thread that calls it; from onPageStarted that is the UI thread. It adds one
	// percent per interval until 100.
	private void pubforlptime(final int tmp_x){
        new Handler().postDelayed(new Runnable() {
            public void run() {
            	pb_h5dhwebmain_lpbar.setProgress(c_tmp_num);
            	txt_h5dhwebmain_lppfb.setText(c_tmp_num+"%");
            	c_tmp_num++;
            	if(c_tmp_num<=100){
            		H5dhwebmain.this.pubforlptime(tmp_x);
	            }
            }
        },tmp_x);
	}

	// Shows the overlays and toolbar again, then stops the recording and starts the
	// crop-and-encode when the service reports it running.
	private void pubforlpend(){
		if(c_tmp_gif_xh>-1){
			singleList.get(c_tmp_gif_xh).setVisibility(View.VISIBLE); 
		}
		lay_h5dhwebmain_dhcd.setVisibility(View.VISIBLE);
		flay_h5dhwebmain_load.setBackgroundResource(R.drawable.btm_tmbj);
		flay_h5dhwebmain_load.setVisibility(View.GONE);
    	lay_h5dhwebmain_lpProBar.setVisibility(View.GONE);
    	txt_h5dhwebmain_lphint.setText("制作完成(正在生成视频)：");
    	if(recordService.isRunning()){
			recordService.stopRecord();
			lpffmpegmp4mp3();
		}
	}

	// Releases the player when it is playing or in an illegal state, so a new one can be created;
	// a paused or stopped player is kept.
	private void readcurmp3play() {
		if (mediaPlayer_mp3 != null) {
			boolean isplayer = false;
			try {
				isplayer = mediaPlayer_mp3.isPlaying();
			} catch (IllegalStateException e) {
				mediaPlayer_mp3.release();
				mediaPlayer_mp3 = null;
			}
			if (isplayer) {
				mediaPlayer_mp3.stop();
				mediaPlayer_mp3.release();
				mediaPlayer_mp3 = null;
			}
		}
	}
	// Only stops playback and keeps the player, which onDestroy releases.
	private void readcurmp3shop() {
		if (mediaPlayer_mp3 != null) {
			boolean isplayer = false;
			try {
				isplayer = mediaPlayer_mp3.isPlaying();
			} catch (IllegalStateException e) {
			}
			if (isplayer) {
				mediaPlayer_mp3.stop();
			}
		}
	}
	// Returns the template HTML, or "" on an exception or the "http_error_400" marker, which
	// onInit treats as a failed load.
	private String readwebdhshowdata() {
		String c_tmp_url = "";
		try {
			c_tmp_url = pubfunc.getContent(c_afferent_mburl, "utf-8", 6);
			if (c_tmp_url.equalsIgnoreCase("http_error_400")) {				
				return "";
			}
		} catch (Exception e) {
			return "";
		}
		return c_tmp_url;
	}
	private void readopenmp3(){
		if(((pubapplication) getApplication()).c_cur_web_imgurl.length()>0){
			boolean b_ok=false;
			// A remote URL is downloaded into the video folder under the MD5 of the URL plus its
			// extension, so "…/song.mp3" becomes md5 + ".mp3". A download failure clears the
			// choice and stops.
			if(((pubapplication) getApplication()).c_cur_web_imgurl.toLowerCase().substring(0, 7).equalsIgnoreCase("http://")
					||((pubapplication) getApplication()).c_cur_web_imgurl.toLowerCase().substring(0, 8).equalsIgnoreCase("https://")){
				String c_mp3name=((pubapplication) getApplication()).c_cur_web_imgurl;
				String c_md5=MD5.getMD5(((pubapplication) getApplication()).c_cur_web_imgurl);
				int i_ext=((pubapplication) getApplication()).c_cur_web_imgurl.lastIndexOf(".");
				c_mp3name=c_md5+((pubapplication) getApplication()).c_cur_web_imgurl.substring(i_ext);
				try {
					((pubapplication) getApplication()).getFileURI(((pubapplication) getApplication()).c_cur_web_imgurl, c_cur_vediopath, c_mp3name);
					b_ok=true;
					tmp_mp3name=c_mp3name;
				} catch (Exception e) {
					((pubapplication) getApplication()).c_cur_web_imgurl="";
					((pubapplication) getApplication()).showpubDialog(H5dhwebmain.this,"提示","对不起，音乐选择失败，请稍后再试试。");
					return;
				}
			}
			txt_frameh5dhset_mp3_hint.setText(((pubapplication) getApplication()).c_cur_web_imgurl.substring(
					((pubapplication) getApplication()).c_cur_web_imgurl.lastIndexOf("/")+1));
			// A local path is copied to the per-user music name instead.
			if(!b_ok){
				b_ok=((pubapplication) getApplication()).copyFile(((pubapplication) getApplication()).c_cur_web_imgurl,c_cur_vediopath+tmp_mp3name);
			}
			if(b_ok){
				((pubapplication) getApplication()).c_cur_web_imgurl=c_cur_vediopath+tmp_mp3name;
				readcurmp3play();
				mediaPlayer_mp3= new MediaPlayer();
				try {
					mediaPlayer_mp3.setDataSource(c_cur_vediopath+tmp_mp3name);
	            } catch (Exception e) {
				}
				mediaPlayer_mp3.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				try {
					mediaPlayer_mp3.prepare();
					mediaPlayer_mp3.start();
				} catch (IllegalStateException e) {
				} catch (IOException e) {
				}
			}
		}
	}
	private void closeloadshowpar(boolean b){
		if(b){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			loadshowFramelayout.setVisibility(View.GONE);
		}
	}
	// 删除临时视频文件
	private void delloctmpvdo(int tmp_num) {
		// Removes the raw recording and the GIF-pass file. An argument of 0, used by onDestroy,
		// also removes the music copy.
		File files = new File(c_cur_vediopath + c_tmp_locvediofile);
		if (files.exists()) {
			files.delete();
		}
		File files_gif = new File(c_cur_vediopath + c_tmp_gifvediofile);
		if (files_gif.exists()) {
			files_gif.delete();
		}
		if(tmp_num==0){
			files = new File(c_cur_vediopath + tmp_mp3name);
			if (files.exists()) {
				files.delete();
			}
		}
	}
	// 图片删除
	private void delloctmppic() {
		// Deletes frames 1 through pages × frames-per-page, the full range createpic_Thread may
		// have written.
		for (int i = 1; i <= c_jt_sumpagenum*c_jt_sumnum; i++) {
			File files_y = new File(SD_CARD_PICPATH + c_cur_h5picname
					+ "img" + i + ".jpg");
			if (files_y.exists()) {
				files_y.delete();
			}
		}
		// In list mode, also deletes chosen files whose paths contain the picture folder followed
		// by "h5tmp_dzxsp".
		if(c_cur_pic_fs==2){
			String[] picarr=c_afferent_arrpic.split(",");	
			for(int i=0;i<picarr.length;i++){
				if(picarr[i].length()>0
						&&picarr[i].indexOf(SD_CARD_PICPATH+ "h5tmp_dzxsp")>=0){
					File files = new File(picarr[i]);
					if (files.exists()) {
						files.delete();
					}
				}
			}
		}
	}
	private void loadFFMpegBinary() {
		try {
			ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
				@Override
				public void onFailure() {
					c_tmp_noffmpeg_flag = false;
				}
			});
		} catch (FFmpegNotSupportedException e) {
			c_tmp_noffmpeg_flag = false;
		}
	}

	// tmp_num is the stage: 1 encodes snapshot frames, 5 encodes the cropped recording, and 3 lays
	// the GIF over either result. A stage 1 or 5 success starts stage 3 when a GIF filter exists;
	// otherwise that success, or a stage 3 success, posts message 11.
	private void execFFmpegBinary(final String[] command,final String tmp_path,
			final String locfile,final String gif_file,final int tmp_num) {		
		try {
			ffmpeg.execute(command,new ExecuteBinaryResponseHandler() {
						@Override
						public void onFailure(String s) {
							// Shows the last 300 characters of FFmpeg's output, or a
							// storage-permission hint when it reports a missing file.
							String tmp_r_a=s.substring(Math.max(0, s.length()-300));
							if(tmp_r_a.indexOf("No such file or directory")>0){
								tmp_r_a="请先打开手机的读存储权限，否则无法操作(可以关闭App后重新再打开试试)。";
							}
							((pubapplication) getApplication()).showpubToast("生成视频失败！"+tmp_r_a);
						}
						@Override
						public void onSuccess(String s) {//成功
							if(tmp_num==1||tmp_num==5){
								if(tmp_num==1){
									delloctmppic();
								}
								// The GIF pass reads the intermediate file and writes the final
								// name, so the player opened by message 11 finds the same file
								// either way.
								if(c_tmp_gif_comp.length()>0){
									String comms="-y -i "+tmp_path+gif_file+c_tmp_gif_comp
											+" "+tmp_path+c_cur_locvediofile;
									String[] cmd=comms.split(" ");									
									if (cmd.length != 0) {
										execFFmpegBinary(cmd,tmp_path,"","",3);
									}
								}else{
									Message msg = new Message();
									msg.what = 11;
									load_handler.sendMessage(msg);
								}
							}else if(tmp_num==3){
								Message msg = new Message();
								msg.what = 11;
								load_handler.sendMessage(msg);
							}
						}
						@Override
						public void onProgress(String s) {//ffmpeg执行程序时的输出
							// Parses "time=HH:MM:SS.xx" into seconds: "time=00:00:15.40" gives 15,
							// which is 50% of a 30-second video.
							if(s.indexOf("frame=")>=0&&s.indexOf("time=")>0&&s.indexOf("time=N/A")<0){
								s=s.substring(s.indexOf("time=")+5);
								s=s.substring(0,s.indexOf(" "));
								s=s.substring(0,s.indexOf("."));
								if(s.length()==8){
									String[] s_arrtext = s.split(":");
									int c_dang=Integer.valueOf(s_arrtext[0])*3600+Integer.valueOf(s_arrtext[1])*60+Integer.valueOf(s_arrtext[2]);
									int c_lpwc=c_dang*100/i_sp_duration;
									
									String str_type="正在处理视频，";
									if(tmp_num==3){
										str_type="正在合成动画装饰，";
									}
									progressDialog.setMessage(str_type+"视频总长"+i_sp_duration
											+"秒,已处理"+c_dang+"秒("+c_lpwc+"%)，请不要关闭窗体或锁屏，请稍等...");
								}								
							}
							c_tmp_num++;
						}				
						@Override
						public void onStart() {//启动执行ffmpeg命令
							// c_tmp_num is reused here as a count of progress lines.
							c_tmp_num=1;
							if(tmp_num != 1){
								progressDialog
									.setMessage("正在生成视频，请不要关闭窗体，请稍等...");
							}else{
								progressDialog
									.setMessage("正在合成视频，请不要关闭窗体，请稍等...");
							}
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.show();
						}
						@Override
						public void onFinish() {//当成功完成或失败执行ffmpeg命令
							// After stage 1 or 5, the dialog stays open when the GIF pass follows,
							// so progress continues in the same dialog.
							if(tmp_num==1||tmp_num==5){
								if(!(c_tmp_gif_comp.length()>0)){
									progressDialog.setCanceledOnTouchOutside(true);
									progressDialog.dismiss();
								}
							}else if(tmp_num==3){
								progressDialog
										.setCanceledOnTouchOutside(true);
								progressDialog.dismiss();
							}
						}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
			// When FFmpeg is busy or throws, the frames are cleaned up, any running process is
			// killed, and message 100 shows the error.
			readreloadclean(tmp_num);
			if(ffmpeg.isFFmpegCommandRunning()){
				ffmpeg.killRunningProcesses();
			}			
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.dismiss();
			Message msg = new Message();
			msg.what = 100;
			Bundle bmsg = new Bundle();// 存放数据
			bmsg.putString("msg_a",
					"操作异常！可能可用内存不足，您可以全部关闭后重新打开再试试1。错误："+ e.getMessage().toString());
			msg.setData(bmsg);
			load_handler.sendMessage(msg);
		} catch (Exception e) {
			readreloadclean(tmp_num);
			if(ffmpeg.isFFmpegCommandRunning()){
				ffmpeg.killRunningProcesses();
			}			
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.dismiss();
			Message msg = new Message();
			msg.what = 100;
			Bundle bmsg = new Bundle();// 存放数据
			bmsg.putString("msg_a",
					"操作异常！可能可用内存不足，您可以全部关闭后重新打开再试试2。错误："+ e.getMessage().toString());
			msg.setData(bmsg);
			load_handler.sendMessage(msg);
		}
	}
	// Resets the move speed, deletes the frames, and after 500 ms clears the busy flag and hides
	// the loading overlay.
	private void readreloadclean(int tmp_num){
		c_tmp_web_set_ydsd="2";
        new Handler().postDelayed(new Runnable() {
            public void run() {
            	b_cur_thread = false;
    			flay_h5dhwebmain_load.setVisibility(View.GONE);
            }
        },500);
        delloctmppic();
	}
	// Created on the UI thread, so messages from timer, capture and FFmpeg threads are handled
	// there. 11 opens the player with the finished video, 20 reports a recording failure, 30
	// updates frame progress, 31 starts encoding, 32 ends recording, and 100 shows an error.
	private Handler load_handler = new Handler() { // handle of message
		@Override
		public void handleMessage(Message msg) { // msg input methon
			switch (msg.what) {
				case 1:
					closeloadshowpar(false);
					break;
				// Removes the intermediates but keeps the music, then passes the finished file,
				// title, price and pay flag to the player screen. Its OK result renames future
				// files through finallocfile.
				case 11:
					delloctmpvdo(1);
					Intent intent = new Intent(H5dhwebmain.this,UserVedioPlay.class);
					Bundle bl_intent = new Bundle();
					bl_intent.putString("c_go_sppath", c_cur_vediopath);  
					bl_intent.putString("c_go_spfile",c_cur_locvediofile);
					bl_intent.putString("c_go_sptype","1");
					bl_intent.putString("c_in_cjid",c_afferent_xspid);
					bl_intent.putString("c_in_type", "4");//h5动画
					bl_intent.putString("c_in_title",c_afferent_title);
					bl_intent.putString("c_in_price",c_afferent_price);
					if(c_afferent_payflag==1){
						bl_intent.putBoolean("c_in_flag", true);	
					}else{
						bl_intent.putBoolean("c_in_flag", false);
					}						
					bl_intent.putInt("c_in_fs", 3);
					intent.putExtras(bl_intent);
					H5dhwebmain.this.startActivityForResult(intent,RETURN_SAVR_VEDIO);
					break;
				// An empty message text selects the default "recording not supported" notice.
				case 20:
					delloctmpvdo(1);
					lay_h5dhwebmain_dhcd.setVisibility(View.VISIBLE);
					flay_h5dhwebmain_load.setBackgroundColor(
							getResources().getColor(R.color.white_n));
					flay_h5dhwebmain_load.setVisibility(View.GONE);			
					lay_h5dhwebmain_lpProBar.setVisibility(View.GONE);
					txt_h5dhwebmain_lphint.setText("制作完成(正在生成视频)：");
					String msgs = msg.getData().getString("msg_a");
					if(msgs.length()==0){
						msgs = "对不起，不能进行录制(可能你的手机不支持录制功能)!";
					}
					((pubapplication) getApplication())
							.showpubDialog(H5dhwebmain.this, "提示", msgs);
					break;
				// Shows the percentage scheduled so far, for example 150 of 300 frames gives 50%.
				case 30:
					H5dhwebmain.this.progressDialog
							.setMessage("正在初始化视频("+c_jt_num*100/c_jt_sumsum+"%)，请不要关闭窗体，请稍等...");
					break;
				// The page is restored to full size before the encode starts.
				case 31:
					H5dhwebmain.this.hfwebset();
					b_cur_thread = false;
					H5dhwebmain.this.readffmpegcmd();
					flay_h5dhwebmain_load.setVisibility(View.GONE);
					break;
				case 32:					
					H5dhwebmain.this.pubforlpend();				
	 				break; 
				case 100:			
					String c_tmp_r = msg.getData().getString("msg_a");				
					((pubapplication) getApplication())
							.showpubDialog(H5dhwebmain.this, "提示", c_tmp_r);
					break;
			}
		}
	};
	// Creates a draggable overlay. Types 2 and 3 get a zoom handle and a red frame, and
	// readpictovdo treats type 2 as the GIF. Every overlay is added to singleList, which
	// readpictovdo scans.
	private View addSingleView(final Bitmap bitmap, final int tmp_lx){
		View view = View.inflate(this, R.layout.singletouchview, null);
		view.setLayoutParams(m_lp);
		final SingleTouchView ivSingle = (SingleTouchView) view.findViewById(
				R.id.SingleTouchView_a);
		if(bitmap!=null){
			ivSingle.setImageBitamp(bitmap);
		}
        ivSingle.setPicType(tmp_lx);
		if(tmp_lx==2||tmp_lx==3){
			ivSingle.setControlDrawable(
					ContextCompat.getDrawable(this,R.drawable.st_zoom_icon));
	        ivSingle.setImageDegree(0f, false,true);
	        ivSingle.setFrameColor(Color.RED);	        
		}
		singleList.add(ivSingle);
		ivSingle.setOnMeasure(c_pub_dm.widthPixels/2, c_pub_dm.heightPixels/4);
		ivSingle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!ivSingle.isEditable()){
					ivSingle.setEditable(true);
				}
			}
		});
		// Deleting hides the overlay instead of removing it from singleList; readpictovdo skips
		// hidden ones. For the GIF it also clears c_cur_gif_pic so another can be added.
		ivSingle.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(H5dhwebmain.this)
					.setTitle("删除装饰").setMessage("是否确认要删除该动画装饰？")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
							ivSingle.setVisibility(View.GONE);
							if(tmp_lx==2){
								c_cur_gif_pic="";
							}
						}
					}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
						}
					}).create().show();
				return false;
			}
		}); 
        ivSingle.setOnViewClick(new SingleTouchView.onViewClick() {					
			public void onClick(float x, float y) {	
				
			}
		});	
        return view;
	}
	
	// recordService is assigned only once the bind completes; the recording paths use it after
	// that.
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			ScreenService.RecordBinder binder = (ScreenService.RecordBinder) iBinder;
			recordService = binder.getRecordService();
		}
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
		}
	};
	// Continues the action that asked for camera access: the settings panel for code A, generation
	// for code B.
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,
				int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CAMERA_REQUEST_CODE_A) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				readcarpar();
    			h5dhsetFramelayout.setVisibility(View.VISIBLE);
			} else {
				((pubapplication) getApplication()).showpubDialog(this,"提示",
						"对不起，没有权限是无法执行该功能。");
			}
		}else if (requestCode == CAMERA_REQUEST_CODE_B) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				H5dhwebmain.this.readpictovdo();
			} else {
				((pubapplication) getApplication()).showpubDialog(this,"提示",
						"对不起，没有权限是无法执行该功能。");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}
	@Override
	protected void onRestart() {
		if(Bimp.tempSelectBitmap.size()>0){
			String s_path="";
			String s_a="";
			String s_b="";
			for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
				if(s_path.length()==0){
					s_path=Bimp.tempSelectBitmap.get(i).getImagePath();
					s_a="　";
					s_b="　";
				}else{
					s_path+=","+Bimp.tempSelectBitmap.get(i).getImagePath();
					s_a+="§　";
					s_b+="§　";
				}
			}
			// The selection is cleared so later restarts do not rebuild the page again.
			Bimp.tempSelectBitmap.clear();
			Bimp.max=0;
			c_afferent_arrpic=s_path;
			c_afferent_arrtxt=s_a;
			c_afferent_arrcss=s_b;
			// The page is rebuilt from the template's original JS settings rather than through
			// readopenweb, so saved geometry and dialog choices are not applied here.
			if(c_afferent_mbjsset.length()>0){
				String web_js="<script type=\"text/javascript\">"+c_afferent_mbjsset+";</script>";
				String web_code=c_tmp_web_dhcode.replace("<div id=app_js_set></div>", web_js);
				if(c_cur_pic_fs==0){//读取全部图片
					this.readarrpic();
					web_code=web_code.replace("<div id=app_list_pic_all></div>", c_tmp_web_arrpic);
				}else{//读取样式和内容
					String c_tmp_sty_txt="";
					String[] ptstxtarr=(c_cur_tmp_ptstxt+"@").split("@");
					String[] picarr=(c_afferent_arrpic+",").split(",");	
					String[] txtarr=(c_afferent_arrtxt+"§").split("§");	
					for(int i=0;i<ptstxtarr.length;i++){
						if(ptstxtarr[i].length()>0&&i<picarr.length){
							if(ptstxtarr[i].indexOf("pic_")>=0){
								c_tmp_sty_txt=picarr[i];
								web_code=web_code.replace("<div id=app_list_pic_"+(i+1)+"></div>", c_tmp_sty_txt);
							}
							if(ptstxtarr[i].indexOf("txt_")>=0){
								c_tmp_sty_txt=txtarr[i];
								web_code=web_code.replace("<div id=app_list_txt_"+(i+1)+"></div>", c_tmp_sty_txt);
							}
						}
					}
					if(ptstxtarr.length>txtarr.length){
						for(int i=txtarr.length;i<ptstxtarr.length;i++){					
							web_code=web_code.replace("<div id=app_list_txt_"+(i+1)+"></div>", "");
						}
					}
				}
				mWebmainView.loadDataWithBaseURL("file:///android_asset/", web_code, "text/html; charset=UTF-8",null,null);				
			}
			// A template with its own music loads it as the current choice.
			if(c_afferent_mbmp3.length()>0){
				((pubapplication) getApplication()).c_cur_web_imgurl=c_afferent_mbmp3;
				readopenmp3();
			}
		}
		super.onRestart();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebmainView.onResume();// resume web
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Music stops when the activity leaves the foreground.
		this.readcurmp3shop();
		super.onPause();
		mWebmainView.onPause();// pause web
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mWebmainView != null) { // onCreate finishes without onInit when the template URL is empty
		mWebmainView.loadUrl("about:blank");
		mWebmainView.getSettings().setDomStorageEnabled(false);
		mWebmainView.getSettings().setGeolocationEnabled(false);
		}
		delloctmpvdo(0);
		delloctmppic();
		// Unbinds only when the bind in onCreate happened: the same API condition, and onInit ran.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && mWebmainView != null) {
			unbindService(mServiceConnection);
		}
		this.readcurmp3shop();
		if (mediaPlayer_mp3 != null) {
			mediaPlayer_mp3.release();
			mediaPlayer_mp3 = null;
		}
		super.onDestroy();
	}

	// Dispatches returns from the editor, the GIF and music pickers, the player and the
	// screen-capture consent.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RETURN_EDIT_PIC:
			if (resultCode == Activity.RESULT_OK) {
				// The editor returns its content through these preferences; the page is reloaded
				// with the current geometry and the length label is refreshed.
				SharedPreferences pref = super.getSharedPreferences(
						"tmp_create_qjmbzs", MODE_PRIVATE);
				c_afferent_arrpic = pref.getString("qjzs_pic", "");
				c_afferent_arrtxt = pref.getString("qjzs_w", "");
				c_afferent_arrcss = pref.getString("qjzs_h", "");
				readwebtitleset();
				readopenweb(c_tmp_web_set_ydsd,c_tmp_web_set_kssj,c_tmp_web_set_jgsj,c_tmp_web_set_gif,c_tmp_web_set_width,
						c_tmp_web_set_height,c_tmp_web_set_left,c_tmp_web_set_top,edt_frameh5dhset_title.getText().toString());   
				edt_frameh5dhset_ms.setText(c_jt_jg+"秒　视频总长："+(c_jt_sumpagenum *c_jt_jg + c_jt_ycms)+"秒");
			}
			break;
		case RETURN_CODE_MBQJ:
			if (resultCode == Activity.RESULT_OK) {
				SharedPreferences pref = super.getSharedPreferences(
						"tmp_create_qjmbzs", MODE_PRIVATE);
				// A remote GIF is fetched to a local path before use. It is appended to the GIF
				// list at zero geometry, and "][" is merged, so "[{a}]" + "[{b}]" becomes
				// "[{a},{b}]".
				String s_qjzs_url=pref.getString("qjzs_pic", null);
				c_cur_gif_webpic="";
				if(s_qjzs_url.toLowerCase().substring(0, 7).equalsIgnoreCase("http://")
						||s_qjzs_url.toLowerCase().substring(0, 8).equalsIgnoreCase("https://")){
					try {
						c_cur_gif_webpic=((pubapplication) getApplication()).getImageURI(s_qjzs_url, "");
					} catch (Exception e) {
						c_cur_gif_webpic="";
						((pubapplication) getApplication()).showpubDialog(
								H5dhwebmain.this, "提示", "引用GIF动画图片失败。"+e.getMessage().toString());
					}
				}
				if(c_cur_gif_webpic.length()>0){
					readwebtitleset();
					c_tmp_web_set_gif+="[{\"url\":\""+c_cur_gif_webpic
							+"\",\"w\":0,\"h\":0,\"t\":0,\"l\":0}]";
					c_tmp_web_set_gif=c_tmp_web_set_gif.replace("][", ",");
					readopenweb(c_tmp_web_set_ydsd,c_tmp_web_set_kssj,c_tmp_web_set_jgsj,c_tmp_web_set_gif,c_tmp_web_set_width,
							c_tmp_web_set_height,c_tmp_web_set_left,c_tmp_web_set_top,edt_frameh5dhset_title.getText().toString());   	    			
				}
			}
			break;
		case RETURN_CODE_MP3:
			if (resultCode == Activity.RESULT_OK) {
				readopenmp3();
			}
			break;
		case RETURN_SAVR_VEDIO:
			if (resultCode == Activity.RESULT_OK) {
				this.finallocfile();
			}
			break;
		case RECORD_REQUEST_CODE:// 录屏码
			if (resultCode == Activity.RESULT_OK) {
				// The recording uses the chosen output size and the screen density. The toolbar is
				// hidden and the overlay made transparent, the music is stopped, and reloading the
				// page with b_cur_iscrepic set makes onPageStarted start recording.
				recordService.setConfig(c_cur_tmp_pic_w, c_cur_tmp_pic_h, c_pub_dm.densityDpi);
				mediaProjection = projectionManager.getMediaProjection(resultCode, data);
				recordService.setMediaProject(mediaProjection);
				lay_h5dhwebmain_dhcd.setVisibility(View.GONE);
				flay_h5dhwebmain_load.setBackgroundColor(Color.TRANSPARENT);
				flay_h5dhwebmain_load.setVisibility(View.VISIBLE);
			    lay_h5dhwebmain_lpProBar.setVisibility(View.VISIBLE);
			    txt_h5dhwebmain_lphint.setText("正在制作(不要操作手机)：");
				b_cur_iscrepic=true;
				c_jt_curpagenum=1;
				this.readcurmp3shop();
				this.readwebtitleset();
				this.readopenweb(c_tmp_web_set_ydsd,c_tmp_web_set_kssj,c_tmp_web_set_jgsj,c_tmp_web_set_gif,
						c_tmp_web_set_width,c_tmp_web_set_height,c_tmp_web_set_left,c_tmp_web_set_top,edt_frameh5dhset_title.getText().toString());
			}
			break;	
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

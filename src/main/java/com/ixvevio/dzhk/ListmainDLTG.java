/*
 * Shows a signed-in user a paged list of server posts, each with up to nine pictures or one video,
 * and lets the user view, play, save or share them. onCreate sends a user with no login to the
 * login screen; otherwise onInit wires the views and requests page 1. load_Thread does each
 * network or download job on a worker thread and posts a Message to load_handler. The job kind is
 * the message's what: 1 replaces the list, 2 appends a page, 3 ends a picture share and 4 reports
 * a video save. Parsed XML rows go into DLTGAdapter through webdltglistdatatoxml. The application
 * object holds shared state: the cached page-1 XML and the last-page flag, which
 * webdltglistdatatoxml sets and the refresh methods read.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.MD5;
import com.ixvevio.dzhk.tools.PullRefreshLayout;
import com.ixvevio.dzhk.tools.VideoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Also receives the pull-to-refresh callbacks (onPullOut, onPullIn, onSnapToTop, onHide, onShow)
 * from the PullRefreshLayout wired up in onInit.
 */
public class ListmainDLTG extends Activity implements PullRefreshLayout.OnPullListener,
		PullRefreshLayout.OnPullStateListener {
	private IWXAPI weixin_api; //微信分享
	//============================================================================
	private View loadshowFramelayout=null;
	/**
	 * Two full-screen layers sit on top of the list: the loading layer and the video layer. Other
	 * code treats a visible video layer as "a video is open", including the back key, a tap on the
	 * loading background and onPrepared.
	 */
	private View viewshowFramelayout=null;
	/**
	 * Local file paths to share. downpictoloc fills the list on a worker thread, readwxpicshare
	 * reads it on the UI thread, and onDestroy deletes every file it names.
	 */
	List<String> m_loc_list_modepic = new ArrayList<String>(); //[定义]读取列表
	/**
	 * Raw list of file Uris that readwxpicshare rebuilds on each share and passes as EXTRA_STREAM
	 * when more than one picture is sent.
	 */
	ArrayList wxfx_imageList = new ArrayList(); //[定义]读取列表
	//=======================================
	private String c_afferent_type = "1"; //传入标识
	/**
	 * Either "" (all posts) or "2" (featured). It is sent as c_sort, and any non-empty value makes
	 * page 1 skip the app-wide XML cache.
	 */
	private String c_cur_tmpwhere_sort = ""; //筛选标识号
	private String tmp_curcyqdelid="";
	/**
	 * Local path of the QR watermark picture, or "" when it could not be obtained; in that case
	 * downpictoloc uses the app icon as the watermark.
	 */
	private String cur_loc_sypic="";
	/**
	 * Output path for the current picture: the watermark directory plus the MD5 of the local
	 * source path plus its extension, so the same source always maps to the same file.
	 */
	private String tmp_loc_sypic=""; //水印图片
	/**
	 * Local path returned by getImageURI for the picture being processed, or "" when the download
	 * threw.
	 */
	private String tmp_loc_pic="";
	/**
	 * The picture's own settings entry, taken from the semicolon list at the same index as the
	 * picture.
	 */
	private String tmp_loc_set="";
	/**
	 * Nine picture URLs of one row joined with ";" and ending in ";", built by the click handlers
	 * in getView.
	 */
	private String tmp_loc_piclist="";
	/**
	 * The row's nine c_tpset values joined the same way, so entry i holds the settings for picture
	 * i.
	 */
	private String tmp_loc_picset=""; //图片尺寸集合
	/**
	 * File name of the user's QR picture. onInit builds it from grade, user, app name and date, so
	 * a new period gives a new name and triggers a fresh download.
	 */
	private String cur_sy_ewm_pic="";//会员二维码图片
	/**
	 * Directory prefix for watermark files. It is joined to file names by plain string
	 * concatenation.
	 */
	private String SD_CARD_PICPATH="";//水印图片存放目标
	/**
	 * Screen size read once in onInit and used only to scale the video in onPrepared.
	 */
	private int c_screen_w=0;
	private int c_screen_h=0;
	/**
	 * When true, the play handlers resume the loaded video with start() instead of setting a new
	 * path.
	 */
	private boolean isPaused = false;
	//=======================================
	private int coefficient_dltg=1; //页数
	/**
	 * Paging state. coefficient_dltg is the last page number requested, m_cur_listitemcount_dltg
	 * is the row count expected once that page has loaded (20 per page), and m_cur_listitem_dltg
	 * is the scroll position that last triggered a request.
	 */
	private int m_cur_listitem_dltg=0;
	private int m_cur_listitemcount_dltg=20;
	//=======================================
	private boolean endOfAlbums_dltg = false; //页面传递是否是最后一页
	DLTGAdapter adapter_dltg; //加载图文页
	Button btn_listmaindltg_all; //全部
	Button btn_listmaindltg_jx; //精选
	ListView mListView_dltg; //加载列表
	/**
	 * Footer row shown while a next page is loading, and hidden again by refreshdltgnextlistview.
	 */
	RelativeLayout rlay_listmaindltg_footer;
	FrameLayout flay_listmaindltg_txlhint;// 广告条
	TextView txt_listmaindltg_txlhint;// 广告语

	/**
	 * Working bitmaps reused for each picture in downpictoloc; picdestroy recycles both before the
	 * next decode and again on destroy.
	 */
	Bitmap cur_pic_bitmap = null; //存储原图位图
	Bitmap cur_sy_bitmap = null; //存储水印图片
	MediaController mMediaCtrl;
	private VideoView mVideoView;
	//=======================================
	LinearLayout Lay_listmaindltg_qh_dltg; // 3d菜单
	//=======================================
	private static final int MSG_LOADING = 1;
	/**
	 * Message codes for pull_mHandler only; load_handler uses its own codes 1 to 4 and 99.
	 */
	private static final int MSG_LOADED = 2;
	private Animation mRotateUpAnimation;
	private Animation mRotateDownAnimation;
	private PullRefreshLayout mPullLayout;
	private View mProgress;
	private TextView mActionText;
	private View mActionImage;
	private TextView mTimeText;
	/**
	 * True from onSnapToTop until pull_dataloaded, and while it is true the pull callbacks leave
	 * the arrow and text unchanged.
	 */
	private boolean mInLoading;
	/**
	 * Set from the worker thread when the page-1 response is empty.
	 */
	private boolean c_tmp_is_nolist_flag = false; //首页无列表标识
	/**
	 * Chosen outside 1 to 4 so it cannot be confused with a load_Thread job kind on load_handler.
	 */
	private final int MSG_LOADBK=99; // 更新界面标识
	/**
	 * Created in onInit on the UI thread, so every message the worker threads post here runs on
	 * the UI thread and may touch views.
	 */
	private Handler load_handler;  //请求信息返回
	//============================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listmaindltg);
		// Registers this screen in the application's activity list.
		pubapplication.getInstance().addActivity(this);
		// On API levels above 10, StrictMode logs disk and network access on the main thread, and
		// kills the process when a SQLite object is leaked.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 ) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads().detectDiskWrites().detectNetwork()
		.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
		.build());
		}
		// No logged-in user: open the login screen and finish. The return keeps onInit from
		// running, so every other method here can assume the views and handlers exist.
		if (((pubapplication)this.getApplication()).c_pub_cur_user.length()==0) {
			Intent calllogin = new Intent();
			calllogin.setClass(this,  UserLogin.class);
			startActivity(calllogin);
			this.finish();
			return;
		}
		onInit();
	}
		
	//============================================================================
	private void onInit() {
		// The display size is taken once at creation and is not read again in this class.
		c_screen_w=getWindowManager().getDefaultDisplay().getWidth();
		c_screen_h=getWindowManager().getDefaultDisplay().getHeight();
		weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
	    //====================================================================================
		RelativeLayout mRLayout=(RelativeLayout)findViewById(R.id.listmaindltg_RLayout); //获得布局
		//======================================================
		viewshowFramelayout = super.getLayoutInflater().inflate(R.layout.frameviewshow,null);
		// The video layer is added before the loading layer, and later RelativeLayout children
		// draw on top, so the loading spinner shows over the video while the video prepares.
		mRLayout.addView(viewshowFramelayout,
				new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		viewshowFramelayout.setVisibility(View.GONE);
		// Must run before the MediaController setup below, because it assigns mVideoView.
		onDZVideoInit(); //加载视频
		//======================================
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow,null);
		// Added last so it covers both the list and the video layer.
		mRLayout.addView(loadshowFramelayout,
				new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		loadshowFramelayout.setVisibility(View.GONE);
		onLoadShowInit();//加载数据显示层
		rlay_listmaindltg_footer = (RelativeLayout)findViewById(R.id.rlay_listmaindltg_footer);
		rlay_listmaindltg_footer.setVisibility(View.GONE);
		//========================================================================================
		flay_listmaindltg_txlhint= (FrameLayout)findViewById(R.id.flay_listmaindltg_txlhint);
		txt_listmaindltg_txlhint= (TextView) findViewById(R.id.txt_listmaindltg_txlhint);
		//====================================================================
		SD_CARD_PICPATH= ((pubapplication)this.getApplication()).PIC_TEMP_MYPATH;//水印图片存放
		// Users whose grade is not "0" keep only the first four characters of the date string, so
		// their QR file name changes less often than that of grade-"0" users.
		String StrSysDate=((pubapplication)this.getApplication())
					.GetNowDate(1); //获取系统时间
		if (!((pubapplication)this.getApplication()).c_pub_cur_usergrade
			.equalsIgnoreCase("0")) {
			StrSysDate=StrSysDate.substring(0,4); //非个人用户只取年份
		} //end if
		// Name pattern: grade + "_" + user + "_a" + name_lm + "_ewm_" + date part + ".jpg".
		// downpictoloc reuses the file when it already exists under this name.
		cur_sy_ewm_pic=((pubapplication)this.getApplication())
				.c_pub_cur_usergrade+"_"+((pubapplication)
				this.getApplication()).c_pub_cur_user+"_a"+
				this.getResources().getString(R.string.name_lm)+
				"_ewm_"+StrSysDate+".jpg";//图片名称
		//====================================================================
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources()
			.getDimensionPixelSize(R.dimen.photo_thum_160);
		// TOP_SHOW_HEIGHT is static and shared by every PullRefreshLayout, so it is set here and
		// again in onResume.
		mRotateUpAnimation = AnimationUtils.loadAnimation(this,
			R.anim.rotate_up);
		mRotateDownAnimation = AnimationUtils.loadAnimation(this,
			R.anim.rotate_down);
		// The layout reports pull gestures to this activity, which updates the arrow, text and
		// time views found below.
		mPullLayout = (PullRefreshLayout) findViewById(
			R.id.pull_container_listmaindltg);
		// onPullOut, onPullIn and onSnapToTop below are driven by this registration.
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		mProgress = findViewById(android.R.id.progress);
		mActionImage = findViewById(android.R.id.icon);
		mActionText = (TextView) findViewById(R.id.pull_note);
		mTimeText = (TextView) findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_down);
		//==========================================================
		Lay_listmaindltg_qh_dltg = (LinearLayout)findViewById(
			R.id.Lay_listmaindltg_qh_dltg);
		Lay_listmaindltg_qh_dltg.setVisibility(View.GONE);
		//==========================================================
		ImageView img_wym_return=(ImageView)findViewById(
			R.id.img_listmaindltg_return);
		img_wym_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		RelativeLayout ray_listmaindltg_menu=(RelativeLayout)findViewById(
				R.id.ray_listmaindltg_menu);
		
		// Only grade "0" users see the menu; for others it becomes INVISIBLE, which keeps its
		// space in the layout.
		if (!((pubapplication)this.getApplication()).c_pub_cur_usergrade
				.equalsIgnoreCase("0")) ray_listmaindltg_menu.setVisibility(
						View.INVISIBLE);//企业隐藏
		ray_listmaindltg_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	 		// The per-user main address wins; the shared domain is used only when it is empty.
	 		String tmp_webmainpath=((pubapplication)ListmainDLTG.this
	    			.getApplication()).c_pub_cur_webmain_m; //获取主地址
	 		if (tmp_webmainpath.length()==0)
	 			tmp_webmainpath=((pubapplication)ListmainDLTG.this
	 					.getApplication()).c_pub_webdomain_m;
	 		// The signature is the lowercase MD5 of "wyx_dl_" + grade + "a" + name_lm + user, and
	 		// the same values go into the query string.
	 		String tmpsign=MD5.lowMD5("wyx_dl_"+((pubapplication)ListmainDLTG.this
					.getApplication()).c_pub_cur_usergrade+"a"+ListmainDLTG.this
					.getResources().getString(R.string.name_lm)+((pubapplication)
					ListmainDLTG.this.getApplication()).c_pub_cur_user);
			// URL = main address + help path +
			// "?c_app=a<name_lm>&isdl=<grade>&user=<user>&sign=<sign>", opened in the in-app web
			// screen without zoom or share.
			String cur_tmp_url=tmp_webmainpath+((pubapplication)ListmainDLTG.this
					.getApplication()).c_wyx_help_hhrz+
					"?c_app=a"+ListmainDLTG.this.getResources().getString(
							R.string.name_lm)+"&isdl="+((pubapplication)
							ListmainDLTG.this.getApplication()).c_pub_cur_usergrade+
								"&user="+((pubapplication)ListmainDLTG.this.getApplication()).
								c_pub_cur_user+"&sign="+tmpsign;
			callopenweb(cur_tmp_url,0,0,"","",""); //打开地址
			}});
		//==================
		ImageView img_listmaindltg_txlhintdel=(ImageView)findViewById(
				R.id.img_listmaindltg_txlhintdel);
		img_listmaindltg_txlhintdel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flay_listmaindltg_txlhint.setVisibility(View.GONE);
			}});
		//==================
		//========================================
		btn_listmaindltg_all=(Button)findViewById(R.id.btn_listmaindltg_all);
		// The filter ids match cyqwhereevent: 0 shows all posts and 2 shows featured posts.
		btn_listmaindltg_all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cyqwhereevent(0); //全部
			}});
		btn_listmaindltg_jx=(Button)findViewById(R.id.btn_listmaindltg_jx);
		btn_listmaindltg_jx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cyqwhereevent(2); //精选
			}});
		//==============================================================================================================
		//=====================================================================================
		mListView_dltg=(ListView) findViewById(R.id.lview_listmaindltg);
		// The adapter starts empty; refreshdltglistview fills it when page 1 arrives.
		adapter_dltg = new DLTGAdapter(this,mListView_dltg);
		mListView_dltg.setAdapter(adapter_dltg);
		//======================================================
		//视频控制条
		mMediaCtrl = new MediaController(ListmainDLTG.this,false);
		// Anchors the playback controls to the video view inside the video layer.
		mMediaCtrl.setAnchorView(mVideoView);
		mMediaCtrl.setMediaPlayer(mVideoView);
		mVideoView.setMediaController(mMediaCtrl);
		//===============================================================
		mListView_dltg.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Requests the next page when the last visible position equals the expected row count.
			// Example: page 1 loaded 20 rows and rows 15 to 19 are on screen, so 15 + 5 = 20
			// matches 20. Page 2 is requested and the expected count becomes 40.
			public void onScroll(AbsListView view,
				int firstVisibleItem,int visibleItemCount,int
				totalItemCount) {
			// firstVisibleItem + visibleItemCount is one past the last visible position, which
			// equals a row count when the list is scrolled to its end.
			int lastInScreen = firstVisibleItem + visibleItemCount;//在屏幕中最后一项
			  if ((lastInScreen>0)&(totalItemCount>0)) {
				// If a page returns fewer than 20 rows, the loaded count never reaches the
				// expected count, so no more requests follow even before endOfAlbums_dltg is set.
				if ((lastInScreen == m_cur_listitemcount_dltg) //等于
					   & !endOfAlbums_dltg) {
				// onScroll fires many times at the same position. Recording the trigger position
				// stops duplicate requests for the same page.
				if (m_cur_listitem_dltg!=lastInScreen) {
				m_cur_listitem_dltg = lastInScreen;
				rlay_listmaindltg_footer.setVisibility(View.VISIBLE);
				// The counters advance before the response arrives, so a failed page is not
				// requested again by scrolling to the same spot.
				m_cur_listitemcount_dltg=m_cur_listitemcount_dltg+20;
				coefficient_dltg=coefficient_dltg+1;
				load_Thread(2,0,"",String.valueOf(coefficient_dltg),"",
					"","");	//请求获取信息
				//======================================================================================================				
			}}}
		}		
		//=======================================================================================================
		public void onScrollStateChanged(AbsListView view,int
				scrollState) {}
		});
		// Created here so it binds to the UI thread's Looper. The codes match the job kinds that
		// load_Thread puts in message.what.
		load_handler = new Handler()
		//===========================================================
		{ public void handleMessage(Message Msgs) //接收消息
		  {//=======================================================
		// A message whose what matches no case here falls through to super.handleMessage.
		switch(Msgs.what)
		   {
	       // Posted by refreshdltglistview; hides the loading layer 1000 ms later.
	       case MSG_LOADBK: //==关闭进度条
	    	   closeloadshowpar(false,1000);
	             break;//0					
		   // A page-1 result replaces the list and resets paging; an empty or unparsable string
		   // leaves the adapter cleared.
		   case 1: //====================================================
    		   String result_one=Msgs.getData().getString("msg_a");
    		   refreshdltglistview(result_one);
    		   break;
		   // A next-page result is appended to the existing rows.
		   case 2: //====================================================
			   String result_two=Msgs.getData().getString("msg_a");
			   refreshdltgnextlistview(result_two);
			   break;
           // The picture share job has already handed its share screen to the UI thread, so this
           // only hides the loading layer.
           case 3: //====================================================
			   closeloadshowpar(false,1);
  		    	break;//2
           // A non-empty string from downvideotoloc means the video is in the gallery. The user is
           // then offered a jump to the chat app's launcher screen, and an empty string shows the
           // failure dialog.
           case 4: //====================================================
		   closeloadshowpar(false,1); //关闭进度条
  		   String m_tmpzf=Msgs.getData().getString("msg_a");
  		   // m_tmpzf is the value job 4 stored, so it is never null here; it is "" on failure.
  		   if (m_tmpzf.length()>0) {
				AlertDialog.Builder builder = 
					new AlertDialog.Builder(ListmainDLTG.this);
   				builder.setTitle("保存成功");
   				builder.setMessage("小视频已保存到相册中。\n"+
   							"您可以直接打开微信从相册中获取再分享到朋友圈或好友。"+
   							"是否马上打开微信转发？");
   				builder.setPositiveButton("马上打开微信",
   						new DialogInterface.OnClickListener() {
   					public void onClick(DialogInterface dialog,
   							int which) {
				Intent intent = new Intent(); 
				// Explicit component of the external chat app's main screen, started in a new
				// task.
				ComponentName cn = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");  
				intent.setAction(Intent.ACTION_MAIN);  
				intent.addCategory(Intent.CATEGORY_LAUNCHER);  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				intent.setComponent(cn); 
				startActivity(intent);
   					}});
   				builder.setNegativeButton(R.string.quxiao_btn, 
   						new DialogInterface.OnClickListener() {
   					public void onClick(DialogInterface dialog, int which) {
   					}});
   				builder.create().show();
  		   }else {
  		   ((pubapplication)ListmainDLTG.this.getApplication())
  		   .showpubDialog(ListmainDLTG.this,"保存失败","当前页面保存到相册进出现异常，"+
  		   "请稍等再试试。");
  		   }
  		   break;//4			
		   } //end Switch=================================
		//===========================================================
          super.handleMessage(Msgs);
		}};
		//=======================================================================================================
		c_cur_tmpwhere_sort="";
		// First load: page 1, unfiltered, with the loading layer shown.
		load_Thread(1,1,"",
			"1","","",""); //请求获取信息
		
		//=======================================================================================================
	}
	//============================================================================
	//关闭删除提示层，打开视频播放层
	private void  onDZVideoInit() {
	    // The layer's close text stops playback, rewinds, hides the layer and leaves full screen.
	    // The back key and the loading-background tap repeat these steps.
	    TextView txt_closeplaybtn=(TextView)viewshowFramelayout.findViewById(R.id.txt_no_frameviewshow);
	    txt_closeplaybtn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		//===========================================================================
	    		isPaused = false;
				// Rewinding before stopPlayback mirrors the completion listener, so every close
				// path leaves the view in the same state.
				mVideoView.seekTo(0);// 重置视频重头开始
				mVideoView.stopPlayback();// 停止播放
				viewshowFramelayout.setVisibility(View.GONE);
				ListmainDLTG.this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);//退出全屏模式
	    	}});
	    TextView txt_zfway_frameviewshow=(TextView)viewshowFramelayout.findViewById(R.id.txt_frameviewshow_hint);
	    txt_zfway_frameviewshow.setVisibility(View.GONE);
	    ImageButton img_playbtn_frame=(ImageButton)viewshowFramelayout.findViewById(R.id.img_frameviewshow_play);
	    img_playbtn_frame.setVisibility(View.GONE);
	    Button btn_wx_frameviewshow=(Button)viewshowFramelayout.findViewById(R.id.btn_frameviewshow_queren);
	    btn_wx_frameviewshow.setVisibility(View.GONE);
		mVideoView = (VideoView) viewshowFramelayout.findViewById(R.id.vdo_viewshow); //加载视频
		// When a video ends, the layer closes the same way as a manual close, and the loading
		// layer is hidden after 1000 ms.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { //播放完后执行
			public void onCompletion(MediaPlayer mp) {
				if (mVideoView!=null) {
					mVideoView.seekTo(0);// 重置视频重头开始
					mVideoView.stopPlayback();// 停止播放
					isPaused = false;
					closeloadshowpar(false,1000);
					viewshowFramelayout.setVisibility(View.GONE);
					ListmainDLTG.this.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);//退出全屏模式
				}
			}
		});
		// Playback starts only if the video layer is still open when preparation finishes; if the
		// user closed it meanwhile, nothing plays.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //开始加载开始播放
	         public void onPrepared(MediaPlayer mp){
	             // setVideoPath was called with the layer visible, so a hidden layer means the
	             // user already left the video.
	             if (viewshowFramelayout.getVisibility()==View.VISIBLE) {
	               closeloadshowpar(false,1000);
	               mVideoView.start();
	               // Both dimensions must be positive before scaling, which also keeps the
	               // divisions below away from zero.
	               if (mVideoView.getVideoWidth()>0&mVideoView.getVideoHeight()>0) {
	            	  int tmpvideo_w=mVideoView.getVideoWidth();
	            	  int tmpvideo_h=mVideoView.getVideoHeight();
	            	  int tmp_video_cur_w=c_screen_w;
	            	  int tmp_video_cur_h=c_screen_h;
		  			  // In landscape the height is fixed to the screen height and the width
		  			  // follows the video's ratio when the screen is wider than the video.
		  			  // Example: a 1920x1080 screen and a 640x360 video give 1080/360*640 = 1920
		  			  // wide.
		  			  if (c_screen_w>c_screen_h) { //横屏
		  				tmp_video_cur_h=c_screen_h;
		  				if (c_screen_w>tmpvideo_w) {
			  				double tmp_video_cur_w_f=(c_screen_h/(double)tmpvideo_h)*(double)tmpvideo_w;
			  				tmp_video_cur_w=(int)tmp_video_cur_w_f;
			  			  }else {
			  				tmp_video_cur_w=c_screen_w;
			  			  }
		  			  }else{//竖屏
		  				tmp_video_cur_w=c_screen_w;
		  				if (c_screen_h>tmpvideo_h) {
			  				double tmp_video_cur_h_f=(c_screen_w/(double)tmpvideo_w)*(double)tmpvideo_h;
			  				tmp_video_cur_h=(int)tmp_video_cur_h_f;
		  				}else {
		  					tmp_video_cur_h=c_screen_h;
		  				}
		  			  }
	            	  // setVideoScale belongs to the project's own VideoView and receives the size
	            	  // worked out above.
	            	  mVideoView.setVideoScale(tmp_video_cur_w, tmp_video_cur_h);
	               }
	             }
	         }    
		 });
	}
	//============================================================================
	//加载显示层
	private void  onLoadShowInit() {
		// Tapping the loading layer's background closes the video and both layers only while a
		// video is open; at other times the tap does nothing.
		TextView txt_bkview_loadshow=(TextView)loadshowFramelayout.findViewById(R.id.txt_loadshow_background);
		txt_bkview_loadshow.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		// The layer's visibility is the only signal that a video is open.
	    		if(viewshowFramelayout.getVisibility()==View.VISIBLE) {
					//===========================================================================
		    		isPaused = false;
					mVideoView.seekTo(0);// 重置视频重头开始
					mVideoView.stopPlayback();// 停止播放
					viewshowFramelayout.setVisibility(View.GONE);
					ListmainDLTG.this.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);//退出全屏模式
		    		loadshowFramelayout.setVisibility(View.GONE);
	    		}
	    	}});
	}
	//============================================================================
	private void cyqwhereevent(int whereid) {
		//===========================================================================
		btn_listmaindltg_all.setBackgroundResource(R.drawable.switch_line);
		// Both tabs are reset before one is highlighted, so exactly one shows as selected after
		// ids 0 and 2. Any other id only resets them and clears the filter.
		btn_listmaindltg_jx.setBackgroundResource(R.drawable.switch_line);
		//===========================================================================
		c_cur_tmpwhere_sort="";
		// Each valid choice reloads page 1 with the overlay. Page 1 reads c_cur_tmpwhere_sort on
		// the worker thread, so the value set here is the one sent.
		switch(whereid)
		   {
	       case 0: //全部
	    	   btn_listmaindltg_all.setBackgroundResource(R.drawable.switch_line_effect);
	    	   c_cur_tmpwhere_sort="";
	    	   load_Thread(1,1,"",
	    			   "1","","",""); //请求获取信息
	    	   break;
	       case 2: //精选
	    	   btn_listmaindltg_jx.setBackgroundResource(R.drawable.switch_line_effect);
	    	   c_cur_tmpwhere_sort="2";
	    	   load_Thread(1,1,"",
		    			   "1","","",""); //请求获取信息
		       break;
		   }
		mListView_dltg.scrollTo(0, 0);
		mListView_dltg.setSelection(0);
	}
	//============================================================================
	private void refreshdltglistview(String data_data) {
		// Clears the rows and resets paging to page 1 with 20 rows expected before parsing, so the
		// scroll trigger starts over.
		adapter_dltg.clean();
		coefficient_dltg=1;
		m_cur_listitem_dltg=0;
		m_cur_listitemcount_dltg=20;
		webdltglistdatatoxml(data_data,"20",1,adapter_dltg); //加载数据
		// If parsing threw, c_pub_tmp_lastpage still holds the value from the previous parse.
		endOfAlbums_dltg=((pubapplication)this.getApplication()).c_pub_tmp_lastpage;
		//============================================================================
		adapter_dltg.notifyDataSetChanged();
		//=======================================================================================
		loadshowFramelayout.setVisibility(View.GONE);
		//=======================================================================================		
		Message msgs = new Message();
	    // Going through the handler hides the loading layer after 1000 ms instead of at once.
	    msgs.what = MSG_LOADBK; // 返回标识
	    load_handler.sendMessage(msgs);
	}
	//============================================================================
	private void refreshdltgnextlistview(String data_data) {
		// Appends to the existing rows; paging counters were already advanced by the scroll
		// listener.
		webdltglistdatatoxml(data_data,"20",1,adapter_dltg); //加载数据
		endOfAlbums_dltg=((pubapplication)this.getApplication()).c_pub_tmp_lastpage;
		//============================================================================
		adapter_dltg.notifyDataSetChanged();
		//=======================================================================================
		rlay_listmaindltg_footer.setVisibility(View.GONE);
	}
	//============================================================================
	private String readwebdltgdata(String datacylb,String datauid,String datanum,String datapage
			,String datarandomize) {
		// Returns the response body, or "" on any exception or when the helper returns
		// "http_error_400", so callers only have to test for empty.
		String returnxmldata = "";
		try {
			Map<String, String> map=new HashMap<String, String>();
			//=====================================================
			String tmpdesckey=((pubapplication)this.getApplication()).GetNowDate(1); //获取系统时间
			// c_ac is the lowercase MD5 of "ixvevio_pubdata_" plus the current date string, and
			// c_ac2 signs list type, grade, app name and user id the same way.
			String tmpdesc=MD5.lowMD5("ixvevio_pubdata_"+tmpdesckey);
			//=====================================================
			String tmpsign=MD5.lowMD5("wyx_dltgyglist_"+datacylb+((pubapplication)this.getApplication())
					.c_pub_cur_usergrade+"a"+ListmainDLTG.this
					.getResources().getString(R.string.name_lm)+datauid);
			// POST fields; c_randomize is "" on the first attempt and "1" on the retry in
			// load_Thread.
			map.put("c_lb", datacylb);
			map.put("c_uid", datauid);
			map.put("c_isdl", ((pubapplication)this.getApplication()).c_pub_cur_usergrade); //会员级别
			map.put("c_app", "a"+this.getResources().getString(R.string.name_lm));
			map.put("i_num", datanum);
			map.put("page", datapage);
			map.put("c_ac", tmpdesc);
			map.put("c_ac2", tmpsign);
			map.put("c_acdate", ((pubapplication)this.getApplication()).GetNowDate(1)); //获取系统时间
			map.put("c_randomize", datarandomize); //随机参数
			map.put("c_sort", c_cur_tmpwhere_sort); //筛选：""=全部，"2"=精选
			String tmp_webmainpath=((pubapplication)this.getApplication()).c_pub_cur_webmain_m; //获取主地址
			if (tmp_webmainpath.length()==0) tmp_webmainpath=((pubapplication)this.
					getApplication()).c_pub_webdomain_m;
			// Posts to the main address (or the shared domain when that is empty) plus the XML
			// path as UTF-8; the last argument is passed through unchanged.
			returnxmldata=pubfunc.sendPostRequest(
					tmp_webmainpath+((pubapplication)this.getApplication()).c_read_pubxml_url,
						map, "utf-8",6);
			// The helper reports this failure as a string instead of throwing.
			if (returnxmldata.equalsIgnoreCase("http_error_400")) {
				returnxmldata="";
			}
			map.clear();
		} catch (Exception e) {
			returnxmldata="";
		} 
		return returnxmldata;
	}
	
	//============================================================================	
	public boolean webdltglistdatatoxml(String xml,String num,int isfx,DLTGAdapter adapter) {
		// Returns false when date_count is "0" or when anything throws; otherwise it returns true
		// after adding one adapter row per "lists" element.
		Document doc=null;
        boolean pubbool=true;
        try
        {//==============================
        DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
        // xml.getBytes() uses the platform default charset. An empty string is not valid XML, so
        // parse throws and the method returns false.
        doc=factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
        Element root=doc.getDocumentElement();
        // A missing date_count element or one with no text child throws here and ends the whole
        // parse.
        String tmp_date_count=root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
        // With date_count "0" no rows are added, yet the last-page flag below is still set (true,
        // since "20" differs from "0").
        if (tmp_date_count.equalsIgnoreCase("0")) {
            pubbool=false;
        }else {     //=4=在这返回的数据中存在着信息。====================
        // Each "lists" element must contain all 26 child tags, each with a text child; one missing
        // tag throws and ends the parse. Rows added before that point stay in the adapter.
        NodeList temp_list=root.getElementsByTagName("lists");
       
        if (temp_list.getLength()>0){ //=3=
         for(int i=0; i<temp_list.getLength(); i++){ //=2=
           Element cxml=(Element)temp_list.item(i);
           
           // Every parsed row gets sort 16, the only sort getView draws.
           int clist_model_sort=16;
           String clist_model_id=cxml.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
           String clist_model_user=cxml.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
           String clist_model_lb=cxml.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
           String clist_model_hlid=cxml.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
           String clist_model_title=cxml.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
           String clist_model_http=cxml.getElementsByTagName("c_vurl").item(0).getFirstChild().getNodeValue();
           String clist_model_pic=cxml.getElementsByTagName("c_pic1").item(0).getFirstChild().getNodeValue();
           String clist_model_sdate=cxml.getElementsByTagName("c_tpset1").item(0).getFirstChild().getNodeValue();
           String clist_model_pic2=cxml.getElementsByTagName("c_pic2").item(0).getFirstChild().getNodeValue();
           String clist_model_edate=cxml.getElementsByTagName("c_tpset2").item(0).getFirstChild().getNodeValue();
           String clist_model_pic3=cxml.getElementsByTagName("c_pic3").item(0).getFirstChild().getNodeValue();
           String clist_model_isfs=cxml.getElementsByTagName("c_tpset3").item(0).getFirstChild().getNodeValue();
           String clist_model_pic4=cxml.getElementsByTagName("c_pic4").item(0).getFirstChild().getNodeValue();
           String clist_model_kyjf=cxml.getElementsByTagName("c_tpset4").item(0).getFirstChild().getNodeValue();
           String clist_model_pic5=cxml.getElementsByTagName("c_pic5").item(0).getFirstChild().getNodeValue();
           String clist_model_yyjf=cxml.getElementsByTagName("c_tpset5").item(0).getFirstChild().getNodeValue();
           String clist_model_pic6=cxml.getElementsByTagName("c_pic6").item(0).getFirstChild().getNodeValue();
           String clist_model_area=cxml.getElementsByTagName("c_tpset6").item(0).getFirstChild().getNodeValue();
           String clist_model_pic7=cxml.getElementsByTagName("c_pic7").item(0).getFirstChild().getNodeValue();
           String clist_model_areaname=cxml.getElementsByTagName("c_tpset7").item(0).getFirstChild().getNodeValue();
           String clist_model_pic8=cxml.getElementsByTagName("c_pic8").item(0).getFirstChild().getNodeValue();
           String clist_model_isfx=cxml.getElementsByTagName("c_tpset8").item(0).getFirstChild().getNodeValue();
           String clist_model_pic9=cxml.getElementsByTagName("c_pic9").item(0).getFirstChild().getNodeValue();
           String clist_model_monery=cxml.getElementsByTagName("c_tpset9").item(0).getFirstChild().getNodeValue();
           String clist_model_date=cxml.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue();
            // The server sends "0" for an empty user, title or video address, and these are turned
            // into "".
            if (clist_model_user.equalsIgnoreCase("0")) clist_model_user="";
            if (clist_model_title.equalsIgnoreCase("0")) clist_model_title="";
            if (clist_model_http.equalsIgnoreCase("0")) clist_model_http="";
            // Addresses containing ".mp4" after their first character are used as given; any other
            // address of two or more characters is rebuilt as a stored file path.
            if (clist_model_http.length()>1) {
            	if (clist_model_http.indexOf(".mp4")>0) {//直接读取URL
            	}else {	
            		clist_model_http=clist_model_http.replace("wyx_", "");
            		// Renames a server video id into its storage path. The last three characters
            		// and the three before them swap places, and the file goes under a folder
            		// named by the first four characters of the new name. For example
            		// "abcdef123456" becomes "abcdef456123", and the path is domain +
            		// "abcd/abcdef456123.mp4". An id shorter than six characters throws here. The
            		// outer catch then returns false for the whole page and leaves
            		// c_pub_tmp_lastpage unchanged.
            		String tmp_less3_http=clist_model_http.substring((clist_model_http.length()-3),clist_model_http.length());
                	String tmp_cur3_http=clist_model_http.substring((clist_model_http.length()-6),(clist_model_http.length()-3));
                	String tmp_before_http=clist_model_http.substring(0,(clist_model_http.length()-6));
                	String tmp_cur_new_http=tmp_before_http+tmp_less3_http+tmp_cur3_http; //新视频名称
                	clist_model_http=((pubapplication)this.getApplication())
                			.c_cur_video_domain+tmp_cur_new_http.substring(0, 4)
                				+"/"+tmp_cur_new_http+".mp4"; //改名          		
            	}
            }
           // Each argument is named after the adapter parameter it fills. The
           // adapter's pic2..pic9 fields receive c_pic2..c_pic9, and its sdate, edate, isfs, kyjf,
           // yyjf, area, areaname, isfx and monery fields receive c_tpset1..c_tpset9 in that
           // order. The item click and share code relies on this mapping.
           adapter.addDLTGYGListView(clist_model_sort,clist_model_id,
        		   clist_model_user,clist_model_lb,
        		   clist_model_hlid,clist_model_title,
        		   clist_model_http,clist_model_pic,clist_model_sdate,
        		   clist_model_pic2,clist_model_edate,
        		   clist_model_pic3,clist_model_isfs,
        		   clist_model_pic4,clist_model_kyjf,clist_model_pic5,
        		   clist_model_yyjf,clist_model_pic6, clist_model_area,
        		   clist_model_pic7, clist_model_areaname,clist_model_pic8,
				   clist_model_isfx,clist_model_pic9,
				   clist_model_monery,clist_model_date);
    	}}}     //=3= //=4=
        // A page is the last one unless its date_count equals the requested count exactly. Example
        // with num "20": date_count "20" leaves more pages, while "7" marks the last.
        if (!num.equalsIgnoreCase(tmp_date_count)) ((pubapplication)this.getApplication()).c_pub_tmp_lastpage=true;
        else ((pubapplication)this.getApplication()).c_pub_tmp_lastpage=false;
        
	}catch (Exception e) {pubbool=false;}
    // The last-page flag is written only on the success path; when the parse throws it keeps its
    // earlier value.
    return pubbool;
	}
	//===============================================================================================================
	//=====================================================================
	private void load_Thread(int what_int,int load_type,
			String data_unused,String data_page,String data_piclist,
			String data_picset,String data_text) {
        // what_int is both the job kind (1 list, 2 next page, 3 picture share, 4 video save) and
        // the what of the result message; data_unused is ignored.
        final int tmp_lb=what_int; //标识
        final int be_load_type=load_type; //显示进度圈
        //===================================================
        final String tmp_page=data_page;
        final String tmp_piclist=data_piclist;
        final String tmp_picset=data_picset;
        final String tmp_text=data_text;
		//=====================
		boolean isnetwork = ((pubapplication)this.getApplication()).isNetworkAvailable();
		// When offline, only a toast is shown; no thread starts and no message is posted.
		if(isnetwork)
		{
			// Only load_type == 1 shows the loading layer.
			if (be_load_type==1) closeloadshowpar(true,1000);//打开转动
			// Each call starts its own thread, so several requests can be in flight at once and
			// their results reach load_handler in completion order.
			new Thread(new Runnable() {
				public void run(){//[开线程]
					// The worker thread needs its own Looper before Looper.loop(). The looper is
					// quit once the result has been posted to load_handler on the UI thread, so
					// loop() returns and the thread ends.
					Looper.prepare();
					// Local to this thread, so parallel requests keep separate results.
					String cur_tmp_returnxml=""; //本线程的返回XML，并发请求不相互覆盖
					Message message = new Message();
				    message.what = tmp_lb ;
				    Bundle bundle = new Bundle();
					switch(tmp_lb)
					{
					// c_cur_tmpwhere_sort is read when the thread runs, not when load_Thread was
					// called.
					case 1: // 加载列表
		    			// While the app-wide cached XML is non-empty, it is returned instead of a
		    			// network request. Pull-to-refresh empties it before reloading so page 1
		    			// is actually fetched again. The cache holds the unfiltered list only.
		    			if (((pubapplication)ListmainDLTG.this
		    					.getApplication()).c_cur_tmp_webcyxml.length()==0||c_cur_tmpwhere_sort.length()>0) {
		    			// The first attempt sends an empty c_randomize. If the response is empty,
		    			// one retry is made with "1". Whatever comes back unfiltered, empty or not,
		    			// is stored as the cache.
		    			cur_tmp_returnxml=readwebdltgdata("51",((pubapplication)ListmainDLTG.this
		   				.getApplication()).c_pub_cur_user,"20",tmp_page,""); 
		    			//尝试重新请求获取信息
		    			if (cur_tmp_returnxml.length()<1) {
		    				cur_tmp_returnxml=readwebdltgdata("51",((pubapplication)ListmainDLTG.this
		   		    				.getApplication()).c_pub_cur_user,"20",tmp_page,"1"); 
		    			}
		    			// Only an unfiltered result is cached, so a featured-list response never
		    			// serves a later unfiltered page 1.
		    			if (c_cur_tmpwhere_sort.length()==0) ((pubapplication)ListmainDLTG.this.getApplication())
		    					.c_cur_tmp_webcyxml=cur_tmp_returnxml;
		    			}else {
		    			// Cached XML is returned without a network request, including an empty
		    			// string stored after a failed load.
		    			cur_tmp_returnxml=((pubapplication)ListmainDLTG.this
		    					.getApplication()).c_cur_tmp_webcyxml;
		    			}
	   					bundle.putString("msg_a",cur_tmp_returnxml);
	   					message.setData(bundle);
	   					//=====================================
	   					if (tmp_lb==1) {
	 	  				 // Set from the worker thread; tmp_lb is always 1 inside this case.
	 	  				 if (cur_tmp_returnxml.length()==0) c_tmp_is_nolist_flag=true;
	   					}
	   					break;//1=
	   				// Same request and retry as page 1, but the result is never cached.
	   				case 2: // 加载下一页列表
	   					// The requested page always comes from the server; the cache holds page 1.
	   					cur_tmp_returnxml=readwebdltgdata("51",((pubapplication)ListmainDLTG.this
		   		   				.getApplication()).c_pub_cur_user,"20",tmp_page,""); 
	   					//尝试重新请求获取信息
		    			if (cur_tmp_returnxml.length()<1) {
		    				cur_tmp_returnxml=readwebdltgdata("51",((pubapplication)ListmainDLTG.this
		   		    				.getApplication()).c_pub_cur_user,"20",tmp_page,"1"); 
		    			}
	   					bundle.putString("msg_a",cur_tmp_returnxml);
	   					message.setData(bundle);
	   					break;
	   				// The message for job 3 carries no data; downpictoloc starts the share itself
	   				// on the UI thread.
	   				case 3: // 下载图片并分享到朋友圈
	   					// Runs the downloads and watermarking on this worker thread, then queues
	   					// the share on the UI thread before this message is sent.
	   					downpictoloc(tmp_piclist,tmp_picset,tmp_text);
	   					break;	
			        // data_piclist carries the video URL for this job, and the returned string
			        // reports the result (see downvideotoloc).
			        case 4: // 下载视频到相册
			   			cur_tmp_returnxml=downvideotoloc(tmp_piclist,tmp_picset,tmp_text);
			   			bundle.putString("msg_a",cur_tmp_returnxml);
	   					message.setData(bundle);
	   					break;	  			
				    }
					// Posted before the looper is quit, so the UI thread always gets the result
					// once the job returns.
					load_handler.sendMessage(message);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
				}).start();
		}
		else { 
				((pubapplication)this.getApplication()).showpubToast(this
						.getResources().getString(R.string.net_message));
		   }
	}
	//=====================================================================
	//[方法]下载二维码水印及图片，再分享
	private void downpictoloc(String data_piclist,String data_picset,final String data_text) {
		//================================================
        //下载图片================================================================================
		File f = new File(SD_CARD_PICPATH+cur_sy_ewm_pic);
		// A QR file from an earlier share in the same period is reused without contacting the
		// server.
		if (f.exists()) {
		cur_loc_sypic=SD_CARD_PICPATH+cur_sy_ewm_pic;
		}else{
		// Runs on a worker thread (job 3). The QR address uses the same main-address fallback as
		// the other requests.
		String tmp_webmainpath=((pubapplication)this.getApplication()).c_pub_cur_webmain_m; //获取主地址
		if (tmp_webmainpath.length()==0) tmp_webmainpath=((pubapplication)ListmainDLTG.this
				.getApplication()).c_pub_webdomain_m;
		
		String tmpsign=MD5.lowMD5("wyx_dlewm_"+((pubapplication)ListmainDLTG.this
				.getApplication()).c_pub_cur_usergrade+"a"+ListmainDLTG.this
				.getResources().getString(R.string.name_lm)+((pubapplication)
				ListmainDLTG.this.getApplication()).c_pub_cur_user);
	    	// Signed like the menu link but with prefix "wyx_dlewm_"; "&show=pic" is appended
	    	// after the signature.
	    	String urlPath=tmp_webmainpath+((pubapplication)ListmainDLTG.this.getApplication()).c_wyx_mpmob_zsewm+
					"?c_app=a"+ListmainDLTG.this.getResources().getString(R.string.name_lm)+
					"&user="+((pubapplication)ListmainDLTG.this.getApplication()).c_pub_cur_user+
					"&isdl="+((pubapplication)ListmainDLTG.this.getApplication()).c_pub_cur_usergrade+
					"&sign="+tmpsign+"&show=pic";
	    	// The response text is handed to getImageURI together with the QR file name; an error
	    	// marker or an empty reply leaves cur_loc_sypic "".
	    	String readdata= pubfunc.getContent(urlPath,"utf-8",6); //读取内容
	    	if (readdata.equalsIgnoreCase("http_error_400")) readdata="";
	    	//============================================================
	    	cur_loc_sypic="";
	    	// cur_loc_sypic is cleared first, so a failed download makes the watermark fall back
	    	// to the app icon.
	    	if (readdata.length()>0) {
	    	try {
	    		// A thrown exception leaves cur_loc_sypic "" and the share continues.
	    		cur_loc_sypic=((pubapplication)this.getApplication()).getImageURI(readdata,cur_sy_ewm_pic);//同步
	    	}catch (Exception e) {}
		}	
	    }
		//===========================
        //下载图片================================================================================
		m_loc_list_modepic.clear(); //释放列表
		// A list of two characters or fewer is skipped, and the share then has only the text.
		if (data_piclist.length()>2) {
		// Both lists come from the same nine fields in getView, so index i in the settings list
		// belongs to picture i.
		String[] data_listpic=data_piclist.split(";");//文件名称
		String[] data_listpicset=data_picset.split(";");//图片水印
		for(int i=0;i<data_listpic.length;i++) {
		// Empty entries, such as those between two consecutive separators, are skipped.
		if (data_listpic[i].length()>0) {//<图片>
		//====================================================================
		tmp_loc_pic=""; //赋空白值
		try {
			// The picture is downloaded synchronously; on failure tmp_loc_pic stays "" and the
			// picture is dropped.
			tmp_loc_pic=((pubapplication)this.getApplication()).getImageURI(data_listpic[i],"");//同步
		}catch (Exception e) {}
		if (tmp_loc_pic.length()>0) { //<加入列表>
		// The output name is the MD5 of the local path plus its extension, so a picture processed
		// earlier is reused from disk.
		tmp_loc_sypic=SD_CARD_PICPATH+MD5.getMD5(
				tmp_loc_pic)+tmp_loc_pic.substring(tmp_loc_pic.lastIndexOf("."));
		f = new File(tmp_loc_sypic);
		// An existing output file is added as it is, with no new decode or watermark.
		if (!f.exists()) {
			//===========================
			tmp_loc_set=data_listpicset[i];
			// A setting of "0" shares the downloaded file unchanged.
			if (!tmp_loc_set.equalsIgnoreCase("0")) {
			// Frees the previous picture's bitmaps before decoding the next one, since one bitmap
			// pair is reused for each picture.
			picdestroy(); //释放位图
			//===========================
		    cur_pic_bitmap = BitmapFactory.decodeFile(tmp_loc_pic,null);//位图转换
		    //===========================
			if (cur_pic_bitmap !=null) { //有内容
			//===========================
			//位置=宽度x高度_x位置_y位置
			if (tmp_loc_set.indexOf("_")>0) {
			// The setting is split on "_": field 0 "1" turns the watermark on, field 2 is its size
			// "WxH" and field 3 its position "XxY". Example: "1_a_120x120_30x40" draws a 120x120
			// watermark at (30,40); field 1 is not read.
			String[] data_tmp_psy=tmp_loc_set.split("_");
			// When field 0 is not "1", or the setting has no "_", the decoded picture is still
			// saved to the new path, without a watermark.
			if (data_tmp_psy[0].equalsIgnoreCase("1")) { //要加水印
	    	String tmpwh=data_tmp_psy[2]; //水印宽x高
	    	String tmpxy=data_tmp_psy[3]; //水印位置x和y
    	    String []wharr=tmpwh.split("x");
    	    String tmpinfo_w=wharr[0];
    	    String tmpinfo_h=wharr[1];
	    	String []xyarr=tmpxy.split("x");
    	    String tmp_x=xyarr[0];
    	    String tmp_y=xyarr[1];
    	    //水印动作
			if (cur_loc_sypic.length()>0) {
			// The user's QR picture is the watermark when it was obtained; otherwise the app icon
			// is scaled to the same size.
			cur_sy_bitmap=((pubapplication)this.getApplication()).PicdecodeFile_3(cur_loc_sypic,Integer.valueOf(tmpinfo_w).intValue(),Integer.valueOf(tmpinfo_h).intValue());
			}else{
			cur_sy_bitmap=((pubapplication)this.getApplication()).PicdecodeFile_4(((pubapplication)this.getApplication())
					.drawableToBitmap(ListmainDLTG.this.getResources().getDrawable(R.drawable.icon)),Integer.valueOf(tmpinfo_w).intValue(),Integer.valueOf(tmpinfo_h).intValue());
			}
			// mergeBitmap receives the x and y parsed from field 3, and its result replaces the
			// working picture.
			cur_pic_bitmap=((pubapplication)this.getApplication()).mergeBitmap(cur_pic_bitmap, cur_sy_bitmap,Integer.valueOf(tmp_x),Integer.valueOf(tmp_y)); //水印
			}
			}
			//===========================
			((pubapplication)this.getApplication()).Bitmaptofile(
					cur_pic_bitmap,tmp_loc_sypic,100); //保存图片
			}else tmp_loc_sypic=tmp_loc_pic; //是原来的文件
			}else tmp_loc_sypic=tmp_loc_pic; //是原来的文件
		} //如果存在
		//<=======================
		m_loc_list_modepic.add(tmp_loc_sypic);
		}//< 加入列表>
		}//<图片>
		} //<for>
		}//<>
		//<====================================================================
		runOnUiThread(new Runnable() {public void run() { //分享界面在UI线程打开
			// readwxpicshare starts an activity and shows dialogs, so it is sent to the UI thread;
			// job 3's completion message follows from the worker.
			readwxpicshare(data_text);
		}});
	}
  //[跳转]微信分享
	private void readwxpicshare(String wxfxmsg)
	{
			// The "nothing to share" dialog appears only when there are no pictures and the text
			// is empty; text alone is still shared.
			if(!(m_loc_list_modepic.size()>0)&wxfxmsg.length()<=0) 
		  {((pubapplication)ListmainDLTG.this.getApplication()).showpubDialog(ListmainDLTG.this,
		  "提示","对不起，没有图片可以分享到朋友圈。");
		  }else {
	        // Targets the external chat app's timeline-share screen directly. The text rides in
	        // the "Kdescription" extra.
	        Intent intent = new Intent(Intent.ACTION_SEND);
	        // An explicit component means this share never goes through the system chooser.
	        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
	        intent.setComponent(comp);
	        intent.setType("image/*");
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    intent.putExtra("Kdescription", wxfxmsg);
		    //================
		    wxfx_imageList.clear();
		    Uri result_uri=null;
	        for(int i=0; i < m_loc_list_modepic.size(); i++)
	        {
	        	//==================读取文件============
	        	String tmpget_path=m_loc_list_modepic.get(i);
	        	result_uri=Uri.fromFile(new File(tmpget_path));
	        	wxfx_imageList.add(result_uri);//加入列表
	        }
	        // Two or more files go as one SEND_MULTIPLE with the whole list. One file goes as a
	        // single stream.
	        if (wxfx_imageList.size()>1) {
	        intent.setAction(Intent.ACTION_SEND_MULTIPLE); 
			intent.putExtra(Intent.EXTRA_STREAM, wxfx_imageList);
	        }else {
	        intent.setAction(Intent.ACTION_SEND);
	        // With no picture at all, the app icon is written to the media store so the text share
	        // still carries an image.
	        if (result_uri==null) {
	        	//图片转换
	        	Bitmap result_bitmap=((pubapplication)this.getApplication())
		         .drawableToBitmap(ListmainDLTG.this.getResources().getDrawable(R.drawable.icon));//取图标
	        	String tmp_icon_url=MediaStore.Images.Media
		         .insertImage(getContentResolver(), result_bitmap, null, null);
	        	// insertImage returns null when the media store refuses the picture; the text is
	        	// then shared without one.
	        	if (tmp_icon_url!=null) result_uri=Uri.parse(tmp_icon_url);
	        }
	        intent.putExtra(Intent.EXTRA_STREAM, result_uri);
	        }
	        startActivity(intent); 			  	   
		  }
	}
	
	//====================================================================
    //[方法]下载视频到相册
	private String downvideotoloc(String data_videourl,String data_b,String data_c) {
        //下载视频================================================================================		
		String fields_newadd_extra=MD5.getMD5(data_videourl) +
				data_videourl.substring(data_videourl.lastIndexOf("."));//后缀名名称
		// The gallery file name is the MD5 of the URL plus the URL's extension, so saving the same
		// video twice finds the first copy.
		File file_fields=new File(((pubapplication)this.
				getApplication()).PUB_DCIM_PATH+fields_newadd_extra);
		// If the file already exists, the bare file name is returned. Being non-empty, it counts
		// as success in load_handler.
		if (!file_fields.exists()) { //是否存在，如果不存在则进行本地保存
		try {//存不存在=3=
			// Downloads synchronously on job 4's worker thread; the helper's result replaces the
			// name, and "" marks a failed download.
			fields_newadd_extra=((pubapplication)this
		          		.getApplication()).getFileURI(data_videourl,
		    				((pubapplication)this.
		    		    	getApplication()).PUB_DCIM_PATH,
		    		    	fields_newadd_extra); //同步				
		    }		
		catch (Exception e)  
		{
			fields_newadd_extra="";
		}		
		// The media scanner broadcast makes the new file appear in the gallery.
		if (fields_newadd_extra.length()>0) {
			//====================
			Intent intent_file = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri_file = Uri.fromFile(new File(fields_newadd_extra)); //系统文档文件通知
			intent_file.setData(uri_file);
			sendBroadcast(intent_file);
			//====================
		}
		    
		} //存不存在	
		//===========================================================
		return fields_newadd_extra;
	}
    
    //[方法]浏览器
    private void readshowpagepic(String hpic,String gpictext,int item)
	{
		// The viewer receives the list split on ";" and the index of the tapped picture. The list
		// has already been cut at the first "0" entry by the caller.
		String[] data_listpic=hpic.split(";");
        Intent intent = new Intent();
	    Bundle bundle = new Bundle();
		intent.setClass(ListmainDLTG.this,  PhotoViewPage.class);
		bundle.putString("c_pic","");
		bundle.putString("c_tag","");
		bundle.putInt("c_item",item); //当前显示项目
    	// c_ly 5 tells PhotoViewPage which screen opened it; c_pic, c_tag and c_id are sent empty.
    	bundle.putInt("c_ly",5); //确认来源
		bundle.putInt("c_fs",1);
		bundle.putStringArray("c_array_pic", data_listpic); //图片列表
		bundle.putString("c_text",gpictext);
		bundle.putString("c_id", "");
		bundle.putString("c_uid", ((pubapplication)ListmainDLTG.this.
				getApplication()).c_pub_cur_user);
		bundle.putString("c_plnum", "");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	
	//==================
    private void readpicaddata() {
    			        
		// Handles a tap on the banner in row 0, using the banner settings held by the application.
		// Flag "0" does nothing, and a target of one character or less shows a toast.
		if (!((pubapplication)this.getApplication()).c_cur_tz_flag_f.equalsIgnoreCase("0")) {
		// Flags 1 and 4 open the in-app web screen, 2 an external browser, and 3 the store page of
		// the package named in the target. Flag 5 plays a video, 6 opens this app's own store
		// page, and any other flag does nothing.
		if (((pubapplication)this.getApplication()).c_cur_tz_azurl_f.length()>1) {
		// Flag 1 opens the target in the in-app web screen exactly as stored.
		if (((pubapplication)this.getApplication()).c_cur_tz_flag_f.equalsIgnoreCase("1")) { //直接连接
  			callopenweb(((pubapplication)this.getApplication()).c_cur_tz_azurl_f,0,0,"","","");
  		}else if (((pubapplication)this.getApplication()).c_cur_tz_flag_f.equalsIgnoreCase("4")) { //打开级别网页地址
  			// Flag 4 may require a login, may need its app placeholder filled in, and has the user
  			// id appended.
  			String tmpweburl=((pubapplication)this.getApplication()).c_cur_tz_azurl_f; //记录当前网址
	  		//==========================================================================
	  		if (tmpweburl.indexOf("?login=yes")>0) { //进行判断是否需要登陆
	  		// A "?login=yes" target with nobody logged in opens the login screen and stops,
	  		// without finishing this screen.
	  		if (((pubapplication)this.getApplication()).c_pub_cur_user.length()==0) {
	  			Intent calllogin = new Intent();
				calllogin.setClass(ListmainDLTG.this,  UserLogin.class);
				startActivity(calllogin);
	  			return;
	  		} //end if
	  		} //end if
	  		// Replaces the "c_app=xxx" placeholder with "c_app=a" plus this app's name_lm.
	  		if (tmpweburl.indexOf("c_app=xxx")>0) {
	  		tmpweburl=tmpweburl.replace("c_app=xxx",
	  				"c_app=a"+getResources().getString(R.string.name_lm));
	  		}
  			
  			// The user id is appended as raw text, so the target is expected to end with a
  			// parameter waiting for it.
  			if (((pubapplication)this.getApplication()).c_pub_cur_user.length()>0) {//判断是否存在用户标识
  			tmpweburl=tmpweburl+((pubapplication)this.getApplication()).c_pub_cur_user; //连接上用户信息			
  			}
  			callopenweb(tmpweburl,0,0,"","","");
  		}else if (((pubapplication)this.getApplication()).c_cur_tz_flag_f.equalsIgnoreCase("2")) { //外部浏览器打开
  		// Flag 2 hands the target to whatever app handles ACTION_VIEW for it.
  		Uri uri = Uri.parse(((pubapplication)this.getApplication()).c_cur_tz_azurl_f);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
  	    }else if (((pubapplication)this.getApplication()).c_cur_tz_flag_f.equalsIgnoreCase("3")) { //安卓市场
  	    try {
  	    // Flag 3 treats the target as a package id for a market: URL; with no store app installed,
  	    // the catch shows a toast.
  	    Uri uri = Uri.parse("market://details?id="+((pubapplication)this.getApplication()).c_cur_tz_azurl_f);
  	    Intent it = new Intent(Intent.ACTION_VIEW,uri);  
  	    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
  		startActivity(it);  
  	    } catch (Exception e) {//防止手机没安装安卓应用市场，而产生异常。
  	    ((pubapplication)this.getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！");
         }
  	 	} else if (((pubapplication)this.getApplication()).c_cur_tz_flag_f.equalsIgnoreCase("5")) { //视频
  		//=========================
		ListmainDLTG.this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏模式
		//显示正在加载层
    	viewshowFramelayout.setVisibility(View.VISIBLE);
    	// Both layers are shown, so the spinner covers the video until onPrepared hides it.
    	loadshowFramelayout.setVisibility(View.VISIBLE);
		//=========================
		mVideoView.requestFocus();
		// A paused video is resumed. Otherwise a new path is set, and playback starts in
		// onPrepared.
		if (isPaused) {
			mVideoView.start();
			isPaused = false;
			loadshowFramelayout.setVisibility(View.GONE);
		} else {
			String tmp_hurl=((pubapplication)this.getApplication()).c_cur_tz_azurl_f; //获取主地址
			if (tmp_hurl.indexOf("http://")<0) {
				tmp_hurl=((pubapplication)ListmainDLTG.this
						.getApplication()).c_cur_video_domain
						+tmp_hurl.substring(0, 4)+"/"+tmp_hurl;
			}
			mVideoView.setVideoPath(tmp_hurl);
			isPaused = false;
		}
	    
  		}else if (((pubapplication)this.getApplication()).c_cur_tz_flag_f.equalsIgnoreCase("6")) { //安卓市场
	  	    try {
	  	    // Flag 6 opens the store page for this app's own package.
	  	    Uri uri = Uri.parse("market://details?id="+getPackageName());
	  	    Intent it = new Intent(Intent.ACTION_VIEW,uri);  
	  	    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	  		startActivity(it);  
	  	    } catch (Exception e) {//防止手机没安装安卓应用市场，而产生异常。
	  	    ((pubapplication)this.getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
	         }
	  	} } else ((pubapplication)this.getApplication()).showpubToast("暂时没有最新内容，不能打开！");
		} 
  }
	
	//============================================================================ 
	//[方法]打开网址
	private void callopenweb(String data_weburl,int c_zoom,int c_share,
			String c_share_url,String c_share_name,String c_share_text) {
		// Offline shows a toast and opens nothing.
		boolean isnetwork = ((pubapplication)this.getApplication()).isNetworkAvailable();
		if(isnetwork)
		{
			// The spinner shows while the web screen starts and is hidden 1000 ms after
			// startActivity returns.
			closeloadshowpar(true,1000);
			Bundle bundle;
			  Intent intent = new Intent();
			  bundle = new Bundle();
			  intent.setClass(ListmainDLTG.this,  webmain.class);
			  bundle.putInt("c_zoom", c_zoom);
			  bundle.putInt("c_share", c_share);
			  bundle.putString("c_cur_url", data_weburl); //网页地址
			  bundle.putString("c_share_url", c_share_url);
			  bundle.putString("c_share_name", c_share_name);
			  bundle.putString("c_share_text", c_share_text);
			  intent.putExtras(bundle);
			  startActivity(intent);
			// The hide is posted with a delay, so it still runs after this screen is covered.
			closeloadshowpar(false,1000);
		}
		else { 
				((pubapplication)this.getApplication()).showpubToast(this
						.getResources().getString(R.string.net_message));
		   }
	}
	//==========================================================================================
	private void closeloadshowpar(boolean show,int time){
	      // Showing takes effect at once, while hiding is posted after the given milliseconds. A
	      // pending hide is never cancelled, so it also hides a layer shown again in the meantime.
	      if(show){ //显示
	    	  loadshowFramelayout.setVisibility(View.VISIBLE);
	      }else{ //关闭
	          // new Handler() binds to the calling thread's Looper, so this must be called from
	          // the UI thread or another thread with a Looper.
	          Handler handler = new Handler();
	          handler.postDelayed(new Runnable()
	          {
	              public void run()
	              {
	            	  loadshowFramelayout.setVisibility(View.GONE);
	              }
	          },time);
	      }
	  }
	//============================================================================ 
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back closes an open video and both layers; when no video is open it finishes the screen.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if(viewshowFramelayout.getVisibility()==View.VISIBLE) {
				//===========================================================================
	    		isPaused = false;
				mVideoView.seekTo(0);// 重置视频重头开始
				mVideoView.stopPlayback();// 停止播放
				viewshowFramelayout.setVisibility(View.GONE);
				ListmainDLTG.this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);//退出全屏模式
	    		loadshowFramelayout.setVisibility(View.GONE);
			}else {
				finish();
			}
		}
		// Returns false for every key, including Back after it was handled above.
		return false;
	}
	//==========================================================================================
	protected void onResume() {
		//公共参数设置
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources()
				.getDimensionPixelSize(R.dimen.photo_thum_160);
		// The static pull height is restored before the layout resumes, in case another screen
		// changed it.
		super.onResume();
		MobclickAgent.onResume(this);
	}
	//============================================================================
	protected void onPause() {
		super.onPause();
		//==========================================================================================
		MobclickAgent.onPause(this);
	}
	//释放内存========================================================================================
	@Override
	protected void onDestroy() {
		// The lists are emptied but kept: a share download still running on its worker thread
		// fills and reads them after destroy.
		if (wxfx_imageList!=null) {
		   wxfx_imageList.clear();
		}
		//=======================================================
		File tmp_Delfile;
		// Deletes every path in the list, including downloads shared without a watermark, since
		// those were added as they were.
		for(int i=0;i<m_loc_list_modepic.size();i++) {
	         tmp_Delfile= new File(m_loc_list_modepic.get(i)); // 本地水印
    	     if (tmp_Delfile.exists()) tmp_Delfile.delete();
		}
		m_loc_list_modepic.clear();
		picdestroy(); //释放图片
		super.onDestroy();
	}
	//销毁图片==========================
	private void picdestroy() {
	     //销毁原图和水印图================================================================================
	     if (cur_pic_bitmap !=null && !cur_pic_bitmap.isRecycled())
	     {
	    	 // Each bitmap is recycled only when it is still live, then set to null, so calling
	    	 // this twice is harmless.
	    	 cur_pic_bitmap.recycle();
	    	 cur_pic_bitmap = null;
	    	 // Only a hint; the collector may run later or not at all.
	    	 System.gc();//提醒系统及时回收 
	    }
	     if (cur_sy_bitmap !=null && !cur_sy_bitmap.isRecycled()) 
	     {
	    	 cur_sy_bitmap.recycle();
	    	 cur_sy_bitmap = null;
	    	 System.gc();//提醒系统及时回收 
	    }
	}
	//====================================================================
	//下拉刷新加载完成========================================
	private void pull_dataloaded() {
		// Called on a fixed 1000 ms timer after the pull, not when the list response arrives. The
		// header may therefore close before the data has loaded.
		if (mInLoading) {
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
			mActionImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			// If the user is still holding the pull, the header goes back to "release to refresh"
			// with the up arrow.
			if (mPullLayout.isPullOut()) {
				mActionText.setText(R.string.note_pull_refresh);
				mActionImage.clearAnimation();
				mActionImage.startAnimation(mRotateUpAnimation);
			} else {
				mActionText.setText(R.string.note_pull_down);
			}
			// The time text shows GetNowDate(2) formatted through note_update_at.
			mTimeText.setText(getString(R.string.note_update_at,((pubapplication)ListmainDLTG.this.
					getApplication()).GetNowDate(2)));
		}
	}
	//====================================================================
	public void onPullOut() {
		// Pulled far enough: the text switches to release-to-refresh and the arrow turns up,
		// unless a refresh is already running.
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}
    //====================================================================
	public void onPullIn() {
		// Pulled back under the threshold: the text returns to pull-down and the arrow turns down.
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_down);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateDownAnimation);
		}
	}
    //====================================================================
	public void onSnapToTop() {
		// Released past the threshold: a refresh starts only if none is running, which blocks a
		// second one while mInLoading is true.
		if (!mInLoading) {
			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			mActionImage.clearAnimation();
			mActionImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mActionText.setText(R.string.note_pull_loading);
			// Moving the work to pull_mHandler lets this callback return before the reload starts.
			pull_mHandler.sendEmptyMessage(MSG_LOADING);
		}
	}
	//====================================================================
    public void onHide() {}
	//====================================================================
    public void onShow() {}
	//====================================================================
    private Handler pull_mHandler = new Handler() {
		// Created as a field, so it binds to the Looper of the thread that builds the activity,
		// the UI thread.
		public void handleMessage(Message msg) {		
			switch (msg.what) {
			// Clearing the cached XML forces job 1 to fetch page 1 from the server instead of
			// returning the cache.
			case MSG_LOADING:
			((pubapplication)ListmainDLTG.this.getApplication()).c_cur_tmp_webcyxml="";
			load_Thread(1,1,"",
			"1","","",""); //请求获取信息
			// The header closes 1000 ms after the request starts, whatever the request's progress.
			sendEmptyMessageDelayed(MSG_LOADED, 1000);
			break;

		case MSG_LOADED:
			pull_dataloaded();
			break;
		}
		}
	};
	/**
	 * Holds the parsed rows and binds each one to a dltglistview row: a banner for row 0, up to
	 * nine thumbnails, a video play icon and a share button.
	 */
	class DLTGAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Reassigned on every getView, so it only holds the holder of the row being bound.
		 */
		ViewHolder list_holder = null;
		/**
		 * Rows in arrival order; clean empties it when page 1 reloads, and appended pages add to
		 * the end.
		 */
		private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
		private LayoutInflater mInflater;
		/**
		 * The ListView argument is not kept.
		 */
		public DLTGAdapter(Context context,ListView listView) {
			mInflater = LayoutInflater.from(context);
			mContext=context;
		}
		
		//==========================================================================================
		
		public void addDLTGYGListView(int cur_list_model_sort,String cur_list_model_id
				,String cur_list_model_user,String cur_list_model_lb
				,String cur_list_model_hlid ,String cur_list_model_title
				,String cur_list_model_http,String cur_list_model_pic
				,String cur_list_model_sdate ,String cur_list_model_pic2
				,String cur_list_model_edate,String cur_list_model_pic3
				,String cur_list_model_isfs,String cur_list_model_pic4
				,String cur_list_model_kyjf,String cur_list_model_pic5
				,String cur_list_model_yyjf,String cur_list_model_pic6
				,String cur_list_model_area,String cur_list_model_pic7
				,String cur_list_model_areaname ,String cur_list_model_pic8
				,String cur_list_model_isfx ,String cur_list_model_pic9
				,String cur_list_model_monery,String cur_list_model_date
				) {
			// Copies each argument into the same-named model field; the order of arguments must
			// match the call in webdltglistdatatoxml.
			ListViewModel newModel = new ListViewModel();
			//===================================================================
			newModel.list_model_sort = cur_list_model_sort;
			newModel.list_model_id = cur_list_model_id;
			newModel.list_model_user=cur_list_model_user;
			newModel.list_model_lb=cur_list_model_lb;
			newModel.list_model_hlid = cur_list_model_hlid;
			newModel.list_model_title = cur_list_model_title;
			newModel.list_model_http = cur_list_model_http;
			newModel.list_model_pic=cur_list_model_pic;
			newModel.list_model_sdate=cur_list_model_sdate;
			newModel.list_model_pic2=cur_list_model_pic2;
			newModel.list_model_edate=cur_list_model_edate;
			newModel.list_model_pic3=cur_list_model_pic3;
			newModel.list_model_isfs=cur_list_model_isfs;
			newModel.list_model_pic4=cur_list_model_pic4;
			newModel.list_model_kyjf=cur_list_model_kyjf;
			newModel.list_model_pic5=cur_list_model_pic5;
			newModel.list_model_yyjf=cur_list_model_yyjf;
			newModel.list_model_pic6=cur_list_model_pic6;
			newModel.list_model_area=cur_list_model_area;
			newModel.list_model_pic7=cur_list_model_pic7;
			newModel.list_model_areaname=cur_list_model_areaname;
			newModel.list_model_pic8=cur_list_model_pic8;
			newModel.list_model_isfx=cur_list_model_isfx;
			newModel.list_model_pic9=cur_list_model_pic9;
			newModel.list_model_monery=cur_list_model_monery;
			newModel.list_model_date=cur_list_model_date;
			//===================================================================
			mModels.add(newModel);
		}
		//===========================================================================
		public void clean() {

			// Called before page 1 is parsed again; notifyDataSetChanged is left to the caller.
			mModels.clear();
		}
		public void clear(int idx) {

			// Removes by index, shifting later rows down by one.
			mModels.remove(idx);
		}
		public int getCount() {
			return mModels.size();
		}
		public Object getItem(int position) {
			// Returns null for positions at or past the end instead of throwing.
			if (position >= getCount()) {
				return null;
			}
			return mModels.get(position);
		}
		public long getItemId(int position) {
			// The position serves as the id, so ids shift when rows are removed.
			return position;
		}

		/**
		 * Only rows with sort 16 and a non-empty id are bound; for any other row the given
		 * convertView is returned as passed. Recycled views reuse the holder stored in their tag,
		 * so every visibility and listener is set again on each bind.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			list_holder = null;
            // get() throws for a position out of range, unlike getItem.
            final ListViewModel model = mModels.get(position);
			//==========================================================
				if (model.list_model_sort==16) { //图片
				if (model.list_model_id.length()!=0) {
					
					// New views get a ViewHolder stored as their tag, and recycled views read it
					// back instead of calling findViewById again.
					if (convertView == null) {
						list_holder=new ViewHolder();
						convertView=mInflater.inflate(R.layout.dltglistview, null);
						list_holder.vh_toppic=(ImageView)convertView.findViewById(R.id.img_dltglistview_top);
						list_holder.vh_topplay=(ImageButton)convertView.findViewById(R.id.img_dltglistview_playbtn);
						list_holder.vh_userlogo=(ImageView)convertView.findViewById(R.id.img_dltglistview_userlogo);
						list_holder.vh_name=(TextView)convertView.findViewById(R.id.txt_dltglistview_username);
						list_holder.vh_text=(TextView)convertView.findViewById(R.id.txt_dltglistview_text);
						list_holder.vh_lay_a=(LinearLayout)convertView.findViewById(R.id.lay_dltglistview_pic_a);
						list_holder.vh_img_1=(ImageView)convertView.findViewById(R.id.img_dltglistview_pic1);
						list_holder.vh_img_2=(ImageView)convertView.findViewById(R.id.img_dltglistview_pic2);
						list_holder.vh_img_3=(ImageView)convertView.findViewById(R.id.img_dltglistview_pic3);
						list_holder.vh_lay_b=(LinearLayout)convertView.findViewById(R.id.lay_dltglistview_pic_b);
						list_holder.vh_img_4=(ImageView)convertView.findViewById(R.id.img_dltglistview_pic4);
						list_holder.vh_img_5=(ImageView)convertView.findViewById(R.id.img_dltglistview_pic5);
						list_holder.vh_img_6=(ImageView)convertView.findViewById(R.id.img_dltglistview_pic6);
						list_holder.vh_lay_c=(LinearLayout)convertView.findViewById(R.id.lay_dltglistview_pic_c);
						list_holder.vh_img_7=(ImageView)convertView.findViewById(R.id.img_dltglistview_pic7);
						list_holder.vh_img_8=(ImageView)convertView.findViewById(R.id.img_dltglistview_pic8);
						list_holder.vh_img_9=(ImageView)convertView.findViewById(R.id.img_dltglistview_pic9);
						list_holder.vh_date=(TextView)convertView.findViewById(R.id.txt_dltglistview_date);
						list_holder.vh_btnzf=(TextView)convertView.findViewById(R.id.txt_dltglistview_zf);
						list_holder.vh_syplay=(ImageButton)convertView.findViewById(R.id.img_dltglistview_play);
						list_holder.vh_fhot=(FrameLayout)convertView.findViewById(R.id.fLayout_dltglistview_hot);
						convertView.setTag(list_holder);
					} else {
						list_holder = (ViewHolder) convertView.getTag();
					}
					//图片======================================
					//=============
					if (position==0) {
						list_holder.vh_toppic.setBackgroundResource(R.drawable.dltgbj);
					String tmpcur_wzpic=((pubapplication)ListmainDLTG.this
							.getApplication()).c_cur_tz_pic_f;
					// With a banner flag other than "0" and a banner picture of more than one
					// character, the background is removed and the picture is loaded over it.
					if (!((pubapplication)ListmainDLTG.this.getApplication()).c_cur_tz_flag_f
							.equalsIgnoreCase("0")) {
						if (tmpcur_wzpic.length()>1) {
							list_holder.vh_toppic.setBackgroundResource(0);
							list_holder.vh_toppic.setImageDrawable(null);
							ImageManager2.from(ListmainDLTG.this).displayImage(
									list_holder.vh_toppic, tmpcur_wzpic, -1, 0, 0,1,1);
						}
					}
					list_holder.vh_toppic.setVisibility(View.VISIBLE);
					String tmpcur_weburl=((pubapplication)ListmainDLTG.this
							.getApplication()).c_cur_tz_azurl_f;
						// The banner's play button appears only for flag "5" (video) with a target
						// of more than one character.
						if (tmpcur_weburl.length()>1) {
							if (((pubapplication)ListmainDLTG.this.getApplication())
									.c_cur_tz_flag_f.equalsIgnoreCase("5")) {
								list_holder.vh_topplay.setVisibility(View.VISIBLE);
							}else {
								list_holder.vh_topplay.setVisibility(View.GONE);
							}
						}else {
							list_holder.vh_topplay.setVisibility(View.GONE);
						}
					}else {
						list_holder.vh_topplay.setVisibility(View.GONE);
						list_holder.vh_toppic.setVisibility(View.GONE);
					}
						 // The logo and name are always the app's own, not the poster's.
						 list_holder.vh_fhot.setVisibility(View.GONE);
						 list_holder.vh_userlogo.setImageResource(R.drawable.icon);
						 list_holder.vh_name.setText(ListmainDLTG.this.getResources().getString(R.string.app_name));
						 list_holder.vh_text.setText(model.list_model_title);
						 list_holder.vh_date.setText(model.list_model_date);
						 list_holder.vh_lay_a.setVisibility(View.VISIBLE);
						 list_holder.vh_lay_b.setVisibility(View.VISIBLE);
						 list_holder.vh_lay_c.setVisibility(View.VISIBLE);
						 // Type "2" marks a video post; its play icon is shown and the first
						 // picture starts playback.
						 if (model.list_model_lb.equalsIgnoreCase("2")) list_holder.vh_syplay.setVisibility(View.VISIBLE);
						 else list_holder.vh_syplay.setVisibility(View.GONE);
						 if (model.list_model_pic.length()>2) { 
						 ImageLoader.getInstance().displayImage(model.list_model_pic,
							list_holder.vh_img_1, ((pubapplication)ListmainDLTG.this.getApplication())
							.universal_options_slt);
						 list_holder.vh_img_1.setVisibility(View.VISIBLE);
						 }else {
							 list_holder.vh_img_1.setVisibility(View.GONE);
						 }
						 if (model.list_model_pic2.length()>2) { 
						 ImageLoader.getInstance().displayImage(model.list_model_pic2,
							list_holder.vh_img_2, ((pubapplication)ListmainDLTG.this.getApplication())
							.universal_options_slt);
						 list_holder.vh_img_2.setVisibility(View.VISIBLE);
						 }else {
							 list_holder.vh_img_2.setVisibility(View.GONE);
						 }
						 if (model.list_model_pic3.length()>2) { 
						 ImageLoader.getInstance().displayImage(model.list_model_pic3,
							list_holder.vh_img_3, ((pubapplication)ListmainDLTG.this.getApplication())
							.universal_options_slt);
						 list_holder.vh_img_3.setVisibility(View.VISIBLE);
						 }else {
							 list_holder.vh_img_3.setVisibility(View.GONE);
						 }
						 if (model.list_model_pic4.length()>2) { 
						 ImageLoader.getInstance().displayImage(model.list_model_pic4,
							list_holder.vh_img_4, ((pubapplication)ListmainDLTG.this.getApplication())
							.universal_options_slt);
						 list_holder.vh_img_4.setVisibility(View.VISIBLE);
						 }else {
							 list_holder.vh_img_4.setVisibility(View.GONE);
						 }
						 // The length limit grows with the slot: pictures 1 to 4 need more than 2
						 // characters, 5 more than 5, 6 more than 6, 7 more than 7, 8 more than 8
						 // and 9 more than 9.
						 if (model.list_model_pic5.length()>5) { 
						 ImageLoader.getInstance().displayImage(model.list_model_pic5,
							list_holder.vh_img_5, ((pubapplication)ListmainDLTG.this.getApplication())
							.universal_options_slt);
						 list_holder.vh_img_5.setVisibility(View.VISIBLE);
						 }else {
							 list_holder.vh_img_5.setVisibility(View.GONE);
						 }
						 if (model.list_model_pic6.length()>6) { 
						 ImageLoader.getInstance().displayImage(model.list_model_pic6,
							list_holder.vh_img_6, ((pubapplication)ListmainDLTG.this.getApplication())
							.universal_options_slt);
						 list_holder.vh_img_6.setVisibility(View.VISIBLE);
						 }else {
							 list_holder.vh_img_6.setVisibility(View.GONE);
						 }
						 // When pictures 4 to 6 are all two characters or shorter, the second and
						 // third rows are hidden together, even if pictures 7 to 9 exist.
						 if ((model.list_model_pic4.length()<=2)&
								 (model.list_model_pic5.length()<=2)&
								 (model.list_model_pic6.length()<=2)) {
							 list_holder.vh_lay_b.setVisibility(View.GONE);
							 list_holder.vh_lay_c.setVisibility(View.GONE);
						 }
						 if (model.list_model_pic7.length()>7) { 
						 ImageLoader.getInstance().displayImage(model.list_model_pic7,
							list_holder.vh_img_7, ((pubapplication)ListmainDLTG.this.getApplication())
							.universal_options_slt);
						 list_holder.vh_img_7.setVisibility(View.VISIBLE);
						 }else {
							 list_holder.vh_img_7.setVisibility(View.GONE);
						 }
						 if (model.list_model_pic8.length()>8) { 
						 ImageLoader.getInstance().displayImage(model.list_model_pic8,
							list_holder.vh_img_8, ((pubapplication)ListmainDLTG.this.getApplication())
							.universal_options_slt);
						 list_holder.vh_img_8.setVisibility(View.VISIBLE);
						 }else {
							 list_holder.vh_img_8.setVisibility(View.GONE);
						 }
						 if (model.list_model_pic9.length()>9) { 
						 ImageLoader.getInstance().displayImage(model.list_model_pic9,
							list_holder.vh_img_9, ((pubapplication)ListmainDLTG.this.getApplication())
							.universal_options_slt);
						 list_holder.vh_img_9.setVisibility(View.VISIBLE);
						 }else {
							 list_holder.vh_img_9.setVisibility(View.GONE);
						 }
						 // When pictures 7 to 9 are all two characters or shorter, only the third
						 // row is hidden.
						 if ((model.list_model_pic7.length()<=2)&
								 (model.list_model_pic8.length()<=2)&
								 (model.list_model_pic9.length()<=2)) {
							 list_holder.vh_lay_c.setVisibility(View.GONE);
						 }
						 // Listeners are set on every bind and capture the current model, so a
						 // recycled view always acts on the row it now shows.
						 list_holder.vh_toppic.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								readpicaddata(); //读取配置
							}});
						 list_holder.vh_topplay.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								readpicaddata(); //读取配置
							}});
						 // Opens the video layer full screen, shows the spinner and loads the
						 // row's video address; onPrepared starts it and hides the spinner.
						 list_holder.vh_syplay.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								//<显示视频播放层开始=============================================================
								ListmainDLTG.this.getWindow().addFlags(
										WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏模式
								//显示正在加载层
						    	viewshowFramelayout.setVisibility(View.VISIBLE);
						    	closeloadshowpar(true,1000); //打开转动
								//=========================
								//=========================
								mVideoView.requestFocus();
								if (isPaused) {
									mVideoView.start();
									isPaused = false;
									closeloadshowpar(false,1000); //关闭转动
								} else {
									String tmp_hurl=model.list_model_http; //视频地址
									mVideoView.setVideoPath(tmp_hurl);
									isPaused = false;
								}
							}});
						 list_holder.vh_img_1.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								// On a video post the first picture plays the video; on other
								// posts it opens the viewer at index 0.
								if (model.list_model_lb.equalsIgnoreCase("2")) {
									//<显示视频播放层开始=============================================================
									ListmainDLTG.this.getWindow().addFlags(
											WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏模式
									//显示正在加载层
							    	viewshowFramelayout.setVisibility(View.VISIBLE);
							    	closeloadshowpar(true,1000); //打开转动
									//=========================
									
									//=========================
									mVideoView.requestFocus();
									if (isPaused) {
										mVideoView.start();
										isPaused = false;
										closeloadshowpar(false,1000); //关闭转动
									} else {
										String tmp_hurl=model.list_model_http; //视频地址
										mVideoView.setVideoPath(tmp_hurl);
										isPaused = false;
									}
								}else {
								// Joins all nine pictures, then cuts at the first ";0;". Example:
								// "a;b;0;0;0;0;0;0;0;" becomes "a;b"; when only picture 9 is "0",
								// the trailing ";0;" is cut the same way.
								tmp_loc_piclist=model.list_model_pic+";"+
										model.list_model_pic2+";"+model.list_model_pic3+";"+model.list_model_pic4+";"+
										model.list_model_pic5+";"+model.list_model_pic6+";"+model.list_model_pic7+";"+
										model.list_model_pic8+";"+model.list_model_pic9+";";
								// The test is "greater than 0", so a "0" in the first slot does
								// not trigger the cut.
								if (tmp_loc_piclist.indexOf(";0;")>0) {
								  tmp_loc_piclist=tmp_loc_piclist.substring(0, tmp_loc_piclist.indexOf(";0;"));	
								}
								readshowpagepic(tmp_loc_piclist,model.list_model_title,0);
								}}});
						 list_holder.vh_img_2.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								tmp_loc_piclist=model.list_model_pic+";"+
									model.list_model_pic2+";"+model.list_model_pic3+";"+model.list_model_pic4+";"+
									model.list_model_pic5+";"+model.list_model_pic6+";"+model.list_model_pic7+";"+
									model.list_model_pic8+";"+model.list_model_pic9+";";
							if (tmp_loc_piclist.indexOf(";0;")>0) {
							  tmp_loc_piclist=tmp_loc_piclist.substring(0, tmp_loc_piclist.indexOf(";0;"));	
							}
							readshowpagepic(tmp_loc_piclist,model.list_model_title,1);
							}});
						 list_holder.vh_img_3.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								tmp_loc_piclist=model.list_model_pic+";"+
										model.list_model_pic2+";"+model.list_model_pic3+";"+model.list_model_pic4+";"+
										model.list_model_pic5+";"+model.list_model_pic6+";"+model.list_model_pic7+";"+
										model.list_model_pic8+";"+model.list_model_pic9+";";
								if (tmp_loc_piclist.indexOf(";0;")>0) {
								  tmp_loc_piclist=tmp_loc_piclist.substring(0, tmp_loc_piclist.indexOf(";0;"));	
								}
								readshowpagepic(tmp_loc_piclist,model.list_model_title,2);
								}});
						 list_holder.vh_img_4.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								tmp_loc_piclist=model.list_model_pic+";"+
										model.list_model_pic2+";"+model.list_model_pic3+";"+model.list_model_pic4+";"+
										model.list_model_pic5+";"+model.list_model_pic6+";"+model.list_model_pic7+";"+
										model.list_model_pic8+";"+model.list_model_pic9+";";
								if (tmp_loc_piclist.indexOf(";0;")>0) {
								  tmp_loc_piclist=tmp_loc_piclist.substring(0, tmp_loc_piclist.indexOf(";0;"));	
								}
								readshowpagepic(tmp_loc_piclist,model.list_model_title,3);
								}});
						 list_holder.vh_img_5.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								tmp_loc_piclist=model.list_model_pic+";"+
										model.list_model_pic2+";"+model.list_model_pic3+";"+model.list_model_pic4+";"+
										model.list_model_pic5+";"+model.list_model_pic6+";"+model.list_model_pic7+";"+
										model.list_model_pic8+";"+model.list_model_pic9+";";
								if (tmp_loc_piclist.indexOf(";0;")>0) {
								  tmp_loc_piclist=tmp_loc_piclist.substring(0, tmp_loc_piclist.indexOf(";0;"));	
								}
								readshowpagepic(tmp_loc_piclist,model.list_model_title,4);
								}});
						 list_holder.vh_img_6.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								tmp_loc_piclist=model.list_model_pic+";"+
										model.list_model_pic2+";"+model.list_model_pic3+";"+model.list_model_pic4+";"+
										model.list_model_pic5+";"+model.list_model_pic6+";"+model.list_model_pic7+";"+
										model.list_model_pic8+";"+model.list_model_pic9+";";
								if (tmp_loc_piclist.indexOf(";0;")>0) {
								  tmp_loc_piclist=tmp_loc_piclist.substring(0, tmp_loc_piclist.indexOf(";0;"));	
								}
								readshowpagepic(tmp_loc_piclist,model.list_model_title,5);
								}});
						 list_holder.vh_img_7.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								tmp_loc_piclist=model.list_model_pic+";"+
										model.list_model_pic2+";"+model.list_model_pic3+";"+model.list_model_pic4+";"+
										model.list_model_pic5+";"+model.list_model_pic6+";"+model.list_model_pic7+";"+
										model.list_model_pic8+";"+model.list_model_pic9+";";
								if (tmp_loc_piclist.indexOf(";0;")>0) {
								  tmp_loc_piclist=tmp_loc_piclist.substring(0, tmp_loc_piclist.indexOf(";0;"));	
								}
								readshowpagepic(tmp_loc_piclist,model.list_model_title,6);
								}});
						 list_holder.vh_img_8.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								tmp_loc_piclist=model.list_model_pic+";"+
										model.list_model_pic2+";"+model.list_model_pic3+";"+model.list_model_pic4+";"+
										model.list_model_pic5+";"+model.list_model_pic6+";"+model.list_model_pic7+";"+
										model.list_model_pic8+";"+model.list_model_pic9+";";
								if (tmp_loc_piclist.indexOf(";0;")>0) {
								  tmp_loc_piclist=tmp_loc_piclist.substring(0, tmp_loc_piclist.indexOf(";0;"));	
								}
								readshowpagepic(tmp_loc_piclist,model.list_model_title,7);
								}});
						 list_holder.vh_img_9.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
								tmp_loc_piclist=model.list_model_pic+";"+
										model.list_model_pic2+";"+model.list_model_pic3+";"+model.list_model_pic4+";"+
										model.list_model_pic5+";"+model.list_model_pic6+";"+model.list_model_pic7+";"+
										model.list_model_pic8+";"+model.list_model_pic9+";";
								if (tmp_loc_piclist.indexOf(";0;")>0) {
								  tmp_loc_piclist=tmp_loc_piclist.substring(0, tmp_loc_piclist.indexOf(";0;"));	
								}
								readshowpagepic(tmp_loc_piclist,model.list_model_title,8);
								}});
						 // Share button: a video post saves the video to the gallery (job 4);
						 // other posts download, watermark and share their pictures (job 3).
						 list_holder.vh_btnzf.setOnClickListener(new View.OnClickListener()
							{public void onClick(View v){ //=按钮
						        // For job 4 the video address travels in the piclist argument and
						        // the title in the text argument.
						        if (model.list_model_lb.equalsIgnoreCase("2")) {
						        	load_Thread(4,1,"",
										 "1",model.list_model_http,"",model.list_model_title); //请求获取信息	
								}else {
								tmp_loc_piclist=model.list_model_pic+";"+
										model.list_model_pic2+";"+model.list_model_pic3+";"+model.list_model_pic4+";"+
										model.list_model_pic5+";"+model.list_model_pic6+";"+model.list_model_pic7+";"+
										model.list_model_pic8+";"+model.list_model_pic9+";";
								// The settings list takes the nine c_tpset values in picture
								// order, so downpictoloc reads each picture's setting at the same
								// index.
								tmp_loc_picset=model.list_model_sdate+";"+
										model.list_model_edate+";"+model.list_model_isfs+";"+model.list_model_kyjf+";"+
										model.list_model_yyjf+";"+model.list_model_area+";"+model.list_model_areaname+";"+
										model.list_model_isfx+";"+model.list_model_monery+";";
								load_Thread(3,1,"",
										 "1",tmp_loc_piclist,tmp_loc_picset,model.list_model_title); //请求获取信息
								}
								}});
					}
				}
				// Returned unchanged for rows that are not drawn, as noted above.
				return convertView;
		}
		
		//==========================================================================================
		public final class ViewHolder  {
			   public ImageView vh_toppic;  //置顶照片
		       public ImageButton vh_topplay; //置顶播放按钮
			   public ImageView vh_userlogo; //头像
			   public TextView vh_name; //名称
			   public TextView vh_text; //通用文字
			   public LinearLayout vh_lay_a; //存放三张图片
			   public ImageView vh_img_1; //图片
			   public ImageView vh_img_2;
			   public ImageView vh_img_3;
			   public LinearLayout vh_lay_b; //存放三张图片
			   public ImageView vh_img_4; //图片
			   public ImageView vh_img_5;
			   public ImageView vh_img_6;
			   public LinearLayout vh_lay_c; //存放三张图片
			   public ImageView vh_img_7; //图片
			   public ImageView vh_img_8;
			   public ImageView vh_img_9;
			   public TextView vh_date; //日期
			   public TextView vh_btnzf; //转发
			   public ImageButton vh_syplay;
			   public FrameLayout vh_fhot; //推荐标识
		};
	}
}

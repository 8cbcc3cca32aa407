/*
 * Plays back a just-recorded short video scaled to the screen. The user can keep it by copying it
 * into the album folder, delete it, pass it to an editing screen, or go to a payment screen, and
 * each outcome is reported through dialogs. onCreate reads the source path, file name and flags
 * from the intent extras. onInit then wires the buttons, and readvideoview sizes the player and
 * starts playback. Disk and network work runs on short-lived threads from load_Thread, which post
 * a Message numbered 1, 3 or 6 back to load_handler on the main thread. In quick-make mode (fs 3)
 * the chain is job 3 for a bmid, then payment for a result, then job 1 to copy, then job 6 to
 * upload and attach the file.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixvevio.dzhk.tools.MD5;
import com.ixvevio.dzhk.tools.VideoView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

//用户已录制相应的小视频台词
public class UserVedioPlay extends Activity {
	/**
	 * Album folder that kept copies go to, assigned in onInit from PUB_DCIM_PATH. The file name is
	 * appended to it directly, so any separator must already be part of this value.
	 */
	String c_cur_vediopath = "";
	
	/**
	 * Overlay inflated in onInit on top of the whole layout. It is shown and hidden only through
	 * closeloadshowpar.
	 */
	private View loadshowFramelayout = null;//加载等待
	
	/**
	 * Box the video is scaled into: screen width, and screen height less the bottom-button and
	 * thumbnail heights, as computed in onInit.
	 */
	private int c_rplay_w = 0;
    private int c_rplay_h = 0;
	/**
	 * Natural video size read from metadata, then overwritten in readvideoview with the scaled
	 * size given to the layout.
	 */
	int i_sp_width=0,i_sp_height=0;
	
	private MediaController mMediaCtrl_sp;
	private VideoView mVideoView_sp;
	ImageButton img_uservedioplay_play;
	
	/**
	 * Scratch File reused by several click handlers; it is set back to null after some of those
	 * uses.
	 */
	File tmp_dfile;
	/**
	 * Byte size of the source video, read once in onInit to fill the size label.
	 */
	long c_old_filesize = 0;//当前文件大小
	
	TextView txt_uservedioplay_spdx;//当前小视频大小
	TextView txt_uservedioplay_spcjts;//当前背景预览剧本提示
	RelativeLayout ray_uservedioplay_js;//立即出镜
	//当前参数来源
	String c_afferent_sppath = "";//当前小视频路径
	String c_afferent_spfile = "";//当前小视频文件名称
	String c_afferent_sptype = "";//当前小视频相关操作来源类别:1退出时删除临时视频2已保存的
	private String c_afferent_cjid = "";//相关广告出镜id
	private String c_afferent_type = "";//发布类别
	private String c_afferent_title = "";//小视频触镜广告标题
	private String c_afferent_price = "0";//当前台词原价
	/**
	 * True when the video may be saved without paying; onActivityResult also sets it after a
	 * successful payment.
	 */
	private Boolean c_afferent_flag = false;//是否可以直接保存
	/**
	 * Set only after a successful payment. delvideofile uses it to return RESULT_OK to the caller.
	 */
	private Boolean c_afferent_payflag = false;//是否已经支付过了
	/**
	 * onCreate overwrites this default with getInt, which yields 0 when the extra is absent, so
	 * any value but 3 follows the normal flow.
	 */
	private int c_afferent_fs = 1;//3为快速制作
	/**
	 * Record id returned by job 3 on a worker thread and read by the click handlers and job 6.
	 * Empty means none has been obtained yet.
	 */
	private String c_cur_bmid="";//当前bmid
	//支付返回
	private final int RETURN_PAY_CODE = 1010;
	
	//进度数据加载
    private Handler load_handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// every case below runs on the main thread and may touch views.
		@Override
		public void handleMessage(Message msg) {
			String c_mess;
			switch (msg.what) {
			case 1: //保存视频
				Boolean tmp_isok = false;
				// msg_b carries the boolean result of copyFile from job 1.
				tmp_isok=msg.getData().getBoolean("msg_b");
				if (tmp_isok) {
					// After a successful copy the video counts as kept, so Save is swapped for
					// Delete.
					btn_uservedioplay_save.setVisibility(View.GONE);
					btn_uservedioplay_delsp.setVisibility(View.VISIBLE);
					// Below Android 10 the path is also passed to MediaStore; a
					// FileNotFoundException there is swallowed and the scan broadcast still goes
					// out.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){  
						//插入图库  
				        try {
				        	MediaStore.Images.Media.insertImage(getContentResolver(), c_cur_vediopath,c_afferent_spfile, null);
				        } catch (FileNotFoundException e) {
				        }  
					}  
					//通知图库更新  
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
					// The scan broadcast names the copied file in the album folder so the gallery
					// picks it up.
					Uri contentUri = Uri.fromFile(new File(c_cur_vediopath+c_afferent_spfile));  
					mediaScanIntent.setData(contentUri);  
					sendBroadcast(mediaScanIntent);  											
					c_mess = "保存成功！";
				}else{
					c_mess = "对不起，保存失败！";
				}
				((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "提示",c_mess);
				// The overlay is hidden one second later, not at once; see closeloadshowpar.
				closeloadshowpar(false);
				// In quick make (fs 3), a successful save is followed by job 6. That job
				// uploads the video and attaches it to the bmid taken before payment.
				if(c_afferent_fs==3 && tmp_isok){
					//快速制作时更新上传点赞台词的bmid
					load_Thread(6,1);
				}
				break;
			case 3: //提交数据后跳转支付
				// Job 3 sends no data. If it failed to get a bmid, jumpuserpay shows the failure
				// dialog itself.
				closeloadshowpar(false);
				jumpuserpay();
				break;
			case 6: //数据上传
				//支付完成后
				closeloadshowpar(false);
				// msg_a is empty when job 6 failed. Otherwise it holds the success text, and
				// closing that dialog runs delvideofile, which may delete the temporary source and
				// then finishes.
				String c_cc = msg.getData().getString("msg_a");
				if(c_cc.length()>1){
					// Fullscreen is cleared before the dialog is shown.
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			    	new AlertDialog.Builder(UserVedioPlay.this).setTitle("提示").setMessage(c_cc)
			    	.setPositiveButton("关闭窗体", new DialogInterface.OnClickListener() {  
			    		public void onClick(DialogInterface dialog, int whichButton) {  
							delvideofile();
			    		}
			    		}).create().show();								
				}else{
					((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "提示","出现异常，请稍后再试!");
				}
				break;
			}
		}
    };	
	
	Button btn_uservedioplay_save;//保存当前小视频
	Button btn_uservedioplay_delsp;//删除当前小视频		
		
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView below or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设置保持屏幕高亮
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uservedioplay);
		// Registers this screen in the application's list of open activities.
		pubapplication.getInstance().addActivity(this);  

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {  
	        // The thread policy only logs disk and network access on the main thread. The VM
	        // policy kills the process when a leaked SQLite object is found.
	        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .detectDiskReads()
            .detectDiskWrites()
            .detectNetwork()
            .penaltyLog()
            .build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectLeakedSqlLiteObjects()
			.penaltyLog()
			.penaltyDeath()
			.build());    
        } 
        //获取传值
		Bundle rebundle = getIntent().getExtras();
		c_afferent_sppath = rebundle.getString("c_go_sppath");
		c_afferent_spfile = rebundle.getString("c_go_spfile");
		c_afferent_sptype = rebundle.getString("c_go_sptype");
		c_afferent_cjid = rebundle.getString("c_in_cjid");//小视频点赞保存功能所用
		c_afferent_type = rebundle.getString("c_in_type");//小视频点赞保存功能所用
		c_afferent_price = rebundle.getString("c_in_price");//小视频点赞保存功能所用
		c_afferent_flag = rebundle.getBoolean("c_in_flag");//小视频点赞保存功能所用
		// Only 3 selects quick make; a missing extra reads as 0 and follows the normal flow.
		c_afferent_fs = rebundle.getInt("c_in_fs");//3为快速制作，其它为正常操作
		// The title keeps its empty default unless the extra is present.
		if(rebundle.getString("c_in_title")!=null){
			c_afferent_title = rebundle.getString("c_in_title");//小视频点赞保存功能所用
		}
		// With an empty file name the screen closes without building any UI.
		if(c_afferent_spfile.length()==0) finish();
		else onInit();
	}
	
	private void onInit(){   
		//加载动态布局
		RelativeLayout root = (RelativeLayout) findViewById(R.id.uservedioplay_RLayout);
		LayoutInflater mInflater = super.getLayoutInflater();
		// The loading overlay is added at full size over the root layout and starts hidden.
		loadshowFramelayout = mInflater.inflate(R.layout.loadshow, null);
	    root.addView(loadshowFramelayout,FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
	    loadshowFramelayout.setVisibility(View.GONE);
		//当前小视频大小
		txt_uservedioplay_spdx = (TextView) findViewById(R.id.txt_uservedioplay_spdx);
		txt_uservedioplay_spcjts = (TextView) findViewById(R.id.txt_uservedioplay_spcjts);
		btn_uservedioplay_save = (Button) findViewById(R.id.btn_uservedioplay_save);//保留
		btn_uservedioplay_delsp = (Button) findViewById(R.id.btn_uservedioplay_delsp);//删除
		//获取手机屏幕
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		c_rplay_w = dm.widthPixels;
		c_rplay_h = dm.heightPixels;
		int c_sbc_height = getResources().getDimensionPixelSize(R.dimen.photo_thum_48);//底部按钮高度
		int c_hmz_width = getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_size);//缩略图尺寸
	    // Example: on a 1080x2160 screen, with a 144-pixel bottom bar and a 200-pixel thumbnail
	    // size, the box becomes 1080x1816.
	    c_rplay_h = c_rplay_h - c_sbc_height -c_hmz_width;
		//左上角返回操作
		ImageView btnreturn = (ImageView) findViewById(R.id.btn_uservedioplay_return);
		btnreturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The back arrow behaves like the back key: it asks before leaving an unsaved
				// video.
				deluservedio();
			}
		});	
		//立即出镜
		ray_uservedioplay_js = (RelativeLayout) findViewById(R.id.ray_uservedioplay_js);	
		// When saving is already allowed, the pay button and hint are hidden. Otherwise the hint
		// shows only when the app flag c_cur_cjcj_mfsp is "0".
		if(c_afferent_flag){
			ray_uservedioplay_js.setVisibility(View.INVISIBLE);
			txt_uservedioplay_spcjts.setVisibility(View.GONE);
		}else{
			ray_uservedioplay_js.setVisibility(View.VISIBLE);	
			if(((pubapplication) getApplication()).c_cur_cjcj_mfsp.equalsIgnoreCase("0")){
				txt_uservedioplay_spcjts.setVisibility(View.VISIBLE);
			}else{
				txt_uservedioplay_spcjts.setVisibility(View.GONE);
			}				
		}
		// In quick make an existing bmid goes straight to payment. Otherwise the balance is
		// compared with the price as floats; enough balance starts job 3, and too little opens
		// UserAdDZ with category 0 and the price, without waiting for a result. Both strings must
		// parse as floats or the click throws.
		ray_uservedioplay_js.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//先检测用户余额已经是否支付
				if(c_afferent_fs==3){
					//快速制作
					if(c_cur_bmid.length()>0){
						//已存在直接跳转支付
						jumpuserpay();
					}else{
						if (Float.valueOf(((pubapplication) getApplication()).c_pub_userxj_count) >=Float.valueOf(c_afferent_price)) {
							//串联调用剧本上传
							load_Thread(3,1);
						}else{
							Intent it = new Intent();
							it.setClass(UserVedioPlay.this, UserAdDZ.class);
							Bundle bd = new Bundle();
							bd.putInt("c_go_lb", 0);//广告发布
							bd.putString("c_go_grade", "0");
							bd.putString("c_go_price", c_afferent_price);
							bd.putString("c_go_num", "");
							bd.putString("c_go_type", "");
							bd.putString("c_go_title", "");
							bd.putString("c_go_text", "");
							
							it.putExtras(bd);
							startActivity(it);
						}
					}
				}else{
					//正常跳转
					jumpuserpay();
				}
			}
		});
		//播放当前视频
		readvideoview();
        //获取当前视频文件大小
        tmp_dfile = new File(c_afferent_sppath+c_afferent_spfile);
        // Size of the source file, before any copy exists.
        c_old_filesize = ((pubapplication) getApplication()).getFileSize(tmp_dfile);
        tmp_dfile = null;
        
        String c_file_size = ((pubapplication) getApplication()).FormetFileSize(c_old_filesize);
        txt_uservedioplay_spdx.setText(" 视频大小："+c_file_size);
		// 当前视频保存路径
        c_cur_vediopath = ((pubapplication) getApplication()).PUB_DCIM_PATH;
		// Type "2" marks an already-kept video, so only Delete is offered; for other types Delete
		// stays hidden until a save succeeds.
		if(c_afferent_sptype.equalsIgnoreCase("2")){
			btn_uservedioplay_save.setVisibility(View.GONE);
			btn_uservedioplay_delsp.setVisibility(View.VISIBLE);
		}else{
			btn_uservedioplay_delsp.setVisibility(View.GONE);
		}
        //保留当前小视频
		btn_uservedioplay_save.setOnClickListener(new View.OnClickListener() {
			// In quick make a free video is copied directly, and a paid one follows the same
			// balance and bmid path as the pay button. In normal flow the copy runs when saving is
			// free or already allowed, otherwise payment opens first.
			public void onClick(View v) {
				//点赞信息处理
				if(c_afferent_fs==3){
					//快速制作
					if(c_afferent_flag){
						//出镜时，直接保存
						load_Thread(1,1);
					}else{
						//曝光时，需要检测缓存余额
						if(c_cur_bmid.length()>0){
							//跳转支付
							jumpuserpay();
						}else{
							if (Float.valueOf(((pubapplication) getApplication()).c_pub_userxj_count) >=Float.valueOf(c_afferent_price)) {
								//串联调用剧本上传
								load_Thread(3,1);
							}else{
								Intent it = new Intent();
								it.setClass(UserVedioPlay.this, UserAdDZ.class);
								Bundle bd = new Bundle();
								bd.putInt("c_go_lb", 0);//广告发布
								bd.putString("c_go_grade", "0");
								bd.putString("c_go_price", c_afferent_price);
								bd.putString("c_go_num", "");
								bd.putString("c_go_type", "");
								bd.putString("c_go_title", "");
								bd.putString("c_go_text", "");
								
								it.putExtras(bd);
								startActivity(it);
							}
						}
					}
				}else{
					//正常保存
					if(c_afferent_flag||(((pubapplication) getApplication()).c_cur_cjcj_mfsp.equalsIgnoreCase("0"))){
						// When the album folder equals the source folder, source and destination
						// would be the same file, so a dialog is shown instead of copying.
						if(c_cur_vediopath.equalsIgnoreCase(c_afferent_sppath)){
							((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "提示","系统相册目录权限可能没有打开，无法保存。");
						}else{
							load_Thread(1,1);
						}
					}else{
						jumpuserpay();
					}					
				}
			}
		});
		//删除当前小视频
		btn_uservedioplay_delsp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String cc = "";
				if(c_afferent_fs==3){
					// In quick make the confirmation adds a note that the payment is not refunded.
					cc = "同时支付的费用也无法退还的，";
				}						
				new AlertDialog.Builder(UserVedioPlay.this).setTitle(R.string.hint_title)
				.setMessage("删除后无法恢复！"+cc+"是否确认删除？")
				.setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				        //已保存当前小视频
						tmp_dfile = new File(c_cur_vediopath+c_afferent_spfile);
			            if(tmp_dfile.exists()){
			            	tmp_dfile.delete();
			            }	            
					    //关闭当前页
					    delvideofile();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
			}
		});			
		//转发至微信
		Button btn_v_zf = (Button)findViewById(R.id.btn_uservedioplay_zf);
		// The button becomes an edit entry only outside quick make, when the app flag
		// c_cur_xsp_tjsyzt is "1" and a link id exists. The click handler re-checks the same
		// condition, so label and action agree.
		if(c_afferent_fs!=3){
			//正常制作
			//可提现功能 剪辑视频
			if(((pubapplication)getApplication()).c_cur_xsp_tjsyzt.equalsIgnoreCase("1")
					&&(c_afferent_cjid.length()>0)){
				btn_v_zf.setText("给视频加点装饰");
				txt_uservedioplay_spcjts.setText("提示：觉得视频满意您可以先保存视频然后打开微信去转发至您的好友或群。");
				txt_uservedioplay_spcjts.setVisibility(View.VISIBLE);//相关点赞提示
			}
		}		
		btn_v_zf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(c_afferent_fs!=3&&((pubapplication)getApplication()).c_cur_xsp_tjsyzt.equalsIgnoreCase("1")
						&&(c_afferent_cjid.length()>0)){
		        	//已找到当前小视频
					tmp_dfile = new File(c_cur_vediopath+c_afferent_spfile);
		            // Editing needs the kept copy. Its album path is handed to ClipSYSP, and this
		            // screen then closes through delvideofile.
		            if(tmp_dfile.exists()){
						//当前小视频剪辑功能
						Intent it = new Intent(UserVedioPlay.this,ClipSYSP.class);
						Bundle bd = new Bundle();
						bd.putString("c_go_url", c_cur_vediopath+c_afferent_spfile);
						bd.putInt("c_go_lb", 1);
						bd.putInt("c_go_fs", 1);
						bd.putString("c_go_price", "0");
						bd.putBoolean("c_go_flag", true);
						it.putExtras(bd);
						startActivity(it);		
						//跳转后关闭当前页
						delvideofile();
		            }else{
		            	((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "提示","请先保存视频才能进行操作。");
		            }
					tmp_dfile=null;
				}else{
					// When the app flag c_cur_jf_iszzfw is "0", only sharing instructions are
					// shown. Otherwise a dialog offers to launch the named launcher component in a
					// new task, and only if the kept copy exists.
					if(((pubapplication) getApplication()).c_cur_jf_iszzfw.equalsIgnoreCase("0")){
						((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "提示","一、先保存小视频到自已的手机上；\n二、然后通过微信发送照片方式选择小视频转发给好友或发到群里。");
					}else{
						String c_systimes = "1、发微信好友 -> 通过微信发送照片方式选择小视频转发给好友或发到群里。\n2、发朋友圈 -> 打开微信朋友圈，点击右上角的照片图标 -> 从手机相册选择，找到您保存的小视频再发送即可。\n注：朋友圈只能发送10s(秒)内的小视频。";
						//直接转发
						new AlertDialog.Builder(UserVedioPlay.this).setTitle(R.string.hint_title)
				        .setMessage("一、打开微信；\n"+c_systimes)
				        .setPositiveButton("立马打开微信", new DialogInterface.OnClickListener() {  
				        	public void onClick(DialogInterface dialog, int whichButton) { 
								//已找到当前小视频
								tmp_dfile = new File(c_cur_vediopath+c_afferent_spfile);
					            if(tmp_dfile.exists()){
									//直接调用微信
						    	    Intent it=new Intent();
						    		ComponentName cn=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
						    		it.setAction(Intent.ACTION_MAIN);
						    		it.addCategory(Intent.CATEGORY_LAUNCHER);
						    		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						    		it.setComponent(cn);
									startActivity(it);	
					            }else{
					            	((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "提示","对不起，您还没有保存视频无法去转发。");
					            }
							}
						}) .setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
					}
				}
			}		
		});		
	}
	//读取当前录制视频
	private void readvideoview(){
    	// Reads the natural width and height of the source video before the layout is sized.
    	MediaMetadataRetriever media = new MediaMetadataRetriever();
    	media.setDataSource(c_afferent_sppath+c_afferent_spfile);   
    	i_sp_width = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));//宽 
    	i_sp_height = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));//高
    	try { // 新版SDK的release会抛出IOException
    	media.release();
    	} catch (java.io.IOException e) {
    	}
	    //开始播放
		this.img_uservedioplay_play = (ImageButton) this
				.findViewById(R.id.img_uservedioplay_play);
		// The replay button stays hidden until playback completes.
		this.img_uservedioplay_play.setVisibility(View.GONE);
		// Replay stops the player and sets the path again; onPrepared then starts playback and
		// hides the button.
		this.img_uservedioplay_play.setOnClickListener(new ImageButton.OnClickListener() {
					public void onClick(View source) {
						// 重头开始
						UserVedioPlay.this.mVideoView_sp.seekTo(0);
						// 停止当前的
						UserVedioPlay.this.mVideoView_sp.stopPlayback();
						UserVedioPlay.this.mVideoView_sp.requestFocus();
						UserVedioPlay.this.mVideoView_sp.setVideoPath(c_afferent_sppath+c_afferent_spfile);
						UserVedioPlay.this.img_uservedioplay_play.setVisibility(View.GONE);
					}
				});
		// 播放视频
		this.mVideoView_sp = (VideoView) this.findViewById(R.id.vdo_uservedioplay_view);
		// At the end the video is rewound and stopped, and the replay button appears.
		this.mVideoView_sp.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (UserVedioPlay.this.mVideoView_sp != null) {
					UserVedioPlay.this.mVideoView_sp.seekTo(0);
					UserVedioPlay.this.mVideoView_sp.stopPlayback();
					UserVedioPlay.this.img_uservedioplay_play.setVisibility(View.VISIBLE);
				}
			}
		});
		// Playback starts on its own as soon as the player is prepared.
		this.mVideoView_sp.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				UserVedioPlay.this.img_uservedioplay_play.setVisibility(View.GONE);
				UserVedioPlay.this.mVideoView_sp.start();
			}
		});
		this.mVideoView_sp.requestFocus();
		this.mVideoView_sp.setVideoPath(c_afferent_sppath+c_afferent_spfile);
		// The false argument leaves the fast-forward and rewind buttons out of the controller.
		this.mMediaCtrl_sp = new MediaController(this,false);			
		this.mMediaCtrl_sp.setAnchorView(mVideoView_sp);
		this.mMediaCtrl_sp.setMediaPlayer(mVideoView_sp);			
		this.mVideoView_sp.setMediaController(mMediaCtrl_sp);
		
		Float c_value_w,c_value_h;
		// Ratios above 1 mean the box is larger than the video on that axis.
		c_value_w = Float.valueOf(c_rplay_w) / Float.valueOf(i_sp_width);
		c_value_h = Float.valueOf(c_rplay_h) / Float.valueOf(i_sp_height);
		// Both above 1: the smaller ratio is used so the video fills one axis without overflowing
		// the other. Example: box 1080x1600 and video 540x960 give ratios 2.0 and about 1.667, so
		// the height becomes 1600 and the width 540*1.667, which is 900.
		if(c_value_w>1&&c_value_h>1){
			//都要放大，以小值去乘
			if(c_value_w>c_value_h){
				i_sp_height = c_rplay_h;
				i_sp_width = (int)(Float.valueOf(i_sp_width) * c_value_h);
			}else{
				i_sp_width = c_rplay_w;
				i_sp_height = (int)(Float.valueOf(i_sp_height) * c_value_w);
			}
		}else{
			// Only one ratio above 1: the video fills the box on that axis and the other axis is
			// multiplied by its ratio, which is at most 1. Example: box 1080x1600 and video
			// 720x1920 give 1.5 and about 0.833, so the height becomes 1600 and the width 600.
			// With both ratios at or below 1 the natural size is kept.
			if(c_value_w>1){
				i_sp_height = c_rplay_h;
				i_sp_width = (int)(Float.valueOf(i_sp_width) * c_value_h);
			}else if(c_value_h>1){
				i_sp_width = c_rplay_w;
				i_sp_height = (int)(Float.valueOf(i_sp_height) * c_value_w);
			}
		}
		//重新设置大小
        RelativeLayout.LayoutParams m_lp_vp= new RelativeLayout.LayoutParams(mVideoView_sp.getLayoutParams());		//取视频控件当前的布局参数
        m_lp_vp.width = i_sp_width;//width像素
        m_lp_vp.height = i_sp_height;//height像素
        m_lp_vp.addRule(RelativeLayout.CENTER_IN_PARENT);//父窗口居中
        m_lp_vp.addRule(RelativeLayout.END_OF);
        mVideoView_sp.setLayoutParams(m_lp_vp);	//使控件按照设置好的布局参数显示	
	}
	//跳转至用户支付处理
	private void jumpuserpay(){
		// Quick make needs a bmid and opens UserAdDZ with category 10 and the bmid. Normal flow
		// needs a link id, clears c_cur_tmp_zfshow_flag and uses category 11 with the link id and
		// type. Both wait for RETURN_PAY_CODE in onActivityResult; without an id a failure dialog
		// is shown.
		if(c_afferent_fs==3){
			//快速制作
			if(c_cur_bmid.length()>0){
				//配置信息支付
				Intent it = new Intent();
				it.setClass(UserVedioPlay.this, UserAdDZ.class);
				Bundle bd = new Bundle();
				bd.putInt("c_go_lb", 10);
				bd.putString("c_go_grade", c_cur_bmid);
				bd.putString("c_go_price", c_afferent_price);
				bd.putString("c_go_num", "");
				bd.putString("c_go_type", "");
				bd.putString("c_go_title", "");
				bd.putString("c_go_text", "");						
				it.putExtras(bd);
				startActivityForResult(it, RETURN_PAY_CODE);		
			}else{
				((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "提示","对不起，提交失败！请稍后再提交。");
			}
		}else{
			if(c_afferent_cjid.length()>0){
				//开启跳转
				((pubapplication) getApplication()).c_cur_tmp_zfshow_flag = false;
				Intent it = new Intent();
				Bundle bd = new Bundle();
				it.setClass(UserVedioPlay.this, UserAdDZ.class);
				bd.putInt("c_go_lb", 11);
				bd.putString("c_go_grade", c_afferent_cjid);
				bd.putString("c_go_price", c_afferent_price);
				bd.putString("c_go_num", "");
				bd.putString("c_go_type", c_afferent_type);
				bd.putString("c_go_title", "");
				bd.putString("c_go_text", "");
				it.putExtras(bd);
				startActivityForResult(it, RETURN_PAY_CODE);					
			}else{
				((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "提示","对不起，提交失败！请稍后再提交。");
			}
		}
	}	
	//保存当前视频文件返回
	private void delvideofile(){
		// Type "1" marks a temporary recording. It is deleted, and the tmp_create_mp4 preferences
		// are cleared; commit writes synchronously before finish.
		if(c_afferent_sptype.equalsIgnoreCase("1")){
			//小视频,关闭并删除当前生成渲染视频
            tmp_dfile = new File(c_afferent_sppath+c_afferent_spfile);
            if(tmp_dfile.exists()){
            	tmp_dfile.delete();
            }	            
    	    //清空录制视频数据 
            SharedPreferences tmp_sp = getSharedPreferences("tmp_create_mp4", MODE_PRIVATE);
            SharedPreferences.Editor tmp_sped = tmp_sp.edit();             
            tmp_sped.clear();
            tmp_sped.commit();   
		}			
		// Callers get RESULT_OK only when a payment succeeded on this screen; the activity always
		// finishes.
		if(c_afferent_payflag){
			setResult(RESULT_OK); 		
		}
		//关闭页面
	    finish();		
	}
	//删除当前视频文件
	private void deluservedio(){
		//判断当前小视频是否保存
		if((new File(c_cur_vediopath+c_afferent_spfile)).exists()){
			//已保存
			delvideofile();
		}else{
			new AlertDialog.Builder(this).setTitle(R.string.hint_title)
	        .setMessage("该视频还没有保存，是否要退出？退出后该视频则不会保存。")
	        .setPositiveButton("确认", new DialogInterface.OnClickListener() {  
	        	public void onClick(DialogInterface dialog, int whichButton) {  
		        	//没有保存退出时
				    //关闭当前页
				    delvideofile();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {  
	        	   //不退出
			    }  
			}).create().show();  
		}	
	}	
	
	//提交数据至服务器
	private String dzxspbmdata(String c_tmp_img){
		// Runs on a worker thread from job 3. It posts a type-33 record with the user, link id,
		// price, title text and the given download value (job 3 passes ""), and returns the new
		// bmid. Any response that is not numeric, or any exception, yields "".
		String tmp_out = "";
    	try{
	    	String c_uid = ((pubapplication) getApplication()).c_pub_cur_user; 
	    	String phone = ((pubapplication) getApplication()).c_pub_cur_mob; 
	    	String c_txt = "视频："+c_afferent_title;
	    	// c_ac hashes a fixed prefix with GetNowDate(1); the same date value is also sent as
	    	// c_acdate.
	    	String c_ac = MD5.lowMD5("ixvevio_savepuddata_33"+((pubapplication) getApplication()).GetNowDate(1));
	    	String c_ac2 = MD5.lowMD5("wyx_xspdz_save_"+c_afferent_cjid+"~"+"a"+this.getResources().getString(R.string.name_lm)+"~"+((pubapplication) getApplication()).c_pub_cur_user);
			//调用发送方法
	    	Map<String, String> params = new HashMap<String, String>();  
	    	params.put("c_lb", "33");
	    	params.put("c_uid", c_uid);
	    	params.put("c_linkid", c_afferent_cjid);
	    	params.put("c_wxid", "");
	    	params.put("c_tel", phone);
	    	params.put("c_pic", "");
	    	params.put("c_yjprice", c_afferent_price);
	    	params.put("c_adtxt", c_txt);
	    	params.put("c_qttxt", "请按明细参数来做");
	    	params.put("c_downurl", c_tmp_img);
	    	params.put("c_zzfs", "2");
	    	params.put("c_type", c_afferent_type);
	    	params.put("c_app", "a"+this.getResources().getString(R.string.name_lm));
	    	params.put("c_ac2", c_ac2);
	    	params.put("c_ac", c_ac);
	    	params.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));
	        String c_user_domain = ((pubapplication) getApplication()).c_cur_user_domain;
	        // An empty user-specific domain falls back to the app's default domain; dzxspbmupdate
	        // does the same.
	        if(c_user_domain.length()==0) c_user_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
	        String c_result = pubfunc.sendPostRequest(c_user_domain+((pubapplication) getApplication()).c_save_pubdata_m_url, params, "utf-8",6);		
	        //之后返回保存的bmid 下一步进行更新视频
	        if (c_result.equalsIgnoreCase("http_error_400")) {
	        	c_result = "";
			} 
	        //判断
	        if(!((pubapplication) getApplication()).isNum(c_result)) c_result = "";
	        if(c_result.length()<=0) c_result = "";
	        tmp_out = c_result;
    	} catch (Exception e) {
		}
		return tmp_out;
	}
	// 数据上传，成功返回"1"
	private String dzxspbmupdate(String c_bmid,String c_tmp_img) {
		// Posts a type-41 update that links the uploaded file name to the bmid. It returns "1"
		// only when the trimmed reply is "1"; any other reply or an exception returns "".
		String c_out = "1";
		String c_result = "";
		String servicewdsdate = "";
		try {
			// 上传配置信息
	    	String c_ac = MD5.lowMD5("ixvevio_savepuddata_41"+((pubapplication) getApplication()).GetNowDate(1));
	    	String c_ac2 = MD5.lowMD5("wyx_updatespdzmb_"+c_bmid+"~"+"a"+this.getResources().getString(R.string.name_lm)+"~"+((pubapplication) getApplication()).c_pub_cur_user);
	    	Map<String, String> params = new HashMap<String, String>(); 
			params.put("c_lb", "41");
			params.put("c_uid", ((pubapplication) getApplication()).c_pub_cur_user);
			params.put("c_bmid", c_bmid);
			params.put("c_url",c_tmp_img);//网络文件路径
			params.put("c_app", "a"+this.getResources().getString(R.string.name_lm));
			params.put("c_ac2", c_ac2);
			params.put("c_ac", c_ac);
			params.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));						
	    	//调用服务器方法
			try {
		        String c_user_domain = ((pubapplication) getApplication()).c_cur_user_domain;
		        if(c_user_domain.length()==0) c_user_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;		    	
				servicewdsdate = pubfunc.sendPostRequest(c_user_domain+((pubapplication) getApplication()).c_save_pubdata_m_url, params, "utf-8",6);
				if (servicewdsdate.trim().equalsIgnoreCase("1")) {
					c_result = c_out;
				} 
			} catch (Exception e) {
			}
			params.clear();
		} catch (Exception e) {
		}
		return c_result;
	}			
	// 多线程数据接收处理
	private void load_Thread(final int tmp_lb,int flag) {
		// Flag 1 shows the loading overlay on the calling thread. Every caller is on the main
		// thread, so the view can be touched here.
		if(flag==1){
			closeloadshowpar(true);
		}
		new Thread(new Runnable() {
			public void run() {
				// The worker gets its own Looper before the message is sent. It is told to quit
				// before Looper.loop() below, so the thread ends once the job is done.
				Looper.prepare();	
				Message msg = new Message();
				// The job number doubles as msg.what, so load_handler dispatches on the same
				// value.
				msg.what = tmp_lb;
				Bundle bundle = new Bundle();
			    switch(tmp_lb){
			    case 1: //保存视频
		    		// Copies the source into the album folder under the same file name.
		    		bundle.putBoolean("msg_b",((pubapplication) getApplication()).copyFile(c_afferent_sppath+c_afferent_spfile, c_cur_vediopath+c_afferent_spfile));
					msg.setData(bundle);      					    	
			    	break;
			    case 3: //提交数据获取bmid
			    	// c_cur_bmid is written from this worker thread and read later on the main
			    	// thread by clicks and by job 6.
			    	c_cur_bmid = dzxspbmdata("");
					if(c_cur_bmid.length()>0){
						if(!((pubapplication) getApplication()).isNum(c_cur_bmid))	{
							c_cur_bmid = "";
						}
					}						
			    	break;
			    case 6: //数目更新
					String c_cc = "";
					String c_tmp_img = "";
					// A price of "0" needs no upload or update and reports success at once.
					if(c_afferent_price.equalsIgnoreCase("0")){
						c_cc = "视频已保存在相册中！您可以到你的相册中去查看！";
					}else{
						//上传视频到服务器
				    	if(((pubapplication) getApplication()).c_cur_xsp_zdsc.equalsIgnoreCase("1")){
					    	// The OSS path is used only when the app's upload mode is "1" and a
					    	// key id is set. A 200 status yields endpoint/objectName; a failure
					    	// leaves the name empty.
					    	if(((pubapplication) getApplication()).alioss_uploadfs.equalsIgnoreCase("1")
					    			&&((pubapplication) getApplication()).alioss_curKeyId.length()>0){
						    	String objectName = ((pubapplication) getApplication()).readaliyunuploadpath(((pubapplication) getApplication()).c_pub_cur_user, "", "0",c_cur_vediopath+c_afferent_spfile, 20, "", "");				    	
								PutObjectRequest put = new PutObjectRequest(((pubapplication) getApplication()).alioss_bucketname, objectName, c_cur_vediopath+c_afferent_spfile);
								try {
								    PutObjectResult putResult = ((pubapplication) getApplication()).alioss_oss.putObject(put);
								    int resultCode = putResult.getStatusCode();
								    if(resultCode==200) {
								    	//成功
								    	c_tmp_img = ((pubapplication) getApplication()).alioss_endpoint+"/"+objectName;
								    }
								} catch (Exception e) {
								}						    	
				    		}else{
				    			//普通上传
						    	c_tmp_img = ((pubapplication) getApplication()).uploadPicFile_c(((pubapplication) getApplication()).c_pub_cur_user,c_cur_vediopath+c_afferent_spfile, "","20");
					            //再上传一次
								if(c_tmp_img.length()==0){
									// The plain upload is tried a second time when the first
									// returns nothing.
									c_tmp_img = ((pubapplication) getApplication()).uploadPicFile_c(((pubapplication) getApplication()).c_pub_cur_user,c_cur_vediopath+c_afferent_spfile, "","20");
								}
				    		}
							if(c_tmp_img.length()>0){
								// Only the text after the last slash is kept. Example: "a/b/c.mp4"
								// becomes "c.mp4".
								c_tmp_img = c_tmp_img.substring(c_tmp_img.lastIndexOf("/") + 1);
							}							
				    	}else{
							//不用上传视频忽略上传成功
							c_tmp_img = "mp4";
				    	}
						// The server update runs only when both a bmid and a file name exist, so a
						// failed upload skips it and the job reports failure.
						if(c_cur_bmid.length()>0 && c_tmp_img.length()>0){
							//更新剧本bm地址
							c_cc = dzxspbmupdate(c_cur_bmid,c_tmp_img);
						}
						
						// A "1" from the update becomes the success text. An empty result is sent
						// as "", which load_handler shows as an error.
						if(c_cc.length()>0){
							c_cc = "视频已保存在相册中！您可以到你的相册中去查看！";
						}else{
							c_cc = "";
						}						
					}
					bundle.putString("msg_a", c_cc);
					msg.setData(bundle);      	 			
			    	break;
			    }	
			    // The message is delivered to the main thread through load_handler.
			    load_handler.sendMessage(msg);
			    Looper.myLooper().quitSafely();
			    Looper.loop();
			}
		}).start();
	}
	//关闭等待
	private void closeloadshowpar(boolean flag){
		// Showing happens immediately; hiding is delayed 1000 ms through a Handler on the calling
		// thread's looper.
		if(flag){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
	        new Handler().postDelayed(new Runnable() {  
	            public void run() {  
	            	loadshowFramelayout.setVisibility(View.GONE);
	            }  
	        }, 1000);  			
		}
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through the same unsaved-video check as the back arrow. Every key
		// returns false without calling the superclass handler.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			//销毁数据
			deluservedio();
		}
		return false;
	}	
	   //选择事件处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		//支付后返回的标识
		case RETURN_PAY_CODE:
			//获取下级传递的参数，判断使用
			if (resultCode == RESULT_OK) {
				try {
					// After payment the video may be saved, and a later close reports RESULT_OK;
					// the pay button is hidden.
					c_afferent_flag = true;
					c_afferent_payflag = true;
					ray_uservedioplay_js.setVisibility(View.INVISIBLE);
					//开始保存当前视频数据
					if(c_cur_vediopath.equalsIgnoreCase(c_afferent_sppath)){
						((pubapplication) getApplication()).showpubDialog(UserVedioPlay.this, "提示","系统相册目录权限可能没有打开，无法保存。");
					}else{
						load_Thread(1,1);
					}						
				} catch (Exception e) {
				}
			}
			break;						
		default:
			break;
		}
		// Every result, whatever its request code, is also forwarded to the share SDK.
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	//统计处理
    protected void onResume() {
        super.onResume();
        // Starts and pauses the analytics session in step with the screen's lifecycle.
        MobclickAgent.onResume(this);   
    }  
    protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);   
	} 	
    // 销毁
  	protected void onDestroy() {
  		// References to the player and controller are dropped before the activity is destroyed.
  		mVideoView_sp = null;
  		mMediaCtrl_sp = null;
  		super.onDestroy();
     } 	
}

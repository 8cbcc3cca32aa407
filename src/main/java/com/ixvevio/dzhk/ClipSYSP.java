/*
 * Lets the user lay decorations (text rendered to a PNG, still pictures, one GIF and one video
 * clip) over a chosen video or picture, or mark boxes to erase with delogo, and then turns the
 * on-screen layout into FFmpeg command lines. Positions are measured on a display copy scaled by
 * f_bl_w (screen width over source width) and f_rlaysp_h, then divided back into source pixels. In
 * decoration mode, execFFmpegBinary chains steps through tmp_num: optional removal of the original
 * audio (5) feeds pubjsyscsp, whose render (1) may be followed by audio strip (2), music mix (4)
 * and greyscale (3), and then UserVedioPlay opens. Results from the worker thread and from FFmpeg
 * callbacks reach the UI through load_handler.
 */
package com.ixvevio.dzhk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.GetPathFromUri4kitkat;
import com.ixvevio.dzhk.tools.MD5;
import com.ixvevio.dzhk.tools.MMAlert;
import com.ixvevio.dzhk.tools.MMAlert.OnAlertSelectId;
import com.ixvevio.dzhk.tools.SingleTouchView;
import com.ixvevio.dzhk.tools.SingleTouchView.onViewClick;
import com.ixvevio.dzhk.tools.VideoView;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements OnSeekBarChangeListener itself, so the five settings sliders share one
 * onProgressChanged method that switches on the slider's view id.
 */
public class ClipSYSP extends Activity implements OnSeekBarChangeListener {
	/**
	 * Screen metrics, filled in onInit; readpicshow and readspshow_a read widthPixels and
	 * heightPixels from it, so it must be set before either of them runs.
	 */
	DisplayMetrics c_pub_dm;
	/**
	 * File name of the chosen downloaded font, relative to c_cur_vediopath; while it is empty,
	 * text is drawn with a null Typeface.
	 */
	private String cur_hl_txt_fontkey="";
	private String cur_hl_txt_fontly="";
	/**
	 * Per-user temp video names: tmp_novedio receives the render with its audio stripped,
	 * tmp_oldnovedio the source without its original audio, and tmp_hbvedio the greyscale output,
	 * named per run in pubjsyscsp.
	 */
	private String tmp_novedio = "",tmp_oldnovedio = "",tmp_hbvedio = "";
	/**
	 * tmp_sp_outname is the timestamped render output of pubjsyscsp; tmp_mp3name is the file the
	 * picked music is copied to.
	 */
	private String tmp_sp_outname = "",tmp_mp3name = "";
	Button btn_clipsysp_fontsize;
	List<String> font_list=new ArrayList<String>();
	RelativeLayout.LayoutParams m_lp;
	FrameLayout flay_clipsysp_txt;
	EditText txt_clipsysp_edit;
	ImageView img_clipsysp_bg;
	InputMethodManager tmp_cur_imm;
	TextView txt_clipsysp_txlhint,txt_clipsysp_mp3_hint;
	SeekBar sbar_clipsysp_font_size,sbar_clipsysp_font_wz,sbar_clipsysp_picjd;
	TextView txt_clipsysp_font_size,txt_clipsysp_font_wz,txt_clipsysp_font_color;
	SeekBar sbar_clipsysp_yd_size,sbar_clipsysp_ys_size,sbar_clipsysp_js_size;
	TextView txt_clipsysp_yd_size,txt_clipsysp_ys_size,txt_clipsysp_js_size;
	RadioButton chk_framedtxspsy_yd_gd,chk_framedtxspsy_yd_lr,chk_framedtxspsy_yd_rl,chk_framedtxspsy_yd_td,chk_framedtxspsy_yd_dt;
	CheckBox chk_framedtxspsy_qyset,chk_framedtxspsy_hbset;
	EditText edt_framedtxspsy_jqb;
	FontsAdapter adapter_fonts;
	Receiver_SYFonts down_receiver;
	RelativeLayout clipsysp_RLayout;
	private View dtxspsyFramelayout=null;
	private View loadshowFramelayout=null;
	/**
	 * Lines of the text being added, rebuilt on each confirm and handed to txtWriteImage.
	 */
	ArrayList<String> tmp_list = new ArrayList<String>();
	private String c_cur_vediopath = "";
	private String SD_CARD_PICPATH = "";
	/**
	 * Paths of every text PNG generated; onDestroy deletes each one that exists.
	 */
	List<String> m_loc_list_txtsy = new ArrayList<String>(); 
	/**
	 * m_cur_symove picks the overlay motion used by pubjsyscsp (0 fixed, 1 left to right, 2 right
	 * to left, 3 top down, 4 bottom up); m_cur_txt_num numbers the text PNG files.
	 */
	private int m_cur_symove = 0,m_cur_txt_num = 0;
	/**
	 * Text box width and font size in pixels, set by their sliders as progress+20 and progress+8;
	 * onInit replaces the width default with the screen width minus 60.
	 */
	private int c_tmp_spset_font_wz = 400,c_tmp_spset_font_size = 40;
	private String c_tmp_spset_font_color = "#000000";
	/**
	 * Motion speed in pixels per second ((progress+1)*40), start delay in seconds (progress-5) and
	 * end second (progress+1), all read by the overlay expressions in pubjsyscsp.
	 */
	private int c_tmp_spset_yd_size = 80,c_tmp_spset_ys_size = 0,c_tmp_spset_js_size = 0;
	/**
	 * Start second and length in seconds for cutting the music, kept as the raw strings typed in
	 * the settings panel and passed to -ss and -t.
	 */
	private String c_tmp_yyjq_time_a="0",c_tmp_yyjq_time_b="10";
	/**
	 * c_cur_gif_pic is the local GIF path placed in the FFmpeg command, and while it is non-empty
	 * no second GIF can be added; c_cur_gif_webpic is a downloaded GIF that onDestroy deletes.
	 */
	String c_cur_gif_webpic = "",c_cur_gif_pic = "";
	/**
	 * Scale factors read from the GIF and video SingleTouchViews when pubjsyscsp renders.
	 */
	float c_cur_gif_scale = 0, c_cur_vdo_scale = 0;
	/**
	 * Path of the decoration video; while it is non-empty no second video can be added, and
	 * pubjsyscsp adds it as an FFmpeg input.
	 */
	String tmp_cur_spsy_url="";
	/**
	 * c_afferent_url is the file being edited; c_afferent_old_url keeps the first source and is
	 * the input for the original-audio removal. After a picture render succeeds, c_afferent_url
	 * points at the output.
	 */
	String c_afferent_url = "",c_afferent_old_url = "";
	/**
	 * c_afferent_lb 2 means a picture and any other value a video; c_afferent_fs 2 means
	 * watermark-removal mode and any other value decoration mode.
	 */
	int c_afferent_lb = 1,c_afferent_fs = 1;
	private String c_afferent_price = "0";
	private Boolean c_afferent_flag = false;
	String c_cur_videoplay_url = "",c_sp_rotation = "";
	String c_sp_framerate = "25";
	/**
	 * Thumbnails, one per distinct sampled second. readspshow_c fills it on a worker thread while
	 * the position slider reads it on the UI thread, which is why it is wrapped as a synchronized
	 * list.
	 */
	List<Bitmap> tmp_sp_framelist = Collections.synchronizedList(new ArrayList<Bitmap>());
	/**
	 * Stays true until the first touch of the position slider, so thumbnails are loaded only once.
	 */
	boolean tmp_sp_frame_flag = true;
	/**
	 * Source width and height after any rotation swap, and source length in whole seconds (default
	 * 10 until metadata is read).
	 */
	int i_sp_duration = 10,i_sp_width = 0,i_sp_height = 0;
	/**
	 * i_fd_* is the size of the on-screen copy; i_vdo_* is the decoration video size, capped at
	 * 400 wide.
	 */
	int i_fd_width = 0,i_fd_height = 0,i_vdo_width = 0,i_vdo_height = 0;
	/**
	 * f_bl_w is the screen width divided by the source width; f_rlaysp_h is how many times taller
	 * the display copy is than the screen minus the photo_thum_48 dimension, and stays 1 when the
	 * copy fits.
	 */
	float f_bl_w = 1,f_rlaysp_h = 1;
	/**
	 * Rendered overlay at source size; pubjsyscsp recycles it right after starting the command,
	 * because FFmpeg reads the PNG file, not this bitmap.
	 */
	private Bitmap m_tmp_Bitmap;
	private String SD_CARD_PNGFILE = "";
	boolean c_tmp_noffmpeg_flag = true;
	private MediaController mMediaCtrl_sp;
	private VideoView mVideoView_sp;
	/**
	 * Request codes for startActivityForResult; each one has its own branch in onActivityResult.
	 */
	private final int REQUEST_CODE_PICK_PIC = 1005,RETURN_VIDEO_CODE=1006,REQUEST_PIC_CODE=1007,REQUEST_CODE_PICK_GIFPIC=1008,RETURN_CODE_MBQJ=1009,RETURN_CODE_MP3=1010;
	private final int REQUEST_CODE_PICK_SP=1011;// 选择视频装饰
	/**
	 * Every SingleTouchView made by addSingleView, in creation order; deleting a view only sets it
	 * GONE, so it stays in this list.
	 */
	private List<SingleTouchView> singleList;
	private ProgressDialog progressDialog;
	FFmpeg ffmpeg;
	int iii=1;
	/**
	 * Needs extras c_go_url, c_go_lb, c_go_fs, c_go_price and c_go_flag; price and flag are only
	 * forwarded to UserVedioPlay at the end of a render.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Keeps the screen on so that long FFmpeg runs are not interrupted by the screen locking.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.clipsysp);
		if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1) {
			// Logs disk and network access on the main thread; the VM policy kills the process
			// when a SQLite object leaks.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { // 动态申请权限
            ((pubapplication) getApplication()).verifyStoragePermissions(this);
            ((pubapplication) getApplication()).addsdquanxian(1);
        }
		Bundle bunde = getIntent().getExtras();
		c_afferent_url = bunde.getString("c_go_url");	
		c_afferent_lb = bunde.getInt("c_go_lb");
		c_afferent_fs = bunde.getInt("c_go_fs");
		c_afferent_price = bunde.getString("c_go_price");
		c_afferent_flag = bunde.getBoolean("c_go_flag");
		// Kept so the original-audio removal still reads the first source after c_afferent_url
		// changes.
		c_afferent_old_url = c_afferent_url;
		// onInit runs before any file is opened, so c_pub_dm and the views exist by the time
		// readpicshow or the loader thread needs them.
		onInit();
		// A path longer than one character opens directly; otherwise the system picker starts, and
		// the result arrives in onActivityResult, where cancelling finishes the activity.
		if(c_afferent_url.length()>1){
			if(c_afferent_lb == 2){
				readpicshow(Uri.parse(c_afferent_url));
			}else{
				// For a video, the metadata is read on the main thread once the loader thread
				// posts message 1 to load_handler.
				load_Thread(1,1);
			}
		}else{
			if(c_afferent_lb == 2){
				try{
					Intent intent = new Intent(Intent.ACTION_PICK);  
					intent.setType("image/*");
					startActivityForResult(intent, REQUEST_PIC_CODE);
				} catch (Exception e) {
					((pubapplication) getApplication()).showpubDialog(this, "提示","对不起，不能调用系统相册(可能没有权限原因)！");
				}
			}else{
				try{	
					Intent it = new Intent();
					it.setType("video/*");
				    it.setAction(Intent.ACTION_GET_CONTENT);
				    startActivityForResult(it, RETURN_VIDEO_CODE);
				} catch(Exception e){
					((pubapplication) getApplication()).showpubDialog(this, "提示","对不起，不能调用系统相册(可能没有权限原因)！");
				}
			}
		}
	}	
	/**
	 * Builds every view and listener. It first clears the application's c_cur_web_imgurl, so that
	 * a music path left by an earlier screen does not make render step 1 mix in music.
	 */
	private void onInit() {
		((pubapplication) getApplication()).c_cur_web_imgurl="";
		RelativeLayout tmp_Layout = (RelativeLayout) findViewById(R.id.clipsysp_Rlayout);
		// The loading overlay and the motion settings panel are laid over the whole layout and
		// hidden until needed; onDTXSPSYInit looks up views inside dtxspsyFramelayout, so it must
		// run after this.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		tmp_Layout.addView(loadshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		dtxspsyFramelayout = super.getLayoutInflater().inflate(R.layout.framexdtspsy, null);
		tmp_Layout.addView(dtxspsyFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		dtxspsyFramelayout.setVisibility(View.GONE);
		onDTXSPSYInit();
		c_pub_dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(c_pub_dm);
		// On a 1080-pixel-wide screen the text box therefore starts 1020 wide, until its slider
		// moves.
		c_tmp_spset_font_wz = c_pub_dm.widthPixels -60; // 文字框宽度
		c_cur_vediopath = ((pubapplication) getApplication()).VIDEO_TEMP_MYPATH;
		SD_CARD_PICPATH = ((pubapplication) getApplication()).PIC_TEMP_MYPATH;
		// Temp files carry the current user as a prefix; onDestroy deletes the PNG, the silent
		// copies and the music copy.
		SD_CARD_PNGFILE = SD_CARD_PICPATH+((pubapplication) getApplication()).c_pub_cur_user+"_spsypic_tmp.png";
		tmp_novedio = ((pubapplication) getApplication()).c_pub_cur_user+"_qsynovedio.mp4";
		tmp_oldnovedio = ((pubapplication) getApplication()).c_pub_cur_user+"_yspnovedio.mp4";
		tmp_mp3name = ((pubapplication) getApplication()).c_pub_cur_user+"_qsytmp_mp3name.mp3";
		// A finished font download announces itself with this action; the receiver is unregistered
		// in onDestroy.
		down_receiver = new Receiver_SYFonts();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("android.intent.action.drawboard_fonts");
		registerReceiver(down_receiver, mIntentFilter); // 注册接收
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		// Pressing back while an FFmpeg step is running kills the process and closes the dialog,
		// consuming the key; in every other case the key passes on.
		progressDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
					if (progressDialog != null && progressDialog.isShowing()){
						//防止有些时候按返回无法退出
						ffmpeg.killRunningProcesses(); // 取消ffmpeg操作
						progressDialog.setCanceledOnTouchOutside(true);
						progressDialog.dismiss();
						return true;//不再执行后续操作
					}
				    
				}
				return false;//能够执行后续操作
			}
		});
		// The binary is loaded here, before any execute call; a load failure only clears
		// c_tmp_noffmpeg_flag.
		ffmpeg = FFmpeg.getInstance(this);
		loadFFMpegBinary();
		tmp_cur_imm =(InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);// 输入法管理器
		// Every decoration wrapper fills the decoration layout, and SingleTouchView positions its
		// image inside it.
		m_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		img_clipsysp_bg = (ImageView) findViewById(R.id.img_clipsysp_bg);
		singleList = new ArrayList<SingleTouchView>();
		clipsysp_RLayout = (RelativeLayout) findViewById(R.id.clipsysp_RLayout);
		clipsysp_RLayout.setLongClickable(true);
		TextView txt_clipsysp_title = (TextView) findViewById(R.id.txt_clipsysp_title);
		TextView txt_clipsysp_add = (TextView) findViewById(R.id.txt_clipsysp_add);
		TextView txt_clipsysp_save = (TextView) findViewById(R.id.txt_clipsysp_save);
		sbar_clipsysp_picjd=(SeekBar) findViewById(R.id.sbar_clipsysp_picjd);
		// The position slider exists only for video. Its first touch starts the thumbnail loader,
		// and each progress value indexes tmp_sp_framelist, because readspshow_c sets its max to
		// the list size minus one.
		if (c_afferent_lb == 1) {
			sbar_clipsysp_picjd.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					if (tmp_sp_frame_flag){
						tmp_sp_frame_flag = false;
						if (tmp_sp_framelist.size()== 0) {
							((pubapplication) getApplication()).showpubToast("正在加载缩率图，请稍等...");
							load_Thread(2,1);
						}
					}
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Until the thumbnails arrive the list is shorter than the progress value, so
					// the image is left unchanged.
					if (tmp_sp_framelist.size() > progress && tmp_sp_framelist.get(progress) != null) 
						img_clipsysp_bg.setImageBitmap(tmp_sp_framelist.get(progress));
				}
			});
			sbar_clipsysp_picjd.setVisibility(View.VISIBLE);
		}else{
			sbar_clipsysp_picjd.setVisibility(View.GONE);
		}
		

		flay_clipsysp_txt = (FrameLayout) findViewById(R.id.flay_clipsysp_txt);
		flay_clipsysp_txt.setVisibility(View.GONE);
		sbar_clipsysp_font_wz =(SeekBar) findViewById(R.id.sbar_clipsysp_font_wz);
		sbar_clipsysp_font_wz.setOnSeekBarChangeListener(this);
		txt_clipsysp_font_wz = (TextView) findViewById(R.id.txt_clipsysp_font_wz);
		sbar_clipsysp_font_size =(SeekBar) findViewById(R.id.sbar_clipsysp_font_size);
		sbar_clipsysp_font_size.setOnSeekBarChangeListener(this);
		txt_clipsysp_font_size = (TextView) findViewById(R.id.txt_clipsysp_font_size);
		txt_clipsysp_font_color = (TextView) findViewById(R.id.txt_clipsysp_font_color);
		TextView txt_clipsysp_font_black = (TextView) findViewById(R.id.txt_clipsysp_font_black);
		// Each colour button sets the preview label and c_tmp_spset_font_color, a hex string that
		// Color.parseColor reads when the text is rendered; the label's own text colour comes from
		// a colour resource.
		txt_clipsysp_font_black.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_clipsysp_font_color.setText("黑色");
				txt_clipsysp_font_color.setTextColor(getResources().getColor(R.color.white_n));
				c_tmp_spset_font_color = "#000000";
			}
		});
		TextView txt_clipsysp_font_white = (TextView) findViewById(R.id.txt_clipsysp_font_white);
		txt_clipsysp_font_white.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_clipsysp_font_color.setText("白色");
				txt_clipsysp_font_color.setTextColor(getResources().getColor(R.color.black));
				c_tmp_spset_font_color = "#ffffff";
			}
		});
		TextView txt_clipsysp_font_red = (TextView) findViewById(R.id.txt_clipsysp_font_red);
		txt_clipsysp_font_red.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_clipsysp_font_color.setText("红色");
				txt_clipsysp_font_color.setTextColor(getResources().getColor(R.color.red));
				c_tmp_spset_font_color = "#ff0000";
			}
		});
		TextView txt_clipsysp_font_orange = (TextView) findViewById(R.id.txt_clipsysp_font_orange);
		txt_clipsysp_font_orange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_clipsysp_font_color.setText("橙色");
				txt_clipsysp_font_color.setTextColor(getResources().getColor(R.color.orange));
				c_tmp_spset_font_color = "#ff7a00";
			}
		});
		TextView txt_clipsysp_font_yellow = (TextView) findViewById(R.id.txt_clipsysp_font_yellow);
		txt_clipsysp_font_yellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_clipsysp_font_color.setText("黄色");
				txt_clipsysp_font_color.setTextColor(getResources().getColor(R.color.yellow));
				c_tmp_spset_font_color = "#ffff00";
			}
		});
		TextView txt_clipsysp_font_green = (TextView) findViewById(R.id.txt_clipsysp_font_green);
		txt_clipsysp_font_green.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_clipsysp_font_color.setText("绿色");
				txt_clipsysp_font_color.setTextColor(getResources().getColor(R.color.green));
				c_tmp_spset_font_color = "#00c000";
			}
		});
		TextView txt_clipsysp_font_cyan = (TextView) findViewById(R.id.txt_clipsysp_font_cyan);
		txt_clipsysp_font_cyan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_clipsysp_font_color.setText("青色");
				txt_clipsysp_font_color.setTextColor(getResources().getColor(R.color.teal));
				c_tmp_spset_font_color = "#00FFFF";
			}
		});
		TextView txt_clipsysp_font_blue = (TextView) findViewById(R.id.txt_clipsysp_font_blue);
		txt_clipsysp_font_blue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_clipsysp_font_color.setText("蓝色");
				txt_clipsysp_font_color.setTextColor(getResources().getColor(R.color.blue));
				c_tmp_spset_font_color = "#0000ff";
			}
		});
		TextView txt_clipsysp_font_purple = (TextView) findViewById(R.id.txt_clipsysp_font_purple);
		txt_clipsysp_font_purple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_clipsysp_font_color.setText("紫色");
				txt_clipsysp_font_color.setTextColor(getResources().getColor(R.color.purple));
				c_tmp_spset_font_color = "#ff00ff";
			}
		});
		TextView txt_clipsysp_font_grey = (TextView) findViewById(R.id.txt_clipsysp_font_grey);
		txt_clipsysp_font_grey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_clipsysp_font_color.setText("灰色");
				txt_clipsysp_font_color.setTextColor(getResources().getColor(R.color.grey));
				c_tmp_spset_font_color = "#666666";
			}
		});
		TextView txt_clipsysp_font_hint = (TextView) findViewById(R.id.txt_clipsysp_font_hint);
		ListView tmp_listview_fonts = (ListView) findViewById(R.id.listV_clipsysp_font);
		adapter_fonts = new FontsAdapter(this, tmp_listview_fonts);
		tmp_listview_fonts.setAdapter(adapter_fonts);
		// The font list and its hint are hidden when webfontsdatatoxml added no downloadable font
		// entry.
		if (! webfontsdatatoxml()){
			tmp_listview_fonts.setVisibility(View.GONE);
			txt_clipsysp_font_hint.setVisibility(View.GONE);
		}
		TextView txt_clipsysp_editbg = (TextView) findViewById(R.id.txt_clipsysp_editbg);
		// Tapping the background behind the panel closes the text panel and the soft keyboard
		// without adding any text.
		txt_clipsysp_editbg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flay_clipsysp_txt.setVisibility(View.GONE);
				if (tmp_cur_imm.isActive()) {
					tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
			}
		});
		txt_clipsysp_edit = (EditText) findViewById(R.id.txt_clipsysp_edit);
		Button btn_clipsysp_queren = (Button) findViewById(R.id.btn_clipsysp_queren);
		// Turns the typed text into a decoration: it estimates the characters per line from the
		// font size and box width, splits the text, renders it with txtWriteImage into a numbered
		// PNG, and adds that PNG as a movable view of type 1.
		btn_clipsysp_queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (txt_clipsysp_edit.getText().toString().length() == 0){
					((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示", "请输入文字内容！");
				}else{
					String tmp_txtsycontent = txt_clipsysp_edit.getText().toString();
					// The count starts at 1 and grows by one for each ASCII character, so the
					// integer division below doubles the line length only for text that is almost
					// all ASCII.
					double  vChecklen=1.0; // 默认长度
					int  i_yj_zs = 1;
					char tmpchar;
					for(int i=0;i<tmp_txtsycontent.length();i++){ 
						tmpchar = tmp_txtsycontent.charAt(i); 
						if((tmpchar)>=0 && (tmpchar)<=127) { 
							i_yj_zs++;
						}
					}
					// Example: 'abc' gives 4/3+1 = 2, while the two-character '你好' gives 1/2+1 =
					// 1.
					vChecklen = i_yj_zs/tmp_txtsycontent.length()+1;
					i_yj_zs = c_tmp_spset_font_size + 5;
					// Example: width 400 and font 40 give 400/45 = 8, so 'abc' allows 2*8 = 16
					// characters per line.
					i_yj_zs = (int) (vChecklen*(c_tmp_spset_font_wz/i_yj_zs));
					// 按每行字数拆分文字
					String tmp_line;
					tmp_line = "";
					tmp_list.clear();
					// A new line starts at each index m where m+1 is a multiple of i_yj_zs, and it
					// begins with that character; with i_yj_zs 3, 'abcdef' splits into 'ab', 'cde'
					// and 'f'.
					for (int m = 0; m < tmp_txtsycontent.length(); m++) {
						if (((m + 1) % i_yj_zs) == 0) {
							tmp_list.add(tmp_line);
							tmp_line = "" + tmp_txtsycontent.charAt(m);
						} else {
							tmp_line = tmp_line + tmp_txtsycontent.charAt(m);
						}
					}
					tmp_list.add(tmp_line);
					// The file name uses m_cur_txt_num, which advances only when rendering
					// succeeds.
					m_loc_list_txtsy.add(SD_CARD_PICPATH+"wyx_txttmpPhoto" + m_cur_txt_num + ".png");
					Typeface typeface = null;
					// The chosen font is used only if its file exists in the download folder;
					// otherwise the Typeface stays null.
					if (cur_hl_txt_fontkey.length() > 0 && new File(c_cur_vediopath+cur_hl_txt_fontkey).exists()){
						typeface  = Typeface.createFromFile(c_cur_vediopath+cur_hl_txt_fontkey); 
					}
					// Renders at the font size plus 5, the same value used in the per-line
					// estimate above.
					boolean tmp_bl = ((pubapplication) getApplication()).txtWriteImage(m_loc_list_txtsy.get(m_cur_txt_num),c_tmp_spset_font_size + 5, c_tmp_spset_font_wz,Color.parseColor(c_tmp_spset_font_color), 0, 0,tmp_list,typeface);
					if (tmp_bl) {
						Bitmap bitmapLoaded = BitmapFactory.decodeFile(m_loc_list_txtsy.get(m_cur_txt_num), null);
						if (bitmapLoaded != null) {
							clipsysp_RLayout.addView(addSingleView(bitmapLoaded,1));
						}
						m_cur_txt_num++;
					} else {
						((pubapplication) getApplication()).showpubToast("添加文字失败，请稍等再试试。");
					}
					if (tmp_cur_imm.isActive()) {
						tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					flay_clipsysp_txt.setVisibility(View.GONE);
				}
			}
		});
		ImageView btn_clipsysp_return = (ImageView) findViewById(R.id.btn_clipsysp_return);
		btn_clipsysp_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 返回
			 finish();
			}
		});
		RelativeLayout ray_clipsysp_add = (RelativeLayout) findViewById(R.id.ray_clipsysp_add);
		ray_clipsysp_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In removal mode each tap adds a red-framed box bitmap that marks an area to
				// erase. Otherwise a menu offers an online GIF, a local GIF, a video, a picture or
				// text.
				if (c_afferent_fs == 2){
					Bitmap bitmapLoaded = BitmapFactory.decodeResource(getResources(),R.drawable.bg_no_80);
					if (bitmapLoaded != null) {
						clipsysp_RLayout.addView(addSingleView(bitmapLoaded,1));
					}
				}else{
					MMAlert.showAlert(ClipSYSP.this,"装饰类型",getResources().getStringArray(R.array.select_sylx_item),null,new OnAlertSelectId() {
					@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
							// The online GIF comes from UserMBSel, and its URL returns through
							// SharedPreferences in onActivityResult; only one GIF is allowed,
							// tracked by c_cur_gif_pic.
							case 0: 
								if (c_cur_gif_pic.length() > 0){
									((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","对不起，动态GIF动画图片只能添加一张。");
								}else{
									Intent it = new Intent();
									it.setClass(ClipSYSP.this, UserMBSel.class); 
									Bundle bunde = new Bundle();
									bunde.putInt("c_go_lb", 8);						
									bunde.putString("c_go_sort", "");
									bunde.putString("c_go_type", "");
									bunde.putString("c_go_id", "");
									bunde.putString("c_go_yyid", "");
									bunde.putString("c_go_price", "");
									bunde.putInt("c_go_flag", 0);
									bunde.putString("c_go_title", "");
									bunde.putString("c_go_lxurl", "");
									bunde.putString("c_go_lysc", "");
									bunde.putString("c_go_isfhzt", "");
									it.putExtras(bunde);
									startActivityForResult(it, RETURN_CODE_MBQJ);
								}
								break;
							case 1: 
								if (c_cur_gif_pic.length() > 0){
									((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","对不起，动态GIF动画图片只能添加一张。");
								}else{
									try{
										Intent intent = new Intent(Intent.ACTION_PICK);  
										intent.setType("image/*");
										startActivityForResult(intent, REQUEST_CODE_PICK_GIFPIC);
									} catch (Exception e) {
										((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","对不起，不能调用系统相册(可能没有权限原因)！");
									}
								}
								break;
							case 2:
								// Only one decoration video is allowed, tracked by
								// tmp_cur_spsy_url.
								if (tmp_cur_spsy_url.length() > 0){
									((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","对不起，添加视频装饰只能添加一个。");
								}else{
									try{	
										Intent it = new Intent();
										it.setType("video/*");
									    it.setAction(Intent.ACTION_GET_CONTENT);
									    startActivityForResult(it, REQUEST_CODE_PICK_SP);
									} catch(Exception e){
										((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","对不起，不能调用系统相册(可能没有权限原因)！");
									}
								}								
								break;
							case 3:
								try{
									Intent intent = new Intent(Intent.ACTION_PICK);  
									intent.setType("image/*");
									startActivityForResult(intent, REQUEST_CODE_PICK_PIC);
								} catch (Exception e) {
									((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","对不起，不能调用系统相册(可能没有权限原因)！");
								}
								break;		
							case 4:
								flay_clipsysp_txt.setVisibility(View.VISIBLE); // 弹出窗口文字
								break;						
							default:
								break;
							}
						}
					});
				}				
			}
		});
		RelativeLayout ray_clipsysp_save = (RelativeLayout) findViewById(R.id.ray_clipsysp_save);
		ray_clipsysp_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is saved until at least one view has been added; views hidden by a
				// delete still count here.
				if (singleList.size() > 0) {
					if(c_afferent_fs != 2){
						boolean tmp_flag = false;
						int tmp_top = 0,tmp_setheight = 0;
						// Checks whether the bottom edge of any view, mapped to display-copy
						// pixels, goes past i_fd_height; the first one that does triggers a
						// confirm dialog instead of an immediate render.
						for (int it = 0; it < singleList.size(); it++) {
							// Example: top 500 with f_rlaysp_h 1.08 gives 540 plus PADDING, which
							// is then raised by a twentieth when the display is scaled.
							tmp_top = (int) ((Float.valueOf(singleList.get(it).getTop()) * f_rlaysp_h) + SingleTouchView.PADDING);	
							if (f_rlaysp_h != 1) tmp_top = (int) (tmp_top+(Float.valueOf(tmp_top)/20)); // 加5%
							tmp_setheight = (int) (Float.valueOf(singleList.get(it).getHeight())*f_rlaysp_h) - SingleTouchView.PADDING - SingleTouchView.PADDING;
							if (i_fd_height < tmp_top +tmp_setheight){
								tmp_flag = true;
								break;
							}
						}
						if (tmp_flag){							
							new AlertDialog.Builder(ClipSYSP.this).setTitle("提示").setMessage("您添加的装饰有超出视频的可视范围(超出部分则不会显示)，是否继续？").setPositiveButton("继续生成视频", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 处理插入视频记录 void
									if (chk_framedtxspsy_qyset.isChecked()){
										// When original-audio removal is checked, step 5 copies
										// only the video stream of the first source into
										// tmp_oldnovedio; its success posts message 11, which runs
										// pubjsyscsp on that silent copy.
										String[] complexCommand = new String[]{"-y", "-i", c_afferent_old_url, "-vcodec", "copy", "-an", SD_CARD_PICPATH+tmp_oldnovedio};
										if (complexCommand.length != 0) {
											execFFmpegBinary(complexCommand,SD_CARD_PICPATH, tmp_oldnovedio,tmp_oldnovedio, 5);
										}
									}else{
										pubjsyscsp(c_afferent_url);
									}
								}
							})
							.setNegativeButton("取消,再改一下", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
						}else{
							// 处理插入视频记录 void
							if (chk_framedtxspsy_qyset.isChecked()){
								String[] complexCommand = new String[]{"-y", "-i", c_afferent_old_url, "-vcodec", "copy", "-an", SD_CARD_PICPATH+tmp_oldnovedio};
								if (complexCommand.length != 0) {
									execFFmpegBinary(complexCommand,SD_CARD_PICPATH, tmp_oldnovedio,tmp_oldnovedio, 5);
								}
							}else{
								pubjsyscsp(c_afferent_url);
							}
						} 
					}else{
						// Removal mode: each box becomes a delogo filter in source pixels, and the
						// filters are joined by commas into one filter_complex.
						String tmp_filter = "";						
						for (int it = 0; it < singleList.size(); it++) {
							int k_x = SingleTouchView.PADDING+singleList.get(it).getLeft(),k_y = (int) ((Float.valueOf(singleList.get(it).getTop()) * f_rlaysp_h) + SingleTouchView.PADDING);
							if (f_rlaysp_h != 1) k_y = (int) (k_y+(Float.valueOf(k_y)/20)); // 加5%
							int tmpkdw = singleList.get(it).getWidth()-SingleTouchView.PADDING-SingleTouchView.PADDING;
							int tmpkdh = (int) (Float.valueOf(singleList.get(it).getHeight())*f_rlaysp_h) - SingleTouchView.PADDING - SingleTouchView.PADDING;
							// Display coordinates are divided by f_bl_w to get source pixels; with
							// f_bl_w 1.5, a box at x 300 that is 150 wide becomes x 200, 100 wide.
							k_x = (int) (Float.valueOf(k_x)/f_bl_w);
							k_y = (int) (Float.valueOf(k_y)/f_bl_w);
							tmpkdw = (int) (Float.valueOf(tmpkdw)/f_bl_w);
							tmpkdh = (int) (Float.valueOf(tmpkdh)/f_bl_w);
							// A box that runs past the left or top edge is clipped, so x -30 with
							// width 100 becomes x 0 with width 70; boxes left with no width or
							// height are skipped.
							if (k_x < 0){
								tmpkdw=k_x+tmpkdw;
								k_x = 0;
							}
							if (k_y < 0){
								tmpkdh = k_y+tmpkdh;
								k_y = 0;
							}
							if (tmpkdw > 0 && tmpkdh > 0){
								if (tmp_filter.length() == 0) {
									tmp_filter = "delogo="+k_x+":"+k_y+":"+tmpkdw+":"+tmpkdh+":4:0";
								} else {
									tmp_filter = tmp_filter +",delogo="+k_x+":"+k_y+":"+tmpkdw+":"+tmpkdh+":4:0";
								}
							}
						}
						// Any kept box makes the filter longer than 10 characters, so this rejects
						// only the case where every box was skipped.
						if (tmp_filter.length() > 10){
							long curTime = new Date().getTime();
				        	String c_tmp_outname_a = ((pubapplication) getApplication()).c_pub_cur_user+ "_qsy" +curTime+ ".mp4";
				        	String SD_CARD_FILEPATH = SD_CARD_PICPATH;
				        	// Pictures are written as JPEG to the public DCIM path; videos go to
				        	// the temp folder as MP4.
				        	if(c_afferent_lb==2){
				        		SD_CARD_FILEPATH = ((pubapplication) getApplication()).PUB_DCIM_PATH;
				        		c_tmp_outname_a = ((pubapplication) getApplication()).c_pub_cur_user+ "_qsy" +curTime+ ".jpg";
				        	}
							String[] complexCommand = new String[]{"-y", "-i", c_afferent_url, "-filter_complex", tmp_filter, SD_CARD_FILEPATH+c_tmp_outname_a};
							if (complexCommand.length != 0) {
								// Runs as step 1 with an empty carried output name.
								execFFmpegBinary(complexCommand,SD_CARD_FILEPATH, c_tmp_outname_a,"",1);
							}
						}else{
							((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","对不起，您选的去水印位置不在可视范围内，无法生成。");
						}	
							
					}
				}else{
					if (c_afferent_fs == 2){
						((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","请先选择要去除水印的位置->点击“选择位置”然后再去除水印。");
					}else{
						((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","请先选择要添加的装饰->点击“装饰插入”再考滤是否存入相册。");
					}
				}
			}
		});		
		
		final TextView txt_clipsysp_ylbf = (TextView) findViewById(R.id.txt_clipsysp_ylbf);
		RelativeLayout ray_clipsysp_ylbf = (RelativeLayout) findViewById(R.id.ray_clipsysp_ylbf);
		ray_clipsysp_ylbf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the motion, timing and music panel built by onDTXSPSYInit.
				dtxspsyFramelayout.setVisibility(View.VISIBLE);
			}
		});
		ImageView img_clipsysp_txlhinthelp = (ImageView) findViewById(R.id.img_clipsysp_txlhinthelp);
		img_clipsysp_txlhinthelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String c_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (c_cur_webmain_m.length() == 0) {
					c_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				// The token sent as c_ac is the lowercase MD5 hex of a fixed prefix, the user, the
				// VIP level and the app name resource, joined with @.
				String c_ico = "wyx_spbz_"+((pubapplication) getApplication()).c_pub_cur_user+"@"+((pubapplication) getApplication()).c_pub_cur_uservip+"@a"+ getResources().getString(R.string.name_lm);
				c_ico = MD5.lowMD5(c_ico);
				// The help URL is the current web root, or the default domain when that is empty,
				// plus the help path and a query naming the user, VIP level, app and mode.
				c_cur_webmain_m = c_cur_webmain_m+((pubapplication) getApplication()).c_wyx_help_spsy+"?c_v="+((pubapplication) getApplication()).c_pub_cur_uservip+"&c_app=a"+getResources().getString(R.string.name_lm)+"&c_user="+((pubapplication) getApplication()).c_pub_cur_user+"&c_ktsy="+((pubapplication) getApplication()).c_cur_jf_isktsy+"&c_sv=0&c_fs="+c_afferent_fs+"&c_ac="+c_ico;
				callopenweb(c_cur_webmain_m, 0,0,"","","",0);
			}
		});
		final LinearLayout lay_clipsysp_txlhint = (LinearLayout) findViewById(R.id.lay_clipsysp_txlhint);
		final FrameLayout flay_clipsysp_txlhint = (FrameLayout) findViewById(R.id.flay_clipsysp_txlhint); 
		txt_clipsysp_txlhint = (TextView) findViewById(R.id.txt_clipsysp_txlhint);
		// The hint text opens the same help page as the help icon.
		txt_clipsysp_txlhint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String c_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (c_cur_webmain_m.length() == 0) {
					c_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				String c_ico = "wyx_spbz_"+((pubapplication) getApplication()).c_pub_cur_user+"@"+((pubapplication) getApplication()).c_pub_cur_uservip+"@a"+ getResources().getString(R.string.name_lm);
				c_ico = MD5.lowMD5(c_ico);
				c_cur_webmain_m = c_cur_webmain_m+((pubapplication) getApplication()).c_wyx_help_spsy+"?c_v="+((pubapplication) getApplication()).c_pub_cur_uservip+"&c_app=a"+getResources().getString(R.string.name_lm)+"&c_user="+((pubapplication) getApplication()).c_pub_cur_user+"&c_ktsy="+((pubapplication) getApplication()).c_cur_jf_isktsy+"&c_sv=0&c_fs="+c_afferent_fs+"&c_ac="+c_ico;
				callopenweb(c_cur_webmain_m, 0,0,"","","",0);
			}
		});
		ImageView img_clipsysp_txlhintdel = (ImageView) findViewById(R.id.img_clipsysp_txlhintdel);
		img_clipsysp_txlhintdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pictures and videos use different hint containers, so the matching one is
				// hidden.
				if (c_afferent_lb == 2){
					flay_clipsysp_txlhint.setVisibility(View.GONE);
				}else{
					lay_clipsysp_txlhint.setVisibility(View.GONE);
				}				
			}
		});
		// Removal mode hides the motion settings button and relabels the screen for a picture or a
		// video.
		if (c_afferent_fs == 2){
			ray_clipsysp_ylbf.setVisibility(View.GONE);
			txt_clipsysp_add.setText("选择位置");
			if (c_afferent_lb == 2){
				txt_clipsysp_title.setText("图片去水印");
				txt_clipsysp_save.setText("生成图片");
				txt_clipsysp_txlhint.setText("操作：选择位置 (可多个)→移动缩放框大小→生成图片");
			}else{
				txt_clipsysp_title.setText("视频去水印");
				txt_clipsysp_txlhint.setText("操作：选择位置 (可多个)→移动缩放框大小→生成视频\n注：选的视频请不要太长或太大否则可能会很慢或无法生成");
			}
		}
		// Runs last, so mVideoView_sp exists before load_handler calls readspshow_b.
		readvideoview();
	}	
	private void onDTXSPSYInit() {
		// The five motion radio buttons are made exclusive by hand: each click clears all five
		// through setradiofalg, re-checks itself and stores its mode in m_cur_symove.
		chk_framedtxspsy_yd_gd = (RadioButton) dtxspsyFramelayout.findViewById(R.id.chk_framedtxspsy_yd_gd);
		chk_framedtxspsy_yd_gd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framedtxspsy_yd_gd.setChecked(true);
				m_cur_symove = 0;
			}
		});
		chk_framedtxspsy_yd_lr = (RadioButton) dtxspsyFramelayout.findViewById(R.id.chk_framedtxspsy_yd_lr);
		chk_framedtxspsy_yd_lr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framedtxspsy_yd_lr.setChecked(true);
				m_cur_symove = 1;
			}
		});
		chk_framedtxspsy_yd_rl = (RadioButton) dtxspsyFramelayout.findViewById(R.id.chk_framedtxspsy_yd_rl);
		chk_framedtxspsy_yd_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framedtxspsy_yd_rl.setChecked(true);
				m_cur_symove = 2;
			}
		});
		chk_framedtxspsy_yd_td = (RadioButton) dtxspsyFramelayout.findViewById(R.id.chk_framedtxspsy_yd_td);
		chk_framedtxspsy_yd_td.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framedtxspsy_yd_td.setChecked(true);
				m_cur_symove = 3;
			}
		});
		chk_framedtxspsy_yd_dt = (RadioButton) dtxspsyFramelayout.findViewById(R.id.chk_framedtxspsy_yd_dt);
		chk_framedtxspsy_yd_dt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framedtxspsy_yd_dt.setChecked(true);
				m_cur_symove = 4;
			}
		});
		// These sliders sit in the motion panel but are found through the activity, whose lookup
		// also covers the panel added to the layout.
		sbar_clipsysp_yd_size =(SeekBar) findViewById(R.id.sbar_clipsysp_yd_size); // 移动速率
		sbar_clipsysp_yd_size.setOnSeekBarChangeListener(this);
		txt_clipsysp_yd_size = (TextView) findViewById(R.id.txt_clipsysp_yd_size);
		sbar_clipsysp_ys_size =(SeekBar) findViewById(R.id.sbar_clipsysp_ys_size); // 移动延时
		sbar_clipsysp_ys_size.setOnSeekBarChangeListener(this);
		txt_clipsysp_ys_size = (TextView) findViewById(R.id.txt_clipsysp_ys_size);
		sbar_clipsysp_js_size =(SeekBar) findViewById(R.id.sbar_clipsysp_js_size); // 移动结束秒
		sbar_clipsysp_js_size.setOnSeekBarChangeListener(this);
		txt_clipsysp_js_size = (TextView) findViewById(R.id.txt_clipsysp_js_size);
		final EditText edt_framedtxspsy_jqa = (EditText) findViewById(R.id.edt_framedtxspsy_jqa); // 音乐从几秒截取
		edt_framedtxspsy_jqb = (EditText) findViewById(R.id.edt_framedtxspsy_jqb); // 音乐截取几秒
		TextView txt_framedtxspsy_yyjqhint = (TextView) findViewById(R.id.txt_framedtxspsy_yyjqhint);
		// Shows the default 10-second length here, because the video metadata is read later.
		txt_framedtxspsy_yyjqhint.setText("音乐的截取时间(视频时长"+i_sp_duration+"秒)：从");
		txt_clipsysp_mp3_hint = (TextView) findViewById(R.id.txt_clipsysp_mp3_hint);
		Button btn_framedtxspsy_mp3 = (Button) dtxspsyFramelayout.findViewById(R.id.btn_framedtxspsy_mp3);
		// Listmp3Loc reports the chosen file through the application field c_cur_web_imgurl, which
		// onActivityResult reads.
		btn_framedtxspsy_mp3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 选择本地音乐
				Intent it = new Intent();
				it.setClass(ClipSYSP.this, Listmp3Loc.class); 
				Bundle bunde = new Bundle();
				bunde.putInt("c_go_lb", 1);
				it.putExtras(bunde);
				startActivityForResult(it, RETURN_CODE_MP3);
			}
		});	
		chk_framedtxspsy_qyset = (CheckBox) findViewById(R.id.chk_framedtxspsy_qyset);	
		chk_framedtxspsy_hbset = (CheckBox) findViewById(R.id.chk_framedtxspsy_hbset);
		Button btn_framedtxspsy_queren = (Button) dtxspsyFramelayout.findViewById(R.id.btn_framedtxspsy_queren);
		// Stores the music cut only when both fields are filled, exactly as typed; if either is
		// empty the panel stays open and a dialog explains.
		btn_framedtxspsy_queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				String tmp_yyjqa = edt_framedtxspsy_jqa.getText().toString();
				String tmp_yyjqb = edt_framedtxspsy_jqb.getText().toString();
				if (tmp_yyjqa.length() > 0 && tmp_yyjqb.length() > 0){
					c_tmp_yyjq_time_a = tmp_yyjqa;
					c_tmp_yyjq_time_b = tmp_yyjqb;
					dtxspsyFramelayout.setVisibility(View.GONE); // 隐藏
				}else{
					((pubapplication) getApplication()).showpubDialog(ClipSYSP.this,"提示","对不起，截取的音乐时间有误，从几秒开始往后截几秒。");
				}				
			}
		});
	}
	// 取消所有移动方式的选中状态
	private void setradiofalg(){
		chk_framedtxspsy_yd_gd.setChecked(false);
		chk_framedtxspsy_yd_lr.setChecked(false);
		chk_framedtxspsy_yd_rl.setChecked(false);
		chk_framedtxspsy_yd_td.setChecked(false);
		chk_framedtxspsy_yd_dt.setChecked(false);
	}	
	/**
	 * Renders every visible view except the GIF and video decorations into one PNG at source size,
	 * then builds and runs the step-1 command that overlays the GIF, the decoration video and the
	 * PNG on tmp_sourcefile. It is called directly, or through message 11 with the silent copy.
	 */
	private void pubjsyscsp(String tmp_sourcefile){
		// The background and the video preview are hidden so that the captured bitmap holds only
		// the decorations.
		img_clipsysp_bg.setVisibility(View.INVISIBLE);
		mVideoView_sp.setVisibility(View.INVISIBLE);
		int gifslx = -1,i_cur_vdo_x=0,i_cur_vdo_y=0,i_cur_vdo_w=0,i_cur_vdo_h=0;
		int i_cur_gif_x=0,i_cur_gif_y=0;
		int tmp_top = 0,tmpkdw = 0,tmpkdh = 0;
		int tmpwzx = 0,tmpwzy = 0,vdoslx = -1;
		// Each visible GIF (type 2) or video (type 3) view is hidden for the capture and its
		// position converted to source pixels; if several are visible, the last one of each type
		// in the list is used.
		for (int it=0; it<singleList.size(); it++) {
			singleList.get(it).setEditable(false);
			if (singleList.get(it).getPicType() == 2 && singleList.get(it).getVisibility() == 0){
				gifslx = it;
				singleList.get(it).setVisibility(View.GONE);
				c_cur_gif_scale = singleList.get(it).getImageScale();
				// x is left plus PADDING; y is top times f_rlaysp_h plus PADDING, raised by a
				// twentieth when the display was scaled. Both are then divided by f_bl_w and
				// clamped at 0.
				tmpwzx = SingleTouchView.PADDING+singleList.get(it).getLeft();tmp_top = (int) ((Float.valueOf(singleList.get(it).getTop()) * f_rlaysp_h) + SingleTouchView.PADDING);
				if (f_rlaysp_h != 1) tmp_top = (int) (tmp_top+(Float.valueOf(tmp_top)/20)); // 加5%
				tmpwzy = tmp_top;
				i_cur_gif_x = (int) (Float.valueOf(tmpwzx)/f_bl_w);
				i_cur_gif_y = (int) (Float.valueOf(tmpwzy)/f_bl_w);
				if (i_cur_gif_x < 0) i_cur_gif_x = 0;
				if (i_cur_gif_y < 0) i_cur_gif_y = 0;
			}else if (singleList.get(it).getPicType() == 3 && singleList.get(it).getVisibility() == 0){
				vdoslx = it;
				singleList.get(it).setVisibility(View.GONE);
				c_cur_vdo_scale = singleList.get(it).getImageScale();
				tmpwzx = SingleTouchView.PADDING+singleList.get(it).getLeft();tmp_top = (int) ((Float.valueOf(singleList.get(it).getTop()) * f_rlaysp_h) + SingleTouchView.PADDING);
				if (f_rlaysp_h != 1) tmp_top = (int) (tmp_top+(Float.valueOf(tmp_top)/20)); // 加5%
				tmpwzy = tmp_top;
				tmpkdw = i_vdo_width; tmpkdh = i_vdo_height;
				i_cur_vdo_x = (int) (Float.valueOf(tmpwzx)/f_bl_w);
				i_cur_vdo_y = (int) (Float.valueOf(tmpwzy)/f_bl_w);
				i_cur_vdo_w = (int) (Float.valueOf(tmpkdw)/f_bl_w);
				i_cur_vdo_h = (int) (Float.valueOf(tmpkdh)/f_bl_w);
				if (i_cur_vdo_x < 0) i_cur_vdo_x = 0;
				if (i_cur_vdo_y < 0) i_cur_vdo_y = 0;
				// The size is the capped decoration size divided by f_bl_w, times the view's
				// scale, and rounded up to even, so 301 becomes 302; a zero size drops the video
				// decoration.
				if (i_cur_vdo_w > 0 && i_cur_vdo_h > 0){
					i_cur_vdo_w = (int) (Float.valueOf(i_cur_vdo_w)*c_cur_vdo_scale);
					i_cur_vdo_h = (int) (Float.valueOf(i_cur_vdo_h)*c_cur_vdo_scale);
				    if (i_cur_vdo_w % 2 !=0) 
					i_cur_vdo_w=i_cur_vdo_w+1;
					if (i_cur_vdo_h %2 !=0) 
					i_cur_vdo_h=i_cur_vdo_h+1;
				} else tmp_cur_spsy_url = "";
			}
		}
		// Captures the layout at display-copy size, scales it to the source size and writes it to
		// SD_CARD_PNGFILE at quality 100, then shows the hidden views again.
		Bitmap bitmapLoaded = ((pubapplication) getApplication()).convertViewToBitmap(clipsysp_RLayout, i_fd_width, i_fd_height,1);
		m_tmp_Bitmap = ((pubapplication) getApplication()).PicdecodeFile_4(bitmapLoaded, i_sp_width, i_sp_height);
		boolean tmp_bl = ((pubapplication) getApplication()).Bitmaptofile_png(m_tmp_Bitmap,SD_CARD_PNGFILE,100);
		if (gifslx > -1){
			singleList.get(gifslx).setVisibility(View.VISIBLE);
		}
		if (vdoslx > -1){
			singleList.get(vdoslx).setVisibility(View.VISIBLE);
		}
		img_clipsysp_bg.setVisibility(View.VISIBLE);
		mVideoView_sp.setVisibility(View.VISIBLE);
		if (tmp_bl) {
			long curTime = new Date().getTime();
			tmp_sp_outname = ((pubapplication) getApplication()).c_pub_cur_user+"_shuiyin_"+curTime+".mp4";
			tmp_hbvedio = ((pubapplication) getApplication()).c_pub_cur_user+"_hbsy_"+curTime+".mp4";
			String tmp_inputStr = "";
			List<String> tmp_inputargs = new ArrayList<String>();
			// Input 0 is the source, and the GIF follows with -ignore_loop 0 so its own looping is
			// honoured. When it has a scale, the source is labelled [aa] and the GIF, scaled by
			// scale over f_bl_w, [bb].
			if (c_cur_gif_pic.length() > 0){
				if (c_cur_gif_scale > 0){
					tmp_inputargs.add("-ignore_loop");
					tmp_inputargs.add("0");
					tmp_inputargs.add("-i");
					tmp_inputargs.add(c_cur_gif_pic);
					tmp_inputStr =  "[0:0]scale=iw:ih[aa];[1:0]scale=iw*"+c_cur_gif_scale+"/"+f_bl_w+":ih*"+c_cur_gif_scale+"/"+f_bl_w+"[bb];[aa][bb]";
				}else{
					tmp_inputargs.add("-ignore_loop");
					tmp_inputargs.add("0");
					tmp_inputargs.add("-i");
					tmp_inputargs.add(c_cur_gif_pic);
				}
			}
			// The video decoration is scaled to fit the computed size, keeping its aspect ratio,
			// and padded to stay centred. If a GIF chain already exists, it becomes input 2
			// labelled [vdo] and the trailing [aa][bb] moves after it.
			if (tmp_cur_spsy_url.length() > 0){ // 视频装饰
				if (tmp_inputStr.length() == 0){
					tmp_inputargs.add("-i");
					tmp_inputargs.add(tmp_cur_spsy_url);
					tmp_inputStr = "[0:0]scale=iw:ih[aa];[1:v]scale=w="+i_cur_vdo_w+":h="+i_cur_vdo_h+":force_original_aspect_ratio=decrease,pad=w="+i_cur_vdo_w+":h="+i_cur_vdo_h+":x=(ow-iw)/2:y=(oh-ih)/2[bb];[aa][bb]";
				}else{
					tmp_inputargs.add("-i");
					tmp_inputargs.add(tmp_cur_spsy_url);
					tmp_inputStr = tmp_inputStr.replace("[aa][bb]","");
					tmp_inputStr = tmp_inputStr+ "[2:v]scale=w="+i_cur_vdo_w+":h="+i_cur_vdo_h+":force_original_aspect_ratio=decrease,pad=w="+i_cur_vdo_w+":h="+i_cur_vdo_h+":x=(ow-iw)/2:y=(oh-ih)/2[vdo];[aa][bb]";
				}	
				
			}
			// Overlays the GIF, then the video, at their source positions and names the result
			// [in] for the moving-PNG stage.
			String tmpcomplex_filter = "";
			if (c_cur_gif_pic.length() > 0 && tmp_cur_spsy_url.length() > 0){
				tmpcomplex_filter = "overlay="+i_cur_gif_x+":"+i_cur_gif_y+":1[gif];[gif][vdo]overlay="+i_cur_vdo_x+":"+i_cur_vdo_y+"[in]";
			}else if (c_cur_gif_pic.length() > 0) {
				tmpcomplex_filter = "overlay="+i_cur_gif_x+":"+i_cur_gif_y+":1[in]";
			}else if (tmp_cur_spsy_url.length() > 0) {
				tmpcomplex_filter = "overlay="+i_cur_vdo_x+":"+i_cur_vdo_y+"[in]";
			}
			List<String> cmd = new ArrayList<String>();
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(tmp_sourcefile);
			cmd.addAll(tmp_inputargs);
			// Moving modes load the PNG with the movie filter. Mode 1 sets x = (t - delay)*speed
			// until that reaches W, then 0; at speed 80 with delay 0 and W 720, x is 160 at t 2
			// and 0 from t 9. Commas are escaped for the filter parser.
			if (m_cur_symove == 1) {
				String tmp_ys_szt = ""+c_tmp_spset_ys_size;
				if (tmpcomplex_filter.length() > 0){
					cmd.add("-filter_complex");
					cmd.add(tmp_inputStr +tmpcomplex_filter+ ";movie="+SD_CARD_PNGFILE+"[logo];[in][logo]overlay=x=if(gte(((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")\\,W)\\,0\\,((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")):y=0");
				}else{
					cmd.add("-vf");
					cmd.add("movie="+SD_CARD_PNGFILE+"[logo];[in][logo]overlay=x=if(gte(((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")\\,W)\\,0\\,((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")):y=0");
				}				
			} else if (m_cur_symove == 2) {
				String tmp_ys_szt = ""+c_tmp_spset_ys_size;
				if (tmpcomplex_filter.length() > 0){
					cmd.add("-filter_complex");
					cmd.add(tmp_inputStr +tmpcomplex_filter+ ";movie="+SD_CARD_PNGFILE+"[logo];[in][logo]overlay=x=if(gte(((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")\\,W*2)\\,0\\,(W-(t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")):y=0");
				}else{
					cmd.add("-vf");
					cmd.add("movie="+SD_CARD_PNGFILE+"[logo];[in][logo]overlay=x=if(gte(((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")\\,W*2)\\,0\\,(W-(t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")):y=0");
				}
				
			} else if (m_cur_symove == 3) {
				String tmp_ys_szt = ""+c_tmp_spset_ys_size;
				if (tmpcomplex_filter.length() > 0){
					cmd.add("-filter_complex");
					cmd.add(tmp_inputStr +tmpcomplex_filter+ ";movie="+SD_CARD_PNGFILE+"[logo];[in][logo]overlay=x=0:y=if(gte(((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")\\,H)\\,0\\,((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+"))");
				}else{
					cmd.add("-vf");
					cmd.add("movie="+SD_CARD_PNGFILE+"[logo];[in][logo]overlay=x=0:y=if(gte(((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")\\,H)\\,0\\,((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+"))");
				}				
			} else if (m_cur_symove == 4) {
				String tmp_ys_szt = ""+c_tmp_spset_ys_size;
				if (tmpcomplex_filter.length() > 0){
					cmd.add("-filter_complex");
					cmd.add(tmp_inputStr +tmpcomplex_filter+ ";movie="+SD_CARD_PNGFILE+"[logo];[in][logo]overlay=x=0:y=if(gte(((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")\\,H*2)\\,0\\,(H-(t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+"))");
				}else{
					cmd.add("-vf");
					cmd.add("movie="+SD_CARD_PNGFILE+"[logo];[in][logo]overlay=x=0:y=if(gte(((t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+")\\,H*2)\\,0\\,(H-(t-"+tmp_ys_szt+")*"+c_tmp_spset_yd_size+"))");
				}				
			} else { // 0 固定
				// Fixed mode adds the PNG as the last -i input. With an end second set, x is 0
				// between the delay (clamped at 0) and the end, and NAN outside that range; for
				// example, delay 2 and end 8 give 0 from 2 s to 8 s.
				String tmp_ys_szt = "0";
				if (c_tmp_spset_js_size > 0) {
					// 开始showvalue 结束hide value
					int tmp_ys_ks = c_tmp_spset_ys_size;
					if (tmp_ys_ks <0){
						tmp_ys_ks = 0;
					}				
					tmp_ys_szt = "x=if(between(t\\," + tmp_ys_ks + "\\," +c_tmp_spset_js_size + ")\\,0\\,NAN)";
				}
				tmp_ys_szt = "overlay=" + tmp_ys_szt + ":y=0";
				// In fixed mode the GIF and video chain ends with a comma instead of [in], so the
				// PNG overlay continues the same chain.
				if (c_cur_gif_pic.length() > 0 && tmp_cur_spsy_url.length() > 0){
					tmpcomplex_filter = "overlay="+i_cur_gif_x+":"+i_cur_gif_y+":1[gif];[gif][vdo]overlay="+i_cur_vdo_x+":"+i_cur_vdo_y+",";
				}else if (c_cur_gif_pic.length() > 0) {
					tmpcomplex_filter = "overlay="+i_cur_gif_x+":"+i_cur_gif_y+":1,";
				}else if (tmp_cur_spsy_url.length() > 0) {
					tmpcomplex_filter = "overlay="+i_cur_vdo_x+":"+i_cur_vdo_y+",";
				}				
				cmd.add("-i");
				cmd.add(SD_CARD_PNGFILE);
				cmd.add("-filter_complex");
				cmd.add(tmp_inputStr +tmpcomplex_filter+ tmp_ys_szt);
			}
			// The output is the timestamped tmp_sp_outname in the temp folder; the same name is
			// passed as oldedio, so music mixing writes back onto it.
			cmd.add(SD_CARD_PICPATH + tmp_sp_outname);
			String[] complexCommand = cmd.toArray(new String[cmd.size()]);
			if (complexCommand.length != 0) {
				execFFmpegBinary(complexCommand,SD_CARD_PICPATH, tmp_sp_outname,tmp_sp_outname, 1);
			}
			if (m_tmp_Bitmap != null && !m_tmp_Bitmap.isRecycled()) { // 释放
				m_tmp_Bitmap.recycle();
				m_tmp_Bitmap = null;
				System.gc();
			}
		} else {
			((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","视频保存相册失败！请稍后再试试。");
		}
	}	
	/**
	 * Fills adapter_fonts from the font XML cached on the application object, fetching it with
	 * readwebfontsdata when the cache is empty. Returns true once at least one entry is added; a
	 * parse error is swallowed and leaves the result as it was when the error occurred.
	 */
	private boolean webfontsdatatoxml() {
		if (((pubapplication) getApplication()).c_cur_tmp_fontsxml.length() == 0){
			((pubapplication) getApplication()).c_cur_tmp_fontsxml = ((pubapplication) getApplication()).readwebfontsdata();
		}
		boolean flag = false;	
		if (((pubapplication) getApplication()).c_cur_tmp_fontsxml.length()>0) {			
			try {
				// 创建xml解析器
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// 得到DOM解析器对象
				DocumentBuilder builder = factory.newDocumentBuilder();
				// 读取字体数据xml
				InputStream inputStream = new ByteArrayInputStream(((pubapplication) getApplication()).c_cur_tmp_fontsxml.getBytes());
				// 让解析器解析xml文件
				Document document = builder.parse(inputStream);
				// 得到xml结果，将根节点转变为元素
				Element root = document.getDocumentElement();
				// A date_count of 0 means there are no entries; otherwise each lists element with
				// c_flag 1 and c_ztly 1 is shown.
				String tmp_date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
				if (! tmp_date_count.equalsIgnoreCase("0")) {
					NodeList orderList = root.getElementsByTagName("lists");
					if (orderList.getLength() > 0) {
						flag = false;
						for (int i = 0; i < orderList.getLength(); i++)
						{
							// 得到子节点
							Element order = (Element) orderList.item(i);
							if (order.getElementsByTagName("c_flag").item(0).getFirstChild().getNodeValue().equalsIgnoreCase("1")) {
								String tmpn_id = order.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
								String tmpn_title = order.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
								String tmpn_pic = order.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
								String tmpn_fonts = order.getElementsByTagName("c_fonts").item(0).getFirstChild().getNodeValue(); 
								String tmpn_lykey = order.getElementsByTagName("c_lykey").item(0).getFirstChild().getNodeValue(); 
								String tmpn_ztly = order.getElementsByTagName("c_ztly").item(0).getFirstChild().getNodeValue();								
								if (tmpn_ztly.equalsIgnoreCase("1")) {
									String tmpn_xz = "(未下载)";
									int tmp_xz = 1;
									// Download state depends on whether the font file exists under
									// c_cur_vediopath: 2 shows a radio mark and 1 a download
									// button.
									if(new File(c_cur_vediopath+tmpn_fonts).exists()){
										tmp_xz = 2;
										tmpn_xz = "(已下载)";
									}
									adapter_fonts.addFontsListView(tmpn_id,tmpn_pic,tmpn_title+"　"+tmpn_xz,tmpn_ztly,tmpn_fonts,tmp_xz);
									flag = true;
								}
							}
						}
					}
				}
			} catch(Exception e){
			}
		}else{
			((pubapplication) getApplication()).showpubToast("网络错误，无法加载字体数据！稍后再试。");
		}
		return flag;
	}
	/**
	 * Wires the preview player: prepared playback starts at once, and the media controller is
	 * anchored to the view.
	 */
	private void readvideoview(){
		mVideoView_sp = (VideoView) findViewById(R.id.vdo_clipsysp_view);
		mVideoView_sp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// At the end of playback the preview rewinds and stops, and the still image is
				// shown again.
				if (mVideoView_sp != null) {
					mVideoView_sp.seekTo(0);
					mVideoView_sp.stopPlayback();
					img_clipsysp_bg.setVisibility(View.VISIBLE);
				}
			}
		});
		mVideoView_sp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoView_sp.start();
			}
		});
		mMediaCtrl_sp = new MediaController(this,false);
		mMediaCtrl_sp.setAnchorView(mVideoView_sp);  		 
		mMediaCtrl_sp.setMediaPlayer(mVideoView_sp);
		mVideoView_sp.setMediaController(mMediaCtrl_sp);		
	}
	/**
	 * Runs on the main thread from message 1. It reads a frame, the size, rotation and duration of
	 * c_afferent_url, sets the slider ranges, and computes the display size and scale factors.
	 * Returns an empty string on success, or an error text that load_handler shows before
	 * finishing.
	 */
	private String readspshow_a(){
		String tmperror = "";
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try{
			retriever.setDataSource(c_afferent_url);
			// A negative time lets the retriever return any frame it treats as representative.
			Bitmap bmp = retriever.getFrameAtTime(-1);
			img_clipsysp_bg.setImageBitmap(bmp);
			i_sp_height = Integer.valueOf(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));//视频高
			i_sp_width = Integer.valueOf(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)); //视频宽
			c_sp_rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			String tmp_duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The duration is in milliseconds and is truncated to whole seconds. A clip under one
			// second counts as 1, as the progress in onProgress is divided by it.
			i_sp_duration = Math.max(Integer.valueOf(tmp_duration)/1000, 1);
			
			// Through onProgressChanged, delay progress 5 maps to 0 seconds; the end slider's max
			// is one below the duration, so its progress is clamped and the end becomes the
			// duration (a 10 s clip gives delay 0 and end 10).
			sbar_clipsysp_ys_size.setMax(i_sp_duration);
			sbar_clipsysp_ys_size.setProgress(5);
			sbar_clipsysp_js_size.setMax(i_sp_duration-1);
			sbar_clipsysp_js_size.setProgress(i_sp_duration);
			edt_framedtxspsy_jqb.setText(""+i_sp_duration);
			// For a video rotated 90 or 270 degrees, width and height are swapped so that sizes
			// match the upright picture.
			if (c_sp_rotation.equalsIgnoreCase("90") || c_sp_rotation.equalsIgnoreCase("270")) {
				int tmp_szt = i_sp_height;
				i_sp_height = i_sp_width ;
				i_sp_width = tmp_szt;
			}
			i_fd_width = i_sp_width;
			i_fd_height = i_sp_height;
			// Example: a 720x1280 source on a 1080-wide screen gives f_bl_w 1.5 and a 1080x1920
			// display copy.
			if (c_pub_dm.widthPixels != i_sp_width) {
				f_bl_w = Float.valueOf(c_pub_dm.widthPixels)/Float.valueOf(i_sp_width);
				i_fd_width=c_pub_dm.widthPixels;
				i_fd_height=(int)(i_sp_height*f_bl_w);
			}
			int i_48 = getResources().getDimensionPixelSize(R.dimen.photo_thum_48);
			// If that copy is taller than the screen minus the photo_thum_48 dimension, f_rlaysp_h
			// holds the ratio; 1920 against 1920-144 = 1776 gives about 1.081.
			if (i_fd_height > (c_pub_dm.heightPixels-i_48)){
				f_rlaysp_h=Float.valueOf(i_fd_height)/Float.valueOf(c_pub_dm.heightPixels-i_48);
			}
		} catch (Exception e) { //不支持的数据源
			tmperror = "您选的视频文件有误，无法打开！请重新选择。"+e.getMessage().toString();
		} finally {
			try { // 新版SDK的release会抛出IOException
			retriever.release();
			} catch (java.io.IOException e) {
			}
		}
		return tmperror;
	}
	/**
	 * Sizes the video view to the display copy computed by readspshow_a.
	 */
	private void readspshow_b(){
		mVideoView_sp.setVideoScale(i_fd_width, i_fd_height);
	}
	/**
	 * Runs on the loader thread. It frees old thumbnails, then takes one frame per second at
	 * display size and keeps a frame only when the length of its bitmapToString form differs from
	 * the last kept one, so runs of matching frames collapse to one.
	 */
	private void readspshow_c(){
		try{
			if (tmp_sp_framelist != null && tmp_sp_framelist.size()>0) {
				for (int i=0;i<tmp_sp_framelist.size();i++){
					if (tmp_sp_framelist.get(i) != null && !tmp_sp_framelist.get(i).isRecycled()){
						tmp_sp_framelist.get(i).recycle();
					}
				}
				System.gc();
				tmp_sp_framelist.clear();
			}
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(c_afferent_url);
			// 取得视频的长度(单位为毫秒)
			String tmp_duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			long tmp_duration_old = Long.parseLong(tmp_duration);
			int tmp_cur_cj = 0;
			Bitmap tmpbimp,tmpbimpzs;
			// i counts milliseconds from 1 and getFrameAtTime takes microseconds, hence i*1000; a
			// 10.5 s clip samples 1, 1001, and so on up to 10001 ms, 11 frames in all.
			for(long i=1;i<tmp_duration_old;i+=1000){
				tmpbimp = retriever.getFrameAtTime(i*1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			    tmpbimpzs = Bitmap.createScaledBitmap(tmpbimp, i_fd_width, i_fd_height, false); 
			    if (tmpbimpzs != null) {
			    if (tmp_cur_cj != 0) {
			    	int photo_backto = ((pubapplication) getApplication()).bitmapToString(tmpbimpzs,1,20).length();
			    	if (tmp_cur_cj != photo_backto) {
			    		tmp_sp_framelist.add(tmpbimpzs);
			    		tmp_cur_cj = photo_backto;
			    	} else {
			    		if (tmpbimpzs != null && !tmpbimpzs.isRecycled()){
							tmpbimpzs.recycle();
							System.gc();
						}
			    	}
			    } else {
			    	tmp_cur_cj = ((pubapplication) getApplication()).bitmapToString(tmpbimpzs,1,20).length();
			    	tmp_sp_framelist.add(tmpbimpzs);
			    }
			    }
			    if (tmpbimp != null && !tmpbimp.isRecycled()){
			    	tmpbimp.recycle();
					System.gc();
				}
			}
			if (tmp_sp_framelist.size()>0){
				// The max is the count minus one, so each slider position is a list index.
				sbar_clipsysp_picjd.setMax(tmp_sp_framelist.size()-1);
			}
			retriever.release();
		} catch (Throwable ex) {                                                                                                                                                                                                                             
            throw new RuntimeException(ex);                                                                                                                                   
        } 
	}
	/**
	 * Shows the picture and sizes the display copy as readspshow_a does; inJustDecodeBounds fills
	 * outWidth and outHeight without decoding any pixels.
	 */
	private void readpicshow(Uri tmp_pic_url){
		img_clipsysp_bg.setImageURI(tmp_pic_url);
		BitmapFactory.Options options = new BitmapFactory.Options(); // Decode image size
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(c_afferent_url, options);
		i_sp_width = options.outWidth;
		i_sp_height = options.outHeight;
		i_fd_width = i_sp_width;
		i_fd_height = i_sp_height;
		if (c_pub_dm.widthPixels != i_sp_width) {
			f_bl_w = Float.valueOf(c_pub_dm.widthPixels)/Float.valueOf(i_sp_width);
			i_fd_width=c_pub_dm.widthPixels;
			i_fd_height=(int)(i_sp_height*f_bl_w);
		}
		int i_48 = getResources().getDimensionPixelSize(R.dimen.photo_thum_48);
		if (i_fd_height > (c_pub_dm.heightPixels-i_48)){
			f_rlaysp_h=Float.valueOf(i_fd_height)/Float.valueOf(c_pub_dm.heightPixels-i_48);
		}
		// The background view is given the display-copy size, so view positions line up with the
		// f_bl_w mapping.
		RelativeLayout.LayoutParams m_lp_vp = new RelativeLayout.LayoutParams(img_clipsysp_bg.getLayoutParams());
		m_lp_vp.width = i_fd_width;
		m_lp_vp.height = i_fd_height;
		img_clipsysp_bg.setLayoutParams(m_lp_vp);
	}
	/**
	 * Wraps a bitmap in a SingleTouchView of type tmp_lx (1 still picture or text, 2 GIF, 3
	 * video), registers it in singleList and returns the wrapper for the caller to add. Removal
	 * boxes and GIF or video views get the zoom control, a red frame and fixed degree settings.
	 */
	private View addSingleView(Bitmap bitmap,final int tmp_lx) {
		View singleView = View.inflate(this, R.layout.singletouchview, null);
		singleView.setLayoutParams(m_lp);
		final SingleTouchView ivSingle = (SingleTouchView) singleView.findViewById(R.id.SingleTouchView_a);
		if (bitmap != null) {
			ivSingle.setImageBitamp(bitmap);
		}
		if (c_afferent_fs == 2){
			ivSingle.setControlDrawable(ContextCompat.getDrawable(this,R.drawable.st_zoom_icon));
			ivSingle.setImageDegree(0,false,false);
			ivSingle.setFrameColor(Color.RED);
		}
		ivSingle.setPicType(tmp_lx);
		if (tmp_lx == 2 || tmp_lx == 3){ // GIF 或视频
			ivSingle.setControlDrawable(ContextCompat.getDrawable(this,R.drawable.st_zoom_icon));
			ivSingle.setImageDegree(0,false,true);
			ivSingle.setFrameColor(Color.RED);
		}
		singleList.add(ivSingle);
		// Initial measure is half the screen width by a quarter of the screen height.
		ivSingle.setOnMeasure(c_pub_dm.widthPixels/2, c_pub_dm.heightPixels/4);
		ivSingle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ivSingle.isEditable()) {
					ivSingle.setEditable(true);
				}
			}
		});
		// Delete only hides the view and clears the GIF or video path so another can be added; the
		// view stays in singleList, and pubjsyscsp skips hidden GIF and video views.
		ivSingle.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(ClipSYSP.this)
				.setTitle("删除装饰")
				.setMessage("是否确认要删除该装饰？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ivSingle.setVisibility(View.GONE);
						if (tmp_lx == 2){
							c_cur_gif_pic = "";
						}else if (tmp_lx == 3){
							tmp_cur_spsy_url = "";
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
				// Returns false, so the long press is not consumed.
				return false;
			}
		});
		ivSingle.setOnViewClick(new onViewClick() {
			@Override
			public void onClick(float x, float y) {
			}
		});
		return singleView;
	}
	/**
	 * Font list adapter. Each row holds an id, a preview picture URL, a title with its download
	 * state, a source flag, the font file name (list_model_date), the download state
	 * (list_model_desc) and a selected mark (list_model_isms).
	 */
	class FontsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
		ViewHolder list_holder = null;
		private FontsAdapter(Context context, ListView tmp_listview_dz) {
			mInflater = LayoutInflater.from(context);
		}
		private void addFontsListView(String list_model_id ,String list_model_pic , String list_model_title ,String list_model_isfs, String list_model_date ,int list_model_desc) {
			ListViewModel mList = new ListViewModel();
			mList.list_model_id = list_model_id;
			mList.list_model_pic = list_model_pic;
			mList.list_model_title = list_model_title;
			mList.list_model_isfs = list_model_isfs;
			mList.list_model_date = list_model_date;
			mList.list_model_desc = list_model_desc;
			mList.list_model_isms = 0;
			mModels.add(mList);
		}
		private void clean() {
			mModels.clear();
		}
		private void clear(int tmp_xh) {
			mModels.remove(tmp_xh);
		}
		@Override
		public int getCount() {
			return mModels.size();
		}
		@Override
		public Object getItem(int position) {
			// Positions past the end give null instead of throwing.
			if (position >= getCount()) {
				return null;
			}
			return mModels.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			list_holder = null;
			final ListViewModel model = mModels.get(position);
			// A row with an empty id returns convertView as passed in, without binding anything.
			if (model.list_model_id.length() != 0) {
				if (convertView == null) {
					list_holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.city_list_item_7, null); // 文字＋打钩图标
					list_holder.vh_yh = (TextView) convertView.findViewById(R.id.img_listitem7_yh);
					list_holder.vh_pic = (ImageView) convertView.findViewById(R.id.img_listitem7_logo);
					list_holder.vh_xh = (ImageView) convertView.findViewById(R.id.img_listitem7_arrow);
					list_holder.vh_btn = (Button) convertView.findViewById(R.id.btn_listitem7_arrow);
					list_holder.vh_lay = (LinearLayout) convertView.findViewById(R.id.lay_listitem7);
					convertView.setTag(list_holder);
				} else {
					list_holder = (ViewHolder) convertView.getTag();
				}
				list_holder.vh_yh.setText(model.list_model_id+".");
				ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_pic,((pubapplication) getApplication()).universal_options_slt);
				// The radio mark is on only for the selected row, and only while a font key is
				// set.
				if (model.list_model_isms == 1){
					if (cur_hl_txt_fontkey.length() > 0){
						list_holder.vh_xh.setImageResource(R.drawable.radiobutton_on);
					}else {
						list_holder.vh_xh.setImageResource(R.drawable.radiobutton_off);	
					}	
				}else {
					list_holder.vh_xh.setImageResource(R.drawable.radiobutton_off);					 
				}
				if (model.list_model_desc == 1){ // 未下载，不打钩
					list_holder.vh_xh.setVisibility(View.GONE);
					list_holder.vh_btn.setVisibility(View.VISIBLE);
				}else{
					list_holder.vh_xh.setVisibility(View.VISIBLE);
					list_holder.vh_btn.setVisibility(View.GONE);
				}	
				// Tapping a downloaded row clears every selection, stores its file name and source
				// as the current font and redraws; tapping a row not yet downloaded asks to
				// download it with code 3.
				list_holder.vh_lay.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View view) {
						if (model.list_model_desc == 1){ // 未下载，不打钩
							((pubapplication) getApplication()).ttf_updatedown(ClipSYSP.this,"该字体还没有下载，是否确认下载该字体？",model.list_model_date,3);
						}else{
							for (int i = 0; i < mModels.size(); i++) {
								(mModels.get(i)).list_model_isms = 0;
							}
							cur_hl_txt_fontkey = model.list_model_date;
							cur_hl_txt_fontly = model.list_model_isfs;
							model.list_model_isms = 1;
							adapter_fonts.notifyDataSetChanged();
						}
					}
				});
				list_holder.vh_btn.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View view) {
						((pubapplication) getApplication()).ttf_updatedown(ClipSYSP.this,"该字体还没有下载，是否确认下载该字体？",model.list_model_date,3);
					}
				});
			}
			return convertView;
		}
		private final class ViewHolder { 
	        public TextView vh_yh;
	        public ImageView vh_xh;
	        public ImageView vh_pic; 
	        public Button vh_btn; 
	        public LinearLayout vh_lay; 
	    }
	}
	/**
	 * Reacts only when c_send_text is 3, the code given to ttf_updatedown, by clearing and
	 * reloading the font list so the new file shows as downloaded.
	 */
	@SuppressLint("DefaultLocale")
	public class Receiver_SYFonts extends BroadcastReceiver  {
		@Override
		public void onReceive(Context context, Intent intent) {
			String tmp = intent.getStringExtra("c_send_text");
			if (tmp.toString().equalsIgnoreCase("3")){
				((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","字体下载成功！");
				adapter_fonts.clean();
				adapter_fonts.notifyDataSetChanged();
				webfontsdatatoxml();
			}
		}
	}
	/**
	 * Has the library load its FFmpeg binary; only the failure cases are handled.
	 */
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
	/**
	 * Runs one FFmpeg command. ssc_url is the folder, outedio the file this step writes, oldedio
	 * the final name carried along, and tmp_num the step (1 render, 2 strip audio, 4 mix music, 3
	 * greyscale, 5 remove original audio). onSuccess starts the next step, so the steps run one
	 * after another.
	 */
	private void execFFmpegBinary(String[] complexCommand, final String ssc_url,final String outedio,final String oldedio,final int tmp_num) {
		try {
			ffmpeg.execute(complexCommand, new ExecuteBinaryResponseHandler() {
				@Override
				public void onFailure(String s) {
					// Only the last 300 characters of the log are examined and shown; two known
					// messages are replaced with advice to the user.
					String tmp_s = s.substring(Math.max(0, s.length()-300));
					String tmp_result = tmp_s;
					if (tmp_s.indexOf("No such file or directory")>0){
						tmp_result = "请先打开手机的读存储权限，否则无法操作(可以关闭App后重新再打开试试)。";
					}else if (tmp_s.indexOf("matches no streams")>0){
						tmp_result = "可能是视频有多种声道造成无法操作，可以先去除声音再试试(在动态装饰设置中可以先去除声音)。";
					}
					Message msg = new Message();
					msg.what = 10;
					Bundle bundle = new Bundle();
			     	bundle.putString("msg_b", "处理装饰失败！"+tmp_result);
			     	msg.setData(bundle);
					load_handler.sendMessage(msg);
				}
				@Override
				public void onSuccess(String s) {
					// Picture result: below Android 10 it is inserted into the MediaStore images
					// table, a scan broadcast is sent in every case, and c_afferent_url moves to
					// the output so later edits start from it.
					if (c_afferent_lb == 2){
						if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
							try {
								MediaStore.Images.Media.insertImage(ClipSYSP.this.getContentResolver(), ssc_url,outedio, null);
							} catch (FileNotFoundException e) {
							}
						}
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		    			Uri uri = Uri.fromFile(new File(ssc_url+outedio));
		    			mediaScanIntent.setData(uri);
		    			sendBroadcast(mediaScanIntent);
		    			c_afferent_url = ssc_url+outedio;
			    		img_clipsysp_bg.setImageURI(Uri.parse(c_afferent_url));
			    		Message msg = new Message();
						msg.what = 10;
						Bundle bundle = new Bundle();
				     	bundle.putString("msg_b", "图片已保存到相册中");
				     	msg.setData(bundle);
						load_handler.sendMessage(msg);
					}else{
						int c_tmp_wz = 0;
						switch (tmp_num){
						case 1: 
							// After the render: with music picked, the render's audio is stripped
							// into tmp_novedio (step 2); otherwise, with greyscale checked, the
							// render is converted (step 3); otherwise the chain is done.
							if (((pubapplication) getApplication()).c_cur_web_imgurl.length() > 0){
								String[] complexCommand = new String[]{"-y", "-i", ssc_url+outedio, "-vcodec", "copy", "-an", ssc_url+tmp_novedio};
								if (complexCommand.length != 0) {
									execFFmpegBinary(complexCommand,ssc_url, tmp_novedio,oldedio, 2);
								}
							}else if (chk_framedtxspsy_hbset.isChecked()){
								// lutyuv fixes u and v at 128, neutral chroma, so the output is
								// grey.
								String[] complexCommand = new String[]{"-y", "-i", ssc_url+outedio, "-vf", "lutyuv=u=128:v=128", ssc_url+tmp_hbvedio};
								if (complexCommand.length != 0) {
									execFFmpegBinary(complexCommand,ssc_url, tmp_hbvedio,tmp_hbvedio, 3);
								}
							}else{
								c_tmp_wz = 1;
							}
							break;
						case 2: 
							if (((pubapplication) getApplication()).c_cur_web_imgurl.length() > 0){
								// -ss and -t come before the music's -i, so they cut the music
								// input; it is combined with the silent video into oldedio, which
								// -y lets overwrite the render output.
								String[] complexCommand = new String[]{"-y", "-ss", c_tmp_yyjq_time_a, "-t", c_tmp_yyjq_time_b, "-i", ((pubapplication) getApplication()).c_cur_web_imgurl, "-i", ssc_url+outedio, ssc_url+oldedio};
								if (complexCommand.length != 0) {
									execFFmpegBinary(complexCommand,ssc_url,oldedio,oldedio, 4);
								}
							}else{
								c_tmp_wz = 1;
							}
							break;
						case 3: // 转成黑白视频
							c_tmp_wz = 1;
							break;						
						case 4: // 合音
							if (chk_framedtxspsy_hbset.isChecked()){
								String[] complexCommand = new String[]{"-y", "-i", ssc_url+outedio, "-vf", "lutyuv=u=128:v=128", ssc_url+tmp_hbvedio};
								if (complexCommand.length != 0) {
									execFFmpegBinary(complexCommand,ssc_url, tmp_hbvedio,tmp_hbvedio, 3);
								}
							}else{
								c_tmp_wz = 1;
							}
							break;
						// Posts message 11, so pubjsyscsp runs on the main thread with the silent
						// copy.
						case 5: // 原音
							Message msg = new Message();
							msg.what = 11;
							Bundle bundle = new Bundle();
					     	bundle.putString("msg_a", ssc_url+outedio);
					     	msg.setData(bundle);
							load_handler.sendMessage(msg);	
							break;
						default:
							c_tmp_wz = 1;
							break;
						}
						// Done: deletes tmp_novedio, and also the colour render when a greyscale
						// copy was made, closes the dialog and opens UserVedioPlay on outedio.
						if (c_tmp_wz == 1){
							// 删除临时视频文件
							String tmpfiledel = SD_CARD_PICPATH + tmp_novedio;
							File tmpfile = new File(tmpfiledel);
							if (tmpfile.exists()) {
								tmpfile.delete();
							}
							if (chk_framedtxspsy_hbset.isChecked()){
								tmpfiledel = SD_CARD_PICPATH + tmp_sp_outname;
								tmpfile = new File(tmpfiledel);
								if (tmpfile.exists()) {
									tmpfile.delete();
								}
							}
							progressDialog.setCanceledOnTouchOutside(true);
							progressDialog.dismiss();
							Intent it = new Intent();
							it.setClass(ClipSYSP.this, UserVedioPlay.class); 
							Bundle bunde = new Bundle();
							bunde.putString("c_go_sppath", ssc_url);						
							bunde.putString("c_go_spfile", outedio);
							bunde.putString("c_go_sptype", "1");
							bunde.putString("c_in_cjid", "");
							bunde.putString("c_in_type", "");
							bunde.putString("c_in_title", "");
							bunde.putString("c_in_price", c_afferent_price);
							bunde.putBoolean("c_in_flag", c_afferent_flag);
							bunde.putInt("c_in_fs", 2);
							it.putExtras(bunde);
							startActivity(it);
						}	
					}								
				}	
				@Override
				public void onProgress(String message) {
					// Progress is tracked for video only: it reads time=HH:MM:SS from a log line,
					// so time=00:00:09.34 on a 20 s clip gives 9 s and 45%. Lines with no time or
					// with N/A are ignored.
					if (c_afferent_lb == 1) {
						if (message.indexOf("frame=")>=0 && message.indexOf("time=")>0 && message.indexOf("time=N/A")<0){
							int tmp_cur_size = 0;
							String tmp_time = message.substring(message.indexOf("time=")+5);
							tmp_time = tmp_time.substring(0,tmp_time.indexOf(" "));
						    tmp_time = tmp_time.substring(0,tmp_time.indexOf(".")); //00:00:09.34
							if (tmp_time.length() == 8){ // 00:00:09
								String[] tmp_time_b = tmp_time.split(":");
								tmp_cur_size = Integer.valueOf(tmp_time_b[0])*3600+Integer.valueOf(tmp_time_b[1])*60+Integer.valueOf(tmp_time_b[2]);
								int tmp_cur_bs = (tmp_cur_size*100)/i_sp_duration;
								String tmp_hinta = "正在合成音乐，";
								if (tmp_num == 3){
									if (chk_framedtxspsy_hbset.isChecked()){
										tmp_hinta = "正在转成黑白视频，";
									}
								}else if (tmp_num != 4){
									tmp_hinta = "正在处理装饰，";
								}
								progressDialog.setMessage(tmp_hinta+"视频总长"+i_sp_duration+"秒,已处理"+tmp_cur_size+"秒("+tmp_cur_bs+"%)，请不要关闭窗体或锁屏，请稍等...");
							}
						}
					}
				}
				@Override
				public void onStart(){
					// Sets the message for the step and shows the dialog, which an outside touch
					// cannot cancel; back still works through the key listener.
					switch (tmp_num){
					case 2:
						progressDialog.setMessage("正在合成音乐，请不要关闭窗体或锁屏，请稍等...");
						break;
					case 3:
						if (chk_framedtxspsy_hbset.isChecked()){
							progressDialog.setMessage("正在转换黑白视频，请不要关闭窗体或锁屏，请稍等...");
						}else{
							progressDialog.setMessage("正在合成音乐，请不要关闭窗体或锁屏，请稍等...");
						}						
						break;
					case 4:
						progressDialog.setMessage("正在合成音乐，请不要关闭窗体或锁屏，请稍等...");
						break;		
					case 5:
						progressDialog.setMessage("正在去原音乐，请不要关闭窗体或锁屏，请稍等...");
						break;
					default:
						progressDialog.setMessage("正在处理装饰，请不要关闭窗体或锁屏，请稍等...");
						break;
					}					
			    	progressDialog.setCanceledOnTouchOutside(false);
			    	progressDialog.show();
			    	c_cur_videoplay_url="";
			    }
				@Override
				public void onFinish(){
					// Closes the dialog after steps 3 and 5, and after steps 1 and 4 unless
					// greyscale is checked, since a greyscale step follows in that case.
					switch (tmp_num){
					case 1:
						if (!chk_framedtxspsy_hbset.isChecked()){
							progressDialog.setCanceledOnTouchOutside(true);
							progressDialog.dismiss();
						}						
						break;
					case 3: 
						progressDialog.setCanceledOnTouchOutside(true);
						progressDialog.dismiss();						
						break;						
					case 4:
						if (!chk_framedtxspsy_hbset.isChecked()){
							progressDialog.setCanceledOnTouchOutside(true);
							progressDialog.dismiss();
						}						
						break;		
					case 5:
						progressDialog.setCanceledOnTouchOutside(true);
						progressDialog.dismiss();	
						break;
					default:
						break;
					}					
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
			// FFmpeg 已在运行时忽略
		}
	}
	/**
	 * Runs on the main thread: 1 comes after the loader for a new video and reads its metadata, 2
	 * comes after thumbnails, 10 shows msg_b in a dialog, and 11 renders the file in msg_a.
	 */
	private Handler load_handler = new Handler(){
		public void handleMessage(Message msg) { 
			switch (msg.what) {
				case 1: 
					// Hides the loading overlay 1 ms later through closeloadshowpar.
					closeloadshowpar(false, 1);
					String tmp_invalid_check = readspshow_a();
					if(tmp_invalid_check.length() >0){						 
						// Closing this error dialog finishes the activity, since there is no
						// usable video to edit.
						new AlertDialog.Builder(ClipSYSP.this).setTitle("提示").setMessage(tmp_invalid_check).setPositiveButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).create().show();
					}else{
						readspshow_b();
					}
					break;
				case 2:
					closeloadshowpar(false, 1);
					break;
				case 10: 						
					String c_mess = msg.getData().getString("msg_b");	
					((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示",c_mess);
					break;
				case 11:
					String tmp_sourcefile = msg.getData().getString("msg_a");
					pubjsyscsp(tmp_sourcefile);
					break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs load step tmp_lb on a new thread and posts its number to load_handler; tmp_num 1 shows
	 * the loading overlay first. Step 1 does no work on the thread, so the metadata is read on the
	 * main thread in the handler.
	 */
	private void load_Thread(final int tmp_lb,final int tmp_num){
		if (tmp_num == 1){
			closeloadshowpar(true, 1000);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker gets its own Looper. It is told to quit before Looper.loop(), so loop()
				// returns once the queue is empty and the thread ends.
				Looper.prepare();
				Message msg = new Message();
				msg.what = tmp_lb;
				Bundle bundle = new Bundle(); 
				switch (tmp_lb){
				case 1: 
					break;
				case 2: 
					readspshow_c();
					break;
				default:
					break;
				}
				// Posted before quitting, so the handler always gets the step number, even after
				// readspshow_c.
				load_handler.sendMessage(msg); 
				Looper.myLooper().quitSafely();
				Looper.loop(); 
			}
		}).start();
	}
	/**
	 * Opens webmain with the URL and share settings when the network is available, and shows a
	 * toast otherwise.
	 */
	private void callopenweb(String c_url,int tmp_fullsc,int tmp_dialog,String tmp_title,String tmp_content,String tmp_url,int tmp_lb) {
		if(((pubapplication) getApplication()).isNetworkAvailable()) {
			Intent it = new Intent();
			it.setClass(this, webmain.class); 
			Bundle bunde = new Bundle();
			bunde.putInt("c_zoom", tmp_fullsc);
			bunde.putInt("c_share", tmp_dialog);
			bunde.putString("c_cur_url", c_url); 
			bunde.putString("c_share_url", tmp_url); 
			bunde.putString("c_share_name", tmp_title); 
			bunde.putString("c_share_text", tmp_content); 
			it.putExtras(bunde);
			startActivity(it);
		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}	
	}
	/**
	 * Decodes a picked picture, passes it through eraseColor for white and then black when zs is
	 * true, and adds it as a type 1 decoration; a decode error shows a dialog.
	 */
	private void addsypicview(boolean zs,String tmp_pic_url){
		Bitmap bitmapLoaded = null;
		try {
			bitmapLoaded = BitmapFactory.decodeFile(tmp_pic_url,null);
			if (zs){
				bitmapLoaded = ((pubapplication) getApplication()).eraseColor(bitmapLoaded,Color.WHITE,0);
				bitmapLoaded = ((pubapplication) getApplication()).eraseColor(bitmapLoaded,Color.BLACK,0);
			}
		} catch (Exception e) {
			((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","图片加载错误！先确认读写存储应用权限是否打开或图片是否太大原因:"+e.getMessage().toString());
		}
		if (bitmapLoaded != null) {
			clipsysp_RLayout.addView(addSingleView(bitmapLoaded,1));
		}
	}
	/**
	 * true shows the loading overlay at once; false hides it after tmp_time milliseconds.
	 */
	private void closeloadshowpar(final boolean tmp_bl, final int tmp_time) {
		if (tmp_bl){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}}, tmp_time);
		} 
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CODE_PICK_PIC:
				if (resultCode == RESULT_OK) {
					// Asks whether to strip black and white before the picture is added through
					// addsypicview.
					final String tmp_pic = ((pubapplication) getApplication()).getRealFilePath(data.getData());
					new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否自动去除该图片的黑色和白色背景(黑色和白色变成透明色)？")
					.setPositiveButton("自动去除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							addsypicview(true,tmp_pic);
						}
					})
					.setNegativeButton("保留原图", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							addsypicview(false,tmp_pic);
						}
					}).create().show();					
				}
				break;
			case RETURN_CODE_MBQJ:
				if (resultCode == RESULT_OK) {
					// UserMBSel leaves the chosen picture URL in SharedPreferences
					// tmp_create_qjmbzs under qjzs_pic; only http or https values are fetched into
					// a local file through getImageURI.
					SharedPreferences qjzspic = getSharedPreferences("tmp_create_qjmbzs", MODE_PRIVATE);
					String tmp_webzspic = qjzspic.getString("qjzs_pic", null);
					if (tmp_webzspic.toLowerCase().substring(0, 7).equalsIgnoreCase("http://") || tmp_webzspic.toLowerCase().substring(0, 8).equalsIgnoreCase("https://")) {
						try {
							c_cur_gif_webpic = ((pubapplication) getApplication()).getImageURI(tmp_webzspic,"");
						} catch (Exception e) {
							c_cur_gif_webpic = "";
							((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","引用GIF动画图片失败。"+e.getMessage().toString());
						}
					}
					if (c_cur_gif_webpic.length() > 0){
						c_cur_gif_pic = c_cur_gif_webpic;
						// Only the preview copy goes through eraseColor; the GIF file itself
						// enters the command unchanged.
						Bitmap bitmapLoaded = BitmapFactory.decodeFile(c_cur_gif_pic,null);
						bitmapLoaded = ((pubapplication) getApplication()).eraseColor(bitmapLoaded,Color.WHITE,0);
						bitmapLoaded = ((pubapplication) getApplication()).eraseColor(bitmapLoaded,Color.BLACK,0);
						if (bitmapLoaded != null) {
							clipsysp_RLayout.addView(addSingleView(bitmapLoaded,2));
						}
						((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","为了预览可视效果，选择GIF图片时会自动过滤黑色和白色背景，生成视频时会自动还原原来图片内容。");
					}
				}
				break;
			case RETURN_CODE_MP3:
				if (resultCode == RESULT_OK) {
					// Listmp3Loc puts the chosen music path in c_cur_web_imgurl; the file is
					// copied to tmp_mp3name and the field repointed to the copy, and a non-empty
					// value is what makes step 1 mix music.
					if (((pubapplication) getApplication()).c_cur_web_imgurl.length() > 0){
						txt_clipsysp_mp3_hint.setText(((pubapplication) getApplication()).c_cur_web_imgurl.substring(((pubapplication) getApplication()).c_cur_web_imgurl.lastIndexOf("/")+1));						
						boolean tmp_bl = ((pubapplication) getApplication()).copyFile(((pubapplication) getApplication()).c_cur_web_imgurl,SD_CARD_PICPATH+tmp_mp3name);
						if (tmp_bl)  ((pubapplication) getApplication()).c_cur_web_imgurl = SD_CARD_PICPATH+tmp_mp3name;
					}
				}
				break;
			case REQUEST_PIC_CODE: 
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					String tmp_pic_url = ((pubapplication) getApplication()).getRealFilePath(uri);
					// Falls back to GetPathFromUri4kitkat when getRealFilePath gives null; no
					// path, or a cancel, finishes the activity.
					if (tmp_pic_url == null){
						tmp_pic_url = GetPathFromUri4kitkat.getUriPath(this, uri);
					}
					if (tmp_pic_url != null){						
						c_afferent_url = tmp_pic_url;
						c_afferent_old_url = c_afferent_url;
						readpicshow(uri);
					}else{
						finish();
					}	
				}else{
					finish();
				}
				break;
			case RETURN_VIDEO_CODE: 
				if (resultCode == RESULT_OK) {
					String tmp_pic_url = ((pubapplication) getApplication()).getRealFilePath(data.getData());
					if (tmp_pic_url == null){
						tmp_pic_url = GetPathFromUri4kitkat.getUriPath(this, data.getData());
					}
					if (tmp_pic_url != null){
						c_afferent_url = tmp_pic_url;
						c_afferent_old_url = c_afferent_url;
						// Loads the video through the loader thread, just as onCreate does for a
						// passed path.
						load_Thread(1,1);
					}else{
						finish();
					}					
				}else{
					finish();
				}
				break;	
			case REQUEST_CODE_PICK_GIFPIC: 
				if (resultCode == RESULT_OK) {
					c_cur_gif_pic = ((pubapplication) getApplication()).getRealFilePath(data.getData());			
					// The text from the last dot must contain gif after the dot: '.gif' passes
					// with index 1, while '.jpg' gives -1 and is rejected.
					if (c_cur_gif_pic.substring(c_cur_gif_pic.lastIndexOf(".")).toLowerCase().indexOf("gif") > 0){						
						Bitmap bitmapLoaded = BitmapFactory.decodeFile(c_cur_gif_pic,null);
						bitmapLoaded = ((pubapplication) getApplication()).eraseColor(bitmapLoaded,Color.WHITE,0);
						bitmapLoaded = ((pubapplication) getApplication()).eraseColor(bitmapLoaded,Color.BLACK,0);
						if (bitmapLoaded != null) {
							clipsysp_RLayout.addView(addSingleView(bitmapLoaded,2));
						}
						((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","为了预览可视效果，选择GIF图片时会自动过滤黑色和白色背景，生成视频时会自动还原原来图片内容。");
					}else{
						c_cur_gif_pic = "";
						((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","对不起，添加动态GIF图片装饰必须是GIF动画图片。");
					}					
				}				
				break;	
			case REQUEST_CODE_PICK_SP: 
				if (resultCode == RESULT_OK) {
					tmp_cur_spsy_url = ((pubapplication) getApplication()).getRealFilePath(data.getData());
					MediaMetadataRetriever mmr  = new MediaMetadataRetriever();  
					try {
					mmr.setDataSource(tmp_cur_spsy_url);
					i_vdo_height = Integer.valueOf(mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));//视频高
					i_vdo_width = Integer.valueOf(mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));//视频宽
					// Example: 1280x720 gives a ratio of 3.2, so the decoration becomes 400x225.
					if (i_vdo_width > 400){ // 宽度超过400时按比例缩放到400宽
						float tmp_bl =Float.valueOf(i_vdo_width)/Float.valueOf(400);
						i_vdo_height = (int) (Float.valueOf(i_vdo_height)/tmp_bl);
						i_vdo_width = 400;
					}
					// A frame scaled to that size becomes the type 3 preview view.
					Bitmap bitmapLoaded = ((pubapplication) getApplication()).PicdecodeBitmap(mmr.getFrameAtTime(),i_vdo_width,i_vdo_height,0);
					clipsysp_RLayout.addView(addSingleView(bitmapLoaded,3));
					} catch (Exception e) { //不支持的数据源
						tmp_cur_spsy_url = "";
						((pubapplication) getApplication()).showpubDialog(ClipSYSP.this, "提示","您选的视频文件有误，无法打开！请重新选择。");
					}
					try { // 新版SDK的release会抛出IOException
					mmr.release(); 
					} catch (java.io.IOException e) {
					}
				}				
				break;	
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() { // 回收Bitmap和图片缓存		
		// Unregisters the font receiver registered in onInit, then deletes the text PNGs, temp
		// fonts, the rendered PNG, the silent copies, the music copy and any downloaded GIF, and
		// recycles the bitmaps.
		unregisterReceiver(down_receiver); // 接收下载完成字体
		for(int i=0;i<m_loc_list_txtsy.size();++i) { // 删除本地多余生成文字图片
			File tmpm_file = new File(m_loc_list_txtsy.get(i).toString());
			if (tmpm_file.exists()) {
				tmpm_file.delete();
			}
		}
		if (font_list!= null && font_list.size()>0){
			for(int i=0;i<font_list.size();++i){ // 删除临时字体库
				File tmpm_file = new File(SD_CARD_PICPATH+font_list.get(i).toString()); 
				if (tmpm_file.exists()) {
					tmpm_file.delete();
				}
			}
		}
		File tmpm_file = new File(SD_CARD_PNGFILE); 
		if (tmpm_file.exists()) {
			tmpm_file.delete();
		}
		tmpm_file = new File(SD_CARD_PICPATH+tmp_oldnovedio); 
		if (tmpm_file.exists()) {
			tmpm_file.delete();
		}
		tmpm_file = new File(SD_CARD_PICPATH+tmp_novedio); 
		if (tmpm_file.exists()) {
			tmpm_file.delete();
		}
		tmpm_file = new File(SD_CARD_PICPATH+tmp_mp3name); 
		if (tmpm_file.exists()) {
			tmpm_file.delete();
		}
		if (c_cur_gif_webpic.length()>0){
			tmpm_file = new File(c_cur_gif_webpic); 
			if (tmpm_file.exists()) {
				tmpm_file.delete();
			}
		}
		mVideoView_sp = null;
		mMediaCtrl_sp = null;
		if (m_tmp_Bitmap != null && !m_tmp_Bitmap.isRecycled()) { // 释放
			m_tmp_Bitmap.recycle();
			m_tmp_Bitmap = null;
			System.gc();
		}
		if (tmp_sp_framelist!= null && tmp_sp_framelist.size()>0) {
			for (int i=0;i<tmp_sp_framelist.size();i++){
				if (tmp_sp_framelist.get(i) != null && !tmp_sp_framelist.get(i).isRecycled()){
					tmp_sp_framelist.get(i).recycle();
				}
			}
			System.gc();
			tmp_sp_framelist.clear();
		}
		super.onDestroy();
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) { 
		switch (seekBar.getId()){
		case R.id.sbar_clipsysp_font_wz:
			// Slider mappings: progress 0 gives width 20, size 8 px, speed 40, delay -5 s and end
			// 1 s.
			c_tmp_spset_font_wz=progress+20;
			txt_clipsysp_font_wz.setText(c_tmp_spset_font_wz+"宽");	
			break;
		case R.id.sbar_clipsysp_font_size:
			c_tmp_spset_font_size=progress+8;
			txt_clipsysp_font_size.setText(c_tmp_spset_font_size+"px");	
			break;
		case R.id.sbar_clipsysp_yd_size:
			c_tmp_spset_yd_size=(progress+1)*40;
			txt_clipsysp_yd_size.setText("" + c_tmp_spset_yd_size);
			break;	
		case R.id.sbar_clipsysp_ys_size:
			c_tmp_spset_ys_size=progress-5;
			txt_clipsysp_ys_size.setText(c_tmp_spset_ys_size+"秒");
			break;
		case R.id.sbar_clipsysp_js_size:
			c_tmp_spset_js_size = progress+1;
			txt_clipsysp_js_size.setText(c_tmp_spset_js_size+"秒");
			break;
		default:
			break;
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { 
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { 
	}
}

/*
 * Runs a screen for sending one invitation page, whose link, type, sort, ids, picture, price and
 * paid flag arrive as launch extras and live in the `c_afferent_*` fields. `onCreate` sends users
 * with no login to `UserLogin`, may zero the price from membership state kept on the shared
 * `pubapplication` object, then calls `onInit` to wire the views. A grid of eight send targets
 * routes through `jumpshare` to WeChat, QQ through Umeng, a QR-code web page, a WeChat mini
 * program, SMS, the browser or the clipboard; an unpaid, priced page is sent to payment first. The
 * first WeChat or QQ send may post an edited title or description to the server on a worker
 * thread, with the result returned through `load_handler`. Picking a new picture runs gallery
 * pick, then clipping, then display, and the picked bitmap is held in the application's
 * `c_pub_cur_main_bitmap`, which `picrecycle` frees.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.ixvevio.dzhk.photo.util.PublicWay;
import com.ixvevio.dzhk.tools.ClipPicture;
import com.ixvevio.dzhk.tools.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HlqjSend extends Activity {

	EditText edt_hlqjsend_title,edt_hlqjsend_desc;
	InputMethodManager tmp_cur_imm;
	ImageView img_hlqjsend_pic;
	Button btn_hlqjsend_wtfz;
	GridView gview_hlqjsend_item;
	RelativeLayout ray_hlqjsend_js;
	/**
	 * Full-screen loading overlay added over the root layout in `onInit`; `closeloadshowpar` shows
	 * it or hides it.
	 */
	private View loadshowFramelayout=null;
	
	/**
	 * These defaults only hold until `onCreate` overwrites every `c_afferent_*` field except
	 * `c_afferent_payflag` and `c_afferent_savesend` from the launch extras.
	 */
	private String c_afferent_type="1",c_afferent_sort="1",c_afferent_xlsort="",c_afferent_hlid="",c_afferent_cjid="";
	private String c_afferent_url="",c_afferent_title="",c_afferent_desc="",c_afferent_pic="",c_afferent_price="0";
	private String c_afferent_xcs="";
	private int  c_afferent_pnum=0;
	/**
	 * `c_afferent_flag` true means the page needs no payment: the pay bar is hidden and the copy
	 * button shown. `c_afferent_payflag` records a payment made here so `closepub` can return
	 * RESULT_OK. `c_afferent_savesend` stops the edited text from being uploaded twice.
	 */
	private Boolean c_afferent_flag=false,c_afferent_payflag=false,c_afferent_savesend=false;
	/**
	 * Request codes that `onActivityResult` uses to tell the clip, gallery-pick and payment
	 * results apart.
	 */
	private final int RETURN_CLIP_CODE = 1022,RETURN_PIC_CODE = 1023,RETURN_PAY_CODE = 1010;
    private IWXAPI weixin_api;
    /**
     * Cached share thumbnails, built on the first share and reused. `picrecycle` recycles them and
     * sets them to null so they are rebuilt after a new picture is picked.
     */
    private Bitmap wx_thumb=null,wx_thumb_xcx=null;
    	
	@Override
    public void onCreate(Bundle savedInstanceState) {	
		// The no-title feature must be requested before `setContentView`, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hlqjsend);
		pubapplication.getInstance().addActivity(this);
		
		// StrictMode builders exist only above API 10. Thread violations are only logged, while a
		// leaked SQLite object kills the process because of penaltyDeath.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 ) {			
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
		
		// An empty current user means no login. The login screen opens and this one finishes, and
		// the else branch keeps the code from reading extras or building views. `finish` alone
		// would not stop the rest of `onCreate` from running.
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0){			
			Intent mIntent = new Intent();
			mIntent.setClass(this, UserLogin.class);
			startActivity(mIntent);
			finish();					
		}else{					
			// Requires the launching intent to carry an extras bundle, since a null bundle would
			// throw on the first `getString`. A missing string key yields null, and later
			// `length()` and `equalsIgnoreCase` calls on these fields assume it was supplied.
			Bundle bundle_get = this.getIntent().getExtras();
			c_afferent_type = bundle_get.getString("c_in_type");
			c_afferent_sort = bundle_get.getString("c_in_sort");
			c_afferent_xlsort = bundle_get.getString("c_in_xlsort");
			c_afferent_hlid = bundle_get.getString("c_in_hlid");
			c_afferent_cjid = bundle_get.getString("c_in_cjid");
			c_afferent_url = bundle_get.getString("c_in_url");
			c_afferent_title = bundle_get.getString("c_in_title");
			c_afferent_desc = bundle_get.getString("c_in_desc");
			c_afferent_pic = bundle_get.getString("c_in_pic");
			c_afferent_price = bundle_get.getString("c_in_price");
			c_afferent_flag = bundle_get.getBoolean("c_in_flag");
			c_afferent_xcs = bundle_get.getString("c_in_xcs");
			c_afferent_pnum = bundle_get.getInt("c_in_pnum");

			// Campaign rule, cleared only when every clause holds. The campaign flag must be "1".
			// Its sort must be "0" or match this page's sort. Its subsort must be at most one
			// character or match this page's subsort. Either no membership is required ("0"), or
			// it is required ("1") and the user's VIP level is 1, 2, 5 or 6. The campaign price
			// must be "0". Example: flag "1", sort "0", subsort "", ishy "0", price "0" makes any
			// page free.
			if (((pubapplication)getApplication()).c_cur_hyhdr_flag.equalsIgnoreCase("1")
					&& (((pubapplication)getApplication()).c_cur_hyhdr_sort.equalsIgnoreCase("0") 
							|| ((pubapplication)getApplication()).c_cur_hyhdr_sort.equalsIgnoreCase(c_afferent_sort))
					&& (((pubapplication)getApplication()).c_cur_hyhdr_xlsort.length() <=1
					|| ((pubapplication)getApplication()).c_cur_hyhdr_xlsort.equalsIgnoreCase(c_afferent_xlsort))
					&& (((pubapplication)getApplication()).c_cur_hyhdr_ishy.equalsIgnoreCase("0")
							|| ((pubapplication)getApplication()).c_cur_hyhdr_ishy.equalsIgnoreCase("1")
								&& (((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")
									|| ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")
									|| ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")
									|| ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6"))
								)
					&& ((pubapplication)getApplication()).c_cur_hyhdr_price.equalsIgnoreCase("0")
					){
				 c_afferent_price="0";
			}
			// A VIP level of 1, 2, 5 or 6 makes the page free whatever the campaign says.
			if (((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")
					|| ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")
					|| ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")
					|| ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")
					){
				 c_afferent_price="0";
			}
			// Any user grade other than "0" also makes the page free. The three rules are
			// independent, and any one of them zeroing the price is enough.
			if (!((pubapplication)getApplication()).c_pub_cur_usergrade.equalsIgnoreCase("0")){
				 c_afferent_price="0";
			}
			
			// `onInit` must run after the price is settled, because it decides pay-bar and
			// copy-button visibility from `c_afferent_price` and `c_afferent_flag`.
			onInit();
			
			// Setting the app-wide `c_pub_tmp_hyflag` for VIP users means the grid's rating prompt
			// is never shown to them.
			if (((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")
					|| ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")
					|| ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")
					|| ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")
					){
				 ((pubapplication)getApplication()).c_pub_tmp_hyflag=true;
			}
			
		}
		
	}

	private void onInit(){	
		// Inflated with a null parent so it can be added to the root RelativeLayout at full size
		// and then hidden until a save starts.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout main_RLayout = (RelativeLayout)this.findViewById(R.id.hlqjsend_RLayout);
		main_RLayout.addView(loadshowFramelayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadshowFramelayout.setVisibility(View.GONE);

        weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
         
		edt_hlqjsend_title = (EditText) findViewById(R.id.edt_hlqjsend_title);
		edt_hlqjsend_desc = (EditText) findViewById(R.id.edt_hlqjsend_desc);
		img_hlqjsend_pic = (ImageView)findViewById(R.id.img_hlqjsend_pic);
		
		edt_hlqjsend_title.setText(c_afferent_title);
		// An empty incoming description is replaced by a default text chosen by sort ("1", "2" or
		// any other value), so the description box never starts empty.
		if(c_afferent_desc.length()==0) { 
			if(c_afferent_sort.equalsIgnoreCase("1")) { 
				edt_hlqjsend_desc.setText("我们结婚了！诚邀您的光临"); 
			}else if(c_afferent_sort.equalsIgnoreCase("2")) { 
				edt_hlqjsend_desc.setText("这里我的宝宝，可爱吧！发给您欣赏一下。"); 
			}else { 
				edt_hlqjsend_desc.setText("诚邀您的光临"); 
			} 
		}else { 
			edt_hlqjsend_desc.setText(c_afferent_desc); 
		} 
		
		// Shows the incoming picture URL with the application's shared display options. After a
		// new picture is picked, `onActivityResult` replaces this view's bitmap.
		ImageLoader.getInstance().displayImage(
				c_afferent_pic, img_hlqjsend_pic,((pubapplication) getApplication()).universal_options_slt);
		
		ImageView btn_hlqjsend_return=(ImageView)findViewById(R.id.btn_hlqjsend_return);
		btn_hlqjsend_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// `tmp_cur_imm` is assigned at the end of `onInit`, before any click can reach
				// this listener.
				if (tmp_cur_imm.isActive()){
					tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				closepub();
			}
		});
		
		ray_hlqjsend_js=(RelativeLayout)findViewById(R.id.ray_hlqjsend_js);
		// The pay bar appears only for a page that is not unlocked and has a non-zero price, the
		// same test the grid uses to redirect to payment.
		if ((!c_afferent_flag) && (!c_afferent_price.equalsIgnoreCase("0"))){ray_hlqjsend_js.setVisibility(View.VISIBLE);}
		else{ray_hlqjsend_js.setVisibility(View.INVISIBLE);}
		ray_hlqjsend_js.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jumpuserpay();
			}
		});	

		img_hlqjsend_pic.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// Gallery pick, step one of the picture flow. Its result arrives under
	        	// RETURN_PIC_CODE, which then starts clipping.
	        	Intent intent = new Intent(Intent.ACTION_PICK);
	    		intent.setType("image/*");
	    		startActivityForResult(intent, RETURN_PIC_CODE);
	        }
	    });
		
		btn_hlqjsend_wtfz = (Button) findViewById(R.id.btn_hlqjsend_wtfz);
		if (c_afferent_flag){btn_hlqjsend_wtfz.setVisibility(View.VISIBLE);}
		else {btn_hlqjsend_wtfz.setVisibility(View.GONE);}
		btn_hlqjsend_wtfz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Offers 1 to 20 copies. The chosen index arg1 is zero-based, so the count is
				// arg1+1.
				final String[] tmp_num={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
				new AlertDialog.Builder(HlqjSend.this)
				.setIcon(android.R.drawable.ic_menu_more)
				.setTitle("委托复制多少个相同的模板样式，对应每个模板要收费半价的解锁费用，下面是选择多少个：")
				.setItems(tmp_num,new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface arg0, int arg1) {						
						// Copy price is half the page price, with a floor of 2 before halving.
						// Example: price "15" with the third item (3 copies) gives 7.5*3 = 22.5,
						// sent as 22 after the int cast. Price "1" becomes 2, so each copy costs
						// 1. Requires `c_afferent_price` to parse as a number.
						double tmp_dprice=Float.valueOf(c_afferent_price);
						if (tmp_dprice < 2.0) {
							tmp_dprice=2.00;
						};
						tmp_dprice=tmp_dprice/2.0;
						double tmp_minprice=tmp_dprice*(arg1+1);
						
						Intent mIntent = new Intent();
				        mIntent.setClass(HlqjSend.this, UserAdDZ.class);
				        Bundle bundle_go=new Bundle();					        
				        // Category 13 tells `UserAdDZ` this is a copy order, as opposed to
				        // category 11 in `jumpuserpay`.
				        bundle_go.putInt("c_go_lb", 13);
				        bundle_go.putString("c_go_grade", c_afferent_cjid);
				        bundle_go.putString("c_go_num", (arg1+1)+"");
				        bundle_go.putString("c_go_type", c_afferent_type);
				        bundle_go.putString("c_go_sort", c_afferent_sort);
				        bundle_go.putString("c_go_xlsort", c_afferent_xlsort);
				        bundle_go.putString("c_go_price", (int)tmp_minprice+"");				        
				        bundle_go.putString("c_go_title", c_afferent_title);
				        bundle_go.putString("c_go_text","");
				        mIntent.putExtras(bundle_go);
				        HlqjSend.this.startActivity(mIntent);
					}
					
				}).setNegativeButton(R.string.quxiao_btn,new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) {							
						return;
					}
				}).create().show();
			}
		});
			
		Button btn_hlqjsend_xcs=(Button)findViewById(R.id.btn_hlqjsend_xcs);
		// Both extra-service buttons are hidden when `c_afferent_xcs` is "0" or empty. Their
		// listeners are still attached, but a hidden button receives no clicks.
		if (c_afferent_xcs.equalsIgnoreCase("0") || c_afferent_xcs.length()==0){
			btn_hlqjsend_xcs.setVisibility(View.GONE);
		}
		btn_hlqjsend_xcs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A user-specific domain takes priority, and the public mobile domain is the
				// fallback when it is empty.
				String tmp_wzshow_domain= ((pubapplication) getApplication()).c_cur_user_domain;
				if (tmp_wzshow_domain.length() == 0) {
					tmp_wzshow_domain= ((pubapplication) getApplication()).c_pub_webdomain_m;
				}

				// The `c_ac` token is the lowercase MD5 of a fixed prefix plus user id, cjid, page
				// URL, "a" and the app label. The server side presumably recomputes it, so the
				// field order here must not change.
				String snycode = "wyx_xcssm_" + ((pubapplication) getApplication()).c_pub_cur_user+c_afferent_cjid+c_afferent_url+"a"+ getResources().getString(R.string.name_lm); 
	    		String snycode_sy=MD5.lowMD5(snycode);
	    		
				// Only the title is URI-encoded. The picture and page URLs are added as they
				// stand.
				tmp_wzshow_domain= tmp_wzshow_domain + ((pubapplication) getApplication()).c_wyx_help_xcssm
					 + "?c_sort=" + c_afferent_sort
				     + "&c_type=" + c_afferent_type
					 + "&c_hlid=" + c_afferent_hlid
					 + "&c_cjid=" + c_afferent_cjid
					 + "&c_pnum=" + c_afferent_pnum
					 + "&c_uid=" + ((pubapplication) getApplication()).c_pub_cur_user
					 + "&c_title=" + Uri.encode(c_afferent_title)
					 + "&c_xcs=" + c_afferent_xcs
					 + "&c_pic=" + c_afferent_pic
					 + "&c_url=" + c_afferent_url
					 + "&c_app=a" + getResources().getString(R.string.name_lm)
					 + "&c_ac=" + snycode_sy;

				callopenweb(tmp_wzshow_domain,0,0,"","","");
			}
		});
		
		Button btn_hlqjsend_xcskd=(Button)findViewById(R.id.btn_hlqjsend_xcskd);
		if (c_afferent_xcs.equalsIgnoreCase("0") || c_afferent_xcs.length()==0){
			btn_hlqjsend_xcskd.setVisibility(View.GONE);
		}
		btn_hlqjsend_xcskd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent();
		        mIntent.setClass(HlqjSend.this, UserMoneryList.class);
            	Bundle b = new Bundle();
		        b.putString("c_go_lm","35");
		        b.putString("c_go_lmid", c_afferent_cjid);
		        mIntent.putExtras(b);
		        HlqjSend.this.startActivity(mIntent);
			}
		});
		
        gview_hlqjsend_item = (GridView) findViewById(R.id.gview_hlqjsend_item);
        // Item order here must match the position numbers handled in `jumpshare`. `SimpleAdapter`
        // binds only `db_name` and `db_ico`, so `db_id` is never shown.
        SimpleAdapter item_adapter = new SimpleAdapter(this, getItemData(), R.layout.city_list_item_5,
                new String[]{"db_name", "db_ico"},
                new int[]{R.id.txt_list_item_5, R.id.img_list_item_5});
        gview_hlqjsend_item.setAdapter(item_adapter);        
        gview_hlqjsend_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            	// Click order: payment first if the page is locked and priced, then a non-empty
            	// title is required, then sharing or a one-time rating prompt.
            	if ((!c_afferent_flag) && (!c_afferent_price.equalsIgnoreCase("0"))){
					jumpuserpay();
				}else{
					if (edt_hlqjsend_title.getText().length()>0){
						// Shares directly once the rating flag is set or when the page has a
						// price. Only free pages seen for the first time while the flag is false
						// reach the prompt.
						if (((pubapplication)getApplication()).c_pub_tmp_hyflag || !c_afferent_price.equalsIgnoreCase("0")){
							jumpshare(position);
						}else{							
							((pubapplication)getApplication()).c_pub_tmp_hyflag=true;
							new AlertDialog.Builder(HlqjSend.this)
							.setTitle("吐槽一下")
							.setMessage("该请柬页可以免费发送给你的好友，您的支持是我们最大的动力，给"+getResources().getString(R.string.app_name)+"一个好评吧。")
							.setPositiveButton("马上去好评", new DialogInterface.OnClickListener(){
								 public void onClick(DialogInterface dialog, int which) {	    
									 try{
											// A `market:` URI with no store app installed makes
											// `startActivity` throw ActivityNotFoundException,
											// which the catch turns into a toast.
											Uri uri = Uri.parse("market://details?id=" + getPackageName());
											Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
											myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
											startActivity(myIntent);
									 }catch (Exception e) {
											((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
									}
								
								 }
							})
							.setNegativeButton("暂不好评", new DialogInterface.OnClickListener(){
							 public void onClick(DialogInterface dialog, int which) {	    
								 jumpshare(position);
								 return;
							 }
							})
							.create().show();
						
						}
					}else{
						((pubapplication) getApplication()).showpubDialog(HlqjSend.this, "提示", "请先输入标题内容才能发送。");
					}
				}
            }
        });
        
		// Assigned last in `onInit`, but before any listener above can fire.
		tmp_cur_imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
	}
	
	private void jumpshare(int position){
		// Positions follow `getItemData`: 0 timeline, 1 chat, 2 QQ, 3 QR-code page, 4 mini
		// program, 5 SMS, 6 browser, 7 copy link. Only positions 0 to 2 try to upload the edited
		// title and description.
		switch (position) {
		case 0:
			readweixin(1);
			savewebsend();
			break;
		case 1:
			readweixin(0);
			savewebsend();
			break;
		case 2:
			readumengshare();
			savewebsend();
			break;
		case 3:
			    String c_afferent_url_sy = c_afferent_url;
			    if ((c_afferent_type.equalsIgnoreCase("2") || c_afferent_type.equalsIgnoreCase("4")) && c_afferent_url_sy.indexOf("/v/") >0) {
			    	String tmp_str_v = c_afferent_url_sy.substring(c_afferent_url_sy.indexOf("/v/") + 3);
					c_afferent_url_sy = c_afferent_url_sy.substring(0, c_afferent_url_sy.indexOf("/v/")) + "/v.php?c=" + tmp_str_v;
				}
				String tmp_wzshow_domain= ((pubapplication) getApplication()).c_cur_user_domain;
				if (tmp_wzshow_domain.length() == 0) {
					tmp_wzshow_domain= ((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				
				// Signs the QR request the same way as the extra-service link, with a different
				// prefix and with sort ahead of the user id. The unrewritten `c_afferent_url` is
				// hashed, while the rewritten URL is sent.
				String yzsnycode = "wyx_hlqj_ewm_" + c_afferent_sort + ((pubapplication) getApplication()).c_pub_cur_user+ c_afferent_url + "a" + getResources().getString(R.string.name_lm); 	    		
				String yzsnycode_s=MD5.lowMD5(yzsnycode);
				
				tmp_wzshow_domain= tmp_wzshow_domain + ((pubapplication) getApplication()).c_wyx_mpmob_qjewm
						+ "?c_sort=" + c_afferent_sort
						+ "&c_uid=" + ((pubapplication) getApplication()).c_pub_cur_user
						+ "&c_title=" + Uri.encode(edt_hlqjsend_title.getText().toString())
						+ "&c_desc=" + Uri.encode(edt_hlqjsend_desc.getText().toString())
						+ "&c_pic=" + c_afferent_pic
						+ "&c_url=" +  c_afferent_url_sy
						+ "&c_app=a" + getResources().getString(R.string.name_lm)
						+ "&c_ac=" + yzsnycode_s;

				callopenweb(tmp_wzshow_domain,0,0,"","","");
			break;
		case 4:
			readweixinxcx();
			break;
		case 5:			
			Uri uri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
			// The SMS body joins title, description and the raw page URL. Setting the MMS/SMS type
			// after the smsto: URI on the same intent is what routes it to a messaging app.
			sendIntent.putExtra("sms_body", edt_hlqjsend_title.getText()+" "+edt_hlqjsend_desc.getText()+"，查看网址："+c_afferent_url);
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);	
			break;
		case 6:
			openwebBrowser(c_afferent_url);
			break;
		case 7:			
			ClipboardManager cmb1 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			cmb1.setText(c_afferent_url);
			((pubapplication) getApplication()).showpubDialog(HlqjSend.this, "提示", "链接网址已复制到剪切板中，请可以到其它需要的地方去粘贴了。");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the eight grid entries in the fixed order that `jumpshare` switches on.
	 */
	private List<Map<String, Object>> getItemData() {
		List<Map<String, Object>> item_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map=null;
		
		map = new HashMap<String, Object>();
		map.put("db_id", 1);
		map.put("db_name", "朋友圈");
		map.put("db_ico", R.drawable.love_share_friend);
		item_list.add(map);

		map = new HashMap<String, Object>();
		map.put("db_id", 2);
		map.put("db_name", "微信好友");
		map.put("db_ico", R.drawable.love_share_wecat);
		item_list.add(map);

		map = new HashMap<String, Object>();
		map.put("db_id", 3);
		map.put("db_name", "QQ好友");
		map.put("db_ico", R.drawable.love_share_qq);
		item_list.add(map);

		map = new HashMap<String, Object>();
		map.put("db_id", 4);
		map.put("db_name", "二维码图");
		map.put("db_ico", R.drawable.love_share_ewm);
		item_list.add(map);

		map = new HashMap<String, Object>();
		map.put("db_id", 5);
		map.put("db_name", "好友或群");
		map.put("db_ico", R.drawable.love_share_xcx);
		item_list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("db_id", 6);
		map.put("db_name", "短信");
		map.put("db_ico", R.drawable.love_share_sms);
		item_list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("db_id", 7);
		map.put("db_name", "游览器");
		map.put("db_ico", R.drawable.love_share_browser);
		item_list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("db_id", 8);
		map.put("db_name", "复制链接");
		map.put("db_ico", R.drawable.love_share_link);
		item_list.add(map);

		return item_list;
	}
	
	private void savewebsend(){
		// Uploads at most once per screen after a successful save. Nothing is sent unless the
		// title differs from the incoming one, or the description is non-empty and differs. The
		// comparison ignores case, so "Hello" to "hello" is not treated as a change.
		if (!c_afferent_savesend){
			String tmp_title=edt_hlqjsend_title.getText().toString(); 		
			String tmp_desc=edt_hlqjsend_desc.getText().toString();
			if (!c_afferent_title.equalsIgnoreCase(tmp_title)
					|| (tmp_desc.length()>0 && !tmp_desc.equalsIgnoreCase(c_afferent_desc))
					) {				
				// Category 5 with flag 1 shows the overlay. `load_handler` case 5 reads the result
				// and hides the overlay.
				load_Thread(5,tmp_title,tmp_desc,"",1);			
			}
		}
	}
	
	/**
	 * Runs on the worker thread started by `load_Thread`. It returns "ok" only when the server
	 * answers exactly "1", and returns "" on any other answer or on an exception.
	 */
	private String savehlqjtitledata(String tmp_title,String tmp_desc,String tmp_pic) {			
		String tmp_mstr="";		
		
		// ASCII single and double quotes become typographic quotes before sending, so the stored
		// text never holds them.
		tmp_title=tmp_title.replace("'", "‘");tmp_title=tmp_title.replace("\"", "“");
		if (tmp_desc.length()>0) {tmp_desc=tmp_desc.replace("'", "‘");tmp_desc=tmp_desc.replace("\"", "“");}
		
		// Two tokens are sent. `c_ac` hashes a fixed string with the current date, and `c_acdate`
		// carries that same date. `c_ac2` hashes the hlid, cjid, user id and app label.
		String snycode = "ixvevio_savepuddata_45" + ((pubapplication) getApplication()).GetNowDate(1); 
		snycode=MD5.lowMD5(snycode);
		String snycode_a2 = "wyx_eqy_cjpic_45" + c_afferent_hlid+c_afferent_cjid+ ((pubapplication) getApplication()).c_pub_cur_user+"a" + getResources().getString(R.string.name_lm); 
		snycode_a2=MD5.lowMD5(snycode_a2);
        
        Map<String, String> paramsm = new HashMap<String, String>();
        paramsm.put("c_lb", "45");  
        paramsm.put("c_uid", ((pubapplication) getApplication()).c_pub_cur_user); 
        paramsm.put("c_hlid", c_afferent_hlid);
        paramsm.put("c_cjid", c_afferent_cjid);
        paramsm.put("c_type", c_afferent_type);
        paramsm.put("c_title", tmp_title);
        paramsm.put("c_desc", tmp_desc);
        paramsm.put("c_pic", tmp_pic);
        paramsm.put("c_app", "a" + getResources().getString(R.string.name_lm));                                                
        paramsm.put("c_ac", snycode);
        paramsm.put("c_ac2", snycode_a2);
        paramsm.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));
        
        try {
        	// Uses `c_cur_wzshow_domain`, not the `c_cur_user_domain` used by the web-page links,
        	// and falls back to the public mobile domain when it is empty.
        	String tmp_url=((pubapplication) getApplication()).c_cur_wzshow_domain; 
        	if (tmp_url.length() == 0) {
        		tmp_url=((pubapplication) getApplication()).c_pub_webdomain_m;
			}
        	tmp_url=tmp_url+((pubapplication) getApplication()).c_save_pubdata_m_url;
        	String newstr=pubfunc.sendPostRequest(tmp_url, paramsm, "utf-8",6);
        	if (newstr.equalsIgnoreCase("1")) {
				tmp_mstr="ok";
			}
		} catch (Exception e) {
		}

		return tmp_mstr;
	}	
	
	private void jumpuserpay(){
		// Payment needs a cjid. Without one only an error dialog is shown. The result returns
		// under RETURN_PAY_CODE, where a success unlocks the page.
		if (c_afferent_cjid.length()>0){				
			((pubapplication)getApplication()).c_cur_tmp_zfshow_flag=false;
			
			Intent mIntent = new Intent();					        
	        Bundle bundle_go=new Bundle();
	        mIntent.setClass(this, UserAdDZ.class);
	        bundle_go.putInt("c_go_lb", 11);
	        bundle_go.putString("c_go_grade", c_afferent_cjid);	        
	        bundle_go.putString("c_go_price", c_afferent_price);
	        bundle_go.putString("c_go_num", "");
	        bundle_go.putString("c_go_type", c_afferent_type);
	        bundle_go.putString("c_go_sort", c_afferent_sort);
	        bundle_go.putString("c_go_xlsort", c_afferent_xlsort);
	        bundle_go.putString("c_go_title", c_afferent_title);
	        bundle_go.putString("c_go_text","");
	        mIntent.putExtras(bundle_go);
	        startActivityForResult(mIntent,RETURN_PAY_CODE);	
		}else{
	    	((pubapplication) getApplication()).showpubDialog(this, "提示", "对不起，提交失败！请稍后再提交。");
	    }
	}
	
	/**
	 * Opens the clipping screen at 300x300 after a picked picture decodes. Clipping reads and
	 * writes the shared `c_pub_cur_main_bitmap`, and its result arrives under RETURN_CLIP_CODE.
	 */
	private void readclippic(){
		Intent mIntent = new Intent();
		mIntent.setClass(this, ClipPicture.class);
		Bundle bundle_go=new Bundle();  					
		bundle_go.putInt("c_go_width", 300);
		bundle_go.putInt("c_go_height", 300);
		bundle_go.putString("c_go_bs","0");
		bundle_go.putInt("c_go_where", 0);
	    mIntent.putExtras(bundle_go); 	    	    
        startActivityForResult(mIntent,RETURN_CLIP_CODE);
	}
	
	

	/**
	 * Created during activity construction on the main thread, so it is bound to the main looper
	 * and `handleMessage` runs on the UI thread, where it can touch views.
	 */
	private Handler load_handler = new Handler()
	{
      public void handleMessage(Message msg)
      {
          switch (msg.what) {
      	  case 5:
      		  // "ok" marks the text as saved so `savewebsend` skips further uploads. On failure
      		  // the flag stays false and the next share may retry. The overlay hides either way.
      		  if (msg.getData().getString("msg_a").equalsIgnoreCase("ok")) {
      			  c_afferent_savesend=true;
      		  }
      		  closeloadshowpar(false,1000);
			  break;
              default: break;
          }
      }
	};
	
	private void load_Thread(final int tmp_lb,final String tmp_title,final String tmp_desc,final String tmp_pic,final int tmp_flag) {
		// With no network nothing is started, and only a toast is shown, so `c_afferent_savesend`
		// stays false.
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			if (tmp_flag==1) {closeloadshowpar(true,1000);}
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					Message msg = new Message();
					msg.what = tmp_lb;
					Bundle bd = new Bundle();
					// Only category 5 attaches data. Any other category sends an empty message
					// that `handleMessage` ignores.
					if (tmp_lb==5) {
						bd.putString("msg_a",savehlqjtitledata(tmp_title,tmp_desc,tmp_pic));
						msg.setData(bd);
					}
					
					load_handler.sendMessage(msg);					
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();
		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
    
    /**
     * true shows the overlay at once. false hides it after `closetime` milliseconds, posting from
     * the calling thread's looper, which is the main one when called from `load_handler`.
     */
    private void closeloadshowpar(final boolean isclose,int closetime) {
		if (isclose) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, closetime);
		}
	}
    
    /**
     * A picked bitmap takes priority over the picture URL. Either path can leave null, and then
     * the app icon is used, so callers always get a bitmap.
     */
    private Bitmap pictobmg(String tmp_pic,int maxwidth,int maxheight){
    	Bitmap tmp_bitmap=null;
    	if (((pubapplication)this.getApplication()).c_pub_cur_main_bitmap != null){
    		tmp_bitmap=((pubapplication)this.getApplication()).PicdecodeFile_4(((pubapplication)this.getApplication()).c_pub_cur_main_bitmap, maxwidth,maxheight);
    	}else{
    		try{
    			String tmppath=((pubapplication) getApplication()).getImageURI(tmp_pic,"");
    			tmp_bitmap=((pubapplication)this.getApplication()).PicdecodeFile_5(tmppath,maxwidth,maxheight);
    		} catch (Exception e) {
			}
    	}
    	if (tmp_bitmap == null) {
			tmp_bitmap=BitmapFactory.decodeResource(this.getResources(),R.drawable.icon);
		}
    	return tmp_bitmap;
    }
    
    private void openwebBrowser(String url) {    	
		Uri uri = Uri.parse(url);	
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
    
    private void readumengshare() {
	    String tmp_share_title =edt_hlqjsend_title.getText().toString();
	    String tmp_share_desc =edt_hlqjsend_desc.getText().toString();
	    if (tmp_share_desc.length()==0){
	    	tmp_share_desc=tmp_share_title;
	    }
	    String tmp_share_url = c_afferent_url;
	    
		// Built once at 80x80 and cached in `wx_thumb`, shared with the WeChat web-page share.
		if (wx_thumb==null){
			wx_thumb=pictobmg(c_afferent_pic,80,80);
		}
		UMImage image = new UMImage(this, wx_thumb);
		UMWeb web = new UMWeb(tmp_share_url);		 
		web.setTitle(tmp_share_title);//标题
		web.setThumb(image);  //缩略图
		web.setDescription(tmp_share_desc);//描述
		// Shares to QQ through Umeng. The result comes back through `umShareListener`, which
		// depends on `onActivityResult` forwarding to `UMShareAPI`.
		new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)//传入平台
				.withMedia(image)
				.withText(tmp_share_title)
				.withMedia(web)
				.setCallback(umShareListener)
				.share();
    }
    
    /**
     * Only toasts the outcome. No state changes on success, failure or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
				
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {	
			((pubapplication) getApplication()).showpubToast("分享成功");		
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {	
			((pubapplication) getApplication()).showpubToast("分享失败！您手机上可能没有安装，无法分享。");			
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {		
			((pubapplication) getApplication()).showpubToast("分享取消");			
		}
	};
	
    private void readweixin(int tmp_lb){    	
    	// Every WeChat path first checks that the WeChat package is installed. Otherwise only a
    	// toast is shown.
    	if(((pubapplication) getApplication()).checkApkExist(this, "com.tencent.mm")){
			String tmp_share_url = c_afferent_url;
			if ((c_afferent_type.equalsIgnoreCase("2") || c_afferent_type.equalsIgnoreCase("4"))  && tmp_share_url.indexOf("/v/")>0){ 
				String tmp_str_v=tmp_share_url.substring(tmp_share_url.indexOf("/v/")+3);
				tmp_share_url=tmp_share_url.substring(0, tmp_share_url.indexOf("/v/"))+"/v.php?c="+tmp_str_v;
			}
			String tmp_share_title =edt_hlqjsend_title.getText().toString();
		    String tmp_share_text =edt_hlqjsend_desc.getText().toString();
		    if (tmp_share_text.length()==0){
		    	tmp_share_text=tmp_share_title;
		    }
            
			// `c_pub_wxfxfs_flag` picks the method: "0" uses the SDK, "1" sends intents straight
			// to WeChat screens, and any other value copies the text and guides the user to paste
			// it.
			if (((pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("0")){
	            WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = tmp_share_url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = tmp_share_title;
				msg.description = tmp_share_text;
				if (wx_thumb==null){
					wx_thumb=pictobmg(c_afferent_pic,80,80);
				}
				msg.thumbData = ((pubapplication) getApplication()).bmpToByteArray(wx_thumb, false,0,100);
	            // With no pending `weixin_bundle` this screen starts a new send request. With one,
	            // it answers WeChat's own request through `sendResp` and finishes, handing control
	            // back to WeChat.
	            if (((pubapplication) getApplication()).weixin_bundle==null){
	            	SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage");
					req.message = msg;
					// `tmp_lb` 0 sends to a chat and records 1 in `c_cur_baike_sherelb`. Any other
					// value sends to the timeline and records 2.
					if(tmp_lb==0){
						req.scene =  SendMessageToWX.Req.WXSceneSession;
						((pubapplication) getApplication()).c_cur_baike_sherelb=1;
					}else{
						req.scene =  SendMessageToWX.Req.WXSceneTimeline;
						((pubapplication) getApplication()).c_cur_baike_sherelb=2;
					}
			        weixin_api.sendReq(req);    	
	            }else{
	            	GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
					resp.transaction = ((pubapplication) getApplication()).weixin_getTransaction();
					resp.message = msg;		 	
					weixin_api.sendResp(resp);       
			       	finish();
	            } 
			}else if (((pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("1")){
				((pubapplication) getApplication()).showpubToast("正在调用微信分享，请稍等...");	        
				// Chat gets plain text of title and URL. The timeline path needs an image, so it
				// stores the app icon in the media library and shares that URI with the text in
				// the "Kdescription" extra.
				if(tmp_lb==0){
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.setComponent(new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI"));	        			            
					share.setAction(Intent.ACTION_SEND);	            
					share.setType("text/plain");	            	        
					share.putExtra("android.intent.extra.TEXT",tmp_share_title+"\n"+tmp_share_url);	
					startActivity(share); 	
				}else{
					Intent intent = new Intent(Intent.ACTION_SEND);           
			        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
			        // `insertImage` returns null when the image cannot be saved. The share then
			        // stops with a toast.
			        if (url == null) {
			        	((pubapplication) getApplication()).showpubToast("分享失败！图片无法存入相册。");
			        	return;
			        }
			        Uri uri3 = Uri.parse(url);	        	  
			        intent.setComponent(new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI"));	        	  
		            intent.setAction(Intent.ACTION_SEND);	            
		            intent.setType("image/*");	  
		            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK );
		            intent.putExtra("Kdescription",tmp_share_title+"\n"+tmp_share_url);			    
		        	intent.putExtra(Intent.EXTRA_STREAM, uri3);			
		        	startActivity(intent);	
				}
			}else{
			    // Fallback method: title and URL go to the clipboard, and the dialog can launch
			    // WeChat's main screen for pasting.
			    ClipboardManager cmb3 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			    cmb3.setText(tmp_share_title+"\n"+tmp_share_url);  
			    new AlertDialog.Builder(HlqjSend.this)
				.setTitle("复制分享")
				.setMessage("1、"+"复制内容及网址(已复制到剪切板中)\n"
						+"2、"+"点击打开微信(找到某好友或打开朋友圈发布)\n"
						+"3、"+"将复制的内容粘贴并发布即可")
				.setPositiveButton("打开微信", new DialogInterface.OnClickListener(){
				 public void onClick(DialogInterface dialog, int which) {	        					
 						Intent intent3=new Intent();
 						ComponentName cmp3=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
 						intent3.setAction(Intent.ACTION_MAIN);
 						intent3.addCategory(Intent.CATEGORY_LAUNCHER);	
 						intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
 						intent3.setComponent(cmp3);
 						startActivity(intent3);
				 }
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				 public void onClick(DialogInterface dialog, int which) {	    
					return;
				 }
				})
				.create().show();
			}
		}else{
			((pubapplication) getApplication()).showpubToast("您还没有安装微信，无法分享！");
		}
    }
    
    private void readweixinxcx(){
    	if(((pubapplication) getApplication()).checkApkExist(this, "com.tencent.mm")){
    		String tmp_d_url = c_afferent_url;  
    		// Types "1" and "3" swap their known page domains for the mini-program domain, and "5"
    		// and "6" do the same with theirs. The first domain found is replaced and the second
    		// is checked only when the first is absent. Other types keep the URL.
    		if (c_afferent_type.equalsIgnoreCase("1") || c_afferent_type.equalsIgnoreCase("3")) {  
           	 if (tmp_d_url.indexOf(((pubapplication) getApplication()).c_cur_wcj_domain) >= 0) {
					tmp_d_url=tmp_d_url.replace(((pubapplication) getApplication()).c_cur_wcj_domain,((pubapplication) getApplication()).c_cur_wcjxcx_domain);
				}else if (tmp_d_url.indexOf(((pubapplication) getApplication()).c_cur_wcjzs_domain) >= 0) {
					tmp_d_url=tmp_d_url.replace(((pubapplication) getApplication()).c_cur_wcjzs_domain,((pubapplication) getApplication()).c_cur_wcjxcx_domain);
				}
           }else  if (c_afferent_type.equalsIgnoreCase("5") || c_afferent_type.equalsIgnoreCase("6")) {
           	 if (tmp_d_url.indexOf(((pubapplication) getApplication()).c_cur_wby_domain) >= 0) {
					tmp_d_url=tmp_d_url.replace(((pubapplication) getApplication()).c_cur_wby_domain,((pubapplication) getApplication()).c_cur_wbyxcx_domain);
				}else if (tmp_d_url.indexOf(((pubapplication) getApplication()).c_cur_wbyzs_domain) >= 0) {
					tmp_d_url=tmp_d_url.replace(((pubapplication) getApplication()).c_cur_wbyzs_domain,((pubapplication) getApplication()).c_cur_wbyxcx_domain);
				}
           } 
    		// Mini-program sharing needs an https URL longer than 8 characters. Anything else gets
    		// an info dialog.
    		if (tmp_d_url.length()>8 && tmp_d_url.substring(0, 8).toLowerCase().equalsIgnoreCase("https://")) {
    			String tmp_share_url = tmp_d_url;
    			if ((c_afferent_type.equalsIgnoreCase("2") || c_afferent_type.equalsIgnoreCase("4"))  && tmp_share_url.indexOf("/v/")>0){ 
    				String tmp_str_v=tmp_share_url.substring(tmp_share_url.indexOf("/v/")+3);
    				tmp_share_url=tmp_share_url.substring(0, tmp_share_url.indexOf("/v/"))+"/v.php?c="+tmp_str_v;
    			}
    			String tmp_share_title =edt_hlqjsend_title.getText().toString();
    		    String tmp_share_text =edt_hlqjsend_desc.getText().toString();
    		    if (tmp_share_text.length()==0){
    		    	tmp_share_text=tmp_share_title;
    		    }
    		    
			    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
			    miniProgram.webpageUrl = tmp_share_url;
			    miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
			    miniProgram.userName = "YOUR_MINIPROGRAM_ID";     		
			    // The mini-program path carries `tmp_d_url` from before the "/v/" rewrite, while
			    // `webpageUrl` carries the rewritten URL, and the title and picture go in
			    // unencoded.
			    String tmp_xcxurl= "/pages/return/return?jumpUrl=" + tmp_d_url + "&titles=" + tmp_share_title+ "&fxfh=1&pic="+ c_afferent_pic;
			    miniProgram.path = tmp_xcxurl;										
			    
				WXMediaMessage msgx = new WXMediaMessage(miniProgram);
				msgx.title = tmp_share_title;
				msgx.description = tmp_share_text;
				if (wx_thumb_xcx==null){
					// The mini-program card uses its own 500x400 thumbnail, cached separately from
					// `wx_thumb`.
					wx_thumb_xcx=((pubapplication) getApplication()).PicdecodeBitmap(((pubapplication) getApplication()).GetLocalOrNetBitmap(c_afferent_pic),500, 400, -1);
				}
			    msgx.thumbData = ((pubapplication) getApplication()).bmpToByteArray(wx_thumb_xcx, false,1,96);
			    // If the encoded thumbnail exceeds 131072 bytes (128*1024), it is re-encoded with
			    // the last argument lowered to 95, then 90, then 85. After the fourth attempt the
			    // result is kept whatever its size.
			    if (msgx.thumbData.length > 128*1024) {
				    msgx.thumbData = ((pubapplication) getApplication()).bmpToByteArray(wx_thumb_xcx, false,1,95);
				    if (msgx.thumbData.length > 128*1024) {
				    	msgx.thumbData = ((pubapplication) getApplication()).bmpToByteArray(wx_thumb_xcx, false,1,90);
					    if (msgx.thumbData.length > 128*1024) {
					    	msgx.thumbData = ((pubapplication) getApplication()).bmpToByteArray(wx_thumb_xcx, false,1,85);
						}
					}				    
				}
	 
			    SendMessageToWX.Req reqx = new SendMessageToWX.Req();
				reqx.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage");
				reqx.message = msgx;
				reqx.scene = SendMessageToWX.Req.WXSceneSession;
				weixin_api.sendReq(reqx);  		    
    		}else {
    			((pubapplication) getApplication()).showpubDialog(HlqjSend.this,"提示",  "对不起，暂时无法分享到微信小程序中，您可以选择其它分享。");
    		}    		
		}else{
			((pubapplication) getApplication()).showpubToast("您还没有安装微信，无法分享！");
		}
    }
    
    /**
     * Opens the in-app `webmain` screen only when the network is up. Both callers pass zoom 0,
     * share 0 and empty share fields.
     */
    private void callopenweb(String tmp_url,int tmp_zoom,int tmp_share,String tmp_share_url,String tmp_share_name,String tmp_share_text) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			Intent mainIntent = new Intent(HlqjSend.this, webmain.class);
			Bundle b = new Bundle();
			b.putInt("c_zoom", tmp_zoom);
			b.putInt("c_share", tmp_share);			
			b.putString("c_cur_url",tmp_url);
			b.putString("c_share_url",tmp_share_url);
			b.putString("c_share_name",tmp_share_name);
			b.putString("c_share_text",tmp_share_text);
			mainIntent.putExtras(b);					
			HlqjSend.this.startActivity(mainIntent);
		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
    
    /**
     * Finishes every non-null activity registered in `PublicWay.activityList`, then this one.
     * RESULT_OK is set only after a payment made on this screen, so the caller can refresh.
     */
    private void closepub(){
    	for(int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
			   PublicWay.activityList.get(i).finish();
			}
		}
    	if (c_afferent_payflag) {
    		((Activity) this).setResult(RESULT_OK);
		}
		finish();
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back goes through `closepub` so registered activities close and the payment result is
    	// set. False is returned for every key.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		closepub();
    	}    		
    	return false;
    }    
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A failure in any branch is swallowed, so `super` and the Umeng forwarding below still
    	// run.
    	try{
    		switch (requestCode) {	        
	    		// The clip screen leaves its output in the shared bitmap. It is shown on success,
	    		// and also on cancel when a bitmap still exists.
	    		case RETURN_CLIP_CODE:
	    			if (resultCode == RESULT_OK){
	    				img_hlqjsend_pic.setImageBitmap(((pubapplication)this.getApplication()).c_pub_cur_main_bitmap);	    				
	    			}else if (((pubapplication)this.getApplication()).c_pub_cur_main_bitmap != null) {
	    				img_hlqjsend_pic.setImageBitmap(((pubapplication)this.getApplication()).c_pub_cur_main_bitmap);
					}
		       		break;		       
		       	case RETURN_PIC_CODE:
		       		if (resultCode == RESULT_OK){		       			
		    			// Thumbnails and the old picked bitmap are freed first, so the next share
		    			// rebuilds thumbnails from the new picture.
		    			picrecycle();
		    			((pubapplication)this.getApplication()).c_pub_cur_main_bitmap = BitmapFactory.decodeFile(((pubapplication)this.getApplication()).getRealFilePath(data.getData()), null);	    			
		    			if (((pubapplication)this.getApplication()).c_pub_cur_main_bitmap!=null){
		    				// Only a decoded file goes on to clipping. If decoding fails, the
		    				// original picture is shown again with a toast, and the shared bitmap
		    				// stays null, so shares fall back to the picture URL.
		    				readclippic();
		    			}else{
		    				ImageLoader.getInstance().displayImage(c_afferent_pic, img_hlqjsend_pic,((pubapplication) getApplication()).universal_options_slt);
		    				((pubapplication)this.getApplication()).showpubToast("图片加载错误!");
		    			}
		    		}
		    		break;	
		       	case RETURN_PAY_CODE:
		       		// A successful payment unlocks the page here the same way a true `c_in_flag`
		       		// would: copy button shown, pay bar hidden, and the grid stops redirecting to
		       		// payment.
		       		if (resultCode == RESULT_OK){		       			
		       			c_afferent_flag=true;
		       			c_afferent_payflag=true;
		       			btn_hlqjsend_wtfz.setVisibility(View.VISIBLE);
		       			ray_hlqjsend_js.setVisibility(View.INVISIBLE);
		       		}
		       		break;
		        default:
		        	break;
	        }
    	}catch (Exception e) {
		}
       super.onActivityResult(requestCode, resultCode, data);
       // Lets Umeng deliver QQ share results to `umShareListener`, whatever the request code.
       UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
 
    @Override
	protected void onResume() {
		super.onResume();
		// Session tracking calls for Umeng analytics, paired across resume and pause.
		MobclickAgent.onResume(this);
	}
 
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

    /**
     * Recycles each bitmap only if it is present and not already recycled, and sets it to null
     * afterwards, so repeated calls do nothing. The shared picked bitmap is freed too, so other
     * screens that read it see null.
     */
    private void picrecycle() {
		if (wx_thumb != null && !wx_thumb.isRecycled()) {
			wx_thumb.recycle();
			wx_thumb = null;
			System.gc();
		}
		
		if (wx_thumb_xcx != null && !wx_thumb_xcx.isRecycled()) {
			wx_thumb_xcx.recycle();
			wx_thumb_xcx = null;
			System.gc();
		}
		
		if (((pubapplication)this.getApplication()).c_pub_cur_main_bitmap !=null 
				&& !((pubapplication)this.getApplication()).c_pub_cur_main_bitmap.isRecycled()){
			((pubapplication)this.getApplication()).c_pub_cur_main_bitmap.recycle();
			((pubapplication)this.getApplication()).c_pub_cur_main_bitmap = null;
			System.gc();
		}
	}
    
    @Override
	protected void onDestroy() {
		// Runs before `super.onDestroy` so the bitmaps are released while this activity still
		// holds them.
		picrecycle();
		super.onDestroy();
    }

}

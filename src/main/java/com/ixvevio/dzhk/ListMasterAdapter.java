/*
 * Binds a Vector of ListViewModel rows to list item views for many list kinds, and runs the server
 * posts that some row buttons trigger. Callers fill the vector through the add methods, each
 * appending one row with a sort code, and the list then calls getCount, getItem and getView.
 * getView switches on the row's sort to pick a layout, keeps a ViewHolder in the view's tag, fills
 * it, and sets click listeners that open other screens or web pages. For the sorts it handles, a
 * row whose key field is empty gets only the bare layout. Posts that need feedback go through
 * load_Thread, which shows the shared loading overlay, posts on a worker thread, then messages
 * load_handler to hide the overlay one second later; the adapter never calls notifyDataSetChanged
 * itself.
 */
package com.ixvevio.dzhk;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.CircleDrawable;
import com.ixvevio.dzhk.tools.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Adapter over a Vector of ListViewModel rows; each add method fills only the fields its list kind
 * uses and leaves the rest at their ListViewModel defaults. Each model's list_model_sort picks the
 * layout and the binding rules in getView.
 */
public class ListMasterAdapter extends BaseAdapter {

	/**
	 * One holder type serves every layout. Each getView branch fills only the fields its layout
	 * has and leaves the rest null, and the same field can play a different role per layout:
	 * vh_kyjf is the points total in listmainview2, the copy button in listmainviewdz and the text
	 * beside the comment icon in cyqlistview.
	 */
	public final class ViewHolder {
		/**
		 * Status or action text: the task status in listmainviewrw, the 查看 badge for sort 14 rows,
		 * and the make-picture button in listmainviewdz.
		 */
		public TextView vh_arrow;
		public LinearLayout vh_bottom;
		public TextView vh_btnbm;//点击报名按钮
		public TextView vh_btnckzl;//点击查看资料按钮
		public TextView vh_btnshow;//点击显示按钮
		/**
		 * Selection box, looked up only for renwugjlistview and listmainviewrw rows.
		 */
		public CheckedTextView vh_chk;
		public TextView vh_content;
		public TextView vh_date;
		/**
		 * Badge frame. In listmainview2 its icon vh_tbico is swapped per state, in cyqlistview it
		 * holds the HOT flag, and in listmainviewdz it marks istj "2" rows.
		 */
		public FrameLayout vh_flaytb;
		public ImageView vh_hot;
		public TextView vh_kyjf;
		public LinearLayout vh_layjf;
		public LinearLayout vh_laytext;
		public ImageView vh_pic;
		public ImageView vh_pic2;
		public ImageView vh_pic3;
		public ImageView vh_picbig;
		public RelativeLayout vh_rlaymain;//布局主框架RelativeLayout
		/**
		 * Icon with a different job per layout: badge icon in listmainview2, pin button in
		 * listmainviewrw, sex icon in renwugjlistview and comment icon in cyqlistview.
		 */
		public ImageView vh_tbico;
		public TextView vh_title;
		public ImageView vh_userlogo;
		public TextView vh_username;
		public ImageView vh_usersex;
		public TextView vh_yyjf;
	}

	/**
	 * Scratch reference that getView resets to null at the start of each call and then points at
	 * the holder of the view being bound; it has no meaning between calls.
	 */
	ViewHolder list_holder = null;
	/**
	 * Rows in display order. getView reads the row at the list position, so the order of add calls
	 * is the order on screen.
	 */
	private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
	private LayoutInflater mInflater;
	/**
	 * Context used for inflation, resources, dialogs and every activity start in this adapter.
	 */
	private Context mContext;
	private ListView mListView;
	/**
	 * Loading overlay that load_Thread shows before posting and that closeloadshowpar hides one
	 * second after the worker reports back.
	 */
	private View loadshowFramelayout;
	/**
	 * Width used by the constructor to size the picture thumbnails; the sort 6 branch of getView
	 * sets it to 480 when it is 0.
	 */
	private int mDisplaymetrics = 0;
	/**
	 * Scratch builder and text reused across binds and branches. Each branch assigns them before
	 * reading them, so nothing carries over from one row to the next.
	 */
	private SpannableStringBuilder tmp_builder;
	private String tmp_info = "";
	/**
	 * The two color spans are created once and reused, so a span set on one builder must be
	 * removed or the builder replaced before the same span object is attached elsewhere.
	 */
	//蓝色, 红色高亮
	private ForegroundColorSpan tmp_blueSpan, tmp_redSpan;
	/**
	 * Built once in the constructor. 3a and 3b are squares one third of the width left after the
	 * avatar column, 3b adding a 5 px left margin; 160 is the size the first picture takes when it
	 * is the only one.
	 */
	private LinearLayout.LayoutParams mlayoutParam_3a,mlayoutParam_3b,mlayoutParam_160;//列表专用布局高度参数
    /**
     * Shared application state read during binding and clicks: signed-in user, VIP level, cached
     * points, domains, image loader options and the checked-row map.
     */
    private pubapplication mApp;
    private IWXAPI weixin_api;
   
	/**
	 * Made with the no-argument Handler constructor, so it belongs to the thread that builds the
	 * adapter, and that thread must have a Looper. load_Thread's worker sends what 1 here so the
	 * overlay is hidden from this thread and not from the worker.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled; it schedules the delayed hide. Any other code is ignored.
			if (msg.what == 1) {
				closeloadshowpar(false);
			}
		}
	};
		
	/**
	 * Stores the context, list, overlay, width and app state, then precomputes the thumbnail
	 * layout params and the two color spans so getView does not build them for each row.
	 */
	public ListMasterAdapter(IWXAPI api_weixin,Context context, ListView list, GridView grid, View load_shadow_layout, String imgpath,int Display_metrics,pubapplication vpubapp) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.loadshowFramelayout = load_shadow_layout;
		this.mListView = list;
		this.mDisplaymetrics=Display_metrics;
		this.mApp=vpubapp;
		this.weixin_api=api_weixin;
		// Worked example: with a width of 1080 and an avatar dimension of 156 px, mpwidth is (1080
		// - 156) / 3 - 3 = 308 - 3 = 305 px, using integer division.
		int headwidth = mContext.getResources().getDimensionPixelSize(R.dimen.photo_thum_78);
		int mpwidth = (int)((mDisplaymetrics - headwidth) / 3)-3;
		int bkwidth = mContext.getResources().getDimensionPixelSize(R.dimen.photo_thum_160);				
		// 3a is used for the first picture and 3b for the second and third, so the 5 px gap
		// appears only between pictures.
		mlayoutParam_3a = new LinearLayout.LayoutParams(mpwidth, mpwidth); 	
		mlayoutParam_3b = new LinearLayout.LayoutParams(mpwidth, mpwidth);  
		mlayoutParam_3b.setMargins(5, 0, 0, 0);  
		// Single-picture size: the photo_thum_160 dimension wide and a fixed 200 px tall.
		mlayoutParam_160 = new LinearLayout.LayoutParams(bkwidth, 200);		
		// Both spans are made once from color resources and attached to every builder getView
		// creates.
		tmp_blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_4));	
		tmp_redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));	
	}	
	
	//百科列表处理 <-0	
	public void addBaiKeListView(int sort, String lb, String id, String user, String username, String userpic, String usersex, String title, String pic, String date, String count, String istj, String desc, String isms, String kyjf, String yyjf, String area,String areaname,String isfx,int lmlb) {
		// Sets every field the sort 1 branch of getView reads, plus a few it does not; the sort
		// itself is passed in by the caller.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_lb =lb;
		viewlist.list_model_id = id;
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		viewlist.list_model_userpic = userpic;
		viewlist.list_model_usersex = usersex;
		viewlist.list_model_title = title;
		viewlist.list_model_pic = pic;
		viewlist.list_model_date = date;
		viewlist.list_model_count = count;
		// desc and isms go through Integer.valueOf, so each must be a decimal integer string; an
		// empty or non-numeric value throws NumberFormatException before the row is added.
		viewlist.list_model_desc =Integer.valueOf(desc);
		viewlist.list_model_istj = istj;	
		viewlist.list_model_isms = Integer.valueOf(isms);	
		viewlist.list_model_kyjf = kyjf;	
		viewlist.list_model_yyjf=yyjf;	
		viewlist.list_model_area = area;	
		viewlist.list_model_areaname = areaname;	
		viewlist.list_model_isfx = isfx;	
		viewlist.list_model_lmlb=lmlb;
		this.mModels.add(viewlist);
	}	
	//百科列表处理 0->	
	
	//活动配送列表处理 <-1	
	public void addHuoDongListView(int sort, String lb, String id, String user, String username, String userpic, String usersex, String title,
			String pic,String date,String sdate, String edate,String isfs,String count,String desc,String istj,String isms,String kyjf,String yyjf,int lmlb) {
		// Sets every field the sort 2 branch of getView reads. desc and isms are parsed as
		// integers, with the same failure rule as in addBaiKeListView.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_lb =lb;
		viewlist.list_model_id = id;
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		viewlist.list_model_userpic = userpic;
		viewlist.list_model_usersex =usersex;
		viewlist.list_model_title = title;
		viewlist.list_model_pic = pic;
		viewlist.list_model_date = date;
		viewlist.list_model_sdate = sdate;
		viewlist.list_model_edate = edate;
		viewlist.list_model_isfs = isfs;
		viewlist.list_model_count = count;
		viewlist.list_model_desc =Integer.valueOf(desc);
		viewlist.list_model_istj = istj;	
		viewlist.list_model_isms = Integer.valueOf(isms);	
		viewlist.list_model_kyjf = kyjf;	
		viewlist.list_model_yyjf = yyjf;	
		viewlist.list_model_lmlb=lmlb;
		this.mModels.add(viewlist);	
	}	
	//活动列表处理 0->	
	
	//活动报名列表处理 <-2	
	public void addHuoDongBMListView(int sort,String id,String user,String title,String usersex,String edate,String lxsj,String sdate,String count,String date,String istj,String monery) {
		// Sets every field the sort 3 branch reads. That branch prints sdate after 电话, edate after
		// 邮箱 and monery as the paid amount.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;
		viewlist.list_model_user = user;
		viewlist.list_model_title = title;
		viewlist.list_model_usersex =usersex;
		viewlist.list_model_date= date;
		viewlist.list_model_sdate = sdate;
		viewlist.list_model_edate = edate;
		viewlist.list_model_count = count;
		viewlist.list_model_istj = istj;	
		viewlist.list_model_monery=monery;	
		this.mModels.add(viewlist);	
	}	
	//活动报名列表处理 0->	
	
	//任务列表 <-3	
	public void addRenWuListView(int sort, String lb, String id, String user, String username, String userpic, String usersex, 
			String title,String pic,String date,String edate,String monery,String price,String count,
			String kyjf,String istj,String isfs,String remark,String http,String wxid,int lmlb) {
		// Sets every field the sort 5 branch reads. monery and price feed the red reward and
		// per-task amounts, kyjf the needed submissions, and istj, isfs and remark the status
		// text.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;		
		viewlist.list_model_lb =lb;
		viewlist.list_model_id = id;
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		viewlist.list_model_userpic = userpic;
		viewlist.list_model_usersex =usersex;
		viewlist.list_model_title = title;
		viewlist.list_model_pic = pic;
		viewlist.list_model_date = date;
		viewlist.list_model_edate = edate;
		viewlist.list_model_monery = monery;
		viewlist.list_model_price = price;	
		viewlist.list_model_count = count;	
		viewlist.list_model_kyjf = kyjf;	
		viewlist.list_model_istj = istj;	
		viewlist.list_model_isfs = isfs;	
		viewlist.list_model_remark = remark;
		viewlist.list_model_http = http;
		viewlist.list_model_wxid = wxid;
		viewlist.list_model_lmlb=lmlb;
		this.mModels.add(viewlist);	
	}	
	//任务列表 0->	
	
	//任务跟进列表 <-4	
	public void addRenWuGJListView(int sort,String id, String sdate, String edate,String user,String username,String userpic,String usersex,String pic,String pic2,String pic3,String title,String date,String price,String isfs) {
		// Sets every field the sort 6 branch reads; pic, pic2 and pic3 may be empty strings, which
		// hide the matching picture.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;
		viewlist.list_model_sdate = sdate;
		viewlist.list_model_edate = edate;
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		viewlist.list_model_userpic = userpic;
		viewlist.list_model_usersex = usersex;
		viewlist.list_model_pic = pic;
		viewlist.list_model_pic2 = pic2;
		viewlist.list_model_pic3 = pic3;
		viewlist.list_model_title = title;
		viewlist.list_model_date = date;
		viewlist.list_model_price = price;
		viewlist.list_model_isfs = isfs;
		this.mModels.add(viewlist);	
	}	
	//任务跟进列表 0->	
	
	//名片列表 <-5	
	public void addMPListListView(int sort, String user, String username, String userpic, String DZmonery, String FZmonery, String title, String id, String date, String count, String servertime, String usersex,int lmlb) {
		// Sets every field the sort 9 branch reads. The two amounts, the server time and the sex
		// land in remark, yyjf, istj and isfs: that branch shows remark after the name, yyjf as
		// the status text, and uses istj to toggle the grade layout.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		viewlist.list_model_userpic = userpic;
		viewlist.list_model_remark = DZmonery;
		viewlist.list_model_yyjf = FZmonery;
		viewlist.list_model_title = title;		
		viewlist.list_model_id = id;
		viewlist.list_model_date = date;
		viewlist.list_model_count = count;
		viewlist.list_model_istj = servertime;
		viewlist.list_model_isfs = usersex;
		viewlist.list_model_lmlb=lmlb;
		this.mModels.add(viewlist);	
	}	
	//名片列表 0->	
	
	//项目列表处理 <-6	
	public void addXMListListView(int sort, String id, String user, String username, String userpic, String title, String pic, String monery, String date, String count, String isfs, String istj,String isfx,String price,String isms,String sdate,String edate,int lmlb) {
		// Sets every field the sort 10 branch reads. isms is parsed as an integer and picks both
		// the category label and the price the 开通上线 button sends.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		viewlist.list_model_userpic = userpic;
		viewlist.list_model_title = title;
		viewlist.list_model_pic = pic;
		viewlist.list_model_monery = monery;
		viewlist.list_model_date = date;
		viewlist.list_model_count = count;
		viewlist.list_model_isfs = isfs;
		viewlist.list_model_istj = istj;		
		viewlist.list_model_isfx = isfx;
		viewlist.list_model_price = price;	
		viewlist.list_model_isms = Integer.valueOf(isms);
		viewlist.list_model_sdate = sdate;
		viewlist.list_model_edate = edate;
		viewlist.list_model_lmlb = lmlb;
		this.mModels.add(viewlist);			
	}	
	//项目列表处理 0->
	
	//风列表 <-7	
	public void addFengListView(int sort, String id, String title, String user, String lb, String kyjf, String date, String share,String isms,int lmlb) {
		// Sets every field the sort 4 branch reads; isms is parsed as an integer and picks the
		// base points of 5 or 10.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;
		viewlist.list_model_title = title;
		viewlist.list_model_user = user;
		viewlist.list_model_lb = lb;
		viewlist.list_model_kyjf = kyjf;
		viewlist.list_model_date = date;
		// share is kept in edate, which the sort 4 branch prints after "IP:".
		viewlist.list_model_edate = share;	
		viewlist.list_model_isms =Integer.valueOf(isms);
		viewlist.list_model_lmlb = lmlb;
		this.mModels.add(viewlist);	
	}	
	//风列表 0->	
	
	//现金流水 <-8	
	public void addXJLSListView(int sort,String lb, String id, String user, String title, String monery, String date) {
		// Sets every field the sort 7 branch reads; lb "1" marks an incoming amount, any other
		// value an outgoing one.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_lb = lb;
		viewlist.list_model_id = id;		
		viewlist.list_model_user = user;
		viewlist.list_model_title = title;
		viewlist.list_model_monery = monery;	
		viewlist.list_model_date = date;
		this.mModels.add(viewlist);	
	}	
	//现金流水 0->
	
	//朋友圈红包 <-9	
	public void addpyqhbListView(int sort, String id, String title, String hbtype, String jf, String count,String date, String gotnum, String sm,int lmlb) {
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;		
		// Arguments shift into other fields: title goes to user, hbtype to title, jf to kyjf,
		// count to yyjf, date to count, gotnum to date and sm to isfs. The sort 8 branch prints
		// title, isfs as the state, date after 时间, count after 已领 and kyjf as the amount.
		viewlist.list_model_user = title;
		viewlist.list_model_title = hbtype;
		viewlist.list_model_kyjf = jf;
		viewlist.list_model_yyjf = count;	
		viewlist.list_model_count = date;
		viewlist.list_model_date = gotnum;	
		viewlist.list_model_isfs = sm;	
		// lb, pic and isms are set explicitly here rather than left at the ListViewModel defaults.
		viewlist.list_model_lb="0";
		viewlist.list_model_pic = "";
		viewlist.list_model_isms = 0;	
		viewlist.list_model_lmlb=lmlb;	
		this.mModels.add(viewlist);	
	}	
	//朋友圈红包 0->	
		
	//段子列表 <-A	
	public void addDuanZiListView(int sort, String lb, String id, String title, String istj) {
		// Sets every field the sort 12 branch reads. lb must parse as an integer there, and the
		// title must not be empty because its first character gets styled.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;	
		viewlist.list_model_lb=lb;
		viewlist.list_model_title = title;
		viewlist.list_model_istj = istj;
		this.mModels.add(viewlist);	
	}	
	//段子列表 0->	

	//大转车商品列表 <-B	
	public void addDZCSPBMListView(int sort, String id, String lb, String user, String title, String http, String monery, String kyjf, String date, String isfs,String sm,String istj,String yyjf) {
		// Sets every field the sort 15 branch reads: link, amount, payment and state fields, plus
		// yyjf, whose non-empty value replaces the date line.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;		
		viewlist.list_model_lb = lb;
		viewlist.list_model_user = user;
		viewlist.list_model_title = title;
		viewlist.list_model_monery = monery;
		viewlist.list_model_kyjf = kyjf;		
		viewlist.list_model_http = http;
		viewlist.list_model_date = date;		
		viewlist.list_model_isfs = isfs;
		// sm is parsed into lmlb with Integer.valueOf, so it must be an integer string. The sort
		// 15 branch uses lmlb 2, 3 and 4 to choose buttons and targets.
		viewlist.list_model_lmlb=Integer.valueOf(sm);
		viewlist.list_model_istj = istj;
		viewlist.list_model_yyjf = yyjf;
		this.mModels.add(viewlist);	
	}	
	//大转车商品列表 0->	
	
	//积分列表 <-C	
	public void addJFListListView(int sort, String user, String username, String userpic, String usersex, String tel, String id, String fzfz, int lb) {
		// Sets every field the sort 14 branch reads. tel is stored in pic, fzfz in isfs and the
		// int lb in lmlb; the sort 14 branch reads isfs "2" to switch to the 查看 label.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		viewlist.list_model_userpic = userpic;
		viewlist.list_model_usersex = usersex;
		viewlist.list_model_pic = tel;		
		viewlist.list_model_id = id;
		viewlist.list_model_isfs = fzfz;
		viewlist.list_model_lmlb = lb;		
		this.mModels.add(viewlist);	
	}	
	//积分列表 0->	
			
	//验证顾客与项目合作情况 <-D	
	public void addXMBMListView(int sort, String id, String wxid, String user, String username, String xmname, String title, String sdate, String edate, String date, String istj, String sm,int lb) {
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;
		viewlist.list_model_wxid = wxid;
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		// xmname goes to kyjf and sm to remark. The sort 16 branch puts kyjf between the user name
		// and the title, and remark on the second content line.
		viewlist.list_model_kyjf = xmname;
		viewlist.list_model_title = title;		
		viewlist.list_model_date = date;
		viewlist.list_model_sdate = sdate;	
		viewlist.list_model_edate = edate;
		viewlist.list_model_istj = istj;	
		viewlist.list_model_remark = sm;
		this.mModels.add(viewlist);	
	}	
	//项目合作情况验证列表 0->
	

	//验证员与项目合作情况 <-E	
	public void addxmlyListView(int sort, String id, String wxid, String user, String username,String  userpic, String title, String date,int lb) {
		// Sets every field the sort 17 and 19 branches read: avatar URL, title, user name and
		// date.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;
		viewlist.list_model_wxid = wxid;
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		viewlist.list_model_userpic = userpic;
		viewlist.list_model_title = title;		
		viewlist.list_model_date = date;
		viewlist.list_model_lmlb = lb;
		this.mModels.add(viewlist);	
	}	
	//项目合作情况验证列表 0->	
	
	//朋友圈列表处理 <-F	
	public void addCYQistListView(int sort, String id,String isfs,String wxid,String desc,String user, String username,String userpic, String usersex, String title,String remark,String pic,String pic2,String pic3,String date,String count,String kyjf,String isfx,int lmlb) {
		// Sets every field the sort 18 branch reads. desc is parsed as an integer and decides the
		// HOT flag; remark is the post text that gets shortened for the preview.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;
		viewlist.list_model_isfs = isfs;
		viewlist.list_model_wxid = wxid;
		// desc must be an integer string, or Integer.valueOf throws and no row is added.
		viewlist.list_model_desc =Integer.valueOf(desc);
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		viewlist.list_model_userpic =userpic;
		viewlist.list_model_usersex =usersex;
		viewlist.list_model_title = title;
		viewlist.list_model_remark = remark;
		viewlist.list_model_pic = pic;
		viewlist.list_model_pic2 = pic2;
		viewlist.list_model_pic3 = pic3;
		viewlist.list_model_date = date;
		viewlist.list_model_count = count;	
		viewlist.list_model_kyjf = kyjf;	
		viewlist.list_model_isfx = isfx;	
		viewlist.list_model_lmlb=lmlb;
		this.mModels.add(viewlist);	
	}	
	//朋友圈列表 0->	
	
	//朋友圈验证列表处理 <-G	
		public void addcyqlyListView(int sort, String id, String wxid,String user, String username,String userpic, String title,String date,int lmlb) {
			// Same field set as addxmlyListView, for rows bound by the sort 17 or 19 branch.
			ListViewModel viewlist = new ListViewModel();
			viewlist.list_model_sort = sort;
			viewlist.list_model_id = id;
			viewlist.list_model_wxid = wxid;
			viewlist.list_model_user = user;
			viewlist.list_model_username = username;
			viewlist.list_model_userpic = userpic;
			viewlist.list_model_title = title;		
			viewlist.list_model_date = date;
			viewlist.list_model_lmlb=lmlb;
			this.mModels.add(viewlist);	
		}	
	//朋友圈验证列表 0->
	
	//地理坐标列表 <-H	
	public void addDLZRListView(int sort, String id, String user, String title, String http, String date) {
		// Sets every field the sort 21 branch reads; http longer than seven characters makes the
		// row text open that link.
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;
		viewlist.list_model_user = user;
		viewlist.list_model_title = title;		
		viewlist.list_model_http = http;
		viewlist.list_model_date = date;	
		this.mModels.add(viewlist);	
	}	
	//地理坐标列表 0->
	

	
	public void clean() {
		// Drops every row; the list only redraws after the caller notifies it.
		this.mModels.clear();
	}
	public void clear(int sub) {
		// Removes the row at index sub and shifts later rows up one place, so their positions, and
		// the checkedMap entries that getView reads by position, move relative to the rows. An
		// index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
		this.mModels.remove(sub);
	}

	@Override
	public int getCount() {
		// Counts every row, including empty-key rows that render as bare layouts.
		return this.mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions at or past the end instead of throwing; a negative position
		// still reaches Vector.get and throws.
		if (position >= getCount()) { return null; }
		return this.mModels.get(position);
	}


	/**
	 * Picks the layout and binding from the row's list_model_sort. For the handled sorts a row
	 * with a non-empty key (the id, or the user for sorts 9 and 14) is bound fully and returned at
	 * once; an empty-key row only gets a freshly inflated layout, or a recycled view back
	 * unchanged. Reuse assumes convertView came from the same branch, since the holder read from
	 * its tag has only the fields that branch looked up.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Cleared so no branch can work with the holder left over from the previous call.
		list_holder = null;
		// Vector.get throws for a position outside the rows, so the list must not ask for
		// positions beyond getCount.
		final ListViewModel model = mModels.get(position);
		//非空代表有数据，为空时只创建布局
		switch (model.list_model_sort) {
		// Article rows in listmainview2: category icon and name from lb, a reading count or sharer
		// text, a star rating, and a points panel for promoted rows, those with isms 1.
		case 1: //listmainview2
			// A row with an id is bound and returned inside this block; an empty id falls through
			// to the layout-only path after it.
			if (model.list_model_id.length()!=0){
				// A new view looks up every listmainview2 child once and stores the holder in its
				// tag; a recycled view reads the holder back and skips findViewById.
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview2, null);
					list_holder.vh_rlaymain=(RelativeLayout) convertView.findViewById(R.id.rlay_listmainview2);
					list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_text);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview2_pic);
					list_holder.vh_picbig=(ImageView) convertView.findViewById(R.id.img_listmainview2_picbig);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview2_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview2_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview2_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview2_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview2_bm);
					list_holder.vh_flaytb=(FrameLayout) convertView.findViewById(R.id.fLay_listmainview2_tstb);
					list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_listmainview2_tstb);
					list_holder.vh_layjf=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_feng);
					list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_kyjf);
					list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_yyjf);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				// Both buttons start hidden on every bind so a recycled view never keeps the
				// previous row's buttons; the branches below turn them on where needed.
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);
				
				//给组件设置显示数据
				list_holder.vh_title.setText(model.list_model_title);
				// The defaults cover lb values with no case, such as 10. lb must parse as an
				// integer or Integer.valueOf throws. Example: lb "7" selects 美食 and icon_meishi.
				int tmp_icoid=R.drawable.ico_qita;
				String tmp_lbname="其它";
				switch (Integer.valueOf(model.list_model_lb)) {
				case 1:
					tmp_lbname="旅游";
					tmp_icoid = R.drawable.icon_lvyou;
					break;
				case 2:
					tmp_lbname="情感";
					tmp_icoid = R.drawable.icon_qinggan;
					break;
				case 3:
					tmp_lbname="职场";
					tmp_icoid = R.drawable.ico_job;
					break;
				case 4:
					tmp_lbname="娱乐";
					tmp_icoid = R.drawable.icon_yule;
					break;
				case 5:
					tmp_lbname="笑话";
					tmp_icoid = R.drawable.icon_xiaohua;
					break;
				case 6:
					tmp_lbname="教育";
					tmp_icoid = R.drawable.ico_wenxue;
					break;
				case 7:
					tmp_lbname="美食";
					tmp_icoid = R.drawable.icon_meishi;
					break;
				case 8:
					tmp_lbname="健康";
					tmp_icoid = R.drawable.icon_jiankang;
					break;
				case 9:
					tmp_lbname="生活";
					tmp_icoid = R.drawable.icon_shenghuo;
					break;
				case 11:
					tmp_lbname="营销";
					tmp_icoid = R.drawable.ico_job;
					break;
				case 12:
					tmp_lbname="游戏";
					tmp_icoid = R.drawable.icon_youxi;
					break;
				case 13:
					tmp_lbname="视频";
					tmp_icoid = R.drawable.icon_shipin;
					break;
				}
				// lmlb 3 rows show the reading count and the star rating; every other row shows
				// category, sharer and area text with the sharer's name in blue.
				if (model.list_model_lmlb==3){
					if (model.list_model_isfx.equalsIgnoreCase("1")){
						list_holder.vh_content.setText("阅读数："+model.list_model_count+"　↑");
					}else{
						list_holder.vh_content.setText("阅读数："+model.list_model_count);
					}
					//是否设置广告
					if (model.list_model_isms==1){
						list_holder.vh_btnshow.setVisibility(View.VISIBLE);
					}else{
						list_holder.vh_btnshow.setText("软文推广");
						if (mApp.c_cur_jf_isadset.equalsIgnoreCase("0"))	list_holder.vh_btnshow.setVisibility(View.GONE);
						else list_holder.vh_btnshow.setVisibility(View.VISIBLE);
					}
					// desc is the star count: 1 to 5 draws that many filled stars and 0 one hollow
					// star, so 3 gives "★★★ " before the date. Other values set no date text. For
					// 1, a promoted row is prefixed with (等待上线).
					switch (model.list_model_desc) {
					case 1:
						if (model.list_model_isms==1) {
							list_holder.vh_date.setText("(等待上线)★ "+model.list_model_date);
						}else{
							list_holder.vh_date.setText("★ "+model.list_model_date);
						}						
						break;
					case 2:
						list_holder.vh_date.setText("★★ "+model.list_model_date);
						break;
					case 3:
						list_holder.vh_date.setText("★★★ "+model.list_model_date);
						break;
					case 4:
						list_holder.vh_date.setText("★★★★ "+model.list_model_date);
						break;
					case 5:
						list_holder.vh_date.setText("★★★★★ "+model.list_model_date);
						break;
					case 0:
						list_holder.vh_date.setText("☆ "+model.list_model_date);
						break;
					}
				}else{
					String tmp_username=model.list_model_username;
					// Names over five characters are cut to five plus "...", so a seven-character
					// name becomes eight characters. The span below must measure this shortened
					// name.
					if (tmp_username.length()>5)tmp_username=tmp_username.substring(0,5)+"...";
					// Four texts are possible: isfx "1" adds a trailing up arrow; an area name of
					// two or more characters on a promoted row replaces the reading count;
					// otherwise a count of "0" leaves the reading part out.
					if (model.list_model_isfx.equalsIgnoreCase("1")){
						if (model.list_model_areaname.length()>1&&model.list_model_isms==1){
							tmp_info="["+tmp_lbname+"]分享者："+tmp_username+"　投放区域："+model.list_model_areaname+"　↑";
						}else{
							if (model.list_model_count.equalsIgnoreCase("0"))
							tmp_info="["+tmp_lbname+"]分享者："+tmp_username+"　　↑";
							else
							tmp_info="["+tmp_lbname+"]分享者："+tmp_username+"　阅读:"+model.list_model_count+"　↑";
						}
					}else{						
						if (model.list_model_areaname.length()>1&&model.list_model_isms==1){
							tmp_info="["+tmp_lbname+"]分享者："+tmp_username+"　投放区域："+model.list_model_areaname;
						}else{
							if (model.list_model_count.equalsIgnoreCase("0"))
							tmp_info="["+tmp_lbname+"]分享者："+tmp_username+"　";
							else
							tmp_info="["+tmp_lbname+"]分享者："+tmp_username+"　阅读:"+model.list_model_count;
						}
					}
					tmp_builder = new SpannableStringBuilder(tmp_info);
					// The prefix "[" + category + "]分享者：" is category length + 6 chars, so the
					// blue span starts right after it. Example: "旅游" (2 chars) puts the name at
					// 8..8+name length. The span length must use the truncated name above,
					// not the original.
					tmp_builder.setSpan(tmp_blueSpan, 6+tmp_lbname.length(), 6+tmp_lbname.length()+tmp_username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					list_holder.vh_content.setText(tmp_builder);					
					// The date line gets the blue [植入广告] tag only for non-promoted rows when
					// c_cur_jf_isadset is not "0".
					if (model.list_model_isms==1){
						list_holder.vh_date.setText(model.list_model_date);
					}else{
						if (mApp.c_cur_jf_isadset.equalsIgnoreCase("0"))
							list_holder.vh_date.setText(model.list_model_date);
						else{
							tmp_info=model.list_model_date+"　[植入广告]";
							tmp_builder = new SpannableStringBuilder(tmp_info);
							// The tag follows the date and one full-width space and is six
							// characters long, so the span runs from date length + 1 to date
							// length + 7; a 10-character date gives 11..17.
							tmp_builder.setSpan(tmp_blueSpan, 1+model.list_model_date.length(), 7+model.list_model_date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							list_holder.vh_date.setText(tmp_builder);
						}
					}
				}
				

				// Promoted rows show total and remaining points, the 查看积分 label, the badge and,
				// except for lmlb 3, the big picture; the remaining points pick the ended badge or
				// the highlighted style.
				if (model.list_model_isms==1){
					list_holder.vh_kyjf.setText("总积分："+model.list_model_kyjf+"　");
					// list_model_yyjf must parse as a number. A negative remainder is shown as 0
					// but still gets the ended icon below.
					if (Float.valueOf(model.list_model_yyjf)<0){
						list_holder.vh_yyjf.setText("剩余：0");
					}else{
						list_holder.vh_yyjf.setText("剩余："+model.list_model_yyjf);
					}
					list_holder.vh_btnshow.setText("查看积分");
					list_holder.vh_layjf.setVisibility(View.VISIBLE);
					list_holder.vh_flaytb.setVisibility(View.VISIBLE);
					if (Float.valueOf(model.list_model_yyjf)<=0 ){//积分不大于0，无积分
						list_holder.vh_title.setTextColor(Color.BLACK);
						list_holder.vh_tbico.setImageResource(R.drawable.wz_end);
						list_holder.vh_laytext.setBackgroundColor(Color.WHITE);
					}else{
						list_holder.vh_title.setTextColor(Color.RED);
						list_holder.vh_tbico.setImageResource(R.drawable.hd_yctg);
						// The yellow background is only set here, so the ended branch above and the
						// non-promoted branch below reset it to white for recycled rows.
						list_holder.vh_laytext.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_5));
					}
					//采用大图显示，除lmlb为3以外
					if (model.list_model_lmlb!=3){
						list_holder.vh_picbig.setVisibility(View.VISIBLE);
						list_holder.vh_pic.setVisibility(View.GONE);
					}else{
						list_holder.vh_picbig.setVisibility(View.GONE);
						list_holder.vh_pic.setVisibility(View.VISIBLE);
					}
				}else{
					// Non-promoted rows get the plain style; the badge appears only for
					// recommended rows (istj "1") in the game or video categories, lb 12 or 13.
					list_holder.vh_title.setTextColor(Color.BLACK);
					list_holder.vh_layjf.setVisibility(View.GONE);
					list_holder.vh_laytext.setBackgroundColor(Color.WHITE);
					//推荐的游戏、视频显示推荐图标
					if (model.list_model_istj.equalsIgnoreCase("1")&&(model.list_model_lb.equalsIgnoreCase("12")||model.list_model_lb.equalsIgnoreCase("13"))){
						list_holder.vh_tbico.setImageResource(R.drawable.yx_vip);
						list_holder.vh_flaytb.setVisibility(View.VISIBLE);
					}else{
						list_holder.vh_flaytb.setVisibility(View.GONE);
					}
					list_holder.vh_picbig.setVisibility(View.GONE);
					list_holder.vh_pic.setVisibility(View.VISIBLE);
				}
				// A URL longer than one character is loaded into whichever picture view is visible
				// for this row, using the same isms and lmlb test as the visibility step;
				// otherwise the category icon chosen above fills that view.
				if (model.list_model_pic.length()>1){
					if (model.list_model_isms==1&&model.list_model_lmlb!=3){
						ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_picbig, mApp.universal_options_slt);
					}else{
						ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_pic, mApp.universal_options_slt);
					}
					
				}else{
					if (model.list_model_isms==1&&model.list_model_lmlb!=3){
						list_holder.vh_picbig.setImageResource(tmp_icoid);
					}else{
						list_holder.vh_pic.setImageResource(tmp_icoid);
					}
				}
				

				//点击事件
				list_holder.vh_content.setOnClickListener(new Button.OnClickListener() {//点击查看
					@Override
					public void onClick(View v) {
						String tmp_url;
						// Uses the user's own domain when set, else the public mobile domain, and
						// opens the author's /bk/ page with zoom and share both off.
						tmp_url=mApp.c_cur_user_domain;
						if (tmp_url.length()==0) tmp_url=mApp.c_pub_webdomain_m;
						tmp_url= tmp_url+"/bk/"+model.list_model_user;
						callopenweb(tmp_url, 0, 0, tmp_url, "","");
					}
				});
				list_holder.vh_btnshow.setOnClickListener(new Button.OnClickListener() {//查看积分记录
					@Override
					public void onClick(View v) {
						// lmlb 3 rows that are not yet promoted get the paid-promotion offer;
						// every other row opens this article's points history in UserFeng.
						if (model.list_model_lmlb==3&&model.list_model_isms==0){//表示参加软文推广活动
							new AlertDialog.Builder(mContext)
								.setTitle(R.string.hello)
								.setMessage("设置软文推广有偿文章需2000个积分，设置成功后，只需等待审核上线即可，是否继续？").setPositiveButton(R.string.queren_btn,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,int arg1) {
										// The cached point balance is compared as a float, so it
										// must parse. Below 2000 the user is sent to UserHBDH
										// instead of posting; a balance of "1500" opens UserHBDH,
										// "2400" posts.
										if (Float.valueOf(mApp.c_pub_userjf_count)<2000) {
											Intent intent3 = new Intent();
											intent3.setClass(mContext, UserHBDH.class);
											mContext.startActivity(intent3);
										}else{
											// Posts on a worker thread through load_Thread with
											// code 3, which calls savetoycwzdata.
											load_Thread(3,model.list_model_id,model.list_model_user);
										}
									}
								}).setNegativeButton(R.string.quxiao_btn,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,int arg1) {
									}
								}).create().show();
						} else {
							// Launches UserFeng with the row id, a fixed caption, c_sort "1" and
							// c_fs 2; the sort 2 branch opens the same screen with c_sort "2".
							Intent intent = new Intent();
							intent.setClass(mContext, UserFeng.class);
							Bundle bundle = new Bundle();
							bundle.putString("c_id", model.list_model_id);
							bundle.putString("c_title", "以上是这篇文章积分消耗情况");
							bundle.putString("c_sort", "1");
							bundle.putInt("c_fs", 2);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}
				});
				return convertView;
			}
			// Empty id and no view: builds the full holder so the view can later be reused for a
			// row with data, and returns it unbound.
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainview2, null);
				list_holder.vh_rlaymain=(RelativeLayout) convertView.findViewById(R.id.rlay_listmainview2);
				list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_text);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview2_pic);
				list_holder.vh_picbig=(ImageView) convertView.findViewById(R.id.img_listmainview2_picbig);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview2_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview2_content);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview2_date);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview2_show);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview2_bm);
				list_holder.vh_flaytb=(FrameLayout) convertView.findViewById(R.id.fLay_listmainview2_tstb);
				list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_listmainview2_tstb);
				list_holder.vh_layjf=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_feng);
				list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_kyjf);
				list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_yyjf);
				convertView.setTag(list_holder);
				return convertView;
			}
			// Empty id with a recycled view: the holder is read but nothing is bound, and the view
			// goes back unchanged after the switch.
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Event rows, also in listmainview2: a date range, a registration button, a star rating
		// and the same promoted-points panel as sort 1, with a different lb icon table.
		case 2://listmainviewhd
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview2, null);
					list_holder.vh_rlaymain=(RelativeLayout) convertView.findViewById(R.id.rlay_listmainview2);
					list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_text);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview2_pic);
					list_holder.vh_picbig=(ImageView) convertView.findViewById(R.id.img_listmainview2_picbig);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview2_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview2_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview2_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview2_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview2_bm);
					list_holder.vh_flaytb=(FrameLayout) convertView.findViewById(R.id.fLay_listmainview2_tstb);
					list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_listmainview2_tstb);
					list_holder.vh_layjf=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_feng);
					list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_kyjf);
					list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_yyjf);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				list_holder.vh_btnbm.setVisibility(View.GONE);	
				list_holder.vh_btnshow.setVisibility(View.GONE);
				
				//给组件设置显示数据
				list_holder.vh_title.setText(model.list_model_title);
				
				// A single date is shown when the end date equals the start, is empty, or is
				// 1900-1-1 in either of its two written forms.
				if (model.list_model_edate.equalsIgnoreCase(model.list_model_sdate)||model.list_model_edate.length()==0 || model.list_model_edate.equalsIgnoreCase("1900-1-1") || model.list_model_edate.equalsIgnoreCase("1900-01-01")){
					list_holder.vh_content.setText("活动时间："+model.list_model_sdate);
				}else{
					list_holder.vh_content.setText("活动时间："+model.list_model_sdate+"~"+model.list_model_edate);
				}
				
				// compare_date returning -1 is read as "already ended" per the existing comment.
				// The badge may be turned on again below for promoted rows.
				if (mApp.compare_date(model.list_model_edate, mApp.GetNowDate(2))==-1){//结束了
					list_holder.vh_flaytb.setVisibility(View.VISIBLE);
				}else{
					list_holder.vh_flaytb.setVisibility(View.GONE);
				}
				// Cleared first because only lmlb 3 rows set a date text, so other rows would
				// otherwise show the recycled view's text.
				list_holder.vh_date.setText("");
				//根据活动类别显示不同详情
				if (model.list_model_lmlb==3){
					if (model.list_model_isfs.equalsIgnoreCase("1")){//可以报名
						list_holder.vh_btnbm.setVisibility(View.VISIBLE);
					}else{
						list_holder.vh_btnbm.setVisibility(View.GONE);
					}
					if (model.list_model_isms==1){
						list_holder.vh_btnshow.setVisibility(View.VISIBLE);
					}
					switch (model.list_model_desc) {
					case 1:
						list_holder.vh_date.setText("★ "+model.list_model_date);
						break;
					case 2:
						list_holder.vh_date.setText("★★ "+model.list_model_date);
						break;
					case 3:
						list_holder.vh_date.setText("★★★ "+model.list_model_date);
						break;
					case 4:
						list_holder.vh_date.setText("★★★★ "+model.list_model_date);
						break;
					case 5:
						list_holder.vh_date.setText("★★★★★ "+model.list_model_date);
						break;
					case 0:
						list_holder.vh_date.setText("☆ "+model.list_model_date);
						break;
					}
				}else{
					list_holder.vh_btnbm.setVisibility(View.GONE);
					list_holder.vh_btnshow.setVisibility(View.GONE);
				}
				// Unlike sort 1, the remaining points are printed as stored, with no clamp at 0,
				// and every promoted row gets a red title whatever its remainder.
				if (model.list_model_isms==1){
					list_holder.vh_title.setTextColor(Color.RED);
					list_holder.vh_kyjf.setText("总积分："+model.list_model_kyjf+"　");
					list_holder.vh_yyjf.setText("剩余："+model.list_model_yyjf);
					list_holder.vh_btnshow.setText("查看积分");
					list_holder.vh_layjf.setVisibility(View.VISIBLE);
					list_holder.vh_flaytb.setVisibility(View.VISIBLE);
					// yyjf must parse as a float; zero or less picks the ended badge and the white
					// background.
					if (Float.valueOf(model.list_model_yyjf)<=0 ){//不大于0，无积分
						list_holder.vh_tbico.setImageResource(R.drawable.wz_end);
						list_holder.vh_laytext.setBackgroundColor(Color.WHITE);
					}else{
						list_holder.vh_tbico.setImageResource(R.drawable.hd_yctg);
						list_holder.vh_laytext.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_5));
					}	
					// lmlb 3 keeps the small picture even when promoted; other promoted rows
					// switch to the big one.
					if (model.list_model_lmlb==3){
						list_holder.vh_picbig.setVisibility(View.GONE);
						list_holder.vh_pic.setVisibility(View.VISIBLE);
					}else{
						list_holder.vh_picbig.setVisibility(View.VISIBLE);
						list_holder.vh_pic.setVisibility(View.GONE);
					}
				}else{
					list_holder.vh_title.setTextColor(Color.BLACK);
					list_holder.vh_layjf.setVisibility(View.GONE);
					list_holder.vh_flaytb.setVisibility(View.GONE);
					list_holder.vh_laytext.setBackgroundColor(Color.WHITE);
					list_holder.vh_btnshow.setVisibility(View.GONE);
					list_holder.vh_picbig.setVisibility(View.GONE);
					list_holder.vh_pic.setVisibility(View.VISIBLE);
				}
				//显示图片
				int tmp_icoid=R.drawable.ico_qita;
				switch (Integer.valueOf(model.list_model_lb)) {
				case 1:tmp_icoid = R.drawable.icon_lvyou;break;
				case 2:tmp_icoid = R.drawable.icon_shenghuo;break;
				case 3:tmp_icoid = R.drawable.icon_jiankang;break;
				case 4:tmp_icoid = R.drawable.icon_xiaohua;break;
				case 5:tmp_icoid = R.drawable.icon_zijia;break;
				case 6:tmp_icoid = R.drawable.icon_yule;break;
				}
				if (model.list_model_pic.length()>1){
					if (model.list_model_isms==1&&model.list_model_lmlb!=3){
						ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_picbig, mApp.universal_options_slt);
					}else{
						ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_pic, mApp.universal_options_slt);
					}
					
				}else{
					if (model.list_model_isms==1&&model.list_model_lmlb!=3){
						list_holder.vh_picbig.setImageResource(tmp_icoid);
					}else{
						list_holder.vh_pic.setImageResource(tmp_icoid);
					}
				}
				//点击事件
				list_holder.vh_btnbm.setOnClickListener(new Button.OnClickListener() {//活动报名
					@Override
					public void onClick(View v) {					
						Intent intent= new Intent();
						intent.setClass(mContext, ListmainHDBM.class);
						//用Bundle携带数据
						Bundle bundle=new Bundle();
						bundle.putString("c_id", model.list_model_id); 
						bundle.putString("c_title", model.list_model_title);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				// Opens UserFeng with c_sort "2" for this event's points history.
				list_holder.vh_btnshow.setOnClickListener(new Button.OnClickListener() {//查看积分记录
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mContext, UserFeng.class);
						Bundle bundle = new Bundle();
						bundle.putString("c_id", model.list_model_id);
						bundle.putString("c_title", "以上是这个活动积分消耗情况");
						bundle.putString("c_sort", "2");
						bundle.putInt("c_fs", 2);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainview2, null);
				list_holder.vh_rlaymain=(RelativeLayout) convertView.findViewById(R.id.rlay_listmainview2);
				list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_text);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview2_pic);
				list_holder.vh_picbig=(ImageView) convertView.findViewById(R.id.img_listmainview2_picbig);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview2_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview2_content);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview2_date);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview2_show);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview2_bm);
				list_holder.vh_flaytb=(FrameLayout) convertView.findViewById(R.id.fLay_listmainview2_tstb);
				list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_listmainview2_tstb);
				list_holder.vh_layjf=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_feng);
				list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_kyjf);
				list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_yyjf);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Registration rows in listmainview: a sex icon, the title with headcount and date, phone
		// and email taken from sdate and edate, and the paid amount.
		case 3:// listmainview
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);
				
				//给组件设置显示数据
				if (model.list_model_usersex.equalsIgnoreCase("女")){
					list_holder.vh_pic.setImageResource(R.drawable.women);
				}else{
					list_holder.vh_pic.setImageResource(R.drawable.men);
				}
				list_holder.vh_title.setText(model.list_model_title+"　"+
						model.list_model_count+"人　"+model.list_model_date);
				// The registration's phone and email travel in sdate and edate.
				list_holder.vh_content.setText("电话："+model.list_model_sdate+"　邮箱："+model.list_model_edate);
				// An amount of "0" hides the field; a row with an amount shows it again, since a
				// recycled view may come from a hidden one.
				if(model.list_model_monery.equalsIgnoreCase("0"))
					list_holder.vh_date.setVisibility(View.GONE);
				else {
					list_holder.vh_date.setVisibility(View.VISIBLE);
					list_holder.vh_date.setText(model.list_model_monery +"\n已支付");
				}
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainview, null);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Points log rows in listmainview; lb picks the icon and lmlb the wording.
		case 4: //listmainviewfeng
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);
				
				//给组件设置显示数据
				if (model.list_model_lb.equalsIgnoreCase("1"))
				list_holder.vh_pic.setImageResource(R.drawable.yx_fb_cell);
				else if (model.list_model_lb.equalsIgnoreCase("2"))
				list_holder.vh_pic.setImageResource(R.drawable.yx_hd_cell);
				else
				list_holder.vh_pic.setImageResource(R.drawable.yx_jf_cell);
				if (model.list_model_lmlb==2){
					list_holder.vh_title.setText("赚取积分的会员："+model.list_model_user);
					list_holder.vh_content.setText("时间："+model.list_model_date+"　IP:"+model.list_model_edate);
					if (model.list_model_kyjf.equalsIgnoreCase("0")){
						list_holder.vh_date.setText("积分：10+0　");
					}else{
						list_holder.vh_date.setText("积分：10+"+model.list_model_kyjf+"　");
					}
				}else{
					list_holder.vh_title.setText(model.list_model_title);					
					// lmlb 3 rows show only an arrow and whether the item is an article (lb "1")
					// or an event.
					if (model.list_model_lmlb==3){
						list_holder.vh_date.setText("＞ ");
						if (model.list_model_lb.equalsIgnoreCase("1"))
							list_holder.vh_content.setText("文章");
						else
							list_holder.vh_content.setText("活动");
					}else{
						if (model.list_model_id.equalsIgnoreCase("0")){//注册奖励积分
							list_holder.vh_content.setText("注册会员首次广告设置奖励积分");
							list_holder.vh_date.setText("积分：100　");
						}else{
							list_holder.vh_content.setText("时间："+model.list_model_date+"　IP:"+model.list_model_edate);
							String tmp_jf="5";
							if (model.list_model_isms==1){
								tmp_jf="10";
							}
							if (model.list_model_kyjf.equalsIgnoreCase("0"))
								list_holder.vh_date.setText("积分："+tmp_jf+"　");
							else
								list_holder.vh_date.setText("积分："+tmp_jf+"+"+model.list_model_kyjf+"　");
						}
					}
				}
				// Size and color are reapplied on each bind; setTextSize(float) takes scaled
				// pixels.
				list_holder.vh_title.setTextSize(14);
				
				list_holder.vh_date.setTextColor(Color.RED);
				list_holder.vh_date.setTextSize(18);
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainview, null);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Task rows in listmainviewrw: reward and per-task price with red amounts, needed
		// submissions, popularity, a status tag and the owner's pin button.
		case 5: //listmainviewrw
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainviewrw, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainviewrw_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_username);
					list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_xsje);
					list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwfy);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_sdate);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_tjs);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_audit);
					list_holder.vh_arrow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwzt);
					list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_listmainviewrw_ztop);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				list_holder.vh_title.setText(model.list_model_title);
				list_holder.vh_content.setText(model.list_model_username);
				//利用公用spannableStringBuilder 实现部分变色
				tmp_builder = new SpannableStringBuilder("悬赏金额："+model.list_model_monery+" 元");
				// "悬赏金额：" is five characters, so the red span starts at index 5; an amount "120"
				// spans 5..8.
				tmp_builder.setSpan(tmp_redSpan, 5, model.list_model_monery.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list_holder.vh_kyjf.setText(tmp_builder);
				//利用公用spannableStringBuilder 实现部分变色
				tmp_builder = new SpannableStringBuilder("每任务："+model.list_model_price+" 元");
				// "每任务：" is four characters, so the price starts at index 4; a price "2.5" spans
				// 4..7.
				tmp_builder.setSpan(tmp_redSpan, 4, model.list_model_price.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list_holder.vh_yyjf.setText(tmp_builder);
				list_holder.vh_date.setText("需要稿件："+model.list_model_kyjf);
				list_holder.vh_btnbm.setText("人气："+model.list_model_count+" ");
				// Status, amounts, audit text and pin icon are reset on each bind before the lmlb
				// branches decide what to show.
				list_holder.vh_arrow.setVisibility(View.GONE);
				list_holder.vh_kyjf.setVisibility(View.VISIBLE);
				list_holder.vh_yyjf.setVisibility(View.VISIBLE);
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_tbico.setVisibility(View.GONE);
				// lmlb 3 rows always show a status: 已完成 when istj is "1", otherwise by isfs 已审核
				// for "1", 未通过 with the rejection reason in place of the amounts for "2", or 未审核
				// for anything else.
				if (model.list_model_lmlb==3){
					if (model.list_model_istj.equalsIgnoreCase("1")){//完成
						list_holder.vh_arrow.setText("已完成");
						list_holder.vh_arrow.setVisibility(View.VISIBLE);
					}else{//审核情况
						if (model.list_model_isfs.equalsIgnoreCase("1")) {
							list_holder.vh_arrow.setText("已审核");
							// The pin icon shown here for approved rows is overridden below,
							// which shows it only to the row's owner.
							list_holder.vh_tbico.setVisibility(View.VISIBLE);
						}else if (model.list_model_isfs.equalsIgnoreCase("2")){
							list_holder.vh_arrow.setText("未通过");
							list_holder.vh_btnshow.setText("审核未通过原因："+model.list_model_remark);
							list_holder.vh_kyjf.setVisibility(View.GONE);
							list_holder.vh_yyjf.setVisibility(View.GONE);
							list_holder.vh_btnshow.setVisibility(View.VISIBLE);
						}else{
							list_holder.vh_arrow.setText("未审核");
						}
					}
					list_holder.vh_arrow.setVisibility(View.VISIBLE);
				}else{
					// Other lists mark only finished tasks; the status stays hidden otherwise.
					if (model.list_model_istj.equalsIgnoreCase("1")){
						list_holder.vh_arrow.setText("已完成");
						list_holder.vh_arrow.setVisibility(View.VISIBLE);
					}
				}
				// The task picture is preferred and the poster's avatar is the fallback, each
				// cropped to a circle once loaded; yx_rw_cell is shown while loading, on failure,
				// on a null bitmap and when neither URL is longer than one character.
				if (model.list_model_pic.length()>1) {
					ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_pic, mApp.universal_options_slt, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							((ImageView) view).setImageResource(R.drawable.yx_rw_cell);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							((ImageView) view).setImageResource(R.drawable.yx_rw_cell);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							ImageView v=(ImageView)view;
							if (loadedImage!=null){
								v.setImageDrawable(new CircleDrawable(loadedImage, 0));
							}else{
								v.setImageResource(R.drawable.yx_rw_cell);
							}
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}else if (model.list_model_userpic.length()>1) {
					ImageLoader.getInstance().displayImage(model.list_model_userpic, list_holder.vh_pic, mApp.universal_options_slt, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							((ImageView) view).setImageResource(R.drawable.yx_rw_cell);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							((ImageView) view).setImageResource(R.drawable.yx_rw_cell);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							ImageView v=(ImageView)view;
							if (loadedImage!=null){
								v.setImageDrawable(new CircleDrawable(loadedImage, 0));
							}else{
								v.setImageResource(R.drawable.yx_rw_cell);
							}
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}else{
    				list_holder.vh_pic.setImageResource(R.drawable.yx_rw_cell);
				}
				// Only the row whose user equals the signed-in user shows the pin icon; an empty
				// user never matches.
				if (model.list_model_user.length()>0 && model.list_model_user.equalsIgnoreCase(mApp.c_pub_cur_user)){
					list_holder.vh_tbico.setVisibility(View.VISIBLE);
				}else{
					list_holder.vh_tbico.setVisibility(View.GONE);
				}
				//点击事件
				list_holder.vh_tbico.setOnClickListener(new Button.OnClickListener() {//置顶
					@Override
					public void onClick(View v) {
						
						// VIP levels "1" and "2" may pin: a toast warns about the two-hour limit
						// and load_Thread code 2 posts the pin through savetoprwdata. Every other
						// level gets the VIP offer dialog.
						if (mApp.c_pub_cur_uservip.equalsIgnoreCase("1") || 
							mApp.c_pub_cur_uservip.equalsIgnoreCase("2") ){
							mApp.showpubToast("置顶操作后两个小时内不能再进行置顶操作！");
							load_Thread(2,model.list_model_id,model.list_model_user);
						}else{
							jumpuservipdialog();
						}						
					}
				});				
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainviewrw, null);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainviewrw_pic);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_username);
				list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_xsje);
				list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwfy);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_sdate);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_tjs);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_audit);
				list_holder.vh_arrow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwzt);
				list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_listmainviewrw_ztop);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
			
		// Task follow-up rows in renwugjlistview: avatar, sex, date, text, audit state and up to
		// three pictures that open a photo viewer.
		case 6:	//renwugjlistview
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.renwugjlistview, null);
					list_holder.vh_picbig=(ImageView) convertView.findViewById(R.id.img_renwugjlistview_userlogo);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_renwugjlistview_user);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_renwugjlistview_sex);
					list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_renwugjlistview_sex);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_renwugjlistview_date);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_renwugjlistview_title);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_renwugjlistview_pic);
					list_holder.vh_pic2=(ImageView) convertView.findViewById(R.id.img_renwugjlistview_pic2);
					list_holder.vh_pic3=(ImageView) convertView.findViewById(R.id.img_renwugjlistview_pic3);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_renwugjlistview_audit);
					list_holder.vh_chk=(CheckedTextView) convertView.findViewById(R.id.chk_renwugjlistview);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}				
				//给组件设置显示数据
				ImageLoader.getInstance().displayImage(model.list_model_userpic, list_holder.vh_picbig, mApp.universal_options_slt_gr, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						((ImageView) view).setImageResource(R.drawable.no_person_c);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						((ImageView) view).setImageResource(R.drawable.no_person_c);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						ImageView v=(ImageView)view;
						if (loadedImage!=null){
							v.setImageDrawable(new CircleDrawable(loadedImage, 0));
						}else{
							v.setImageResource(R.drawable.no_person_c);
						}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});	
				// The avatar opens the poster's /bk/ page with the same domain fallback as the
				// other rows.
				list_holder.vh_picbig.setOnClickListener(new Button.OnClickListener() {//查看详情
					@Override
					public void onClick(View v) {
						String tmp_url;
						tmp_url=mApp.c_cur_user_domain;
						if (tmp_url.length()==0) tmp_url=mApp.c_pub_webdomain_m;
						tmp_url= tmp_url+"/bk/"+model.list_model_user;
						callopenweb(tmp_url, 0, 0, tmp_url, "","");
					}
				});
				list_holder.vh_title.setText(model.list_model_username);
				// Only 男 picks the male label and icon; every other value, including an empty
				// string, is shown as 女.
				if (model.list_model_usersex.equalsIgnoreCase("男")){
					list_holder.vh_btnbm.setText("男");
					list_holder.vh_tbico.setImageResource(R.drawable.icon_male);
				}else{
					list_holder.vh_btnbm.setText("女");
					list_holder.vh_tbico.setImageResource(R.drawable.icon_female);
				}
				list_holder.vh_date.setText(model.list_model_date);
				list_holder.vh_content.setText(model.list_model_title);
				// The first picture's params are reset every bind, because the code below may switch
				// them to the single-picture size on a recycled view.
				list_holder.vh_pic.setLayoutParams(mlayoutParam_3a);
				// The check box is hidden on each bind and shown again only for unaudited rows,
				// isfs "0"; "1", "2" and "3" map to the other three audit texts.
				list_holder.vh_chk.setVisibility(View.GONE);
				if (model.list_model_isfs.equalsIgnoreCase("0")){//未审核
					list_holder.vh_btnshow.setText("未审核");
					list_holder.vh_chk.setVisibility(View.VISIBLE);
				}else if (model.list_model_isfs.equalsIgnoreCase("1")){//已审核
					list_holder.vh_btnshow.setText("已审核");
				}else if (model.list_model_isfs.equalsIgnoreCase("2")){//未通过
					list_holder.vh_btnshow.setText("未通过");	
				}else if (model.list_model_isfs.equalsIgnoreCase("3")){//余额不足
					list_holder.vh_btnshow.setText("未通过<余额不足>");	
				}
				
				// Each picture that exists is loaded and its URL stored in the model's
				// c_cur_array_pic slot; a missing one hides its view and stores "". With the first
				// picture present and the second empty, the first switches to mlayoutParam_160.
				if (model.list_model_pic.length()!=0) {
					if (mDisplaymetrics==0) mDisplaymetrics=480;
					ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_pic, mApp.universal_options_slt);
					list_holder.vh_pic.setVisibility(View.VISIBLE);
					model.c_cur_array_pic[0]=model.list_model_pic;
					if (model.list_model_pic2.length()==0) 
						list_holder.vh_pic.setLayoutParams(mlayoutParam_160);
				}
				else{ 
					list_holder.vh_pic.setVisibility(View.GONE);
					model.c_cur_array_pic[0]="";
				}
				// The second and third pictures use the square size with the 5 px left margin.
				if (model.list_model_pic2.length()!=0){
					list_holder.vh_pic2.setLayoutParams(mlayoutParam_3b);
					ImageLoader.getInstance().displayImage(model.list_model_pic2, list_holder.vh_pic2, mApp.universal_options_slt);
					list_holder.vh_pic2.setVisibility(View.VISIBLE);
					model.c_cur_array_pic[1]=model.list_model_pic2;
				}
				else {
					list_holder.vh_pic2.setVisibility(View.GONE);
					model.c_cur_array_pic[1]="";
				}
				if (model.list_model_pic3.length()!=0)	{
					list_holder.vh_pic3.setLayoutParams(mlayoutParam_3b);
					ImageLoader.getInstance().displayImage(model.list_model_pic3, list_holder.vh_pic3, mApp.universal_options_slt);
					list_holder.vh_pic3.setVisibility(View.VISIBLE);
					model.c_cur_array_pic[2]=model.list_model_pic3;
				}
				else {
					list_holder.vh_pic3.setVisibility(View.GONE);
					model.c_cur_array_pic[2]="";
				}
				// All three viewers get the row's picture array and the same extras except c_item,
				// the tapped index 0, 1 or 2. The array holds what this row's last bind stored.
				list_holder.vh_pic.setOnClickListener(new ImageView.OnClickListener() {	//点击查看大图
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						Bundle bundle=new Bundle();		
						intent.setClass(mContext, PhotoViewPage.class);					
						bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
						bundle.putString("c_pic", "");
						bundle.putString("c_text", model.list_model_title);						
						bundle.putString("c_tag", "");						
						bundle.putInt("c_item", 0);
						bundle.putString("c_id", model.list_model_id);
						bundle.putString("c_uid", model.list_model_user);
						bundle.putString("c_plnum", "0");
						bundle.putInt("c_ly", 4);	
						bundle.putInt("c_fs", 1);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				list_holder.vh_pic2.setOnClickListener(new ImageView.OnClickListener() {	//点击查看大图
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						Bundle bundle=new Bundle();		
						intent.setClass(mContext, PhotoViewPage.class);					
						bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
						bundle.putString("c_pic", "");
						bundle.putString("c_text", model.list_model_title);						
						bundle.putString("c_tag", "");						
						bundle.putInt("c_item", 1);
						bundle.putString("c_id", model.list_model_id);
						bundle.putString("c_uid", model.list_model_user);
						bundle.putString("c_plnum", "0");
						bundle.putInt("c_ly", 4);	
						bundle.putInt("c_fs", 1);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				list_holder.vh_pic3.setOnClickListener(new ImageView.OnClickListener() {	//点击查看大图
					@Override
					public void onClick(View arg0) {	
						Intent intent = new Intent();
						Bundle bundle=new Bundle();		
						intent.setClass(mContext, PhotoViewPage.class);					
						bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
						bundle.putString("c_pic", "");
						bundle.putString("c_text", model.list_model_title);						
						bundle.putString("c_tag", "");						
						bundle.putInt("c_item", 2);
						bundle.putString("c_id", model.list_model_id);
						bundle.putString("c_uid", model.list_model_user);
						bundle.putString("c_plnum", "0");
						bundle.putInt("c_ly", 4);	
						bundle.putInt("c_fs", 1);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.renwugjlistview, null);
				list_holder.vh_picbig=(ImageView) convertView.findViewById(R.id.img_renwugjlistview_userlogo);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_renwugjlistview_user);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_renwugjlistview_sex);
				list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_renwugjlistview_sex);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_renwugjlistview_date);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_renwugjlistview_title);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_renwugjlistview_pic);
				list_holder.vh_pic2=(ImageView) convertView.findViewById(R.id.img_renwugjlistview_pic2);
				list_holder.vh_pic3=(ImageView) convertView.findViewById(R.id.img_renwugjlistview_pic3);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_renwugjlistview_audit);
				list_holder.vh_chk=(CheckedTextView) convertView.findViewById(R.id.chk_renwugjlistview);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Cash flow rows in listmainview: lb "1" is an incoming amount with a plus sign and the
		// top-up icon, any other lb an outgoing one with a minus sign.
		case 7: //listmainview
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);
				
				//给组件设置显示数据
				if (model.list_model_lb.equalsIgnoreCase("1")){
					list_holder.vh_pic.setImageResource(R.drawable.yx_cz_cell);
					// monery "50" gives " + ￥50 ", and the same amount on an outgoing row gives "
					// - ￥50 ".
					list_holder.vh_date.setText(" + ￥"+model.list_model_monery+" ");
				}else{
					list_holder.vh_pic.setImageResource(R.drawable.yx_jb_cell);
					list_holder.vh_date.setText(" - ￥"+model.list_model_monery +" ");
				}
				list_holder.vh_title.setText(model.list_model_title);	
				list_holder.vh_content.setText("时间："+model.list_model_date);

				list_holder.vh_title.setTextSize(14);
				list_holder.vh_date.setTextColor(Color.RED);
				list_holder.vh_date.setTextSize(18);
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainview, null);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Red packet rows in listmainview: a state label from isfs, the date and claimed count,
		// and the amount in red.
		case 8: //listmainview
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);
				
				//给组件设置显示数据
				list_holder.vh_pic.setImageResource(R.drawable.yx_money);
				// isfs "0" means 未发放, "2" means 已结束 and any other value 进行中, so "1" shows 进行中.
				String isfs="未发放";
				if (model.list_model_isfs.equalsIgnoreCase("0"))
				isfs="未发放";
				else if (model.list_model_isfs.equalsIgnoreCase("2"))
				isfs="已结束";
				else
				isfs="进行中";
				list_holder.vh_title.setText(model.list_model_title+" ("+isfs+")");	
				list_holder.vh_content.setText("时间："+model.list_model_date+"　已领"+model.list_model_count+"个");	
				list_holder.vh_date.setText("￥"+model.list_model_kyjf+" ");
				list_holder.vh_title.setTextSize(14);
				list_holder.vh_date.setTextColor(Color.RED);
				list_holder.vh_date.setTextSize(18);
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainview, null);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Card rows in listmainviewrw keyed by user rather than id: name with remark, date,
		// popularity, status text from yyjf, an optional grade layout and a selection box.
		case 9: //listmainviewrw
			if (model.list_model_user.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainviewrw, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainviewrw_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_username);
					list_holder.vh_layjf=(LinearLayout) convertView.findViewById(R.id.Lay_listmainviewrw_rwfy);
					list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_xsje);
					list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwfy);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_sdate);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_tjs);
					list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.lay_listmainviewrw_grade);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_audit);
					list_holder.vh_arrow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwzt);
					list_holder.vh_chk=(CheckedTextView) convertView.findViewById(R.id.chk_listmainviewrw);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				//给组件设置显示数据
				list_holder.vh_title.setText(model.list_model_title);
				list_holder.vh_content.setText(model.list_model_username+"　"+model.list_model_remark);
				list_holder.vh_layjf.setVisibility(View.GONE);
				list_holder.vh_date.setText("时间："+model.list_model_date);
				list_holder.vh_btnbm.setText("人气："+model.list_model_count+" ");
				list_holder.vh_arrow.setText(model.list_model_yyjf);
				list_holder.vh_arrow.setTextColor(Color.BLACK);
				// The grade layout shows for any istj other than "0", an empty value included.
				if (!model.list_model_istj.equalsIgnoreCase("0"))
				list_holder.vh_laytext.setVisibility(View.VISIBLE);
				else
				list_holder.vh_laytext.setVisibility(View.GONE);
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_chk.setVisibility(View.GONE);
				// The check state comes from mApp.checkedMap by list position, not by row id; a
				// missing entry counts as unchecked.
				if (mApp.checkedMap.get(position)!=null && mApp.checkedMap.get(position).booleanValue())
					list_holder.vh_chk.setChecked(true);
				else
					list_holder.vh_chk.setChecked(false);
				
				// The box appears only for ids longer than one character; it was hidden just
				// above, so recycled views do not keep it.
				if (model.list_model_id.length()>1) 
					list_holder.vh_chk.setVisibility(View.VISIBLE);
				if (model.list_model_userpic.length()>1) {
					ImageLoader.getInstance().displayImage(model.list_model_userpic, list_holder.vh_pic, mApp.universal_options_slt, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
			                 ((ImageView) view).setImageResource(R.drawable.no_person_c);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							((ImageView) view).setImageResource(R.drawable.no_person_c);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				            ImageView v=(ImageView)view;
	            			if (loadedImage!=null){
	            				v.setImageDrawable(new CircleDrawable(loadedImage, 0));
	            			}else{
	            				v.setImageResource(R.drawable.no_person_c);
	            			}
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					  });	
				}else{ list_holder.vh_pic.setImageResource(R.drawable.no_person_c);}
				// Avatar and title both open the user's /mp/ card page with sharing on, passing a
				// share title and greeting built from the user name.
				list_holder.vh_pic.setOnClickListener(new ImageView.OnClickListener() {//点击查看微名片
					@Override
					public void onClick(View arg0) {
						String tmp_url;
						tmp_url=mApp.c_cur_user_domain;
						if (tmp_url.length()==0) tmp_url=mApp.c_pub_webdomain_m;
						tmp_url= tmp_url+"/mp/"+model.list_model_user;
						callopenweb(tmp_url, 0, 1, tmp_url, 
								model.list_model_username+"的微名片-电子名片", 
								"您好，我是"+model.list_model_username+"，这是我的微名片，请多多指教，谢谢！");
					}
				});
				list_holder.vh_title.setOnClickListener(new Button.OnClickListener() {//点击查看微名片
					@Override
					public void onClick(View v) {
						String tmp_url;
						tmp_url=mApp.c_cur_user_domain;
						if (tmp_url.length()==0) tmp_url=mApp.c_pub_webdomain_m;
						tmp_url= tmp_url+"/mp/"+model.list_model_user;
						callopenweb(tmp_url, 0, 1, tmp_url, 
								model.list_model_username+"的微名片-电子名片", 
								"您好，我是"+model.list_model_username+"，这是我的微名片，请多多指教，谢谢！");
					}
				});				
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainviewrw, null);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainviewrw_pic);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_username);
				list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_xsje);
				list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwfy);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_sdate);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_tjs);
				list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.lay_listmainviewrw_grade);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_audit);
				list_holder.vh_arrow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwzt);
				list_holder.vh_chk=(CheckedTextView) convertView.findViewById(R.id.chk_listmainviewrw);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Project rows in listmainview2 with the big picture, investment and follower counts, a
		// category label from isms, and owner-only buttons.
		case 10://listmainview2
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview2, null);
					list_holder.vh_rlaymain=(RelativeLayout) convertView.findViewById(R.id.rlay_listmainview2);
					list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_text);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview2_pic);
					list_holder.vh_picbig=(ImageView) convertView.findViewById(R.id.img_listmainview2_picbig);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview2_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview2_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview2_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview2_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview2_bm);
					list_holder.vh_flaytb=(FrameLayout) convertView.findViewById(R.id.fLay_listmainview2_tstb);
					list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_listmainview2_tstb);
					list_holder.vh_layjf=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_feng);
					list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_kyjf);
					list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_yyjf);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				// Visibility reset on each bind: big picture on, small picture and badge off,
				// points panel on; later steps turn on what each row needs.
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);
				list_holder.vh_picbig.setVisibility(View.VISIBLE);
				list_holder.vh_pic.setVisibility(View.GONE);
				list_holder.vh_flaytb.setVisibility(View.GONE);
				list_holder.vh_layjf.setVisibility(View.VISIBLE);	
				
				//给组件设置显示数据
				list_holder.vh_title.setText(model.list_model_title);
				tmp_info="";
				switch (model.list_model_isms) {//投放类别
				case 1:tmp_info="[普通招商]　"+tmp_info;break;
				case 2:tmp_info="[转发招商]　"+tmp_info;break;
				case 3:tmp_info="[诚信招商]　"+tmp_info;break;
				case 4:tmp_info="[推荐招商]　"+tmp_info;break;
				case 5:tmp_info="[承包招商]　"+tmp_info;break;
				}
				list_holder.vh_date.setText(tmp_info+model.list_model_date);
				// Owner rows, where the signed-in user has two or more characters and equals the
				// row's user, get 开通上线 when isfx is not "1" and 查看报名 when isfs is not "0". The
				// isfs step below hides 开通上线 for every isfs but "0", so the two buttons never show
				// together.
				if (mApp.c_pub_cur_user.length()>1 && model.list_model_user.equalsIgnoreCase(mApp.c_pub_cur_user)){
					if (model.list_model_istj.equalsIgnoreCase("1"))
						tmp_info="[推荐]　";
					if (model.list_model_isfx.equalsIgnoreCase("1")){
						tmp_info=tmp_info+"[已支付]　";
					}else{
						list_holder.vh_btnshow.setText("开通上线");
						list_holder.vh_btnshow.setVisibility(View.VISIBLE);
					}
					if (!model.list_model_isfs.equalsIgnoreCase("0")){
						list_holder.vh_btnbm.setText("查看报名");
						list_holder.vh_btnbm.setVisibility(View.VISIBLE);
					}
					// With an end date the line becomes the red placement period; "投放时间：" is five
					// characters, so the span runs from 5 to the end. Without one the owner sees
					// the publisher line, as other users do.
					if (model.list_model_edate.length()>0){
						String tmp_time="投放时间："+model.list_model_sdate+"~"+model.list_model_edate;
						tmp_builder = new SpannableStringBuilder(tmp_time);
						tmp_builder.setSpan(tmp_redSpan, 5, tmp_time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						list_holder.vh_content.setText(tmp_builder);
					}else{
						String tmp_username=model.list_model_username;
						if (tmp_username.length()>5)tmp_username=tmp_username.substring(0,5)+"...";
						tmp_info="发布者："+tmp_username;
						tmp_builder = new SpannableStringBuilder(tmp_info);
						// "发布者：" is four characters, so the blue name starts at 4; a shortened
						// name "abcde..." spans 4..12.
						tmp_builder.setSpan(tmp_blueSpan,4, 4+tmp_username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						list_holder.vh_content.setText(tmp_builder);
					}
				}else{
					String tmp_username=model.list_model_username;
					if (tmp_username.length()>5)tmp_username=tmp_username.substring(0,5)+"...";
					tmp_info="发布者："+tmp_username;
					tmp_builder = new SpannableStringBuilder(tmp_info);
					tmp_builder.setSpan(tmp_blueSpan,4, 4+tmp_username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					list_holder.vh_content.setText(tmp_builder);
				}

				//利用公用spannableStringBuilder 实现部分变色
				tmp_builder = new SpannableStringBuilder("投资："+model.list_model_monery+"　");
				// "投资：" and "关注：" are three characters each, so both red spans start at index 3;
				// monery "100" spans 3..6.
				tmp_builder.setSpan(tmp_redSpan, 3, model.list_model_monery.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list_holder.vh_kyjf.setText(tmp_builder);
				//利用公用spannableStringBuilder 实现部分变色
				tmp_builder = new SpannableStringBuilder("关注："+model.list_model_count+"　");
				tmp_builder.setSpan(tmp_redSpan, 3, model.list_model_count.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list_holder.vh_yyjf.setText(tmp_builder);
				// isfs "0" shows the tf_no badge, "-1" xj_no and "2" hd_end; those two and every
				// other value also hide the 开通上线 button.
				if (model.list_model_isfs.equalsIgnoreCase("0")){
					list_holder.vh_flaytb.setVisibility(View.VISIBLE);
					list_holder.vh_tbico.setImageResource(R.drawable.tf_no);
				}else if (model.list_model_isfs.equalsIgnoreCase("-1")){
					list_holder.vh_flaytb.setVisibility(View.VISIBLE);
					list_holder.vh_tbico.setImageResource(R.drawable.xj_no);
					list_holder.vh_btnshow.setVisibility(View.GONE);
				}else if (model.list_model_isfs.equalsIgnoreCase("2")){
					list_holder.vh_flaytb.setVisibility(View.VISIBLE);
					list_holder.vh_tbico.setImageResource(R.drawable.hd_end);
					list_holder.vh_btnshow.setVisibility(View.GONE);
				}else{
					list_holder.vh_btnshow.setVisibility(View.GONE);
				}
				// The big picture falls back to yx_xmzs_cell when the URL is one character or
				// less.
				if (model.list_model_pic.length()>1)
					ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_picbig, mApp.universal_options_slt);
				else
					list_holder.vh_picbig.setImageResource(R.drawable.yx_xmzs_cell);

				//点击事件
				list_holder.vh_btnshow.setOnClickListener(new Button.OnClickListener() {//开通上线
					@Override
					public void onClick(View v) {
						// The price sent depends on the row's isms: 2 to 5 each have their own app
						// setting, and every other value uses c_cur_xmset_ptsum.
						// c_cur_tmp_zfshow_flag is cleared before UserHyfw opens with c_go_lb 6
						// and this row's id.
						mApp.c_cur_tmp_zfshow_flag=false;
						String tmp_value=mApp.c_cur_xmset_ptsum;
						switch (model.list_model_isms) {
						case 2://转发招商
							tmp_value=mApp.c_cur_xmset_zfsum;
							break;
						case 3://诚信招商
							tmp_value=mApp.c_cur_xmset_cxsum;
							break;
						case 4://推荐招商
							tmp_value=mApp.c_cur_xmset_tjsum;
							break;
						case 5://承包招商
							tmp_value=mApp.c_cur_xmset_cbsum;
							break;
						}
						Intent intent3 = new Intent();
						intent3.setClass(mContext, UserHyfw.class);
						Bundle bundle = new Bundle();
						bundle.putInt("c_go_lb", 6);
						bundle.putString("c_go_value", tmp_value);
						bundle.putString("c_go_linkid", model.list_model_id);
						intent3.putExtras(bundle);
						mContext.startActivity(intent3);
					}
				});
				list_holder.vh_btnbm.setOnClickListener(new Button.OnClickListener() {//查看报名情况
					@Override
					public void onClick(View v) {
						// Opens ListmainXMBM for this project's registrations with c_lb "1" and an
						// empty c_user.
						Intent intent= new Intent();
						intent.setClass(mContext, ListmainXMBM.class);
						//用Bundle携带数据
						Bundle bundle=new Bundle();
						bundle.putString("c_id", model.list_model_id); 
						bundle.putString("c_title", model.list_model_title);
						bundle.putString("c_lb", "1");	
						bundle.putString("c_user", "");
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainview2, null);
				list_holder.vh_rlaymain=(RelativeLayout) convertView.findViewById(R.id.rlay_listmainview2);
				list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_text);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview2_pic);
				list_holder.vh_picbig=(ImageView) convertView.findViewById(R.id.img_listmainview2_picbig);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview2_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview2_content);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview2_date);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview2_show);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview2_bm);
				list_holder.vh_flaytb=(FrameLayout) convertView.findViewById(R.id.fLay_listmainview2_tstb);
				list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_listmainview2_tstb);
				list_holder.vh_layjf=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview2_feng);
				list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_kyjf);
				list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainview2_yyjf);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Short text rows in listmainviewdz: a styled title, a category name, a mark for VIP-only
		// rows and three actions, copy, share and make picture, each gated by VIP level.
		case 12://listmainviewdz
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainviewdz, null);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainviewdz_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainviewdz_sort);
					list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewdz_fz);
					list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewdz_ct);
					list_holder.vh_arrow=(TextView) convertView.findViewById(R.id.txt_listmainviewdz_jt);
					list_holder.vh_flaytb=(FrameLayout) convertView.findViewById(R.id.fLay_listmainviewdz_tstb);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				//给组件设置显示数据
				tmp_info=model.list_model_title;//要显示的标题
				tmp_builder = new SpannableStringBuilder(tmp_info);
				// The first character is coloured red and sized to 60px. This
				// requires a non-empty title, because span end 1 cannot exceed the text length.
				tmp_builder.setSpan(tmp_redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tmp_builder.setSpan(new AbsoluteSizeSpan(60), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list_holder.vh_title.setText(tmp_builder);
				tmp_info="笑话";
				// lb 1 to 5 rename the category; any other integer keeps 笑话, and a non-integer lb
				// throws.
				switch (Integer.valueOf(model.list_model_lb)) {
				case 1://情话
					tmp_info="情话";
					break;
				case 2://祝福
					tmp_info="祝福";
					break;
				case 3://伤心
					tmp_info="伤心";
					break;
				case 4://励志
					tmp_info="励志";
					break;
				case 5://骂人
					tmp_info="骂人";
					break;
				}
				list_holder.vh_content.setText(tmp_info);

				// istj "2" marks VIP-only text and shows the mark.
				if (model.list_model_istj.equalsIgnoreCase("2"))
					list_holder.vh_flaytb.setVisibility(View.VISIBLE);
				else
    				list_holder.vh_flaytb.setVisibility(View.GONE);
				//点击事件
				list_holder.vh_kyjf.setOnClickListener(new Button.OnClickListener() {//复制
					@Override
					public void onClick(View v) {
						// isvip is true when the user is blocked: the text is VIP-only (istj "2")
						// and the user's level is none of 1, 2, 3, 5 or 6. Level "4" on an istj
						// "2" row is blocked; level "5" is not.
						boolean isvip = model.list_model_istj.equalsIgnoreCase("2") && 
    				       !mApp.c_pub_cur_uservip.equalsIgnoreCase("1") &&
    				       !mApp.c_pub_cur_uservip.equalsIgnoreCase("2") &&
    				       !mApp.c_pub_cur_uservip.equalsIgnoreCase("3") &&
    	        		       !mApp.c_pub_cur_uservip.equalsIgnoreCase("5") &&
    	        		       !mApp.c_pub_cur_uservip.equalsIgnoreCase("6");
						if  (isvip){
							String tmp_info="对不起，该段子只有VIP会员才能复制分享！";
				        	// When c_cur_jf_isktsy is "1" the message names ordinary membership
				        	// instead, and the same flag is passed on to readjumpuservip.
				        	if (mApp.c_cur_jf_isktsy.equalsIgnoreCase("1")) tmp_info="对不起，该段子只有普通会员才能复制分享！";
							new AlertDialog.Builder(mContext)
							.setTitle(R.string.hint_title)
							.setMessage(tmp_info).setPositiveButton("去了解一下，查看",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,int arg1) {
											mApp.readjumpuservip(mContext,mApp.c_cur_jf_isktsy);
										}
									}).setNegativeButton("以后再说，取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,int arg1) {
										}
									}).create().show();
						}else{
							// getSystemService returns android.content.ClipboardManager, which
							// extends the android.text class used here, so the cast holds and
							// setText puts the full title on the clipboard.
							ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(model.list_model_title);
							mApp.showpubDialog(mContext, "提示", "段子已复制到剪切板中，请打开微信去发给朋友或朋友圈即可。");
						}
					}
				});
				list_holder.vh_yyjf.setOnClickListener(new Button.OnClickListener() {//直接分享
					@Override
					public void onClick(View v) {	
						// Same gate as the copy button, with wording for direct sharing.
						boolean isvip = model.list_model_istj.equalsIgnoreCase("2") && 
		        		       !mApp.c_pub_cur_uservip.equalsIgnoreCase("1") &&
		        		       !mApp.c_pub_cur_uservip.equalsIgnoreCase("2") &&
		        		       !mApp.c_pub_cur_uservip.equalsIgnoreCase("3") &&
        		       			!mApp.c_pub_cur_uservip.equalsIgnoreCase("5") &&
        		       			!mApp.c_pub_cur_uservip.equalsIgnoreCase("6");
						if  (isvip){
							String tmp_info="对不起，该段子只有VIP会员才能直接分享！";
				        	if (mApp.c_cur_jf_isktsy.equalsIgnoreCase("1")) tmp_info="对不起，该段子只有普通会员才能直接分享！";
							new AlertDialog.Builder(mContext)
							.setTitle(R.string.hint_title)
							.setMessage(tmp_info).setPositiveButton("去了解一下，查看",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,int arg1) {
											mApp.readjumpuservip(mContext,mApp.c_cur_jf_isktsy);
										}
									}).setNegativeButton("以后再说，取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,int arg1) {
										}
									}).create().show();
						}else{
							mApp.showpubToast("正在打开微信朋友圈，请稍等...");
							mApp.showpubToast("正在打开微信朋友圈，请稍等...");
							mApp.showpubToast("正在打开微信朋友圈，请稍等...");
							// Sends the title to the share screen, then posts a code 29 count for
							// this row without reading any result.
							readxtwxshare(model.list_model_title);
							savetodzcountdata("29",model.list_model_id,mApp.c_pub_cur_user);
						}
					}
				});
				list_holder.vh_arrow.setOnClickListener(new Button.OnClickListener() {//生成图片
					@Override
					public void onClick(View v) {
						// Same gate again, with wording for picture sharing.
						boolean isvip = model.list_model_istj.equalsIgnoreCase("2") && 
		        		       !mApp.c_pub_cur_uservip.equalsIgnoreCase("1") &&
		        		       !mApp.c_pub_cur_uservip.equalsIgnoreCase("2") &&
		        		       !mApp.c_pub_cur_uservip.equalsIgnoreCase("3") &&
        		       			!mApp.c_pub_cur_uservip.equalsIgnoreCase("5") &&
        		       			!mApp.c_pub_cur_uservip.equalsIgnoreCase("6");
						if (isvip){
							String tmp_info="对不起，该段子只有VIP会员才能插图分享！";
				        	if (mApp.c_cur_jf_isktsy.equalsIgnoreCase("1")) tmp_info="对不起，该段子只有普通会员才能插图分享！";
							new AlertDialog.Builder(mContext)
							.setTitle(R.string.hint_title)
							.setMessage(tmp_info).setPositiveButton("去了解一下，查看",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,int arg1) {
											mApp.readjumpuservip(mContext,mApp.c_cur_jf_isktsy);
										}
									}).setNegativeButton("以后再说，取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,int arg1) {
										}
									}).create().show();
						}else{
							// Opens ClipDZPic with the text to build a picture from.
							Intent intent = new Intent();
							Bundle bundle=new Bundle();	
							intent.setClass(mContext, ClipDZPic.class);
							bundle.putString("c_go_text", model.list_model_title);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}
				});
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainviewdz, null);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainviewdz_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainviewdz_sort);
				list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewdz_fz);
				list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewdz_ct);
				list_holder.vh_arrow=(TextView) convertView.findViewById(R.id.txt_listmainviewdz_jt);
				list_holder.vh_flaytb=(FrameLayout) convertView.findViewById(R.id.fLay_listmainviewdz_tstb);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Points member rows in listmainviewrw keyed by user: avatar, a masked id or a 查看 badge,
		// name, and a selection box driven by mApp.checkedMap.
		case 14://listmainviewrw
			if (model.list_model_user.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainviewrw, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainviewrw_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_username);
					list_holder.vh_layjf=(LinearLayout) convertView.findViewById(R.id.Lay_listmainviewrw_rwfy);
					list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_xsje);
					list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwfy);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_sdate);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_tjs);
					list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.lay_listmainviewrw_grade);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_audit);
					list_holder.vh_arrow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwzt);
					list_holder.vh_chk=(CheckedTextView) convertView.findViewById(R.id.chk_listmainviewrw);
					list_holder.vh_bottom=(LinearLayout) convertView.findViewById(R.id.Lay_listmainviewrw_bottom);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				// Bottom bar, fee layout, status, audit text and check box are hidden on each
				// bind; only the isfs "2" badge or the check box come back.
				list_holder.vh_bottom.setVisibility(View.GONE); 
				list_holder.vh_layjf.setVisibility(View.GONE);
				list_holder.vh_arrow.setVisibility(View.GONE);
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_chk.setVisibility(View.GONE);
				// Same position-keyed check state as sort 9.
				if (mApp.checkedMap.get(position)!=null && mApp.checkedMap.get(position).booleanValue())
					list_holder.vh_chk.setChecked(true);
				else
					list_holder.vh_chk.setChecked(false);
				// isfs "2" rows show the 查看 badge and only usersex as the title. Others show
				// usersex and the id masked after seven characters: "123456789012" becomes
				// "1234567****", while ids of seven or fewer characters show in full.
				if (model.list_model_isfs.equalsIgnoreCase("2")){
					list_holder.vh_arrow.setText("查看");
					list_holder.vh_arrow.setBackgroundResource(R.drawable.plugin_camera_filenum);
					list_holder.vh_arrow.setVisibility(View.VISIBLE);
					list_holder.vh_title.setText(model.list_model_usersex);
				}else{
					if (model.list_model_id.length()>1) 
						list_holder.vh_chk.setVisibility(View.VISIBLE);
					//ID部分隐藏
					if (model.list_model_id.length()>7)
						list_holder.vh_title.setText(model.list_model_usersex+"　"+model.list_model_id.substring(0,7)+"****");
					else
						list_holder.vh_title.setText(model.list_model_usersex+"　"+model.list_model_id);
				}				
				
				list_holder.vh_content.setText(model.list_model_username);
				//显示头像
				if (model.list_model_userpic.length()>1) {
					ImageLoader.getInstance().displayImage(model.list_model_userpic, list_holder.vh_pic, mApp.universal_options_slt, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
			                 ((ImageView) view).setImageResource(R.drawable.no_person_c);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							((ImageView) view).setImageResource(R.drawable.no_person_c);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				            ImageView v=(ImageView)view;
	            			if (loadedImage!=null){
	            				v.setImageDrawable(new CircleDrawable(loadedImage, 0));
	            			}else{
	            				v.setImageResource(R.drawable.no_person_c);
	            			}
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					  });	
					// Returns early so the default avatar below does not overwrite the
					// pending load.
					return convertView;
				}
				list_holder.vh_pic.setImageResource(R.drawable.no_person_c);
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainviewrw, null);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainviewrw_pic);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_username);
				list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_xsje);
				list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwfy);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_sdate);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_tjs);
				list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.lay_listmainviewrw_grade);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_audit);
				list_holder.vh_arrow=(TextView) convertView.findViewById(R.id.txt_listmainviewrw_rwzt);
				list_holder.vh_chk=(CheckedTextView) convertView.findViewById(R.id.chk_listmainviewrw);
				list_holder.vh_bottom=(LinearLayout) convertView.findViewById(R.id.Lay_listmainviewrw_bottom);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
			
		// Custom video order rows in listmainview: a state icon, the title, a paid or unpaid
		// price, and buttons to download, order, merge or view details depending on link, payment,
		// isfs, istj and lmlb.
		case 15:	//listmainview
			if (model.list_model_id.length()!=0){
				// A null tag, as left by the empty-id path of this branch or of sort 21, also
				// triggers a fresh inflate so the holder always exists.
				if (convertView == null || convertView.getTag() == null) {
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
					list_holder.vh_btnckzl=(TextView) convertView.findViewById(R.id.txt_listmainview_ckzl);
					list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview_text);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}				
				// All three buttons start hidden; the state rules below turn them on.
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);	
				list_holder.vh_btnckzl.setVisibility(View.GONE);
				// The background is cleared every bind because the paid branch below may have made a
				// recycled view yellow.
				list_holder.vh_laytext.setBackgroundColor(Color.TRANSPARENT);	
				//显示主题图片
				if (model.list_model_http.length()>1 && 
						(model.list_model_isfs.equalsIgnoreCase("1") || (!model.list_model_kyjf.equalsIgnoreCase("0") && model.list_model_kyjf.length()>0))){
					// A link longer than one character together with isfs "1" or a payment gives
					// the 下载 button and the play icon.
					list_holder.vh_btnbm.setVisibility(View.VISIBLE);
					list_holder.vh_btnbm.setText("下载");
					list_holder.vh_pic.setImageResource(R.drawable.ic_play_red);
				}else{
					// Otherwise isfs "0" shows dz_ddqr when paid and dz_hwzf when unpaid, isfs "1"
					// with istj "2" shows dz_yjdz, and every other case shows dz_zzdz with the
					// 查看资料 button.
					if (model.list_model_isfs.equalsIgnoreCase("0"))
					{
						if (!model.list_model_kyjf.equalsIgnoreCase("0") && model.list_model_kyjf.length()>0)
						list_holder.vh_pic.setImageResource(R.drawable.dz_ddqr);
						else
						list_holder.vh_pic.setImageResource(R.drawable.dz_hwzf);
					}
					else if (model.list_model_isfs.equalsIgnoreCase("1") && model.list_model_istj.equalsIgnoreCase("2"))
					list_holder.vh_pic.setImageResource(R.drawable.dz_yjdz);
					else{
					list_holder.vh_pic.setImageResource(R.drawable.dz_zzdz);
					list_holder.vh_btnckzl.setVisibility(View.VISIBLE);
					}
				}
				// Any non-empty link forces the play icon over the state icon chosen above; the paid
				// and yyjf branches below can still override it.
				if (model.list_model_http.length()>0)
				list_holder.vh_pic.setImageResource(R.drawable.ic_play_red);
				
				list_holder.vh_title.setText(model.list_model_title);//视频标题
				list_holder.vh_title.setTextSize(14);
				// Paid means kyjf is non-empty and not "0". A paid lmlb 2 order with isfs "0"
				// offers 合成 with the dz_djzl icon and a yellow background; unpaid orders show the
				// price in red and the 定制 button.
				if (!model.list_model_kyjf.equalsIgnoreCase("0") && model.list_model_kyjf.length()>0){
					list_holder.vh_date.setText("￥"+model.list_model_monery+"(已支付) ");
					list_holder.vh_date.setTypeface(null);
					list_holder.vh_date.setTextColor(Color.BLACK);
					if (model.list_model_isfs.equalsIgnoreCase("0") && model.list_model_lmlb==2){
						list_holder.vh_btnshow.setText("合成");
						list_holder.vh_btnshow.setVisibility(View.VISIBLE);
						list_holder.vh_pic.setImageResource(R.drawable.dz_djzl);
						list_holder.vh_laytext.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_4));
					}
				}else{
					list_holder.vh_date.setText("￥"+model.list_model_monery+"(未支付) ");
					list_holder.vh_date.setTextColor(Color.RED);
					list_holder.vh_btnshow.setText("定制");
					list_holder.vh_btnshow.setVisibility(View.VISIBLE);
				}
				// lmlb 4 lists never show the 合成 or 定制 button.
				if (model.list_model_lmlb==4){
					list_holder.vh_btnshow.setVisibility(View.GONE);
				}
				// A non-empty yyjf replaces the date line with red text and puts del_detail over
				// every icon chosen above.
				if (model.list_model_yyjf.length()>0){

					list_holder.vh_pic.setImageResource(R.drawable.del_detail);
					list_holder.vh_content.setText(model.list_model_yyjf);
					list_holder.vh_content.setTextColor(Color.RED);//特殊红色
				}else{
					list_holder.vh_content.setText("时间："+model.list_model_date);
					list_holder.vh_content.setTextColor(Color.GRAY);
				}
				// Download steps in order: fetch through mApp.getFileURI, register the file,
				// broadcast a media scan, report the path and post a code 32 count.
				list_holder.vh_btnbm.setOnClickListener(new Button.OnClickListener() {//下载视频
					@Override
					public void onClick(View v) {					
				    	// The file name is the MD5 of the whole URL plus the text from the URL's
				    	// last dot, so a URL ending in "a.mp4" saves as the digest plus ".mp4".
				    	// The URL must contain a dot, since lastIndexOf returns -1 otherwise and
				    	// substring(-1) throws.
				    	String down_url=model.list_model_http;					    
				    	//下载到SD卡里
				    	String saveFileName=MD5.getMD5(down_url)+down_url.substring(down_url.lastIndexOf("."));
				    	String saveFileDir=mApp.PUB_DCIM_PATH;
				    	// Without external storage the file goes to the app's own video folder.
				    	if (!mApp.gethasSdcard()) saveFileDir=mApp.VIDEO_TEMP_MYPATH;//采用App内部存储
				    	String imagepathUrl="";
				    	// A failed fetch shows a dialog and leaves the path empty, which skips the
				    	// media steps below.
				    	try {
				    		imagepathUrl=mApp.getFileURI(down_url, saveFileDir, saveFileName);
				    	} catch (Exception e) {
				    		mApp.showpubDialog(mContext, "提示", "下载失败!");
				    		imagepathUrl="";
				    	}
				    	if (imagepathUrl.length()>1){
				    		// On releases before Android 10 the file is also inserted into
				    		// MediaStore; a FileNotFoundException from that step is ignored.
				    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				    			try {
				    				MediaStore.Images.Media.insertImage(mContext.getContentResolver(),saveFileDir,saveFileName, null);        
				    			} catch (FileNotFoundException e) {
				    			}
				    		}
				    		// The scan URI joins the directory and file name directly, so
				    		// saveFileDir must end with a separator.
				    		Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);    
				    		Uri uri=Uri.fromFile(new File(saveFileDir+saveFileName));          
				    		intent.setData(uri);         
				    		mContext.sendBroadcast(intent); 	
				    		mApp.showpubDialog(mContext, "提示", "小视频已下载到您的手机上，路径："+imagepathUrl);
				    		savetodzcountdata("32",model.list_model_id,mApp.c_pub_cur_user);
				    	} 
					}
				});
			
				list_holder.vh_btnshow.setOnClickListener(new Button.OnClickListener() {//查看定制
					@Override
					public void onClick(View v) {
						// lmlb 2 or 3 without a usable link, two characters or fewer, opens the
						// order detail screen with c_go_payflag 1 when paid and 0 when not; lmlb 4
						// without a link only shows a hint; every other case opens UserAdDZ with
						// c_go_lb 10 and this row's id and price.
						if ((model.list_model_lmlb==2||model.list_model_lmlb==3)&&model.list_model_http.length()<=2){
							boolean Payflag= !model.list_model_kyjf.equalsIgnoreCase("0")&&model.list_model_kyjf.length()>0;
							Intent intent = new Intent();
							Bundle bundle=new Bundle();
							intent.setClass(mContext, ListmainDZSPBMMX.class);
							bundle.putString("c_go_xspid", model.list_model_lb);
							bundle.putString("c_go_bmid", model.list_model_id);
							bundle.putString("c_go_title", "");
							bundle.putString("c_go_mburl", "");
							bundle.putString("c_go_mbcmd", "");
							bundle.putString("c_go_pycmd", "");
							bundle.putString("c_go_mbzzfs", model.list_model_istj);
							bundle.putString("c_go_price",model.list_model_monery);
							bundle.putInt("c_go_payflag", (Payflag?1:0));
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}else if (model.list_model_lmlb==4&&model.list_model_http.length()<=2){
							mApp.showpubDialog(mContext, "提示", "请到个性定制视频列表中去定制！");
						}else{
							mApp.c_cur_tmp_zfshow_flag=false;
							Intent intent = new Intent();
							Bundle bundle=new Bundle();
							intent.setClass(mContext, UserAdDZ.class);
							bundle.putInt("c_go_lb", 10);
							bundle.putString("c_go_grade", model.list_model_id);
							bundle.putString("c_go_price", model.list_model_monery);
							bundle.putString("c_go_num", "");
							bundle.putString("c_go_type", "");
							bundle.putString("c_go_title", "");
							bundle.putString("c_go_text", "");
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}
				});
				//点击查看资料
				list_holder.vh_btnckzl.setOnClickListener(new Button.OnClickListener() {//查看资料
					@Override
					public void onClick(View v) {
						// The page link carries an MD5 token over a fixed prefix, the row id and
						// the user, so a different id or user gives a different c_ac.
						String tmp_ac=MD5.lowMD5("MYSPDZ_SALT_PLACEHOLDER"+model.list_model_id+model.list_model_user);
						String tmp_url;
						tmp_url=mApp.c_cur_user_domain;
						if (tmp_url.length()==0) tmp_url=mApp.c_pub_webdomain_m;
						tmp_url= tmp_url+"/mpmob/myspdzzl.asp?c_bmid="+model.list_model_id+"&c_uid="+model.list_model_user+"&c_ac="+tmp_ac;
						callopenweb(tmp_url, 0, 0, tmp_url, "","");
					}
				});
				return convertView;
			}
			// Sort 15 rows with an empty id get the bare layout when no view is given, with no
			// holder: a row with data that is later given this view builds its holder then.
			if (convertView == null) convertView = mInflater.inflate(R.layout.listmainview, null);
			break;
		// Cooperation check rows in listmainview: an icon from istj, the user, project and title
		// on one line, then phone, address, remark and date.
		case 16://listmainview
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);	
				// Only istj "2" gets the chosen icon; "1" and every other value share nav_next.
				if (model.list_model_istj.equalsIgnoreCase("1"))
					list_holder.vh_pic.setImageResource(R.drawable.nav_next);
				else if (model.list_model_istj.equalsIgnoreCase("2"))
					list_holder.vh_pic.setImageResource(R.drawable.plugin_camera_choosed);
				else
					list_holder.vh_pic.setImageResource(R.drawable.nav_next);
				//给组件设置显示数据
				list_holder.vh_title.setText(model.list_model_username+"　"+model.list_model_kyjf+"　"+model.list_model_title);
				list_holder.vh_content.setText("电话："+model.list_model_sdate+"　地址："+model.list_model_edate+"\n"+model.list_model_remark+"("+model.list_model_date+")");
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainview, null);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Member rows in listmainview: avatar from userpic or no_person, the title, and the user
		// name with the date; the separate date view is hidden on each bind. Sort 19 binds the
		// same way.
		case 17: //listmainviewxmphone
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);
				if (model.list_model_userpic.length()>1)
					ImageLoader.getInstance().displayImage(model.list_model_userpic, list_holder.vh_pic, mApp.universal_options_slt_gr);
				else
					list_holder.vh_pic.setImageResource(R.drawable.no_person);
				//给组件设置显示数据
				list_holder.vh_title.setText(model.list_model_title);
				list_holder.vh_content.setText(model.list_model_username+"　　时间:"+model.list_model_date);
				list_holder.vh_date.setVisibility(View.GONE);		//时间不显示
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainview, null);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Circle post rows in cyqlistview: avatar, name, sex icon, a text preview, date, comment
		// text, a HOT flag, an isshow label and up to three pictures.
		case 18://cyqlistview
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.cyqlistview, null);
					list_holder.vh_userlogo=(ImageView) convertView.findViewById(R.id.img_cyqlistview_userlogo);					
					list_holder.vh_username=(TextView) convertView.findViewById(R.id.txt_cyqlistview_username);
					list_holder.vh_usersex=(ImageView) convertView.findViewById(R.id.img_cyqlistview_sex);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_cyqlistview_text);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_cyqlistview_date);
					list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_cyqlistview_pl);  //评论贴图控件
					list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_cyqlistview_pl);  //评论贴图控件后面的文本框
					list_holder.vh_flaytb=(FrameLayout) convertView.findViewById(R.id.fLayout_cyqlistview_hot);  //HOT旗帜
					list_holder.vh_hot=(ImageView) convertView.findViewById(R.id.img_cyqlistview_hot);  //HOT旗帜
					list_holder.vh_layjf=(LinearLayout) convertView.findViewById(R.id.lay_cyqlistview_pic);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_cyqlistview_pic);
					list_holder.vh_pic2=(ImageView) convertView.findViewById(R.id.img_cyqlistview_pic2);
					list_holder.vh_pic3=(ImageView) convertView.findViewById(R.id.img_cyqlistview_pic3);
					list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_cyqlistview_isshow);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					list_holder = (ViewHolder)convertView.getTag();
				}
				//给组件设置显示数据
				list_holder.vh_username.setText(model.list_model_username);
				// Tags are stripped and the text passed through mApp.zftohtml before cutting to
				// 100 characters plus a 点击查看 hint; a 120-character text shows its first 100, a
				// 40-character one in full.
				String temp_text=mApp.zftohtml(mApp.delHTMLTag(model.list_model_remark));
				if (temp_text.length()>100) temp_text=temp_text.substring(0,100)+"…… (点击查看>>)";
				else temp_text=temp_text+" (点击查看>>)";
				list_holder.vh_content.setText(temp_text);
				list_holder.vh_date.setText(model.list_model_date);
				list_holder.vh_kyjf.setText(model.list_model_kyjf);
				
				// The avatar is loaded on every bind, with no_person_c while loading, on failure
				// or on a null bitmap, and a circle crop on success.
				ImageLoader.getInstance().displayImage(model.list_model_userpic, list_holder.vh_userlogo, mApp.universal_options_slt_gr, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
		                 ((ImageView) view).setImageResource(R.drawable.no_person_c);
					}					
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason){
						((ImageView) view).setImageResource(R.drawable.no_person_c); 
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			            ImageView v=(ImageView)view;
            			if (loadedImage!=null){
            				v.setImageDrawable(new CircleDrawable(loadedImage, 0));
            			}else{
            				v.setImageResource(R.drawable.no_person_c);
            			}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				  });
				if (model.list_model_usersex.equalsIgnoreCase("男")) 
					list_holder.vh_usersex.setImageResource(R.drawable.icon_male);
				else 
					list_holder.vh_usersex.setImageResource(R.drawable.icon_female);
				// desc above 1 shows the HOT flag; values of 1 or less hide it.
				if (model.list_model_desc>1) {
					list_holder.vh_hot.setImageResource(R.drawable.tag_hot);
					list_holder.vh_flaytb.setVisibility(View.VISIBLE);
				}else{
					list_holder.vh_flaytb.setVisibility(View.GONE);
				}				
				// The isshow label appears only when isfx is "0".
				if (model.list_model_isfx.equalsIgnoreCase("0"))
					list_holder.vh_yyjf.setVisibility(View.VISIBLE);
    			else
    				list_holder.vh_yyjf.setVisibility(View.GONE);
    				
				// The picture strip shows when any of the three URLs is longer than one character,
				// and inside it each picture shows or hides on its own.
				if (model.list_model_pic.length()>1 || model.list_model_pic2.length()>1 || model.list_model_pic3.length()>1 ){
					if (model.list_model_pic.length()>1) {
						ImageLoader.getInstance().displayImage(model.list_model_pic, list_holder.vh_pic, mApp.universal_options_slt);
						list_holder.vh_pic.setVisibility(View.VISIBLE);
					}
					else{
						list_holder.vh_pic.setVisibility(View.GONE);
					}
					
					if (model.list_model_pic2.length()>1) {
						ImageLoader.getInstance().displayImage(model.list_model_pic2, list_holder.vh_pic2, mApp.universal_options_slt);
						list_holder.vh_pic2.setVisibility(View.VISIBLE);
					}
					else{
						list_holder.vh_pic2.setVisibility(View.GONE);
					}
					
					if (model.list_model_pic3.length()>1) {
						ImageLoader.getInstance().displayImage(model.list_model_pic3, list_holder.vh_pic3, mApp.universal_options_slt);
						list_holder.vh_pic3.setVisibility(View.VISIBLE);
					}
					else {
						 list_holder.vh_pic3.setVisibility(View.GONE);
					}
					
					list_holder.vh_layjf.setVisibility(View.VISIBLE);
				}
				else
					list_holder.vh_layjf.setVisibility(View.GONE);
				// Tapping the avatar opens the author's /bk/ page.
				list_holder.vh_userlogo.setOnClickListener(new Button.OnClickListener() {//点击查看                  
					@Override
					public void onClick(View v) { 
						String tmp_url;
						tmp_url=mApp.c_cur_user_domain;
						if (tmp_url.length()==0) tmp_url=mApp.c_pub_webdomain_m;
						tmp_url= tmp_url+"/bk/"+model.list_model_user;
						callopenweb(tmp_url, 0, 0, tmp_url, "","");
					}
				});				
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.cyqlistview, null);
				list_holder.vh_userlogo=(ImageView) convertView.findViewById(R.id.img_cyqlistview_userlogo);					
				list_holder.vh_username=(TextView) convertView.findViewById(R.id.txt_cyqlistview_username);
				list_holder.vh_usersex=(ImageView) convertView.findViewById(R.id.img_cyqlistview_sex);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_cyqlistview_text);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_cyqlistview_date);
				list_holder.vh_tbico=(ImageView) convertView.findViewById(R.id.img_cyqlistview_pl);
				list_holder.vh_kyjf=(TextView) convertView.findViewById(R.id.txt_cyqlistview_pl);
				list_holder.vh_flaytb=(FrameLayout) convertView.findViewById(R.id.fLayout_cyqlistview_hot);
				list_holder.vh_hot=(ImageView) convertView.findViewById(R.id.img_cyqlistview_hot);
				list_holder.vh_layjf=(LinearLayout) convertView.findViewById(R.id.lay_cyqlistview_pic);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_cyqlistview_pic);
				list_holder.vh_pic2=(ImageView) convertView.findViewById(R.id.img_cyqlistview_pic2);
				list_holder.vh_pic3=(ImageView) convertView.findViewById(R.id.img_cyqlistview_pic3);
				list_holder.vh_yyjf=(TextView) convertView.findViewById(R.id.txt_cyqlistview_isshow);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Same binding as sort 17.
		case 19://listmainview
			if (model.list_model_id.length()!=0){
				if (convertView == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);
				if (model.list_model_userpic.length()>1)
					ImageLoader.getInstance().displayImage(model.list_model_userpic, list_holder.vh_pic, mApp.universal_options_slt_gr);
				else
					list_holder.vh_pic.setImageResource(R.drawable.no_person);
				//给组件设置显示数据
				list_holder.vh_title.setText(model.list_model_title);
				list_holder.vh_content.setText(model.list_model_username+"　　时间:"+model.list_model_date);
				list_holder.vh_date.setVisibility(View.GONE);		//时间不显示
				return convertView;
			}
			if (convertView == null) {
				list_holder = new ViewHolder();    	
				convertView = mInflater.inflate(R.layout.listmainview, null);
				list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
				list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
				list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
				list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
				list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
				list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
				convertView.setTag(list_holder);
				return convertView;
			}
			list_holder = (ViewHolder)convertView.getTag();
			break;
		// Transfer record rows in listmainview: the recipient and title, the date, and a tap on
		// the text area that opens the row's link.
		case 21://listmainviewjlmx
			if (model.list_model_id.length()!=0){
				// A null tag, left by the empty-id path of this branch or of sort 15, also
				// triggers a fresh inflate.
				if (convertView == null || convertView.getTag() == null) {
					// 获得容器
					list_holder = new ViewHolder();    	
					// 获得组件，实例化组件
					convertView = mInflater.inflate(R.layout.listmainview, null);
					list_holder.vh_pic=(ImageView) convertView.findViewById(R.id.img_listmainview_pic);
					list_holder.vh_title=(TextView) convertView.findViewById(R.id.txt_listmainview_title);
					list_holder.vh_content=(TextView) convertView.findViewById(R.id.txt_listmainview_content);
					list_holder.vh_date=(TextView) convertView.findViewById(R.id.txt_listmainview_date);
					list_holder.vh_btnshow=(TextView) convertView.findViewById(R.id.txt_listmainview_show);
					list_holder.vh_btnbm=(TextView) convertView.findViewById(R.id.txt_listmainview_bm);
					list_holder.vh_laytext=(LinearLayout) convertView.findViewById(R.id.Lay_listmainview_text);
					// 将创建出来的容器放到Tag中保存
					convertView.setTag(list_holder);
				}else{
					//获得Tag中保存的容器
					list_holder = (ViewHolder)convertView.getTag();
				}
				list_holder.vh_btnshow.setVisibility(View.GONE);
				list_holder.vh_btnbm.setVisibility(View.GONE);				
				// Links of eight or more characters make the text area open them in the web screen
				// with zoom, share and share data all off; shorter ones clear the listener.
				list_holder.vh_pic.setImageResource(R.drawable.yx_jb_cell);
				list_holder.vh_title.setText("转给："+model.list_model_user+" → "+model.list_model_title);	
				list_holder.vh_content.setText("时间："+model.list_model_date);				
				list_holder.vh_title.setTextSize(14);
				//点击查看链接地址
				if (model.list_model_http.length()>7)
				list_holder.vh_laytext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						callopenweb(model.list_model_http, 0, 0, "", "","");
					}
				});
				else list_holder.vh_laytext.setOnClickListener(null); //回收的行不保留上一行的链接
				return convertView;
			}
			// As in sort 15, an empty id gets the bare layout when no view is given.
			if (convertView == null) convertView = mInflater.inflate(R.layout.listmainview, null);
			break;
		// Sorts 11, 13, 20 and any value outside the cases have no branch.
		default:
			break;
		}
		// Unlisted sorts return the view as given, which may be null; empty rows given a view
		// return it unchanged.
		return convertView;
	}

    /**
     * Opens the in-app web screen with the URL and share data, or only shows a network error toast
     * when offline; c_iszoom and c_isshare are 0 or 1 switches passed through as extras.
     */
    private void callopenweb(String c_url, int c_iszoom, int c_isshare, String c_share_url, String c_share_name, String c_share_text) {
        if (!mApp.isNetworkAvailable()) {
            mApp.showpubToast("网络错误，请检查网络是否正常！");
        } else {
            Intent i = new Intent();
            i.setClass(mContext, webmain.class);
            Bundle b = new Bundle();
            b.putInt("c_zoom", c_iszoom); //1代表让网页支持缩放 0代表不支持缩放
            b.putInt("c_share", c_isshare); //1代表让网页分享功能 0代表不需要分享功能
            b.putString("c_cur_url", c_url);

            b.putString("c_share_url",c_share_url);
            b.putString("c_share_name",c_share_name);
            b.putString("c_share_text",c_share_text);

            i.putExtras(b);
            mContext.startActivity(i);
        }
    }


    /**
     * Shares the text plus the app icon to a fixed external activity named by package and class.
     */
    private void readxtwxshare(String c_text) {
        Intent shareIntent = new Intent("android.intent.action.SEND");

        // The icon is decoded on each call and inserted into the media store as a new image, so
        // every share adds another copy there to get a content URI.
        Bitmap f = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.icon);
        ContentResolver cr = mContext.getContentResolver();
        String url = MediaStore.Images.Media.insertImage(cr,f, null, null);

        // insertImage returns null when the media store refuses the picture; the text is then
        // shared without one.
        Uri sendToFriendsUri = url == null ? null : Uri.parse(url);

        // The explicit component sends the intent only to that activity; if its app is not
        // installed, startActivity throws ActivityNotFoundException.
        ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");

        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context, and the read
        // grant lets the target open the image URI.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The text goes in the Kdescription extra rather than EXTRA_TEXT.
        shareIntent.putExtra("Kdescription", c_text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, sendToFriendsUri);

        mContext.startActivity(shareIntent);
    }


    /**
     * Offers VIP membership; confirming opens UserAdDZ with c_go_lb 8, grade "1" and the app's
     * c_cur_hyfy_grhy price, and cancelling does nothing.
     */
    private void jumpuservipdialog() {
        AlertDialog ad = new AlertDialog.Builder(mContext).setTitle(R.string.hello).setMessage("您不是VIP会员，不能置顶，是否成为VIP会员？").setPositiveButton(R.string.queren_btn, new DialogInterface.OnClickListener() {
            //实现“确定”按钮
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.setClass(mContext, UserAdDZ.class);
                Bundle b = new Bundle();
                b.putInt("c_go_lb", 8);
                b.putString("c_go_grade", "1");
                b.putString("c_go_price",mApp.c_cur_hyfy_grhy);
                b.putString("c_go_num", "");
                b.putString("c_go_type", "");
                b.putString("c_go_title", "");
                b.putString("c_go_text", "");
                i.putExtras(b);
                mContext.startActivity(i);
            }
        }).setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
            //实现“取消”按钮
            public void onClick(DialogInterface dialog, int which) {
                // 点击“取消”后的操作,这里不设置没有任何操作
            }
        }).create();//创建对话框

        ad.show();//显示对话框
    }


    //提交置顶请求并提示结果
    private void savetoprwdata(String tmp_id, String tmp_kid) {
        // Runs on load_Thread's worker. c_ac is the MD5 of a fixed prefix ending in code 14
        // followed by GetNowDate(1), and the date is sent again as c_acdate.
        String c_acdataw = MD5.lowMD5("ixvevio_savepuddata_14" + mApp.GetNowDate(1));

        Map<String, String> c_param_map = new HashMap<String, String>();
        // c_mode "3" with c_id and c_userno identify the pin request; the remaining fields are
        // sent as fixed "1" values.
        c_param_map.put("c_lb", "14");
        c_param_map.put("c_mode", "3");
        c_param_map.put("c_id", tmp_id);
        c_param_map.put("c_userno",tmp_kid);
        c_param_map.put("c_title", "1");
        c_param_map.put("c_mob", "1");
        c_param_map.put("c_monery", "1");
        c_param_map.put("c_num", "1");
        c_param_map.put("C_price", "1");

        c_param_map.put("c_ac", c_acdataw);
        c_param_map.put("c_acdate", mApp.GetNowDate(1));
        try {
            String c_cur_hdshow_domain = mApp.c_cur_hdshow_domain;
            // Posts to the hdshow domain when set, else to the public mobile domain, plus the
            // shared save path; the final 6 is passed through to pubfunc.sendPostRequest.
            String c_returnstr = pubfunc.sendPostRequest((c_cur_hdshow_domain.length() == 0 ? mApp.c_pub_webdomain_m : c_cur_hdshow_domain) + mApp.c_save_pubdata_m_url, c_param_map, "utf-8", 6);
            // The reply picks the toast: http_error_400 means no connection, "1" success, anything
            // else a server failure; any exception gives its own failure toast.
            if (c_returnstr.equalsIgnoreCase("http_error_400")) {
                mApp.showpubToast("置顶失败！网络不给力，无法联接服务器！");
            } else {
                if (c_returnstr.equalsIgnoreCase("1")) {
                    mApp.showpubToast("置顶成功！您的任务信息就会显示在最前面！");
                } else {
                    mApp.showpubToast("置顶失败！服务器操作失败！");
                }
            }
        } catch (Exception e) {
            mApp.showpubToast("置顶失败！操作异常。");
        }
    }

    //发送到服务器设置，成功后扣除2000积分
    private void savetoycwzdata(String tmp_id, String tmp_kid) {
        // Runs on load_Thread's worker. c_ac2 is the MD5 of a fixed prefix followed by 28, the
        // user, the id and 2000, so it changes with any of them.
        String c_acdataw = MD5.lowMD5("ixvevio_savepuddata_28" + mApp.GetNowDate(1));
        String c_PassWord = MD5.lowMD5("wyx_" + "28" + tmp_kid + tmp_id + "2000");
        Map<String, String> c_param_map = new HashMap<String, String>();
        c_param_map.put("c_lb", "28");
        c_param_map.put("c_id", tmp_id);
        c_param_map.put("c_uid", tmp_kid);
        c_param_map.put("c_kyjf", "2000");
        c_param_map.put("c_ac", c_acdataw);
        c_param_map.put("c_acdate", mApp.GetNowDate(1));
        c_param_map.put("c_ac2", c_PassWord);

        try {
            String c_cur_hdshow_domain = mApp.c_cur_hdshow_domain;
            String c_returnstr = pubfunc.sendPostRequest((c_cur_hdshow_domain.length() == 0 ? mApp.c_pub_webdomain_m : c_cur_hdshow_domain) + mApp.c_save_pubdata_m_url, c_param_map, "utf-8", 6);
            if (c_returnstr.equalsIgnoreCase("http_error_400")) {
                mApp.showpubToast("设置失败！网络不给力，无法联接服务器！");
            } else {
                if (c_returnstr.equalsIgnoreCase("1")) {
                    // On success the cached balance is lowered locally by 2000 and stored back as
                    // a float string, so "2500" becomes "500.0"; it must parse, or the catch below
                    // reports a failure instead.
                    mApp.c_pub_userjf_count = String.valueOf(Float.valueOf(mApp.c_pub_userjf_count) - Float.valueOf("2000")); //更新用户积分
                    mApp.showpubToast("设置成功！请刷新页面查看(不要重复设置)！");
                } else {
                    // The server's reply is appended to the failure toast.
                    mApp.showpubToast("设置失败！该文章已设置或服务器异常！" + c_returnstr);
                }
            }
        } catch (Exception e) {
            mApp.showpubToast("设置失败！操作异常。");
        }
    }

    /**
     * Posts a usage count with code tmp_lb, 29 after sharing and 32 after a download, and ignores
     * both the reply and any exception.
     */
    private void savetodzcountdata(String tmp_lb,String tmp_id, String tmp_user) {
        String c_acdataw = MD5.lowMD5("ixvevio_savepuddata_" + tmp_lb + mApp.GetNowDate(1));
        String t_fs="";
        String c_PassWord = MD5.lowMD5("wyx_dz_" +tmp_lb+"@"+ tmp_user+"@"+tmp_id);
        // Code 32 switches to a digest with another prefix and a trailing "@3" and sends c_fs "3";
        // other codes send an empty c_fs. For code 29, user U and id I, the digest covers the
        // prefix followed by "29@U@I".
        if (tmp_lb.equalsIgnoreCase("32")) {
            t_fs="3";
            c_PassWord = MD5.lowMD5("wyx_dzxsp_" + tmp_lb + "@" +tmp_user + "@" + tmp_id + "@3");
        }
        Map<String, String> c_param_map = new HashMap<String, String>();
        c_param_map.put("c_lb", tmp_lb);
        c_param_map.put("c_fs", t_fs);
        c_param_map.put("c_id", tmp_id);
        c_param_map.put("c_uid", tmp_user);
        c_param_map.put("c_ac", c_acdataw);
        c_param_map.put("c_ac2", c_PassWord);
        c_param_map.put("c_acdate", mApp.GetNowDate(1));
        try {
            String c_cur_hdshow_domain = mApp.c_cur_hdshow_domain;
            pubfunc.sendPostRequest((c_cur_hdshow_domain.length() == 0 ? mApp.c_pub_webdomain_m : c_cur_hdshow_domain) + mApp.c_save_pubdata_m_url, c_param_map, "utf-8", 6);
        } catch (Exception e) {
        }
    }


    /**
     * Shows the overlay on the calling thread, then on a new thread runs the pin save for code 2
     * or the paid-article save for code 3 and posts what 1 to load_handler. Any other code posts
     * nothing to the server but still closes the overlay.
     */
    private void load_Thread(final int tmp_lb,final String tmp_id,final String tmp_user) {
        //先显示加载层
        closeloadshowpar(true);

        //在线程里提交数据，完成后通知主线程关闭加载层
        new Thread(new Runnable() {
            public void run() {
                // Looper.prepare gives the worker its own message queue, so code run here may
                // create Handlers or toasts; loop then keeps processing that queue on this thread.
                Looper.prepare();
                switch (tmp_lb) {
                    case 2:
                        savetoprwdata(tmp_id,tmp_user);
                        break;
                    case 3:
                        savetoycwzdata(tmp_id,tmp_user);
                        break;
                }


                // Sent after the save returns, whatever its outcome, since both saves catch their
                // own exceptions.
                Message msg = new Message();
                msg.what = 1;
                load_handler.sendMessage(msg);

                Looper.loop();
            }
        }).start();
    }

    //tmpvalue=true 显示加载层，false 延迟一秒后隐藏
    private void closeloadshowpar(boolean tmpvalue) {
        // true shows the overlay at once; false posts the hide one second later through a Handler
        // bound to the calling thread, which for load_handler is the adapter's thread.
        if (tmpvalue) {
            loadshowFramelayout.setVisibility(View.VISIBLE);
        } else {
            //延迟一秒隐藏加载层
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadshowFramelayout.setVisibility(View.GONE);
                }
            }, 1 * 1000);
        }
    }


    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when rows are removed and restart after the vector
        // is cleared.
        return position;
    }
}

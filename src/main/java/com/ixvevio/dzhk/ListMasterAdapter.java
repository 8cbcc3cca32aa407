package com.ixvevio.dzhk;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.util.Vector;

/**
 * Adapter over a Vector of ListViewModel rows; each add method fills only the fields its list kind
 * uses and leaves the rest at their ListViewModel defaults. getView and getItemId are not in this
 * class body, so it must be completed elsewhere before it can be used as a concrete BaseAdapter.
 */
public class ListMasterAdapter extends BaseAdapter {

	// Holds the views of one list row
	public final class ViewHolder {
		public TextView vh_arrow;
		public LinearLayout vh_bottom;
		public TextView vh_btnbm;
		public TextView vh_btnckzl;
		public TextView vh_btnshow;
		public CheckedTextView vh_chk;
		public TextView vh_content;
		public TextView vh_date;
		public FrameLayout vh_flaytb;
		public ImageView vh_hot;
		public TextView vh_kyjf;
		public LinearLayout vh_layjf;
		public LinearLayout vh_laytext;
		public ImageView vh_pic;
		public ImageView vh_pic2;
		public ImageView vh_pic3;
		public ImageView vh_picbig;
		public RelativeLayout vh_rlaymain;
		public ImageView vh_tbico;
		public TextView vh_title;
		public ImageView vh_userlogo;
		public TextView vh_username;
		public ImageView vh_usersex;
		public TextView vh_yyjf;
	}

	/**
	 * Reused as the current row holder; being a single field, it is only valid for the row most
	 * recently bound.
	 */
	ViewHolder list_holder = null;
	/**
	 * Vector keeps add, remove and clear synchronized, but the list still must only be changed on
	 * the UI thread followed by notifyDataSetChanged, or the ListView sees a count that disagrees
	 * with its data.
	 */
	private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
	private LayoutInflater mInflater;
	private Context mContext;
	private ListView mListView;
	private View loadshowFramelayout;
	private int mDisplaymetrics = 0;
	/**
	 * Scratch builder and text shared across rows; each bind must reset them before use, since
	 * content from the previous row stays otherwise.
	 */
	private SpannableStringBuilder tmp_builder;
	private String tmp_info = "";
	/**
	 * The two color spans are created once and reused, so a span set on one builder must be
	 * removed or the builder replaced before the same span object is attached elsewhere.
	 */
	private ForegroundColorSpan tmp_blueSpan, tmp_redSpan;
	private LinearLayout.LayoutParams mlayoutParam_3a,mlayoutParam_3b,mlayoutParam_160;
    private pubapplication mApp;
    private IWXAPI weixin_api;
   
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread constructing the
	 * adapter; the adapter must be built on the UI thread for closeloadshowpar to touch views.
	 * Only what == 1 is handled, any other message is ignored.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				closeloadshowpar(false);
			}
		}
	};
		
	/**
	 * The grid argument is accepted but not stored. Display_metrics is taken as a width in pixels
	 * and drives the thumbnail size below.
	 */
	public ListMasterAdapter(IWXAPI iWXAPI,Context context, ListView list, GridView grid, View load_shadow_layout, String imgpath,int Display_metrics,pubapplication PubApplication) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.loadshowFramelayout = load_shadow_layout;
		this.mListView = list;
		this.mDisplaymetrics=Display_metrics;
		this.mApp=PubApplication;
		this.weixin_api=iWXAPI;
		int headwidth = mContext.getResources().getDimensionPixelSize(R.dimen.photo_thum_78);
		// Three thumbnails share the width left after the head image, minus 3 px each for spacing.
		// Example: 1080 px screen and a 78 dimension of 156 px give (1080 - 156) / 3 - 3 = 305 px
		// squares. A width smaller than the head image gives a negative size.
		int mpwidth = (int)((mDisplaymetrics - headwidth) / 3)-3;
		int bkwidth = mContext.getResources().getDimensionPixelSize(R.dimen.photo_thum_160);				
		mlayoutParam_3a = new LinearLayout.LayoutParams(mpwidth, mpwidth); 	
		mlayoutParam_3b = new LinearLayout.LayoutParams(mpwidth, mpwidth);  
		// Only the second and third pictures use the 3b params, so the 5 px left margin separates
		// them from the previous one without indenting the first.
		mlayoutParam_3b.setMargins(5, 0, 0, 0);  
		// Height is fixed at 200 px while the width comes from a resource dimension, so on other
		// densities the aspect ratio changes.
		mlayoutParam_160 = new LinearLayout.LayoutParams(bkwidth, 200);		
		tmp_blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_4));	
		tmp_redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));	
	}	
	
	//百科列表处理 <-0	
	public void addBaiKeListView(int sort, String lb, String id, String user, String username, String userpic, String usersex, String title, String pic, String date, String count, String istj, String desc, String isms, String kyjf, String yyjf, String area,String areaname,String isfx,int lmlb) {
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
		// desc and isms must be decimal integer strings; null, empty or non-numeric text throws
		// NumberFormatException and no row is added.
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
		// isms must be an integer string or this call throws and the row is not added.
		viewlist.list_model_isms = Integer.valueOf(isms);
		viewlist.list_model_sdate = sdate;
		viewlist.list_model_edate = edate;
		viewlist.list_model_lmlb = lmlb;
		this.mModels.add(viewlist);			
	}	
	//项目列表处理 0->
	
	//风列表 <-7	
	public void addFengListView(int sort, String id, String title, String user, String lb, String kyjf, String date, String share,String isms,int lmlb) {
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;
		viewlist.list_model_title = title;
		viewlist.list_model_user = user;
		viewlist.list_model_lb = lb;
		viewlist.list_model_kyjf = kyjf;
		viewlist.list_model_date = date;
		// The share value is stored in edate, which has no date meaning for this list kind.
		viewlist.list_model_edate = share;	
		// isms must be an integer string or this call throws and the row is not added.
		viewlist.list_model_isms =Integer.valueOf(isms);
		viewlist.list_model_lmlb = lmlb;
		this.mModels.add(viewlist);	
	}	
	//风列表 0->	
	
	//现金流水 <-8	
	public void addXJLSListView(int sort,String lb, String id, String user, String title, String monery, String date) {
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
		viewlist.list_model_user = title;
		viewlist.list_model_title = hbtype;
		viewlist.list_model_kyjf = jf;
		viewlist.list_model_yyjf = count;	
		viewlist.list_model_count = date;
		viewlist.list_model_date = gotnum;	
		viewlist.list_model_isfs = sm;	
		viewlist.list_model_lb="0";
		viewlist.list_model_pic = "";
		viewlist.list_model_isms = 0;	
		viewlist.list_model_lmlb=lmlb;	
		this.mModels.add(viewlist);	
	}	
	//朋友圈红包 0->	
		
	//段子列表 <-A	
	public void addDuanZiListView(int sort, String lb, String id, String title, String istj) {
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
		// sm is parsed into lmlb, so it must be an integer string; otherwise the call throws and
		// nothing is added.
		viewlist.list_model_lmlb=Integer.valueOf(sm);
		viewlist.list_model_istj = istj;
		viewlist.list_model_yyjf = yyjf;
		this.mModels.add(viewlist);	
	}	
	//大转车商品列表 0->	
	
	//积分列表 <-C	
	public void addJFListListView(int sort, String user, String username, String userpic, String usersex, String tel, String id, String fzfz, int lb) {
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_user = user;
		viewlist.list_model_username = username;
		viewlist.list_model_userpic = userpic;
		viewlist.list_model_usersex = usersex;
		// The phone number is kept in the pic field.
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
		// The project name is kept in kyjf and the sm note in remark. The lb argument is never
		// stored, so lmlb keeps its default for these rows.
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
		ListViewModel viewlist = new ListViewModel();
		viewlist.list_model_sort = sort;
		viewlist.list_model_id = id;
		viewlist.list_model_isfs = isfs;
		viewlist.list_model_wxid = wxid;
		// desc must be an integer string or the call throws before the row is added.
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
		// Empties the model only; the caller must call notifyDataSetChanged afterwards or the
		// ListView may ask for positions that no longer exist.
		this.mModels.clear();
	}
	/**
	 * Removes by position and shifts later rows down one. An index outside 0 to size - 1 throws
	 * ArrayIndexOutOfBoundsException from Vector.
	 */
	public void clear(int sub) {
		this.mModels.remove(sub);
	}

	@Override
	public int getCount() {
		return this.mModels.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Positions at or past the end return null instead of throwing, but a negative position
		// still reaches Vector.get and throws.
		if (arg0 >= getCount()) { return null; }
		return this.mModels.get(arg0);
	}

}

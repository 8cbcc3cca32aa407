/*
 * Feeds a list with rows built from JieBanListModel records, which callers append with
 * addFriendListView and remove with clean or clear. getView fills in a row only when the record's
 * sort is 7 and its jbid is non-empty. It loads the avatar and picture through Universal Image
 * Loader's singleton and makes the picture open PhotoViewPage. The overlay view passed to the
 * constructor is shown before that activity starts and hidden one second later through a Handler.
 * The single list_holder field is scratch state that every getView call overwrites.
 */
package com.ixvevio.dzhk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.CircleDrawable;
import com.ixvevio.dzhk.image.ImageFetcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Vector;

/**
 * Rows are identified by their position in mModels, so getItemId returns the position, and the ids
 * of later rows shift down by one when clear(pos) removes an earlier record.
 */
public class JieBanListAdapter extends BaseAdapter  {  

	  
	
    private LayoutInflater mInflater;  
	private IWXAPI weixin_api; 
	/**
	 * Only the second field has an initializer, and the constructor overwrites both.
	 */
	private String c_adapter_cur_user, c_adapter_cur_twouser = "";  
	private Context mContext;
	/**
	 * Overlay that closeloadshowpar shows and hides around the picture click.
	 */
	private View loadshowFramelayout;
	private ImageFetcher mImageFetcher; 
    /**
     * Holds no per-row state between calls: getView resets it, then fills it from a new or
     * recycled row.
     */
    ViewHolder list_holder=null;    
    /**
     * Vector keeps insertion order, so the order of addFriendListView calls is the order of the
     * rows on screen.
     */
    private Vector<JieBanListModel> mModels = new Vector<JieBanListModel>();   
    private pubapplication mApp;
    private ListView mListView;
    private GridView mGridListView;
    
    private int mDisplaymetrics = 0; 				//手机屏幕分辩率参数值
    private String c_cur_tmpuserlist = "";
    
    /**
     * Only stores references; the adapter starts with no rows until addFriendListView is called.
     */
    public JieBanListAdapter(IWXAPI api_weixin, Context context, ListView vListView, GridView vGridListView, View framelayout, String user, String twouser, int display, pubapplication vpubapp) { 
    	   
        mInflater = LayoutInflater.from(context);
        mContext = context;
        loadshowFramelayout = framelayout;
        mListView = vListView;
        mGridListView = vGridListView;
        
        c_adapter_cur_user = user;	        //动态当前好友用户ID
        c_adapter_cur_twouser = twouser;    //动态二级用户ID
        weixin_api = api_weixin;
        mDisplaymetrics = display;          //手机屏幕分辩率参数值
        mApp = vpubapp;
    } 
    
    
    
    /**
     * Copies the arguments into a new model and appends it, without checking for duplicates. It
     * does not call notifyDataSetChanged, so the caller must do that before the list redraws. vnew
     * is stored as list_jbmodel_read, which later chooses the c_ly value on a picture click.
     */
    public void addFriendListView(int cell_sort, String model_user, String model_username, String model_usersex,
    		String model_userpic, int model_userrz, String model_jbid, String model_title, String model_text, 
    		String model_pic, String model_pic2, String model_pic3, String model_date, String models_hfcount, 
    		String model_showflag, int vnew) {  
    	
    	JieBanListModel friendListerData = new JieBanListModel();
    	friendListerData.list_jbmodel_sort = cell_sort;
    	friendListerData.list_jbmodel_jbid = model_jbid;
    	friendListerData.list_jbmodel_user = model_user;
    	friendListerData.list_jbmodel_userpic = model_userpic;
    	friendListerData.list_jbmodel_username = model_username;
    	friendListerData.list_jbmodel_usersex = model_usersex;
    	friendListerData.list_jbmodel_userrz = model_userrz;
    	friendListerData.list_jbmodel_title = model_title;
    	friendListerData.list_jbmodel_text = model_text;
    	friendListerData.list_jbmodel_pic = model_pic;
    	friendListerData.list_jbmodel_pic2 = model_pic2;
    	friendListerData.list_jbmodel_pic3 = model_pic3;
    	friendListerData.list_jbmodel_date = model_date; 
    	friendListerData.list_jbmodel_hfcount = models_hfcount;
    	friendListerData.list_jbmodel_showflag = model_showflag;
    	friendListerData.list_jbmodel_read = vnew;
    	mModels.add(friendListerData);  
    }  
    
    /**
     * Empties the data set; as with adding, refreshing the view is left to the caller.
     */
    public void clean() {
        mModels.clear(); 
    }
    /**
     * Removes by index: Vector.remove throws ArrayIndexOutOfBoundsException for a pos outside
     * 0..size-1, and every later row moves up by one.
     */
    public void clear(int pos) {
        mModels.remove(pos); 
    }
    
    
    public int getCount() {  
        return mModels.size();  
    } 
    
    /**
     * Returns null instead of throwing for a position at or past the end; a negative position
     * still reaches Vector.get, which throws.
     */
    public Object getItem(int position) {  
	    if (position >= getCount()) {
	        return null;
	    } else { 
	        return mModels.get(position);  
	    }
    }

    
    public long getItemId(int position) {  
        return position;  
    }
 
    
    /**
     * Uses the holder pattern: a fresh row is inflated and its child views are cached in its tag,
     * and a recycled row reuses that tag. Records whose sort is not 7 return convertView as it was
     * passed in.
     */
    public View getView(final int position, View convertView, ViewGroup parent) { 
    	
    	// Cleared first so that a holder left over from the previous row is never bound by
    	// mistake.
    	list_holder = null;  
    	final JieBanListModel model = mModels.get(position);
		
    	if (model.list_jbmodel_sort == 7) {
    		
    		// A record with an empty jbid only has its row inflated or recycled; none of its
    		// fields are written into the views.
    		if (model.list_jbmodel_jbid.length() != 0) {
    			// convertView is null when the list has no row to recycle; caching the
    			// findViewById results in the tag lets later calls skip the lookups.
    			if (convertView == null) {
    				list_holder = new ViewHolder();
    				convertView = mInflater.inflate(R.layout.friendlistview, null);
    				list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_friendlistview_userlogo);
    				list_holder.vh_username = (TextView) convertView.findViewById(R.id.txt_friendlistview_user);
    				list_holder.vh_title = (TextView) convertView.findViewById(R.id.txt_friendlistview_title);
    				
    				list_holder.vh_addico = (ImageView) convertView.findViewById(R.id.img_friendlistview_pic);
                 	list_holder.vh_text = (TextView) convertView.findViewById(R.id.txt_friendlistview_text);
                 	list_holder.vh_date = (TextView) convertView.findViewById(R.id.txt_friendlistview_date);
                 	list_holder.vh_plico = (ImageView) convertView.findViewById(R.id.img_friendlistview_plpic);
                 	list_holder.vh_pltxt = (TextView) convertView.findViewById(R.id.txt_friendlistview_pltxt);
                 	

                 	convertView.setTag(list_holder);
    			} else {
    				// A recycled row is expected to carry the ViewHolder that this adapter set as
    				// its tag.
    				list_holder = (ViewHolder) convertView.getTag(); 
    			}
                 	
                 // The comment icon is hidden on every bound row.
                 list_holder.vh_plico.setVisibility(View.GONE);
                
                 // 用户
                 ImageLoader.getInstance().displayImage(model.list_jbmodel_userpic, list_holder.vh_userlogo, 
                 			mApp.universal_options_slt, new ImageLoadingListener() {
 	            	
 	            	public void onLoadingStarted(String imageUri, View view) {
 	                    ((ImageView) view).setImageResource(R.drawable.no_person_c); 
 	                }
 	                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
 	                    ((ImageView) view).setImageResource(R.drawable.no_person_c); 
 	                }
 	                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
 	                    ImageView imageView = (ImageView) view;
 	                    if (loadedImage != null) {
 	                    	imageView.setImageDrawable(new CircleDrawable(loadedImage, 0));
 	                    } else {
 	                		// A completed load with no bitmap falls back to the same placeholder
 	                		// used for failure.
 	                		imageView.setImageResource(R.drawable.no_person_c); 
 	                    }
 	                }
 					@Override
 					public void onLoadingCancelled(String imageUri, View view) {
 					}
 	            });
                 
                 list_holder.vh_username.setText(model.list_jbmodel_username);
                 // title, pic and text must be non-null, because length() is called on each; an
                 // empty value sets the view to GONE so it takes no space.
                 if (model.list_jbmodel_title.length() > 0) {
                 	list_holder.vh_title.setText(model.list_jbmodel_title);
                 	list_holder.vh_title.setVisibility(View.VISIBLE);
                 } else {
                 	list_holder.vh_title.setVisibility(View.GONE);
                 }
                 
                 // 图片显示
                 if (model.list_jbmodel_pic.length() > 1){
                	 // The enclosing check needs a length above 1, so a one-character pic value
                	 // such as "0" hides the picture.
                	 ImageLoader.getInstance().displayImage(model.list_jbmodel_pic, list_holder.vh_addico, mApp.universal_options_slt);
                     list_holder.vh_addico.setVisibility(View.VISIBLE);
                 } else {
                     list_holder.vh_addico.setVisibility(View.GONE);
                 }
                 // 内容显示
                 if (model.list_jbmodel_text.length() > 0){
                     list_holder.vh_text.setText(model.list_jbmodel_text);
                     list_holder.vh_text.setVisibility(View.VISIBLE);
                 } else {
                 	list_holder.vh_text.setVisibility(View.GONE);
                 }
                 // 日期显示
                 list_holder.vh_date.setText(model.list_jbmodel_date);
                 // 评论数显示 
                 list_holder.vh_pltxt.setText(model.list_jbmodel_hfcount);
 
                 
                 // 事件
                 // 动态图片
                 list_holder.vh_addico.setOnClickListener(new View.OnClickListener() {
                     // Opens the single picture in PhotoViewPage: c_array_pic is null and c_item
                     // is 0, so there is one image. The record's id, user id and reply count go
                     // along in the Bundle.
                     public void onClick(View clickedView) { 
                    	 closeloadshowpar(true);		// 显示等待加载效果
                       	Intent mIntent = new Intent();
                       	Bundle mBundle= new Bundle();					// 新建bundle数据集合  
                       	mIntent.setClass(mContext,PhotoViewPage.class);	// 打开图片浏览页
                       	mBundle.putStringArray("c_array_pic", null);
                       	mBundle.putString("c_pic", model.list_jbmodel_pic);
                       	mBundle.putString("c_text", model.list_jbmodel_text);
                       	mBundle.putString("c_tag", "");
                       	mBundle.putInt("c_item", 0);
                       	mBundle.putString("c_id", model.list_jbmodel_jbid);
                      	mBundle.putString("c_uid", model.list_jbmodel_user);
                      	mBundle.putString("c_plnum", model.list_jbmodel_hfcount);
                       	
                      	// read values 4 and 5 both send c_ly 3; any other value, including the
                      	// model's default of 0, sends 0.
                      	if (model.list_jbmodel_read == 4) {
                   	  		mBundle.putInt("c_ly", 3);
                         } else if (model.list_jbmodel_read == 5) { 
                     	  	mBundle.putInt("c_ly", 3);
                         } else { 
                   	  		mBundle.putInt("c_ly", 0);
                         }
                      	// c_fs is always 3 from this adapter, whatever the record.
                      	mBundle.putInt("c_fs", 3);
                      		
                      	mIntent.putExtras(mBundle); 
                      		
                      	mContext.startActivity(mIntent);	//启动图片浏览
                      	// startActivity returns before the new page appears, so the overlay stays
                      	// up until the delayed hide runs one second later.
                      	closeloadshowpar(false);		// 关闭显示等待加载效果
                     }
                 });
                 
    		} else {
    			if (convertView == null) {
    				list_holder = new ViewHolder();
    				convertView = mInflater.inflate(R.layout.friendlistview, null);
    				list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_friendlistview_userlogo);
    				list_holder.vh_username = (TextView) convertView.findViewById(R.id.txt_friendlistview_user);
    				list_holder.vh_title = (TextView) convertView.findViewById(R.id.txt_friendlistview_title);
    				
    				list_holder.vh_addico = (ImageView) convertView.findViewById(R.id.img_friendlistview_pic);
                 	list_holder.vh_text = (TextView) convertView.findViewById(R.id.txt_friendlistview_text);
                 	list_holder.vh_date = (TextView) convertView.findViewById(R.id.txt_friendlistview_date);
                 	list_holder.vh_plico = (ImageView) convertView.findViewById(R.id.img_friendlistview_plpic);
                 	list_holder.vh_pltxt = (TextView) convertView.findViewById(R.id.txt_friendlistview_pltxt);
                 	
                 	
                 	convertView.setTag(list_holder);
    			} else {
    				list_holder = (ViewHolder) convertView.getTag(); 
    			}
    		}
    	
    	}
    
        return convertView;  
    } 
    
    
    
    /**
     * true shows the overlay at once; false hides it after 1000 ms. new Handler() binds to the
     * calling thread's Looper, so this must run on the UI thread, as click handlers do.
     */
    private void closeloadshowpar(boolean bshow) {
    	
        if (bshow) { //显示打开
        	loadshowFramelayout.setVisibility(View.VISIBLE);
        } else { //显示关闭
        	// 延时器，主要是加载显示的停留时间
       	 	new Handler().postDelayed(new Runnable(){
         		public void run() {
         			loadshowFramelayout.setVisibility(View.GONE);
         	 	}
            }, 1000); 
        }
        
    }
    
    

	//属性说明类，封装控件属性
	public final class ViewHolder {    
		/**
		 * Child views are looked up once per inflated row and reached through the view tag after
		 * that.
		 */
		public LinearLayout vh_laymain, vh_layuser, vh_laytext;     
	    public ImageView vh_userlogo, vh_addico, vh_usersex;
	    public TextView vh_username, vh_title, vh_text, vh_date, vh_day, vh_pltxt, vh_gztxt, vh_addtxt, vh_foothint;
	    public FrameLayout vh_flaynew, vh_flayhot;
	    public ImageView vh_plico, vh_gzico, vh_imgtop; 
	    public Button vh_btnedit;
	}
	
	

}

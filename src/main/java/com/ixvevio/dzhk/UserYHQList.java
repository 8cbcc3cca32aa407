/*
 * Shows the signed-in user's coupons in a paged, pull-to-refresh list and hands a chosen or typed
 * coupon code back through the application object. onInit wires the views, then load_Thread
 * fetches page XML on a worker thread via readwebuserdata and posts it to load_handler on the main
 * thread. The handler either rebuilds the list (what 1) or appends to it (what 2) through
 * webyhqdatatoxml and YHQAdapter. Paging state lives in coefficient, m_cur_listitem,
 * m_cur_listitemcount and endOfAlbums. The first page's reply is cached in c_cur_tmp_webyhqxml
 * until a pull-to-refresh clears it.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.MD5;
import com.ixvevio.dzhk.tools.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserYHQList extends Activity implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener {
	ListView mListView;
    YHQAdapter adapter;
    FrameLayout flay_usermonerylist_nodata;
    RelativeLayout rlay_usermonerylist_footer;
    private View loadshowFramelayout = null;


	private PullRefreshLayout mPullLayout;

	private Handler pull_mHandler;

	private TextView mTimeText;

	private View mProgress;

	private View mActionImage;

	private TextView mActionText;

	private Animation mRotateUpAnimation;

	private Animation mRotateDownAnimation;

	private static final int MSG_LOADING = 1;

	private static final int MSG_LOADED = 2;
	
	/**
	 * Page number sent to the server: 1 for the first page, raised by one before each next-page
	 * request and reset to 1 when the list is rebuilt.
	 */
	private int coefficient=1;
	
	/**
	 * Last-visible index at which a next page was last requested; onScroll fires many times at the
	 * same position, and this value keeps it from sending the same request twice.
	 */
	private int m_cur_listitem=0;
	
	/**
	 * Item count the list should hold when the bottom is reached: 20 after page 1, then 40, 60 and
	 * so on, since each request asks for 20 rows.
	 */
	private int m_cur_listitemcount=20;
	
	/**
	 * Set from c_pub_tmp_lastpage after each parse; while true, scrolling to the bottom requests
	 * no more pages. A page-1 load sets it back to false.
	 */
	private boolean endOfAlbums=false;
	
	/**
	 * Message code on load_handler that hides the loading overlay after a one-second delay.
	 */
	private final int MSG_LOADBK = 99;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermonerylist); 
		
		pubapplication.getInstance().addActivity(this);
		// From API 11 on, disk and network access on the main thread is logged, and a leaked
		// SQLite object ends the process because of penaltyDeath.
		if(android.os.Build.VERSION.SDK_INT > 10 ) { 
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

		// With no logged-in user the login screen is opened and this screen closes before onInit.
		if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
			Intent intent = new Intent();
			intent.setClass(UserYHQList.this, UserLogin.class);
			startActivity(intent);  	
			finish();
			return;
		}
		
		onInit();
		
	}
		
	
	private void onInit() {
		
		// Full-screen loading overlay laid over the screen's root layout; closeloadshowpar shows
		// and hides it.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout rlay = (RelativeLayout)findViewById(R.id.usermonerylist_RLayout);
		rlay.addView(loadshowFramelayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
        flay_usermonerylist_nodata=(FrameLayout)findViewById(R.id.flay_usermonerylist_nodata);
        flay_usermonerylist_nodata.setVisibility(View.GONE);
        TextView txt_usermonerylist_nodata=(TextView)findViewById(R.id.txt_usermonerylist_nodata);
        txt_usermonerylist_nodata.setText("暂时没有优惠券！\n\n您如果有优惠码，可以点击右上角我有优惠码进行输入。");
        
        rlay_usermonerylist_footer=(RelativeLayout)findViewById(R.id.rlay_usermonerylist_footer);
        rlay_usermonerylist_footer.setVisibility(View.GONE);

        TextView txt_usermonerylist_title=(TextView)findViewById(R.id.txt_usermonerylist_title);
        txt_usermonerylist_title.setText("我的优惠券");

		// TOP_SHOW_HEIGHT is static, so one value serves every PullRefreshLayout; onResume sets it
		// again to this screen's dimension.
		PullRefreshLayout.TOP_SHOW_HEIGHT=getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		mRotateUpAnimation = AnimationUtils.loadAnimation(UserYHQList.this, R.anim.rotate_up);
		mRotateDownAnimation = AnimationUtils.loadAnimation(UserYHQList.this, R.anim.rotate_down);
		mTimeText = (TextView)findViewById(R.id.refresh_time);
		mPullLayout = (PullRefreshLayout)findViewById(R.id.pull_container_usermonerylist);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		mProgress = findViewById(android.R.id.progress);
		mActionImage = findViewById(android.R.id.icon);
		mActionText = (TextView)findViewById(R.id.pull_note);
		mActionText.setText(R.string.note_pull_down);

		
        ImageView img_usermonerylist_return=(ImageView)findViewById(R.id.img_usermonerylist_return);
        img_usermonerylist_return.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					finish();
				} 
    	});        

        // Typed-code path: a dialog asks for the code, and the result is handed back the same way
        // as tapping a row's use button.
        Button btn_usermonerylist_rwmx= (Button) findViewById(R.id.btn_usermonerylist_rwmx);
        btn_usermonerylist_rwmx.setText("我有优惠码");
        btn_usermonerylist_rwmx.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				final EditText editText = new EditText(UserYHQList.this);
				AlertDialog.Builder inputDialog = new AlertDialog.Builder(UserYHQList.this);
				inputDialog.setTitle("请输入您的优惠券号码：").setView(editText);
				inputDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// Codes of four characters or fewer get a toast and the screen stays open;
						// a longer one is stored upper-cased in c_cur_web_imgurl, RESULT_OK is set
						// and the screen closes.
						if(editText.getText().toString().length()>4){
							((pubapplication)getApplication()).c_cur_web_imgurl=editText.getText().toString().toUpperCase();
							UserYHQList.this.setResult(RESULT_OK);
							UserYHQList.this.finish();
						}
						else{
							((pubapplication)getApplication()).showpubToast("对不起，优惠券号码错误，请核实后再输入。");
						}
					}
				}).show();
			}
        });
        
        mListView = (ListView) findViewById(R.id.lview_usermonerylist);
        adapter=new YHQAdapter(this,mListView);
        mListView.setAdapter(adapter);
        // Endless paging: reaching the bottom of a full set of pages requests the next one.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() { 
        	public void onScrollStateChanged(AbsListView view, int scrollState) { 
            } 
        	 
        	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { 

        		// 当前最后 一个可见项索引
        		int lastItemIndex = firstVisibleItem + visibleItemCount;
        		// Example: after page 1 (20 rows), first visible 12 plus 8 visible gives 20; with
        		// endOfAlbums false and m_cur_listitem still 0, m_cur_listitem becomes 20, the
        		// expected count 40, coefficient 2, and page "2" is loaded with the footer shown.
        		// Later onScroll calls at index 20 fail the m_cur_listitem check.
        		if (lastItemIndex > 0 && totalItemCount > 0 && lastItemIndex == m_cur_listitemcount 
        				&&!endOfAlbums && m_cur_listitem!=lastItemIndex )
        			
        		{
        			m_cur_listitem=lastItemIndex;//当前最后项索引
        			//进入 底部，显示底部 正在加载...
        			rlay_usermonerylist_footer.setVisibility(View.VISIBLE); 
        			m_cur_listitemcount=m_cur_listitemcount+20;
        			coefficient++;
        			load_Thread(2,0, String.valueOf(coefficient));
        		}
        	}
        }); 		
        
		// Pull-to-refresh driver: MSG_LOADING empties the cached page-1 reply so load_Thread goes
		// to the network, then MSG_LOADED restores the pull header one second later whether or not
		// the reply has arrived.
		pull_mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_LOADING:
					//获取最新资源列表数据
					((pubapplication)getApplication()).c_cur_tmp_webyhqxml="";
					load_Thread(1,1, "1");
					sendEmptyMessageDelayed(MSG_LOADED, 1000);
					break;
				case MSG_LOADED:
					pull_dataloaded();
					break;
				default:
					break;
				}
			}
		};
        
		// First load: page 1 with the overlay shown; a non-empty cached reply is used instead of
		// the network.
		load_Thread(1,1, "1");
		
	}
	
	
	/**
	 * Created with the activity on the main thread, so the worker's messages are handled there and
	 * may touch views. what 1 rebuilds the list, 2 appends a page; both read the reply from the
	 * msg_a key.
	 */
	private Handler load_handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
            switch (msg.what) 
			{
			case 1: 
				String msg_a = msg.getData().getString("msg_a");
		    	refreshyhqlistview(msg_a);
				break;
			case 2: 
				String msg_b = msg.getData().getString("msg_a");
				refreshyhqnextlistview(msg_b);
				break;
			case MSG_LOADBK:
				closeloadshowpar(false);
        	    break;
			}
		}
	};
	
	
	/**
	 * Rebuilds the list from a page-1 reply: clears the adapter and resets the paging counters to
	 * their first-page values before parsing, so the next scroll to row 20 asks for page 2.
	 */
	private void refreshyhqlistview(String m_tmp_returnxml){
		//隐藏暂时没有信息提示
		flay_usermonerylist_nodata.setVisibility(View.GONE);

		adapter.clean();
		coefficient=1;
		m_cur_listitem=0;
		m_cur_listitemcount=20;
		
		// A false result (date_count of 0, or a reply that fails to parse) shows the no-coupons
		// panel.
		if(!webyhqdatatoxml(m_tmp_returnxml,"20",adapter)){
			//显示暂时没有信息提示
			flay_usermonerylist_nodata.setVisibility(View.VISIBLE);
		}
		endOfAlbums=((pubapplication)getApplication()).c_pub_tmp_lastpage;
		adapter.notifyDataSetChanged();
		
		// The overlay is hidden at once here, and MSG_LOADBK then schedules a second hide one
		// second later through closeloadshowpar(false).
		loadshowFramelayout.setVisibility(View.GONE);
		Message message = new Message();
		message.what = MSG_LOADBK;
		load_handler.sendMessage(message);
		
	}
	
	/**
	 * Appends a next-page reply to the rows already shown; the counters were advanced in onScroll,
	 * and an empty or failed page adds nothing but still hides the footer.
	 */
	private void refreshyhqnextlistview(String m_tmp_returnxml){

		webyhqdatatoxml(m_tmp_returnxml,"20",adapter);
		endOfAlbums=((pubapplication)getApplication()).c_pub_tmp_lastpage;
		adapter.notifyDataSetChanged();
		
		//隐藏底部
		rlay_usermonerylist_footer.setVisibility(View.GONE);
		
	}
	
	
	/**
	 * Starts one worker thread per call. tmp_lb picks the handler case (1 rebuild, 2 append),
	 * showLoading 1 shows the overlay, and tmp_page is the page number string. With no network
	 * only a toast is shown and no message is posted.
	 */
	private void load_Thread(final int tmp_lb,final int showLoading,final String tmp_page)
	{
		if(((pubapplication)getApplication()).isNetworkAvailable()){
			if(showLoading==1) closeloadshowpar(true);
			// A fresh first-page load clears the end flag so paging can start again.
			if(tmp_lb==1) endOfAlbums=false;
			final Thread thread = new Thread(new Runnable()
			{
				public void run()
				{
					// The worker gets its own Looper; it is quit before loop(), so the thread ends
					// once it has posted its message. The reply stays in this thread's own variable.
					Looper.prepare();
					String cur_tmp_returnxml = "";
					Message message = new Message();
					message.what = tmp_lb;
					Bundle bundle = new Bundle();
					
					if(tmp_lb==1||tmp_lb==2){
						// A non-empty cached reply is reused for page 1 without a network call.
						// An empty cache, or a next page, sends a request.
						if(tmp_lb==2||((pubapplication)getApplication()).c_cur_tmp_webyhqxml.length()==0){
							// Page size "20" matches the count webyhqdatatoxml compares against;
							// an empty result (failure or http_error_400) is retried once with
							// c_randomize "1".
							cur_tmp_returnxml = readwebuserdata("53",((pubapplication)getApplication()).c_pub_cur_user,"20",tmp_page,0,"");
							if(cur_tmp_returnxml.length()<1){
								cur_tmp_returnxml = readwebuserdata("53",((pubapplication)getApplication()).c_pub_cur_user,"20",tmp_page,0,"1");
							}
							// Only the page-1 reply is cached, even when empty, in which case the
							// next page-1 load goes to the network again.
							if(tmp_lb==1) ((pubapplication)getApplication()).c_cur_tmp_webyhqxml=cur_tmp_returnxml;
						}
						else{cur_tmp_returnxml = ((pubapplication)getApplication()).c_cur_tmp_webyhqxml;}
						bundle.putString("msg_a", cur_tmp_returnxml);
						message.setData(bundle);
					}
					
					// Sent even when the reply is empty; webyhqdatatoxml then fails to parse it
					// and returns false.
					load_handler.sendMessage(message);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			});
			thread.start();
		}  
		else(((pubapplication)getApplication())).showpubToast(this.getResources().getString(R.string.net_message));
	}
	
	
	/**
	 * Posts one list request and returns the body, or an empty string when the server answers
	 * http_error_400 or any exception is thrown. The host is the user's chosen domain, falling
	 * back to c_pub_webdomain_m, followed by c_read_pubxml_url. The error toast shows only when
	 * tmp_show_errorhint is 1.
	 */
	private String readwebuserdata(String webc_lb,String webc_uid,String webi_num,String webc_page,int tmp_show_errorhint,String webc_randomize)
	{
		String cur_pubsite_domain_url=""; 
		String cur_pubsite_domain=""; 
		String cur_sn_url=""; 
		String cur_returnxml=""; 
		try{
			String appidstr= "a" + getResources().getString(R.string.name_lm);
			cur_sn_url =((pubapplication)getApplication()).c_read_pubxml_url; 
			cur_pubsite_domain=((pubapplication)getApplication()).c_cur_user_domain;//读取当前选定的域名
			if(cur_pubsite_domain.length()==0) cur_pubsite_domain=((pubapplication)getApplication()).c_pub_webdomain_m;
			cur_pubsite_domain_url=cur_pubsite_domain;

			// c_ac hashes a fixed prefix with the date from GetNowDate(1), which is also sent as
			// c_acdate; c_ac2 hashes the list type, app id and user id.
			String c_ac= MD5.lowMD5("ixvevio_pubdata"+"_"+ ((pubapplication)getApplication()).GetNowDate(1));
			String c_ac2= MD5.lowMD5("wyx_yhqlist_"+webc_lb+"a"+ getResources().getString(R.string.name_lm)+webc_uid);
			Map<String, String> params = new HashMap<String, String>();
			params.put("c_lb", webc_lb); 
			params.put("c_uid", webc_uid);
			params.put("i_num", webi_num);
			params.put("page", webc_page);
			params.put("c_ac", c_ac);
			params.put("c_ac2", c_ac2);
			params.put("c_app", appidstr);
			params.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));
			params.put("c_randomize", webc_randomize);

			String path =cur_pubsite_domain_url+cur_sn_url;
			//用post
			String returnString = pubfunc.sendPostRequest(path, params, "utf-8", 6);
			if(returnString.equalsIgnoreCase("http_error_400")){
				if(tmp_show_errorhint==1) ((pubapplication)getApplication()).showpubToast(this.getResources().getString(R.string.net_loaderror));
			}
			else{
				cur_returnxml=returnString;
			} 
		}	
		catch (Exception e){	
		}
		return cur_returnxml;
	}
	
	/**
	 * Parses one reply page into the adapter. It returns true when date_count is not "0". As a
	 * side effect it sets c_pub_tmp_lastpage, which the callers copy into endOfAlbums.
	 */
	private boolean webyhqdatatoxml(String m_tmp_returnxml,String m_compare_count,YHQAdapter listadapter)
	{
		boolean cur_returnflag=false;
		// Any exception, such as an empty reply or a row missing one of the six tags, ends
		// parsing: rows already added stay, the result is false, and c_pub_tmp_lastpage keeps its
		// old value.
		try{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(m_tmp_returnxml.getBytes())).getDocumentElement();
			 
			// date_count is read as a string and only compared with "0" and with the page size.
			String listcount = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			
			if(!listcount.equalsIgnoreCase("0")){
				NodeList list = root.getElementsByTagName("lists");
				if (list.getLength() > 0) {
					for (int i = 0; i < list.getLength(); i++) {
						Element row = (Element) list.item(i);
						// Each lists row becomes one model with sort 22, which getView requires;
						// c_type, c_yhm and c_flag land in list_model_isfs, list_model_yyjf and
						// list_model_isfx.
						listadapter.addYHQListView(
								22,
								row.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue(),
								row.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue(), 
								row.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue(),
								row.getElementsByTagName("c_yhm").item(0).getFirstChild().getNodeValue(),
								row.getElementsByTagName("c_edate").item(0).getFirstChild().getNodeValue(),
								row.getElementsByTagName("c_flag").item(0).getFirstChild().getNodeValue()
								);
					}
				}
				cur_returnflag=true;
			}
			else{
				cur_returnflag=false;
			}
			
			// A page is the last unless date_count equals m_compare_count exactly: with "20", a
			// date_count of "20" allows another page, while "7" or "0" ends paging.
			if(!m_compare_count.equalsIgnoreCase(listcount)){((pubapplication)getApplication()).c_pub_tmp_lastpage=true;}
			else{((pubapplication)getApplication()).c_pub_tmp_lastpage=false;}
		}	
		catch (Exception e){		
		}
		
		return cur_returnflag;
	}
	
	/**
	 * 
	 * @param flag true：立即显示加载层；false：1秒后隐藏加载层
	 */
	private void closeloadshowpar(boolean flag)
	{
		if(flag){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}
		else{
			// The delayed hide runs on a new Handler bound to the calling thread's Looper; every
			// caller here runs on the main thread.
			new Handler().postDelayed(new Runnable(){
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000); 
		}
	}
	
	@Override
	protected void onResume() {
		// Re-applied before super.onResume so this screen's pull height is in place whenever it
		// returns to the front.
		PullRefreshLayout.TOP_SHOW_HEIGHT=getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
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
	
	private boolean mInLoading = false;

	/**
	 * Runs from MSG_LOADED and acts only while a refresh is in progress: clears mInLoading,
	 * collapses the header, swaps the spinner back to the arrow, picks the prompt by whether the
	 * layout is still pulled out, and stamps the time from GetNowDate(2).
	 */
	private void pull_dataloaded() {
		if(mInLoading) {
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
			mActionImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			if (mPullLayout.isPullOut()) {
				mActionText.setText(R.string.note_pull_refresh);
				mActionImage.clearAnimation();
				mActionImage.startAnimation(mRotateUpAnimation);
			} else {
				mActionText.setText(R.string.note_pull_down);
			}
			mTimeText.setText(getString(R.string.note_update_at, ((pubapplication)getApplication()).GetNowDate(2)));
		}
	}

	@Override
	public void onPullOut() {
		// While a refresh runs the header keeps its loading state; otherwise the arrow rotates up
		// and note_pull_refresh is shown.
		if(mInLoading) {
		} else {
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}

	@Override
	public void onPullIn() {
		// Reverse of onPullOut: the arrow rotates back down with note_pull_down, unless a refresh
		// is running.
		if(mInLoading) {
		} else {
			mActionText.setText(R.string.note_pull_down);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateDownAnimation);
		}
	}

	@Override
	public void onSnapToTop() {
		// mInLoading blocks a second refresh while one runs; it stays true until pull_dataloaded
		// clears it.
		if (mInLoading) {
			
		} else {
			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			mActionImage.clearAnimation();
			mActionImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mActionText.setText(R.string.note_pull_loading);
			
			pull_mHandler.sendEmptyMessage(MSG_LOADING);
			
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}
	
    
    /**
     * Row adapter over parsed coupon models; webyhqdatatoxml fills it and the refresh methods call
     * notifyDataSetChanged afterwards.
     */
    class YHQAdapter extends BaseAdapter {
		private LayoutInflater mInflater; 
		private Context mContext;
		
		/**
		 * Filled from handler callbacks and read during list drawing, both on the main thread.
		 */
		private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
		
	    public void addYHQListView(int list_model_sort, String list_model_id,String list_model_isfs,String list_model_title,String list_model_yyjf,
				String list_model_edate,String list_model_isfx) {
	        ListViewModel albumModel = new ListViewModel();
	        albumModel.list_model_sort = list_model_sort;
	        albumModel.list_model_id=list_model_id;
	        albumModel.list_model_isfs=list_model_isfs;
	        albumModel.list_model_title=list_model_title;
	        albumModel.list_model_yyjf=list_model_yyjf;
	        albumModel.list_model_edate=list_model_edate;
	        albumModel.list_model_isfx=list_model_isfx;
	        mModels.add(albumModel);
	    }
	    
	    public void clean() {
	    	mModels.clear();
	    }
	    
	    /**
	     * Removes the model at index id, shifting later rows down by one.
	     */
	    public void clear(int id) {
	    	mModels.remove(id);
	    }
	    
	    public int getCount() {
	        return mModels.size();
	    }
	 
	    public Object getItem(int position) {
	    	// Positions past the end return null instead of throwing.
	    	if (position >= getCount()) return null; 
	        return mModels.get(position);
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }    
	 
	    public YHQAdapter(Context context,ListView mListView){
	    	mInflater = LayoutInflater.from(context);
	    	mContext=context;
	    }
	    
	    public final class ViewHolder {
	        public ImageView vh_pic;
	        public TextView vh_title;
	        public TextView vh_content;
	        public TextView vh_date;
	        
	        public TextView vh_btnshow;
	        public TextView vh_btnbm;
	    }
	    
	    /**
	     * Holder of the row being bound, kept as a field and reset on each getView call; the click
	     * listener captures model, not this holder.
	     */
	    ViewHolder list_holder=null;
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	list_holder=null;
	    	
	    	final ListViewModel model = mModels.get(position);
		    // Only rows with sort 22 and a non-empty id are bound; any other row gets convertView
		    // back as passed in.
		    if(model.list_model_sort==22&&model.list_model_id.length()!=0){
	            if(convertView==null){
	            	list_holder=new ViewHolder();
	            	
	        		convertView = mInflater.inflate(R.layout.listmainview, null);    
	        		list_holder.vh_pic = (ImageView)convertView.findViewById(R.id.img_listmainview_pic);
	        		list_holder.vh_title = (TextView)convertView.findViewById(R.id.txt_listmainview_title);
	        		list_holder.vh_content = (TextView)convertView.findViewById(R.id.txt_listmainview_content);
	        		list_holder.vh_date = (TextView)convertView.findViewById(R.id.txt_listmainview_date);

	        		list_holder.vh_btnshow=(TextView)convertView.findViewById(R.id.txt_listmainview_show);
	        		list_holder.vh_btnbm=(TextView)convertView.findViewById(R.id.txt_listmainview_bm);
	        		convertView.setTag(list_holder); 
	            }
	            else{
	            	list_holder=(ViewHolder)convertView.getTag(); 
	            }

	            // The use button shows only when c_flag is "1"; otherwise it is set to GONE,
	            // because a recycled row may still have it visible.
	            if(mModels.get(position).list_model_isfx.equalsIgnoreCase("1")){//显示立即使用
	            	list_holder.vh_btnshow.setVisibility(View.VISIBLE);
	            	list_holder.vh_btnshow.setText("立即使用");
	            }
	            else{
	            	list_holder.vh_btnshow.setVisibility(View.GONE);
                }
                
	            list_holder.vh_btnbm.setVisibility(View.GONE);
					
        		list_holder.vh_pic.setImageResource(R.drawable.yx_jb_cell);
        		
        		// The title joins the coupon title and its code; color and size are set on every
        		// bind so recycled rows look the same.
        		list_holder.vh_title.setText(mModels.get(position).list_model_title+" → " + mModels.get(position).list_model_yyjf);
        		list_holder.vh_content.setText("有效时间："+mModels.get(position).list_model_edate);

        		list_holder.vh_title.setTextColor(Color.RED);
        		list_holder.vh_title.setTextSize(18);
        		
            	list_holder.vh_btnshow.setOnClickListener(new View.OnClickListener(){
        			public void onClick(View v) {
        				// A negative DateTimeAdd result over the coupon's end date hands the code
        				// back like the typed-code dialog, with RESULT_OK; any other result shows
        				// a dialog naming the coupon as no longer valid.
        				if(((pubapplication)getApplication()).DateTimeAdd(1, model.list_model_edate,2)<0){
        					((pubapplication)getApplication()).c_cur_web_imgurl=model.list_model_yyjf;
    						UserYHQList.this.setResult(RESULT_OK);
    						UserYHQList.this.finish();
        				}    
            			else{
            				((pubapplication)getApplication()).showpubDialog(mContext,"提示","对不起，"+model.list_model_title+" → " + model.list_model_yyjf+" 已失效！");
            			}
        			}
                });
			} 
			return convertView;  
        }
    }    	

}

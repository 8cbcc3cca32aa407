/*
 * Member home screen: it fills a profile and statistics page from fields on the shared
 * pubapplication object and turns taps into navigation, web pages and shares. onCreate sends a
 * visitor with no current user to UserLogin and finishes. Otherwise it builds a loading overlay,
 * wires the pull-to-refresh header and all click handlers (most in onInit), and may start one
 * background settings read. Nearly every value shown or sent is read from, or written back to,
 * pubapplication, so other screens change what this one displays, and onResume copies those fields
 * into the views again. Background work reports back through load_handler on the main thread, and
 * pull-to-refresh reports through pull_mHandler.
 */
package com.ixvevio.dzhk;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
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
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzhk.tools.MMAlert;
import com.ixvevio.dzhk.tools.PullRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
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

import java.util.Timer;
import java.util.TimerTask;

/**
 * 会员主页面：会员能操作的大部份功能都在此程序。
 */
public class UserMain extends Activity implements PullRefreshLayout.OnPullListener,PullRefreshLayout.OnPullStateListener {
    /**
     * Header views. img_userlogo is found in onInit and released in onDestroy; the others are
     * found in onInit and refreshed in onResume.
     */
    ImageView img_userlogo, img_usermain_tzpic;
    /**
     * Counter and hint labels. The four *count views show the pubapplication counters, and
     * txt_usermain_wthint shows whether delegated promotion is running or paused.
     */
    TextView txt_usermain_user, txt_usermain_userid, txt_usermain_rsgy,txt_usermain_qbhint,
            txt_usermain_areaname, txt_usermain_jfcount, txt_usermain_adcount, txt_usermain_xjcount, txt_usermain_wtcount,
            txt_usermain_wthint,txt_usermain_hyhint;
    /**
     * Member-service button. It is shown only when c_cur_dhcd_flag contains "|hyfw|", and onResume
     * may relabel it.
     */
    Button btn_usermain_hyfw;
    /**
     * Rows toggled at runtime: wttg by the delegated-promotion count in onResume, tz by the notice
     * flag and picture, and bdwx by the WeChat binding state.
     */
    LinearLayout lay_usermain_wttg, lay_usermain_tz, lay_usermain_bdwx,lay_usermain_top;
	private WebView mFrameWebView = null;
    ImageView img_username_hypic;
    /**
     * Root layout; the loading overlay is added to it as a full-size child so it covers the page.
     */
    RelativeLayout usermain_RLayout;
    /**
     * Full-screen loading view inflated in onCreate. It starts GONE and is toggled only through
     * closeloadshowpar.
     */
    private View loadshowFramelayout = null;
    /**
     * Static, so the first-press state of the back key is shared by every instance of this screen
     * and not reset when a new one is created.
     */
    private static boolean isExit = false;
    /**
     * Timer used only to clear isExit 2000 ms after the first back press.
     */
    Timer tExit = new Timer();
	/**
	 * Request code passed to startActivityForResult when callopenweb is called with i_forResult 1;
	 * onActivityResult matches on it before refreshing the member data.
	 */
	private final int RETURN_PAY_CODE = 2000;
    /**
     * cur_tmp_returnxml holds the raw settings text read by the background thread. c_cur_tg_url is
     * assigned only in readsharepub, so readweixin and readumengshare, which read it, must run
     * after readsharepub.
     */
    String cur_tmp_returnxml = "", c_cur_tg_url = "",c_cur_weather_ico="";
    Bitmap mBitmap;
    /**
     * WeChat SDK handle. It is created only in the logged-in branch of onCreate and used for both
     * the binding request and SDK sharing.
     */
    private IWXAPI weixin_api;
    /**
     * what-codes for pull_mHandler: LOADING schedules LOADED, and LOADED closes the header.
     */
    private static final int MSG_LOADING = 0x1;
    private static final int MSG_LOADED = 0x2;
    private PullRefreshLayout mPullLayout;
    private TextView mActionText, mTimeText;
    /**
     * True from the moment the header snaps to the top until pull_dataloaded runs. It stops a
     * second snap from queueing another refresh.
     */
    private boolean mInLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView adds content, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usermain);
        // Registers this screen with the application object before any branch can finish it.
        pubapplication.getInstance().addActivity(this);
        // On API 11 and above, the thread policy logs disk and network access on the main thread.
        // The VM policy kills the process on a leaked SQLite object.
        if (android.os.Build.VERSION.SDK_INT > 10 ) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                    .build());
        }
        // API 23 and above grant storage access at runtime, so the permission check runs here
        // before the page uses storage.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ((pubapplication) getApplication()).verifyStoragePermissions(
                    UserMain.this);
            ((pubapplication) getApplication()).addsdquanxian(1);
        }
        // With no current user the page is not built: login opens and this screen finishes. Every
        // view field then stays unset.
        if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
            Intent intent = new Intent();
            intent.setClass(UserMain.this, UserLogin.class);
            startActivity(intent);
            finish();
        } else {
            // Same test as the branch above; it sits inside the else, where the user string is not
            // empty.
            if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
                ((pubapplication) getApplication()).checktablecolumn();
            }
            // c_cur_auyouset is a process-wide flag. It is set to 1 before the read starts so
            // later screens skip it, and load_handler sets it back to 0 when parsing returns
            // "@error@", so the next onCreate tries again.
            if (((pubapplication) getApplication()).c_cur_auyouset == 0) {
                ((pubapplication) getApplication()).c_cur_auyouset = 1;
                // Type 20 reads the settings on a background thread. The 0 means the loading
                // overlay is not shown.
                load_Thread(20, 0);
            }
            // Created once per screen and kept in a field, because the bind handler and readweixin
            // both send requests through it.
            weixin_api = WXAPIFactory.createWXAPI(this,
                    "YOUR_WECHAT_APP_ID");
            //=============
            loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
            // The overlay is added over the whole layout and hidden straight away.
            // closeloadshowpar needs this done before any click handler from onInit can run.
            usermain_RLayout = (RelativeLayout) findViewById(R.id.usermain_RLayout);
            usermain_RLayout.addView(loadshowFramelayout, ActionBar.LayoutParams.FILL_PARENT,
                    ActionBar.LayoutParams.FILL_PARENT);
            loadshowFramelayout.setVisibility(View.GONE);
            //=============

            lay_usermain_top=(LinearLayout)findViewById(R.id.lay_usermain_top);
            // TOP_SHOW_HEIGHT is static and shared by every PullRefreshLayout. It is set before
            // the layout is looked up here, and set again in onResume.
            PullRefreshLayout.TOP_SHOW_HEIGHT = this.getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
            mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_uesrmain);
            // This activity receives both the pull action callbacks (onSnapToTop) and the pull
            // state callbacks (onHide, onShow, onPullIn, onPullOut).
            mPullLayout.setOnActionPullListener(this);
            mPullLayout.setOnPullStateChangeListener(this);
            // The progress and icon views inside the pull header start hidden; only the two text
            // notes are shown.
            findViewById(android.R.id.progress).setVisibility(View.GONE);
            findViewById(android.R.id.icon).setVisibility(View.GONE);
            mActionText = (TextView) findViewById(R.id.pull_note);
            mTimeText = (TextView) findViewById(R.id.refresh_time);
            mActionText.setText(R.string.note_pull_wyx_a);
            mTimeText.setText(R.string.note_pull_wyx_b);

            ImageView img_m_usermain_return = (ImageView) findViewById(R.id.btn_m_usermain_return);
            // The return arrow is INVISIBLE: it keeps its space in the layout and is not shown,
            // while its listener stays attached.
            img_m_usermain_return.setVisibility(View.INVISIBLE);
            img_m_usermain_return.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(UserMain.this,Hlqjmain.class);
                    // REORDER_TO_FRONT brings an existing Hlqjmain instance forward and does not
                    // stack a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            });
            RelativeLayout ray_usermain_set = (RelativeLayout) findViewById(R.id.ray_usermain_set);
            ray_usermain_set.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Settings opens only for a logged-in user. Otherwise the tap opens the share
                    // chooser instead.
                    if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
                        readsharepub();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(UserMain.this, UserSet.class);
                        startActivity(intent);
                    }
                }
            });
            Button btn_usermain_yqhy = (Button) findViewById(R.id.btn_usermain_yqhy);
            btn_usermain_yqhy.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    readsharepub();
                }
            });

            TextView txt_usermain_hzqq = (TextView) findViewById(R.id.txt_usermain_hzqq);
            // The length must be above 1, so an empty or one-character contact value hides the
            // row; for example "8" hides it and "800" shows it.
            if (((pubapplication) getApplication()).c_pub_zx_qq.length() > 1) {
                txt_usermain_hzqq.setText("如有商务合作或问题可咨询QQ："
                        + ((pubapplication) getApplication()).c_pub_zx_qq
                        + " (点击复制)");
            } else {
                txt_usermain_hzqq.setVisibility(View.GONE);
            }
            // The copy listener is attached even when the row is hidden, so it fires only while
            // the row is visible.
            txt_usermain_hzqq.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                public void onClick(View v) {
                    // The service returns android.content.ClipboardManager, a subclass of the
                    // older android.text.ClipboardManager, so this cast works on every API level
                    // and setText puts plain text on the clipboard.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(((pubapplication) getApplication()).c_pub_zx_qq);
                    ((pubapplication) getApplication()).showpubDialog(
                            UserMain.this,
                            "提示：号码已复制到剪切板中",
                            "QQ号码："
                                    + ((pubapplication) getApplication()).c_pub_zx_qq);
                }
            });
            TextView txt_usermain_hzwx = (TextView) findViewById(R.id.txt_usermain_hzwx);
            if (((pubapplication) getApplication()).c_pub_zx_wx.length() > 1) {
                txt_usermain_hzwx.setText("(请在工作日时联系)　　微信："
                        + ((pubapplication) getApplication()).c_pub_zx_wx
                        + " (点击复制)");
            } else {
                txt_usermain_hzwx.setVisibility(View.GONE);
            }
            txt_usermain_hzwx.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(((pubapplication) getApplication()).c_pub_zx_wx);
                    ((pubapplication) getApplication()).showpubDialog(
                            UserMain.this,
                            "提示：号码已复制到剪切板中",
                            "微信号码："
                                    + ((pubapplication) getApplication()).c_pub_zx_wx);
                }
            });
            Button btn_usermain_yjfk = (Button) findViewById(R.id.btn_usermain_yjfk);
            btn_usermain_yjfk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // startActivity returns at once. The overlay is shown first and then hidden
                    // 1000 ms later by closeloadshowpar(false), which covers the time the next
                    // screen takes to start.
                    closeloadshowpar(true);
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    intent.setClass(UserMain.this, UserYjfk.class);
                    // Feedback opens with blank text, category 0 and no URL, so the feedback
                    // screen starts empty.
                    bd.putString("c_go_txt", "");
                    bd.putInt("c_go_lm", 0);
                    bd.putString("c_go_url", "");
                    intent.putExtras(bd);
                    startActivity(intent);
                    closeloadshowpar(false);
                }
            });
            LinearLayout lay_usermain_feng = (LinearLayout) findViewById(R.id.lay_usermain_feng);
            // The row is hidden unconditionally; nothing here shows it again.
            lay_usermain_feng.setVisibility(View.GONE);
            // onInit looks up the remaining views and attaches their handlers. It runs after the
            // overlay exists because many handlers call closeloadshowpar.
            onInit();

            //自动读取一次
            if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
                // The member data is read at most while c_cur_useradset is 0, and only when the
                // network is reported available.
                if (((pubapplication) getApplication()).isNetworkAvailable() == true) {
                    if (((pubapplication) getApplication()).c_cur_useradset == 0) {
                        ((pubapplication) getApplication()).readwebuseraddata(
                                "18",
                                ((pubapplication) getApplication()).c_pub_cur_user);
                        // A value of "1" logs the member out, and the page closes only when
                        // userlogout returns true.
                        if (((pubapplication) getApplication()).c_pub_user_zxfalg
                                .equalsIgnoreCase("1")) {
                            //强制退出不允许进来
                            if (((pubapplication) getApplication()).userlogout() == true) {
                                finish();
                            }

                        }
                    }
                }
            }
        }

    }
    //下拉刷新的处理程序
    private Handler pull_mHandler = new Handler() {
        // Created by a field initializer on the main thread, so it uses the main looper. No data
        // is fetched on this path: LOADING only schedules LOADED 100 ms later, and LOADED closes
        // the header.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING: {
                    sendEmptyMessageDelayed(MSG_LOADED, 100);
                    break;
                }
                case MSG_LOADED: {
                    pull_dataloaded();
                    break;
                }
            }
        }
    };

    public void onSnapToTop() {
        // A repeated snap while a refresh is pending is ignored, so only one LOADING message is
        // queued.
        if (!mInLoading) {
            mInLoading = true;
            // Keeps the header open in its action state until pull_dataloaded turns this off.
            mPullLayout.setEnableStopInActionView(true);
            pull_mHandler.sendEmptyMessage(MSG_LOADING);
        }
    }

    /**
     * The header show and hide and the pull in and out callbacks need no work on this page.
     */
    public void onHide() {
    }

    public void onShow() {
    }

    public void onPullIn() {
    }

    public void onPullOut() {
    }

    private void pull_dataloaded() {
        // Runs only when a refresh is pending: it clears the flag, releases the header and hides
        // it.
        if (mInLoading) {
            mInLoading = false;
            //设置刷新停止
            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();
        }
    }

    boolean c_tmp_iswebmb_open = true;

    /**
     * 初始化函数
     */
    private void onInit() {
        // Tapping the avatar opens the profile editor with category 1 and also passes the
        // signature text. The name tap below uses category 2, leaves the signature out and does
        // not show the overlay.
        img_userlogo = (ImageView) findViewById(R.id.img_usermain_userlogo);
        img_userlogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeloadshowpar(true);
                Intent intent = new Intent();
                intent.setClass(UserMain.this, UserUpdate.class);
                Bundle bd = new Bundle();
                bd.putString("c_userno",
                        ((pubapplication) getApplication()).c_pub_cur_user);
                bd.putString("c_username",
                        ((pubapplication) getApplication()).c_pub_cur_name);
                bd.putString("c_userpic",
                        ((pubapplication) getApplication()).c_pub_cur_pic);
                bd.putString("c_rsgy",
                        ((pubapplication) getApplication()).c_pub_cur_rsgy);
                bd.putInt("c_lb", 1);
                intent.putExtras(bd);
                startActivity(intent);
                closeloadshowpar(false);
            }
        });

        txt_usermain_user = (TextView) findViewById(R.id.txt_usermain_user);
        txt_usermain_userid = (TextView) findViewById(R.id.txt_usermain_userid);
        txt_usermain_areaname = (TextView) findViewById(R.id.txt_usermain_areaname);
        txt_usermain_user.setText(((pubapplication) getApplication()).c_pub_cur_name);
        // The account label takes a "tap to copy" suffix; the listener on this view copies the
        // bare account number.
        txt_usermain_userid.setText("帐号："
                + ((pubapplication) getApplication()).c_pub_cur_user + "　(点击复制)");
        // readmorecitytoone is called here with 3. readcurcityweather calls it with 2 for the
        // weather title.
        txt_usermain_areaname
                .setText("地区："
                        + ((pubapplication) getApplication()).readmorecitytoone(
                        ((pubapplication) getApplication()).c_pub_cur_areaname, 3));
        txt_usermain_rsgy = (TextView) findViewById(R.id.txt_usermain_rsgy);
        txt_usermain_rsgy
                .setText(((pubapplication) getApplication()).c_pub_cur_rsgy);
        txt_usermain_qbhint = (TextView) findViewById(R.id.txt_usermain_qbhint);
        txt_usermain_jfcount = (TextView) findViewById(R.id.txt_usermain_jfcount);
        // All four counters are drawn in red. Their text is set in onResume and in the four
        // refresh handlers.
        txt_usermain_jfcount.setTextColor(Color.RED);
        txt_usermain_adcount = (TextView) findViewById(R.id.txt_usermain_adcount);
        txt_usermain_adcount.setTextColor(Color.RED);
        txt_usermain_xjcount = (TextView) findViewById(R.id.txt_usermain_xjcount);
        txt_usermain_xjcount.setTextColor(Color.RED);
        txt_usermain_wtcount = (TextView) findViewById(R.id.txt_usermain_wtcount);
        txt_usermain_wtcount.setTextColor(Color.RED);

        lay_usermain_tz = (LinearLayout) findViewById(R.id.lay_usermain_tz);//通知所在行
        lay_usermain_tz.setVisibility(View.GONE);
        img_usermain_tzpic = (ImageView) findViewById(R.id.img_usermain_tzpic);//通知图片
        lay_usermain_bdwx = (LinearLayout) findViewById(R.id.lay_usermain_bdwx);//绑定微信所在行
        // Starts visible. The end of onInit hides it when WeChat login is off or the account
        // already has an open id or union id.
        lay_usermain_bdwx.setVisibility(View.VISIBLE);

        txt_usermain_hyhint = (TextView) findViewById(R.id.txt_usermain_hyhint);//会员级别
        img_username_hypic = (ImageView) findViewById(R.id.img_username_hypic);
        // Hidden until onResume finds a member grade other than "0".
        img_username_hypic.setVisibility(View.GONE);
        // A local picture path wins over the remote one. Each must be longer than one character,
        // and when neither is, the layout's own image stays.
        if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1) {
            ImageManager2.from(UserMain.this).displayImage(img_userlogo,
                    ((pubapplication) getApplication()).c_pub_cur_locpic,
                    R.drawable.no_person_c, 120, 120, 0, 2);
        } else if (((pubapplication) getApplication()).c_pub_cur_pic.length() > 1) {
            ImageManager2.from(UserMain.this).displayImage(img_userlogo,
                    ((pubapplication) getApplication()).c_pub_cur_pic,
                    R.drawable.no_person_c, 120, 120, 0, 2);
        }

        txt_usermain_user.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserMain.this, UserUpdate.class);
                Bundle bd = new Bundle();
                bd.putString("c_userno",
                        ((pubapplication) getApplication()).c_pub_cur_user);
                bd.putString("c_username",
                        ((pubapplication) getApplication()).c_pub_cur_name);
                bd.putString("c_userpic",
                        ((pubapplication) getApplication()).c_pub_cur_pic);
                bd.putInt("c_lb", 2);
                intent.putExtras(bd);
                startActivity(intent);
            }
        });
        txt_usermain_userid.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(((pubapplication) getApplication()).c_pub_cur_user);
                ((pubapplication) getApplication()).showpubDialog(
                        UserMain.this,
                        "提示：会员号已复制到剪切板中",
                        "会员号："
                                + ((pubapplication) getApplication()).c_pub_cur_user);
            }
        });

        //广告标志为真才能显示通知
        if (!((pubapplication) getApplication()).c_cur_tz_flag
                .equalsIgnoreCase("0")) {
            // Notices are enabled for any flag except "0". The row is shown only when a picture is
            // longer than one character, but the listener is attached either way.
            if (((pubapplication) getApplication()).c_cur_tz_pic.length() > 1) {
                ImageManager2.from(UserMain.this).displayImage(
                        img_usermain_tzpic,
                        ((pubapplication) getApplication()).c_cur_tz_pic, -1,
                        0, 0, 1, 0);
                lay_usermain_tz.setVisibility(View.VISIBLE);
            }
            lay_usermain_tz.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                public void onClick(View v) {
                    // Every action needs a target in c_cur_tz_azurl; with none, a toast is shown.
                    // The flag then selects the action: "1" opens it in the web view, "4" builds a
                    // member URL, "2" hands it to the system, "3" and "6" open the app market, and
                    // "7" opens an in-app list.
                    if (((pubapplication) getApplication()).c_cur_tz_azurl
                            .length() > 0) {
                        //打开页面
                        if (((pubapplication) getApplication()).c_cur_tz_flag
                                .equalsIgnoreCase("1")) {
                            callopenwebtwo(((pubapplication) getApplication()).c_cur_tz_azurl);
                        } else if (((pubapplication) getApplication()).c_cur_tz_flag
                                .equalsIgnoreCase("4")) {
                            // The URL is copied to a local so the replacements below leave the
                            // shared notice field unchanged.
                            String tmp_c_cur_tz_azurl = ((pubapplication) getApplication()).c_cur_tz_azurl;
                            //网址要求登录而当前未登录时先转到登录页面
                            if (tmp_c_cur_tz_azurl.indexOf("?login=yes") > 0) {
                                if (((pubapplication) getApplication()).c_pub_cur_user
                                        .length() == 0) {
                                    Intent intent = new Intent();
                                    intent.setClass(UserMain.this, UserLogin.class);
                                    startActivity(intent);
                                    return;
                                }
                            }
                            //替换标识位
                            if (tmp_c_cur_tz_azurl.indexOf("c_app=xxx") > 0) {
                                // Every "c_app=xxx" is replaced. For example, "…?c_app=xxx&u="
                                // becomes "…?c_app=a" followed by the name_lm string, then "&u=".
                                tmp_c_cur_tz_azurl = tmp_c_cur_tz_azurl
                                        .replace("c_app=xxx", "c_app=a"
                                                + getResources()
                                                .getString(R.string.name_lm));
                            }
                            if (((pubapplication) getApplication()).c_pub_cur_user
                                    .length() > 0) {
                                // The member number is appended with no separator, so it becomes
                                // the value of whatever parameter the URL ends with; for example
                                // "…&u=" plus 10086 gives "…&u=10086".
                                tmp_c_cur_tz_azurl += ((pubapplication) getApplication()).c_pub_cur_user;
                            }
                            callopenwebtwo(tmp_c_cur_tz_azurl);
                            //打开网址
                        } else if (((pubapplication) getApplication()).c_cur_tz_flag
                                .equalsIgnoreCase("2")) {
                            Uri uri = Uri
                                    .parse(((pubapplication) getApplication()).c_cur_tz_azurl);
                            // ACTION_VIEW lets the system choose an app for the URL, for example a
                            // browser for an http address.
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else if (((pubapplication) getApplication()).c_cur_tz_flag
                                .equalsIgnoreCase("3")) {
                            try {
                                // Here c_cur_tz_azurl is used as a package name in a market link.
                                // If starting the market fails, the exception becomes a toast.
                                Uri uri = Uri.parse("market://details?id="
                                        + ((pubapplication) getApplication()).c_cur_tz_azurl);
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(goToMarket);
                            } catch (Exception et) {
                                ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！");
                            }
                        } else if (((pubapplication) getApplication()).c_cur_tz_flag
                                .equalsIgnoreCase("6")) {
                            try {
                                // Opens this app's own market page, for rating. A failure becomes
                                // a toast in the same way.
                                Uri uri = Uri
                                        .parse("market://details?id=" + getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(goToMarket);
                            } catch (Exception et) {
                                ((pubapplication) getApplication())
                                        .showpubToast("您手机上还没有安装应用市场，无法评价！");
                            }
                        }else if (((pubapplication) getApplication()).c_cur_tz_flag.
                                equalsIgnoreCase("7")) {
                            // A target with no "lm=" does nothing. Otherwise lm, lmid and tag are
                            // each cut from just after their key up to the next "&", or to the
                            // end. For example "x?lm=dzsp&lmid=12&tag=ab" gives lm "dzsp", lmid
                            // "12" and tag "ab".
                            if (((pubapplication) getApplication()).c_cur_tz_azurl.
                                    indexOf("lm=") >= 0) {
                                String tmp_c_lm = ((pubapplication) getApplication()).
                                        c_cur_tz_azurl.substring(((pubapplication) getApplication()).c_cur_tz_azurl.
                                        indexOf("lm=") + 3);
                                if (tmp_c_lm.indexOf("&") >= 0) {
                                    tmp_c_lm = tmp_c_lm.substring(0,tmp_c_lm.indexOf("&")) ;
                                }
                                String tmp_c_lmid = "";
                                if (((pubapplication) getApplication()).c_cur_tz_azurl.
                                        indexOf("lmid=") >= 0) {
                                    tmp_c_lmid = ((pubapplication) getApplication()).
                                            c_cur_tz_azurl.substring(((pubapplication) getApplication()).
                                            c_cur_tz_azurl.indexOf("lmid=") + 5);
                                    if (tmp_c_lmid.indexOf("&") >= 0) {
                                        tmp_c_lmid = tmp_c_lmid.substring(0, tmp_c_lmid.indexOf("&")); ;
                                    }
                                }
                                String tmp_c_tag = "";
                                if (((pubapplication) getApplication()).c_cur_tz_azurl.
                                        indexOf("tag=") >= 0) {
                                    tmp_c_tag = ((pubapplication) getApplication()).
                                            c_cur_tz_azurl.substring(((pubapplication) getApplication()).
                                            c_cur_tz_azurl.indexOf("tag=") + 4);
                                    if (tmp_c_tag.indexOf("&") >= 0) {
                                        tmp_c_tag = tmp_c_tag.substring(0, tmp_c_tag.indexOf("&")); ;
                                    }
                                }
                                // Six list codes open ListmainHL, with c_in_tag mapped as hlqj
                                // "1", bbxc "2", yqh "3", dzhk "4", dzxc "5" and cydz "6". The
                                // footer buttons use the same tags, "4" and "6".
                                if (tmp_c_lm.equalsIgnoreCase("hlqj") ||
                                    tmp_c_lm.equalsIgnoreCase("bbxc") ||
                                    tmp_c_lm.equalsIgnoreCase("yqh") ||
                                    tmp_c_lm.equalsIgnoreCase("dzhk") ||
                                    tmp_c_lm.equalsIgnoreCase("dzxc") ||
                                    tmp_c_lm.equalsIgnoreCase("cydz")) {
                                    String in_tag="1";
                                    if (tmp_c_lm.equalsIgnoreCase("yqh")) {
                                        in_tag="3";
                                    }else if (tmp_c_lm.equalsIgnoreCase("bbxc")) {
                                        in_tag="2";
                                    }else if (tmp_c_lm.equalsIgnoreCase("dzhk")) {
                                        in_tag="4";
                                    }else if (tmp_c_lm.equalsIgnoreCase("dzxc")) {
                                        in_tag="5";
                                    }else if (tmp_c_lm.equalsIgnoreCase("cydz")) {
                                        in_tag="6";
                                    }
                                    Intent intent = new Intent(UserMain.this,ListmainHL.class);
                                    Bundle bd=new Bundle();
                                    bd.putString("c_in_type", "1");
                                    bd.putString("c_in_tag",in_tag);
                                    bd.putString("c_in_soutag",tmp_c_tag);
                                    bd.putString("c_in_xl",tmp_c_lmid);
                                    bd.putInt("c_in_flag", 1);
                                    intent.putExtras(bd);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }else if (tmp_c_lm.equalsIgnoreCase("dzsp")) {
                                    // dzsp opens the video list, with lmid as its type; a missing
                                    // lmid passes "".
                                    Intent intent = new Intent(UserMain.this,ListmainDZSP.class);
                                    Bundle bd=new Bundle();
                                    bd.putString("c_in_type", tmp_c_lmid);
                                    bd.putString("c_in_value","");
                                    bd.putInt("c_in_flag", 0);
                                    intent.putExtras(bd);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }else if (tmp_c_lm.equalsIgnoreCase("qbzx")) {
                                    // qbzx opens the wallet. Any other lm value matches no branch,
                                    // and the tap does nothing.
                                    Intent intent = new Intent(UserMain.this,UserMonery.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        ((pubapplication) getApplication()).showpubToast("暂时没有最新活动内容，不能打开！");
                    }
                }
            });

        }

        //===========================
        Button btn_userfeng_feng = (Button) findViewById(R.id.btn_userfeng_feng);
        btn_userfeng_feng.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This handler, and most that follow, act only for a logged-in member; for anyone
                // else they show the same "please log in" toast.
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(UserMain.this, UserFeng.class);
                    Bundle bd = new Bundle();
                    bd.putString("c_id", "");
                    bd.putString("c_title", "以上是我广告积分赚取情况");
                    bd.putString("c_sort", "");
                    bd.putInt("c_fs", 1);
                    intent.putExtras(bd);
                    startActivity(intent);
                } else {
                    ((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
                }
            }
        });

        LinearLayout lay_usermain_weixin = (LinearLayout) findViewById(R.id.lay_usermain_weixin);//点微信标识就是绑定微信
        lay_usermain_weixin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    // With login flag "4", the tap only shows how to follow the public account and
                    // sends no authorization request.
                    if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("4")) {
                        ((pubapplication) getApplication())
                                .showpubDialog(
                                        UserMain.this,
                                        "提示",
                                        "亲，请在微信中添加："
                                                + ((pubapplication) getApplication()).c_pub_wx_gzh
                                                + " 关注我们的公众号，以后各种通知或奖励等也会通过我们的微信公众号来送达。");
                        return;
                    }
                    //微信绑定操作
                    final SendAuth.Req req = new SendAuth.Req();
                    // The state string is sent with the request for WeChat to return.
                    // c_cur_wyxreturn_flag = 2 marks a pending binding: onResume reports the
                    // result when a union id has arrived, and readweixin refuses to share until
                    // the flag is cleared.
                    req.scope = "snsapi_userinfo";
                    req.state = "android_wyx";
                    weixin_api.sendReq(req);
                    ((pubapplication) getApplication()).c_cur_wyxreturn_flag = 2;
                } else {
                    ((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
                }
            }
        });

        LinearLayout lay_usermain_qbgl = (LinearLayout) findViewById(R.id.lay_usermain_qbgl);//点钱包管理
        lay_usermain_qbgl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    // Opening the wallet hides the wallet hint for the rest of this screen's life.
                    txt_usermain_qbhint.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setClass(UserMain.this, UserMonery.class);
                    startActivity(intent);
                } else {
                    ((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
                }
            }
        });
        Button btn_userfeng_adset = (Button) findViewById(R.id.btn_userfeng_adset);
        btn_userfeng_adset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    // A member whose userqymp is "2" and userqykt is "1" gets a dialog naming
                    // c_pub_cur_tjuser as the contact instead of the ad settings screen.
                    if (((pubapplication) getApplication()).c_pub_cur_userqymp
                            .equalsIgnoreCase("2")
                            && ((pubapplication) getApplication()).c_pub_cur_userqykt
                            .equalsIgnoreCase("1")) {
                        ((pubapplication) getApplication())
                                .showpubDialog(
                                        UserMain.this,
                                        "提示",
                                        "您好，您没有权限设置，请联系你的上级管理员："
                                                + ((pubapplication) getApplication()).c_pub_cur_tjuser);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(UserMain.this, UserAdSet.class);
                        startActivity(intent);
                    }
                } else {
                    ((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
                }
            }
        });
        // Tapping any of the four counters or the delegated row reloads member data with the same
        // call, copies all four counters and sets the status hint from c_pub_userwt_tgzt, where
        // "1" shows running and anything else shows paused.
        txt_usermain_jfcount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    ((pubapplication) getApplication()).readwebuseraddata(
                            "18",
                            ((pubapplication) getApplication()).c_pub_cur_user);
                    txt_usermain_jfcount
                            .setText(((pubapplication) getApplication()).c_pub_userjf_count);
                    txt_usermain_adcount
                            .setText(((pubapplication) getApplication()).c_pub_userad_count);
                    txt_usermain_xjcount
                            .setText(((pubapplication) getApplication()).c_pub_userxj_count);
                    txt_usermain_wtcount
                            .setText(((pubapplication) getApplication()).c_pub_userwt_count);
                    if (((pubapplication) getApplication()).c_pub_userwt_tgzt
                            .equalsIgnoreCase("1")) {
                        txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
                    } else {
                        txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
                    }
                }
            }
        });
        txt_usermain_adcount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    ((pubapplication) getApplication()).readwebuseraddata(
                            "18",
                            ((pubapplication) getApplication()).c_pub_cur_user);
                    txt_usermain_jfcount
                            .setText(((pubapplication) getApplication()).c_pub_userjf_count);
                    txt_usermain_adcount
                            .setText(((pubapplication) getApplication()).c_pub_userad_count);
                    txt_usermain_xjcount
                            .setText(((pubapplication) getApplication()).c_pub_userxj_count);
                    txt_usermain_wtcount
                            .setText(((pubapplication) getApplication()).c_pub_userwt_count);
                    if (((pubapplication) getApplication()).c_pub_userwt_tgzt
                            .equalsIgnoreCase("1")) {
                        txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
                    } else {
                        txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
                    }
                }
            }
        });
        txt_usermain_xjcount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    ((pubapplication) getApplication()).readwebuseraddata(
                            "18",
                            ((pubapplication) getApplication()).c_pub_cur_user);
                    txt_usermain_jfcount
                            .setText(((pubapplication) getApplication()).c_pub_userjf_count);
                    txt_usermain_adcount
                            .setText(((pubapplication) getApplication()).c_pub_userad_count);
                    txt_usermain_xjcount
                            .setText(((pubapplication) getApplication()).c_pub_userxj_count);
                    txt_usermain_wtcount
                            .setText(((pubapplication) getApplication()).c_pub_userwt_count);
                    if (((pubapplication) getApplication()).c_pub_userwt_tgzt
                            .equalsIgnoreCase("1")) {
                        txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
                    } else {
                        txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
                    }
                }
            }
        });
        lay_usermain_wttg = (LinearLayout) findViewById(R.id.lay_usermain_wttg);
        // The hint view is looked up after the counter listeners are attached but before any tap
        // can happen, so it is set by the time they run.
        txt_usermain_wthint = (TextView) findViewById(R.id.txt_usermain_wthint);
        // Hidden here. onResume shows it when the delegated count parses to more than zero.
        lay_usermain_wttg.setVisibility(View.GONE);
        lay_usermain_wttg.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    ((pubapplication) getApplication()).readwebuseraddata(
                            "18",
                            ((pubapplication) getApplication()).c_pub_cur_user);
                    txt_usermain_jfcount
                            .setText(((pubapplication) getApplication()).c_pub_userjf_count);
                    txt_usermain_adcount
                            .setText(((pubapplication) getApplication()).c_pub_userad_count);
                    txt_usermain_xjcount
                            .setText(((pubapplication) getApplication()).c_pub_userxj_count);
                    txt_usermain_wtcount
                            .setText(((pubapplication) getApplication()).c_pub_userwt_count);
                    if (((pubapplication) getApplication()).c_pub_userwt_tgzt
                            .equalsIgnoreCase("1")) {
                        txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
                    } else {
                        txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
                    }
                }
            }
        });
        LinearLayout lay_usermain_myhl = (LinearLayout) findViewById(R.id.lay_usermain_myhl);
        lay_usermain_myhl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    Intent intent = new Intent(UserMain.this,
                            ListmainCJMy.class);
                    Bundle bd = new Bundle();
                    // The general list covers sorts "1,2,3,4,5"; sort "6" has its own row below.
                    bd.putString("c_in_sort", "1,2,3,4,5");
                    bd.putString("c_in_user",
                            ((pubapplication) getApplication()).c_pub_cur_user);
                    intent.putExtras(bd);
                    startActivity(intent);
                } else {
                    ((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
                }
            }
        });
        LinearLayout lay_usermain_mysp = (LinearLayout) findViewById(R.id.lay_usermain_mysp);
        lay_usermain_mysp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    Intent intent = new Intent(UserMain.this,
                            ListmainDZXSPBM.class);
                    Bundle bd = new Bundle();
                    bd.putString("c_in_type", "1");
                    bd.putString("c_in_user",
                            ((pubapplication) getApplication()).c_pub_cur_user);
                    intent.putExtras(bd);
                    startActivity(intent);
                } else {
                    ((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
                }
            }
        });
        //功能列表中没有6时隐藏此行
        LinearLayout lay_usermain_cydz = (LinearLayout) findViewById(R.id.lay_usermain_cydz);
        // A feature list of "0" shows the row. Any other list shows it only if it contains "6":
        // for example "1,2,3" hides it and "1,6" shows it, and since this is a substring match
        // "16" counts as well.
        if (((pubapplication) getApplication()).c_cur_main_showgn
                .equalsIgnoreCase("0") == false) {
            if (((pubapplication) getApplication()).c_cur_main_showgn
                    .indexOf("6") <= -1) {
                lay_usermain_cydz.setVisibility(View.GONE);
            } else {
                lay_usermain_cydz.setVisibility(View.VISIBLE);
            }
        }else {
            lay_usermain_cydz.setVisibility(View.VISIBLE);
        }
        lay_usermain_cydz.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    Intent intent = new Intent(UserMain.this, ListmainCJMy.class);
                    Bundle bd = new Bundle();
                    bd.putString("c_in_sort", "6");
                    bd.putString("c_in_user", ((pubapplication) getApplication()).c_pub_cur_user);
                    intent.putExtras(bd);
                    startActivity(intent);
                } else {
                    ((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
                }
            }
        });
        LinearLayout layall_usermain_hyzq = (LinearLayout) findViewById(R.id.layall_usermain_hyzq);
        // The members' area block is shown only when c_cur_cjcj_ishyzq is exactly "1".
        if (((pubapplication) getApplication()).c_cur_cjcj_ishyzq.equalsIgnoreCase("1")) {
            layall_usermain_hyzq.setVisibility(View.VISIBLE);
        } else {
            layall_usermain_hyzq.setVisibility(View.GONE);
        }
        LinearLayout lay_usermain_hyzq = (LinearLayout) findViewById(R.id.lay_usermain_hyzq);
        lay_usermain_hyzq.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    // Only member levels "1", "2", "5" and "6" may enter; any other level gets a
                    // dialog.
                    if (((pubapplication) getApplication()).c_pub_cur_uservip
                            .equalsIgnoreCase("1")
                            || ((pubapplication) getApplication()).c_pub_cur_uservip
                            .equalsIgnoreCase("2")
                            || ((pubapplication) getApplication()).c_pub_cur_uservip
                            .equalsIgnoreCase("5")
                            || ((pubapplication) getApplication()).c_pub_cur_uservip
                            .equalsIgnoreCase("6")) {

                        Intent intent = new Intent(UserMain.this, ListmainZX.class);
                        Bundle bd = new Bundle();
                        bd.putString("c_in_type", "1");
                        bd.putString("c_in_tag", "");
                        bd.putString("c_in_xl", "");
                        bd.putString("c_in_zx","2");
                        bd.putInt("c_in_flag", 1);
                        intent.putExtras(bd);
                        startActivity(intent);
                    } else {
                        ((pubapplication) getApplication()).showpubDialog(
                                UserMain.this, "提示",
                                "对不起，您还不是普通会员，不能进入！");
                    }
                } else {
                    ((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
                }
            }
        });
        //入口方式
        btn_usermain_hyfw = (Button) findViewById(R.id.btn_usermain_hyfw);
        // The "|hyfw|" marker must appear after index 0; a flag string that starts with it does
        // not count.
        if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hyfw|") > 0) {
            btn_usermain_hyfw.setVisibility(View.VISIBLE);
        } else {
            btn_usermain_hyfw.setVisibility(View.GONE);
        }
        btn_usermain_hyfw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
                    if (((pubapplication) getApplication()).c_pub_cur_uservip
                            .equalsIgnoreCase("1")
                            || ((pubapplication) getApplication()).c_pub_cur_uservip
                            .equalsIgnoreCase("2")
                            || ((pubapplication) getApplication()).c_pub_cur_uservip
                            .equalsIgnoreCase("5")
                            || ((pubapplication) getApplication()).c_pub_cur_uservip
                            .equalsIgnoreCase("6")) {
                        // Site base, falling back to the default domain, plus the service path and
                        // query. For level "5" this gives the base, the path, then
                        // "?c_fs=1&c_dj=2&c_grade=5&c_app=a", the name_lm string, and "&c_user="
                        // with the member number.
                        String c_cur_url = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
                        if (c_cur_url.length() == 0)
                            c_cur_url = ((pubapplication) getApplication()).c_pub_webdomain_m;

                        c_cur_url += ((pubapplication) getApplication()).c_wyx_help_hyfw
                                + "?c_fs=1&c_dj=2&c_grade="
                                + ((pubapplication) getApplication()).c_pub_cur_uservip
                                + "&c_app=a"
                                + getResources().getString(R.string.name_lm)
                                + "&c_user="
                                + ((pubapplication) getApplication()).c_pub_cur_user;
                        // Opened without expecting a result, so onActivityResult does no refresh
                        // for this page.
                        callopenweb(c_cur_url, 0, 0, "", "", "",0);
                    } else {
                        //跳转到广告购买页面
                        Intent intent = new Intent();
                        // A member outside the allowed levels goes to the purchase screen with
                        // category 9, grade "1" and the ordinary membership price.
                        intent.setClass(UserMain.this, UserAdDZ.class);
                        Bundle bd = new Bundle();
                        bd.putInt("c_go_lb", 9);
                        bd.putString("c_go_grade", "1");
                        bd.putString("c_go_price",
                                ((pubapplication) getApplication()).c_cur_hyfy_pthy);
                        bd.putString("c_go_num", "");
                        bd.putString("c_go_type", "");
                        bd.putString("c_go_title", "");
                        bd.putString("c_go_text", "");
                        intent.putExtras(bd);
                        startActivity(intent);
                    }
                } else {
                    ((pubapplication) getApplication()).showpubToast("您还没有登录，请先注册登录才能使用！");
                }
            }
        });
        LinearLayout lay_username_weather = (LinearLayout) findViewById(R.id.lay_username_weather);
        lay_username_weather.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                readcurcityweather();
            }
        });
        LinearLayout lay_usermain_hy = (LinearLayout) findViewById(R.id.lay_usermain_hy);
        lay_usermain_hy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no user the tap opens login. With a user, a page opens only when the
                // "|hyfw|" marker is present: level "5" gets the c_wyx_help_hyfwb path and every
                // other level gets c_wyx_help_hyfw.
                if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(UserMain.this, UserLogin.class);
                    startActivity(intent);
                } else {
                    if (((pubapplication) getApplication()).c_cur_dhcd_flag
                            .indexOf("|hyfw|") > 0) {
                        //入口方式
                        if (((pubapplication) getApplication()).c_pub_cur_uservip
                                .equalsIgnoreCase("5")) {
                            String c_cur_url = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
                            if (c_cur_url.length() == 0)
                                c_cur_url = ((pubapplication) getApplication()).c_pub_webdomain_m;
                            c_cur_url += ((pubapplication) getApplication()).c_wyx_help_hyfwb
                                    + "?c_dj=2&c_fs=1&c_app=a"
                                    + getResources().getString(R.string.name_lm)
                                    + "&c_user="
                                    + ((pubapplication) getApplication()).c_pub_cur_user;
                            callopenwebtwo(c_cur_url);
                        } else {
                            String c_cur_url = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
                            if (c_cur_url.length() == 0)
                                c_cur_url = ((pubapplication) getApplication()).c_pub_webdomain_m;
                            c_cur_url += ((pubapplication) getApplication()).c_wyx_help_hyfw
                                    + "?c_fs=1&c_app=a"
                                    + getResources().getString(R.string.name_lm)
                                    + "&c_user="
                                    + ((pubapplication) getApplication()).c_pub_cur_user;
                            callopenwebtwo(c_cur_url);
                        }
                    }
                }
            }
        });
        //====================================================================
        img_username_hypic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This page takes the member number as "user=", not "c_user=" as the other pages
                // do.
                String c_cur_url = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
                if (c_cur_url.length() == 0)
                    c_cur_url = ((pubapplication) getApplication()).c_pub_webdomain_m;
                c_cur_url += ((pubapplication) getApplication()).c_wyx_help_hhrz + "?c_app=a"
                        + getResources().getString(R.string.name_lm) + "&user="
                        + ((pubapplication) getApplication()).c_pub_cur_user;
                callopenweb(c_cur_url, 0, 0, "", "", "",0);
            }

        });
        LinearLayout lay_usermain_foot_main =(LinearLayout)findViewById(R.id.lay_usermain_foot_main);
        // The footer items bring an existing list or main screen forward with REORDER_TO_FRONT,
        // each opened with fixed extras.
        lay_usermain_foot_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserMain.this, Hlqjmain.class);
                Bundle bd = new Bundle();
                bd.putString("c_in_type", "");
                bd.putString("c_in_value", "");
                intent.putExtras(bd);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        LinearLayout lay_usermain_foot_hl =(LinearLayout)findViewById(R.id.lay_usermain_foot_hl);
        lay_usermain_foot_hl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserMain.this, ListmainHL.class);
                Bundle bd = new Bundle();
                bd.putString("c_in_type", "1");
                bd.putString("c_in_tag","4");
                bd.putString("c_in_soutag","");
                bd.putString("c_in_xl","");
                bd.putInt("c_in_flag",1);
                intent.putExtras(bd);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        //功能列表中没有6时隐藏此项
        LinearLayout lay_usermain_foot_cy =(LinearLayout)findViewById(R.id.lay_usermain_foot_cy);
        // Same rule as the cydz row above: a list of "0" shows the item, and any other list must
        // contain "6".
        if (((pubapplication) getApplication()).c_cur_main_showgn
                .equalsIgnoreCase("0") == false) {
            if (((pubapplication) getApplication()).c_cur_main_showgn
                    .indexOf("6") <= -1) {
                lay_usermain_foot_cy.setVisibility(View.GONE);
            } else {
                lay_usermain_foot_cy.setVisibility(View.VISIBLE);
            }
        }else {
            lay_usermain_foot_cy.setVisibility(View.VISIBLE);
        }
        lay_usermain_foot_cy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserMain.this, ListmainHL.class);
                Bundle bd = new Bundle();
                bd.putString("c_in_type", "1");
                bd.putString("c_in_tag","6");
                bd.putString("c_in_soutag","");
                bd.putString("c_in_xl","");
                bd.putInt("c_in_flag",1);
                intent.putExtras(bd);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        LinearLayout lay_usermain_foot_sp =(LinearLayout)findViewById(R.id.lay_usermain_foot_sp);
        lay_usermain_foot_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserMain.this, ListmainDZSP.class);
                Bundle bd = new Bundle();
                bd.putString("c_in_type", "");
                bd.putString("c_in_value", "");
                bd.putInt("c_in_flag", 0);
                intent.putExtras(bd);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        //读取推荐红包情况
        if (((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("0") == true ||
                ((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("3") == true){
            LinearLayout layall_usermain_qbgl = (LinearLayout) findViewById(R.id.layall_usermain_qbgl);
            if (((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("0") == true){
                layall_usermain_qbgl.setVisibility(View.GONE);
            }else {
                txt_usermain_qbhint.setVisibility(View.GONE);
            }
        } else if (((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("1") == true) {
            txt_usermain_qbhint.setVisibility(View.GONE);
        }
        //微信登录关闭或已绑定微信时隐藏绑定微信行
        if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("0")
                || ((pubapplication) getApplication()).c_pub_cur_wxopenid.length() > 0
                || ((pubapplication) getApplication()).c_pub_cur_wxunionid.length() > 0) {
            lay_usermain_bdwx.setVisibility(View.GONE);
        }
        //===================================
    }

    /**
     * 分享开始
     */
    private void readsharepub() {
        // The promotion link is built from the site base, or the default domain, plus
        // c_web_tmp_url, and stored for the share methods. Chooser items 0 and 1 go to readweixin
        // with the index, item 2 to readumengshare, and any other index does nothing.
        String c_cur_url = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
        if (c_cur_url.length() == 0)
            c_cur_url = ((pubapplication) getApplication()).c_pub_webdomain_m;
        c_cur_tg_url = c_cur_url + ((pubapplication) getApplication()).c_web_tmp_url;
        MMAlert.showAlert(UserMain.this, getString(R.string.send_share),
                getResources().getStringArray(R.array.send_share_item3), null,
                new MMAlert.OnAlertSelectId() {
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                            case 1:
                                readweixin(whichButton);
                                break;
                            case 2:
                                readumengshare();
                                break;
                        }
                    }
                });
    }
    //通过微信来推广
    private void readweixin(int whichButton) {
        // Sharing stops at the first failing check: login flag "0" blocks it, then WeChat must be
        // installed, then no binding may be pending (c_cur_wyxreturn_flag 0). After that,
        // c_pub_wxfxfs_flag picks the method: "0" uses the SDK, "1" uses system share intents, and
        // anything else copies the text for manual pasting.
        if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("0")) {
            ((pubapplication) getApplication()).showpubToast("暂时不能分享到微信中。");
            return;
        }//判断微信是否安装
        if (((pubapplication) getApplication()).checkApkExist(UserMain.this,
                "com.tencent.mm")) {
            if (((pubapplication) getApplication()).c_cur_wyxreturn_flag == 0) {
                if (((pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("0")) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = c_cur_tg_url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = getResources().getString(R.string.app_name);
                    msg.description = "是一款既傻瓜又专业的能自己制作电子请柬，电子邀请函的APP应用！";
                    Bitmap thumb_b = null;
                    // The thumbnail comes from the local picture, otherwise from the remote
                    // picture's local URI (blank when getImageURI throws), otherwise from the app
                    // icon.
                    if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 0) {
                        thumb_b = ((pubapplication) getApplication())
                                .PicdecodeFile_2(
                                        ((pubapplication) getApplication()).c_pub_cur_locpic,
                                        40, 40);
                    } else if (((pubapplication) getApplication()).c_pub_cur_pic
                            .length() > 0) {
                        String a_cur_url;
                        try {
                            a_cur_url = ((pubapplication) getApplication())
                                    .getImageURI(((pubapplication) getApplication()).c_pub_cur_pic, "");
                        } catch (Exception et) {
                            a_cur_url = "";
                        }
                        thumb_b = ((pubapplication) getApplication())
                                .PicdecodeFile_2(a_cur_url, 40, 40);
                    }
                    if (thumb_b == null) {
                        Bitmap thumb = BitmapFactory.decodeResource(
                                getResources(), R.drawable.icon);
                        msg.thumbData = ((pubapplication) getApplication())
                                .bmpToByteArray(thumb, true, 0, 100);
                    } else {
                        msg.thumbData = ((pubapplication) getApplication())
                                .bmpToByteArray(thumb_b, true, 0, 100);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = ((pubapplication) getApplication())
                            .weixin_buildTransaction("webpage");
                    req.message = msg;
                    // Index 0 shares to a chat and index 1 to the timeline; any other index also
                    // goes to the timeline.
                    if (whichButton == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    weixin_api.sendReq(req);
                    ((pubapplication) getApplication()).progress_wait(
                            UserMain.this, 2000, R.string.wait_message);
                } else if (((pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("1")) {
                    ((pubapplication) getApplication()).showpubToast("正在调用微信分享，请稍等...");
                    // A chat share sends plain text to WeChat's share activity. A timeline share
                    // needs an image stream, so the thumbnail is written to MediaStore to get a
                    // content URI.
                    if (whichButton == 0) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        ComponentName comp = new ComponentName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareImgUI");
                        shareIntent.setComponent(comp);
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                "是一款既傻瓜又专业的能自己制作电子请柬，电子邀请函的APP应用！"
                                        + "\n" + c_cur_tg_url);
                        startActivity(shareIntent);
                    } else {
                        Bitmap thumb_b = null;
                        if (((pubapplication) getApplication()).c_pub_cur_locpic
                                .length() > 0) {
                            thumb_b = ((pubapplication) getApplication())
                                    .PicdecodeFile_2(
                                            ((pubapplication) getApplication()).c_pub_cur_locpic,
                                            80, 80);
                        } else if (((pubapplication) getApplication()).c_pub_cur_pic.length() > 0) {
                            String a_cur_url;
                            try {
                                a_cur_url = ((pubapplication) getApplication())
                                        .getImageURI(((pubapplication) getApplication()).c_pub_cur_pic, "");
                            } catch (Exception et) {
                                a_cur_url = "";
                            }
                            thumb_b = ((pubapplication) getApplication())
                                    .PicdecodeFile_2(a_cur_url, 80, 80);
                        }
                        Uri thumbUri = null;
                        if (thumb_b != null) {
                            // insertImage adds the bitmap to the shared image store and returns
                            // its URI as a string; each timeline share made this way adds another
                            // entry.
                            thumbUri = Uri.parse(android.provider.MediaStore.Images.Media
                                    .insertImage(getContentResolver(), thumb_b,
                                            null, null));
                        } else {
                            thumbUri = Uri.parse(android.provider.MediaStore.Images.Media
                                    .insertImage(
                                            getContentResolver(),
                                            BitmapFactory.decodeResource(
                                                    getResources(), R.drawable.icon),
                                            null, null));
                        }
                        Intent shareIntent = new Intent();
                        ComponentName comp = new ComponentName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        shareIntent.setComponent(comp);
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // setFlags replaces any flags already set; the read grant lets WeChat open
                        // the MediaStore URI.
                        shareIntent
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent
                                .putExtra(
                                        "Kdescription",
                                        "是一款既傻瓜又专业的能自己制作电子请柬，电子邀请函的APP应用！"
                                                + "\n" + c_cur_tg_url);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, thumbUri);
                        startActivity(shareIntent);
                    }
                } else {
                    //复制一下吧
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("是一款既傻瓜又专业的能自己制作电子请柬，电子邀请函的APP应用！" + "\n\n"
                            + c_cur_tg_url);
                    new AlertDialog.Builder(UserMain.this)
                            .setTitle("复制分享")
                            .setMessage(
                                    "1、复制内容及网址(已复制到剪切板中)\n2、点击打开微信(找到某好友或打开朋友圈发布)\n3、将复制的内容粘贴并发布即可")
                            .setPositiveButton("打开微信",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Intent intent_a = new Intent();
                                            ComponentName cmp_a = new ComponentName(
                                                    "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                            intent_a.setAction(Intent.ACTION_MAIN);
                                            intent_a.addCategory(Intent.CATEGORY_LAUNCHER);
                                            intent_a
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent_a.setComponent(cmp_a);
                                            startActivity(intent_a);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //关闭当前的对话框
                        }
                    }).create().show();
                }
            } else {
                ((pubapplication) getApplication())
                        .showpubToast("当前微信还在处理中，请稍后再转发分享！");
            }
        } else {
            ((pubapplication) getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");
        }
    }
    //通过其它方式来推广
    private void readumengshare() {
        // Opens the Umeng share panel for three platforms. It carries the app title, the icon and
        // a web card for c_cur_tg_url, and reports the outcome through umShareListener.
        String titlestr = getResources().getString(R.string.ixvevio_apptext);
        String textstr = "电子音乐贺卡视频制作工具，欢迎你进来看看，分享我们的喜悦！查看地址："
                + c_cur_tg_url;
        UMImage imglocal = new UMImage(UserMain.this,
                BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        UMWeb web = new UMWeb(c_cur_tg_url);
        web.setTitle(titlestr);//标题
        web.setThumb(imglocal);  //缩略图
        web.setDescription(textstr);//描述

        new ShareAction(UserMain.this)
                .withText(titlestr)
                .setDisplayList(SHARE_MEDIA.SINA
                        , SHARE_MEDIA.QQ
                        , SHARE_MEDIA.QZONE)
                .withMedia(imglocal)
                .withText(titlestr)
                .withMedia(web)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Each outcome except start shows a toast. For these callbacks to arrive, onActivityResult
     * must pass results on to UMShareAPI.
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

    /**
     * 查看APP所在城市天气信息
     */
    private void readcurcityweather() {
        // The weather page needs an area code. The page title uses the name from readmorecitytoone
        // with 2, or the full area name when that is empty.
        if (((pubapplication) getApplication()).c_pub_cur_area.length() > 0) {
            //打开天气网址
            String c_cur_url = ((pubapplication) getApplication()).c_pub_gl_domainau
                    + "/city/weather.asp?areano="
                    + ((pubapplication) getApplication()).c_pub_cur_area;
            String areastr = ((pubapplication) getApplication()).readmorecitytoone(
                    ((pubapplication) getApplication()).c_pub_cur_areaname, 2);
            if (areastr.length() == 0) {
                areastr = ((pubapplication) getApplication()).c_pub_cur_areaname;
            }
            // Share flag 1 and the same URL let the web screen share this forecast page.
            callopenweb(c_cur_url, 0, 1, c_cur_url, areastr + "7天天气预报",
                    areastr + "最近一周天气预报、生活指数、穿衣指数...", 0);
        } else {
            ((pubapplication) getApplication()).showpubToast("无法定位当前城市，不能查看一周天气！");
        }
    }

    /**
     * 调html5页面
     *
     * @param ic_cur_url    html5地址
     * @param ic_zoom       缩放标志
     * @param ic_share      分享标志
     * @param ic_share_url  分享地址
     * @param ic_share_name 分享标题
     * @param ic_share_text 分享内容
     * @param i_forResult   为1时等待页面返回结果
     */
    private void callopenweb(String ic_cur_url, int ic_zoom, int ic_share,
                             String ic_share_url, String ic_share_name, String ic_share_text, int i_forResult) {
        // Without a network only a toast appears. Otherwise the overlay shows, webmain starts with
        // zoom, share and URL extras, and the overlay hides 1000 ms later. With i_forResult 1 the
        // result comes back to onActivityResult under RETURN_PAY_CODE.
        if (((pubapplication) getApplication()).isNetworkAvailable() == true) {
            closeloadshowpar(true);
            Intent intent = new Intent();
            intent.setClass(UserMain.this, webmain.class);
            Bundle bd = new Bundle();
            bd.putInt("c_zoom", ic_zoom);
            bd.putInt("c_share", ic_share);
            bd.putString("c_cur_url", ic_cur_url);
            bd.putString("c_share_url", ic_share_url);
            bd.putString("c_share_name", ic_share_name);
            bd.putString("c_share_text", ic_share_text);
            intent.putExtras(bd);
            if (i_forResult == 1) {
                startActivityForResult(intent, RETURN_PAY_CODE);
            }else {
                startActivity(intent);
            }
            closeloadshowpar(false);
        } else {
            ((pubapplication) getApplication())
                    .showpubToast(getResources()
                            .getString(R.string.net_message));
        }
    }

    /**
     * Opens coopwebmain with every member field blank, grade "0" and sharing turned off; the only
     * value passed through is the URL.
     */
    private void callopenwebtwo(String ic_cur_url) {
        if (((pubapplication) getApplication()).isNetworkAvailable() == true) {
            closeloadshowpar(true);
            Intent intent = new Intent();
            intent.setClass(UserMain.this, coopwebmain.class);
            Bundle bd = new Bundle();
            bd.putString("c_cur_url", ic_cur_url);
            bd.putString("c_cur_user", "");
            bd.putString("c_cur_username", "");
            bd.putString("c_cur_userpic", "");
            bd.putString("c_cur_usersex", "");
            bd.putString("c_cur_area", "");
            bd.putString("c_cur_areaname", "");
            bd.putString("c_cur_wzgrade", "0");
            bd.putInt("c_share", 0);
            bd.putString("c_share_pic", "");
            bd.putInt("c_share_sort", 0);
            bd.putInt("c_share_ms", 0);
            intent.putExtras(bd);
            startActivity(intent);
            closeloadshowpar(false);
        } else {
            ((pubapplication) getApplication())
                    .showpubToast(getResources()
                            .getString(R.string.net_message));
        }
    }

    /**
     * 后台读取设置数据
     */
    private void load_Thread(final int i_type, final int i_showloading) {
        // Nothing starts without a network. cur_tmp_returnxml is cleared before the thread starts
        // so no earlier response is reused.
        if (((pubapplication) getApplication()).isNetworkAvailable() == true) {
            cur_tmp_returnxml = "";
            if (i_showloading == 1) {
                closeloadshowpar(true);
            }
            new Thread(new Runnable() {
                @SuppressLint("NewApi")
                public void run() {
                    // This background thread gets its own Looper. A Toast or Handler created by
                    // the application code it calls would fail on a thread without one.
                    // The Looper is quit once the message is sent, so Looper.loop() returns and the
                    // thread ends.
                    Looper.prepare();
                    Message msg_a = new Message();
                    msg_a.what = i_type;
                    // Type 20 reads the settings text and tries once more if the first result is
                    // empty. Any other type sends a message with no data.
                    if (i_type == 20) {
                        Bundle bdl = new Bundle();
                        cur_tmp_returnxml = ((pubapplication) getApplication())
                                .readwebauyousetdata();
                        if (cur_tmp_returnxml.length() < 1) {
                            cur_tmp_returnxml = ((pubapplication) getApplication())
                                    .readwebauyousetdata();
                        }
                        bdl.putString("msg_a", cur_tmp_returnxml);
                        msg_a.setData(bdl);
                    }
                    // load_handler was created on the main thread, so the result is handled there,
                    // not on this worker.
                    load_handler.sendMessage(msg_a);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }).start();
        } else {
            ((pubapplication) getApplication())
                    .showpubToast(getResources()
                            .getString(R.string.net_message));
        }
    }

    private Handler load_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20:
                    Bundle bdl = msg.getData();
                    String returnXml = bdl.getString("msg_a");
                    String tmp_returnflag = ((pubapplication) getApplication()).readwebauyousetdatatoxml(returnXml);
                    if (tmp_returnflag.equalsIgnoreCase("@error@") == true) {
                        ((pubapplication) getApplication()).c_cur_auyouset = 0;
                    }
                    if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0
                            && ((pubapplication) getApplication()).c_pub_cur_xxtsflag
                            .equalsIgnoreCase("1")) {
                    }
                    break;
                case 11:
                    ((pubapplication) getApplication()).showpubDialog(
                            UserMain.this,
                            "提示",
                            "微信授权绑定成功！请在微信中关注“"
                                    + ((pubapplication) getApplication()).c_pub_wx_gzhname
                                    + "”公众号："
                                    + ((pubapplication) getApplication()).c_pub_wx_gzh
                                    + "，点击个人中心进入即可完成全部绑定。");
                    break;
            }
        }
    };

    /**
     * 显示或延时关闭等待动画
     *
     * @param isshow 为true时显示
     */
    private void closeloadshowpar(boolean isshow) {
        // Showing is immediate, while hiding is delayed 1000 ms on the calling thread's looper.
        // The calls come in true/false pairs around startActivity.
        if (isshow == true) {
            loadshowFramelayout.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadshowFramelayout.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }
    //qq等分享在onActivityResult里面必须调用的
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for RETURN_PAY_CODE reloads the member data. Every result is
        // then passed to UMShareAPI, which Umeng sharing needs to finish its callbacks.
        if(requestCode == RETURN_PAY_CODE ) {
            if(resultCode == Activity.RESULT_OK ) {
                //执行查询，查看委托推广收益
                ((pubapplication) getApplication()).
                        readwebuseraddata("18",((pubapplication) getApplication()).c_pub_cur_user);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(UserMain.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clears the avatar background and the reference when the screen is destroyed.
        if (img_userlogo != null) {
            img_userlogo.setBackgroundDrawable(null);
            img_userlogo = null;
        }//调用recycle()方法
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause here pairs with MobclickAgent.onResume at the end of onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // The shared header height is set again because the static value may have been changed
        // while this screen was in the background.
        PullRefreshLayout.TOP_SHOW_HEIGHT = this.getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
        // A user who became empty while this screen was away closes it; otherwise every field
        // shown from pubapplication is copied into the views again.
        if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
            this.finish();
        } else {
            if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1) {
                ImageManager2.from(UserMain.this).displayImage(img_userlogo,
                        ((pubapplication) getApplication()).c_pub_cur_locpic,
                        R.drawable.no_person_c, 120, 120, 0, 2);
            } else if (((pubapplication) getApplication()).c_pub_cur_pic.length() > 1) {
                ImageManager2.from(UserMain.this).displayImage(img_userlogo,
                        ((pubapplication) getApplication()).c_pub_cur_pic,
                        R.drawable.no_person_c, 120, 120, 0, 2);
            }
            txt_usermain_user
                    .setText(((pubapplication) getApplication()).c_pub_cur_name);

            txt_usermain_rsgy
                    .setText(((pubapplication) getApplication()).c_pub_cur_rsgy);

            txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count);
            txt_usermain_adcount.setText(((pubapplication) getApplication()).c_pub_userad_count);
            txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
            txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
            if (((pubapplication) getApplication()).c_pub_userwt_tgzt
                    .equalsIgnoreCase("1")) {
                txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
            } else {
                txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
            }
            //委托推广收益显示
            Float tmp_float_a = Float
                    .valueOf(((pubapplication) getApplication()).c_pub_userwt_count);
            if (tmp_float_a > 0) {
                lay_usermain_wttg.setVisibility(View.VISIBLE);
            } else {
                lay_usermain_wttg.setVisibility(View.GONE);
            }

            if (((pubapplication) getApplication()).c_pub_cur_areaname.length() > 1) {
                txt_usermain_areaname
                        .setText("地区："
                                + ((pubapplication) getApplication()).readmorecitytoone(
                                ((pubapplication) getApplication()).c_pub_cur_areaname, 3));
            }
            // Levels "1", "2" and "6" are labelled VIP and "4" and "5" ordinary; the service
            // button text changes only for these five. Any other level is labelled free and leaves
            // the button text as it was.
            if (((pubapplication) getApplication()).c_pub_cur_uservip
                    .equalsIgnoreCase("1")
                    || ((pubapplication) getApplication()).c_pub_cur_uservip
                    .equalsIgnoreCase("2")
                    || ((pubapplication) getApplication()).c_pub_cur_uservip
                    .equalsIgnoreCase("6")) {
                btn_usermain_hyfw.setText("会员说明");
                txt_usermain_hyhint.setText("VIP会员");
            } else if (((pubapplication) getApplication()).c_pub_cur_uservip
                    .equalsIgnoreCase("4")
                    || ((pubapplication) getApplication()).c_pub_cur_uservip
                    .equalsIgnoreCase("5")) {
                btn_usermain_hyfw.setText("会员说明");
                txt_usermain_hyhint.setText("普通会员");
            } else {
                txt_usermain_hyhint.setText("免费会员");
            }
            // Any grade other than "0" shows the grade icon; its tap opens the c_wyx_help_hhrz
            // page set up in onInit.
            if (((pubapplication) getApplication()).c_pub_cur_usergrade.equalsIgnoreCase("0") == false) {
                img_username_hypic.setImageResource(R.drawable.ico_hot_dl);
                img_username_hypic.setVisibility(View.VISIBLE);
            }
        }
        //调用了微信登录后的绑定-------------------------
        if (((pubapplication) getApplication()).c_cur_wyxreturn_flag == 2
                && ((pubapplication) getApplication()).c_tmp_login_unionid.length() > 0) {
            ((pubapplication) getApplication()).c_cur_wyxreturn_flag = 0;
            lay_usermain_bdwx.setVisibility(View.GONE);
            Message msg_a = new Message();
            msg_a.what = 11;
            load_handler.sendMessage(msg_a);
        }
        //----------------------
        super.onResume();
        // Records the resume with the analytics SDK after the superclass call.
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press sets the static flag and shows the quit toast; a second press
            // while it is still set finishes this screen and calls exitmain.
            if (!isExit) {
                isExit = true;
                ((pubapplication) getApplication())
                        .showpubToast(getResources().getString(
                                R.string.quit_message));
                // A fresh timer task for each first press clears isExit 2000 ms later, so a
                // second press inside that window closes the page and calls exitmain.
                tExit.schedule(new TimerTask() {
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            } else {
                finish();
                ((pubapplication) getApplication()).exitmain();
            }
        }
        return false;
    }

}

/*
 * Lets a logged-in user fill up to three image slots, by camera, album picker or an edit screen,
 * preview them, and upload them with a title to the server. Three path fields hold the slots.
 * c_tmp_cur_iswhere, or the camera request code 200 to 202, records which slot a returning picker
 * fills. The shared static Bimp.tempSelectBitmap list carries album picks back into onRestart.
 * Saving runs on a worker thread that uploads each non-empty slot and posts it as a record through
 * savedetaildata, while a loading overlay stays up until the handler hides it; a successful save
 * finishes this screen and the activities in PublicWay.activityList.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzhk.photo.activity.AlbumSelPhoto;
import com.ixvevio.dzhk.photo.util.Bimp;
import com.ixvevio.dzhk.photo.util.ImageItem;
import com.ixvevio.dzhk.photo.util.PublicWay;
import com.ixvevio.dzhk.tools.MD5;
import com.ixvevio.dzhk.tools.MMAlert;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/*
 * 作    用：添加个性图片
 * 名    称：UserPhotoAdd
 */
public class UserPhotoAdd extends Activity {

    // //////声明变量
    private String c_cur_pic = "";
    /**
     * Second and third image slots; an empty string marks a free slot, and savewebdata uploads
     * only paths longer than one character.
     */
    private String c_cur_pic1 = "";
    private String c_cur_pic2 = "";
    /**
     * Slot (1, 2 or 3) that the next album or edit-screen result is written into; set by the three
     * image click handlers.
     */
    private int c_tmp_cur_iswhere = 1;
    /**
     * Holds the ImageItem that onRestart copied into each slot from the album selection.
     */
    ImageItem c_tmp_ImageItem_pic;   //选择后的对应图片集合指针
    ImageItem c_tmp_ImageItem_pic1;
    ImageItem c_tmp_ImageItem_pic2;
    EditText edt_userphotoadd_title;
    EditText edt_userphotoadd_text ;
    ImageView img_userphotoadd_pic;
    ImageView img_userphotoadd_pic1;
    ImageView img_userphotoadd_pic2;
    /**
     * Number of images the album picker is asked to allow; kept at 1 because each slot takes one
     * image.
     */
    private int cur_pic_sel_num = 1;

    private View loadshowFramelayout = null;
    /**
     * Fixed file on external storage that the camera writes into; assigned at the end of onInit
     * and read back in onActivityResult.
     */
    private File SD_CARD_PICFILE = null;
    /**
     * Request code for the edit screen, distinct from the camera codes 200 to 202.
     */
    private final int RETURN_PICCL_CODE = 2000; // 定义RETURN返回码

    /*
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The no-title feature has to be requested before setContentView, so it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userphotoadd);
        pubapplication.getInstance().addActivity(this);    //将界面加入接受管理类中。
        // On API levels above 10, logs disk and network access on the main thread, and logs and
        // then ends the process on leaked SQLite objects.
        if (Build.VERSION.SDK_INT > 10) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                    .build());
        }

        // The launching intent must carry extras with a non-null "c_pic" string; an empty string
        // means no preset images, otherwise it is a semicolon-separated list of paths.
        c_cur_pic = this.getIntent().getExtras().getString("c_pic");
        //////判断登陆否，无登录则转入登录页面
        if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
            // With no current user, hand over to the login screen and close this one, skipping all
            // setup.
            Intent intent = new Intent();
            intent.setClass(UserPhotoAdd.this, UserLogin.class);
            startActivity(intent);
            finish();
        } else {
            // onInit binds the image views that onPictoCF and the picker dialog use, so it has to
            // run first; the shared selection is then reset so picks left over from another screen
            // do not reach slot 1.
            onInit();   //初始化
            Bimp.tempSelectBitmap.clear();
            Bimp.max = 0;
            // The passed list is moved to a temporary and c_cur_pic emptied, because onPictoCF
            // fills only slots that are empty.
            if (c_cur_pic.length() > 0) {
                String c_tmp_pic = c_cur_pic;
                c_cur_pic = "";
                onPictoCF(c_tmp_pic);
            } else {
                // With nothing preset, the picker dialog opens at once for slot 1, which uses
                // camera code 200.
                startTakeaPicture(0);
            }
        }
    }

    //把传入的图片地址参数进行分离
    private void onPictoCF(String picPaths) {
        // Fills the three slots in order with the entries longer than one character; for
        // "a.jpg;;b.jpg;c.jpg;d.jpg" the slots get a.jpg, b.jpg and c.jpg, and d.jpg is dropped
        // because all slots are full.
        String a[] = picPaths.split(";");
        for (int i = 0; i < a.length; i++) {
            if (a[i].length() > 1) {
                if (c_cur_pic.length() == 0) {
                    c_cur_pic = a[i];
                } else if (c_cur_pic1.length() == 0) {
                    c_cur_pic1 = a[i];
                } else if (c_cur_pic2.length() == 0) {
                    c_cur_pic2 = a[i];
                }
            }
        }
        // Each filled slot is previewed at 96 by 96, and the slot after the last filled one is
        // made visible, so one spare add button shows until all three slots are used.
        if (c_cur_pic.length() > 1) {
            ImageManager2.from(this).displayImage(img_userphotoadd_pic, c_cur_pic, R.drawable.panel_add_icon, 96, 96, 1, 1);
        }
        if (c_cur_pic1.length() > 1) {
            ImageManager2.from(this).displayImage(img_userphotoadd_pic1, c_cur_pic1, R.drawable.panel_add_icon, 96, 96, 1, 1);
            img_userphotoadd_pic1.setVisibility(View.VISIBLE);
        } else if (c_cur_pic.length() > 1) {
            img_userphotoadd_pic1.setVisibility(View.VISIBLE);
        }
        if (c_cur_pic2.length() > 1) {
            ImageManager2.from(this).displayImage(img_userphotoadd_pic2, c_cur_pic2, R.drawable.panel_add_icon, 96, 96, 1, 1);
            img_userphotoadd_pic2.setVisibility(View.VISIBLE);
        } else if (c_cur_pic1.length() > 1) {
            img_userphotoadd_pic2.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 初始化
     */
    private void onInit() {
        //////在布局文件中加入loadshow
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
        ((RelativeLayout) findViewById(R.id.userphotoadd_RLayout)).addView(loadshowFramelayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The loading overlay, added over the whole layout, stays hidden until load_Thread shows
        // it.
        loadshowFramelayout.setVisibility(View.GONE);
        TextView txt_userphotoadd_hint = (TextView) findViewById(R.id.txt_userphotoadd_hint); //提示文字区
        txt_userphotoadd_hint.setText("上传图片大小说明");
        ImageView img_userphotoadd_pichint = (ImageView) findViewById(R.id.img_userphotoadd_pichint); //提示图片区
        // The help image is loaded from the mobile web domain held by the application object.
        String mp_imgurl = ((pubapplication) getApplication()).c_pub_webdomain_m + "/img/help/mppicup.png";
        ImageManager2.from(this).displayImage(img_userphotoadd_pichint, mp_imgurl, R.drawable.loading, 480, 756, 1, 1);
        edt_userphotoadd_title = (EditText) findViewById(R.id.edt_userphotoadd_title); //图片标题区
        edt_userphotoadd_title.setHint("请输入图片的简要说明");
        // Clears the hint while the field has focus and restores it on leaving if the field is
        // still empty.
        edt_userphotoadd_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    edt_userphotoadd_title.setHint("");
                } else {
                    if (edt_userphotoadd_title.length() == 0) {
                        edt_userphotoadd_title.setHint("请输入图片的简要说明");
                    }
                }
            }
        });
        edt_userphotoadd_text = (EditText) findViewById(R.id.edt_userphotoadd_text); //图片详细说明区
        // The detailed description field is hidden, so savewebdata normally sends its empty text.
        edt_userphotoadd_text.setVisibility(View.GONE);
        edt_userphotoadd_text.setHint("请输入图片的详细描述");
        edt_userphotoadd_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    edt_userphotoadd_text.setHint("");
                } else {
                    if (edt_userphotoadd_text.length() == 0) {
                        edt_userphotoadd_text.setHint("请输入图片的详细描述");
                    }
                }
            }
        });
        img_userphotoadd_pic = (ImageView) findViewById(R.id.img_userphotoadd_pic); //图片区1
        img_userphotoadd_pic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // Remembers slot 1 for onRestart and onActivityResult; if a selection is pending,
               // it is cut down to this slot's current image, or to nothing when the slot is
               // empty.
               c_tmp_cur_iswhere = 1;
                if (Bimp.tempSelectBitmap.size() > 0) {
                    Bimp.tempSelectBitmap.clear();
                    Bimp.max = 0;
                    if (c_cur_pic.length() > 0) {
                        Bimp.tempSelectBitmap.add(0,new ImageItem(c_cur_pic));
                    }
                }
                // The argument picks the camera request code, 200 plus the slot index.
                startTakeaPicture(0);
            }
        });
        img_userphotoadd_pic1 = (ImageView) findViewById(R.id.img_userphotoadd_pic1); //图片区2
        // Slots 2 and 3 start hidden and are shown by onPictoCF as earlier slots fill.
        img_userphotoadd_pic1.setVisibility(View.GONE);
        img_userphotoadd_pic1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                c_tmp_cur_iswhere = 2;
                if (Bimp.tempSelectBitmap.size() > 0) {
                    Bimp.tempSelectBitmap.clear();
                    Bimp.max = 0;
                    if (c_cur_pic1.length() > 0) {
                        Bimp.tempSelectBitmap.add(0,new ImageItem(c_cur_pic1));
                    }
                }
                // Same as slot 1, but the camera result returns under code 201 and lands in
                // c_cur_pic1.
                startTakeaPicture(1);
            }
        });
        img_userphotoadd_pic2 = (ImageView) findViewById(R.id.img_userphotoadd_pic2); //图片区3
        img_userphotoadd_pic2.setVisibility(View.GONE);
        img_userphotoadd_pic2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                c_tmp_cur_iswhere = 3;
                if (Bimp.tempSelectBitmap.size() > 0) {
                    Bimp.tempSelectBitmap.clear();
                    Bimp.max = 0;
                    if (c_cur_pic2.length() > 0) {
                        Bimp.tempSelectBitmap.add(0,new ImageItem(c_cur_pic2));
                    }
                }
                // Slot 3 uses code 202 and lands in c_cur_pic2.
                startTakeaPicture(2);
            }
        });
        final ImageView btn_userphotoadd_return = (ImageView) findViewById(R.id.btn_userphotoadd_return);
        btn_userphotoadd_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the screen and the tracked activities without setting a
                // result.
                closepub();
            }
        });
        RelativeLayout ray_userphotoadd_save = (RelativeLayout) findViewById(R.id.ray_userphotoadd_save);
        ray_userphotoadd_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                funchecksave();
            }
        });

        ///拍照时的临时图片文件
        SD_CARD_PICFILE = new File(Environment.getExternalStorageDirectory() + File.separator + "wyx_android_tmpPhoto.jpg");
    }

    /**
     * Checks before uploading: an empty title is filled with a placeholder text, and only a filled
     * first slot with an available network starts the worker thread; otherwise a toast explains
     * why nothing happens.
     */
    private void funchecksave() {
        if (edt_userphotoadd_title.getText().length() == 0) {
            edt_userphotoadd_title.setText("无");
        }
        // Slot 1 is the required image; images in slots 2 and 3 alone do not allow a save.
        if (c_cur_pic.length() != 0) {
            if (((pubapplication) getApplication()).isNetworkAvailable()) {
                load_Thread();
            } else {
                ((pubapplication) getApplication()).showpubToast("对不起，网络错误无法保存！");
            }
        } else {
            ((pubapplication) getApplication()).showpubToast("对不起，您还没有选择要上传的图片！");
        }
    }

    /*
     * loading线程：上传图片
     */
    private void load_Thread() {
        // Shows the overlay on the main thread before the upload thread starts; the handler hides
        // it again when the thread reports back.
        closeloadshowpar(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread gets its own Looper; after the upload, the message with what 1
                // asks the main-thread handler to hide the overlay, and Looper.loop then keeps
                // this thread serving its own queue.
                Looper.prepare();
                savewebdata();
                Message msg = new Message();
                msg.what = 1;
                load_handler.sendMessage(msg);
                Looper.loop();
            }
        }).start();
    }

    /*
     * handler
     */
    private Handler load_handler = new Handler() {
        // Created in a field initializer, so it binds to the looper of the thread that builds the
        // activity, the main thread; only what 1 is acted on.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    closeloadshowpar(false);
                    break;
            }
        }
    };

    /*
     * 开始获取图片
     */
    private void startTakeaPicture(final int tmp_control) {
        // Shows a three-item chooser: item 0 takes a photo into SD_CARD_PICFILE, item 1 opens the
        // album picker, item 2 opens the edit screen; items 0 and 2 come back through
        // onActivityResult and item 1 through onRestart.
        MMAlert.showAlert(this,
                getString(R.string.select_photo),
                getResources().getStringArray(R.array.select_photo_item_cl),
                "个性图片处理",
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                            {
                                // Clearing the shared selection keeps onRestart, which runs again
                                // when the camera screen closes, from overwriting the slot with a
                                // stale album pick.
                                if (Bimp.tempSelectBitmap.size() > 0) {
                                    Bimp.tempSelectBitmap.clear();
                                    Bimp.max = 0;
                                }
                                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra("orientation", 0);
                                // The camera writes the picture to the fixed file, which
                                // onActivityResult then reads; the returned intent is not used for
                                // the image itself.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(SD_CARD_PICFILE));
                                startActivityForResult(intent, 200 + tmp_control);
                            }
                            break;
                            case 1:
                                //相册选择
                            {
                                Intent intent = new Intent(UserPhotoAdd.this, AlbumSelPhoto.class);
                                // The album picker is started without a result; its choice comes
                                // back in Bimp.tempSelectBitmap and is applied in onRestart to the
                                // slot in c_tmp_cur_iswhere.
                                intent.putExtra("c_num", cur_pic_sel_num); //////指定要在这里面选几张图片
                                startActivity(intent);
                            }
                            break;
                            case 2:
                            {
                                Intent intent = new Intent();
                                intent.setClass(UserPhotoAdd.this, PhotoCLView.class);
                                // The edit screen reports its chosen path through the "Text"
                                // preferences, read in onActivityResult.
                                startActivityForResult(intent, RETURN_PICCL_CODE);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                });
    }

    /*
     * 保存数据到网站数据库,上传图片到网站上，并等到返回结果（同步方法）
     */
    private void savewebdata() {
        // Runs on the worker thread: uploads each slot, then records it on the server, counting
        // attempts and failures.
        String tmp_cpic[] = {c_cur_pic,c_cur_pic1,c_cur_pic2};
        String tmp_title = edt_userphotoadd_title.getText().toString();
        String tmp_text = edt_userphotoadd_text.getText().toString();
        String tmp_date = ((pubapplication) getApplication()).GetNowDate(2);
        // Both counters start at 1, so attempts are tmp_picnum - 1 and failures tmp_failnum - 1;
        // with two images and one failure the loop ends with 3 and 2.
        int tmp_picnum = 1;
        int tmp_failnum = 1;
        for(int icou=0;icou<3;icou++)
        {
            String tmp_docpic = tmp_cpic[icou];
            // Paths of one character or less count as empty and are neither uploaded nor counted.
            if(tmp_docpic.length()>1)
            {
                // Uploads the local file for the current user with the fixed arguments shown; an
                // empty return string means the upload failed.
                String tmp_pic = ((pubapplication) getApplication()).uploadPicFile_b(((pubapplication) getApplication()).c_pub_cur_user, "", 1, null, tmp_docpic, "", "0", 640, 960, 100, 1, 3, "");
                if (tmp_pic.length() != 0) {
                    try {
                        // Each image becomes its own record in category "19" with the same title,
                        // text and date; a false return is turned into an exception so a refusal
                        // and a thrown error share one failure branch.
                        if (!savedetaildata("19",tmp_title,tmp_text,tmp_date,tmp_pic, ((pubapplication) getApplication()).c_pub_cur_user, ((pubapplication) getApplication()).c_pub_cur_area, ((pubapplication) getApplication()).c_pub_cur_areaname)) {
                            throw new Exception("refused");  //服务器未保存
                        }
                    } catch (Exception e) {
                        tmp_failnum = tmp_failnum+1;   ////对不起，保存数据失败！
                        ((pubapplication) getApplication()).showpubToast("提示：保存失败！");
                    }
                } else {
                    ////这里保存错误提示
                    tmp_failnum = tmp_failnum+1;  //对不起，您上传的图片失败！
                    ((pubapplication) getApplication()).showpubToast("提示：图片上传失败！");
                }
                // Counted once per attempted image, whatever the outcome.
                tmp_picnum = tmp_picnum+1;
            }
        }
        // Equal counters mean every attempted image failed, for example 3 and 3 after two
        // failures; the screen then stays open, and the overlay is hidden by the message that
        // load_Thread sends after this method returns.
        if(tmp_failnum==tmp_picnum)
        {
            ((pubapplication) getApplication()).showpubToast("提示：图片上传失败！");
            return;
        }
        else
        {
            // Partial failure is reported but still treated as a save.
            if(tmp_failnum>1)
            {
                // tmp_failnum 从 1 开始计数，失败张数为 tmp_failnum-1
                ((pubapplication) getApplication()).showpubToast("提示：有"+(tmp_failnum-1)+"张图片上传失败！");
            }
            Message msg = new Message();
            msg.what = 2;
            load_handler.sendMessage(msg);
        }
        // RESULT_OK tells the caller that at least one image was saved before this screen and the
        // tracked activities close.
        setResult(RESULT_OK);
        closepub();
    }
    /*
     * 保存数据到网站数据库,返回信息型（同步方法）
     */
    private boolean savedetaildata(String c_lb,String c_tmptitle, String c_tmptext,String c_tmpdate,String upfilename,String c_uid,String c_area,String c_areaname) throws Exception {
        // An empty user id falls back to the current user.
        if(c_uid.length()==0)
        {
            c_uid = ((pubapplication) getApplication()).c_pub_cur_user;
        }
        // Check value sent as c_ac: the lowercase MD5 of a fixed prefix, the category and the
        // current date in format 1, with that same date also sent as c_acdate.
        String c_ac = MD5.lowMD5("ixvevio_savepuddata_"+c_lb+((pubapplication) getApplication()).GetNowDate(1));
        ////put验证项
        Map<String, String> params = new HashMap<String, String>();
        params.put("c_lb",c_lb);
        params.put("c_uid",c_uid);
        params.put("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
        params.put("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
        params.put("c_usersex", ((pubapplication) getApplication()).c_pub_cur_sex);
        params.put("c_date",c_tmpdate);
        params.put("c_title", c_tmptitle);
        params.put("c_text", c_tmptext);
        //////处理文件名
        String temp_upfilename = "";
        if (upfilename.length() > 7) {
            // A length above 7 means at least 8 characters, so both substrings are in range.
            if (upfilename.substring(0, 7).equalsIgnoreCase("http://") || upfilename.substring(0, 8).equalsIgnoreCase("https://")) {
                temp_upfilename = upfilename;
            } else {
                // The name is lowercased before the search but the domain is not, so a match
                // depends on the domain being stored in lowercase.
                int intLclose = upfilename.toLowerCase().indexOf(((pubapplication) getApplication()).c_cur_picup_domain);
                if (!(intLclose < 0)) {
                    temp_upfilename = upfilename;
                } else {
                    temp_upfilename = ((pubapplication) getApplication()).c_cur_picup_domain + "/uploadfile/" + upfilename;
                }
            }
        }
        params.put("c_pic",temp_upfilename);
        params.put("i_sort","2");
        params.put("c_ac",c_ac);
        params.put("c_acdate",((pubapplication) getApplication()).GetNowDate(1));
        String c_tmpwebdata = "";
        // Posts to the user's registration domain, or to the mobile web domain if none is set.
        String c_tmpwebdomain = ((pubapplication) getApplication()).c_cur_user_domain;  //取当前用户的注册域名
        if (c_tmpwebdomain.length() == 0) {
            c_tmpwebdomain = ((pubapplication) getApplication()).c_pub_webdomain_m;
        }
        // The reply body decides the result: "http_error_400" shows the network error toast and
        // returns false, "1" in any letter case means saved, anything else means refused.
        c_tmpwebdata = pubfunc.sendPostRequest(c_tmpwebdomain + ((pubapplication) getApplication()).c_save_pubdata_m_url, params, "utf-8",6);
        ///////////////////////////////////////返回内容判断
        if (c_tmpwebdata.equalsIgnoreCase("http_error_400")) {
            c_tmpwebdata = "";
            ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
            return false;
        }
        if (c_tmpwebdata.equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 显示控制
     */
    private void closeloadshowpar(boolean tmp_show) {
        // true shows the loading overlay, false hides it.
        if (tmp_show) {
            loadshowFramelayout.setVisibility(View.VISIBLE);
        } else {
            loadshowFramelayout.setVisibility(View.GONE);
        }
    }

    /*
     * 退出
     */
    private void closepub() {
        // Finishes every non-null activity held in PublicWay.activityList, then this one; the list
        // itself is not emptied here.
        for (int i = 0; i < PublicWay.activityList.size(); i++) {
            if (null != PublicWay.activityList.get(i)) {
                PublicWay.activityList.get(i).finish();
            }
        }
        finish();
    }

    /*
    * 从相册选择返回后，显示选中的图片
    */
    @Override
    protected void onRestart() {
        // Runs when the screen returns to the front; a non-empty shared selection means the album
        // picker just returned, and its first item fills the slot in c_tmp_cur_iswhere.
        if (Bimp.tempSelectBitmap.size() > 0) {
            switch(c_tmp_cur_iswhere)
            {
                case 1:
                    c_cur_pic = Bimp.tempSelectBitmap.get(0).getImagePath();
                    c_tmp_ImageItem_pic = Bimp.tempSelectBitmap.get(0);
                    if (c_cur_pic.length() > 0)
                    {
                        ImageManager2.from(this).displayImage(img_userphotoadd_pic, c_cur_pic,R.drawable.loading, 96, 96,1,1);
                    }
                    break;
                case 2:
                    c_cur_pic1 = Bimp.tempSelectBitmap.get(0).getImagePath();
                    c_tmp_ImageItem_pic1 = Bimp.tempSelectBitmap.get(0);
                    if (c_cur_pic1.length() > 0)
                    {
                        ImageManager2.from(this).displayImage(img_userphotoadd_pic1, c_cur_pic1,R.drawable.loading, 96, 96,1,1);
                    }
                    break;
                case 3:
                    c_cur_pic2 = Bimp.tempSelectBitmap.get(0).getImagePath();
                    c_tmp_ImageItem_pic2 = Bimp.tempSelectBitmap.get(0);
                    if (c_cur_pic2.length() > 0)
                    {
                        ImageManager2.from(this).displayImage(img_userphotoadd_pic2, c_cur_pic2,R.drawable.loading, 96, 96,1,1);
                    }
                    break;
            }
        }
        // super.onRestart is called only after the slot has been updated.
        super.onRestart();
    }

    /*
   * 接收关闭返回的数据
   */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches on the request code: the edit screen code or one of the three camera codes.
        switch (requestCode) {
            case RETURN_PICCL_CODE:
                if (resultCode == RESULT_OK) {
                    // The edit screen leaves its chosen path under "c_text" in the private "Text"
                    // preferences; a missing key yields null, and the slot in c_tmp_cur_iswhere
                    // receives that value.
                    SharedPreferences pref = getSharedPreferences("Text", MODE_PRIVATE);
                    switch(c_tmp_cur_iswhere)
                    {
                        case 1:
                            c_cur_pic = pref.getString("c_text", null);
                            ImageManager2.from(this).displayImage(img_userphotoadd_pic, c_cur_pic,R.drawable.loading, 96, 96,1,1);
                            break;
                        case 2:
                            c_cur_pic1 = pref.getString("c_text", null);
                            ImageManager2.from(this).displayImage(img_userphotoadd_pic1, c_cur_pic1,R.drawable.loading, 96, 96,1,1);
                            break;
                        case 3:
                            c_cur_pic2 = pref.getString("c_text", null);
                            ImageManager2.from(this).displayImage(img_userphotoadd_pic2, c_cur_pic2,R.drawable.loading, 96, 96,1,1);
                            break;
                    }
                    // Clearing the shared selection afterwards keeps a later onRestart from
                    // overwriting this slot with an album pick.
                    Bimp.tempSelectBitmap.clear();
                    Bimp.max = 0;
                }
                break;
            // Camera results: the code minus 200 is the slot index given to startTakeaPicture.
            case 200:
            case 201:
            case 202:
                // Proceeds when the result is OK or when any data came back.
                if (resultCode == RESULT_OK || data != null) {
                    try {
                        String path = "";
                        Uri url = null;
                        try {
                            // Copies the captured file into the media store, then reads its file
                            // path from the DATA column of the returned content URI.
                            url = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), SD_CARD_PICFILE.getAbsolutePath(), null, null));
                        } catch (FileNotFoundException e) {
                            // url 保持为 null，下面的查询会失败并被外层捕获
                        }
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor actualimagecursor = getContentResolver().query(url, proj, null, null, null);
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        actualimagecursor.moveToFirst();
                        path = actualimagecursor.getString(actual_image_column_index);
                        actualimagecursor.close();
                        // A path containing "/mnt" keeps only what follows it, so
                        // "/mnt/sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM/a.jpg".
                        if (path.indexOf("/mnt") >= 0) {
                            path = path.substring(path.indexOf("/mnt") + 4);
                        }
                        // Any failure while reading the image is caught below and leaves the slot
                        // unchanged.
                        switch(requestCode)
                        {
                            case 200:
                                c_cur_pic = path;
                                ImageManager2.from(this).displayImage(img_userphotoadd_pic, c_cur_pic,R.drawable.loading, 96, 96,1,1);
                                break;
                            case 201:
                                c_cur_pic1 = path;
                                ImageManager2.from(this).displayImage(img_userphotoadd_pic1, c_cur_pic1,R.drawable.loading, 96, 96,1,1);
                                break;
                            case 202:
                                c_cur_pic2 = path;
                                ImageManager2.from(this).displayImage(img_userphotoadd_pic2, c_cur_pic2,R.drawable.loading, 96, 96,1,1);
                                break;
                        }
                    } catch (Exception e) {
                        // 图片提取失败时忽略
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

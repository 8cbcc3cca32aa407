package com.ixvevio.dzhk;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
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
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvevio.dzhk.tools.MD5;
import java.util.HashMap;
import java.util.Map;

public class ListMasterAdapter extends BaseAdapter {
    private pubapplication mApp;
    private Context mContext;

    private View loadshowFramelayout;

    private Handler load_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                closeloadshowpar(false);
            }
        }
    };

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


    private void readxtwxshare(String c_text) {
        Intent shareIntent = new Intent("android.intent.action.SEND");

        Bitmap f = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.icon);
        ContentResolver cr = mContext.getContentResolver();
        String url = MediaStore.Images.Media.insertImage(cr,f, null, null);

        Uri sendToFriendsUri = Uri.parse(url);

        ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");

        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra("Kdescription", c_text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, sendToFriendsUri);

        mContext.startActivity(shareIntent);
    }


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
    private void savetoprwdata(String tmp_date, String tmp_kid) {
        String c_acdataw = MD5.lowMD5("ixvevio_savepuddata_14" + mApp.GetNowDate(1));

        Map<String, String> c_param_map = new HashMap<String, String>();
        c_param_map.put("c_lb", "14");
        c_param_map.put("c_mode", "3");
        c_param_map.put("c_id", tmp_date);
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
            String c_returnstr = pubfunc.sendPostRequest((c_cur_hdshow_domain.length() == 0 ? mApp.c_pub_webdomain_m : c_cur_hdshow_domain) + mApp.c_save_pubdata_m_url, c_param_map, "utf-8", 6);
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
                    mApp.c_pub_userjf_count = String.valueOf(Float.valueOf(mApp.c_pub_userjf_count) - Float.valueOf("2000")); //更新用户积分
                    mApp.showpubToast("设置成功！请刷新页面查看(不要重复设置)！");
                } else {
                    mApp.showpubToast("设置失败！该文章已设置或服务器异常！" + c_returnstr);
                }
            }
        } catch (Exception e) {
            mApp.showpubToast("设置失败！操作异常。");
        }
    }

    private void savetodzcountdata(String tmp_lb,String tmp_id, String tmp_user) {
        String c_acdataw = MD5.lowMD5("ixvevio_savepuddata_" + tmp_lb + mApp.GetNowDate(1));
        String t_fs="";
        String c_PassWord = MD5.lowMD5("wyx_dz_" +tmp_lb+"@"+ tmp_user+"@"+tmp_id);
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


    private void load_Thread(final int tmp_lb,final String tmp_id,final String tmp_user) {
        //先显示加载层
        closeloadshowpar(true);

        //在线程里提交数据，完成后通知主线程关闭加载层
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                switch (tmp_lb) {
                    case 2:
                        savetoprwdata(tmp_id,tmp_user);
                        break;
                    case 3:
                        savetoycwzdata(tmp_id,tmp_user);
                        break;
                }


                Message msg = new Message();
                msg.what = 1;
                load_handler.sendMessage(msg);

                Looper.loop();
            }
        }).start();
    }

    //tmpvalue=true 显示加载层，false 延迟一秒后隐藏
    private void closeloadshowpar(boolean tmpvalue) {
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

    public final class ViewHolder {
        public ImageView vh_userlogo;
        public TextView vh_username;
        public ImageView vh_usersex;
        public ImageView vh_hot;
        public TextView vh_date;
        public TextView vh_title;
        public CheckedTextView vh_chk;
        public TextView vh_btnbm;//点击报名按钮
        public TextView vh_content;
        public TextView vh_btnckzl;//点击查看资料按钮
        public TextView vh_btnshow; //点击显示按钮
        public RelativeLayout vh_rlaymain; //布局主框架RelativeLayout

        public FrameLayout vh_flaytb;

        public LinearLayout vh_layjf;
        public ImageView vh_tbico;
        public TextView vh_kyjf;
        public TextView vh_yyjf;

        public ImageView vh_pic;
        public ImageView vh_pic2;
        public ImageView vh_pic3;
        public ImageView vh_picbig;

        public LinearLayout vh_laytext;


        public LinearLayout vh_bottom;
        public TextView vh_arrow;

    }



    @Override
    public long getItemId(int position) {
        return position;
    }

}

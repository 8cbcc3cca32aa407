/*
 * The entry activity for the WeChat SDK's callbacks: handleIntent decodes the launching Intent and
 * calls onReq or onResp on this handler. Outcomes are left in fields of the shared application
 * object instead of being returned, and other screens read those fields later.
 */
package com.ixvevio.dzhk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixvevio.dzhk.pubapplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调：授权成功时把微信返回的code交给c_tmp_login_unionid(UserMain的onResume完成绑定)，
 * 其它返回(取消、失败、分享)清除微信处理中标志；微信索取内容的请求交给weixin_bundle(HlqjSend回复)。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity finishes right after dispatch and shows no UI of its own.
		WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
		finish();
	}

	public void onReq(BaseReq req) {
		if (req instanceof GetMessageFromWX.Req) {
			((pubapplication) getApplication()).weixin_bundle = getIntent().getExtras();
		}
	}

	public void onResp(BaseResp resp) {
		// Only an authorization response with ERR_OK stores the code; every other response clears
		// the flag, including successful responses of other kinds.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			((pubapplication) getApplication()).c_tmp_login_unionid = ((SendAuth.Resp) resp).code;
		} else {
			((pubapplication) getApplication()).c_cur_wyxreturn_flag = 0;
		}
	}
}

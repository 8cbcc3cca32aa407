/*
 * Custom-video order list: number 75, login required, forwarding c_in_type and c_in_user; rows go
 * to addDZCSPBMListView without lmlb().
 */
package com.ixvevio.dzhk;

/**
 * 会员(c_in_user)的定制视频订单。
 */
public class ListmainDZXSPBM extends ListMasterActivity {

	public ListmainDZXSPBM() {
		super("75", "我的定制视频", true, "c_in_type", "c_in_user");
	}

	@Override
	protected void addrow() {
		adapter.addDZCSPBMListView(15, v("c_id"), v("c_type"), v("c_uid"), v("c_title"), v("c_http"), v("c_monery"), v("c_kyjf"), v("c_date"),
				v("c_isfs"), v("c_sm"), v("c_istj"), v("c_yyjf"));
	}
}

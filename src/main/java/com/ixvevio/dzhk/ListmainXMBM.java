/*
 * Project sign-up list: number 76, no login, forwarding c_id, c_lb and c_user.
 */
package com.ixvevio.dzhk;

/**
 * 项目(c_id)的报名列表：c_lb报名类别，c_user报名会员(""为全部)。
 */
public class ListmainXMBM extends ListMasterActivity {

	public ListmainXMBM() {
		super("76", "报名：{c_title}", false, "c_id", "c_bmlb=c_lb", "c_user");
	}

	/**
	 * The c_lb extra is sent as c_bmlb and is also parsed for the last argument. "0" is prefixed
	 * so that a missing value gives 0 and "3" becomes "03", i.e. 3.
	 */
	@Override
	protected void addrow() {
		//电话显示在sdate位置，地址在edate位置
		adapter.addXMBMListView(16, v("c_id"), v("c_wxid"), v("c_uid"), v("c_username"), v("c_xmname"), v("c_title"), v("c_mob"),
				v("c_addr"), v("c_date"), v("c_istj"), v("c_sm"), Integer.parseInt("0" + extra("c_lb")));
	}
}

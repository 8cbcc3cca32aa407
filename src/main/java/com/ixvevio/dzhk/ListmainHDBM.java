/*
 * Sign-ups for event c_id: number 63, no login; the {c_title} in the title is replaced by the
 * c_title extra.
 */
package com.ixvevio.dzhk;

/**
 * 活动(c_id)的报名列表。
 */
public class ListmainHDBM extends ListMasterActivity {

	public ListmainHDBM() {
		super("63", "报名：{c_title}", false, "c_id");
	}

	@Override
	protected void addrow() {
		//电话显示在sdate位置(lxsj不保存)，邮箱在edate位置
		adapter.addHuoDongBMListView(3, v("c_id"), v("c_uid"), v("c_title"), v("c_usersex"), v("c_email"), v("c_mob"), v("c_mob"),
				v("c_count"), v("c_date"), v("c_istj"), v("c_monery"));
	}
}

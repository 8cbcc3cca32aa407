/*
 * Event list: number 62, login required, no forwarded extras. Rows go to addHuoDongListView with
 * start and end dates and lmlb() last.
 */
package com.ixvevio.dzhk;

/**
 * 活动列表。
 */
public class ListmainHD extends ListMasterActivity {

	public ListmainHD() {
		super("62", "活动", true);
	}

	@Override
	protected void addrow() {
		adapter.addHuoDongListView(2, v("c_type"), v("c_id"), v("c_uid"), v("c_username"), v("c_userpic"), v("c_usersex"), v("c_title"),
				v("c_pic"), v("c_date"), v("c_sdate"), v("c_edate"), v("c_isfs"), v("c_count"), v("c_desc"), v("c_istj"), v("c_isms"),
				v("c_kyjf"), v("c_yyjf"), lmlb());
	}
}

/*
 * Task list: number 65, login required, no forwarded extras; rows go to addRenWuListView with
 * first argument 5 and lmlb() last.
 */
package com.ixvevio.dzhk;

/**
 * 任务列表。
 */
public class ListmainRW extends ListMasterActivity {

	public ListmainRW() {
		super("65", "任务", true);
	}

	@Override
	protected void addrow() {
		adapter.addRenWuListView(5, v("c_type"), v("c_id"), v("c_uid"), v("c_username"), v("c_userpic"), v("c_usersex"), v("c_title"),
				v("c_pic"), v("c_date"), v("c_edate"), v("c_monery"), v("c_price"), v("c_count"), v("c_kyjf"), v("c_istj"), v("c_isfs"),
				v("c_remark"), v("c_http"), v("c_wxid"), lmlb());
	}
}

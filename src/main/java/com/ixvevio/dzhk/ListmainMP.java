/*
 * Project list: number 70, no login, forwarding c_in_type, c_in_sort and c_in_where; rows go to
 * addXMListListView with lmlb() last.
 */
package com.ixvevio.dzhk;

/**
 * 项目招商列表：c_in_type栏目，c_in_sort城市，c_in_where关键字。
 */
public class ListmainMP extends ListMasterActivity {

	public ListmainMP() {
		super("70", "项目招商", false, "c_in_type", "c_in_sort", "c_in_where");
	}

	@Override
	protected void addrow() {
		adapter.addXMListListView(10, v("c_id"), v("c_uid"), v("c_username"), v("c_userpic"), v("c_title"), v("c_pic"), v("c_monery"),
				v("c_date"), v("c_count"), v("c_isfs"), v("c_istj"), v("c_isfx"), v("c_price"), v("c_isms"), v("c_sdate"), v("c_edate"), lmlb());
	}
}

/*
 * Friends-circle list: number 78, no login, forwarding c_in_type, c_in_sort and c_in_where. Each
 * row goes to addCYQistListView with first argument 18 and three picture fields.
 */
package com.ixvevio.dzhk;

/**
 * 朋友圈列表：c_in_type栏目，c_in_sort城市，c_in_where关键字。
 */
public class ListmainCYQ extends ListMasterActivity {

	public ListmainCYQ() {
		super("78", "朋友圈", false, "c_in_type", "c_in_sort", "c_in_where");
	}

	@Override
	protected void addrow() {
		adapter.addCYQistListView(18, v("c_id"), v("c_isfs"), v("c_wxid"), v("c_desc"), v("c_uid"), v("c_username"), v("c_userpic"),
				v("c_usersex"), v("c_title"), v("c_remark"), v("c_pic"), v("c_pic2"), v("c_pic3"), v("c_date"), v("c_count"), v("c_kyjf"),
				v("c_isfx"), lmlb());
	}
}

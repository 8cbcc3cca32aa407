/*
 * Article list: number 61, no login needed, forwarding c_in_type, c_in_value and c_in_wzsort. Each
 * row goes to addBaiKeListView with first argument 1 and lmlb() last.
 */
package com.ixvevio.dzhk;

/**
 * 百科文章列表：c_in_wzsort为文章类别。
 */
public class Listmain extends ListMasterActivity {

	public Listmain() {
		super("61", "百科文章", false, "c_in_type", "c_in_value", "c_in_wzsort");
	}

	@Override
	protected void addrow() {
		adapter.addBaiKeListView(1, v("c_type"), v("c_id"), v("c_uid"), v("c_username"), v("c_userpic"), v("c_usersex"), v("c_title"),
				v("c_pic"), v("c_date"), v("c_count"), v("c_istj"), v("c_desc"), v("c_isms"), v("c_kyjf"), v("c_yyjf"), v("c_area"),
				v("c_areaname"), v("c_isfx"), lmlb());
	}
}

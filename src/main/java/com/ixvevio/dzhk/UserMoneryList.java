/*
 * Cash-flow list: number 67, login required, forwarding c_go_lm and c_go_lmid; rows go to
 * addXJLSListView.
 */
package com.ixvevio.dzhk;

/**
 * 现金流水：c_go_lm栏目及c_go_lmid的收支。
 */
public class UserMoneryList extends ListMasterActivity {

	public UserMoneryList() {
		super("67", "现金流水", true, "c_go_lm", "c_go_lmid");
	}

	@Override
	protected void addrow() {
		adapter.addXJLSListView(7, v("c_type"), v("c_id"), v("c_uid"), v("c_title"), v("c_monery"), v("c_date"));
	}
}

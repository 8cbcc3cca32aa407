/*
 * Number 72, no login, no forwarded extras; each row passes type, id, title and istj to
 * addDuanZiListView.
 */
package com.ixvevio.dzhk;

/**
 * 段子列表。
 */
public class ListmainDZ extends ListMasterActivity {

	public ListmainDZ() {
		super("72", "段子", false);
	}

	@Override
	protected void addrow() {
		adapter.addDuanZiListView(12, v("c_type"), v("c_id"), v("c_title"), v("c_istj"));
	}
}

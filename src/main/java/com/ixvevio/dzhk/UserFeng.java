/*
 * Points-detail list: number 64, login required, forwarding c_id and c_sort. It also sends c_fs as
 * a request parameter and shows the c_title extra in a footer that cannot be selected.
 */
package com.ixvevio.dzhk;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

/**
 * 积分明细：c_fs 1=会员赚取的广告积分，2=文章或活动(c_id，c_sort 1文章 2活动)的积分消耗；c_title显示在列表下面。
 */
public class UserFeng extends ListMasterActivity {

	public UserFeng() {
		super("64", "积分明细", true, "c_id", "c_sort");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base onCreate finishes without a layout when login is needed, so the footer is added
		// only when the list view exists.
		if (!isFinishing()) {
			TextView txt_foot = new TextView(this);
			txt_foot.setText(extra("c_title"));
			txt_foot.setPadding(16, 16, 16, 16);
			((ListView) findViewById(R.id.lview_listmaster)).addFooterView(txt_foot, null, false);
		}
	}

	@Override
	protected void listparams(Map<String, String> map) {
		super.listparams(map);
		// Read as an int extra and sent as text, 0 when absent. The same value is the last
		// argument of each row.
		map.put("c_fs", String.valueOf(getIntent().getIntExtra("c_fs", 0)));
	}

	@Override
	protected void addrow() {
		adapter.addFengListView(4, v("c_id"), v("c_title"), v("c_uid"), v("c_type"), v("c_kyjf"), v("c_date"), v("c_share"),
				v("c_isms"), getIntent().getIntExtra("c_fs", 0));
	}
}

/*
 * Fills a ListView, built in code, with names from R.array.city_list; each name is the text before
 * the first "@$@". A tap stores that name and the full entry in prefs Text, then returns
 * RESULT_OK.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

//选择城市：选中后保存到Text(city_name, city_info=名称@$@纬度@$@经度)并返回
public class citylist extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		pubapplication.getInstance().addActivity(this);

		final String[] tmp_citys = getResources().getStringArray(R.array.city_list);
		// Same order as tmp_citys, so one list position indexes both arrays.
		final String[] tmp_names = new String[tmp_citys.length];
		for (int i = 0; i < tmp_citys.length; i++) {
			tmp_names[i] = tmp_citys[i].substring(0, tmp_citys[i].indexOf("@$@"));
		}
		ListView listv_citylist = new ListView(this);
		listv_citylist.setAdapter(new ArrayAdapter<String>(this, R.layout.city_list_item_8, R.id.txt_list_item_8, tmp_names));
		listv_citylist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				SharedPreferences.Editor editor = getSharedPreferences("Text", MODE_PRIVATE).edit();
				editor.putString("city_name", tmp_names[position]);
				editor.putString("city_info", tmp_citys[position]);
				// commit is synchronous, so both values are saved before the activity finishes.
				editor.commit();
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(listv_citylist);
	}
}

/*
 * Launch screen that opens Hlqjmain with empty c_in_type and c_in_value extras and finishes itself
 * straight away, so Back from Hlqjmain does not return here.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：打开首页(没有跳转)。
 */
public class HlqjStart extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, Hlqjmain.class);
		intent.putExtra("c_in_type", "");
		intent.putExtra("c_in_value", "");
		startActivity(intent);
		finish();
	}
}

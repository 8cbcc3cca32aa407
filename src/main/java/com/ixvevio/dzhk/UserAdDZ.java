/*
 * Sets RESULT_CANCELED and finishes inside onCreate without showing a layout, so the caller gets
 * the cancel straight away.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.os.Bundle;

/**
 * 会员购买支付：支付没有完成，返回未支付(RESULT_CANCELED)。
 */
public class UserAdDZ extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}

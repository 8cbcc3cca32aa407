package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 会员设置。
 */
public class UserSet extends Activity {
}

package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 我的钱包。
 */
public class UserMonery extends Activity {
}

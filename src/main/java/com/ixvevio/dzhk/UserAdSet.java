package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 广告设置。
 */
public class UserAdSet extends Activity {
}

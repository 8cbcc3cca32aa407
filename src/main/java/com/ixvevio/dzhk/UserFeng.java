package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 广告积分明细。
 */
public class UserFeng extends Activity {
}

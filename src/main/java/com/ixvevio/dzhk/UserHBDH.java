package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 积分兑换(积分不够时从列表打开)。
 */
public class UserHBDH extends Activity {
}

package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 会员登录。
 */
public class UserLogin extends Activity {
}

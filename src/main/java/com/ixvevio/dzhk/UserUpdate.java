package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 修改会员资料。
 */
public class UserUpdate extends Activity {
}

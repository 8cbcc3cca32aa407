package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 我的名片。
 */
public class UserCard extends Activity {
}

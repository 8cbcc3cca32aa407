package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 意见反馈。
 */
public class UserYjfk extends Activity {
}

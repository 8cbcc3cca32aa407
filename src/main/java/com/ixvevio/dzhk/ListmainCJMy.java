package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 我的作品列表。
 */
public class ListmainCJMy extends Activity {
}

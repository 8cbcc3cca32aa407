package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 活动列表。
 */
public class ListmainHD extends Activity {
}

package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 贺卡列表。
 */
public class ListmainHL extends Activity {
}

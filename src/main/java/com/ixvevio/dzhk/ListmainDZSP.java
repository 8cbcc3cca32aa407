package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 视频列表。
 */
public class ListmainDZSP extends Activity {
}

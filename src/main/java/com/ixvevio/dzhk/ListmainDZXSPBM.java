package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 我的视频列表。
 */
public class ListmainDZXSPBM extends Activity {
}

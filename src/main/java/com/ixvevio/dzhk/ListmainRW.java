package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 任务列表。
 */
public class ListmainRW extends Activity {
}

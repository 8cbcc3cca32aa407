package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 段子列表。
 */
public class ListmainDZ extends Activity {
}

package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 车友圈列表。
 */
public class ListmainCYQ extends Activity {
}

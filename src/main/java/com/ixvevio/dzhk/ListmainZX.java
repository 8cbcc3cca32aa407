package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 会员专区列表。
 */
public class ListmainZX extends Activity {
}

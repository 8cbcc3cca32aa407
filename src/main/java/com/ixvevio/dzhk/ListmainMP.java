package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 项目列表。
 */
public class ListmainMP extends Activity {
}

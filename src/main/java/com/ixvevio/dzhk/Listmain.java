package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 文章列表。
 */
public class Listmain extends Activity {
}

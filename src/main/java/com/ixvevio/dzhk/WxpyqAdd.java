package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 发红包。
 */
public class WxpyqAdd extends Activity {
}

package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 账户明细。
 */
public class UserMoneryList extends Activity {
}

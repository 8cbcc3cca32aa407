package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 段子插图分享(c_go_text段子)。
 */
public class ClipDZPic extends Activity {
}

package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 图片浏览。
 */
public class PhotoViewPage extends Activity {
}

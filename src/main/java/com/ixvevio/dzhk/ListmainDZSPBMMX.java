package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 定制视频订单明细(c_go_bmid订单，c_go_xspid视频)。
 */
public class ListmainDZSPBMMX extends Activity {
}

package com.ixvevio.dzhk;

import android.app.Activity;

/**
 * 会员服务：项目开通上线(c_go_lb 6，c_go_value价格，c_go_linkid项目)。
 */
public class UserHyfw extends Activity {
}

package com.ixvevio.dzhk;

/**
 * 联盟网页：打开传入的c_cur_url。
 */
public class coopwebmain extends webmain {
}

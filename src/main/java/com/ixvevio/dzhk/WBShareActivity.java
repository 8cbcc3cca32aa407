/*
 * Empty subclass that uses Umeng's Weibo share callback activity unchanged.
 */
package com.ixvevio.dzhk;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}

// Stand-in for the Umeng share SDK's Sina callback (not served by any registry): the panel starts the app's
// subclass for a Sina share; it completes the share in progress and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMShareAPI.get(this).finishShare();
		finish();
	}
}

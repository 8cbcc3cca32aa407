// Stand-in for the Umeng share SDK (not served by any registry): holds the share in progress and records each
// completed share as "PLATFORM url".
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UMShareAPI {
	private static final UMShareAPI instance = new UMShareAPI();
	public final List<String> shared = new ArrayList<String>();
	ShareAction pending;

	public static UMShareAPI get(Context context) {
		return instance;
	}

	/** Results come back to the app's Activity; in this stand-in only the Sina callback Activity answers. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The platform took the share: record it and answer the listener. */
	public void finishShare() {
		ShareAction action = pending;
		pending = null;
		if (action != null) {
			shared.add(action.platform + " " + (action.web != null ? action.web.url : action.text));
			if (action.listener != null) {
				action.listener.onResult(action.platform);
			}
		}
	}
}

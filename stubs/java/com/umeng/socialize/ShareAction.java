// Stand-in for the Umeng share SDK (not served by any registry): the share panel, or a share straight to one
// platform. Choosing a platform whose app is not installed answers onError; Sina goes through the app's
// WBShareActivity; the others complete at once.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
	String text = "";
	UMWeb web;
	UMShareListener listener;
	SHARE_MEDIA platform;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	/** Shares to the platform set, without the panel. */
	public void share() {
		share(platform);
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void open() {
		String[] names = new String[platforms.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms[i].name();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				share(platforms[which]);
			}
		}).show();
	}

	private void share(SHARE_MEDIA chosen) {
		platform = chosen;
		if (listener != null) {
			listener.onStart(chosen);
		}
		try {
			activity.getPackageManager().getApplicationInfo(chosen.packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			if (listener != null) {
				listener.onError(chosen, e);
			}
			return;
		}
		UMShareAPI.get(activity).pending = this;
		if (chosen == SHARE_MEDIA.SINA) {
			activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + ".WBShareActivity"));
		} else {
			UMShareAPI.get(activity).finishShare();
		}
	}
}

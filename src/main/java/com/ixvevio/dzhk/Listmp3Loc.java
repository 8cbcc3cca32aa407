/*
 * Replaces UserMBSel's server read with a query of the device's audio files, and reuses its list,
 * hint and tap handling.
 */
package com.ixvevio.dzhk;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 选择手机上的音乐文件(MediaStore)，路径写入c_cur_web_imgurl，返回RESULT_OK。
 */
public class Listmp3Loc extends UserMBSel {

	@Override
	protected String readtitle() {
		return "选择本地音乐";
	}

	@Override
	protected boolean readrows() {
		// Each row is a title and a file path, ordered by title.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null, MediaStore.Audio.Media.TITLE);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				rows.add(new String[] {cursor.getString(0), cursor.getString(1)});
			}
			cursor.close();
		}
		// Returns true even when there is no cursor, so the hint shows the empty-list text rather
		// than the network message.
		return true;
	}

	@Override
	protected void onchoose(String i_value) {
		((pubapplication) getApplication()).c_cur_web_imgurl = i_value;
	}
}

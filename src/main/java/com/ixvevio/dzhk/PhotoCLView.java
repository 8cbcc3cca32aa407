/*
 * Clears the shared Bimp selection and opens AlbumSelPhoto for a single picture. In
 * onActivityResult it reads Bimp.tempSelectBitmap rather than the result code or the returned
 * intent.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevio.dzhk.photo.activity.AlbumSelPhoto;
import com.ixvevio.dzhk.photo.util.Bimp;

/*
 * 作    用：个性图片处理：在相册中选一张图片，其路径存入SharedPreferences "Text"/"c_text"，返回RESULT_OK
 * 名    称：PhotoCLView
 */
public class PhotoCLView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on first creation, so a recreated activity does not open the album a second
		// time.
		if (savedInstanceState == null) {
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			Intent intent = new Intent(this, AlbumSelPhoto.class);
			intent.putExtra("c_num", 1);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If nothing was selected the default canceled result stays; the activity finishes either
		// way.
		if (Bimp.tempSelectBitmap.size() > 0) {
			getSharedPreferences("Text", MODE_PRIVATE).edit().putString("c_text", Bimp.tempSelectBitmap.get(0).getImagePath()).commit();
			setResult(RESULT_OK);
		}
		finish();
	}
}

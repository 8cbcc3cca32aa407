/*
 * Crops the application's current bitmap around its center to the aspect ratio of the requested
 * width and height, scales it to exactly that size and previews it. OK stores the result back into
 * the shared bitmap field; Cancel leaves the field untouched. Both buttons finish with a result
 * code.
 */
package com.ixvevio.dzhk.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixvevio.dzhk.R;
import com.ixvevio.dzhk.pubapplication;

/**
 * 裁剪图片：把pubapplication.c_pub_cur_main_bitmap居中裁成c_go_width×c_go_height的比例并缩放到该大小，
 * 确定后写回c_pub_cur_main_bitmap并返回RESULT_OK，取消返回RESULT_CANCELED。
 */
public class ClipPicture extends Activity {
	private Bitmap clip_bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clippicture);
		Bundle bundle_get = getIntent().getExtras();
		int i_width = bundle_get.getInt("c_go_width"), i_height = bundle_get.getInt("c_go_height");
		Bitmap src = ((pubapplication) getApplication()).c_pub_cur_main_bitmap;
		// The larger factor makes the scaled source cover the target in both directions. Dividing
		// the target by it gives the crop size in source pixels, capped at the source size in case
		// rounding overshoots. Example: a 1000×500 source and a 300×300 target give scale 0.6 and
		// a 500×500 crop at x 250, y 0, which is then scaled to 300×300.
		float scale = Math.max((float) i_width / src.getWidth(), (float) i_height / src.getHeight());
		int cw = Math.min(src.getWidth(), Math.round(i_width / scale)), ch = Math.min(src.getHeight(), Math.round(i_height / scale));
		clip_bitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(src, (src.getWidth() - cw) / 2, (src.getHeight() - ch) / 2, cw, ch),
				i_width, i_height, true);
		((ImageView) findViewById(R.id.img_clippicture_pic)).setImageBitmap(clip_bitmap);

		findViewById(R.id.btn_clippicture_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).c_pub_cur_main_bitmap = clip_bitmap;
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.btn_clippicture_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}

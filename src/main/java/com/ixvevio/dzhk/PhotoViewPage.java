/*
 * Shows one picture at a time from the extras. A tap on the image moves c_item on and redraws
 * through showpic, going back to the first picture after the last.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图片浏览：c_array_pic(或只有c_pic一张)从第c_item张起全屏显示，点图片看下一张，下方为序号及c_text。
 */
public class PhotoViewPage extends Activity {
	private String[] c_array_pic;
	private String c_text = "";
	private int c_item = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoviewpage);
		Bundle bundle = getIntent().getExtras();
		c_array_pic = bundle.getStringArray("c_array_pic");
		if (c_array_pic == null) {
			c_array_pic = new String[] {bundle.getString("c_pic", "")};
		}
		c_text = bundle.getString("c_text", "");
		// Clamped into range, e.g. c_item 5 with 3 pictures gives 2, and -1 gives 0.
		c_item = Math.min(Math.max(bundle.getInt("c_item", 0), 0), c_array_pic.length - 1);
		findViewById(R.id.img_photoviewpage).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Wraps around, e.g. with 3 pictures index 2 goes to 0.
				c_item = (c_item + 1) % c_array_pic.length;
				showpic();
			}
		});
		showpic();
	}

	private void showpic() {
		// Shows no_person_c while loading or on failure, decodes at the view's size, caches to
		// disk and does not round. The caption reads e.g. "2/3  " followed by the text.
		ImageManager2.from(this).displayImage((ImageView) findViewById(R.id.img_photoviewpage), c_array_pic[c_item],
				R.drawable.no_person_c, 0, 0, 1, 1);
		((TextView) findViewById(R.id.txt_photoviewpage)).setText((c_item + 1) + "/" + c_array_pic.length + "  " + c_text);
	}
}

package com.ixvevio.dzhk;

import static com.ixvevio.dzhk.VideoHelper.dialog;
import static com.ixvevio.dzhk.VideoHelper.png;
import static com.ixvevio.dzhk.VideoHelper.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class ClipSYSPTest extends VideoHelper {
	private ActivityController<ClipSYSP> page;

	/** ClipSYSP as UserVedioPlay's decorate button opens it (or with these mode extras). */
	private ClipSYSP open(String url, int lb, int fs) throws Exception {
		Intent it = new Intent(app, ClipSYSP.class).putExtra("c_go_url", url).putExtra("c_go_lb", lb).putExtra("c_go_fs", fs)
				.putExtra("c_go_price", "0").putExtra("c_go_flag", true);
		page = Robolectric.buildActivity(ClipSYSP.class, it).setup();
		ServerRule.idleUntil(() -> page.get().findViewById(R.id.vdo_clipsysp_view).getWidth() > 0);
		return page.get();
	}

	private void click(int id) {
		page.get().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Chooses this item of the open list dialog. */
	private void choose(int item) {
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void textDecorationRendersNewVideoOpenedInPlayer() throws Exception {
		String src = video(app.PUB_DCIM_PATH + "src.mp4", 320, 240, 2);
		ClipSYSP a = open(src, 1, 1);
		click(R.id.ray_clipsysp_add);
		choose(4);
		((EditText) a.findViewById(R.id.txt_clipsysp_edit)).setText("你好 hello");
		click(R.id.btn_clipsysp_queren);
		png(a, "clipsysp_text");
		click(R.id.ray_clipsysp_save);
		ServerRule.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(UserVedioPlay.class.getName(), next.getComponent().getClassName());
		File out = new File(next.getStringExtra("c_go_sppath") + next.getStringExtra("c_go_spfile"));
		assertTrue(out.length() > 0);
	}
}

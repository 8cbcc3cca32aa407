package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HlqjmainTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void launcherOpensHomeScreenWithServerSettings() throws Exception {
		server.write("auyouset.txt", "c_cur_main_showgn=1|2\nc_cur_tz_flag_c=0\n");
		final pubapplication app = server.app();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity start = Robolectric.buildActivity(
				Class.forName(launch.resolveActivity(app.getPackageManager()).getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		Intent home = shadowOf(start).getNextStartedActivity();
		assertEquals(Hlqjmain.class.getName(), home.getComponent().getClassName());
		final Hlqjmain main = Robolectric.buildActivity(Hlqjmain.class, home).setup().get();
		ServerRule.idleUntil(() -> app.c_cur_main_showgn.length() > 0);
		assertEquals(View.GONE, main.findViewById(R.id.lay_hlqjmain_foot_cy).getVisibility());
		assertEquals(server.server.url(), app.c_pub_cur_webmain_m);
	}

	@Test
	public void unreadableSettingsLetTheNextResumeFetchAgain() throws Exception {
		server.write("auyouset.txt", "");
		final pubapplication app = server.app();
		Robolectric.buildActivity(Hlqjmain.class, new Intent().putExtra("c_in_type", "").putExtra("c_in_value", "")).setup();
		ServerRule.idleUntil(() -> app.c_cur_auyouset == 0);
		assertEquals("@error@", app.readwebauyousetdatatoxml("<root><date_count>1</date_count>"));
	}
}

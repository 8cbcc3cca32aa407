/*
 * Follows the app's launch chain as a device would: builds the launcher Activity, then each
 * Activity it starts in turn, until an Intent no longer resolves. After the main looper and worker
 * threads have had about three seconds, the last screen is laid out at 720x1280, drawn into a
 * bitmap and written as a PNG, and a depth-first walk prints each visible text.
 */
package com.ixvevio.dzhk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: runs the launcher as the phone would, against the replacement server at the app's address,
 * saves the screen it reaches to target/start.png and prints its visible texts. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		ComponentName next;
		// The loop ends when no Intent was started or it resolves to no Activity; activity then
		// holds the last screen built.
		while (intent != null && (next = intent.resolveActivity(app.getPackageManager())) != null) {
			activity = Robolectric.buildActivity(Class.forName(next.getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// Sixty rounds of idling plus a 50 ms sleep give background loads about three seconds to
		// post their results to the main thread before the screen is drawn.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out here at an exact 720x1280, so the drawing has a
		// known size that matches the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " (target/start.png)");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE prunes its whole subtree, so texts inside a GONE or INVISIBLE
		// container are never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Base of the video screens' tests: the replacement server, the logged-in member with its settings, videos made on the
 * spot with this machine's ffmpeg, and screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class VideoHelper {
	@Rule
	public ServerRule server = new ServerRule();
	protected pubapplication app;

	@Before
	public void setUpMember() throws Exception {
		app = member(server, "");
	}

	/** Member 10001 saved and loaded, storage granted, the server's settings with these lines over them read. */
	public static pubapplication member(ServerRule server, String settings) throws Exception {
		server.member("", "");
		pubapplication app = server.settings("\n" + settings);
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		app.addsdquanxian(1);
		// the phone's CPU, for which FFmpegAndroid unpacks its program (the ffmpeg stand-in)
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
		return app;
	}

	/** Runs this machine's ffmpeg; fails unless it succeeds. */
	public static void ffmpeg(String... args) throws Exception {
		// Four fixed arguments go ahead of the caller's: "-v error" prints errors only, and "-y"
		// overwrites an existing output without asking, so a rerun never waits on ffmpeg's
		// question.
		String[] cmd = new String[args.length + 4];
		cmd[0] = "ffmpeg";
		cmd[1] = "-v";
		cmd[2] = "error";
		cmd[3] = "-y";
		System.arraycopy(args, 0, cmd, 4, args.length);
		// inheritIO sends ffmpeg's errors to the test's own output; any exit code other than 0
		// fails the test here.
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
	}

	/** A w x h video of the given seconds (with sound), registered with the phone's media reader like a real file. */
	public static String video(String path, int w, int h, int seconds) throws Exception {
		// The path needs a folder part. A bare file name has no parent, and this line then throws.
		new File(path).getParentFile().mkdirs();
		// Picture (10 frames a second) and sound are both "seconds" long; -shortest ends the file
		// at the shorter of the two.
		ffmpeg("-f", "lavfi", "-i", "testsrc=s=" + w + "x" + h + ":d=" + seconds + ":r=10", "-f", "lavfi", "-i",
				"sine=d=" + seconds, "-pix_fmt", "yuv420p", "-shortest", path);
		// one frame a second, where the screens ask for them
		ffmpeg("-i", path, "-vf", "fps=1", path + "%d.png");
		// ffmpeg numbers the stills from 1 (path1.png, path2.png, ...), so the walk stops at the
		// first number with no file.
		for (int s = 1; new File(path + s + ".png").exists(); s++) {
			Bitmap frame = BitmapFactory.decodeFile(path + s + ".png");
			// Each still is removed once read. Otherwise a later, shorter video at the same path
			// would also pick up the higher-numbered stills left from a longer one.
			new File(path + s + ".png").delete();
			// Times are in microseconds: still s sits at (s - 1) seconds plus 1000, so the third
			// still is at 2,001,000.
			ShadowMediaMetadataRetriever.addFrame(path, (s - 1) * 1000000L + 1000, frame);
			if (s == 1) {
				// The first still is also stored under time -1, the time the argument-less
				// getFrameAtTime() asks for.
				ShadowMediaMetadataRetriever.addFrame(path, -1, frame);
			}
		}
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + w);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + h);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
		// Duration is in milliseconds as text, so a 5-second video gives "5000".
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
		return path;
	}

	/** Presses this button of the latest dialog. */
	public static void answer(int which) {
		// which is one of DialogInterface's button constants. Idling the main looper runs what the
		// click posted, so its effects are done on return.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String dialog() {
		// Gives "" when no dialog has been shown.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? "" : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Saves the Activity's screen (720 x 1280) to target/<name>.png. */
	public static void png(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// 720 x 1280 pixels is the configured w360dp-h640dp at xhdpi (2 pixels a dp).
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist under the working directory, or opening the file
		// throws.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

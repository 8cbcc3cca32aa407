package com.ixvevio.dzhk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import com.ixvevio.dzhk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Runs the replacement backend in process on a free port, over a fresh data folder, and points the app at it. */
public class ServerRule extends ExternalResource {
	/**
	 * The folder is created and deleted by this rule itself, so it exists before the server starts
	 * and is removed only after the server stops.
	 */
	private final TemporaryFolder folder = new TemporaryFolder();
	public AppServer server;

	@Override
	protected void before() throws Throwable {
		folder.create();
		// Port 0 lets the system pick a free port, so the real address must be taken from url().
		server = new AppServer(0, folder.getRoot());
		server.start();
	}

	@Override
	protected void after() {
		// The server stops before its data folder is deleted.
		server.stop();
		folder.delete();
	}

	/** Writes a file of the server's data folder. */
	public void write(String name, String text) throws Exception {
		write(name, text.getBytes(StandardCharsets.UTF_8));
	}

	public void write(String name, byte[] data) throws Exception {
		File file = new File(folder.getRoot(), name);
		// Names may hold folders, as in "userad/10001.txt", so parent folders are created first.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	/** A file of the server's data folder, to see what the server holds. */
	public File file(String name) {
		return new File(folder.getRoot(), name);
	}

	public pubapplication app() {
		pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
		// Every helper that goes through app() points the app's web domain at this server.
		app.c_pub_webdomain_m = server.url();
		return app;
	}

	/** A seed file of stubs/server/data, as text with a closing newline. */
	public static String seed(String name) throws Exception {
		// The closing newline lets lines appended after a seed start on a line of their own, as
		// settings(lines) relies on.
		return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8) + "\n";
	}

	/** The app, with the saved member ("column=value,..." of ixvevio_user) replaced by this one and loaded. */
	public pubapplication login(String row) {
		pubapplication app = app();
		ContentValues v = new ContentValues();
		// Pairs without '=' are skipped, so an empty row adds nothing. Only the first '=' splits,
		// so a value may contain '=' but never ','.
		for (String kv : row.split(",")) {
			if (kv.contains("=")) {
				// ContentValues keeps one value per column, so a column given twice keeps the
				// later value.
				v.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
			}
		}
		SQLiteDatabase db = new SQLiteHelper(app).getWritableDatabase();
		// The old rows are deleted first, so exactly one member row is saved.
		db.delete(SQLiteHelper.TB_NAME_USER, null, null);
		db.insert(SQLiteHelper.TB_NAME_USER, null, v);
		db.close();
		// This runs after the database is closed, so it sees the row just written.
		app.checktablecolumn();
		return app;
	}

	/** A stand-in app of that package on the phone (for WeChat: not signed by WeChat). */
	public static void install(String pkg) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.signatures = new Signature[] {new Signature("00")};
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	public static String clipboard() {
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	/** WeChat sends this request or answer (its bundle) through the SDK's channel to the app's callback Activity. */
	public static void fromWechat(Bundle b) {
		Context app = RuntimeEnvironment.getApplication();
		b.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.bundle = b;
		// A failed send fails here rather than as a missing Activity later.
		assertTrue(MMessageActV2.send(app, args));
		// send only starts the callback Activity; Robolectric records that start, so the recorded
		// Intent is built and set up here to run the callback.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	/** Hands the app the server's settings as it fetches them: the seed file, then the given lines over it. */
	public pubapplication settings(String lines) throws Exception {
		write("auyouset.txt", seed("auyouset.txt") + lines);
		pubapplication app = app();
		// The app fetches the settings, then parses what it fetched, in that order.
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
		return app;
	}

	/** Saves member 10001 as the logged-in member, as logging in does, and loads it. */
	public void member(String vip, String ismp) {
		login("cUid=10001,cUserVIP=" + vip + ",cISMP=" + ismp);
	}

	/** Runs the main looper until the condition holds, while worker threads answer. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds with 25 ms sleeps, about 5 s plus idle time, before the test fails.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("condition not reached");
	}

	/** Waits until no thread runs code of that screen (its worker threads have ended). */
	public static void workersEnd(Class<?> screen) throws InterruptedException {
		// Only nested classes ("Screen$1" and the like) are matched, so the main thread running
		// the screen's own methods does not count as a worker.
		idleUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(screen.getName() + "$"))));
	}
}

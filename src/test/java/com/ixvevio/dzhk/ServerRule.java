package com.ixvevio.dzhk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Runs the replacement backend in process on a free port, over a fresh data folder, and points the app at it. */
public class ServerRule extends ExternalResource {
	private final TemporaryFolder folder = new TemporaryFolder();
	public AppServer server;

	@Override
	protected void before() throws Throwable {
		folder.create();
		server = new AppServer(0, folder.getRoot());
		server.start();
	}

	@Override
	protected void after() {
		server.stop();
		folder.delete();
	}

	/** Writes a file of the server's data folder. */
	public void write(String name, String text) throws Exception {
		write(name, text.getBytes(StandardCharsets.UTF_8));
	}

	public void write(String name, byte[] data) throws Exception {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	/** A file of the server's data folder, to see what the server holds. */
	public File file(String name) {
		return new File(folder.getRoot(), name);
	}

	public pubapplication app() {
		pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
		app.c_pub_webdomain_m = server.url();
		return app;
	}

	/** Hands the app the server's settings as it fetches them: the seed file, then the given lines over it. */
	public pubapplication settings(String lines) throws Exception {
		write("auyouset.txt", new String(Files.readAllBytes(new File("stubs/server/data/auyouset.txt").toPath()), StandardCharsets.UTF_8) + lines);
		pubapplication app = app();
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
		return app;
	}

	/** Saves member 10001 as the logged-in member, as logging in does, and loads it. */
	public void member(String vip, String ismp) {
		SQLiteDatabase db = new SQLiteHelper(app()).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("cUid", "10001");
		row.put("cUserVIP", vip);
		row.put("cISMP", ismp);
		db.insert(SQLiteHelper.TB_NAME_USER, null, row);
		db.close();
		app().checktablecolumn();
	}

	/** Runs the main looper until the condition holds, while worker threads answer. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("condition not reached");
	}
}

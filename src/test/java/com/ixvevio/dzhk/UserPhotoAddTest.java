/*
 * Robolectric tests for the UserPhotoAdd page, run against the local server that ServerRule
 * provides. The setup step puts the settings file and help picture on the server and adds the user
 * row. It also grants storage permissions and installs MediaStand under the "media" authority.
 * Each test makes solid-colour JPEGs with pic and opens the page with them in the c_pic extra. It
 * then drives the picture menu through choose, the album picker through pick and the return to the
 * page through back, and checks each slot by sampling its colour. Saving is judged by the record
 * file and uploaded files the server ends up holding. MediaStand, Bimp.tempSelectBitmap and
 * PublicWay.activityList are static, so member clears them before every test.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.dzhk.photo.activity.AlbumSelPhoto;
import com.ixvevio.dzhk.photo.util.Bimp;
import com.ixvevio.dzhk.photo.util.PublicWay;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPhotoAddTest {
	@Rule
	public ServerRule server = new ServerRule();
	private pubapplication app;
	private ActivityController<UserPhotoAdd> page;
	private File pics;

	/** Stands in for the phone's media store (authority "media"): its pictures are files; an insert gets a new file. */
	public static class MediaStand extends ContentProvider {
		/**
		 * Index i holds the picture whose id is i + 1, so ids start at 1 and grow as entries are
		 * appended. The list is static because Robolectric builds the provider instance, and the
		 * tests reach it only through the class.
		 */
		static final List<String> paths = new ArrayList<>();
		static File dir;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Rows come out newest first, which is why position 0 in the picker is the newest picture.
		 * The collection URI lists every path, while an item URI such as .../2 yields only
		 * paths.get(1). Each row carries one value, so the projection must name a single column.
		 * The equals test comes first so that parseId is never run on the collection URI.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = paths.size() - 1; i >= 0; i--) {
				if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == i + 1) {
					c.addRow(new Object[] {paths.get(i)});
				}
			}
			return c;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// The name comes from the count after the add: with two pictures listed the new entry
			// is IMG_3.jpg and gets id 3. No file exists until openFile creates it.
			paths.add(new File(dir, "IMG_" + (paths.size() + 1) + ".jpg").getPath());
			return ContentUris.withAppendedId(uri, paths.size());
		}

		/** A picture whose folder is missing is refused before any file is opened. */
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Turns the id back into an index by subtracting 1, matching the numbering insert
			// hands out.
			File file = new File(paths.get((int) ContentUris.parseId(uri) - 1));
			if (!file.getParentFile().isDirectory()) {
				throw new java.io.FileNotFoundException(file.getPath());
			}
			// MODE_CREATE is added so that writing to a freshly inserted entry creates its file
			// instead of failing.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
		}

		/**
		 * Reports one row changed without touching paths; delete likewise removes nothing.
		 */
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	@Before
	public void member() throws Exception {
		app = server.app();
		// The settings file and help picture go onto the server before the app reads its settings,
		// so the page later has a hint picture to load.
		server.write("auyouset.txt", new String(Files.readAllBytes(Paths.get("stubs/server/data/auyouset.txt")), "utf-8"));
		server.write("www/img/help/mppicup.png", Files.readAllBytes(Paths.get("stubs/server/data/www/img/help/mppicup.png")));
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
		SQLiteDatabase db = new SQLiteHelper(app).getWritableDatabase();
		// The id, name and sex of this row reappear in every saved record as c_uid, c_username and
		// c_usersex.
		db.execSQL("INSERT INTO ixvevio_user(cUid,cName,cSex) VALUES(?,?,?)", new Object[] {"10001", "小明", "女"});
		db.close();
		app.checktablecolumn();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		pics = app.getExternalFilesDir("pics");
		// The provider needs its folder set and its list emptied before it is registered and first
		// used.
		MediaStand.dir = pics;
		MediaStand.paths.clear();
		Robolectric.setupContentProvider(MediaStand.class, "media");
		// Selections and activity lists left over from an earlier test would otherwise leak into
		// this one.
		Bimp.tempSelectBitmap.clear();
		PublicWay.activityList.clear();
	}

	/** A solid picture of that colour and size, saved as a JPEG file; in the media store too if asked. */
	private String pic(String name, int color, int w, int h, boolean album) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		File file = new File(pics, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 95 does not keep colours exactly, which is why shows compares with a
			// tolerance.
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// An album picture becomes the newest MediaStand entry, so the picture made last sits at
		// picker position 0.
		if (album) {
			MediaStand.paths.add(file.getPath());
		}
		return file.getPath();
	}

	private UserPhotoAdd open(String cpic) {
		// setup runs create, start and resume. The page field is replaced each time, so slot,
		// choose and back act on the latest page.
		page = Robolectric.buildActivity(UserPhotoAdd.class, new Intent(app, UserPhotoAdd.class).putExtra("c_pic", cpic)).setup();
		return page.get();
	}

	private ImageView slot(int k) {
		// k must be 0, 1 or 2. Any other value throws ArrayIndexOutOfBoundsException.
		return page.get().findViewById(new int[] {R.id.img_userphotoadd_pic, R.id.img_userphotoadd_pic1, R.id.img_userphotoadd_pic2}[k]);
	}

	/** Waits until the view shows a loaded picture of about that colour. */
	private static void shows(ImageView iv, int color) throws InterruptedException {
		ServerRule.idleUntil(() -> {
			Drawable d = iv.getDrawable();
			if (!(d instanceof BitmapDrawable)) {
				return false;
			}
			// Only pixel (0,0) is compared, as the summed channel distance. Against pure red, a
			// pixel of (250,3,2) gives 5+3+2 = 10, which is under 24 and passes.
			int p = ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
			return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
					+ Math.abs(Color.blue(p) - Color.blue(color)) < 24;
		});
	}

	/** Chooses the item of the picture menu (0 camera, 1 album, 2 picture processing) and returns what it started. */
	private Intent choose(int item) {
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Asserting the title first makes the test fail if some other dialog is the latest.
		assertEquals(app.getString(R.string.select_photo), shadowOf(menu).getTitle().toString());
		shadowOf(menu).clickOnItem(item);
		// Idling lets the click handlers run before the started activity is read.
		// getNextStartedActivity also removes that activity from the queue.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page.get()).getNextStartedActivity();
	}

	/** In the album picker started by that Intent, taps these pictures (0 = newest) and finishes. */
	static AlbumSelPhoto pick(Intent intent, int... positions) {
		AlbumSelPhoto album = Robolectric.buildActivity(AlbumSelPhoto.class, intent).setup().get();
		GridView grid = album.findViewById(R.id.gview_albumselphoto);
		for (int position : positions) {
			// The view is null and the position doubles as the row id.
			grid.performItemClick(null, position, position);
		}
		album.findViewById(R.id.btn_albumselphoto_ok).performClick();
		assertTrue(album.isFinishing());
		return album;
	}

	private void back() {
		// Walks the page through the lifecycle it goes through when another activity finishes on
		// top of it, so onRestart and onResume run.
		page.pause().stop().restart().start().resume();
	}

	/** The picture records the server holds. */
	private List<String> records() throws Exception {
		// Category 19 matches c_lb=19 in the saved records. The method returns an empty list while
		// nothing has been saved.
		File file = server.file("records/19.txt");
		return file.isFile() ? Files.readAllLines(file.toPath()) : new ArrayList<>();
	}

	@Test
	public void pageShowsHelpPictureAndPreloadedSlots() throws Exception {
		// One picture passed in: slot 0 shows it, slot 1 is offered empty, slot 2 stays hidden and
		// no picture menu opens.
		String red = pic("red.jpg", Color.RED, 200, 300, false);
		open(red);
		assertEquals("上传图片大小说明", ((TextView) page.get().findViewById(R.id.txt_userphotoadd_hint)).getText().toString());
		assertEquals("请输入图片的简要说明", ((EditText) page.get().findViewById(R.id.edt_userphotoadd_title)).getHint().toString());
		assertEquals(View.GONE, page.get().findViewById(R.id.edt_userphotoadd_text).getVisibility());
		shows(slot(0), Color.RED);
		assertEquals(View.VISIBLE, slot(1).getVisibility());
		assertEquals(View.GONE, slot(2).getVisibility());
		shows((ImageView) page.get().findViewById(R.id.img_userphotoadd_pichint), 0xFFFFCC80);
		// The help picture loads at a width of 480.
		assertEquals(480, ((ImageView) page.get().findViewById(R.id.img_userphotoadd_pichint)).getDrawable().getIntrinsicWidth());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// After logout the same page sends the user to UserLogin and closes. substring(1) drops
		// the leading dot of the short class name.
		app.userlogout();
		open(red);
		assertEquals("UserLogin", shadowOf(page.get()).getNextStartedActivity().getComponent().getShortClassName().substring(1));
		assertTrue(page.get().isFinishing());
	}

	@Test
	public void cameraPictureFillsTheSlot() throws Exception {
		// An empty c_pic makes the page open the picture menu at once.
		open("");
		Intent capture = choose(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera's output file is replaced by a blue picture, as a camera would leave it.
		new File(out.getPath()).delete();
		assertTrue(new File(pic("shot.jpg", Color.BLUE, 120, 90, false)).renameTo(new File(out.getPath())));
		shadowOf(page.get()).receiveResult(capture, Activity.RESULT_OK, null);
		// Exactly one entry was inserted into MediaStand for the capture.
		assertEquals(1, MediaStand.paths.size());
		shows(slot(0), Color.BLUE);
	}

	@Test
	public void albumPicksFillTheChosenSlot() throws Exception {
		// Green is added first and yellow second, so yellow is position 0 and green position 1.
		pic("green.jpg", Color.GREEN, 100, 100, true);
		String yellow = pic("yellow.jpg", Color.YELLOW, 100, 100, true);
		open(pic("red.jpg", Color.RED, 100, 100, false));
		slot(1).performClick();
		Intent album = choose(1);
		// Picking for a single slot allows one picture (c_num 1). Tapping green and then yellow
		// leaves only yellow chosen.
		assertEquals(1, album.getIntExtra("c_num", 0));
		AlbumSelPhoto picker = pick(album, 1, 0);
		assertEquals("完成(1/1)", ((Button) picker.findViewById(R.id.btn_albumselphoto_ok)).getText().toString());
		back();
		shows(slot(1), Color.YELLOW);
		shows(slot(0), Color.RED);
		assertEquals(yellow, Bimp.tempSelectBitmap.get(0).getImagePath());

		// Opening the album for slot 0 and returning without a pick keeps red there.
		slot(0).performClick();
		choose(1);
		back();
		shows(slot(0), Color.RED);
	}

	@Test
	public void pictureProcessingReturnsItsPicture() throws Exception {
		pic("green.jpg", Color.GREEN, 100, 100, true);
		open("");
		// Item 2 opens PhotoCLView, which starts the album picker itself.
		Intent cl = choose(2);
		assertEquals(PhotoCLView.class.getName(), cl.getComponent().getClassName());
		ActivityController<PhotoCLView> processing = Robolectric.buildActivity(PhotoCLView.class, cl).setup();
		Intent album = shadowOf(processing.get()).getNextStartedActivity();
		pick(album, 0);
		// The picker answers RESULT_CANCELED, yet PhotoCLView finishes with RESULT_OK and stores
		// the picked path under c_text in the "Text" preferences.
		shadowOf(processing.get()).receiveResult(album, Activity.RESULT_CANCELED, null);
		assertTrue(processing.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(processing.get()).getResultCode());
		assertEquals(MediaStand.paths.get(0), app.getSharedPreferences("Text", 0).getString("c_text", null));
		back();
		shadowOf(page.get()).receiveResult(cl, Activity.RESULT_OK, null);
		shows(slot(0), Color.GREEN);
		// The processed picture reaches the slot while the album selection list stays empty.
		assertEquals(0, Bimp.tempSelectBitmap.size());
	}

	/** Saves with that title; returns the server's records once the save has ended. */
	private List<String> save(String title) throws Exception {
		((EditText) page.get().findViewById(R.id.edt_userphotoadd_title)).setText(title);
		page.get().findViewById(R.id.ray_userphotoadd_save).performClick();
		// The save has ended once the parent of the loading text is hidden again.
		ServerRule.idleUntil(() -> ((View) page.get().findViewById(R.id.txt_loadshow_background).getParent()).getVisibility() == View.GONE);
		return records();
	}

	@Test
	public void savingUploadsEachPictureAndStoresItsRecord() throws Exception {
		// A 1280x960 picture reaches the server halved to 640x480.
		open(pic("wide.jpg", Color.RED, 1280, 960, false));
		List<String> saved = save("海边");
		assertEquals(1, saved.size());
		assertTrue(page.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
		String[] files = server.file("www/uploadfile").list();
		assertEquals(1, files.length);
		Bitmap up = BitmapFactory.decodeFile(server.file("www/uploadfile/" + files[0]).getPath());
		assertEquals("640x480", up.getWidth() + "x" + up.getHeight());
		// Records are tab-separated key=value fields in key order. c_pic is the server's address
		// of the uploaded file.
		assertTrue(saved.get(0), saved.get(0).matches("c_date=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\tc_lb=19\tc_pic="
				+ server.server.url() + "/uploadfile/" + files[0] + "\tc_text=\tc_title=海边\tc_uid=10001\tc_username=小明\tc_userpic=\tc_usersex=女\ti_sort=2"));

		// The empty item between ";;" is skipped, so three pictures fill three slots. The records
		// grow from 1 to 4.
		open(pic("a.jpg", Color.RED, 300, 200, false) + ";;" + pic("b.jpg", Color.GREEN, 200, 1800, false) + ";" + pic("c.jpg", Color.BLUE, 90, 90, false));
		assertEquals(View.VISIBLE, slot(2).getVisibility());
		saved = save("");
		assertEquals(4, saved.size());
		assertEquals(4, server.file("www/uploadfile").list().length);
		// An empty title is saved as 无.
		assertTrue(saved.get(3).contains("c_title=无"));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void savingSaysWhatWentWrong() throws Exception {
		open("");
		// The menu that an empty page opens is dismissed first, so the save click is not hidden
		// behind it.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		page.get().findViewById(R.id.ray_userphotoadd_save).performClick();
		assertEquals("对不起，您还没有选择要上传的图片！", ShadowToast.getTextOfLatestToast());

		open(pic("a.jpg", Color.RED, 100, 100, false));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		page.get().findViewById(R.id.ray_userphotoadd_save).performClick();
		assertEquals("对不起，网络错误无法保存！", ShadowToast.getTextOfLatestToast());
		assertFalse(page.get().isFinishing());
		shadowOf(cm).setActiveNetworkInfo(net);

		// Pointing the upload domain at a missing path makes the picture uploads fail. The page
		// then stays open and cancelled.
		app.c_cur_picup_domain = server.server.url() + "/gone";
		open(pic("a.jpg", Color.RED, 100, 100, false) + ";" + pic("b.jpg", Color.RED, 100, 100, false));
		ShadowToast.reset();
		save("");
		toasted(3, "提示：图片上传失败！");
		assertFalse(page.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page.get()).getResultCode());
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
		// Settings are read again before the user domain is pointed away, and with it gone no
		// record reaches the server.
		app.c_cur_user_domain = server.server.url() + "/gone";
		open(pic("a.jpg", Color.RED, 100, 100, false));
		assertEquals(0, save("").size());
		toasted(3, app.getString(R.string.net_loaderror), "提示：保存失败！", "提示：图片上传失败！");
	}

	/** Exactly that many toasts were shown since the last check, these among them. */
	private static void toasted(int count, String... texts) {
		// The toast counter is reset at the end, so each call counts only the toasts since the
		// previous one.
		assertEquals(count, ShadowToast.shownToastCount());
		for (String text : texts) {
			assertTrue(text, ShadowToast.showedToast(text));
		}
		ShadowToast.reset();
	}

	@Test
	public void closingClosesThePickerToo() throws Exception {
		open(pic("a.jpg", Color.RED, 100, 100, false));
		slot(0).performClick();
		// The picker is open when the page's return button is pressed, and it finishes together
		// with the page.
		AlbumSelPhoto picker = Robolectric.buildActivity(AlbumSelPhoto.class, choose(1)).setup().get();
		page.get().findViewById(R.id.btn_userphotoadd_return).performClick();
		assertTrue(picker.isFinishing());
		assertTrue(page.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page.get()).getResultCode());
	}
}

/*
 * Lets the user pick up to c_num images from the device's media store in a grid and hands the
 * choice back through the shared static list Bimp.tempSelectBitmap. onCreate first seeds the
 * selection from that list, then loads image paths newest first, and wires the grid adapter, tap
 * toggling and the done and return buttons. After every change showselnum redraws the grid
 * highlights and the done button's count. While it lives, the activity stays registered in
 * PublicWay.activityList so that another screen can close it.
 */
package com.ixvevio.dzhk.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvevio.dzhk.ImageManager2;
import com.ixvevio.dzhk.R;
import com.ixvevio.dzhk.pubapplication;
import com.ixvevio.dzhk.photo.util.Bimp;
import com.ixvevio.dzhk.photo.util.ImageItem;
import com.ixvevio.dzhk.photo.util.PublicWay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 作    用：从手机相册(MediaStore)选择图片，最多c_num张；完成时选中的图片放入Bimp.tempSelectBitmap
 * 名    称：AlbumSelPhoto
 */
public class AlbumSelPhoto extends Activity {

	/**
	 * Maximum number of picks, read from the c_num intent extra in onCreate; it is 1 when the
	 * extra is absent.
	 */
	private int c_num = 1;
	private final List<String> c_paths = new ArrayList<String>();  //相册中的图片，新的在前
	private final List<String> c_sels = new ArrayList<String>();   //已选中的图片
	private Button btn_albumselphoto_ok;
	private BaseAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView; Android throws if a
		// window feature is requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albumselphoto);
		PublicWay.activityList.add(this);
		c_num = getIntent().getIntExtra("c_num", 1);
		//打开时已在Bimp中的图片为已选中
		for (ImageItem item : Bimp.tempSelectBitmap) {
			// Null items are skipped, and earlier picks beyond the limit are dropped: with c_num 2
			// and three items in Bimp, only the first two start out selected.
			if (item != null && c_sels.size() < c_num) {
				c_sels.add(item.getImagePath());
			}
		}
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file is no longer on disk are left out, so each grid cell points to
				// an existing file.
				if (path != null && new File(path).isFile()) {
					c_paths.add(path);
				}
			}
			cursor.close();
		}
		GridView gview_albumselphoto = (GridView) findViewById(R.id.gview_albumselphoto);
		gview_albumselphoto.setEmptyView(findViewById(R.id.txt_albumselphoto_empty));
		adapter = new BaseAdapter() {
			public int getCount() {
				return c_paths.size();
			}

			public Object getItem(int position) {
				return c_paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView img = (ImageView) convertView;
				if (img == null) {
					img = new ImageView(AlbumSelPhoto.this);
					// Converts 96 dp to pixels for the cell height; at density 2.0 each cell is
					// 192 px tall.
					int size = (int) (96 * getResources().getDisplayMetrics().density);
					img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					img.setPadding(6, 6, 6, 6);
					img.setCropToPadding(true);
				}
				//选中的图片加红框
				img.setBackgroundColor(c_sels.contains(c_paths.get(position)) ? getResources().getColor(R.color.hint_red) : 0);
				ImageManager2.from(AlbumSelPhoto.this).displayImage(img, c_paths.get(position), R.drawable.loading, 96, 96, 1, 1);
				return img;
			}
		};
		gview_albumselphoto.setAdapter(adapter);
		gview_albumselphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = c_paths.get(position);
				// A tap on a selected image deselects it, and otherwise adds it while there is
				// room. With c_num 1 and one image already chosen, the new tap replaces that image
				// instead of showing the limit toast, so a single pick acts like a radio choice.
				if (c_sels.contains(path)) {
					c_sels.remove(path);
				} else if (c_sels.size() < c_num) {
					c_sels.add(path);
				} else if (c_num == 1) {
					c_sels.set(0, path);
				} else {
					((pubapplication) getApplication()).showpubToast("最多只能选择" + c_num + "张图片");
				}
				showselnum();
			}
		});
		btn_albumselphoto_ok = (Button) findViewById(R.id.btn_albumselphoto_ok);
		btn_albumselphoto_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Replaces the shared list rather than appending to it, and Bimp.max becomes the
				// new count; the opening screen reads both after this activity finishes.
				Bimp.tempSelectBitmap.clear();
				for (String path : c_sels) {
					Bimp.tempSelectBitmap.add(new ImageItem(path));
				}
				Bimp.max = Bimp.tempSelectBitmap.size();
				finish();
			}
		});
		findViewById(R.id.btn_albumselphoto_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Return leaves Bimp untouched, so the selection from before this screen opened
				// survives a cancel.
				finish();
			}
		});
		// Sets the first label, for example "完成(0/3)" with the button disabled when nothing was
		// preselected and c_num is 3.
		showselnum();
	}

	private void showselnum() {
		adapter.notifyDataSetChanged();
		btn_albumselphoto_ok.setText("完成(" + c_sels.size() + "/" + c_num + ")");
		// Done is enabled only with at least one pick, so this screen never hands back an empty
		// list.
		btn_albumselphoto_ok.setEnabled(c_sels.size() > 0);
	}

	@Override
	protected void onDestroy() {
		// Unregisters so that PublicWay.activityList does not keep a destroyed activity.
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}
}

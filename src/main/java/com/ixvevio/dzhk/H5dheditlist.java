/*
 * Builds an editable list of items from the extras, redraws one row per item whenever the list
 * changes, and on save joins the items back into the three tmp_create_qjmbzs strings. Pictures
 * come from AlbumSelPhoto through the shared Bimp.tempSelectBitmap: selpic clears it before the
 * album opens, and onRestart reads it and clears it afterwards, so one pick is applied once.
 * readtexts must run before any change to c_cur_items or any redraw, because readlist throws away
 * the EditTexts and their typed text. readtexts relies on c_cur_edits holding one entry, null or
 * not, for each item, in the same order.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvevio.dzhk.photo.activity.AlbumSelPhoto;
import com.ixvevio.dzhk.photo.util.Bimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑图文：列出模板的图片和文字，修改后写入tmp_create_qjmbzs(qjzs_pic/qjzs_w/qjzs_h)并返回RESULT_OK。
 * c_cur_clfs：0=全部图片(每张配文字，","及"§"分隔)；1=按模板位置(c_cur_pts的pic_/txt_，同上分隔)；2=列表(p图片/t文字，"§"分隔)。
 */
public class H5dheditlist extends Activity {
	/**
	 * Maximum picture count in mode 0; the add-picture button compares it with the current item
	 * count.
	 */
	private int c_afferent_pnum = 0;
	private int c_afferent_clfs = 0;
	//每项：类型(p图片/t文字/其它位置)、图片、文字、样式
	private final List<String[]> c_cur_items = new ArrayList<String[]>();
	/**
	 * Parallel to c_cur_items: index i holds item i's EditText, or null when that row has no text
	 * field.
	 */
	private final List<EditText> c_cur_edits = new ArrayList<EditText>();
	private int c_cur_selxh = -1;//正在换图片的项，-1为添加
	private LinearLayout lay_h5dheditlist_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5dheditlist);
		Bundle bl = getIntent().getExtras();
		c_afferent_pnum = bl.getInt("c_cur_pnum");
		c_afferent_clfs = bl.getInt("c_cur_clfs");
		String s_pic = bl.getString("c_cur_arrpic", "");
		String[] txtarr = bl.getString("c_cur_arrtxt", "").split("§");
		String[] cssarr = bl.getString("c_cur_arrcss", "").split("§");
		// Mode 2: each "§" entry is a type letter followed by its value, e.g. "thello" gives type
		// t and value "hello". The value goes into both the picture slot and the text slot, and
		// readsave uses whichever one the type needs.
		if (c_afferent_clfs == 2) {
			for (String a : s_pic.split("§")) {
				if (a.length() > 0) {
					c_cur_items.add(new String[] {a.substring(0, 1), a.substring(1), a.substring(1), ""});
				}
			}
		} else {
			String[] picarr = s_pic.split(",");
			// Mode 1 walks the template positions split on "@". Mode 0 walks the pictures
			// themselves. Both take the picture, text and style at the same index.
			String[] slots = c_afferent_clfs == 1 ? bl.getString("c_cur_pts", "").split("@") : picarr;
			for (int i = 0; i < slots.length; i++) {
				// In mode 1 a position containing "pic_" is a picture and one containing "txt_" is
				// a text. Any other position gets an empty type, which readlist does not display.
				String lx = c_afferent_clfs == 0 || slots[i].indexOf("pic_") >= 0 ? "p" : slots[i].indexOf("txt_") >= 0 ? "t" : "";
				// Mode 1 keeps every position, even empty ones, so the indexes still match the
				// template on save. Mode 0 skips empty picture entries but still reads text and
				// style from the original index i.
				if (c_afferent_clfs == 1 || slots[i].length() > 0) {
					c_cur_items.add(new String[] {lx, item(picarr, i), item(txtarr, i), item(cssarr, i)});
				}
			}
		}
		lay_h5dheditlist_list = (LinearLayout) findViewById(R.id.lay_h5dheditlist_list);
		findViewById(R.id.img_h5dheditlist_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_addpic = (Button) findViewById(R.id.btn_h5dheditlist_addpic);
		btn_addpic.setVisibility(c_afferent_clfs == 1 ? View.GONE : View.VISIBLE);
		btn_addpic.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Mode 0 only allows the remaining room, e.g. c_cur_pnum 9 with 6 items lets 3 be
				// chosen. Mode 2 adds one picture at a time.
				int num = c_afferent_clfs == 0 ? c_afferent_pnum - c_cur_items.size() : 1;
				if (num <= 0) {
					((pubapplication) getApplication()).showpubToast("对不起，最多只能添加" + c_afferent_pnum + "张图片。");
				} else {
					selpic(-1, num);
				}
			}
		});
		Button btn_addtxt = (Button) findViewById(R.id.btn_h5dheditlist_addtxt);
		btn_addtxt.setVisibility(c_afferent_clfs == 2 ? View.VISIBLE : View.GONE);
		btn_addtxt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Keeps what was typed before the new empty text item is added and the rows are
				// redrawn.
				readtexts();
				c_cur_items.add(new String[] {"t", "", "", ""});
				readlist();
			}
		});
		findViewById(R.id.btn_h5dheditlist_save).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				readsave();
			}
		});
		readlist();
	}

	private static String item(String[] arr, int i) {
		return i < arr.length ? arr[i] : "";
	}

	//选图片：i_xh>=0换该项的图片，-1为添加
	private void selpic(int i_xh, int i_num) {
		readtexts();
		c_cur_selxh = i_xh;
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		// Started without asking for a result; the chosen images are read back in onRestart when
		// this activity returns to the front.
		startActivity(new Intent(this, AlbumSelPhoto.class).putExtra("c_num", i_num));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (Bimp.tempSelectBitmap.size() > 0) {
			if (c_cur_selxh >= 0) {
				// Replacing uses only the first chosen image, which matches the count of 1 that
				// the row's click passes.
				c_cur_items.get(c_cur_selxh)[1] = Bimp.tempSelectBitmap.get(0).getImagePath();
			} else {
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					c_cur_items.add(new String[] {"p", Bimp.tempSelectBitmap.get(i).getImagePath(), "", ""});
				}
			}
			// Cleared so that a later restart does not apply the same selection again.
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			readlist();
		}
	}

	private void readtexts() {
		for (int i = 0; i < c_cur_edits.size(); i++) {
			if (c_cur_edits.get(i) != null) {
				c_cur_items.get(i)[2] = c_cur_edits.get(i).getText().toString();
			}
		}
	}

	//每项一行：图片(点击更换)、文字、删除(全部图片及列表方式)
	private void readlist() {
		lay_h5dheditlist_list.removeAllViews();
		c_cur_edits.clear();
		// Thumbnail side is 80dp in pixels, e.g. 160 at density 2.0. The same value is the decode
		// size for the picture.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < c_cur_items.size(); i++) {
			final int xh = i;
			String[] tmp_item = c_cur_items.get(i);
			LinearLayout row = new LinearLayout(this);
			row.setPadding(8, 8, 8, 8);
			if (tmp_item[0].equals("p")) {
				ImageView img = new ImageView(this);
				img.setBackgroundColor(Color.LTGRAY);
				img.setImageBitmap(((pubapplication) getApplication()).PicdecodeFile_2(tmp_item[1], size, size));
				img.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						selpic(xh, 1);
					}
				});
				row.addView(img, size, size);
			}
			EditText edt = null;
			// Text items get a text field; picture items get one only in mode 0, where each
			// picture has a caption.
			if (tmp_item[0].equals("t") || (tmp_item[0].equals("p") && c_afferent_clfs == 0)) {
				edt = new EditText(this);
				edt.setHint(tmp_item[0].equals("t") ? "请输入文字" : "图片说明");
				// A lone full-width space is the placeholder readsave writes for empty text, so it
				// is shown as empty.
				edt.setText(tmp_item[2].equals("　") ? "" : tmp_item[2]);
				row.addView(edt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			// Added for every item, null included, so c_cur_edits stays index-aligned with
			// c_cur_items for readtexts.
			c_cur_edits.add(edt);
			// Mode 1 has no delete button, because removing an item would shift the template
			// positions.
			if (c_afferent_clfs != 1) {
				Button del = new Button(this);
				del.setText("删除");
				del.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						readtexts();
						c_cur_items.remove(xh);
						readlist();
					}
				});
				row.addView(del);
			}
			// An item with an empty type gets no visible row, but it still keeps its slot in both
			// lists.
			if (tmp_item[0].length() > 0) {
				lay_h5dheditlist_list.addView(row);
			}
		}
	}

	//保存：空文字写作全角空格，按位置方式的非图片位置也占一个全角空格，使各位置的序号不变
	private void readsave() {
		readtexts();
		StringBuilder pic = new StringBuilder(), txt = new StringBuilder(), css = new StringBuilder();
		for (String[] tmp_item : c_cur_items) {
			String t = tmp_item[2].length() == 0 ? "　" : tmp_item[2];
			if (c_afferent_clfs == 2) {
				// Mode 2 writes the type letter plus the picture path or the text, e.g.
				// "p/a.jpg§thi", which is the format onCreate parses.
				pic.append(pic.length() > 0 ? "§" : "").append(tmp_item[0]).append(tmp_item[0].equals("p") ? tmp_item[1] : t);
			} else {
				// Other modes write one entry per item in each string. In the picture string, a
				// non-picture item becomes a full-width space.
				pic.append(pic.length() > 0 ? "," : "").append(tmp_item[0].equals("p") ? tmp_item[1] : "　");
				txt.append(txt.length() > 0 ? "§" : "").append(t);
				css.append(css.length() > 0 ? "§" : "").append(tmp_item[3].length() == 0 ? "　" : tmp_item[3]);
			}
		}
		// commit writes synchronously, so the values are stored before RESULT_OK is set and the
		// activity finishes.
		getSharedPreferences("tmp_create_qjmbzs", MODE_PRIVATE).edit().putString("qjzs_pic", pic.toString())
				.putString("qjzs_w", txt.toString()).putString("qjzs_h", css.toString()).commit();
		setResult(RESULT_OK);
		finish();
	}
}

/*
 * Shows a titled list dialog and passes the tapped position to the caller's callback; an optional
 * extra item can be appended after the given items.
 */
package com.ixvevio.dzhk.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Arrays;

/**
 * 列表选择对话框，选中后回调所选序号(从0开始)。
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	//i_exit不为null时作为最后一项加在i_items之后，序号为i_items.length
	public static AlertDialog showAlert(Context context, String i_title, String[] i_items, String i_exit,
			final OnAlertSelectId alertDo) {
		String[] items = i_items;
		if (i_exit != null) {
			// Copies instead of writing into the caller's array. Example: items {"A","B"} with
			// exit "Back" give {"A","B","Back"}, and tapping Back reports 2.
			items = Arrays.copyOf(i_items, i_items.length + 1);
			items[i_items.length] = i_exit;
		}
		return new AlertDialog.Builder(context).setTitle(i_title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDo.onClick(which);
					}
				}).show();
	}
}

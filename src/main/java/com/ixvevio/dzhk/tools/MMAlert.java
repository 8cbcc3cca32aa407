package com.ixvevio.dzhk.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 列表选择对话框，选中后回调所选序号(从0开始)。
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	//i_exit不为null时作为取消按钮的文字
	public static AlertDialog showAlert(Context context, String i_title, String[] i_items, String i_exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(i_title)
				.setItems(i_items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDo.onClick(which);
					}
				});
		if (i_exit != null) {
			builder.setNegativeButton(i_exit, null);
		}
		return builder.show();
	}
}

/*
 * Resolves a Uri to a file system path and returns null when none can be found. Document Uris are
 * handled by authority: external-storage ids map straight to a path, while download and media ids
 * become a content query through getDataColumn. Other content Uris are queried as given, and file
 * Uris yield their own path.
 */
package com.ixvevio.dzhk.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri转本地文件路径(含4.4以后的文档Uri)，取不到为null。
 */
public class GetPathFromUri4kitkat {

	public static String getUriPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids have the form type:rest; for example "primary:DCIM/a.jpg" gives
			// split[0] "primary" and split[1] "DCIM/a.jpg".
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// Only the primary volume is mapped; any other volume gives null.
				return "primary".equalsIgnoreCase(split[0]) ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						Long.parseLong(split[split.length - 1])), null, null);
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Any type other than image or video is looked up among audio files. For example,
				// id "image:42" queries the images table with _id=42.
				Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
						: "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				return getDataColumn(context, contentUri, "_id=?", new String[] {split[1]});
			}
			return null;
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	//查询Uri的_data列
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Only the first row's _data column is read. A null cursor, no rows or any exception
			// gives null, and the finally block closes the cursor in every case.
			cursor = context.getContentResolver().query(uri, new String[] {"_data"}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

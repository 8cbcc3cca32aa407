/*
 * Opens a new SQLiteHelper database and reads sqlite_master to check that the five expected tables
 * exist and that the ixvevio_user table declares its member columns as varchar.
 */
package com.ixvevio.dzhk;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

	@Test
	public void freshDatabaseHasTheTables() {
		SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		StringBuilder names = new StringBuilder();
		String userSql = "";
		Cursor c = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type='table'", null);
		while (c.moveToNext()) {
			// Each name gets a trailing comma so the later contains check matches whole names:
			// "ixvevio_user," does not match inside "ixvevio_userlogin,".
			names.append(c.getString(0)).append(',');
			if (c.getString(0).equals(SQLiteHelper.TB_NAME_USER)) {
				userSql = c.getString(1);
			}
		}
		c.close();
		db.close();
		for (String t : new String[] {"ixvevio_user", "ixvevio_userlogin", "ixvevio_version", "wyx_adset", "mapinfo"}) {
			assertTrue(t, names.toString().contains(t + ","));
		}
		for (String col : new String[] {"cUid", "cName", "cMob", "cUserPic", "cUserVIP", "cWXUnionID"}) {
			assertTrue(col, userSql.contains(col + " varchar"));
		}
	}
}

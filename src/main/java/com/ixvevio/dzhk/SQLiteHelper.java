/*
 * Defines the app's local SQLite database for Android: a fixed file name, schema version 1 and the
 * names of its tables. When the platform first creates the database file, onCreate builds every
 * table with its own CREATE TABLE IF NOT EXISTS statement in a separate try block, so one failing
 * statement never stops the ones after it. All columns are loosely typed text or numbers, and
 * apart from an autoincrement key on most tables there are no keys, unique constraints or foreign
 * keys, so callers keep rows consistent themselves.
 */
package com.ixvevio.dzhk;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteHelper extends SQLiteOpenHelper {
	/**
	 * File name handed to SQLiteOpenHelper, so every helper instance opens this same database
	 * file.
	 */
	public final static String DB_NAME = "auyoudata";// 数据库名
	/**
	 * The CREATE statements in onCreate spell table names out instead of using these constants, so
	 * renaming a constant leaves the SQL unchanged and the two must be edited together.
	 */
	public final static String TB_NAME = "area";// 表名(地图定位)
	public final static String TB_NAME_DIST = "areacity";// 表名(城市)
	public final static String TB_NAME_SJ = "areasj";// 表名
	public final static String TB_NAME_BG = "mapinfo";// 表名

	public final static String TB_NAME_JD = "jindian";// 表名
	public final static String TB_NAME_HS = "ixvevio_history";// 表名(浏览历史记录)
	public final static String TB_NAME_USER = "ixvevio_user";// 用户表

	public final static String TB_NAME_USERSET = "ixvevio_userset";// 用户设置表

	public final static String TB_NAME_XCMASTER = "ixvevio_XCmaster";// 行程信息主表
	public final static String TB_NAME_XCDETAIL = "ixvevio_XCdetail";// 行程信息明细表

	public final static String TB_NAME_DATADOWN = "ixvevio_datadown";// 下载信息表

	public final static String TB_NAME_DATATHINK = "ixvevio_datathink";// 想法信息表
	public final static String TB_NAME_VERSION = "ixvevio_version";// 版本表

	public final static String TB_NAME_TMP_XCPIC = "tmp_xcpic";// 行程图片临时表

	public final static String TB_NAME_MOBSMS = "ixvevio_mobsms";// 消息发送

	public final static String TB_NAME_USERSMS = "ixvevio_usersms";// 消息接收

	public final static String TB_NAME_USERLOGIN = "ixvevio_userlogin";// 用户登陆信息
	public final static String TB_NAME_ZXHMX = "ixvevio_zxhmx";// 电台配置表

	public final static String TB_NAME_WYXSHARELOG = "wyx_sharelog";// 微游象分享日志表

	public final static String TB_NAME_WYXSHARE = "wyx_share";// 微游象分享表

	public final static String TB_NAME_WYXUSERDATEJF = "wyx_userdatedr";// 用户每日电台收听时间表

	public final static String TB_NAME_WYXJFMOBUSER = "wyx_jfmobuser";// 用户导入手机号码表

	public final static String TB_NAME_WYXADSET = "wyx_adset";// 广告配置表

	/**
	 * Because the version passed here is 1, onCreate runs only when no database exists yet; an
	 * install that already has the file never runs it again, so a column added to a CREATE
	 * statement below reaches existing databases only through a higher version and onUpgrade.
	 */
	public SQLiteHelper(Context context) {
		// CursorFactory设置为null,使用默认值
		super(context, DB_NAME, null, 1);
	}

	// 数据库第一次被创建时onCreate会被调用
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Every block catches SQLException and carries on. The helper runs onCreate inside its own
		// transaction, so the tables that did succeed are committed even if others failed.
		try {
			// Every column is varchar, which SQLite stores with TEXT affinity. cLat, cLng and
			// cPrice therefore compare as strings unless a query casts them: "10" sorts before
			// "9".
			String sql = "CREATE TABLE IF NOT EXISTS mapinfo(clb varchar,cid varchar,clinkid varchar,cName varchar,cAreano varchar,cAreaName varchar,"
					+ "cTel varchar,cAdd varchar,cPrice varchar,cLat varchar,cLng varchar,cxj varchar,clx varchar,cRemark1 varchar,cRemark2 varchar,cRemark3 varchar)";
			db.execSQL(sql);
		} catch (SQLException e) {

		}

		try {
			// With no key, recording the same clb and cid twice keeps two rows; any removal of
			// duplicates falls to the caller.
			db.execSQL("CREATE TABLE IF NOT EXISTS ixvevio_history(clb varchar,cid varchar,cdate varchar)");
		} catch (SQLException e) {

		}

		try {
			// ixvevio_user has no primary key or unique column. Inserting the same cUid twice stores
			// two rows, so callers that expect one row per user must delete or update before
			// inserting.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_user(cUid varchar,cName varchar,cPass varchar,cMob varchar,cMobPass varchar,cUserPic varchar,"
					+ "cUserlocPic varchar,cSex varchar,cAge varchar,cEMail varchar,cAreaNo varchar,cAreaName varchar,cCompName varchar,"
					+ "cAdd varchar,cContext varchar,cRsgy varchar,"
					+ "cGlat varchar,cGlng varchar,iIsOne varchar,iShow varchar,cdate varchar,"

					+ "cSWeibo_token varchar,cSWeibo_Expires varchar,cSWeibo_uid varchar,cSWeibo_date varchar,cSWeibo_user varchar,cSWeibo_name varchar,"
					+ "cQWeibo_token varchar,cQWeibo_Expires varchar,cQWeibo_Openid varchar,cQWeibo_OpenKey varchar,cQWeibo_date varchar,cQWeibo_user varchar,cQWeibo_name varchar,"
					+ "cmrbg varchar,cQQ varchar,cWX varchar,cIsYH varchar,cWalkKm varchar,cXueLi varchar,cJob varchar,cSHGX varchar,"
					+ "cLike varchar,cDescrib varchar,cChinHttp varchar,cCSDate varchar,cXingZuo varchar,cXueXiao varchar,cWymb varchar,"
					+ "cWymbpic varchar,cISMP varchar,cWXOpenID varchar,cWXUnionID varchar,"
					+ "cXXTSFlag varchar,cUserVIP varchar,cUserGrade varchar,"

					+ "cUserQYMP varchar,cUserQYKT varchar,cTJUserno varchar,cRemark1 varchar,cRemark2 varchar,cRemark3 varchar)";
			db.execSQL(sql);

		} catch (SQLException e) {

		}

		try {
			// AUTOINCREMENT makes autoid an alias for rowid that is never reused. If rows 1 to 3
			// are deleted, the next insert still gets 4.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_userset(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "cLb INTEGER,cUid varchar,cPic varchar,cTxt varchar,cDate varchar,cRemark varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {

		}

		try { // 行程主信息
			// idxc is a column separate from the local autoid. cFYPrice is declared float, which
			// gives it REAL affinity, so prices compare numerically, while the date columns are
			// text and sort correctly only if every row uses the same zero-padded format.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_XCmaster(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "idxc INTEGER,vno varchar,vname varchar,vcontext varchar,vimgpath varchar,"
					+ "vstartlat varchar,vstartlng varchar,vstartadd varchar,dstartdate varchar,denddate varchar,isweibo INTEGER,"
					+ "isopen INTEGER,iswifi INTEGER,isoff INTEGER,ispush INTEGER,"
					+ "cFYPrice float,izwtj INTEGER,"
					+ "cRemark1 varchar,cRemark2 varchar,cRemark3 varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {

		}

		try {
			// Detail rows carry idxc and vno but declare no foreign key to ixvevio_XCmaster.
			// Deleting a master row therefore leaves its detail rows behind unless the caller
			// deletes them too.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_XCdetail(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "idxc INTEGER,useridxc INTEGER,vno varchar,vrecadd varchar,vtian varchar,drecdate varchar,vreclat varchar,vreclng varchar,"
					+ "vcontext varchar,vimgpath varchar,isimg INTEGER,isopen INTEGER,isweibo INTEGER,ispush INTEGER,"
					+ "auidxc INTEGER,cFYSort varchar,cFYSortLinkID varchar,cFYPrice float,iFYNum INTEGER,cRemark1 varchar,cRemark2 varchar,cRemark3 varchar"
					+ ")";
			db.execSQL(sql);
		} catch (SQLException e) {

		}

		try { // 下载信息表
			// Every field except autoid is text, including cflag and ccurwz, so any numeric
			// meaning given to them is up to the code that reads them.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_datadown(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "clb varchar,cuid varchar,clinkid varchar,careano varchar,careaname varchar,"
					+ "cdate varchar,cpath varchar,cname varchar,"
					+ "cfilename varchar,cpicpath varchar,ccontext varchar,claughter varchar,"
					+ "cflag varchar,ccurwz varchar,cRemark varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {

		}

		try { // 想法信息表
			// cType and cSort are text, so filters must compare against string values, not
			// integers.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_datathink(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "cType varchar,cSort varchar,cuid varchar,clinkid varchar,careano varchar,careaname varchar,cdate varchar,"
					+ "ccontext varchar,cRemark varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {

		}

		try { // 版本表
			// ixvevio_version has no key. Repeated inserts accumulate rows rather than replacing
			// one.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_version(cdate varchar,cedate varchar,cloginpic varchar,"
					+ "cbb varchar,ccolor varchar,cshow varchar,"
					+ "cRemark1 varchar,cRemark2 varchar,cRemark3 varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {

		}

		try { // 行程图片临时表
			// iDesc has INTEGER affinity, so ORDER BY iDesc sorts numerically (2 before 10),
			// unlike the text columns beside it.
			String sql = "CREATE TABLE IF NOT EXISTS tmp_xcpic(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "clb varchar,cuid varchar,cname varchar,cpicpath varchar,ccontext varchar,cdate varchar,"
					+ "cflag varchar,iDesc INTEGER,cRemark varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {

		}


		try { // 消息表
			// iRead, iSend and iPush are INTEGER columns with no default value, so a row inserted
			// without them holds NULL, and a query such as iRead = 0 does not match it.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_mobsms(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "ctype varchar,cUserNo varchar,cSendUser varchar,cDeviceID varchar,cContext varchar,cFilePath varchar,"
					+ "cCreTime varchar,iRead INTEGER,iSend INTEGER,iPush INTEGER,"
					+ "cRemark1 varchar,cRemark2 varchar,cRemark3 varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {
			// Only this block and the ones after it log a failure, at info level under the tag
			// shown. The blocks above drop the exception without any trace.
			Log.i("11111111", "创建表出错1");
		}
		
		try { // 消息表
			// Like ixvevio_mobsms but keyed by its own autoid, so a message stored in both tables
			// gets unrelated ids.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_usersms(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "ctype varchar,cUserNo varchar,cUserName varchar,cUserPic varchar,"
					+ "cDeviceID varchar,cSendUser varchar,cContext varchar,cCreTime varchar,iRead INTEGER,"
					+ "cRemark1 varchar,cRemark2 varchar,cRemark3 varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {
			Log.i("11111111", "创建表出错2");
		}

		try { // 用户登陆信息
			// One row per insert; nothing keeps cUid unique, so repeated logins add rows unless
			// the caller removes the old ones.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_userlogin(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "cUid varchar,cPass varchar,cMob varchar,cMobPass varchar,"
					+ "cCreTime varchar,iIsJR INTEGER,"
					+ "cRemark1 varchar,cRemark2 varchar,cRemark3 varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {
			Log.i("11111111", "创建表出错2");
		}
		
		try { // 电台配置表
			// iLinkID, iSort, iType and iGrade are integers, so filtering and sorting on them are
			// numeric; cContext holds free text.
			String sql = "CREATE TABLE IF NOT EXISTS ixvevio_zxhmx(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "iLinkID INTEGER,iSort INTEGER,iType INTEGER,iGrade INTEGER,"
					+ "cContext varchar,"
					+ "cRemark1 varchar,cRemark2 varchar,cRemark3 varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {
			Log.i("11111111", "创建表出错2");
		}
		
		try { // 微游象分享日志表
			// cDate is text and iFXNum an integer count. With no unique pair on cUid and cDate,
			// callers that keep one count per user per day must update an existing row instead of
			// inserting.
			String sql = "CREATE TABLE IF NOT EXISTS wyx_sharelog(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "clb varchar,cUid varchar,cDate varchar,iFXNum INTEGER,"
					+ "cRemark1 varchar,cRemark2 varchar,cRemark3 varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {
			Log.i("11111111", "创建表出错2");
		}

		try { // 微游象分享表
			// The four INTEGER columns sit side by side in one row per clb, cUid and cLinkID, and
			// nothing keeps that triple unique.
			String sql = "CREATE TABLE IF NOT EXISTS wyx_share(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "clb varchar,cUid varchar,cLinkID varchar,"
					+ "iWXHY INTEGER,iWXPYQ INTEGER,iWB INTEGER,iQQ INTEGER,"
					+ "cRemark1 varchar,cRemark2 varchar,cRemark3 varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {
			Log.i("11111111", "创建表出错2");
		}

		try { // 用户导入手机号码表
			// cMob is text, so leading zeros and a leading plus sign in phone numbers are kept as
			// entered.
			String sql = "CREATE TABLE IF NOT EXISTS wyx_jfmobuser(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "clb varchar,cUid varchar,cMob varchar,"
					+ "cDate varchar,"
					+ "cRemark varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {
			Log.i("11111111", "创建表出错2");
		}
		
		try { // 微游象用户电台收听时间分享表
			// Same layout as wyx_jfmobuser plus an iDRNum integer; keeping one row per user and
			// day is again up to the caller.
			String sql = "CREATE TABLE IF NOT EXISTS wyx_userdatedr(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "clb varchar,cUid varchar,cMob varchar,"
					+ "cDate varchar,iDRNum INTEGER,"
					+ "cRemark varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {
			Log.i("11111111", "创建表出错2");
		}
		
		try { // 广告设置表
			// All fields besides autoid are text, including cIsYD and cIsZF, so flag checks
			// compare strings.
			String sql = "CREATE TABLE IF NOT EXISTS wyx_adset(autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "cUid varchar,cSort varchar,cPic varchar,cTitle varchar,"
					+ "cName varchar,cAdd varchar,"
					+ "cUrl varchar,cCss varchar,cADWZ varchar,cIsYD varchar,cIsZF varchar,"
					+ "cDate varchar,cRemark varchar"
					+ ")";
			db.execSQL(sql);

		} catch (SQLException e) {
			Log.i("11111111", "创建表出错2");
		}
		
	}

	// 更新列
	public void updateColumn(SQLiteDatabase db, String oldTableName,
			String temp_table, String createTableSQL) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

/*
 * Mutable record for one list row. Callers write its public fields directly, as addFriendListView
 * does, and getView reads them.
 */
package com.ixvevio.dzhk;

import android.graphics.Typeface;

public class JieBanListModel { 
    
	/**
	 * getView fills in a row only when this value is 7.
	 */
	public int list_jbmodel_sort;
	/**
	 * String fields start as null, so the fields whose length() getView calls must be set before
	 * the row is shown.
	 */
	public String list_jbmodel_user,list_jbmodel_jbid,list_jbmodel_deviceid;
	public String list_jbmodel_username,list_jbmodel_usersex,list_jbmodel_userpic;
	public int list_jbmodel_userrz;
	public String list_jbmodel_title,list_jbmodel_text,list_jbmodel_pic,list_jbmodel_pic2,list_jbmodel_pic3,list_jbmodel_date,list_jbmodel_hfcount;
	public String list_jbmodel_cfd,list_jbmodel_showflag;
	public String list_jbmodel_gzcount,list_jbmodel_dtcount;//关注数和动态数
	public String list_jbmodel_cxdate,list_jbmodel_day;		//出行日期，天数
	public String list_jbmodel_tel,list_jbmodel_qq,list_jbmodel_wx;		//联系方式
	public String list_jbmodel_lng,list_jbmodel_lat,list_jbmodel_addr;	//地址,经纬度
	public String list_jbmodel_linkcity,list_jbmodel_linkscenery,list_jbmodel_linkid;	//景点关联的城市,关联的景点,关联ID
	public String list_jbmodel_fyprice;
	public String list_jbmodel_ishot;
	public int list_jbmodel_jblm;
	
	public int list_jbmodel_dm,list_jbmodel_zdid;		//地区码和地点ID
	
	/**
	 * Defaults to 0; on a picture click the adapter turns 4 or 5 into c_ly 3.
	 */
	public int list_jbmodel_read = 0; 
	
	public Typeface list_jbmodel_typeface; 
 
}

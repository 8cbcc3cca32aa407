/*
 * Plain holder for one list row, with public fields that callers set directly. Strings start as ""
 * and ints as 0, so a reader can use any field without null checks.
 */
package com.ixvevio.dzhk;

/**
 * One row of a list: plain public fields that the list screens fill and ListMasterAdapter reads.
 */
public class ListViewModel {

	public int list_model_sort;
	public int list_model_desc, list_model_isms, list_model_lmlb;
	public String list_model_id = "", list_model_lb = "", list_model_hlid = "", list_model_title = "", list_model_http = "";
	public String list_model_user = "", list_model_username = "", list_model_userpic = "", list_model_usersex = "";
	public String list_model_pic = "", list_model_pic2 = "", list_model_pic3 = "", list_model_pic4 = "", list_model_pic5 = "";
	public String list_model_pic6 = "", list_model_pic7 = "", list_model_pic8 = "", list_model_pic9 = "";
	public String list_model_date = "", list_model_sdate = "", list_model_edate = "", list_model_count = "";
	public String list_model_istj = "", list_model_isfx = "", list_model_isfs = "", list_model_kyjf = "", list_model_yyjf = "";
	public String list_model_area = "", list_model_areaname = "", list_model_monery = "", list_model_price = "";
	public String list_model_remark = "", list_model_wxid = "";
	/**
	 * Pre-sized to three empty strings, so indexes 0 to 2 can be read before any picture is
	 * assigned.
	 */
	public String[] c_cur_array_pic = new String[]{"", "", ""};
}

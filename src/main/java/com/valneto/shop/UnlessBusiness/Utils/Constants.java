/*
 * Shared flag strings and the table and column names of the search history store.
 */
package com.valneto.shop.UnlessBusiness.Utils;

public class Constants
{
	//判断中心点的标志
	public static String CENTER = "1";
	public static String IS_CENTER = "2";

	public interface TABLE_MY_HISTORY{
		String TABLE_NAME = "history";
		String COLUNM_ID = "_id";
		String COLUNM_CONTENT = "search_content";
	}

}

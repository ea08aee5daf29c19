/*
 * Counts the rows a query returns by reading the property count of the SOAP response. The result
 * is 0 when the response is null or empty, or when reading the count throws.
 */
package com.veltavio.ws;

import com.veltavio.tools.WjSoapTool;

import org.ksoap2.serialization.SoapObject;

/************************************************
 * 从WS上获取信息卡扫码次数的数据
 * 
 */

public class Xj_CheckCardWebService {
	private static int count;

	public static int getCardCount(String sql, String url) {
		int i = 0;
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect(sql, url);
		if (result != null) {
			try {
				count = result.getPropertyCount();
				if (count > 0) {
					i = count;
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return i;
	}

}

/*
 * Runs a query through the shared SOAP helper and returns a new list of people, one map per
 * response child. Each map holds the id, name and phone attributes under the keys userID, userName
 * and userPhoe. Both branches return the same list, which is empty when the response is null.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**************************************************
 * 从WS上获取区域人员信息
 *
 */

public class Xj_DeptUserWebService {
	private static List<HashMap<String, String>> list;
	public static List<HashMap<String, String>> getDeptUser(String sql, String url) {

		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect(sql, url);
		if (result != null) {
			for (int i = 0; i < result.getPropertyCount(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);

				String userID = WebServiceTool.getAttribute(soap, "id"); // 人员主键ID
				map.put("userID", userID);

				String userName = WebServiceTool.getAttribute(soap, "name");
				map.put("userName", userName);
				
				// The CellPhone attribute is stored under the key userPhoe, spelled as shown.
				String userPhoe = WebServiceTool.getAttribute(soap, "CellPhone");
				map.put("userPhoe", userPhoe);
				
				list.add(map);
			}
			return list;
		} else {
			return list;
		}
	}

}

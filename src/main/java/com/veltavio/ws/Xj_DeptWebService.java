/*
 * Fetches departments through the shared SOAP helper and returns a new list with one map per
 * response child, holding the ID and Name attributes as deptID and deptName. A null response
 * returns the list empty.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**************************************************
 * 从WS上获取巡检部门信息
 *
 */

public class Xj_DeptWebService {
	private static List<HashMap<String, String>> list;
	public static List<HashMap<String, String>> getDept(String sql, String url) {

		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect(sql, url);
		if (result != null) {
			for (int i = 0; i < result.getPropertyCount(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);

				// The attribute names here are ID and Name as written, not the lower-case id used
				// by the other queries.
				String deptID = WebServiceTool.getAttribute(soap, "ID"); // 部门主键ID
				map.put("deptID", deptID);

				String deptName = WebServiceTool.getAttribute(soap, "Name");
				map.put("deptName", deptName);
			
				list.add(map);
			}
			return list;
		} else {
			return list;
		}
	}

}

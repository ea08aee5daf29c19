/*
 * Builds a complete select over 街道代码 from the length of areaId and sends it through WjSoapTool.
 * Each row comes back as a map of ssxz (name) and ssxzCode (code). Length 6 lists the rows whose
 * 区县代码 matches, and length 8 returns the row with that 街道代码. Unlike the SoapTool readers, the
 * whole SQL text, select clause included, is assembled here.
 */
package com.veltavio.ws;

import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 调用webservice返回所属街道乡镇代码、名称
 * 
 */
public class WsGetSsxzInfo {
	private static List<HashMap<String, String>> list = null;
	private static HashMap<String, String> map = null;

	public static List<HashMap<String, String>> getSsxzInfo(String areaId,String url) {
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		String sql = "";
		// 单引号转义，防止SQL注入
		String safeAreaId = areaId.replace("'", "''");
		if (areaId.length() == 6) {
			sql = "街道代码 WHERE 区县代码 = '" + safeAreaId + "'";
		} else if (areaId.length() == 8) {
			sql = "街道代码 WHERE 街道代码= '" + safeAreaId + "'";
		}

		list = new ArrayList<HashMap<String, String>>();
		// Example: "123456" gives a select ending in WHERE 区县代码 = '123456'. For any other length,
		// sql stays empty and newSql ends at "from ".
		String newSql = "select 街道代码  as 代码, 名称 , 序号  from " + sql;
		SoapObject result = soaptool.getConnect(newSql,url);
		if (result != null) {
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				// 街道乡镇名称
				String ssxz = getAttribute(soap, "名称").toString();
				map.put("ssxz", ssxz);
				// 街道乡镇代码
				String ssxzCode = getAttribute(soap, "代码").toString();
				map.put("ssxzCode", ssxzCode);
				list.add(map);

			}
			return list;
		}
		return list;
	}

	/**
	 * Absent property, lookup exception or anyType{} all give "", never null.
	 */
	public static String getAttribute(SoapObject soap, String name) {
		String value = "";
		try {
			value = soap.getProperty(name).toString();
			if (value == null || value.equals("") || value.equals("anyType{}")) {
				value = "";
			}
		} catch (Exception e) {
			value = "";
		}
		return value;
	}

}

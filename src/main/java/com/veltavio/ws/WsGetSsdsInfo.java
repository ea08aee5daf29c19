/*
 * Selects 地市代码 rows whose 省份代码 equals areaId, with each name trimmed of its first two characters.
 * Each row becomes a map holding ssds (the name) and ssdsCode (the code). Aliases in the field
 * list rename the columns to 代码 and 名称, which are the names the local getAttribute looks up. A
 * null result gives an empty list, and missing columns become empty strings.
 */
package com.veltavio.ws;

import com.veltavio.tools.SoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 调用webservice返回所属地市代码、名称
 * 
 */
public class WsGetSsdsInfo {
	private static List<HashMap<String, String>> list = null;
	private static HashMap<String, String> map = null;

	public static List<HashMap<String, String>> getSsdsInfo(String areaId,String url) {
		SoapTool soaptool = SoapTool.getSoapTool();
		list = new ArrayList<HashMap<String, String>>();
		// 单引号转义，防止SQL注入
		SoapObject result = soaptool.getConnect("spm3cz",
				"地市代码 as 代码, right(名称, len(名称)-2) as 名称,序号",
				"地市代码 WHERE 省份代码='" + String.valueOf(areaId).replace("'", "''") + "'",
				url);
		if (result != null) {
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				// 地市名称
				String ssds = getAttribute(soap, "名称").toString();
				System.out.println("areaId:" + ssds);
				map.put("ssds", ssds);
				// 地市代码
				String ssdsCode = getAttribute(soap, "代码").toString();
				map.put("ssdsCode", ssdsCode);
				list.add(map);
			}
			return list;
		}
		return list;
	}

	/**
	 * Absent property, lookup exception or anyType{} all yield "", never null, so the toString
	 * calls above always have a value to work on.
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

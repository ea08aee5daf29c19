/*
 * Chooses a query from the length of areaId and runs it through SoapTool against spm3zjg. Each row
 * comes back as a map of ssqx (name) and ssqxCode (code). Lengths 4 and 6 filter 区县代码 by 地市代码 or
 * by 区县代码 itself. Length 8 joins 街道代码 to 区县代码 to find the row that holds that code. Every branch
 * orders by 序号.
 */
package com.veltavio.ws;

import com.veltavio.tools.SoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 调用webservice返回所属区县代码、名称
 * 
 */
public class WsGetSsqxInfo {
	private static List<HashMap<String, String>> list = null;
	private static HashMap<String, String> map = null;

	public static List<HashMap<String, String>> getSsqxInfo(String areaId,String url) {
		SoapTool soaptool = SoapTool.getSoapTool();
		String ziduan = "";
		String sql = "";
		// 单引号转义，防止SQL注入
		String safeAreaId = areaId.replace("'", "''");
		// Example: "1234" has length 4, so rows with 地市代码 '1234' are listed. Any length other than
		// 4, 6 or 8 leaves ziduan and sql empty, and getConnect is still called with them.
		if (areaId.length() == 4) {
			ziduan = "区县代码 as 代码, right(名称, len(名称)-2) as 名称,序号";
			sql = "区县代码  WHERE 地市代码='" + safeAreaId + "' order by 序号 ";
		} else if (areaId.length() == 6) {
			ziduan = "区县代码 as 代码, right(名称, len(名称)-2) as 名称,序号";
			sql = "区县代码  WHERE 区县代码='" + safeAreaId + "' order by 序号 ";
		} else if (areaId.length() == 8) {
			// This branch selects b.名称 without the two-character trim used above and aliases only
			// the code, so the name column keeps the name 名称 that getAttribute reads.
			ziduan = "b.区县代码 as 代码,b.名称,b.序号";
			sql = "街道代码  a  join 区县代码 b  on a.区县代码=b.区县代码 where 街道代码='"
					+ safeAreaId + "' order by b.序号 ";
		}
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect("spm3zjg", ziduan, sql,url);
		if (result != null) {
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				// 区县名称
				String ssqx = getAttribute(soap, "名称").toString();
				System.out.println("areaId:" + ssqx);
				map.put("ssqx", ssqx);
				// 区县代码
				String ssqxCode = getAttribute(soap, "代码").toString();
				map.put("ssqxCode", ssqxCode);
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

/*
 * Looks up an expert by name in the 安全生产专家 table through SoapTool and returns a HashMap of fifteen
 * profile columns for each matching row. Quotes in the name are doubled before the name goes into
 * the where clause. Each column is read through the local getAttribute, which turns missing or
 * empty values into "无", so every key in a map is present and non-empty.
 */
package com.veltavio.ws;

import com.veltavio.tools.SoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetExpertDetailInfo {
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	public static List<HashMap<String, String>> getExpertDetailInfo(
			String exName, String url) {
		SoapTool soaptool = SoapTool.getSoapTool();
		// 执行Soap返回结果集
		String safeName = exName == null ? null : exName.replace("'", "''");
		String sql = " 安全生产专家 where 姓名='" + safeName + "'";
		list = new ArrayList<HashMap<String, String>>();
		// The column list is passed as "*" and sql carries the table and where clause, and a null
		// result returns the empty list.
		SoapObject result = soaptool.getConnect("spm3cz", "*", sql, url);
		if (result != null) {
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				// getAttribute never returns null, so these toString calls only return the same
				// String and cannot throw.
				String sex = getAttribute(soap, "性别").toString();
				String birth = getAttribute(soap, "出生年月").toString();
				String gzdw = getAttribute(soap, "工作单位").toString();
				String szbm = getAttribute(soap, "所在部门").toString();
				String dwAddr = getAttribute(soap, "单位地址").toString();
				String dwyb = getAttribute(soap, "单位邮编").toString();
				String zw = getAttribute(soap, "职务").toString();
				String xl = getAttribute(soap, "学历").toString();
				String zy = getAttribute(soap, "专业").toString();
				String jszc = getAttribute(soap, "专业技术职称").toString();
				String jstc = getAttribute(soap, "专业技术特长").toString();
				String phoneNum = getAttribute(soap, "手机号码").toString();
				String bgNum = getAttribute(soap, "办公电话").toString();
				String email = getAttribute(soap, "Email").toString();
				String zzdz = getAttribute(soap, "住宅地址").toString();
				
				map.put("sex", sex);
				map.put("birth", birth);
				map.put("gzdw", gzdw);
				map.put("szbm", szbm);
				map.put("dwAddr", dwAddr);
				map.put("dwyb", dwyb);
				map.put("zw", zw);
				map.put("xl", xl);
				map.put("zy", zy);
				map.put("jszc", jszc);
				map.put("jstc", jstc);
				map.put("phoneNum", phoneNum);
				map.put("bgNum", bgNum);
				map.put("email", email);
				map.put("zzdz", zzdz);
				list.add(map);
			}
			return list;
		}
		return list;
	}

	// 获取指定的列
	public static String getAttribute(SoapObject soap, String name) {
		// Whether getProperty throws or returns null for an absent column, the catch turns it into
		// "无", so one missing column does not stop the loop.
		String value = "";
		try {
			value = soap.getProperty(name).toString();
			if (value == null || value.equals("")
					|| value.equals("anyType{}")) {
				value = "无";
			}
		} catch (Exception e) {
			value = "无";
		}
		return value;
	}

}

/*
 * Runs a caller-supplied query through WjSoapTool and turns each child of the SOAP result into a
 * map of company fields stored under short keys, returning the maps in result order. The list and
 * the current map sit in static fields that each call replaces. A null result gives an empty list.
 * The first three fields are read through WebServiceTool.getAttribute, and the rest through the
 * local getAttribute, which turns missing or placeholder values into empty strings.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetQyInfo {
	private static List<HashMap<String, String>> list = null;
	private static HashMap<String, String> map = null;

	/**
	 * 调用webservice返回企业信息
	 * 
	 * @param sql
	 * @param url
	 * @return
	 */
	public static List<HashMap<String, String>> getQyInfo(String sql,String url) {
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		// The list is made before the call, so a null result still returns an empty list rather
		// than null.
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				map = new HashMap<String, String>();
				// Each property is cast to SoapObject, so every row of the result must be a nested
				// object.
				SoapObject soap = (SoapObject) result.getProperty(i);
				// 单位代码
				String dwdm = WebServiceTool.getAttribute(soap,"单位代码").toString();
				map.put("dwdm", dwdm);
				// 经济类型
				String jjlx = WebServiceTool.getAttribute(soap,"经济类型").toString();
				map.put("jjlx", jjlx);
				// 注册地址
				String zcdz = WebServiceTool.getAttribute(soap,"注册地址").toString();
				map.put("zcdz", zcdz);
				// 法定代表
				String frdb = getAttribute(soap,"法定代表人").toString();
				map.put("frdb", frdb);
				// 法定手机
				String frsj = getAttribute(soap,"法人手机").toString();
				map.put("frsj", frsj);
				// 单位负责人
				String dwfzr = getAttribute(soap,"单位负责人").toString();
				map.put("dwfzr", dwfzr);
				// 单位电话
				String dwfzrsj = getAttribute(soap,"单位电话");
				map.put("dwfzrsj", dwfzrsj);
				list.add(map);
			}
			System.out.println("dwInfo++" + list.toString());
			return list;
		}
		return list;
	}
	
	/**
	 * Reads a named property as text. An absent property, any exception from the lookup, or the
	 * text anyType{} all give "", so callers always get a non-null String.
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

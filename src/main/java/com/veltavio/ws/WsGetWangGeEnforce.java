/*
 * Runs a caller-supplied query through WjSoapTool and copies six named properties of each result
 * row into a map, returning the maps in result order. Three map keys differ from their properties:
 * userid is stored as userID, checkType as type, and 单位名称 as dwmc. A null result, or one with no
 * properties, gives an empty list.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetWangGeEnforce {
	private static List<HashMap<String, String>> list = null;
	private static HashMap<String, String> map = null;

	/**
	 * 调用webservice返回网格用户信息
	 * 
	 * @param sql
	 * @param url
	 * @return
	 */
	public static List<HashMap<String, String>> getEnforce(String sql,String url) {
		// Created first so that every return, including the early one, yields a non-null list.
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		System.out.println("网格用户页面的"+sql);
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			if (result.getPropertyCount() < 1) {
				return list;
			}
			for (int i = 0; i < result.getPropertyCount(); i++) {
				map = new HashMap<String, String>();
				// Each property is cast to SoapObject, so every row must be a nested object.
				SoapObject soap = (SoapObject) result.getProperty(i);
				// 单位名称
				String dwmc = WebServiceTool.getAttribute(soap, "单位名称");
				map.put("dwmc", dwmc);
				String id = WebServiceTool.getAttribute(soap, "id");
				map.put("id", id);
				String danweiid = WebServiceTool.getAttribute(soap,"danweiid");
				map.put("danweiid", danweiid);
				String checkDate = WebServiceTool.getAttribute(soap,"checkDate");
				map.put("checkDate", checkDate);
				String userID = WebServiceTool.getAttribute(soap,"userid");
				map.put("userID", userID);
				String type = WebServiceTool.getAttribute(soap, "checkType");
				map.put("type", type);
				list.add(map);
			}
		}
		return list;
	}
}

/*
 * Runs a caller-supplied query through WjSoapTool and keeps four properties per row: HID_DISC
 * under problem, number, REPORT_DATE under date, and id. It shares the method name getYiBanProblem
 * with WsGetYiBanProblem, but it reads different columns and does no status translation. A null or
 * empty result gives an empty list.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetYiBanProblem1 {
	private static List<HashMap<String, String>> list = null;
	private static HashMap<String, String> map = null;

	/**
	 * 返回一般事故隐患信息
	 * 
	 * @param sql
	 * @param url
	 * @return
	 */

	public static List<HashMap<String, String>> getYiBanProblem(String sql,String url) {
		// Created first so that the early return for zero rows also yields a non-null list.
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		System.out.println("sql>>>>>"+sql);
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			if (result.getPropertyCount() < 1) {
				return list;
			}
			for (int i = 0; i < result.getPropertyCount(); i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
// 问题
				String problem = WebServiceTool.getAttribute(soap, "HID_DISC");
				map.put("problem", problem);
//number				
				String number = WebServiceTool.getAttribute(soap, "number");
				map.put("number", number);
// 上报时间
				String date = WebServiceTool.getAttribute(soap, "REPORT_DATE");
				map.put("date", date);
//id
				String id = WebServiceTool.getAttribute(soap, "id");
				map.put("id", id);
				list.add(map);
				// Printed inside the loop, so the whole list so far is printed again after each
				// row is added.
				System.out.println("一般问题list"+list);
			}
		}
		return list;
	}

}

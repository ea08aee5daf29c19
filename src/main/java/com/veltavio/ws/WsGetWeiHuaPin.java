/*
 * Runs a caller-supplied query through WjSoapTool and copies eight named columns of each row into
 * a map, returning the maps in result order. A null or empty result gives an empty list. Several
 * keys do not match their columns: CN编号 is stored under xuhao, UN编号 under cas and 化学物质名称 under
 * mingchen, so readers of the map must use these keys, not the column names.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetWeiHuaPin {
	private static List<HashMap<String, String>> list = null;
	private static HashMap<String, String> map = null;
	/**
	 * 获取危化品台账信息
	 */
	public static List<HashMap<String, String>> getWeiHuaPin(String sql,String url) {
		// Created first so that both the early return and the final one give a non-null list.
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			if (result.getPropertyCount() < 1) {
				return list;
			}
			// The count is re-read on every pass; nothing in the loop changes the result, so it
			// stays fixed.
			for (int i = 0; i < result.getPropertyCount(); i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				// 编号--CN编号
				String xuhao = WebServiceTool.getAttribute(soap, "CN编号");
				map.put("xuhao", xuhao);
//品名
				String pinming = WebServiceTool.getAttribute(soap,"品名");
				map.put("pinming", pinming);
//别名
				String bieming = WebServiceTool.getAttribute(soap,"别名");
				map.put("bieming", bieming);
//UN编号
				String cas = WebServiceTool.getAttribute(soap, "UN编号");
				map.put("cas", cas);
//备注
				String beizhu = WebServiceTool.getAttribute(soap, "备注");
				map.put("beizhu", beizhu);
//id--化学品id
				String ID = WebServiceTool.getAttribute(soap, "id");
				map.put("id", ID);
//化学物质名称
				String mingchen = WebServiceTool.getAttribute(soap,"化学物质名称");
				map.put("mingchen", mingchen);
//主要内容
				String neirong = WebServiceTool.getAttribute(soap, "主要内容");
				map.put("neirong", neirong);
				list.add(map);
			}
		}
		return list;
	}

}

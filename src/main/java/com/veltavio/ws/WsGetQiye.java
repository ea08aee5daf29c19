/*
 * Runs a caller-built unit query through WjSoapTool, printing the query to standard output. Each
 * row becomes a map of seven unit fields: name, code, head, phone, registered address, and the
 * address's district and street number. No row is filtered out, and a null result or zero rows
 * yields an empty, non-null list.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取单位信息
 * 
 */
public class WsGetQiye {
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	public static List<HashMap<String, String>> getQiYe(String sql,String url) {
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		System.out.println("sql>>>>>"+sql);
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			if (result.getPropertyCount() < 1) {
				return list;
			}
			// A new map is made for every row while the static map field points only at the latest
			// one, and the returned list holds all rows in service order.
			for (int i = 0; i < result.getPropertyCount(); i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				String dwmc = WebServiceTool.getAttribute(soap, "单位名称");
				map.put("dwmc", dwmc);
				String danweidaima = WebServiceTool.getAttribute(soap, "单位代码");
				map.put("danweidaima", danweidaima);
				String danweifuzeren = WebServiceTool.getAttribute(soap, "单位负责人");
				map.put("danweifuzeren", danweifuzeren);
				String danweidianhua = WebServiceTool.getAttribute(soap, "单位电话");
				map.put("danweidianhua", danweidianhua);
				String zhucedizhi = WebServiceTool.getAttribute(soap, "注册地址");
				map.put("zhucedizhi", zhucedizhi);
				String suozaiquxian = WebServiceTool.getAttribute(soap, "注册地址所在区县");
				map.put("suozaiquxian", suozaiquxian);
				String jiedaopaihao = WebServiceTool.getAttribute(soap, "注册地址所在街道牌号");
				map.put("jiedaopaihao", jiedaopaihao);
				list.add(map);
			}
			return list;
		}
		return list;
	}

}

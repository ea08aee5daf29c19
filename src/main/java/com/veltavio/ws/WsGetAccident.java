/*
 * Runs the caller's SQL through WjSoapTool and turns each accident row into a map. The key id is
 * kept, and the columns 事故名称, 事故类型, 发生时间, 事故地区 and 附件路径 are renamed to name, leixing, date, diqu
 * and lujing. Code that reads the list must use these renamed keys. A null result or zero rows
 * give an empty list.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetAccident {
	/**
	 * WebService连接 获取的事故信息
	 */
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	public static List<HashMap<String, String>> getAccidents(String sql, String WebServiceUrl) {
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect(sql, WebServiceUrl);
		if (result != null) {
			if(result.getPropertyCount() < 1){
				return list;
			}
			for (int i = 0; i < result.getPropertyCount(); i++) {
				// A new map is made for every row, so the maps in the list are independent; the
				// static field ends up pointing at the last one.
				map = new HashMap<String, String>();
				SoapObject object = (SoapObject) result.getProperty(i);

				String id = WebServiceTool.getAttribute(object, "id");
				map.put("id", id);

				String name = WebServiceTool.getAttribute(object, "事故名称");
				map.put("name", name);

				String leixing = WebServiceTool.getAttribute(object, "事故类型");
				map.put("leixing", leixing);

				String date = WebServiceTool.getAttribute(object, "发生时间");
				map.put("date", date);

				String diqu = WebServiceTool.getAttribute(object, "事故地区");
				map.put("diqu", diqu);

				String lujing = WebServiceTool.getAttribute(object, "附件路径");
				map.put("lujing", lujing);

				list.add(map);
			}
		}
		return list;
	}

}

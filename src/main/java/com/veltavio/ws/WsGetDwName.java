/*
 * Sends the caller's query string to the service through WjSoapTool, turns each returned row into
 * a HashMap of unit fields and returns the list of maps. Rows are dropped when their 单位代码 value is
 * null, empty, the text "null" or "anyType{}", so the list can be shorter than the row count. The
 * static list and map fields are replaced on every call rather than cleared, so a list returned
 * earlier is not changed by a later call.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取单位名称
 *
 */
public class WsGetDwName {
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	public static List<HashMap<String, String>> getDwName(String sq,String url) {
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		list = new ArrayList<HashMap<String, String>>();
		System.out.println("新增执法页面的"+sq);
		// A null result returns the empty list created above, and each row property is cast to
		// SoapObject.
		SoapObject result = soaptool.getConnect(sq, url);
		if (result != null) {
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				String dwdm = WebServiceTool.getAttribute(soap, "单位代码");
				String dwmc = WebServiceTool.getAttribute(soap, "单位名称");
				String fddbr = WebServiceTool.getAttribute(soap, "法定代表人");
				String frsj = WebServiceTool.getAttribute(soap, "法人手机");
				String dwfzr = WebServiceTool.getAttribute(soap, "单位负责人");
				String dwdh = WebServiceTool.getAttribute(soap, "单位电话");
				String jgzhydl = WebServiceTool.getAttribute(soap, "监管主行业大类");
				String jgzhyxl = WebServiceTool.getAttribute(soap, "监管主行业小类");
				String jjlx = WebServiceTool.getAttribute(soap, "经济类型");
                //乡镇参数
				String qx = WebServiceTool.getAttribute(soap,"区县");
				String jd = WebServiceTool.getAttribute(soap,"街道");
				String cun = WebServiceTool.getAttribute(soap,"村");
				String zcdz  = WebServiceTool.getAttribute(soap,"注册地址");
				// 单位代码为空则不采集
				if (dwdm != null&&!dwdm.equals("")&&!dwdm.equals("null")&&!dwdm.equals("anyType{}")) {
					map.put("dwdm", dwdm);
					map.put("dwmc", dwmc);
					map.put("fddbr", fddbr);
					map.put("dwfzr", dwfzr);
					map.put("frsj", frsj);
					map.put("dwdh", dwdh);
					map.put("jjlx", jjlx);
					map.put("jgzhydl", jgzhydl);
					map.put("jgzhyxl", jgzhyxl);
					// dz joins district, street, village and registered address with no separator,
					// and a null part would show up as the text "null".
					map.put("dz", qx+jd+cun+zcdz);
					list.add(map);
				}
			}
			return list;
		}
		return list;
	}
}

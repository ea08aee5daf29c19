/*
 * Looks up one area code through SoapTool and returns the matching 名称, with its first two
 * characters trimmed, in a map under villageName. Only one key is written, so when several rows
 * come back the last row's name wins. A null result gives an empty map.
 */
package com.veltavio.ws;

import com.veltavio.tools.SoapTool;
import com.veltavio.tools.WebServiceTool;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class WsGetSscInfo {
	public static HashMap<String, String> map = null;

	public static HashMap<String, String> getSscInfo(String areaId,String url) {
		SoapTool soaptool = SoapTool.getSoapTool();
		map = new HashMap<String, String>();
		// Single quotes in areaId are doubled before it is spliced in, so a'b becomes a''b.
		// String.valueOf turns a null areaId into the text null rather than throwing.
		SoapObject result = soaptool.getConnect("spm3cz","right(名称, len(名称)-2) as 名称" ,
				"村代码 WHERE 村代码='" + String.valueOf(areaId).replace("'", "''") + "'",url);
		if (result != null) {
			for (int i = 0; i < result.getPropertyCount(); i++) {
				SoapObject soap = (SoapObject) result.getProperty(i);
				String villageName = WebServiceTool.getAttribute(soap, "名称");
				map.put("villageName", villageName);
			}
			return map;
		}
		return map;
	}

}

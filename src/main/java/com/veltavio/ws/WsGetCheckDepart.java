/*
 * Runs the caller's SQL through WjSoapTool and returns one map per row. 部门列表 is stored under bmlb,
 * TRADENAME keeps its name, and 单位代码 is stored under "hehe", the same key WsCheckComType uses for
 * that column. A null result or zero rows give an empty list.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetCheckDepart {

	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	public static List<HashMap<String, String>> getDept(String sql, String WebServiceUrl) {
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect(sql, WebServiceUrl);
		if (result != null) {
			if(result.getPropertyCount() < 1){
				return list;
			}
			for (int i = 0; i < result.getPropertyCount(); i++) {
				map = new HashMap<String, String>();
				SoapObject object = (SoapObject) result.getProperty(i);
 
				String bmlb = WebServiceTool.getAttribute(object, "部门列表");
				map.put("bmlb", bmlb);
				
				String TRADENAME = WebServiceTool.getAttribute(object, "TRADENAME");
				map.put("TRADENAME", TRADENAME);
				
				String dwdm = WebServiceTool.getAttribute(object, "单位代码");
				// The unit code goes under "hehe", not "dwdm", so readers must look it up by that
				// key.
				map.put("hehe", dwdm);
				
				list.add(map);
			}
		}
		return list;
	}
}

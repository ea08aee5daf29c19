/*
 * Fetches in-progress enforcement records for a caller-built query through WjSoapTool and returns
 * one HashMap per row. Each map holds the inspector, record id, check date, department, modelName
 * and modelPath, with the column names reused unchanged as keys. Null results and empty result
 * sets both give an empty, non-null list.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

// 获取执法中_执法确认上传列表
public class WsGetIngEnforce {
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	public static List<HashMap<String, String>> getEnforce(String sql,String url) {
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			if (result.getPropertyCount() < 1) {
				return list;
			}
			for (int i = 0; i < result.getPropertyCount(); i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				//执法人员信息
				String INVEST_NAME = WebServiceTool.getAttribute(soap, "INVEST_NAME");
				map.put("INVEST_NAME", INVEST_NAME);
				String id = WebServiceTool.getAttribute(soap, "id");
				map.put("id", id);
				//检查时间
				String INVEST_DATE = WebServiceTool.getAttribute(soap, "INVEST_DATE");
				map.put("INVEST_DATE", INVEST_DATE);
				//检查部门
				String INVEST_DEPT = WebServiceTool.getAttribute(soap, "INVEST_DEPT");
				map.put("INVEST_DEPT", INVEST_DEPT);
				// modelName and modelPath are copied as returned, and no path is built from them
				// here.
				String modelName = WebServiceTool.getAttribute(soap, "modelName");
				map.put("modelName", modelName);
				String modelPath = WebServiceTool.getAttribute(soap, "modelPath");
				map.put("modelPath", modelPath);

				list.add(map);
			}
		}
		return list;
	}


}

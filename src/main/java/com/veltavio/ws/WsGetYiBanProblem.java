/*
 * Runs a caller-supplied query through WjSoapTool and maps each row to a record keyed by its own
 * column names: the ids, the inspected unit's code and name, the investigation date, department,
 * person and phone, the position, serverType and checkGk. HID_STATUS is translated into a text
 * label instead of being copied. A null result or zero rows gives an empty list. The query and the
 * list are printed before the final return, but not on the early one.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetYiBanProblem {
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
		// Created first so that every return, including the early one, gives a non-null list.
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			int num = result.getPropertyCount();
			// num is checked here, but the loop below re-reads the count itself.
			if (num < 1) {
				return list;
			}
			for (int i = 0; i < result.getPropertyCount(); i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
//id
				String id = WebServiceTool.getAttribute(soap, "id");
				map.put("id", id);
//隐患id
				String hid_other_id = WebServiceTool.getAttribute(soap, "hid_other_id");
				map.put("hid_other_id", hid_other_id);
//被检查单位代码
				String RECT_RESUNIT_CODE = WebServiceTool.getAttribute(soap, "RECT_RESUNIT_CODE");
				map.put("RECT_RESUNIT_CODE", RECT_RESUNIT_CODE);
//被检查单位名称
				String RECT_RESUNIT_NAME = WebServiceTool.getAttribute(soap, "RECT_RESUNIT_NAME");
				map.put("RECT_RESUNIT_NAME", RECT_RESUNIT_NAME);
//核查时间
				String INVEST_DATE = WebServiceTool.getAttribute(soap, "INVEST_DATE");
				map.put("INVEST_DATE", INVEST_DATE);
//核查单位
				String INVEST_DEPT = WebServiceTool.getAttribute(soap, "INVEST_DEPT");
				map.put("INVEST_DEPT", INVEST_DEPT);
//核查人
				String INVEST_MAN = WebServiceTool.getAttribute(soap, "INVEST_MAN");
				map.put("INVEST_MAN", INVEST_MAN);
//核查人电话
				String INVEST_MAN_NUM = WebServiceTool.getAttribute(soap, "INVEST_MAN_NUM");
				map.put("INVEST_MAN_NUM", INVEST_MAN_NUM);
//隐患位置
				String HID_POSITION = WebServiceTool.getAttribute(soap, "HID_POSITION");
				map.put("HID_POSITION", HID_POSITION);
//serverType
				String serverType = WebServiceTool.getAttribute(soap, "serverType");
				map.put("serverType", serverType);
//checkGk
				String checkGk = WebServiceTool.getAttribute(soap, "checkGk");
				map.put("checkGk", checkGk);
// 隐患状态				
				String HID_STATUS = WebServiceTool.getAttribute(soap, "HID_STATUS");
				if(HID_STATUS.equals("0")){
					map.put("HID_STATUS", "待处理");
				}else if(HID_STATUS.equals("1")){
					map.put("HID_STATUS", "处理完毕");
				}
				
				list.add(map);
			}
		}
		System.out.println("jkljkl  =="+sql);
		System.out.println("jkljkl == "+list);
		return list;
	}

}

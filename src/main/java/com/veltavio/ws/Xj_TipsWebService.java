/*
 * Fetches inspection reminder rows through the shared SOAP helper. Each row is mapped to its id,
 * position name, a compact check time, the inspector and the handle status. A new list is returned
 * on each call, and it is empty on a null response.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**************************************************
 * 从WS上获取巡检提示信息
 *
 */

public class Xj_TipsWebService {
	private static List<HashMap<String, String>> list;
	public static List<HashMap<String, String>> getCheckInfo(String sql, String url) {

		System.out.println(">>>>>" + sql);
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect(sql, url);
		if (result != null) {
			for (int i = 0; i < result.getPropertyCount(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);

				String checkID = WebServiceTool.getAttribute(soap, "id"); // 巡检ID
				map.put("checkID", checkID);

				String positionName = WebServiceTool.getAttribute(soap, "Name");
				map.put("positionName", positionName);

				String checkTime = WebServiceTool.getAttribute(soap, "checkpositiontime");
				// Unlike the other time fields, this one is not tested for T, and the first five
				// characters of the date are dropped. So yyyy-MM-ddTHH:mm:ss becomes MM-ddHH:mm,
				// with no space between date and time. A non-empty value must contain T.
				if (checkTime != null && !checkTime.equals("")) {
					String[] array = checkTime.split("T");
					map.put("checkTime", array[0].substring(5) + array[1].substring(0, 5));
				} else {
					map.put("checkTime", checkTime);
				}
				String checkMan = WebServiceTool.getAttribute(soap, "username"); // 巡检人员
				map.put("checkMan", checkMan);
		
				String handlestatus = WebServiceTool.getAttribute(soap,
						"handlestatus"); // 处理意见
				map.put("handlestatus", handlestatus);
				
				list.add(map);
			}
		}
		return list;

	}

}

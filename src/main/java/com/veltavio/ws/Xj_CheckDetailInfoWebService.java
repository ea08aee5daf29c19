/*
 * Fetches detailed inspection records for a scan through the shared SOAP helper and flattens each
 * response child into a map of string fields, returning a new list on each call. Values are copied
 * unchanged except checkPositionTime, which is cut down to the date and minutes. The result list
 * sits in a static field that is reassigned on each call, so lists returned earlier are left
 * alone.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**************************************************
 * 从WS上获取巡检扫码后检查的详细数据
 */

public class Xj_CheckDetailInfoWebService {
	private static List<HashMap<String, String>> list;

	public static List<HashMap<String, String>> getChckInfo(String sql, String url) {

		System.out.println(">>>>>" + sql + "<<<<<" + url);
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect(sql, url);
		// A null response skips the loop and yields the empty list.
		if (result != null) {
			for (int i = 0; i < result.getPropertyCount(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				String checkID = WebServiceTool.getAttribute(soap, "id"); // 巡检ID
				map.put("checkID", checkID);

				String area = WebServiceTool.getAttribute(soap, "area"); // 区域
				map.put("area", area);

				String positionChild = WebServiceTool.getAttribute(soap,"positionChild"); // 巡检部位
				map.put("positionChild", positionChild);

				String positionName = WebServiceTool.getAttribute(soap,"positionName"); // 巡检区域
				map.put("positionName", positionName);

				String checkPositionTime = WebServiceTool.getAttribute(soap,"checkPositionTime"); // 巡检时间

				// A value of the form yyyy-MM-ddTHH:mm:ss is split on T and rebuilt as yyyy-MM-dd
				// HH:mm. The part after T must hold at least five characters, and empty, null or
				// T-less values are stored as read.
				if (checkPositionTime != null
						&& !checkPositionTime.equals("")
						&& checkPositionTime.contains("T")) {
					String[] array = checkPositionTime.split("T");
					map.put("checkPositionTime", array[0] + " "
							+ array[1].substring(0, 5));
				} else {
					map.put("checkPositionTime", checkPositionTime);
				}

				String userName = WebServiceTool.getAttribute(soap, "userName"); // 巡检人员
				map.put("userName", userName);

				String childStatus = WebServiceTool.getAttribute(soap,
						"childStatus"); // 巡检记录
				map.put("childStatus", childStatus);

				String childImage = WebServiceTool.getAttribute(soap,
						"childImage"); // 照片ID
				map.put("childImage", childImage);

				String handleStatus = WebServiceTool.getAttribute(soap,
						"handleStatus"); // 执行状态
				map.put("handleStatus", handleStatus);

				list.add(map);
			}
		}
		return list;

	}

}

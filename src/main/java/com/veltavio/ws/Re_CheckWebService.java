/*
 * Runs the caller's SQL through WjSoapTool and turns each returned row into a map. Some service
 * columns are renamed: id becomes troubleId, positionName becomes position, positionChild becomes
 * option and childStatus becomes status. The columns area, checkTime and reCheckNum keep their
 * names. A new list is built and stored in the static field on each call.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class Re_CheckWebService {
	private static List<HashMap<String, String>> list;

	public static List<HashMap<String, String>> getPunishContent(String sql,
			String url) {
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect(sql, url);
		// A null result from WjSoapTool skips the loop, so the caller gets an empty list.
		if (result != null) {
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				// One map is created per row, and the list keeps the rows in the order the service
				// returned them.
				HashMap<String, String> map = new HashMap<String, String>();
				SoapObject object = (SoapObject) result.getProperty(i);
				String troubleId = WebServiceTool.getAttribute(object, "id");
				map.put("troubleId", troubleId);

				String area = WebServiceTool.getAttribute(object, "area");
				map.put("area", area);

				String position = WebServiceTool.getAttribute(object,
						"positionName");
				map.put("position", position);

				String option = WebServiceTool.getAttribute(object,
						"positionChild");
				map.put("option", option);
				String status = WebServiceTool.getAttribute(object,
						"childStatus");
				map.put("status", status);
				String checkTime = WebServiceTool.getAttribute(object,
						"checkTime");
				map.put("checkTime", checkTime);
				String reCheckNum = WebServiceTool.getAttribute(object,
						"reCheckNum");
				map.put("reCheckNum", reCheckNum);
				System.out.println("\u052d\u02bcnum" + reCheckNum);
				list.add(map);
			}
		}
		return list;
	}
}

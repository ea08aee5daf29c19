/*
 * Runs the caller's SQL against the "zjg" database through ZjgSoapTool and turns each returned row
 * into a map with the keys infromId, title and time. The list is rebuilt on every call and also
 * stored in the static field.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.ZjgSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class Infrom_List_WebService {
	private static List<HashMap<String, String>> list;

	public static List<HashMap<String, String>> getNoticeList(String sql,
			String url) {
		ZjgSoapTool soaptool = ZjgSoapTool.getSoapTool();
		// The list is created before the connection is made, so a null result still returns an
		// empty list rather than null.
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect("zjg", "*", sql,
				url);
		if (result != null) {
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				SoapObject object = (SoapObject) result.getProperty(i);
				String infromId = WebServiceTool.getAttribute(object, "id");
				map.put("infromId", infromId);

				String title = WebServiceTool.getAttribute(object, "title");
				map.put("title", title);

				String time = WebServiceTool.getAttribute(object, "date");
				if (!(time == null || time.equals(""))) {
					// Only the part before the first "T" is kept; for example
					// "yyyy-MM-ddThh:mm:ss" becomes "yyyy-MM-dd".
					map.put("time", time.split("T")[0]);
				} else {
					// A null or empty date is stored unchanged.
					map.put("time", time);
				}
				list.add(map);
			}
		}
		return list;
	}
}

/*
 * Runs an SQL string through WjSoapTool against url. Each returned row becomes a map keyed by the
 * names in COLUMNS, with values read by WebServiceTool.getAttribute. A null response gives an
 * empty list, never null.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**************************************************
 * 从WS上获取本单位的巡检点，用于初始化本地 initposition 表
 *
 */

public class Xj_InitPositionWebService {
	/**
	 * Each name is both the attribute read from a row and the map key, so the spelling must match
	 * the service's row attributes.
	 */
	public static final String[] COLUMNS = { "area", "positionName", "itemID", "positionChild", "childStatus",
			"contentType", "positionId" };

	public static List<HashMap<String, String>> getPosition(String sql, String url) {

		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect(sql, url);
		if (result != null) {
			for (int i = 0; i < result.getPropertyCount(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				for (String column : COLUMNS) {
					map.put(column, WebServiceTool.getAttribute(soap, column));
				}
				list.add(map);
			}
		}
		return list;
	}

}

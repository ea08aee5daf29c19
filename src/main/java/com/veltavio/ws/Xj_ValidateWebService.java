/*
 * Looks up the unit tied to a validation query through the shared SOAP helper and returns one map
 * per response child. Each map stores the danweiid and danweiName attributes as DanWeiId and
 * DanWeiName. The list is rebuilt on each call and is empty when the response is null.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**************************************************
 * 从WS上获取巡检验证信息
 */

public class Xj_ValidateWebService {
	private static List<HashMap<String, String>> list;
	public static List<HashMap<String, String>> getImeiContent(String sql, String url) {

		System.out.println(">>>>>" + sql);
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect(sql, url);
		if (result != null) {
			for (int i = 0; i < result.getPropertyCount(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);

				String DanWeiId = WebServiceTool.getAttribute(soap, "danweiid"); // 单位主键ID
				map.put("DanWeiId", DanWeiId);

				String DanWeiName = WebServiceTool.getAttribute(soap, "danweiName");
				map.put("DanWeiName", DanWeiName);
			
				list.add(map);
			}
		}
		return list;

	}

}

/*
 * Loads either the cities of a province or the counties of a city, chosen by flag. It builds a SQL
 * query from Code and runs it through WjSoapTool. Each row becomes a map of code and name, using
 * keys that differ per level, so callers can tell which level a list holds.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetCity {

	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	// 转义单引号，防止拼接进 SQL 的代码改变语句
	private static String escapeSql(String value) {
		// Doubling each single quote keeps it inside the quoted literal; for example, A'B becomes
		// A''B. A null Code passes through and is joined into the query as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	public static List<HashMap<String, String>> getCity(String Code,String WebServiceUrl,String flag) {
		// Flag "1" selects cities and flag "2" selects counties. Any other flag builds no query
		// and returns whatever list the static field already holds.
		if (flag.equals("1")) {
			// 市
			String sql = "select 地市代码 as 代码,名称,序号 from 地市代码  where 省份代码 = '" + escapeSql(Code) + "'   ORDER BY 序号 asc ";
			System.out.println("000000地市" + sql);
			list = new ArrayList<HashMap<String, String>>();
			WjSoapTool soaptool = WjSoapTool.getSoapTool();
			SoapObject result = soaptool.getConnect(sql, WebServiceUrl);
			if (result != null) {
				int num = result.getPropertyCount();
				if(num < 1){
					return list;
				}
				for (int i = 0; i < result.getPropertyCount(); i++) {
					
					map = new HashMap<String, String>();
					SoapObject object = (SoapObject) result.getProperty(i);

					String code = WebServiceTool.getAttribute(object, "代码");
					// City rows use the keys dishi_code and dishi.
					map.put("dishi_code", code);

					String dishi = WebServiceTool.getAttribute(object, "名称");
					map.put("dishi", dishi);

					list.add(map);
				}  
			}
		} else if (flag.equals("2")) {
			// 区县
			String sql = "Select 区县代码 as 代码,名称,序号 from 区县代码  where  地市代码 = '" + escapeSql(Code) + "'  ORDER BY 序号 asc ";
			System.out.println("000000区县" + sql);
			list = new ArrayList<HashMap<String, String>>();
			WjSoapTool soaptool = WjSoapTool.getSoapTool();
			SoapObject result = soaptool.getConnect(sql, WebServiceUrl);
			if (result != null) {
				int num = result.getPropertyCount();
				if(num < 1){
					return list;
				}
				for (int i = 0; i < result.getPropertyCount(); i++) {
					
					map = new HashMap<String, String>();
					SoapObject object = (SoapObject) result.getProperty(i);
					 
					String code = WebServiceTool.getAttribute(object, "代码");
					// County rows use the keys quxian_code and quxian, which keeps them apart from
					// city maps.
					map.put("quxian_code", code);

					String dishi = WebServiceTool.getAttribute(object, "名称");
					map.put("quxian", dishi);

					list.add(map);
				}
			}
		}

		return list;
	}
}

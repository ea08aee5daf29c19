/*
 * Runs the caller's SQL through WjSoapTool for the version-update check and returns the
 * versionName and versionUrl columns in a map. The static map is replaced on every call.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * WebService版本更新
 */
public class WebServiceVersion {
	public static HashMap<String, String> map;// 版本信息集合

	public static HashMap<String, String> getVersion(String sql, String url) {
		WjSoapTool soaptool = WjSoapTool.getSoapTool();// 获取SoapTool类实例
		map = new HashMap<String, String>();// 实例化版本信息集合
		System.out.println(">>>" + url + "sql<<<<" + sql);
		SoapObject result = soaptool.getConnect(sql, url);
		if (result != null) {
			// Every row writes the same two keys, so only the last row's values remain. With no
			// rows or a null result, the map is returned empty.
			if (result.getPropertyCount() > 0) {
				int num = result.getPropertyCount();
				for (int i = 0; i < num; i++) {
					SoapObject object = (SoapObject) result.getProperty(i);
					String versionName = WebServiceTool.getAttribute(object,
							"versionName");// 读取版本号
					map.put("versionName", versionName);// 保存版本号信息
					String versionUrl = WebServiceTool.getAttribute(object,
							"versionUrl");// 读取下载地址
					System.out.println(versionUrl);
					map.put("versionUrl", versionUrl);// 保存下载地址信息
				}
			}
		}
		return map;
	}
}

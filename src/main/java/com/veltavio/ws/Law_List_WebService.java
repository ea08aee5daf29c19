/*
 * Runs the caller's SQL against the "spm3zjg" database through SoapTool and builds a list with one
 * entry for each returned row. A new list is created on every call and stored in the static field.
 */
package com.veltavio.ws;

import com.veltavio.tools.SoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 法律法规列表
 */

public class Law_List_WebService {
	private static List<HashMap<String, String>> list;

	public static List<HashMap<String, String>> getLawList(String sql,
			String url) {
		SoapTool soaptool = SoapTool.getSoapTool();
		// The list is created before the call, so a null result returns an empty list instead of
		// null.
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect("spm3zjg", "*", sql,
				url);
		if (result != null) {
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				SoapObject object = (SoapObject) result.getProperty(i);
				list.add(map);
			}
		}
		return list;
	}
}

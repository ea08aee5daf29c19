/*
 * Reads the 发布内容 column from the "spm3cz" database through SoapTool, using the caller's SQL. It
 * returns that value, or "" when the connection gives no result.
 */
package com.veltavio.ws;

import com.veltavio.tools.SoapTool;
import com.veltavio.tools.WebServiceTool;

import org.ksoap2.serialization.SoapObject;

/**
 * 法律法规详情
 */

public class Law_Content_WebService {
	public static String lawContent;

	public static String getLawContent(String sql, String url) {
		SoapTool soaptool = SoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect("spm3cz", "发布内容",
				sql, url);
		if (result != null) {
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				SoapObject object = (SoapObject) result.getProperty(i);
				// Every row overwrites lawContent, so the last returned row decides the value.
				lawContent = WebServiceTool.getAttribute(object, "发布内容");
			}
		} else {
			return "";
		}
		return lawContent;
	}
}

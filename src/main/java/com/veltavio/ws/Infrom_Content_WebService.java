/*
 * Fetches one notice's text by running the caller's SQL and column list against the "zjg" database
 * through ZjgSoapTool. It returns the "content" column and also keeps it in the static
 * noticeContent.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.ZjgSoapTool;

import org.ksoap2.serialization.SoapObject;

public class Infrom_Content_WebService {
	public static String noticeContent;

	public static String getNoticeContent(String sql, String ziduan, String url) {
		ZjgSoapTool soaptool = ZjgSoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect("zjg", ziduan, sql, url);
		// 连接失败或无此记录时返回空内容，而不是上一次的内容
		noticeContent = "";
		int num = result == null ? 0 : result.getPropertyCount();
		// Each row overwrites noticeContent, so when several rows come back the last row's content
		// is returned.
		for (int i = 0; i < num; i++) {
			SoapObject object = (SoapObject) result.getProperty(i);
			noticeContent = WebServiceTool.getAttribute(object, "content");
		}
		return noticeContent;
	}

}

/*
 * Builds the full image addresses for the records a query returns. The service url loses its last
 * two path segments, and "/waoszjg/" plus a per-record image path is appended to it. The source
 * column and trimming depend on type: "1" reads imageUrl and "2" reads img, both dropping their
 * first three characters, while any other value reads image_url unchanged.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetEnforceProbInfo {
	private static List<String> list;

	public static List<String> GetEnforceProblemPic(String type, String url,
			String sql) {
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		list = new ArrayList<String>();
		SoapObject result = soaptool.getConnect(sql, url); // 获取服务器端的数据。
		if (result != null) { //判断服务器端返回的对象值是否为空。
			// 图片地址。
			String img;
			// 去掉服务地址的最后两级路径。
			int index = url.lastIndexOf("/");
			// Two cuts at the last "/" turn a url like "h/a/b/svc" into "h/a", and a url with
			// fewer than two slashes makes substring throw.
			String s = url.substring(0, index);
			index = s.lastIndexOf("/");
			s = s.substring(0, index);
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				SoapObject soap = (SoapObject) result.getProperty(i);
				if ("1".equals(type)) {
					// 获取图片前缀信息。
					img = WebServiceTool.getAttribute(soap, "imageUrl")
							.toString();
					// 获取实际的图片名称。
					img = img.substring(3, img.length());
					img = s + "/waoszjg/" + img;
				} else if ("2".equals(type)){
					// 获取图片前缀信息和图片名称。
					img = WebServiceTool.getAttribute(soap, "img")
							.toString();
					// 获取实际的图片名称。
					img = img.substring(3, img.length());
					img = s + "/waoszjg/" + img;
				} else {
					//将两种获取的路径拼接。
					img = s + "/waoszjg/" + WebServiceTool.getAttribute(soap, "image_url")
					.toString();
				}
				// 将图片的数据源存放到一个列表里。
				list.add(img);
			}
		//返回图片地址的列表
         return list;
		}
         return list;
	}
}

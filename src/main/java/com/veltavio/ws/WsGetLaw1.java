/*
 * Retrieves law and regulation documents for a caller-built query through WjSoapTool and returns
 * one HashMap per row. The row id goes under lawId, and the document name, number, type, path,
 * format, publish type and content go under English keys. The publish date is cut to its date
 * part. The method shares its class's name but has a return type, so it is a static method, not a
 * constructor, and is called as WsGetLaw1.WsGetLaw1(sql, url).
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 法律法规接口
 */

public class WsGetLaw1  {
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;
	
	public static List<HashMap<String, String>> WsGetLaw1(String sql, String url){
		list=new ArrayList<HashMap<String,String>>();
		WjSoapTool soaptool=WjSoapTool.getSoapTool();
		
		SoapObject result=soaptool.getConnect(sql, url);
		if(result!=null)
		{
			int num=result.getPropertyCount();
			if(num<1)
			{
				return list;
			}
			for(int i=0;i<result.getPropertyCount();i++)
			{
				map=new HashMap<String, String>();
				SoapObject soap=(SoapObject) result.getProperty(i);
				String id=WebServiceTool.getAttribute(soap, "id");
				String documentName=WebServiceTool.getAttribute(soap, "文件名称");
				map.put("lawId",id);
				map.put("documentName", documentName);
				//文件编号
				String documentNumber=WebServiceTool.getAttribute(soap, "文件编号");
				map.put("documentNumber",documentNumber);
				String publicDate=WebServiceTool.getAttribute(soap, "发布日期");
				// Keeps the text before the first "T", dropping a suffix such as "T00:00:00". A
				// value without "T" is kept whole, and a null or empty value is stored as it is.
				if(publicDate!=null&&!publicDate.equals("")){
					map.put("publicDate", publicDate.split("T")[0]);
				}else{
					map.put("publicDate", publicDate);
				}
				String documentType=WebServiceTool.getAttribute(soap, "文件类型");
				map.put("documentType", documentType);
				String documentWay=WebServiceTool.getAttribute(soap, "文件路径");
				map.put("documentWay", documentWay);
				String documentForm=WebServiceTool.getAttribute(soap, "文件格式");
				map.put("documentForm", documentForm);
				String publicType=WebServiceTool.getAttribute(soap, "发布类型");
				map.put("publicType", publicType);
				String content=WebServiceTool.getAttribute(soap, "发布内容");
				map.put("content", content);
				list.add(map);
			}
		}
		return list;
	}

}

package com.veltavio.tools;

import org.ksoap2.serialization.SoapObject;

/** @ClassName: WebServiceTool */

public class WebServiceTool {

	/**根据Key获取soap.getProperty(Key)*/
	public static String getAttribute(SoapObject soap,String value){
		String XiTongJs ="";
		try{
			 XiTongJs = soap.getProperty(value).toString();
			if (XiTongJs==null||XiTongJs.equals("")
					||XiTongJs.equals("anyType{}")) {
				XiTongJs = "";
			}
		}catch(Exception e){
			XiTongJs = "";
		}
		
		return XiTongJs;
	}
	
}

/*
 * Reads a named property of a ksoap2 SoapObject as text, returning an empty string when the
 * property is missing, null, empty or the marker anyType{}.
 */
package com.veltavio.tools;

import org.ksoap2.serialization.SoapObject;

/** @ClassName: WebServiceTool */

public class WebServiceTool {

	/**根据Key获取soap.getProperty(Key)*/
	public static String getAttribute(SoapObject soap,String name){
		String value ="";
		try{
			 value = soap.getProperty(name).toString();
			if (value==null||value.equals("")
					||value.equals("anyType{}")) {
				value = "";
			}
		}catch(Exception e){
			value = "";
		}
		
		return value;
	}
	
}

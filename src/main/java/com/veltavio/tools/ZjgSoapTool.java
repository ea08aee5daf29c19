/*
 * Sends the same GetDataInfo request as SoapTool, with the db, ziduan and tabs parameters, but
 * catches every Exception type in one place. A null response, a first child that is not a
 * SoapObject and a transport failure all end in a printed stack trace and a null return.
 */
package com.veltavio.tools;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ZjgSoapTool {

	private String SERVICE_NS = "http://tempuri.org/";
	private static ZjgSoapTool soaptool = null;
	private static final String methodName = "GetDataInfo";
	private ZjgSoapTool(){}
	
	/**
	 * Like SoapTool.getSoapTool, each call makes a new instance and overwrites the static field.
	 */
	public static ZjgSoapTool getSoapTool(){
		
		soaptool = new ZjgSoapTool();
		return soaptool;
	}
	
	/**此方法为连接WEBSERVICE方法*/
	public SoapObject getConnect(String title, String ziduan, String sql,String urlString) {
		
		SoapObject detail = null;
		try {
			HttpTransportSE ht = new HttpTransportSE(urlString);
			ht.debug = true;
			SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			SoapObject rpc = new SoapObject(SERVICE_NS, methodName);
			System.out.println("sql。。。。。"+sql+">>>>"+urlString);
			rpc.addProperty("db", title);
			rpc.addProperty("ziduan", ziduan);
			rpc.addProperty("tabs", sql);
			sse.bodyOut = rpc;
			sse.dotNet = true;
			String methodKey = SERVICE_NS + methodName;

			ht.call(methodKey, sse);
			SoapObject object = (SoapObject) sse.getResponse();
			detail = (SoapObject) object.getProperty(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}
}

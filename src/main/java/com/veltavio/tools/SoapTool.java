/*
 * Calls the GetDataInfo operation of a SOAP 1.1 web service at a URL the caller supplies, sending
 * the string parameters db, ziduan and tabs, and returns the first child of the response object.
 * Failures are printed and turn into a null result, so callers must check for null.
 */
package com.veltavio.tools;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapTool {

	private String SERVICE_NS = "http://tempuri.org/";
	private static SoapTool soaptool = null;
	private static final String methodName = "GetDataInfo";
	private SoapTool(){}
	
	/**
	 * Each call builds a fresh instance and overwrites soaptool, so the static field never hands
	 * back an earlier instance.
	 */
	public static SoapTool getSoapTool(){
		
		soaptool = new SoapTool();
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
			System.out.println("SoapTool方法体sql。。。。。"+sql);
			rpc.addProperty("db", title);
			rpc.addProperty("ziduan", ziduan);
			rpc.addProperty("tabs", sql);
			System.out.println(">>>>db"+title+"....ziduan"+ziduan+"<<<<tabs"+sql);
			sse.bodyOut = rpc;
			// dotNet makes ksoap2 write the request in the form a .NET web service expects.
			sse.dotNet = true;
			// The SOAPAction value is the namespace followed directly by the method name.
			String methodKey = SERVICE_NS + methodName;

			ht.call(methodKey, sse);
			SoapObject object = (SoapObject) sse.getResponse();
			// A null response makes object.getProperty throw NullPointerException, which is caught
			// below, so the method returns null.
			detail = (SoapObject) object.getProperty(0);
		}catch(NullPointerException e){
			e.printStackTrace();
		}catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (SoapFault e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return detail;
	}
}

/*
 * Calls GetDataInfo on a SOAP 1.1 service with a single sql parameter and returns the first child
 * of the response, or null. Unlike SoapTool, it builds the transport and envelope before the try
 * block, so an IOException can trigger exactly one retry with the same envelope. Other failures
 * are printed and leave the result null.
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

public class WjSoapTool {

	private String SERVICE_NS = "http://tempuri.org/";
	private static WjSoapTool soaptool = null;
	private static final String methodName = "GetDataInfo";
	private WjSoapTool(){}
	
	public static WjSoapTool getSoapTool(){
		
		soaptool = new WjSoapTool();
		return soaptool;
	}
	
	/**此方法为连接WEBSERVICE方法*/
	public SoapObject getConnect(String sql,String urlString) {
		SoapObject detail = null;
		HttpTransportSE ht = new HttpTransportSE(urlString);
		ht.debug = true;
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject rpc = new SoapObject(SERVICE_NS, methodName);
		String methodKey = SERVICE_NS + methodName;
		try {
			rpc.addProperty("sql", sql);
			sse.bodyOut = rpc;
			sse.dotNet = true;
			ht.call(methodKey, sse);
			SoapObject object = (SoapObject) sse.getResponse();
			// A null response yields null here instead of going through the NullPointerException
			// path.
			if(object == null){
				detail = null;
			}else{
				detail = (SoapObject) object.getProperty(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
			
			// The second attempt reuses ht and sse unchanged; if it fails too, its exception is
			// printed and detail stays null.
			try {
				ht.call(methodKey, sse);
				SoapObject object = (SoapObject) sse.getResponse();
				if(object != null){
					detail = (SoapObject) object.getProperty(0);
				}
				
			} catch (HttpResponseException e1) {
				e1.printStackTrace();
			} catch (SoapFault e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				 e1.printStackTrace(); 
			} catch (XmlPullParserException e1) {
				 e1.printStackTrace(); 
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			System.out.println("smsmmsm2222222。"+sql);
			
		}catch(NullPointerException e){
			e.printStackTrace();
			System.out.println("success11111111。"+sql);
			
		}
		return detail;
	}
}

/*
 * Sends one SQL string to the service's ExecuteNonQuery operation as a .NET-style SOAP 1.1 request
 * and returns the reply as text, or "0" when the call or response handling throws. On success the
 * reply is also stored in the public static number field, where other code can read it.
 */
package com.veltavio.ws;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**********************************************
 * 从WS上保存数据
 */

public class Ws_Data_Save {
	public static String number;
	private static final String SERVICE_NS = "http://tempuri.org/";

	private static final String methodName = "ExecuteNonQuery";

	public static String getNumber(String sql,String uploadUrl1) {
		HttpTransportSE ht = new HttpTransportSE(uploadUrl1);
		ht.debug = true; 
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		//create the soapobject that represents the rpc element
		SoapObject soapObject = new SoapObject(SERVICE_NS, methodName);
		// The SQL is passed as the single property named sql of the request element.
		soapObject.addProperty("sql", sql);
		System.out.println("<<<<<"+uploadUrl1+">>>sql"+sql);
		
		//Set the address of the body object of the soapenvelop
		envelope.bodyOut = soapObject;

		// Compatible with. Net development of Web Services
		envelope.dotNet = true;
		
		//connect the end point to send soap data
		String conn=SERVICE_NS + methodName;
		// on failure only the returned value is "0"; the static field keeps its last value
		String saved;
		try {
			ht.call(conn, envelope);
			// get the data to return, or throw an exception if you fail
			Object result = envelope.getResponse();
			number = result.toString();
			System.out.println(number+",,,,,,,,,,,");
			saved = number;
		} catch (Exception e) {
			e.printStackTrace();
			saved = "0";
		}
		return saved;  
	}
}

/*
 * Posts one SQL string to the service's ExecuteNonQuery operation as a .NET-style SOAP 1.1 request
 * and returns the reply text, or "0" when the call fails. An IOException on the first attempt,
 * which in ksoap2 includes a SoapFault, triggers one more call with the same transport and
 * envelope. An HTTP status error or an XML parse error does not trigger it.
 */
package com.veltavio.ws;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/*********************************************************
 * 从WS上上传数据
 *
 */

public class Xj_WebServiceUpData {

	private static final String SERVICE_NS = "http://tempuri.org/";
	private static final String METHOD_NAME = "ExecuteNonQuery";

	/*************************************************************
	 * 向WS上传数据，IO异常时重试一次
	 */
	public static String upLoadData(String sql , String url) {
		HttpTransportSE ht = new HttpTransportSE(url);
		ht.debug = true;
		// 使用SOAP1.1协议创建Envelop对象
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject soapobject = new SoapObject(SERVICE_NS, METHOD_NAME);

		soapobject.addProperty("sql", sql);
		System.out.println("sql>>>"+sql+"xxxxxurl"+url);

		envelope.bodyOut = soapobject;
		// Compatible with. Net development of Web Services
		envelope.dotNet = true;
		String conn = SERVICE_NS + METHOD_NAME; // SOAP action
		// Every caught path overwrites this value, so the method returns either the reply text or
		// "0".
		String response = null;

		try {
			ht.call(conn, envelope);
			// get the data to return, or throw an exception if you fail
			Object result = envelope.getResponse();
			response = result.toString();
			System.out.println("uploaddata>>>" + response);
		} catch (HttpResponseException e) {
			e.printStackTrace();
			response = "0";
		} catch (IOException e) {
			e.printStackTrace();
			// The retry reuses the same envelope, so its bodyOut request is sent again, and any
			// failure of this second call also yields "0".
			try {

				ht.call(conn, envelope);
				// get the data to return, or throw an exception if you fail
				Object result = envelope.getResponse();
				response = result.toString();
				System.out.println("uploaddatafalse<<<<<<" + response);

			} catch (HttpResponseException e2) {
				e2.printStackTrace();
				response = "0";
			} catch (SoapFault e1) {
				e1.printStackTrace();
				response = "0";
			} catch (IOException e1) {
				e1.printStackTrace();
				response = "0";
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
				response = "0";
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			response = "0";
		}
		return response;
	}
}

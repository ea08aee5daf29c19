/*
 * Calls the GetConfirmXjUser SOAP 1.1 operation with username and pwd and returns one map per row
 * under the response's first property. Every map has type, and only rows with type 1 also carry
 * xj_userID, xj_usercomCode and xj_userdept. SOAP faults, I/O errors and parse errors are printed,
 * and the rows collected so far are returned, possibly none.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 巡检管理用户登录获取信息
 */
public class Xj_WsGetUserInfo {
	private static final String SERVICE_NS = "http://tempuri.org/";
	private static final String methodName = "GetConfirmXjUser";

	public static List<HashMap<String, String>> getConfirmInfo(String username,
			String pwd, String url) {
		HttpTransportSE ht = new HttpTransportSE(url);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject soapObject = new SoapObject(SERVICE_NS, methodName);
		soapObject.addProperty("username", username);
		soapObject.addProperty("pwd", pwd);
		envelope.bodyOut = soapObject;
		// Turns on ksoap2's .NET-compatible encoding of the request parameters.
		envelope.dotNet = true;
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			// The SOAPAction is the namespace followed by the method name.
			ht.call(SERVICE_NS + methodName, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			SoapObject rows = (SoapObject) result.getProperty(0);
			for (int i = 0; i < rows.getPropertyCount(); i++) {
				SoapObject soap = (SoapObject) rows.getProperty(i);
				HashMap<String, String> map = new HashMap<String, String>();
				String type = WebServiceTool.getAttribute(soap, "type");
				map.put("type", type);
				if (type.equals("1")) {
					map.put("xj_userID", WebServiceTool.getAttribute(soap, "xj_userID"));
					map.put("xj_usercomCode", WebServiceTool.getAttribute(soap, "xj_usercomCode"));
					map.put("xj_userdept", WebServiceTool.getAttribute(soap, "xj_userdept"));
				}
				list.add(map);
			}
		} catch (SoapFault e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return list;
	}
}

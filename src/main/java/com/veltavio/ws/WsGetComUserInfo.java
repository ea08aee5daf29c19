/*
 * Calls the SOAP GetConfirmComUser operation with a user name and password, then turns the
 * returned rows into maps. Unlike the SQL-based services, it builds its own transport and
 * envelope. Rows are read from the first child of the response. Every row records its type, and
 * only type "1" rows also carry the company name, code and password.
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
 * 获取 单位联系人 信息
 */
public class WsGetComUserInfo {
	private final static String SERVICE_NS = "http://tempuri.org/";// 命名空间
	private final static String methodName = "GetConfirmComUser";
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	public static List<HashMap<String, String>> getConfirmInfo(String username,
			String pwd, String WebServiceUrl) {
		HttpTransportSE ht = new HttpTransportSE(WebServiceUrl);
		ht.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject soapObject = new SoapObject(SERVICE_NS, methodName);
		// 添加请求参数
		soapObject.addProperty("username", username);// 用户名
		soapObject.addProperty("pwd", pwd);// 登录密码
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		String conn = SERVICE_NS + methodName;
		// The list is created before the call, so a SOAP fault, I/O error or parse error returns
		// an empty list. Only these three exception types are caught; any other exception leaves
		// the method.
		list = new ArrayList<HashMap<String, String>>();
		try {
			ht.call(conn, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// The rows sit one level down: the response's first property is the container that
			// gets iterated, not the response itself.
			result = (SoapObject) result.getProperty(0);
			System.out.println();
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				map = new HashMap<String, String>();
				SoapObject object = (SoapObject) result.getProperty(i);
				String type = WebServiceTool.getAttribute(object, "type");
				map.put("type", type);
				// Rows of any other type keep only the "type" key.
				if (type.equals("1")) {
					String companyName = WebServiceTool.getAttribute(object,
							"单位名称");
					String companyCode = WebServiceTool.getAttribute(object,
							"单位代码");
					String companyPwd = WebServiceTool.getAttribute(object,
							"密码");
					map.put("companyName", companyName);
					map.put("companyCode", companyCode);
					// The password column is copied into the map under companyPwd along with the
					// name and code.
					map.put("companyPwd", companyPwd);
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

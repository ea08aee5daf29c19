/*
 * Calls the SOAP GetConfirmMainUser operation with a user name and password and maps each returned
 * row. It has the same request and response shape as the company-user lookup. Fields are read
 * directly with getProperty by name, then converted with toString. Type "1" rows gain name,
 * nickname, areaId and id, while other rows keep only their type.
 */
package com.veltavio.ws;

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
 * 获取 移动执法主联系人信息
 */
public class WsGetConfirmMainUserInfo {
	private final static String SERVICE_NS = "http://tempuri.org/";// 命名空间
	private final static String methodName = "GetConfirmMainUser";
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
		// Created before the call, so a caught SOAP, I/O or parse failure returns an empty list.
		list = new ArrayList<HashMap<String, String>>();
		try {
			ht.call(conn, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// The first child of the response holds the rows; the loop walks that child's
			// properties.
			result = (SoapObject) result.getProperty(0);
			System.out.println();
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				map = new HashMap<String, String>();
				SoapObject object = (SoapObject) result.getProperty(i);
				String type = object.getProperty("type").toString();
				map.put("type", type);
				System.out.println(type + "=====");
				if (type.equals("1")) {
					String name = object.getProperty("name").toString();
					String nickName = object.getProperty("nickName").toString();
					String areaId = object.getProperty("AreaID").toString();
					String userId = object.getProperty("userid").toString();

					// The keys are renamed from the service fields: nickName becomes nickname,
					// AreaID becomes areaId and userid becomes id.
					map.put("name", name);
					map.put("nickname", nickName);
					map.put("areaId", areaId);
					map.put("id", userId);
					System.out.println("移动执法用户的list姓名" + name + "用户名"
							+ nickName + "区域" + areaId + "userid" + userId);
				}
				list.add(map);
				// The whole list so far is printed after each row is added.
				System.out.println("执法用户list" + list);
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

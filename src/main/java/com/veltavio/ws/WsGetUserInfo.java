/*
 * Sends a SOAP 1.1 GetConfirmUser call carrying the user name and password, and converts the reply
 * into one map per nested row. The reply is read two levels deep: first the response object, then
 * its first property, whose children are the rows. Every row gets its type, and only rows of type
 * "1" also get name, nickname, areaId, userId and id. SOAP faults, I/O errors and XML parse errors
 * are printed and return the list unchanged. These can only arise from the call or getResponse,
 * before any row is added, so that list is empty.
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
 * 用户登录获取信息
 * 
 * 
 */
public class WsGetUserInfo {
	private static final String SERVICE_NS = "http://tempuri.org/";
	private static final String methodName = "GetConfirmUser";
	private static List<HashMap<String, String>> list = null;
	private static HashMap<String, String> map = null;

	/**
	 * @param username
	 *            用户名
	 * @param pwd
	 *            密码
	 * @param url
	 *            路径
	 */
	public static List<HashMap<String, String>> getConfirmInfo(String username,
			String pwd,String url) {
		// 创建Httptransportse对象
		HttpTransportSE ht = new HttpTransportSE(url);
		// debug makes the transport keep the raw request and response text.
		ht.debug = true;
		// 使用SOAP1.1协议创建Envelop对象
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 创建soapObject对象
		SoapObject soapObject = new SoapObject(SERVICE_NS, methodName);
		// 添加属性
		soapObject.addProperty("username", username);
		soapObject.addProperty("pwd", pwd);

		// 将soapObject对象写入envelop，并设置dotNet兼容性为true
		envelope.bodyOut = soapObject;
		// dotNet makes ksoap2 write the parameters in the form a .NET service expects.
		envelope.dotNet = true;

		// SoapAction
		String conn = SERVICE_NS + methodName;
		// Created before the call so that the catch paths return an empty list, not null.
		list = new ArrayList<HashMap<String, String>>();

		try {
			ht.call(conn, envelope);
			// 得到服务器端返回结果
			SoapObject result = (SoapObject) envelope.getResponse();
			SoapObject result1 = (SoapObject) result.getProperty(0);
			System.out.println();
			int num = result1.getPropertyCount();

			for (int i = 0; i < num; i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result1.getProperty(i);
				System.out.println("soap.tostring"+soap.toString());
				// 用户类型
				String type = soap.getProperty("type").toString();
				map.put("type", type);
				System.out.println(type + "=====");
				// Example: a row with type "2" is added holding only its type.
				if (type.equals("1")) {
					// 真实姓名
					String name = soap.getProperty("name").toString();
					// 昵称
					String nickName = soap.getProperty("nickName").toString();
					// 区域代码
					String areaId = soap.getProperty("AreaID").toString();
					// 用户id
					String userId = soap.getProperty("userid").toString();
					// id is the only field read through WebServiceTool.getAttribute here.
					String id = WebServiceTool.getAttribute(soap,"id");
					map.put("name", name);
					map.put("nickname", nickName);
					map.put("areaId", areaId);
					map.put("userId", userId);
					map.put("id", id);
				}
				list.add(map);
			}
			return list;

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

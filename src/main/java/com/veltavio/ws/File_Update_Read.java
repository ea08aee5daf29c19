/*
 * Sends one SQL statement plus a database name to the SOAP ExecuteNonQuery operation and returns
 * the service's reply as text. Each call builds its own transport and envelope, so calls share
 * nothing except the static number, which keeps the last successful reply.
 */
package com.veltavio.ws;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class File_Update_Read {
	private final static String SERVICE_NS = "http://tempuri.org/";// 命名空间
	private final static String methodName = "ExecuteNonQuery";
	/**
	 * Holds the reply from the most recent successful call; a failed call leaves the earlier value
	 * in place.
	 */
	public static String number;

	public static String getNumber(String db, String sql, String url) {
		HttpTransportSE ht = new HttpTransportSE(url);
		ht.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject soapObject = new SoapObject(SERVICE_NS, methodName);

		// 添加请求参数
		soapObject.addProperty("db", db);
		soapObject.addProperty("sql", sql);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		// The SOAP action is the namespace string joined directly to the operation name.
		String conn = SERVICE_NS + methodName;
		// 失败时只返回 "0"，不改动静态字段 number
		String value;
		try {
			ht.call(conn, envelope);
			Object result = envelope.getResponse();
			number = result.toString();
			value = number;
		} catch (Exception e) {
			e.printStackTrace();
			value = "0";
		}
		return value;

	}

}

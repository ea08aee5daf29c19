/*
 * Uploads one picture to the SOAP upLoadPic operation, sending it as a Base64 string together with
 * a name, and returns the service's reply as text. It returns "false" when the call fails. Each
 * call builds its own transport and envelope, and nothing is shared between calls.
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

public class WebServiceZfjcUplod {
	// 命名空间
	final static String SERVICE_NS = "http://tempuri.org/";
	final static String methodName = "upLoadPic";

	public static String upImage(String base64,  String name,String url) {
		// Every failure branch below sets this same "false" value, so it is also what the caller
		// sees after a failed retry.
		String result = "false";
		HttpTransportSE ht = new HttpTransportSE(url);
		ht.debug = true;
		// 使用SOAP1.1协议创建Envelop对象
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject soapObject = new SoapObject(SERVICE_NS, methodName);

		// 添加请求参数
		soapObject.addProperty("image", base64);
		soapObject.addProperty("name", name);

		// 设置输出SoapObject对象
		envelope.setOutputSoapObject(soapObject);
		// .NET服务
		envelope.dotNet = true;
		// SOAP Action
		String soapAction = SERVICE_NS+methodName;

		// 调用服务，并获得返回值；IO 异常时重试一次
		try {
			ht.call(soapAction, envelope);
			Object datas = envelope.getResponse();
			result = datas.toString();
			System.out.println("picture<<<<<<"+result);
		} catch (HttpResponseException e) {
			e.printStackTrace();
			result = "false";
		}catch (IOException e) {
			e.printStackTrace();
			try {
				ht.call(soapAction, envelope);
				Object datas = envelope.getResponse();
				result = datas.toString();
				System.out.println("picture>>>>>"+result);
			} catch (HttpResponseException e1) {
				e1.printStackTrace();
				result = "false";
			}catch (SoapFault e1) {
				e1.printStackTrace();
				result = "false";
			}catch (IOException e1) {
				e1.printStackTrace();
				result = "false";
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
				result = "false";
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = "false";
		}
		return result;
	}

}

/*
 * Looks up a unit by exact name in the 单位概况 table through SoapTool, requesting six columns, and
 * returns one HashMap per matching row. Values pass through the local getAttribute, which maps
 * missing, empty or "anyType{}" values to "", unlike the "无" used by WsGetExpertDetailInfo. The
 * stored keys are the pinyin names WsGetQiye also uses.
 */
package com.veltavio.ws;

import com.veltavio.tools.SoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

// 单位综合信息模块获取单位信息。
public class WsGetQiYeInfo {
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;
	public static List<HashMap<String, String>> getQiYeInfo(String dwmc,String url){
		SoapTool soaptool=SoapTool.getSoapTool();
		list=new ArrayList<HashMap<String,String>>();
		String table="单位概况";
		// 要查询的列。
		String column="单位代码,单位负责人,单位电话,注册地址,注册地址所在区县,注册地址所在街道牌号";
		// sql语句，用于获取数据。
		String safeDwmc = dwmc == null ? null : dwmc.replace("'", "''");
		String where = table + " where 单位名称='" + safeDwmc + "'";
		// 以SAOP形式接收服务器端返回客户端的数据。
		SoapObject result=soaptool.getConnect("spm3zjg", column, where, url);
		 // 服务器端有数据返回。
		if (result!=null) {
			// 检查结果集的大小，一般来说结果集的大小为 1.
			int num = result.getPropertyCount();
			for (int i = 0; i < num; i++) {
				// map列表用于记录单条数据的信息。
				map = new HashMap<String, String>();
				SoapObject soap=(SoapObject) result.getProperty(i);
				// 取出服务器端返回每条数据的每个字段。
				String dwdm =getAttribute(soap, "单位代码").toString();
				map.put("danweidaima", dwdm);
				String dwfzr = getAttribute(soap, "单位负责人").toString();
				map.put("danweifuzeren", dwfzr);
				String dwfzrsj = getAttribute(soap, "单位电话");
				map.put("danweidianhua", dwfzrsj);
				String zcdz = getAttribute(soap, "注册地址").toString();
				map.put("zhucedizhi", zcdz);
				String ssqx = getAttribute(soap, "注册地址所在区县");
				map.put("suozaiquxian", ssqx);
				String szjdph = getAttribute(soap, "注册地址所在街道牌号");
				System.out.println("suozaijiedaopaihao="+szjdph);
				// 将每条记录记录在一个记录列表中。
				list.add(map);
			}
			return list;
		}
		return list;
	}
	// 用于判断获取的列对应的数据是否存在，存在则返回对应的值，否则则返回默认值空。
	public static String getAttribute(SoapObject soap,String name){
		// Whether getProperty throws or yields null for an absent column, the catch turns it into
		// "", so the method never returns null.
		String value="";
		try {
			value=soap.getProperty(name).toString();
			if(value==null||value.equals("")||value.equals("anyType{}")){
				value="";
			}
		} catch (Exception e) {
			value="";
		}
		return value;
	}

}

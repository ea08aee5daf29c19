/*
 * Runs a caller-supplied query through WjSoapTool and maps each returned row to a reward record,
 * returning the records in result order. The amount is chosen per row: a non-empty xzjine wins,
 * otherwise jine is used, and the leixing key records which of the two was taken. A null result,
 * or one with no properties, gives an empty list.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetRewardInfo {
	private static List<HashMap<String, String>> list = null;
	private static HashMap<String, String> map = null;

	/**
	 * 调用webservice返回奖励信息
	 * 
	 * @param sql
	 * @param url
	 * @return
	 */
	public static List<HashMap<String, String>> getReward(String sql,String url) {
		// Created first so that every return path, including the early one below, hands back a
		// non-null list.
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		System.out.println("奖励信息的"+sql);
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			if (result.getPropertyCount()<1) {
				return list;
			}
			for (int i = 0; i < result.getPropertyCount(); i++) {
				
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
//乡镇奖励金额
				String xzjine=   WebServiceTool.getAttribute(soap, "xzjine");
				String problem = WebServiceTool.getAttribute(soap, "childStatus");
				map.put("problem", problem);
				// id
				String id = WebServiceTool.getAttribute(soap,"id");
				map.put("id", id);
				//处理状态
				String handleStatus = WebServiceTool.getAttribute(soap, "handleStatus");
				map.put("handleStatus", handleStatus);
				//检查人				
				String jiancharen = WebServiceTool.getAttribute(soap, "userName");
				map.put("jiancharen", jiancharen);
				//检查时间
				String jianchashijian= WebServiceTool.getAttribute(soap, "checkTime");
				map.put("jianchashijian",jianchashijian);
//市局奖励金额
				String jin_e = WebServiceTool.getAttribute(soap,"jine");
//奖励日期
				String jiangli_date = WebServiceTool.getAttribute(soap,"jianglidate");
                
				// Example: xzjine "200" stores jine "200" with the 乡镇奖励 label. xzjine "" stores
				// the jine column's value with the other label, even when that value is also
				// empty.
				if(xzjine!=null&&!xzjine.equals("")){
					map.put("jine", xzjine);
					map.put("leixing","乡镇奖励");
				}else{
					map.put("jine", jin_e);
					map.put("leixing","市局奖励");
				}
				//奖励日期
				map.put("jianglidate", jiangli_date);
				list.add(map);
			}
			return list;
		}
		return list;
	}

}

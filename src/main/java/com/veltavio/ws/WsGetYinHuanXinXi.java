/*
 * Runs a query through the shared SOAP helper and turns each child of the response into a map of
 * hazard-inspection fields, returning them as a list. Each map uses fixed short keys whose values
 * are copied from the matching attribute strings, except sfczyh, which is derived. The list and
 * the current-row map live in static fields that are replaced on every call, so a list returned
 * earlier is never changed by a later call.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**********************************************
 * 从WS上获取隐患信息数据
 *
 */

public class WsGetYinHuanXinXi {
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	public static List<HashMap<String, String>> getYinHuan(String sql, String url) {
		// A new list is built on each call, and a null or empty response returns it empty.
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			int num = result.getPropertyCount();
			if (num<1) {
				return list;
			}
			for (int i = 0; i < result.getPropertyCount(); i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				String jcbw = WebServiceTool.getAttribute(soap, "positionChild");  //检查部位
				map.put("jcbw", jcbw);
				
				String jcsj = WebServiceTool.getAttribute(soap, "checkTime");      //检查时间
				map.put("jcsj", jcsj);
				
				String jcry = WebServiceTool.getAttribute(soap, "userName");       //检查人员
				map.put("jcry", jcry);
				
				String yhdl = WebServiceTool.getAttribute(soap, "area"); // 隐患地点
				map.put("yhdl", yhdl);
				
				String yhzl = WebServiceTool.getAttribute(soap, "positionName"); // 隐患种类
				map.put("yhzl", yhzl);
				
				String czwt = WebServiceTool.getAttribute(soap, "childStatus"); // 存在问题
				map.put("czwt", czwt);	
				
				String handleStatus = WebServiceTool.getAttribute(soap, "handleStatus");
				map.put("handleStatus",handleStatus);
				
				// Reads handleStatus a second time to derive sfczyh. A non-empty value equal to
				// 无隐患 stays 无隐患, any other non-empty text becomes 有隐患, and an empty value stores
				// null, while the raw status is kept under handleStatus.
				String sfczyh = WebServiceTool.getAttribute(soap, "handleStatus"); // 是否存在隐患
				if (sfczyh.length()>0) {
					if (sfczyh == "无隐患"||sfczyh.equals("无隐患")) {
						sfczyh = "无隐患";
					}else {
						sfczyh = "有隐患";
					}
				}else {
					sfczyh = null;
				}
				map.put("sfczyh",sfczyh);	
				
				String yhjb = WebServiceTool.getAttribute(soap, "yhLevel"); //隐患级别
				map.put("yhjb", yhjb);	
				
				String zgwcsj = WebServiceTool.getAttribute(soap, "planFinshTime");//整改完成时间
				map.put("zgwcsj", zgwcsj);
				
				String zgzrbm = WebServiceTool.getAttribute(soap, "zgDept"); // 整改责任单位
				map.put("zgzrbm", zgzrbm);
				
				String zgzrr = WebServiceTool.getAttribute(soap, "zgMan"); // 整改责任人
				map.put("zgzrr", zgzrr);
				
				String zgzj = WebServiceTool.getAttribute(soap, "zgMoney"); // 整改资金
				map.put("zgzj", zgzj);
				
				String zgcsfa = WebServiceTool.getAttribute(soap, "zgPlan"); // 整改措施方案
				map.put("zgcsfa", zgcsfa);
				
				String fcsj = WebServiceTool.getAttribute(soap, "recheckTime1"); // 复查时间
				map.put("fcsj", fcsj);
				
				String fcry = WebServiceTool.getAttribute(soap, "recheckMan"); // 复查人员
				map.put("fcry", fcry);
				
				String fcysqk = WebServiceTool.getAttribute(soap, "recheckStatus"); // 复查验收情况
				map.put("fcysqk", fcysqk);

				list.add(map);
			}
		}
		return list;
	}

}

/*
 * Runs a caller-built query through WjSoapTool and maps each row to fourteen fields that combine
 * unit data with person data. The unit data is name, code, head, phone and registered address
 * parts, and the person data is number, name, sex, ID card, work unit and speciality. The first
 * seven keys match those WsGetQiye produces. A null result or zero rows gives an empty list, never
 * null.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

// 获取专家少部分信息
public class WsGetExpertInfo {
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	public static List<HashMap<String, String>> getExperts(String sql,
                                                        String url) {
		// Because the list exists before the call, every return path, including a null service
		// result, hands back a fresh list.
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			int num = result.getPropertyCount();
			if (num < 1) {
				return list;
			}
			// The loop re-reads the property count each pass, and every row is kept with no
			// filtering.
			for (int i = 0; i < result.getPropertyCount(); i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				String dwmc = WebServiceTool.getAttribute(soap, "单位名称");
				map.put("dwmc", dwmc);
				String danweidaima = WebServiceTool.getAttribute(soap, "单位代码");
				map.put("danweidaima", danweidaima);
				String danweifuzeren = WebServiceTool.getAttribute(soap, "单位负责人");
				map.put("danweifuzeren", danweifuzeren);
				String danweidianhua = WebServiceTool.getAttribute(soap, "单位电话");
				map.put("danweidianhua", danweidianhua);
				String zhucedizhi = WebServiceTool.getAttribute(soap, "注册地址");
				map.put("zhucedizhi", zhucedizhi);
				String suozaiquxian = WebServiceTool.getAttribute(soap, "注册地址所在区县");
				map.put("suozaiquxian", suozaiquxian);
				String jiedaopaihao = WebServiceTool.getAttribute(soap, "注册地址所在街道牌号");
				map.put("jiedaopaihao", jiedaopaihao);
				String bianhao = WebServiceTool.getAttribute(soap, "编号");
				map.put("bianhao", bianhao);
				String name = WebServiceTool.getAttribute(soap, "姓名");
				map.put("name", name);
				String sex = WebServiceTool.getAttribute(soap, "性别");
				map.put("sex", sex);
				String card = WebServiceTool.getAttribute(soap, "身份证号码");
				map.put("card", card);
				String gongzuodanwei = WebServiceTool.getAttribute(soap, "工作单位");
				map.put("gongzuodanwei", gongzuodanwei);
				// Key names do not mirror the columns one to one: 专业 is stored as congshizhuanye
				// and 专业技术特长 as techang.
				String congshizhuanye = WebServiceTool.getAttribute(soap, "专业");
				map.put("congshizhuanye", congshizhuanye);
				String techang = WebServiceTool.getAttribute(soap, "专业技术特长");
				map.put("techang", techang);
				list.add(map);
				}
			}
		return list;
	}
}

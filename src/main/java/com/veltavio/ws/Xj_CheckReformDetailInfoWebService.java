/*
 * Fetches rectification details for inspected positions through the shared SOAP helper and maps
 * each response child to a HashMap of string fields, one map per row in a newly built list. Most
 * values are stored under their attribute name, but several go under a different key than the
 * attribute they come from. Four time fields are cut down to the date and minutes. A null response
 * gives an empty list, and the static list field is reassigned on each call, which leaves earlier
 * results unchanged.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**************************************************
 * 从WS上获取巡检扫码后煤矿整改情况
 *
 */

public class Xj_CheckReformDetailInfoWebService {
	private static List<HashMap<String, String>> list;

	public static List<HashMap<String, String>> getChckInfo(String sql, String url) {

		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		list = new ArrayList<HashMap<String, String>>();
		SoapObject result = soaptool.getConnect(sql, url);
		if (result != null) {
			for (int i = 0; i < result.getPropertyCount(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				// Unlike the other detail query, this one reads no id attribute, so its maps carry
				// no checkID.
				String area = WebServiceTool.getAttribute(soap, "area"); // 区域
				map.put("area", area);

				String positionChild = WebServiceTool.getAttribute(soap,"positionChild"); // 巡检部位
				map.put("positionChild", positionChild);

				String positionName = WebServiceTool.getAttribute(soap,"positionName"); // 巡检区域
				map.put("positionName", positionName);

				String checkPositionTime = WebServiceTool.getAttribute(soap,"checkPositionTime"); // 巡检时间

				// The same trimming rule applies to the time fields below: yyyy-MM-ddTHH:mm:ss is
				// stored as yyyy-MM-dd HH:mm, while null, empty or T-less values are kept as read.
				if (checkPositionTime != null
						&& !checkPositionTime.equals("")
						&& checkPositionTime.contains("T")) {
					String[] array = checkPositionTime.split("T");
					map.put("checkPositionTime", array[0] + " "
							+ array[1].substring(0, 5));
				} else {
					map.put("checkPositionTime", checkPositionTime);
				}

				String userName = WebServiceTool.getAttribute(soap, "userName"); // 巡检人员
				map.put("userName", userName);

				String childStatus = WebServiceTool.getAttribute(soap,
						"childStatus"); // 巡检记录
				map.put("childStatus", childStatus);

				String childImage = WebServiceTool.getAttribute(soap,
						"childImage"); // 照片ID
				map.put("childImage", childImage);
				
				String trouble_id = WebServiceTool.getAttribute(soap,
						"trouble_id"); // 隐患Id
				map.put("trouble_id", trouble_id);
				
				String infromPeople = WebServiceTool.getAttribute(soap,
						"infromPeople"); // 整改负责人
				map.put("infromPeople", infromPeople);
				
				String infromDepartment = WebServiceTool.getAttribute(soap,
						"infromDepartment"); // 整改责任单位
				map.put("infromDepartment", infromDepartment);
				
				// The attribute is yhjb but the map key is trouble_level, so callers must read the
				// key, not the attribute name.
				String trouble_level = WebServiceTool.getAttribute(soap,
						"yhjb"); // 隐患级别
				map.put("trouble_level", trouble_level);
				
				String handle_department = WebServiceTool.getAttribute(soap,
						"handle_department"); // 整改责任单位
				map.put("handle_department", handle_department);
				
				String handle_people = WebServiceTool.getAttribute(soap,
						"handle_people"); // 整改责任人
				map.put("handle_people", handle_people);
				
				// infromTime and handleTime each go through the same T split, so both keys hold
				// yyyy-MM-dd HH:mm when the value has a time part.
				String infromTime = WebServiceTool.getAttribute(soap,
						"infromTime"); // 下发整改时间
				if (infromTime != null
						&& !infromTime.equals("")
						&& infromTime.contains("T")) {
					String[] array = infromTime.split("T");
					map.put("infromTime", array[0] + " "
							+ array[1].substring(0, 5));
				} else {
					map.put("infromTime", infromTime);
				}
				
				String handleTime = WebServiceTool.getAttribute(soap,
						"handleTime"); // 整改时间
				if (handleTime != null
						&& !handleTime.equals("")
						&& handleTime.contains("T")) {
					String[] array = handleTime.split("T");
					map.put("handleTime", array[0] + " "
							+ array[1].substring(0, 5));
				} else {
					map.put("handleTime", handleTime);
				}
				
				String infrom_message = WebServiceTool.getAttribute(soap,
						"infrom_message"); // 方案
				map.put("infrom_message", infrom_message);
				
				String report_man = WebServiceTool.getAttribute(soap,
						"report_man"); // 上报人
				map.put("report_man", report_man);
				
				// Read from zgzj and stored as reform_money.
				String reform_money = WebServiceTool.getAttribute(soap,
						"zgzj"); // 整改资金
				map.put("reform_money", reform_money);

				// The finish_time attribute is stored under report_time after trimming, not under
				// a key named finish_time; report_man, by contrast, keeps its attribute name.
				String report_time = WebServiceTool.getAttribute(soap,
						"finish_time"); // 整改完成时间
				if (report_time != null
						&& !report_time.equals("")
						&& report_time.contains("T")) {
					String[] array = report_time.split("T");
					map.put("report_time", array[0] + " "
							+ array[1].substring(0, 5));
				} else {
					map.put("report_time", report_time);
				}

				String handle_result = WebServiceTool.getAttribute(soap,
						"handle_result"); // 整改备注
				map.put("handle_result", handle_result);
				
				// reCheckNum is kept as text, so any numeric use must parse it.
				String reCheckNum = WebServiceTool.getAttribute(soap,
						"reCheckNum"); //复查次数
				map.put("reCheckNum", reCheckNum);
				list.add(map);
			}
		}
		return list;

	}

}

/*
 * Fetches check-problem records through WjSoapTool for a caller-supplied query and returns one
 * HashMap per row. Each map copies ten service columns, renaming record to Problem and check_id to
 * ProblemID and keeping the other columns under their own names, so callers must read these keys.
 * A null result or one with no rows gives an empty list. The list and map are static fields that
 * are reassigned on every call.
 */
package com.veltavio.ws;

import com.veltavio.tools.WebServiceTool;
import com.veltavio.tools.WjSoapTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WsGetEnforceProblem {
	private static List<HashMap<String, String>> list;
	private static HashMap<String, String> map;

	public static List<HashMap<String, String>> getEnforce(String sql,
                                                           String url) {
		// Creating the list before the service call means every exit, including a null result,
		// returns a fresh non-null list.
		list = new ArrayList<HashMap<String, String>>();
		WjSoapTool soaptool = WjSoapTool.getSoapTool();
		SoapObject result = soaptool.getConnect(sql,url);
		if (result != null) {
			int num = result.getPropertyCount();
			if (num < 1) {
				return list;
			}
			// The count is read again on each pass, and each value is stored exactly as
			// WebServiceTool.getAttribute returns it, with no placeholder substituted here.
			for (int i = 0; i < result.getPropertyCount(); i++) {
				map = new HashMap<String, String>();
				SoapObject soap = (SoapObject) result.getProperty(i);
				//服务器端返回信息的条目分别进行记录。
				String ProblemRsult = WebServiceTool.getAttribute(soap, "record");
				map.put("Problem", ProblemRsult);
				String ProblemID = WebServiceTool.getAttribute(soap, "check_id");
				map.put("ProblemID", ProblemID);
				String id = WebServiceTool.getAttribute(soap, "id");
				map.put("id", id);
                String hid_compre_check_id = WebServiceTool
                        .getAttribute(soap, "hid_compre_check_id");
                map.put("hid_compre_check_id", hid_compre_check_id);
                String hid_check_problem = WebServiceTool.getAttribute(soap,
                        "hid_check_problem");
                map.put("hid_check_problem", hid_check_problem);
                String problem_fix_date = WebServiceTool.getAttribute(soap,
                        "problem_fix_date");
                map.put("problem_fix_date", problem_fix_date);
                String fix_status = WebServiceTool.getAttribute(soap,
                        "fix_status");
                map.put("fix_status", fix_status);
                String fix_advice = WebServiceTool.getAttribute(soap,
                        "fix_advice");
                map.put("fix_advice", fix_advice);
                String problem_level = WebServiceTool.getAttribute(soap,
                        "problem_level");
                map.put("problem_level", problem_level);
                //将获取的信息添加到列表item
				list.add(map);
			}
		}
		return list;
	}
}

/*
 * Calls the app's ws classes directly, with no activity, against the service at the zjgurl string
 * resource, seeding tables through sql(). Each login class answers with a list whose first map
 * holds a type: 0 for an unknown name, 2 for a wrong password, 1 with the user's fields on
 * success. The last test starts its own HttpServer to script a failing first reply.
 */
package com.veltavio.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.veltavio.AppTestBase;
import com.veltavio.nfc.R;
import com.veltavio.tools.Base64Encoder;

/** The app's own ws/ classes against the stand-in service. */
public class ServiceCallsTest extends AppTestBase {

	/**
	 * Read from the app's resources, so every call goes to the configured service URL.
	 */
	private final String zjgurl = RuntimeEnvironment.getApplication().getString(R.string.zjgurl);

	@Test
	public void gridLoginAnswersEachType() throws Exception {
		sql("insert into grid_user(username,pwd,name,nickName,AreaID,userid) values('wg','1','网格员甲','wg','320582','G7')");
		assertEquals("0", WsGetUserInfo.getConfirmInfo("nobody", "1", zjgurl).get(0).get("type"));
		assertEquals("2", WsGetUserInfo.getConfirmInfo("wg", "x", zjgurl).get(0).get("type"));
		HashMap<String, String> ok = WsGetUserInfo.getConfirmInfo("wg", "1", zjgurl).get(0);
		assertEquals("1", ok.get("type"));
		assertEquals("G7", ok.get("userId"));
		assertEquals("320582", ok.get("areaId"));
		assertEquals("网格员甲", ok.get("name"));
	}

	@Test
	public void enforcementLoginAnswersEachType() throws Exception {
		sql("insert into enforce_user(username,pwd,name,nickName,AreaID,userid) values('zf','2','执法甲','zf','32058201','E1')");
		assertEquals("0", WsGetConfirmMainUserInfo.getConfirmInfo("nobody", "2", zjgurl).get(0).get("type"));
		assertEquals("2", WsGetConfirmMainUserInfo.getConfirmInfo("zf", "1", zjgurl).get(0).get("type"));
		HashMap<String, String> ok = WsGetConfirmMainUserInfo.getConfirmInfo("zf", "2", zjgurl).get(0);
		assertEquals("1", ok.get("type"));
		assertEquals("E1", ok.get("id"));
		assertEquals("32058201", ok.get("areaId"));
	}

	@Test
	public void companyLoginAnswersEachType() throws Exception {
		sql("insert into com_user(单位名称,单位代码,密码) values('甲厂','C001','3')");
		assertEquals("0", WsGetComUserInfo.getConfirmInfo("乙厂", "3", zjgurl).get(0).get("type"));
		assertEquals("2", WsGetComUserInfo.getConfirmInfo("甲厂", "4", zjgurl).get(0).get("type"));
		HashMap<String, String> ok = WsGetComUserInfo.getConfirmInfo("甲厂", "3", zjgurl).get(0);
		assertEquals("1", ok.get("type"));
		assertEquals("C001", ok.get("companyCode"));
	}

	@Test
	public void readWriteAndUploadReachTheService() throws Exception {
		// getNumber returns the affected row count as text, "1" for one inserted row.
		assertEquals("1", Ws_Data_Save.getNumber("insert into dept(部门列表) values('安监一科')", zjgurl));
		List<HashMap<String, String>> rows = WsGetCheckDepart.getDept(" select 部门列表  from dept ", zjgurl);
		// The column comes back under the key bmlb, not under its own name.
		assertEquals("安监一科", rows.get(0).get("bmlb"));

		byte[] jpeg = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
		// The image travels Base64-encoded and must be stored byte for byte under File/ssp with
		// the given name.
		assertEquals("true", WebServiceZfjcUplod.upImage(new Base64Encoder().GetEncoded(jpeg), "p1.jpeg", zjgurl));
		File stored = new File(service.files(), "waoszjg/File/ssp/p1.jpeg");
		assertTrue(java.util.Arrays.equals(jpeg, Files.readAllBytes(stored.toPath())));
	}

	@Test
	public void unitAndVillageRowsKeepTheirOwnFields() throws Exception {
		sql("insert into 单位概况(单位代码,单位名称,注册地址,注册地址所在区县,注册地址所在街道牌号) values('C1','甲厂','人民路1号','320582','320582001')");
		HashMap<String, String> unit = WsGetQiye.getQiYe("select * from 单位概况", zjgurl).get(0);
		// Columns are returned under renamed keys: 注册地址 as zhucedizhi and the street number as
		// jiedaopaihao.
		assertEquals("人民路1号", unit.get("zhucedizhi"));
		assertEquals("320582001", unit.get("jiedaopaihao"));

		sql("insert into 村代码(村代码,名称,序号,街道代码) values('320582001001','杨舍善港村',1,'320582001'),('320582001002','杨舍东莱村',2,'320582001')");
		// Code 320582001001 picks the first village, and its stored name 杨舍善港村 is expected back as
		// 善港村.
		assertEquals("善港村", WsGetSscInfo.getSscInfo("320582001001", zjgurl).get("villageName"));
	}

	@Test
	public void emptyReplyToTheRetryGivesNoVersion() throws Exception {
		// the first call fails (503), the retry is answered with an empty GetDataInfoResponse
		AtomicInteger calls = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back through getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean first = calls.incrementAndGet() == 1;
			byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<GetDataInfoResponse xmlns=\"http://tempuri.org/\"/></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			// Length -1 sends the 503 with no body; later replies are 200 with an empty
			// GetDataInfoResponse.
			ex.sendResponseHeaders(first ? 503 : 200, first ? -1 : reply.length);
			if (!first) {
				ex.getResponseBody().write(reply);
			}
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			// getVersion must retry after the 503 and turn the empty reply into an empty list. A
			// count of 2 shows exactly one retry.
			assertTrue(WebServiceVersion.getVersion("select * from apkVersion", url).isEmpty());
			assertEquals(2, calls.get());
		} finally {
			// stop(0) closes the server at once, even when an assertion failed.
			server.stop(0);
		}
	}
}

/*
 * Drives the app's network stack end to end against a local HTTP server that BackendServer starts
 * before each test and stops after it. Requests go through RetrofitClient.post2 with their
 * arguments encrypted by AESUtils, and answers are decoded by Parser into ResultModel objects.
 * Each test logs in first, reading the access token from the result's pro JSON, then uses it for
 * the resident list service or a sign confirmation, or checks that bad logins and tokens are
 * refused.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.net.http.Parser;
import com.bs.cloud.util.AESUtils;
import com.dallavan.baselib.base.AppContext;
import com.dallavan.baselib.http.RetrofitClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's calls as NetClient sends them (RetrofitClient, AESUtils' encrypted arguments) and
 * Parser reads them, against the backend stand-in: log-in, then the residents tab's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendCallsTest {

    @Before
    public void startBackend() throws Exception {
        // The port comes from the backend.port system property, else 18080; the port BackendServer
        // returns builds the base URL.
        int port = BackendServer.start(Integer.getInteger("backend.port", 18080));
        AppContext.initialize(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port + "/api/",
                "com.bs.cloud.doc.chaoyang.http.header.action");
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** What NetClient.post does: the arguments encrypted, the answer through Parser. */
    private static ResultModel call(String url, ArrayMap<String, String> headers, Object param, Class<?> model) {
        // Added to every header map passed in, including the empty one login sends.
        headers.put("X-Service-Encrypt", "true");
        // blockingFirst makes the call synchronous on the test thread; a failed request throws
        // here instead of returning, which the refusal test relies on.
        String answer = RetrofitClient.getInstance().post2(url, headers, AESUtils.getDateList(param)).blockingFirst();
        // Parses the answer's body field into the given model class.
        return Parser.getInstance().parserSpData(answer, model, "body", "", true);
    }

    private static ResultModel login(String phone, String password) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("tenantId", "hcn.chaoyang");
        map.put("loginName", phone);
        map.put("rid", "hcn.chaoyang.doctor");
        // The password is sent as its MD5 hash.
        map.put("pwd", MD5.getMD5(password));
        // Asks for an access token, which the tests read from the result's pro field.
        map.put("forAccessToken", true);
        return call("logon/login", new ArrayMap<String, String>(), map, LoginUser.class);
    }

    private static ResultModel residents(String token, String keyword) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.residentService");
        headers.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        headers.put("X-Access-Token", token);
        ArrayMap<String, Object> payload = new ArrayMap<>();
        payload.put("tenantId", "hcn.chaoyang");
        payload.put("teamId", "1,2");
        payload.put("pageNo", 1);
        payload.put("pageSize", 20);
        if (keyword != null) {
            payload.put("keyword", keyword);
        }
        // The service takes its arguments as a list, so the single payload map is wrapped in one.
        List<Object> params = new ArrayList<>();
        params.add(payload);
        return call("*.jsonRequest", headers, params, ResidentAndTeamVo.class);
    }

    @Test
    public void loginGivesATokenThatTheResidentListAccepts() {
        ResultModel user = login("13800000001", "Abc123456");
        assertTrue(user.isSuccess());
        assertEquals("u1001", ((LoginUser) user.data).userId);
        // The token comes from the pro JSON, not from the LoginUser data.
        String token = JSON.parseObject(user.pro).getString("accessToken");

        ResultModel list = residents(token, null);

        assertTrue(list.isSuccess());
        ResidentAndTeamVo vo = (ResidentAndTeamVo) list.data;
        // Without a keyword the first page (up to 20) holds three residents, and the answer lists
        // two teams.
        assertEquals(3, vo.list.size());
        assertEquals(2, vo.teamList.size());
        // A keyword search narrows the list; its first hit is checked by mpiId.
        ResidentRecordVo found = ((ResidentAndTeamVo) residents(token, "刘芳").data).list.get(0);
        assertEquals("r002", found.mpiId);
    }

    @Test
    public void aConfirmedSignApplicationShowsInTheNextResidentList() {
        String token = JSON.parseObject(login("13800000001", "Abc123456").pro).getString("accessToken");
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.cySignService");
        headers.put("X-Service-Method", "syncSignConfirm");
        headers.put("X-Access-Token", token);
        ArrayMap<String, Object> sign = new ArrayMap<>();
        sign.put("signId", 5005);
        sign.put("signState", "13");
        List<Object> req = new ArrayList<>();
        req.add(sign);
        // Before the confirmation the keyword finds no resident.
        assertTrue(((ResidentAndTeamVo) residents(token, "周敏").data).list.isEmpty());

        // String.class as model, since only success is checked.
        assertTrue(call("*.jsonRequest", headers, req, String.class).isSuccess());

        List<ResidentRecordVo> after = ((ResidentAndTeamVo) residents(token, "周敏").data).list;
        assertEquals(1, after.size());
        // After it the resident appears once, in team 1.
        assertEquals("1", after.get(0).teamId);
    }

    @Test
    public void aWrongPasswordOrAnUnknownTokenIsRefusedWithTheCodesTheScreensHandle() {
        ResultModel wrong = login("13800000001", "wrong-password");
        assertFalse(wrong.isSuccess());
        // A known phone with a wrong password gets code 501; an unknown phone gets 404.
        assertEquals(501, wrong.getCode());
        assertEquals(404, login("13999999999", "Abc123456").getCode());

        try {
            // The call must throw; reaching the next line fails the test.
            residents("no-such-token", null);
            throw new AssertionError("an unknown token was accepted");
        } catch (RuntimeException e) {
            // HTTP 409, which RetrofitClient broadcasts as the header action's code
            assertTrue(String.valueOf(e), String.valueOf(e).contains("409"));
        }
    }
}

/*
 * Tests HttpMall in two ways. parserData is fed JSON strings directly, and the request methods run
 * against a JDK HttpServer on a free local port, which records the posted path and body and
 * answers with a fixed string. start also points AIJKMallconfig at that server, and stop shuts it
 * after each test. await pumps the main looper so that callbacks posted there are delivered.
 */
package com.ralvomex.mall.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpMallTest {
    /**
     * Null in tests that only parse; start creates it.
     */
    private HttpServer server;

    @After
    public void stop() {
        // Guards the tests that never start a server.
        if (server != null) server.stop(0);
    }

    @Test
    public void aGoodsDetailIsReadIntoItsModelWithSpecificationsAndPrices() throws Exception {
        String json = "{\"goodsCommonid\":7,\"goodsName\":\"血压计\",\"goodsPrice\":\"199\",\"goodsStorage\":5,"
                + "\"goodsFreight\":\"10\",\"goodsImageList\":[{\"goodsImage\":\"a.png\"}],"
                + "\"goodsList\":[{\"goodsId\":1,\"goodsSpecName\":\"标准版\",\"goodsPrice\":\"199.00\",\"goodsStorage\":3},"
                + "{\"goodsId\":2,\"goodsSpecName\":\"豪华版\",\"goodsPrice\":\"259.5\",\"goodsStorage\":0}],"
                + "\"evaluationList\":[{\"buyerName\":\"张三\",\"evaluationLevel\":4}],\"needInvoice\":true}";
        NetResult result = new NetResult();
        // parserData fills the passed NetResult in place, and the constant chooses how the JSON is
        // read.
        new HttpMall(RuntimeEnvironment.getApplication()).parserData(HttpMall.HttpMallDetial, json, result);

        ShopModel shop = (ShopModel) result.getResultData();
        assertEquals(Long.valueOf(7), shop.getGoodsCommonid());
        assertEquals(2, shop.goodsList.size());
        assertEquals("豪华版", shop.goodsList.get(1).getGoodsSpecName());
        // A stock of zero parses as 0L; the specification is still in the list.
        assertEquals(0L, shop.goodsList.get(1).getGoodsStorage());
        assertEquals("a.png", shop.goodsImageList.get(0).goodsImage);
        assertEquals(4, shop.evaluationList.get(0).getEvaluationLevel());
        assertTrue(shop.needInvoice.get());
        // The range runs from the lowest to the highest specification price, 199.00 and 259.5,
        // both shown with two decimals.
        assertEquals("￥199.00-259.50", shop.getPriceRange());
        // two of the dearer specification, and the freight on top
        shop.specModel = shop.goodsList.get(1);
        shop.goodsNum = 2;
        // 2 × 259.50 = 519.00.
        assertEquals("￥519.00", shop.getTotalPrice());
        // 519.00 plus the freight of 10 gives 529.00.
        assertEquals("￥529.00", shop.getFinalPrice());
    }

    @Test
    public void theMallStatusIsSetOnlyWhenTheServerGivesOne() throws Exception {
        HttpMall http = new HttpMall(RuntimeEnvironment.getApplication());
        NetResult open = new NetResult();
        http.parserData(HttpMall.HttpCheckMallStatus, "{\"checkStatus\":1}", open);
        assertEquals(1, open.getResultData());
        NetResult none = new NetResult();
        http.parserData(HttpMall.HttpCheckMallStatus, "{\"checkStatus\":null}", none);
        // A null status leaves the result data unset rather than 0.
        assertNull(none.getResultData());
    }

    @Test
    public void aSearchIsPostedToTheMallServerAndAFullPageMayHaveANext() throws Exception {
        // One-element arrays let the server handler and the callbacks, on other threads, hand
        // values back to the test.
        final String[] posted = new String[1];
        String page = "{\"code\":200,\"msg\":\"success\",\"data\":{\"goods\":[{\"goodsName\":\"A\"},{\"goodsName\":\"B\"}]}}";
        start(page, posted);
        final NetResult[] got = new NetResult[1];
        new HttpMall(RuntimeEnvironment.getApplication(), callback(got, null)).HttpMall(1, 0, 0, 0, "血压", "", 0, 1, 2);
        // Waits on the success slot; failures are not captured here because the failure array is
        // null.
        await(got);

        // The body is form-encoded, so the keyword appears URL-encoded as UTF-8.
        assertTrue(posted[0], posted[0].contains("keyWord=" + java.net.URLEncoder.encode("血压", "UTF-8")));
        assertTrue(posted[0], posted[0].contains("pagesize=2"));
        List<?> goods = got[0].getResultList();
        assertEquals("B", ((ShopModel) goods.get(1)).getGoodsName());
        // Two goods came back and the page size posted was 2, so the full page is marked as
        // possibly having a next one.
        assertTrue(got[0].isHasNext());
    }

    @Test
    public void aServerRefusalReachesTheCallerWithItsMessage() throws Exception {
        // The HTTP reply is 200, and the refusal sits in the JSON code of 500 and its msg.
        start("{\"code\":500,\"msg\":\"商城已禁用\"}", new String[1]);
        final NetResult[] got = new NetResult[1];
        final String[] failure = new String[1];
        new HttpMall(RuntimeEnvironment.getApplication(), callback(got, failure)).HttpMallHotLine(1);
        // Waits on the failure slot instead, since the success callback is never expected.
        await(failure);

        assertEquals("商城已禁用", failure[0]);
        // The success callback was never called.
        assertNull(got[0]);
    }

    private void start(final String answer, final String[] posted) throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the config URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads until read returns -1 or 0, collecting the whole request body.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            // The path and raw body are joined like a query string, so a test can search one text.
            posted[0] = exchange.getRequestURI().getPath() + "?" + body.toString("UTF-8");
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The byte length is sent, which for Chinese text in UTF-8 is longer than the
            // character count.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The mall's base URL now points at this server; the other three values are fixed test
        // settings.
        AIJKMallconfig.getInstance().setConfig("http://127.0.0.1:" + server.getAddress().getPort() + "/", "id", "secret", "1.0");
    }

    private static OnRequestCallback callback(final NetResult[] got, final String[] failure) {
        return new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int id, String msg) {
                // A null array means the test expects no failure, so the message is dropped.
                if (failure != null) failure[0] = msg;
            }

            @Override
            public void onSucsess(Call call, int id, int code, String msg, NetResult result) {
                got[0] = result;
            }
        };
    }

    /** Runs the main looper until the answer has been handed over. */
    private static void await(Object[] slot) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds; each round idles the main looper so that
        // posted callbacks run.
        for (int i = 0; i < 200 && slot[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with "no answer" if the slot is still empty when the rounds run out.
        assertFalse("no answer", slot[0] == null);
    }
}

package com.cysavan.kanshijie.api;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.service.setting.SettingApi;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What ApiClient puts on every request: the signed query and the two headers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer server;
    private HttpExchange seen;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void signsTheSortedQueryAndSendsTheToken() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen = exchange;
            byte[] body = "{\"errcode\":0,\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("ksj.api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/");
        KSJApp.setToken("dTE6dG9rZW4=");

        Map<String, String> query = new HashMap<>();
        query.put("platform", "android");
        query.put("_cache", "1");
        query.put("build", "");
        new ApiClient().create(SettingApi.class).getSettings(query).blockingFirst();

        assertEquals("/v1/settings", seen.getRequestURI().getPath());
        TreeMap<String, String> params = new TreeMap<>();
        for (String pair : seen.getRequestURI().getRawQuery().split("&")) {
            params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        String signature = params.remove("signature");
        // "_" keys and empty values are left out of the query as well as the signature.
        assertFalse(params.containsKey("_cache"));
        assertFalse(params.containsKey("build"));
        assertEquals("android", params.get("platform"));
        assertEquals("YOUR_APP_KEY", params.get("app_key"));
        int nonce = params.get("nonce").length();
        assertTrue(nonce >= 10 && nonce <= 30);
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            data.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        assertEquals(Base64Utils.sign(data.substring(1), "YOUR_APP_SECRET"), signature);
        assertEquals("Bearer dTE6dG9rZW4=", seen.getRequestHeaders().getFirst("authorization"));
        assertEquals(KSJApp.getUserAgent(), seen.getRequestHeaders().getFirst("user-agent"));
    }
}

/*
 * Checks what ApiClient adds to every request by pointing it at a local JDK HttpServer.
 * startServer records each exchange in seen, answers with a minimal success body, sets the
 * base-URL system property and sets the token. The tests build their ApiClient only after that.
 * params decodes the recorded query the way a server would, and signed recomputes the expected
 * signature from the remaining pairs to compare with the one sent.
 */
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
import java.net.URLDecoder;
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
    /**
     * The last exchange the server handled. Each test reads it after its blocking call returns.
     */
    private HttpExchange seen;

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen = exchange;
            // A body with errcode 0 and empty data is enough for the call to complete.
            byte[] body = "{\"errcode\":0,\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("ksj.api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/");
        // The Authorization header is expected later as "Bearer " followed by this exact string.
        KSJApp.setToken("dTE6dG9rZW4=");
    }

    /** The query's pairs as the server decodes them: percent escapes only, a "+" stays. */
    private TreeMap<String, String> params() throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        // The raw query is split on "&" before decoding, so an encoded "&" inside a value stays
        // within its own pair.
        for (String pair : seen.getRequestURI().getRawQuery().split("&")) {
            // A literal "+" is turned into %2B before decoding so URLDecoder does not read it as a
            // space, e.g. "a+b" becomes "a%2Bb" and decodes back to "a+b". Splitting at the first
            // "=" keeps any "=" inside the value.
            params.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1).replace("+", "%2B"), "UTF-8"));
        }
        return params;
    }

    /**
     * Joins key=value pairs with "&" in TreeMap's sorted key order and drops the leading "&", e.g.
     * {a=1, b=2} gives "a=1&b=2", then signs that string.
     */
    private static String signed(TreeMap<String, String> params) throws Exception {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            data.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Base64Utils.sign(data.substring(1), "YOUR_APP_SECRET");
    }

    @Test
    public void signsTheSortedQueryAndSendsTheToken() throws Exception {
        startServer();

        Map<String, String> query = new HashMap<>();
        query.put("platform", "android");
        query.put("_cache", "1");
        query.put("build", "");
        // blockingFirst waits for the reply, so seen is set before the assertions read it.
        new ApiClient().create(SettingApi.class).getSettings(query).blockingFirst();

        assertEquals("/v1/settings", seen.getRequestURI().getPath());
        TreeMap<String, String> params = params();
        // The signature is taken out because it is not part of the data it signs.
        String signature = params.remove("signature");
        // "_" keys and empty values are left out of the query as well as the signature.
        assertFalse(params.containsKey("_cache"));
        assertFalse(params.containsKey("build"));
        assertEquals("android", params.get("platform"));
        assertEquals("YOUR_APP_KEY", params.get("app_key"));
        // The nonce's length must fall between 10 and 30 characters.
        int nonce = params.get("nonce").length();
        assertTrue(nonce >= 10 && nonce <= 30);
        assertEquals(signed(params), signature);
        assertEquals("Bearer dTE6dG9rZW4=", seen.getRequestHeaders().getFirst("authorization"));
        assertEquals(KSJApp.getUserAgent(), seen.getRequestHeaders().getFirst("user-agent"));
    }

    @Test
    public void aValueWithSpacesAndAmpersandsArrivesWholeAndSigned() throws Exception {
        startServer();
        Map<String, String> query = new HashMap<>();
        // A value with "&" and spaces must be encoded so it arrives as one pair and is signed in
        // its decoded form.
        query.put("keyword", "Q&A Daily English");
        new ApiClient().create(SettingApi.class).getSettings(query).blockingFirst();

        TreeMap<String, String> params = params();
        String signature = params.remove("signature");
        assertEquals("Q&A Daily English", params.get("keyword"));
        assertEquals(signed(params), signature);
    }
}

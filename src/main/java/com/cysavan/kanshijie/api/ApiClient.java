/*
 * Builds one Retrofit client with Gson conversion and RxJava2 calls, whose OkHttp interceptor
 * swaps each request's query for a signed one. Query parameters are gathered into a key-sorted
 * map. sign adds nonce, timestamp and app_key, signs the raw joined pairs, and returns the
 * percent-encoded query with the signature appended. The interceptor attaches that query together
 * with user-agent and authorization headers from KSJApp. getInstance shares one instance, and
 * create or getService produce service proxies.
 */
package com.cysavan.kanshijie.api;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import com.cysavan.kanshijie.KSJApp;

import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

@NBSInstrumented
public class ApiClient {
    private Retrofit restClient;
    private static ApiClient instance;

    /**
     * Lazily creates the shared instance; the public constructor also allows separate instances,
     * each building its own OkHttp and Retrofit objects.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }


    public ApiClient() {
        init();
    }

    public void init() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        Interceptor addSignInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                //添加signature签名参数
                Iterator<String> iterator = chain.request().url().queryParameterNames().iterator();
                // Duplicate names collapse to their first value, e.g. ?tag=x&tag=y keeps tag=x
                // only. Sorting by key makes the signed text independent of the parameter order in
                // the URL.
                TreeMap<String, String> encrypt = new TreeMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = chain.request().url().queryParameter(key);
                    encrypt.put(key, value);
                }
                try {
                    String sign = sign(encrypt);
                    HttpUrl url = request.url();
                    // 去掉原有的查询参数,由签名后的参数替换
                    String oldurl = url.toString();
                    // encodedQuery is matched against the URL's string form, which is also
                    // encoded, so the replace removes the old query; null means there was none.
                    String query = url.encodedQuery();
                    if (query != null){
                        oldurl = oldurl.replace("?" + query, "");
                    }
                    return chain.proceed(request.newBuilder()
                            .url(oldurl + "?" + sign)
                            .addHeader("user-agent", KSJApp.getUserAgent())
                            .addHeader("authorization", "Bearer " + KSJApp.getUserAuthorization())
                            .build());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                // Fallback when signing throws one of the two caught exceptions: the untouched
                // request proceeds without a signature or the added headers.
                return chain.proceed(chain.request());
            }
        };

        OkHttpClient client = NBSOkHttp3Instrumentation.builderInit()
                .addInterceptor(addSignInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        // The ksj.api.base system property, when set, takes the place of the default base URL.
        restClient = new Retrofit.Builder()
                .baseUrl(System.getProperty("ksj.api.base", "https://api.service.example/v1/"))
                .client(client)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private String sign(TreeMap<String, String> origin) throws
            UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        // Nonce length is 10 plus the truncated Math.random() * 21, i.e. 10..30; e.g. 0.99 gives
        // 30.79, cut to 30. Existing nonce, timestamp or app_key parameters are overwritten.
        origin.put("nonce", randomString((int) (Math.random() * 21.0 + 10)));
        // Integer division gives whole seconds: 12345678 ms becomes "12345".
        origin.put("timestamp", "" + System.currentTimeMillis() / 1000);
        origin.put("app_key", "YOUR_APP_KEY");

        StringBuilder sb = new StringBuilder();
        StringBuilder query = new StringBuilder();

        Iterator<Map.Entry<String, String>> it = origin.entrySet().iterator();
        Map.Entry<String, String> entry;

        while (it.hasNext()) {
            entry = it.next();
            // Keys beginning with "_" and empty values are dropped from both builders, so they are
            // neither signed nor sent.
            if (entry.getKey().startsWith("_") || entry.getValue().equals("")) continue;
            sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            // Only the sent values are percent-encoded; keys are not. URLEncoder writes spaces as
            // "+", which become "%20" here, so "a b&c" is sent as "a%20b%26c" while the signed
            // text keeps "a b&c".
            query.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8").replace("+", "%20"));
        }

        // substring(1) strips the leading "&"; both builders always hold the nonce, timestamp and
        // app_key pairs, so neither is empty.
        String data = sb.substring(1);
        StringBuilder oldString = new StringBuilder(query.substring(1));

        // The signature covers the unencoded pairs in data, e.g.
        // "a=1&app_key=...&nonce=...&timestamp=...", and is not part of its own input.
        oldString.append("&signature=");
        oldString.append(Base64Utils.sign(data, "YOUR_APP_SECRET"));

        return oldString.toString();
    }

    /**
     * Picks each of length characters uniformly from the 62 digits and letters, using a fresh
     * Random per call; a zero or negative length yields an empty string.
     */
    public static String randomString(int length) {
        String base = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder(base);
        StringBuilder result = new StringBuilder();
        Random r = new Random();
        int range = sb.length();
        for (int i = 0; i < length; i++) {
            result.append(sb.charAt(r.nextInt(range)));
        }
        return result.toString();
    }

    private boolean isInitialized() {
        return restClient != null;
    }

    public <T> T create(Class<T> service) {
        if (!isInitialized()) {
            throw new NullPointerException("RestClient没有被初始化,需执行init().");
        }
        return restClient.create(service);
    }

    /** Another name for create, used by some presenters. */
    public <T> T getService(Class<T> service) {
        return create(service);
    }
}

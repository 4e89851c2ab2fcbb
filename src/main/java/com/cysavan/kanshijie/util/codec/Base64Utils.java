/*
 * Text and signature encoders over Android's Base64, each working on the UTF-8 bytes of its input.
 */
package com.cysavan.kanshijie.util.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Base64Utils {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * URL- and file-name-safe Base64 ('-' and '_' instead of '+' and '/') of the UTF-8 text, on one
     * line. Callers use it both as a token and as a cache file name, e.g. encode("/a/b.srt").
     */
    public static String encode(String text) {
        try {
            // URL_SAFE still keeps the '=' padding, since NO_PADDING is not set.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this exception is rethrown unchecked rather than
            // declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Request signature: HMAC-SHA1 of data keyed with secret, Base64-encoded (standard alphabet,
     * one line).
     */
    public static String sign(String data, String secret)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        // A new Mac is made on each call, so concurrent calls share no state.
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), HMAC_SHA1));
        byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
        // The 20-byte SHA-1 digest always encodes to 28 characters, the last one being '='.
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}

/*
 * Builds a request signature by sorting the parameters by key, wrapping their concatenation in the
 * secret on both ends, hashing it and printing the hash as hex.
 */
package com.valtador.education.realnameauth.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class AopUtils {

    /**
     * Upper-case hex MD5 of secret + every key and value (keys sorted, empty values left out) +
     * secret.
     */
    public static String sign(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder(secret);
        // TreeMap sorts keys in natural String order, so the caller's map order does not matter.
        // For example, {b=2, a=1, c=""} with secret s hashes "sa1b2s".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                text.append(e.getKey()).append(e.getValue());
            }
        }
        text.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // "%02X" keeps leading zeros, so each of the 16 digest bytes gives two characters
                // and the result is always 32 long.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

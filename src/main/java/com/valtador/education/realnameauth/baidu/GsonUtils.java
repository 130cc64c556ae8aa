/*
 * Serializes any object to JSON through one shared Gson instance.
 */
package com.valtador.education.realnameauth.baidu;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}

/*
 * Wraps each string form field in an okhttp request body typed multipart/form-data and returns a
 * new map under the same keys.
 */
package com.zennetia.s22.util.base;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyUtil {

    public static Map<String, RequestBody> generateRequestBody(Map<String, String> requestDataMap) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (String key : requestDataMap.keySet()) {
            // A null value becomes an empty body, so its key still stays in the result.
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    requestDataMap.get(key) == null ? "" : requestDataMap.get(key));
            requestBodyMap.put(key, requestBody);
        }
        return requestBodyMap;
    }
}

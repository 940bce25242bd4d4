/*
 * Builds the multipart part map for a Retrofit @PartMap from string params. Each key keeps its
 * name and its value becomes a plain-text body. The parts go into a new HashMap, so the caller's
 * map is not changed.
 */
package com.eltetor.maintenance.service;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class RequestSigner {
    private static final MediaType TEXT = MediaType.parse("text/plain");

    /**
     * One text/plain part per param, for a @PartMap; a null value is left out, as md5Sign leaves it out.
     */
    public static Map<String, RequestBody> toPartMap(Map<String, String> params) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                parts.put(entry.getKey(), RequestBody.create(TEXT, entry.getValue()));
            }
        }
        return parts;
    }
}

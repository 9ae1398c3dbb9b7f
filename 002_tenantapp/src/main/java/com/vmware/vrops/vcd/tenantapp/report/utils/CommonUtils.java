/*
 * Static helpers for null-or-empty checks, for building string parameter maps and for reading a
 * file as text.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static Map<String, String> getParamMap(String key, String value) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(key, value);
        return paramMap;
    }

    /**
     * Pairs keys[i] with values[i].
     */
    public static Map<String, String> getParamMap(String[] keys, String[] values) {
        Map<String, String> paramMap = new HashMap<String, String>();
        // The loop runs over keys, so values needs at least keys.length entries or
        // ArrayIndexOutOfBoundsException is thrown. Extra values are ignored, and a repeated key
        // keeps its last value.
        for (int i = 0; i < keys.length; i++) {
            paramMap.put(keys[i], values[i]);
        }
        return paramMap;
    }

    public static String getContents(String fileName) throws IOException {
        // Reads the whole file as UTF-8; a missing file gives IOException.
        return FileUtils.readFileToString(new File(fileName), StandardCharsets.UTF_8);
    }
}

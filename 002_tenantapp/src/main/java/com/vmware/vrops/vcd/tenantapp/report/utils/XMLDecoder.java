/*
 * Decodes a string in one regex pass. Each named entity, and each decimal or hex character
 * reference, is replaced with its character. Other text, including unknown entities, is left as
 * is.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Undoes EncoderUtils.encodeXML: the entities &amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;apos;
 * and character references become characters again.
 */
public class XMLDecoder {

    private static final Pattern ENTITY = Pattern.compile("&(amp|lt|gt|quot|apos|#x[0-9a-fA-F]+|#[0-9]+);");

    private XMLDecoder() {
    }

    public static String decode(String value) {
        // Null, and text without '&', are returned unchanged without running the matcher.
        if (value == null || value.indexOf('&') < 0) {
            return value;
        }
        Matcher matcher = ENTITY.matcher(value);
        StringBuffer decoded = new StringBuffer();
        while (matcher.find()) {
            // The pass does not repeat, so "&amp;lt;" becomes "&lt;" rather than "<".
            // quoteReplacement keeps a decoded '$' or '\' from being read as a group reference.
            matcher.appendReplacement(decoded, Matcher.quoteReplacement(character(matcher.group(1))));
        }
        matcher.appendTail(decoded);
        return decoded.toString();
    }

    private static String character(String entity) {
        switch (entity) {
            case "amp":
                return "&";
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            default:
                // "#65" and "#x41" both give "A". A code point above 0x10FFFF throws
                // IllegalArgumentException, and a number too large for int throws
                // NumberFormatException.
                int codePoint = entity.startsWith("#x") ? Integer.parseInt(entity.substring(2), 16)
                        : Integer.parseInt(entity.substring(1));
                return new String(Character.toChars(codePoint));
        }
    }
}

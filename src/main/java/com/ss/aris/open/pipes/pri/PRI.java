package com.ss.aris.open.pipes.pri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A pipe resource identifier: {@code scheme://id=N/exec=E/key=value}. Values are URL-encoded, so
 * they may hold "/", "=" or "?". Build one with addId/addExecutable/addParameter and toString;
 * read one with parse.
 */
public class PRI {

    private static final String KEY_ID = "id";
    private static final String KEY_EXEC = "exec";
    private static final String SEPARATOR = "://";

    private final String scheme;
    /**
     * Insertion order fixes the order toString writes. Adding a key again replaces its value but
     * keeps its first position.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public PRI(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Reads the key=value segments of value, with or without the leading "scheme://".
     */
    public PRI(String scheme, String value) {
        this(scheme);
        String body = value == null ? "" : value;
        // The prefix is only removed when it names this exact scheme; otherwise the whole value is
        // read as segments.
        if (body.startsWith(scheme + SEPARATOR)) {
            body = body.substring(scheme.length() + SEPARATOR.length());
        }
        readSegments(body);
    }

    /**
     * Null when text has no "scheme://", or when a segment has no "=", or when id is not a
     * number.
     */
    public static PRI parse(String text) {
        if (text == null) return null;
        int sep = text.indexOf(SEPARATOR);
        // Rejects text with no separator and also text whose scheme would be empty, such as
        // "://id=1".
        if (sep <= 0) return null;
        PRI pri = new PRI(text.substring(0, sep));
        if (!pri.readSegments(text.substring(sep + SEPARATOR.length()))) return null;
        String id = pri.values.get(KEY_ID);
        if (id != null) {
            try {
                // Only a validity check; the id stays stored as text.
                Integer.parseInt(id);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return pri;
    }

    private boolean readSegments(String body) {
        if (body.isEmpty()) return true;
        // An encoded value holds "%2F" rather than a raw "/", so the split falls only between
        // segments. Empty pieces from "//" or a trailing "/" are skipped.
        for (String segment : body.split("/")) {
            if (segment.isEmpty()) continue;
            int eq = segment.indexOf('=');
            // A segment with no "=" or an empty key fails the whole read. Only the first "="
            // splits, so the value may contain more.
            if (eq <= 0) return false;
            values.put(segment.substring(0, eq), decode(segment.substring(eq + 1)));
        }
        return true;
    }

    public PRI addId(int id) {
        values.put(KEY_ID, String.valueOf(id));
        return this;
    }

    public PRI addExecutable(String executable) {
        values.put(KEY_EXEC, executable);
        return this;
    }

    public PRI addParameter(String key, String value) {
        values.put(key, value);
        return this;
    }

    /**
     * 0 when no id was given.
     */
    public int getId() {
        String id = values.get(KEY_ID);
        try {
            // A non-numeric id can still come in through addParameter("id", ...) or the
            // two-argument constructor, so this falls back to 0.
            return id == null ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getExecutable() {
        return values.get(KEY_EXEC);
    }

    public String getParameter(String key) {
        return values.get(key);
    }

    /**
     * Whether it holds anything besides id and exec.
     */
    public boolean hasParameters() {
        for (String key : values.keySet()) {
            if (!KEY_ID.equals(key) && !KEY_EXEC.equals(key)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(scheme).append(SEPARATOR);
        boolean first = true;
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (!first) sb.append('/');
            first = false;
            // Only values are encoded, and keys are written as given; a null value is written as
            // empty.
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" throws IllegalArgumentException, and the raw text
            // is kept instead.
            return s;
        }
    }
}

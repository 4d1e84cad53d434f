package com.ss.aris.open.pipes.impl;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Builds scripts that feed input into a pipe. A connected script is the target pipe's script,
 * then "|", then the input encoded as URL-safe Base64 of "type:body" in UTF-8.
 */
public class ScriptConvertor {

    /**
     * Input typed as text.
     */
    public static final int TYPE_TEXT = 3;

    /**
     * Split at the last '|', since the URL-safe Base64 after it never holds one.
     */
    static final char CONNECTOR = '|';

    public static byte[] getScript(int type, String body) throws UnsupportedEncodingException {
        // TYPE_TEXT with "hi" gives the bytes of "3:hi".
        return (type + ":" + body).getBytes("UTF-8");
    }

    public static String connect(byte[] script, String executable) {
        // Written without '=' padding; the URL decoder below reads it back.
        return executable + CONNECTOR + Base64.getUrlEncoder().withoutPadding().encodeToString(script);
    }

    /**
     * The target script of a connected script, or the script itself when it is not connected.
     */
    static String target(String script) {
        int i = script.lastIndexOf(CONNECTOR);
        // A plain script holding '|' is cut at it as well.
        return i < 0 ? script : script.substring(0, i);
    }

    /**
     * The input of a connected script as {type, body}, or null when it is not connected or the
     * input cannot be read.
     */
    static String[] input(String script) {
        int i = script.lastIndexOf(CONNECTOR);
        if (i < 0) return null;
        try {
            String decoded = new String(Base64.getUrlDecoder().decode(script.substring(i + 1)), "UTF-8");
            int colon = decoded.indexOf(':');
            // A colon at 0 means an empty type.
            if (colon <= 0) return null;
            // A type that is not a number throws NumberFormatException, caught below as an
            // IllegalArgumentException.
            Integer.parseInt(decoded.substring(0, colon));
            return new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }
    }
}

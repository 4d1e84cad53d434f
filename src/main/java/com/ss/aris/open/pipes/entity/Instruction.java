package com.ss.aris.open.pipes.entity;

/**
 * Typed text split into a body (the first word, what pipes are matched on) and the parameters
 * after it. "memory clean" has body "memory" and one parameter "clean".
 */
public class Instruction {

    public final String body;
    public final String[] params;

    public Instruction(String input) {
        // Null counts as empty text.
        String text = input == null ? "" : input.trim();
        // Checked first because "".split gives one empty word. Runs of whitespace count as one
        // break.
        String[] words = text.isEmpty() ? new String[0] : text.split("\\s+");
        body = words.length == 0 ? "" : words[0];
        // Without the max, no words would give length -1.
        params = new String[Math.max(0, words.length - 1)];
        if (params.length > 0) System.arraycopy(words, 1, params, 0, params.length);
    }

    /**
     * The body with its parameters, single-spaced.
     */
    public String fullBody() {
        StringBuilder sb = new StringBuilder(body);
        for (String p : params) sb.append(' ').append(p);
        return sb.toString();
    }

    public boolean isEmpty() {
        return body.isEmpty();
    }
}

package com.ss.aris.open.pipes.entity;

import java.util.Locale;

/**
 * The words a pipe is found by, kept in lower case. new SearchableName(new String[]{"wi", "fi"})
 * is found by "wifi", "wi", "fi" and the initials "wf".
 */
public class SearchableName {

    public static final int NO_MATCH = -1;

    private final String[] words;
    private final String joined;
    private final String initials;

    public SearchableName(String[] words) {
        this.words = new String[words.length];
        for (int i = 0; i < words.length; i++) {
            // Locale.ROOT keeps lower-casing the same on every device locale. Null words become
            // empty.
            this.words[i] = words[i] == null ? "" : words[i].toLowerCase(Locale.ROOT);
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder firsts = new StringBuilder();
        for (String w : this.words) {
            sb.append(w);
            // Empty words add no initial.
            if (!w.isEmpty()) firsts.append(w.charAt(0));
        }
        joined = sb.toString();
        initials = firsts.toString();
    }

    /**
     * Splits a display name on spaces, so "Google Maps" becomes "google" and "maps".
     */
    public SearchableName(String name) {
        // Null or blank gives no words, so match always returns NO_MATCH.
        this(name == null || name.trim().isEmpty() ? new String[0] : name.trim().split("\\s+"));
    }

    /**
     * How well the typed text matches, lower is better: 0 the whole name, 1 the start of the
     * name, 2 the start of a later word, 3 the initials; NO_MATCH otherwise, and for empty text.
     */
    public int match(String input) {
        if (input == null || input.isEmpty()) return NO_MATCH;
        String key = input.toLowerCase(Locale.ROOT);
        // A name with no letters matches nothing.
        if (joined.isEmpty()) return NO_MATCH;
        if (joined.equals(key)) return 0;
        if (joined.startsWith(key)) return 1;
        // Starts at 1 because word 0 begins the joined name, already covered by rank 1.
        for (int i = 1; i < words.length; i++) {
            if (words[i].startsWith(key)) return 2;
        }
        // "google maps" matches "gm" here. One letter is excluded; it already matched as the start
        // of the name.
        if (key.length() > 1 && initials.startsWith(key)) return 3;
        return NO_MATCH;
    }

    /**
     * The words joined without spaces.
     */
    @Override
    public String toString() {
        return joined;
    }
}

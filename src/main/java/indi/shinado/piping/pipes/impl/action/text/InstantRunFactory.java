package indi.shinado.piping.pipes.impl.action.text;

import java.util.ArrayList;
import java.util.List;

/**
 * The instant runs offered for typed text. Built in: a web search through the browser pipe (4).
 */
public class InstantRunFactory {

    /**
     * One static list, so every caller sees the same entries.
     */
    private static final List<InstantEntity> instantRuns = new ArrayList<>();

    static {
        // Id 4 must stay the browser pipe's id.
        instantRuns.add(new InstantEntity("pipe://id=4", "browser", 0));
    }

    /**
     * The list itself, so entries added to it are offered from the next refresh on.
     */
    public static List<InstantEntity> getInstantRun() {
        return instantRuns;
    }
}

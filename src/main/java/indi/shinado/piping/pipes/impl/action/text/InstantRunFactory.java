package indi.shinado.piping.pipes.impl.action.text;

import java.util.ArrayList;
import java.util.List;

// screens2 minimal stand-in for the pipes helper's InstantRunFactory (theirs replaces it): no
// instant runs are configured here.
public class InstantRunFactory {
    public static List<InstantEntity> getInstantRun() {
        return new ArrayList<>();
    }
}

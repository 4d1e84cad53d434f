package core.base.app;

import com.ss.arison.R;

/**
 * STAND-IN (pipes): only the drawable InstantRunPipe reads; the launcher owner's Drawables replaces
 * this file at merge. Drawable ids, as in R.drawable.
 */
public class Drawables {
    public static final int ic_search = R.drawable.ic_search;
}

package core.base.app;

import com.ss.arison.R;

/**
 * Drawable ids, as in R.drawable.
 */
public class Drawables {
    public static final int ic_search = R.drawable.ic_search;
}

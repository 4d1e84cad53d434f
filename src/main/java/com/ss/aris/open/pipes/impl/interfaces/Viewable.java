package com.ss.aris.open.pipes.impl.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * A pipe that can draw a shared value (a PRI string) as a view, e.g. inside a feed.
 */
public interface Viewable {
    /**
     * Returns a view showing value, for placing in parent.
     */
    View getView(ViewGroup parent, String value);
}

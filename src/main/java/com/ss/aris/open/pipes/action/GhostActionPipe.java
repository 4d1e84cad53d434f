package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

/**
 * A command with no name that search never finds; it runs only by id or script.
 */
public abstract class GhostActionPipe extends SimpleActionPipe {

    public GhostActionPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        // A blank name gives a SearchableName with no words, which matches nothing.
        return "";
    }

    @Override
    public void load(AbsTranslator translator, BasePipe.OnItemsLoadedListener listener, int what) {
        // Unlike SimpleActionPipe.load, the default pipe is not put in the item map.
        listener.onItemsLoaded(this, what);
    }
}

package com.ss.aris.open.pipes.search.translator;

import com.ss.aris.open.pipes.entity.SearchableName;

/**
 * Turns a display name into the words it is searched by.
 */
public abstract class AbsTranslator {
    /**
     * Called with each display name to be searched.
     */
    public abstract SearchableName getName(String displayName);
}

package com.ss.arison;

/**
 * STAND-IN (pipes): only the id MyLocationView reads; the launcher owner's ViewIds replaces this
 * file at merge. Ids of views, as in R.id.
 */
public class ViewIds {
    public static final int location_view = R.id.location_view;
}

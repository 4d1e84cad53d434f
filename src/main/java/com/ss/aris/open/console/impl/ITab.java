package com.ss.aris.open.console.impl;

/**
 * A view shown in the terminal as a tab.
 */
public interface ITab {
    int getThemeColor();

    void setTitle(String text);

    void close();
}

package com.ss.aris.open.console.functionality;

/**
 * Something that lets the user choose a wallpaper.
 */
public interface ISelectWallpaper {
    /**
     * Starts the choice; the chosen wallpaper is not returned here.
     */
    void selectWallpaper();
}

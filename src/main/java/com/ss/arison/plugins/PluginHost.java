package com.ss.arison.plugins;

/**
 * What a plugin frame (BasePlugin) reads from the panel it shows: the title on its bar.
 */
public interface PluginHost {
    /**
     * This is read once when the frame binds, so a later change doesn't reach the bar.
     */
    String getTitle();
}

package com.ss.aris.open.console.impl;

import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A console that shows pipes' views in windows over the home screen.
 */
public interface AdvanceConsole extends Console {

    /**
     * Shows the view in a window of the given size in dip (sizes of 0 or less, such as
     * MATCH_PARENT, are layout constants); pipe is the window's owner, null for none.
     */
    Overlay displayOverlay(View view, Pipe pipe, int width, int height, ViewEventCallback callback);

    /**
     * As above, with the view on the callback's background colour and a window that closes
     * whenever asked.
     */
    default Overlay displayOverlay(View view, Pipe pipe, int width, int height, OverlayCallback callback) {
        // Background is set before the view is shown. Only backgroundColor is read from the
        // callback here.
        view.setBackgroundColor(callback.backgroundColor());
        return displayOverlay(view, pipe, width, height, new ViewEventCallback() {
            @Override
            public boolean onViewClosed() {
                // True lets every close request close the window; focus changes are ignored.
                return true;
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
            }
        });
    }

    /**
     * Shows the view inside the terminal window.
     */
    ITab displayViewInTerminal(View view, Pipe pipe);

    /**
     * The view shown for the pipe, null when none is.
     */
    View getOverlayByPipe(Pipe pipe);

    void removeOverlay(View view);

    void clearOverlays();

    int getTextColor();

    interface ViewEventCallback {
        /**
         * @return false to keep the window open
         */
        boolean onViewClosed();

        void onFocusChange(boolean hasFocus);
    }
}

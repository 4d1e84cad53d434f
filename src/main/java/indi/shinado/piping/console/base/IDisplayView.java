package indi.shinado.piping.console.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.PipeManager;

/**
 * Prints the output of pipes.
 */
public interface IDisplayView {

    /**
     * Builds the output area inside parent.
     */
    void connect(Context context, Console console, PipeManager pipeManager, View parent);

    /**
     * Prints one piece of pipe output.
     */
    void display(String text);

    /**
     * The font for the output area.
     */
    void setTypeface(Typeface typeface);
}

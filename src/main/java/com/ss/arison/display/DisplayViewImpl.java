/*
 * Shows console output by appending lines to a TextView inside a ScrollView, which connect adds to
 * the parent. connect must run before display or setTypeface, because both fields are null until
 * then.
 */
package com.ss.arison.display;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.PipeManager;

import indi.shinado.piping.console.base.IDisplayView;

/**
 * Output as lines of text in a scrolling view, newest at the bottom, in the console's text colour
 * when it has one.
 */
public class DisplayViewImpl implements IDisplayView {

    private ScrollView scroll;
    private TextView text;

    @Override
    public void connect(Context context, Console console, PipeManager pipeManager, View parent) {
        scroll = new ScrollView(context);
        text = new TextView(context);
        // The colour is read only once, here, so later changes to the console's text colour do not
        // reach this view.
        if (console instanceof AdvanceConsole) text.setTextColor(((AdvanceConsole) console).getTextColor());
        scroll.addView(text);
        ((ViewGroup) parent).addView(scroll, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void display(String output) {
        if (text.length() > 0) text.append("\n");
        text.append(output);
        // The scroll is posted so that it runs after layout has measured the appended text.
        // Scrolling at once would stop short of the new line.
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }

    @Override
    public void setTypeface(Typeface typeface) {
        text.setTypeface(typeface);
    }
}

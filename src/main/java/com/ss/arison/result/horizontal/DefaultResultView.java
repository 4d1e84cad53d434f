/*
 * Shows results as a horizontal strip of text labels. setup builds the scroll view and its row
 * once and adds them to parent, which must be a ViewGroup. displayResult replaces the labels on
 * every call. A tap goes back through the helper's select, and findViewByAliasId finds a label
 * again by parsing its pipe's executable. setup must run first, since both other methods use
 * selections.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.results.IResultView;

import java.util.Collection;

import indi.shinado.piping.console.ConsoleHelper;

/**
 * Results in one scrolling row of labels, best first, in a row tagged "selections"; tapping a
 * label runs its pipe. Each label's tag is its pipe. Labels take the console's text colour when it
 * has one.
 */
public class DefaultResultView implements IResultView {

    /**
     * setPadding takes pixels, so this is 12 px on every side, whatever the screen density.
     */
    private static final int PADDING = 12;

    private Context context;
    private ConsoleHelper helper;
    private Console console;
    private LinearLayout selections;

    @Override
    public void setup(Context context, Console console, ConsoleHelper helper, View parent) {
        this.context = context;
        this.helper = helper;
        this.console = console;
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        selections = new LinearLayout(context);
        selections.setOrientation(LinearLayout.HORIZONTAL);
        selections.setTag("selections");
        scroll.addView(selections);
        ((ViewGroup) parent).addView(scroll, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void displayResult(Collection<Pipe> pipes, Instruction instruction) {
        // Old labels are cleared before the null check, so a null collection leaves an empty row
        // instead of stale results.
        selections.removeAllViews();
        if (pipes == null) return;
        for (final Pipe pipe : pipes) {
            TextView item = new TextView(context);
            item.setText(pipe.getDisplayName());
            item.setPadding(PADDING, PADDING, PADDING, PADDING);
            // Under any other console, labels keep the TextView's default colour.
            if (console instanceof AdvanceConsole) item.setTextColor(((AdvanceConsole) console).getTextColor());
            // findViewByAliasId casts every child's tag to Pipe, so each label added to this row
            // needs one.
            item.setTag(pipe);
            item.setOnClickListener(v -> helper.select(pipe));
            selections.addView(item);
        }
    }

    @Override
    public View findViewByAliasId(int id) {
        for (int i = 0; i < selections.getChildCount(); i++) {
            View child = selections.getChildAt(i);
            // Labels whose executable does not parse are skipped. The first label whose PRI id
            // equals id wins, and null means no label matched.
            PRI pri = PRI.parse(((Pipe) child.getTag()).getExecutable());
            if (pri != null && pri.getId() == id) return child;
        }
        return null;
    }
}

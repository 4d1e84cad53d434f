package com.ss.aris.open.results;

import android.content.Context;
import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Collection;

import indi.shinado.piping.console.ConsoleHelper;

/**
 * Lists search results; choosing one hands it to the console helper.
 */
public interface IResultView {

    /**
     * Builds the list inside parent.
     */
    void setup(Context context, Console console, ConsoleHelper helper, View parent);

    /**
     * Shows pipes in the collection's order; the instruction is the text they were found for.
     */
    void displayResult(Collection<Pipe> pipes, Instruction instruction);

    /**
     * The shown result whose script runs the pipe of this id, null when none is shown.
     */
    View findViewByAliasId(int id);
}

/*
 * Gives a command a single entry. load stores the default pipe as its only item, and both
 * getOutput and acceptInput end in doExecute. acceptInput works on a copy whose instruction puts
 * the display name before the input.
 */
package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

/**
 * A command with one entry, its default pipe, found by its display name.
 */
public abstract class SimpleActionPipe extends BasePipe {

    public SimpleActionPipe(int id) {
        super(id);
    }

    @Override
    public abstract String getDisplayName();

    protected abstract void doExecute(Pipe pipe, BasePipe.OutputCallback callback);

    @Override
    public void load(AbsTranslator translator, BasePipe.OnItemsLoadedListener listener, int what) {
        // The listener is told at once, since nothing further is loaded.
        putItemInMap(getDefaultPipe());
        listener.onItemsLoaded(this, what);
    }

    @Override
    public void getOutput(Pipe pipe, BasePipe.OutputCallback callback) {
        doExecute(pipe, callback);
    }

    /**
     * Runs the command with the input as its parameters.
     */
    @Override
    public void acceptInput(Pipe src, String input, Pipe.PreviousPipes previous, BasePipe.OutputCallback callback) {
        Pipe pipe = new Pipe(src);
        // With display name "note" and input "buy milk", the instruction body is "note" and the
        // params are "buy" and "milk". Because of the copy at 293, src keeps its own instruction.
        pipe.setInstruction(new Instruction(getDisplayName() + " " + input));
        doExecute(pipe, callback);
    }
}

package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A command that opens a window in the console; it takes no parameters, so every run goes to
 * onParamsEmpty.
 */
public abstract class OverlayPipe extends SimpleActionPipe {

    public OverlayPipe(int id) {
        super(id);
    }

    protected abstract void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback);

    @Override
    protected void doExecute(Pipe pipe, BasePipe.OutputCallback callback) {
        // Input handed over by acceptInput ends here as well.
        onParamsEmpty(pipe, callback);
    }
}

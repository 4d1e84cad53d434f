package com.ss.aris.open.pipes.impl;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.PipeManager;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Runs scripts: a pipe's PRI (pipe://id=N/...) alone, or connected to input by ScriptConvertor.
 */
public class ScriptExecutor {

    /**
     * The pipe the script names, with its input left off; null when no loaded pipe has its id.
     */
    public static Pipe getPipe(PipeManager pipeManager, String script) {
        if (script == null) return null;
        // Only the part before the connector names the pipe.
        return pipeManager.getPipeByScript(ScriptConvertor.target(script));
    }

    /**
     * Runs the script's pipe with its output going to callback; a connected script hands the pipe
     * its input. Says so through callback when the script names no pipe.
     */
    public static void executeScript(PipeManager pipeManager, String script, BasePipe.OutputCallback callback) {
        Pipe pipe = getPipe(pipeManager, script);
        if (pipe == null) {
            // The message carries the whole script, input included.
            callback.onOutput("No pipe found for " + script);
            return;
        }
        String[] input = ScriptConvertor.input(script);
        if (input == null) {
            pipe.getBasePipe().getOutput(pipe, callback);
        } else {
            // The type already parsed once in ScriptConvertor.input, so this cannot throw.
            pipe.getBasePipe().startExecution(pipe, Integer.parseInt(input[0]), input[1], callback);
        }
    }
}

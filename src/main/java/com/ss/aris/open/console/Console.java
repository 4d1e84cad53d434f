package com.ss.aris.open.console;

import android.content.Intent;

import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.impl.ResultCallback;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Collection;

/**
 * What pipes see of the launcher they run in.
 */
public interface Console {

    /**
     * Prints a pipe's output.
     */
    void display(String text);

    /**
     * Shows the results found for the typed instruction, best first.
     */
    void displayResult(Collection<Pipe> pipes, Instruction instruction, int what);

    /**
     * The answer comes through callback, not a return value. PermissionCallback tells what granted
     * and requested mean.
     */
    void requestPermission(String[] permissions, PermissionCallback callback);

    /**
     * Starts the activity for a result, which comes back through callback.
     */
    void requestResult(Intent intent, ResultCallback callback);
}

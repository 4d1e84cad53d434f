package indi.shinado.piping.console;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.PipeManager;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins typing to pipes: each change of the typed text is searched and the results shown in the
 * console; enter runs the best result.
 */
public class ConsoleHelper {

    private final Console console;
    private final PipeManager pipeManager;
    /**
     * Starts empty, so onEnter before any input does nothing.
     */
    private List<Pipe> results = new ArrayList<>();

    public ConsoleHelper(Console console, PipeManager pipeManager) {
        this.console = console;
        this.pipeManager = pipeManager;
    }

    public void onInput(String input) {
        // A copy, so later changes to the list search returned do not change what onEnter runs.
        results = new ArrayList<>(pipeManager.search(input));
        console.displayResult(results, new Instruction(input), 0);
    }

    /**
     * Runs the best result; does nothing when there is none.
     */
    public void onEnter() {
        // The best result is the first one, in the order search returned them.
        if (!results.isEmpty()) select(results.get(0));
    }

    public void select(Pipe pipe) {
        pipe.startExecution();
    }
}

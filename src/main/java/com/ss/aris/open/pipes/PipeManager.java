package com.ss.aris.open.pipes;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.entity.SearchableName;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import indi.shinado.piping.pipes.IPipesLoader;

/**
 * Holds the launcher's base pipes by id: finds pipes by id or script and turns typed text into
 * ordered results.
 */
public class PipeManager {

    private final Context context;
    private final Console console;
    /**
     * Keyed by id, so there is one base pipe per id. Insertion order fixes the order in which
     * search visits base pipes.
     */
    private final Map<Integer, BasePipe> pipes = new LinkedHashMap<>();

    /**
     * Splits each display name on spaces; there is no other translation.
     */
    private final AbsTranslator translator = new AbsTranslator() {
        @Override
        public SearchableName getName(String displayName) {
            return new SearchableName(displayName);
        }
    };

    /**
     * Does nothing, so load returns without waiting for any pipe's items.
     */
    private final BasePipe.OnItemsLoadedListener loadedListener = new BasePipe.OnItemsLoadedListener() {
        @Override
        public void onItemsLoaded(BasePipe pipe, int what) {
        }
    };

    public PipeManager(Context context, Console console) {
        this.context = context;
        this.console = console;
    }

    /**
     * Gives each pipe of the loader its context, console and this manager, then loads its items.
     * A later pipe with the same id replaces the earlier one.
     */
    public void load(IPipesLoader loader) {
        Collection<BasePipe> loaded = loader.loadFromLocal(context, console);
        // Every pipe is attached and in the map before any of them loads. A pipe's load can
        // therefore already look up the others by id.
        for (BasePipe pipe : loaded) {
            pipe.setContext(context, "local");
            pipe.attach(console, this);
            // A replaced pipe stays in the loaded collection, so the loop below still loads it.
            pipes.put(pipe.getId(), pipe);
        }
        for (BasePipe pipe : loaded) {
            pipe.load(translator, loadedListener, 0);
        }
    }

    public BasePipe getBasePipeById(int id) {
        return pipes.get(id);
    }

    public Pipe getDefaultPipeById(int id) {
        BasePipe base = pipes.get(id);
        return base == null ? null : base.getDefaultPipe();
    }

    /**
     * The pipe a PRI script names: with exec, the base pipe's item of that executable (or a copy
     * of its default pipe carrying the executable); with other parameters, a copy of the default
     * pipe whose executable is the whole script; otherwise the default pipe. Null for a bad
     * script or an unknown id.
     */
    public Pipe getPipeByScript(String script) {
        PRI pri = PRI.parse(script);
        if (pri == null) return null;
        BasePipe base = pipes.get(pri.getId());
        if (base == null) return null;
        String executable = pri.getExecutable();
        if (executable != null) {
            Pipe item = base.getItemByExecutable(executable);
            // A copy, so setters on the result leave the base pipe's item as it was.
            if (item != null) return new Pipe(item);
            Pipe pipe = new Pipe(base.getDefaultPipe());
            pipe.setExecutable(executable);
            return pipe;
        }
        if (pri.hasParameters()) {
            Pipe pipe = new Pipe(base.getDefaultPipe());
            // The executable holds the whole script, id included.
            pipe.setExecutable(script);
            return pipe;
        }
        // Not a copy: a caller changing this pipe changes the base pipe's default pipe.
        return base.getDefaultPipe();
    }

    /**
     * The pipes matching the typed text from every base pipe, best first; empty for blank text.
     */
    public TreeSet<Pipe> search(String input) {
        Instruction instruction = new Instruction(input);
        // Ordered by Pipe.compareTo. Pipes that compare as 0 are kept once.
        TreeSet<Pipe> results = new TreeSet<>();
        // Null or all-whitespace input gives an empty body.
        if (instruction.isEmpty()) return results;
        for (BasePipe pipe : pipes.values()) {
            results.addAll(pipe.search(instruction));
        }
        return results;
    }

    /**
     * Destroys every base pipe, when the launcher holding this manager goes away.
     */
    public void destroy() {
        for (BasePipe pipe : pipes.values()) {
            pipe.destroy();
        }
    }
}

package com.ss.aris.open.pipes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.entity.SearchableName;
import com.ss.aris.open.pipes.impl.ScriptConvertor;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import indi.shinado.piping.config.InternalConfigs;

/**
 * A source of pipes with one id: it loads its items, finds those matching typed text and runs
 * them. The pipe manager gives it its context, console and manager before loading.
 */
public abstract class BasePipe {

    /**
     * Search ranks (see SearchableName.match) are spaced by this much in key indexes, leaving room
     * below each rank for frequency.
     */
    protected static final int RANK_STEP = 1000;

    /**
     * Shared by every pipe this source makes, the default pipe included.
     */
    protected final int id;
    protected Context context;
    protected Console console;
    protected InternalConfigs configurations;
    protected PipeManager pipeManager;
    private Pipe defaultPipe;

    /**
     * Searchable items, keyed by executable.
     */
    private final Map<String, Pipe> items = new LinkedHashMap<>();

    public BasePipe(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Console getConsole() {
        return console;
    }

    public PipeManager getPipeManager() {
        return pipeManager;
    }

    public void setContext(Context context, String fromWhere) {
        this.context = context;
        // A new InternalConfigs is built on each call, bound to the given context.
        this.configurations = new InternalConfigs(context);
    }

    /**
     * Package-private, so only code in this package attaches console and manager.
     */
    void attach(Console console, PipeManager pipeManager) {
        this.console = console;
        this.pipeManager = pipeManager;
    }

    public String getDisplayName() {
        return "";
    }

    public SearchableName getSearchable() {
        return new SearchableName(getDisplayName());
    }

    /**
     * The pipe that runs this base pipe with no executable, made on first use.
     */
    public Pipe getDefaultPipe() {
        // Made lazily, and the display name is read only once. Later name changes do not reach
        // this pipe.
        if (defaultPipe == null) {
            defaultPipe = new Pipe(id, getDisplayName(), getSearchable(), "");
            defaultPipe.setBasePipe(this);
        }
        return defaultPipe;
    }

    /**
     * A drawable resource for the pipe, 0 for none.
     */
    public int resolveDefaultIcon(Pipe pipe) {
        return 0;
    }

    public Drawable getDefaultIconDrawable(Pipe pipe) {
        int res = resolveDefaultIcon(pipe);
        // Null when there is no icon or setContext has not run yet.
        return res == 0 || context == null ? null : context.getResources().getDrawable(res, context.getTheme());
    }

    public Drawable getIconDrawable(Pipe pipe) {
        return getDefaultIconDrawable(pipe);
    }

    /**
     * Shows the pipe's icon in a dock item, tinted with the given colour.
     */
    public void displayIcon(Pipe pipe, FolderItemLayout layout, int color) {
        layout.getIconView().setImageDrawable(getIconDrawable(pipe));
        // SRC_IN keeps the icon's alpha shape but replaces every colour, so multicoloured icons
        // turn flat.
        layout.getIconView().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    protected void putItemInMap(Pipe pipe) {
        // Adopts pipes with no owner and leaves an existing owner in place.
        if (pipe.getBasePipe() == null) pipe.setBasePipe(this);
        // A repeated executable replaces the earlier pipe. LinkedHashMap keeps that pipe's first
        // insertion position.
        items.put(pipe.getExecutable(), pipe);
    }

    protected Pipe getItemByExecutable(String executable) {
        return items.get(executable);
    }

    protected ArrayList<Pipe> getItems() {
        // A copy, so changing the list leaves the items unchanged.
        return new ArrayList<>(items.values());
    }

    protected void clearItems() {
        items.clear();
    }

    public void refresh() {
    }

    /**
     * Lets go of what load() registered; the launcher calls it when it is destroyed.
     */
    public void destroy() {
    }

    /**
     * Copies of the items whose searchable name matches the instruction body, each carrying the
     * instruction and keyed by its match rank.
     */
    protected TreeSet<Pipe> search(Instruction instruction) {
        TreeSet<Pipe> set = new TreeSet<>();
        for (Pipe item : items.values()) {
            SearchableName name = item.getSearchableName();
            // A null name never matches.
            int rank = name == null ? SearchableName.NO_MATCH : name.match(instruction.body);
            if (rank != SearchableName.NO_MATCH) {
                // A copy, so the instruction and key index never touch the stored item.
                Pipe p = new Pipe(item);
                p.setInstruction(instruction);
                // Rank 2 gives key index 2000, leaving 2000 to 2999 free for frequency.
                p.setKeyIndex(rank * RANK_STEP);
                // TreeSet orders by Pipe's compareTo. Pipes that compare equal collapse to one
                // entry.
                set.add(p);
            }
        }
        return set;
    }

    /**
     * Runs the pipe as the user chose it; its output goes to the console.
     */
    public void startExecution(Pipe pipe) {
        // Recorded before execute, so the run counts even if execute throws.
        if (context != null) ExecutionStatistics.getInstance(context).record(pipe);
        execute(pipe);
    }

    /**
     * Hands input of a script type (ScriptConvertor) to the pipe, when this pipe takes that type
     * and takes input with no previous pipe (acceptable(null)).
     */
    public void startExecution(Pipe pipe, int type, String input, OutputCallback callback) {
        // Tests bit type of the mask, so type 2 tests value 4. Java shifts use the low five bits
        // of type, so 32 acts like 0.
        if ((getAcceptTypeOnConnect() & (1 << type)) == 0 || !acceptable(null)) {
            // The refusal goes to the callback, not to the console.
            callback.onOutput(pipe.getDisplayName() + " takes no input");
            return;
        }
        if (context != null) ExecutionStatistics.getInstance(context).record(pipe);
        // An empty PreviousPipes means no pipe came before this one.
        acceptInput(pipe, input, new Pipe.PreviousPipes(), callback);
    }

    protected void execute(Pipe pipe) {
        getOutput(pipe, getConsoleCallback());
    }

    protected boolean acceptable(Pipe in) {
        return true;
    }

    /**
     * The script types taken as input, a bit mask of 1 shifted by each type.
     */
    protected int getAcceptTypeOnConnect() {
        // By default only text is taken.
        return 1 << ScriptConvertor.TYPE_TEXT;
    }

    public OutputCallback getConsoleCallback() {
        return new OutputCallback() {
            @Override
            public void onOutput(String output) {
                // Output produced before attach is dropped.
                if (console != null) console.display(output);
            }
        };
    }

    public abstract void load(AbsTranslator translator, OnItemsLoadedListener listener, int what);

    public abstract void acceptInput(Pipe src, String input, Pipe.PreviousPipes previous, OutputCallback callback);

    public abstract void getOutput(Pipe pipe, OutputCallback callback);

    public interface OutputCallback {
        void onOutput(String output);
    }

    public interface OnItemsLoadedListener {
        void onItemsLoaded(BasePipe pipe, int what);
    }
}

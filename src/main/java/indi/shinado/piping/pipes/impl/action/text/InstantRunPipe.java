/*
 * Runs scripted "instant run" entries and offers them for whatever the user types. refresh loads
 * the entries from InstantRunFactory into instantRuns and puts previously used pipes back into the
 * map. search turns each entry into a candidate whose script feeds the typed text into the entry's
 * script. getOutput executes the chosen script through ScriptExecutor, then records a copy as a
 * frequent pipe that is searchable by the typed text.
 */
package indi.shinado.piping.pipes.impl.action.text;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.entity.SearchableName;
import com.ss.aris.open.pipes.impl.ScriptConvertor;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;
import com.ss.berris.analytics.Analytics;

import indi.shinado.piping.pipes.R;
import indi.shinado.piping.pipes.search.FrequentPipe;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class InstantRunPipe extends FrequentPipe {

    /**
     * Template pipes that are rebuilt on each refresh; search copies them and never adds them to
     * results directly.
     */
    private List<Pipe> instantRuns = new ArrayList<>();

    public InstantRunPipe(int id) {
        super(id);
    }

    private void putItemInExtras(String exec, String displayName, int index){
        Pipe runnable = new Pipe(getId(), displayName, exec);
        runnable.setBasePipe(this);
        // The key index is the entry's index plus a fixed constant, not the index itself.
        runnable.setKeyIndex(index + 1073741823);

        instantRuns.add(runnable);
    }

    @Override protected void execute(Pipe pipe){
        Analytics.logEvent(context, "InstantRunExecuted");
        getOutput(pipe, getConsoleCallback());
    }

    @Override protected boolean acceptable(Pipe in) {
        // acceptable always returns false, and acceptInput does nothing.
        return false;
    }

    @Override public Pipe getByValue(String value){
        // Returns null when the value does not parse as a PRI. Otherwise the pipe is looked up by
        // the PRI's executable.
        PRI pri = PRI.parse(value);

        if(pri==null){
            return null;
        }

        String key = pri.getExecutable();
        return ScriptExecutor.getPipe(pipeManager, key);
    }

    @Override protected int getAcceptTypeOnConnect() {
        return 12;
    }

    @Override public void acceptInput(Pipe src, String input, Pipe.PreviousPipes previousTypes, BasePipe.OutputCallback callback){

    }

    @Override public void getOutput(Pipe pipe, BasePipe.OutputCallback callback){
        String script = pipe.getExecutable();
        ScriptExecutor.executeScript(getPipeManager(), script, callback);

        // The copy is made searchable by the instruction body, so typing the same text later finds
        // this run among the frequents.
        Pipe copy = new Pipe(pipe);
        copy.setSearchableName(new SearchableName(new String[]{pipe.getInstruction().body}));

        addFrequency(copy);
        putItemInMap(copy);
    }

    @Override public void load(AbsTranslator absTranslator, BasePipe.OnItemsLoadedListener onItemsLoadedListener, int what) {
        refresh();
        onItemsLoadedListener.onItemsLoaded(this, what);
    }

    @Override public void refresh() {
        super.refresh();

        // Clearing first stops repeated refreshes from adding duplicates. A null list from the
        // factory and entries with an empty executable are both skipped.
        instantRuns.clear();
        List<InstantEntity> entities = InstantRunFactory.getInstantRun();
        if(entities != null) {
            for(InstantEntity entity : entities){
                if(!entity.executable.isEmpty()) {
                    putItemInExtras(entity.executable, entity.name, entity.index);
                }
            }
        }

        for(Pipe pipe : getFrequents()){
            putItemInMap(pipe);
        }
    }

    @Override public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_search;
    }

    @Override protected TreeSet<Pipe> search(Instruction instruction) {
        TreeSet<Pipe> set = super.search(instruction);

        // An empty body yields only the inherited results. For "cat" and an entry shown as Google,
        // the candidate reads "search cat in Google". An entry whose PRI id is 40 is labelled
        // "encrypt 'cat'" instead.
        String body = instruction.fullBody();
        if(!body.isEmpty()) {
            for (Pipe run : instantRuns) {
                Pipe p = new Pipe(run);
                p.setInstruction(instruction);
                int actionId = 0;

                PRI pri = PRI.parse(p.getExecutable());
                if(pri != null){
                    actionId = pri.getId();
                }

                if (actionId == 40) {
                    p.setDisplayName("encrypt '" + body + "'");
                } else {
                    p.setDisplayName("search " + body + " in " + run.getDisplayName());
                }

                try {
                    // The typed text becomes a text script that is joined to the front of the
                    // entry's script. If encoding fails, only that candidate is left out.
                    byte[] script = ScriptConvertor.getScript(ScriptConvertor.TYPE_TEXT, body);
                    p.setExecutable(ScriptConvertor.connect(script, run.getExecutable()));
                    set.add(p);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return set;
    }
}

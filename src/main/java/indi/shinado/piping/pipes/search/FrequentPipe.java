package indi.shinado.piping.pipes.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A base pipe that remembers how often each of its pipes ran (in SharedPreferences, keyed by the
 * pipe's value, a PRI of this id and its executable), and lists the more frequent first among
 * equally good matches.
 */
public abstract class FrequentPipe extends BasePipe {

    /**
     * The stored counts held in memory, keyed by getValue. refresh reloads this map from the
     * preferences, and addFrequency writes to both.
     */
    private final Map<String, Integer> frequencies = new HashMap<>();

    public FrequentPipe(int id) {
        super(id);
    }

    private SharedPreferences prefs() {
        // Each pipe id has its own preferences file, so two frequent pipes never mix their counts.
        return context.getSharedPreferences("frequent_" + getId(), Context.MODE_PRIVATE);
    }

    protected String getValue(Pipe pipe) {
        return new PRI("pipe").addId(getId()).addExecutable(pipe.getExecutable()).toString();
    }

    /**
     * The pipe a stored value stands for among the loaded items; null when it is gone.
     */
    public Pipe getByValue(String value) {
        PRI pri = PRI.parse(value);
        // Gives null when the value doesn't parse or when no loaded item has its executable.
        return pri == null ? null : getItemByExecutable(pri.getExecutable());
    }

    protected void addFrequency(Pipe pipe) {
        String value = getValue(pipe);
        Integer count = frequencies.get(value);
        // The first run stores 1. A pipe never run reads as 0 in getFrequency.
        int next = count == null ? 1 : count + 1;
        frequencies.put(value, next);
        // apply writes in the background, so reads go to the map.
        prefs().edit().putInt(value, next).apply();
    }

    protected int getFrequency(Pipe pipe) {
        Integer count = frequencies.get(getValue(pipe));
        return count == null ? 0 : count;
    }

    /**
     * The remembered pipes that can still be found, most frequent first.
     */
    protected List<Pipe> getFrequents() {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(frequencies.entrySet());
        // Highest count first. Ties keep HashMap order, so they have no fixed order.
        Collections.sort(entries, (a, b) -> b.getValue() - a.getValue());
        List<Pipe> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries) {
            Pipe pipe = getByValue(e.getKey());
            // A pipe that is gone is skipped here, but its count stays in the preferences.
            if (pipe != null) list.add(pipe);
        }
        return list;
    }

    /**
     * Drops the items and reads the frequencies again; subclasses put their items back after.
     */
    @Override
    public void refresh() {
        clearItems();
        // Clearing first keeps no count that the file no longer holds. Values in the file that are
        // not ints are ignored.
        frequencies.clear();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (e.getValue() instanceof Integer) frequencies.put(e.getKey(), (Integer) e.getValue());
        }
    }

    /**
     * Within one match rank, each run moves a pipe up one place, up to RANK_STEP - 1 runs.
     */
    @Override
    protected TreeSet<Pipe> search(Instruction instruction) {
        // A fresh set is used because changing an element's sort key in place would leave a
        // TreeSet out of order.
        TreeSet<Pipe> set = new TreeSet<>();
        for (Pipe p : super.search(instruction)) {
            // The shift is capped below RANK_STEP. A pipe run 3 times moves up 3, and one run very
            // often moves at most RANK_STEP - 1.
            p.setKeyIndex(p.getKeyIndex() - Math.min(getFrequency(p), RANK_STEP - 1));
            set.add(p);
        }
        return set;
    }
}

/*
 * Holds a result's identity (id plus executable), its display and search data, a sort rank, and a
 * link back to its base pipe. Icon lookups and execution go through that link. Equality and
 * hashing use only id and executable, while ordering also uses rank and name. This lets a TreeSet
 * keep them sorted by rank.
 */
package com.ss.aris.open.pipes.entity;

import android.graphics.drawable.Drawable;

import com.ss.aris.open.pipes.BasePipe;

/**
 * One runnable entry of a base pipe: an app, a command or a script. Search results are pipes,
 * ordered by key index (lower first), so a result set can be a TreeSet.
 */
public class Pipe implements Comparable<Pipe> {

    /**
     * The base pipe's id; together with executable it decides equality.
     */
    private int id;
    private String displayName;
    private String executable;
    private SearchableName searchableName;
    private Instruction instruction;
    /**
     * Sort rank, 0 unless set; a lower value sorts earlier.
     */
    private int keyIndex;
    /**
     * Null until setBasePipe; both icon getters then return null, and startExecution needs it set.
     */
    private BasePipe basePipe;

    public Pipe(int id, String displayName, String executable) {
        this(id, displayName, new SearchableName(displayName), executable);
    }

    public Pipe(int id, String displayName, SearchableName searchableName, String executable) {
        this.id = id;
        this.displayName = displayName;
        this.searchableName = searchableName;
        this.executable = executable;
    }

    /**
     * Shallow copy: the searchable name, instruction and base pipe objects are shared. Setters on
     * the copy replace its fields without touching the original.
     */
    public Pipe(Pipe pipe) {
        this.id = pipe.id;
        this.displayName = pipe.displayName;
        this.executable = pipe.executable;
        this.searchableName = pipe.searchableName;
        this.instruction = pipe.instruction;
        this.keyIndex = pipe.keyIndex;
        this.basePipe = pipe.basePipe;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

    public SearchableName getSearchableName() {
        return searchableName;
    }

    public void setSearchableName(SearchableName searchableName) {
        this.searchableName = searchableName;
    }

    public Instruction getInstruction() {
        return instruction;
    }

    public void setInstruction(Instruction instruction) {
        this.instruction = instruction;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public BasePipe getBasePipe() {
        return basePipe;
    }

    public void setBasePipe(BasePipe basePipe) {
        this.basePipe = basePipe;
    }

    public Drawable getIconDrawable() {
        return basePipe == null ? null : basePipe.getIconDrawable(this);
    }

    public Drawable getDefaultIconDrawable() {
        return basePipe == null ? null : basePipe.getDefaultIconDrawable(this);
    }

    public void startExecution() {
        basePipe.startExecution(this);
    }

    @Override
    public int compareTo(Pipe o) {
        // Rank decides first, so 0 comes before 1. Ties fall to display name ignoring case, then
        // id, then executable. String.valueOf makes a null name compare as the text "null". A
        // TreeSet keeps only one of two pipes that tie on all four.
        if (keyIndex != o.keyIndex) return keyIndex < o.keyIndex ? -1 : 1;
        int c = String.valueOf(displayName).compareToIgnoreCase(String.valueOf(o.displayName));
        if (c != 0) return c;
        if (id != o.id) return id < o.id ? -1 : 1;
        return String.valueOf(executable).compareTo(String.valueOf(o.executable));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pipe)) return false;
        Pipe p = (Pipe) o;
        // Display name and rank are ignored here. String.valueOf lets two null executables match.
        return id == p.id && String.valueOf(executable).equals(String.valueOf(p.executable));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal pipes hash alike.
        return id * 31 + String.valueOf(executable).hashCode();
    }

    @Override
    public String toString() {
        // The display name, which may be null.
        return displayName;
    }

    /**
     * Passed to acceptInput in place of the pipes that led into it; no pipe reads them, so it
     * carries none.
     */
    public static class PreviousPipes {
    }
}

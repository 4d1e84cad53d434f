package indi.shinado.piping.pipes.impl.action.text;

// screens2 minimal stand-in for the pipes helper's InstantEntity: one instant run.
public class InstantEntity {
    public String name;
    public String executable;
    public int index;
}

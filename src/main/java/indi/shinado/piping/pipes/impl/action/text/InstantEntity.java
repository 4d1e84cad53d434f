package indi.shinado.piping.pipes.impl.action.text;

/**
 * An instant run: the script that the typed text is fed into, the name it is offered under and
 * its place in the list.
 */
public class InstantEntity {
    public String executable;
    public String name;
    /**
     * Place among the instant runs, counted from 0 as the built-in entry shows.
     */
    public int index;

    public InstantEntity(String executable, String name, int index) {
        this.executable = executable;
        this.name = name;
        this.index = index;
    }
}

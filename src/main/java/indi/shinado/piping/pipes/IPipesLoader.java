package indi.shinado.piping.pipes;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import java.util.Collection;

/**
 * Supplies the base pipes a launcher's pipe manager loads.
 */
public interface IPipesLoader {
    /**
     * Returns pipes for the manager to load; the manager does the loading.
     */
    Collection<BasePipe> loadFromLocal(Context context, Console console);
}

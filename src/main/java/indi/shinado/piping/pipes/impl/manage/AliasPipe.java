package indi.shinado.piping.pipes.impl.manage;

import android.content.Context;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptConvertor;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Named scripts: the dock's folder items. Each item is found by its name and runs its script.
 */
public class AliasPipe extends BasePipe {

    private AbsTranslator translator;

    public AliasPipe(int id) {
        super(id);
    }

    @Override
    public void setContext(Context context, String fromWhere) {
        super.setContext(context, fromWhere);
        // Opens the store; ScriptEntity's static methods need it before load() or refresh() read
        // entries.
        ScriptEntity.init(context);
    }

    @Override
    public void load(AbsTranslator translator, OnItemsLoadedListener listener, int what) {
        this.translator = translator;
        // Items are filled before the listener hears of them.
        refresh();
        listener.onItemsLoaded(this, what);
    }

    @Override
    public void refresh() {
        // Rebuilt from storage, which getAll() gives back in place order.
        clearItems();
        for (ScriptEntity entity : ScriptEntity.getAll()) {
            putItemInMap(toPipe(entity));
        }
    }

    private Pipe toPipe(ScriptEntity entity) {
        // The executable is the script, which is also its storage key.
        return new Pipe(getId(), entity.name, translator.getName(entity.name), entity.script);
    }

    /**
     * The items in dock order.
     */
    public ArrayList<Pipe> getAll() {
        return getItems();
    }

    /**
     * Adds a named script at the end of the dock and posts OnAppAddEvent.
     */
    public Pipe add(String name, String script) {
        // One past the highest stored place, or 0 when none: places 0, 1 and 5 give 6.
        int order = 0;
        for (ScriptEntity stored : ScriptEntity.getAll()) order = Math.max(order, stored.order + 1);
        ScriptEntity entity = new ScriptEntity(name, script, order);
        // Stored under the script: adding a script that is already stored replaces its name and
        // place.
        entity.save();
        Pipe pipe = toPipe(entity);
        putItemInMap(pipe);
        EventBus.getDefault().post(new OnAppAddEvent(pipe));
        return pipe;
    }

    /**
     * Removes the item and posts OnAppRemoveEvent.
     */
    public void remove(Pipe pipe) {
        // Refreshes after deleting, so the removed item drops out of the items.
        ScriptEntity.delete(pipe.getExecutable());
        refresh();
        EventBus.getDefault().post(new OnAppRemoveEvent(pipe));
    }

    /**
     * Shows the icon of the pipe the script runs.
     */
    @Override
    public void displayIcon(Pipe pipe, FolderItemLayout layout, int color) {
        // Falls back to this pipe's own icon when the script leads to no pipe with a base pipe.
        Pipe target = ScriptExecutor.getPipe(pipeManager, pipe.getExecutable());
        if (target != null && target.getBasePipe() != null) {
            target.getBasePipe().displayIcon(target, layout, color);
        } else {
            super.displayIcon(pipe, layout, color);
        }
    }

    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        ScriptExecutor.executeScript(pipeManager, pipe.getExecutable(), callback);
    }

    @Override
    public void acceptInput(Pipe src, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        try {
            // The input becomes a text script, which is connected to this item's script.
            byte[] script = ScriptConvertor.getScript(ScriptConvertor.TYPE_TEXT, input);
            ScriptExecutor.executeScript(pipeManager, ScriptConvertor.connect(script, src.getExecutable()), callback);
        } catch (UnsupportedEncodingException e) {
            // An encoding error is printed and nothing runs.
            callback.onOutput(e.getMessage());
        }
    }
}

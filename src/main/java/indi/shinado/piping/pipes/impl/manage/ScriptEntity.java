package indi.shinado.piping.pipes.impl.manage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A named script kept in the dock, with its place there. Kept in SharedPreferences, one entry
 * per script: {"name": ..., "order": ...}. AliasPipe opens the store with its context.
 */
public class ScriptEntity {

    private static final String PREFS = "script_entities";
    /**
     * Null until init(); every static method needs init() called first.
     */
    private static SharedPreferences prefs;

    public final String name;
    public final String script;
    public final int order;

    public ScriptEntity(String name, String script, int order) {
        this.name = name;
        this.script = script;
        this.order = order;
    }

    static void init(Context context) {
        // Application context, so the static field holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save() {
        try {
            JSONObject json = new JSONObject().put("name", name).put("order", order);
            // The script is the key, so there is one entry per script and saving again overwrites
            // it.
            prefs.edit().putString(script, json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void delete(String script) {
        prefs.edit().remove(script).apply();
    }

    /**
     * Moves the entity of this script to the given place; does nothing when there is none.
     */
    public static void update(String script, int order) {
        // An unknown script leaves the store unchanged.
        String stored = prefs.getString(script, null);
        if (stored == null) return;
        ScriptEntity entity = read(script, stored);
        // An unreadable entry is left as it is.
        if (entity != null) new ScriptEntity(entity.name, script, order).save();
    }

    /**
     * Every entity by place, first place first.
     */
    public static List<ScriptEntity> getAll() {
        List<ScriptEntity> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // A non-string value fails to parse and is skipped instead of throwing.
            ScriptEntity entity = read(e.getKey(), String.valueOf(e.getValue()));
            if (entity != null) list.add(entity);
        }
        // Stable sort: entries with the same place keep the map's order, which SharedPreferences
        // does not fix.
        Collections.sort(list, (a, b) -> Integer.compare(a.order, b.order));
        return list;
    }

    private static ScriptEntity read(String script, String stored) {
        try {
            JSONObject json = new JSONObject(stored);
            return new ScriptEntity(json.getString("name"), script, json.getInt("order"));
        } catch (JSONException e) {
            // Bad JSON or a missing name or order gives null, which callers skip.
            return null;
        }
    }
}

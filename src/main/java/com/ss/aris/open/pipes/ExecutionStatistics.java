/*
 * Keeps two run counters in one private preferences file behind a single shared instance. record
 * bumps the launch total and flags the pipe's id. launches and category read those values back,
 * and exp combines them. Nothing is held in memory, so every read reflects the last applied edit.
 */
package com.ss.aris.open.pipes;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Counts pipe runs, kept in SharedPreferences: all launches, and the distinct base pipes
 * (categories) ever run.
 */
public class ExecutionStatistics {

    private static final String PREFS = "execution_statistics";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_CATEGORY_PREFIX = "category_";

    /**
     * Experience for each category tried, on top of one per launch.
     */
    private static final int EXP_PER_CATEGORY = 10;

    /**
     * Made on the first getInstance call; later calls ignore their context argument.
     */
    private static ExecutionStatistics instance;

    private final SharedPreferences prefs;

    private ExecutionStatistics(Context context) {
        // The application context lets the singleton outlive whichever activity first asked for
        // it.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ExecutionStatistics getInstance(Context context) {
        if (instance == null) instance = new ExecutionStatistics(context);
        return instance;
    }

    void record(Pipe pipe) {
        // The launch count is read and then written back plus one, and both changes go out in one
        // apply. The category key only marks presence, so running the same id again changes
        // nothing there.
        prefs.edit()
                .putInt(KEY_LAUNCHES, launches() + 1)
                .putBoolean(KEY_CATEGORY_PREFIX + pipe.getId(), true)
                .apply();
    }

    public int launches() {
        return prefs.getInt(KEY_LAUNCHES, 0);
    }

    public int category() {
        int count = 0;
        for (String key : prefs.getAll().keySet()) {
            // Every key with the prefix counts, whatever boolean it holds.
            if (key.startsWith(KEY_CATEGORY_PREFIX)) count++;
        }
        return count;
    }

    public int exp() {
        // For example, runs of ids 3, 3 and 7 give 3 launches and 2 categories, so exp is 3 + 2 *
        // 10 = 23.
        return launches() + category() * EXP_PER_CATEGORY;
    }
}

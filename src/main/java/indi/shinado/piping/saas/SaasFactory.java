package indi.shinado.piping.saas;

import android.content.Context;

import com.ss.berris.saas.LCQuery;

/**
 * Gives queries on the cloud store's tables.
 */
public class SaasFactory {

    public static ISQuery getQuery(Context context, String table) {
        // Each call makes a new query, so conditions never carry over between callers.
        LCQuery query = new LCQuery();
        query.setName(table);
        return query;
    }

    /**
     * The themes table.
     */
    public static ISQuery getThemes(Context context) {
        // This is the table name as the store knows it. Changing it points the theme queries at
        // another table.
        return getQuery(context, "Theme2");
    }
}

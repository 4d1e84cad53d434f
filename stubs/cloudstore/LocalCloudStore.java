/*
 * Stand-in for the cloud backend behind the saas layer (the hosted object store that LCObject and
 * LCQuery talked to), which can't be had here. A local store that really saves and queries: each
 * table is a JSON file under the app's files dir ("cloudstore/<table>.json"); queries support
 * equality, greater/less than, or, descending order, limit and count; uploaded files are kept under
 * "cloudstore/files/<name>" and named by file URL. Like the hosted SDK it needs no context
 * from its callers: it keeps its files in the running application's files dir.
 */
package cloudstore;

import android.app.ActivityThread;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LocalCloudStore {

    public static final String OBJECT_ID = "objectId";
    public static final String CREATED_AT = "createdAt";
    public static final String UPDATED_AT = "updatedAt";

    private static final String DATE_TYPE = "__date";

    /** A condition set on one table: all conditions must hold, and one of the or-queries if any. */
    public static class Query {
        final String table;
        final List<Object[]> conditions = new ArrayList<>();
        final List<Query> ors = new ArrayList<>();
        String orderKey;
        int limit = -1;

        public Query(String table) {
            this.table = table;
        }

        /** op is one of "=", ">", "<". */
        public Query where(String key, String op, Object value) {
            conditions.add(new Object[]{key, op, value});
            return this;
        }

        public Query or(List<Query> queries) {
            ors.addAll(queries);
            return this;
        }

        public Query orderByDescending(String key) {
            this.orderKey = key;
            return this;
        }

        public Query limit(int limit) {
            this.limit = limit;
            return this;
        }

        boolean matches(Map<String, Object> row) {
            for (Object[] c : conditions) {
                Object v = row.get((String) c[0]);
                String op = (String) c[1];
                Object expected = c[2];
                if (op.equals("=")) {
                    if (!valuesEqual(v, expected)) return false;
                } else {
                    Integer cmp = compare(v, expected);
                    if (cmp == null) return false;
                    if (op.equals(">") && cmp <= 0) return false;
                    if (op.equals("<") && cmp >= 0) return false;
                }
            }
            if (ors.isEmpty()) return true;
            for (Query q : ors) {
                if (q.matches(row)) return true;
            }
            return false;
        }
    }

    private final File dir;

    private LocalCloudStore(File dir) {
        this.dir = dir;
    }

    /** The store of the running application. */
    public static LocalCloudStore get() {
        Context app = ActivityThread.currentApplication();
        return new LocalCloudStore(new File(app.getFilesDir(), "cloudstore"));
    }

    /**
     * Saves the fields into the table. A null objectId creates a record with a new id; an existing
     * id updates that record's given fields. Returns the record's id.
     */
    public String save(String table, String objectId, Map<String, Object> fields) throws IOException {
        synchronized (LocalCloudStore.class) {
            List<Map<String, Object>> rows = readTable(table);
            Date now = new Date();
            Map<String, Object> row = null;
            if (objectId != null) {
                for (Map<String, Object> r : rows) {
                    if (objectId.equals(r.get(OBJECT_ID))) row = r;
                }
                if (row == null) throw new IOException("Object not found: " + objectId);
            } else {
                row = new LinkedHashMap<>();
                row.put(OBJECT_ID, UUID.randomUUID().toString().replace("-", "").substring(0, 24));
                row.put(CREATED_AT, now);
                rows.add(row);
            }
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                if (!e.getKey().equals(OBJECT_ID)) row.put(e.getKey(), e.getValue());
            }
            row.put(UPDATED_AT, now);
            writeTable(table, rows);
            return (String) row.get(OBJECT_ID);
        }
    }

    /** The matching records, ordered and limited as the query says. */
    public List<Map<String, Object>> find(Query query) throws IOException {
        List<Map<String, Object>> result = matching(query);
        if (query.orderKey != null) {
            final String key = query.orderKey;
            Collections.sort(result, (a, b) -> {
                Object va = a.get(key);
                Object vb = b.get(key);
                // Records without the key go last.
                if (va == null || vb == null) return va == null ? (vb == null ? 0 : 1) : -1;
                Integer c = compare(va, vb);
                if (c == null) return 0;
                return -c;
            });
        }
        if (query.limit >= 0 && result.size() > query.limit) {
            result = new ArrayList<>(result.subList(0, query.limit));
        }
        return result;
    }

    /** The number of matching records; the limit does not apply. */
    public int count(Query query) throws IOException {
        return matching(query).size();
    }

    private List<Map<String, Object>> matching(Query query) throws IOException {
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (LocalCloudStore.class) {
            for (Map<String, Object> row : readTable(query.table)) {
                if (query.matches(row)) result.add(row);
            }
        }
        return result;
    }

    private static Object comparable(Object v) {
        if (v instanceof Date) return ((Date) v).getTime();
        return v;
    }

    private static boolean valuesEqual(Object a, Object b) {
        if (a == null || b == null) return a == b;
        Integer c = compare(a, b);
        return c != null ? c == 0 : a.equals(b);
    }

    /** Numbers (and dates, by time) compare numerically, strings and booleans by value; null if unlike. */
    static Integer compare(Object a, Object b) {
        a = comparable(a);
        b = comparable(b);
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof Boolean && b instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        return null;
    }

    private File tableFile(String table) {
        return new File(dir, table + ".json");
    }

    private List<Map<String, Object>> readTable(String table) throws IOException {
        List<Map<String, Object>> rows = new ArrayList<>();
        File file = tableFile(table);
        if (!file.exists()) return rows;
        byte[] bytes = Files.readAllBytes(file.toPath());
        try {
            JSONArray array = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Map<String, Object> row = new LinkedHashMap<>();
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    row.put(key, fromJson(obj.get(key)));
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return rows;
    }

    private void writeTable(String table, List<Map<String, Object>> rows) throws IOException {
        JSONArray array = new JSONArray();
        try {
            for (Map<String, Object> row : rows) {
                JSONObject obj = new JSONObject();
                for (Map.Entry<String, Object> e : row.entrySet()) {
                    obj.put(e.getKey(), toJson(e.getValue()));
                }
                array.put(obj);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(tableFile(table))) {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object toJson(Object v) throws JSONException {
        if (v == null) return JSONObject.NULL;
        if (v instanceof Date) return new JSONObject().put(DATE_TYPE, ((Date) v).getTime());
        return v;
    }

    private static Object fromJson(Object v) throws JSONException {
        if (v == JSONObject.NULL) return null;
        if (v instanceof JSONObject && ((JSONObject) v).has(DATE_TYPE)) {
            return new Date(((JSONObject) v).getLong(DATE_TYPE));
        }
        return v;
    }

    /** Keeps an uploaded file under the given name (which may hold folders); returns its URL. */
    public String saveFile(String name, byte[] data) throws IOException {
        File file = new File(new File(dir, "files"), name);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(data);
        }
        return "file://" + file.getAbsolutePath();
    }
}

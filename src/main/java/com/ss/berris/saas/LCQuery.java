package com.ss.berris.saas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cloudstore.LocalCloudStore;
import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISQuery;

/**
 * A query on the cloud store table named by name. Results are delivered before find returns.
 */
public class LCQuery implements ISQuery {

    private String name;
    private final List<Object[]> conditions = new ArrayList<>();
    private final List<LCQuery> ors = new ArrayList<>();
    private String orderKey;
    private int limit = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public LCQuery equalTo(String key, Object value) {
        conditions.add(new Object[]{key, "=", value});
        return this;
    }

    @Override
    public LCQuery greaterThan(String key, Object value) {
        conditions.add(new Object[]{key, ">", value});
        return this;
    }

    @Override
    public LCQuery lessThan(String key, Object value) {
        conditions.add(new Object[]{key, "<", value});
        return this;
    }

    @Override
    public LCQuery orderByDescending(String key) {
        orderKey = key;
        return this;
    }

    @Override
    public LCQuery limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Matches what any of the queries matches, on the first query's table.
     */
    public LCQuery or(LCQuery... queries) {
        ors.addAll(Arrays.asList(queries));
        if (name == null) name = queries[0].name;
        return this;
    }

    @Override
    public void find(IFoundCallback callback) {
        List<ISObject> list = new ArrayList<>();
        try {
            for (Map<String, Object> row : LocalCloudStore.get().find(toStoreQuery())) {
                list.add(new LCObject(name, row));
            }
        } catch (Exception e) {
            callback.onFailed();
            return;
        }
        callback.found(list);
    }

    /**
     * The number of records matched, whatever the limit.
     */
    public int count() throws Exception {
        return LocalCloudStore.get().count(toStoreQuery());
    }

    private LocalCloudStore.Query toStoreQuery() {
        LocalCloudStore.Query q = new LocalCloudStore.Query(name);
        for (Object[] c : conditions) q.where((String) c[0], (String) c[1], c[2]);
        List<LocalCloudStore.Query> subs = new ArrayList<>();
        for (LCQuery o : ors) subs.add(o.toStoreQuery());
        q.or(subs);
        if (orderKey != null) q.orderByDescending(orderKey);
        q.limit(limit);
        return q;
    }
}

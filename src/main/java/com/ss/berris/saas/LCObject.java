package com.ss.berris.saas;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import cloudstore.LocalCloudStore;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;

/**
 * A record of the cloud store: name is its table; a set objectId makes save update that record,
 * otherwise save creates one and sets the id.
 */
public class LCObject implements ISObject {

    private String name;
    private String objectId;
    private final Map<String, Object> data = new LinkedHashMap<>();

    public LCObject() {
    }

    LCObject(String name, Map<String, Object> row) {
        this.name = name;
        this.objectId = (String) row.get(LocalCloudStore.OBJECT_ID);
        data.putAll(row);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public void save(ISucceedCallback callback) {
        try {
            objectId = LocalCloudStore.get().save(name, objectId, data);
            callback.onSucceed(objectId);
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    @Override
    public String getString(String key) {
        Object v = data.get(key);
        return v == null ? null : v.toString();
    }

    @Override
    public int getInt(String key) {
        Object v = data.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    @Override
    public boolean getBoolean(String key) {
        Object v = data.get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    @Override
    public Date getDate(String key) {
        Object v = data.get(key);
        return v instanceof Date ? (Date) v : null;
    }
}

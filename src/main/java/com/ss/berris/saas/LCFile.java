package com.ss.berris.saas;

import cloudstore.LocalCloudStore;
import indi.shinado.piping.saas.IProgressCallback;
import indi.shinado.piping.saas.ISFile;
import indi.shinado.piping.saas.ISucceedCallback;

/**
 * A file of the cloud store: setup with a name and data, then save; the callback and getUrl give
 * its URL.
 */
public class LCFile implements ISFile {

    private String name;
    private byte[] data;
    private String url = "";

    @Override
    public void setup(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public void save(ISucceedCallback callback, IProgressCallback progressCallback) {
        try {
            url = LocalCloudStore.get().saveFile(name, data);
            callback.onSucceed(url);
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return url;
    }
}

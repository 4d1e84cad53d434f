package indi.shinado.piping.saas;

import java.util.List;

/**
 * Result of a cloud query: the matching objects in query order, or onFailed.
 */
public interface IFoundCallback {
    void found(List<? extends ISObject> list);

    /**
     * This carries no reason, so a caller only learns that the query failed.
     */
    void onFailed();
}

package indi.shinado.piping.saas;

/**
 * A query on one table of the cloud store; each condition narrows it and returns it for chaining.
 */
public interface ISQuery {
    ISQuery equalTo(String key, Object value);

    ISQuery greaterThan(String key, Object value);

    ISQuery lessThan(String key, Object value);

    ISQuery orderByDescending(String key);

    ISQuery limit(int limit);

    /**
     * This runs the built query. The result comes through the callback, not as a return value.
     */
    void find(IFoundCallback callback);
}

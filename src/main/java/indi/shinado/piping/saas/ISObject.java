package indi.shinado.piping.saas;

import java.util.Date;

/**
 * A record read from the cloud store. Missing keys read as null, 0 or false.
 */
public interface ISObject {
    String getObjectId();

    String getString(String key);

    /**
     * This returns a primitive, so a missing key can't be told apart from a stored 0.
     */
    int getInt(String key);

    boolean getBoolean(String key);

    Date getDate(String key);
}

package indi.shinado.piping.saas;

/**
 * A file to upload to the cloud: setup with a name and data, then save; getUrl once saved.
 */
public interface ISFile {
    void setup(String name, byte[] data);

    /**
     * progressCallback gets the upload progress, and callback gets the final success or failure.
     */
    void save(ISucceedCallback callback, IProgressCallback progressCallback);

    String getUrl();
}

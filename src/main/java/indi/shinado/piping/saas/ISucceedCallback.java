package indi.shinado.piping.saas;

/**
 * Result of a cloud save: onSucceed with the saved object's id, onFail with the reason.
 */
public interface ISucceedCallback {
    void onSucceed(String data);

    /**
     * This is the only failure signal of a save. Progress goes elsewhere.
     */
    void onFail(String reason);
}

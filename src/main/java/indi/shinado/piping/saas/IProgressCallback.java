package indi.shinado.piping.saas;

/**
 * Progress of a cloud file upload.
 */
public interface IProgressCallback {
}

/*
 * Callbacks of one download: byte progress while it runs, then the saved file's path or the error.
 */
package com.elmetra.product.update.productupdatelib.callback;

/**
 * Progress and end of ProductUpdateTask.startDownload.
 */
public interface DownloadInterface {
    void completed(String path);

    void progress(int soFarBytes, int totalBytes);

    void error(Throwable throwable);
}

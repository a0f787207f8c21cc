/*
 * Callbacks for download tasks; each call carries the task's downloadId, so one listener can tell
 * several downloads apart.
 */
package com.caltatix.affairs.common.listener;

/**
 * 下载回调，在下载线程或主线程上调用
 */
public interface IDownloadListener {
    void cancel(int downloadId);

    /**
     * @param errorCode Constant.DOWNLOAD_ERROR_*，或 -1
     */
    void fail(int downloadId, int errorCode, String error, long downloadedBytes);

    void progress(int downloadId, long downloadedBytes, long fileSize);

    void finish(int downloadId, String localPath, long fileSize);
}

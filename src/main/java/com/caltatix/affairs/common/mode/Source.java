/*
 * Immutable description of one file to download: remote URL, local target path, display name and
 * whether an existing partial file should be resumed. All fields are final and set only by the
 * constructor.
 */
package com.caltatix.affairs.common.mode;

/**
 * 要下载的一个文件
 */
public class Source {
    private final String sourceUrl;
    private final String localPath;
    private final String sourceName;
    /** 是否断点续传 */
    private final boolean continueDownload;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public Source(String sourceUrl, String localPath, String sourceName, boolean continueDownload) {
        this.sourceUrl = sourceUrl;
        this.localPath = localPath;
        this.sourceName = sourceName;
        this.continueDownload = continueDownload;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isContinueDownload() {
        return continueDownload;
    }

    @Override
    public String toString() {
        // Prints all four fields, for logging.
        return "Source{" +
                "sourceUrl='" + sourceUrl + '\'' +
                ", localPath='" + localPath + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", continueDownload=" + continueDownload +
                '}';
    }
}

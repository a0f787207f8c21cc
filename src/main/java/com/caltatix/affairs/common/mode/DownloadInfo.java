/*
 * Mutable record of one download task whose id is fixed at construction from a shared counter; the
 * other fields are set afterwards and only read back by getName and toString.
 */
package com.caltatix.affairs.common.mode;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一条下载任务记录。新建时分配一个进程内唯一、大于 0 的 id。
 */
public class DownloadInfo {
    /**
     * Shared by all instances; getAndIncrement is atomic, so concurrent constructors still get
     * distinct ids, for example 1, 2, 3 in creation order.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * final with no setter, so an id never changes after construction.
     */
    private final int id;
    private String url;
    private String path;
    private String name;
    private int status;

    public DownloadInfo() {
        id = NEXT_ID.getAndIncrement();
    }

    public int getId() {
        return id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                '}';
    }
}

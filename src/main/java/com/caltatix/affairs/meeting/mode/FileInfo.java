/*
 * Holds a chosen local file's display name, a numeric type code and its path on the device, with
 * plain getters and setters and no validation. A type that is never set stays 0, which by the type
 * codes counts as video.
 */
package com.caltatix.affairs.meeting.mode;

/**
 * 选中的本地文件
 */
public class FileInfo {
    private String name;
    /** 1 WORD，2 PPT，3 EXCEL，4 PDF，5 TXT，6 图片，其他为视频 */
    private int type;
    private String localPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}

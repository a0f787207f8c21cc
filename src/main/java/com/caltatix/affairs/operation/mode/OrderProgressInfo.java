/*
 * Holds one step of a work order's progress: step name, content and time, all strings stored and
 * returned as given.
 */
package com.caltatix.affairs.operation.mode;

/**
 * 工单进度的一步
 */
public class OrderProgressInfo {
    private String processName;
    private String processContent;
    /**
     * Time as received text; not parsed here.
     */
    private String processTime;

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getProcessContent() {
        return processContent;
    }

    public void setProcessContent(String processContent) {
        this.processContent = processContent;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }
}

/*
 * Holds one step of a review history: the step name, the assigned reviewer, when the step started
 * and an optional comment, all read-only strings filled from the response.
 */
package com.caltatix.affairs.meeting.mode;

/**
 * 审核进度的一步（activiti/process/listHistory 的 rows）
 */
public class ReviewProgressInfo {
    /** 步骤名称 */
    private String activityName;
    /** 审核人 */
    private String assigneeName;
    /**
     * Kept as received text, not parsed.
     */
    private String startTime;
    /** 审核意见，可能为空 */
    private String comment;

    public String getActivityName() {
        return activityName;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getComment() {
        return comment;
    }
}

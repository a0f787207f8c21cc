/*
 * Holds one meeting as the server returns it, Serializable so it can be passed between screens and
 * sortable by start time. Every field is read-only here, and status and reviewStatus are codes
 * whose meanings are set by the field comments. compareTo orders by the raw start-time strings, so
 * the order is chronological only while all values share one zero-padded format.
 */
package com.caltatix.affairs.meeting.mode;

import java.io.Serializable;

/**
 * 会议（今日会议、会议列表、审核列表、会议室某天的会议）。字段名就是接口返回的 JSON 键。
 * 按开始时间排序。
 */
public class MeetingInfo implements Serializable, Comparable<MeetingInfo> {
    private String id;
    private String instanceId;
    private String subject;
    private String reservationUser;
    /** 预约人的 userId */
    private String reservationId;
    private String startTime;
    private String endTime;
    private String date;
    private String roomName;
    private String content;
    /** 小于 0 已结束，0 进行中，大于 0 未开始 */
    private int status;
    /** 1 待审核，2 已通过，3 已驳回 */
    private int reviewStatus;
    private int reviewerId;
    private String reviewerName;
    /** 为空表示没有转交 */
    private String transferId;
    /**
     * Paired with transferId; it has meaning only when transferId is non-empty.
     */
    private String transferName;
    private String rejectReason;

    public String getId() {
        return id;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getSubject() {
        return subject;
    }

    public String getReservationUser() {
        return reservationUser;
    }

    public String getReservationId() {
        return reservationId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDate() {
        return date;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public int getReviewerId() {
        return reviewerId;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public String getTransferId() {
        return transferId;
    }

    public String getTransferName() {
        return transferName;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    /**
     * 按开始时间（"yyyy-MM-dd HH:mm[:ss]" 的字符串顺序）升序，没有开始时间的排在前面
     */
    @Override
    public int compareTo(MeetingInfo o) {
        // Null start times sort first: two nulls compare equal, and a null against a value gives
        // -1.
        if (startTime == null) {
            return o.startTime == null ? 0 : -1;
        }
        if (o.startTime == null) {
            return 1;
        }
        // Plain string comparison: "… 09:30" sorts before "… 10:00" because '0' < '1', but an
        // unpadded "… 9:30" would sort after "… 10:00".
        return startTime.compareTo(o.startTime);
    }
}

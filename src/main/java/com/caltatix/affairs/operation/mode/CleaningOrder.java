/*
 * Represents a cleaning work order, adding a description, the MeetingRoom it concerns, and a code
 * and name to the shared status fields. cleaningName has only a getter, while the other three
 * fields also have setters.
 */
package com.caltatix.affairs.operation.mode;

import com.caltatix.affairs.meeting.mode.MeetingRoom;

/**
 * 保洁工单（mtsv/cleaning/list 的 rows）
 */
public class CleaningOrder extends BaseOrder {
    private String description;
    /**
     * The same MeetingRoom type the meeting screens use, so room name and location come from that
     * object.
     */
    private MeetingRoom meetingRoom;
    private String cleaningCode;
    private String cleaningName;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MeetingRoom getMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(MeetingRoom meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public String getCleaningCode() {
        return cleaningCode;
    }

    public void setCleaningCode(String cleaningCode) {
        this.cleaningCode = cleaningCode;
    }

    public String getCleaningName() {
        return cleaningName;
    }
}

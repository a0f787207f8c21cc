/*
 * Represents a meeting-service work order, adding order number, description, the MeetingRoom
 * served, creation time and the requester's name and phone to the shared status fields. orderNo
 * and userPhone are read-only, while the rest have setters.
 */
package com.caltatix.affairs.operation.mode;

import com.caltatix.affairs.meeting.mode.MeetingRoom;

/**
 * 会议服务工单（mtsv/order/list 的 rows）
 */
public class ServerOrder extends BaseOrder {
    private String orderNo;
    private String description;
    /**
     * Nested room object of the same type the meeting screens use.
     */
    private MeetingRoom meetingRoom;
    private String createTime;
    private String userName;
    private String userPhone;

    public String getOrderNo() {
        return orderNo;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }
}

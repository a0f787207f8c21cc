/*
 * Request body for booking a meeting in one step: subject, content, an encryption flag, the main
 * room, a contact phone, the booker's id, the time range and the attendee ids. It has setters
 * only, so it is built field by field and serialised, with no checks made here.
 */
package com.caltatix.affairs.meeting.mode;

import java.util.List;

/**
 * 快速预约会议的请求体（meeting/reservation/fast）
 */
public class ReserveMeetingRequest {
    private String subject;
    private String content;
    /** 是否加密 */
    private boolean encrypt;
    private int mainRoomId;
    private String telephone;
    /**
     * The booker's user id; the attendee list is expected to start with this same id.
     */
    private int reservationUserId;
    /** "yyyy-MM-dd HH:mm" */
    private String startTime;
    /** "yyyy-MM-dd HH:mm" */
    private String endTime;
    /** 参会人，发起人在第一个 */
    private List<Integer> userIds;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setMainRoomId(int mainRoomId) {
        this.mainRoomId = mainRoomId;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setReservationUserId(int reservationUserId) {
        this.reservationUserId = reservationUserId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show up in the
     * request.
     */
    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }
}

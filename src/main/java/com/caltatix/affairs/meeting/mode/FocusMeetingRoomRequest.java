/*
 * Request body pairing a user id with the list of room ids to follow; it has setters only and is
 * built field by field for serialisation.
 */
package com.caltatix.affairs.meeting.mode;

import java.util.List;

/**
 * 关注会议室的请求体（meeting/room/notice）
 */
public class FocusMeetingRoomRequest {
    private int userId;
    private List<Integer> roomIds;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRoomIds(List<Integer> roomIds) {
        this.roomIds = roomIds;
    }
}

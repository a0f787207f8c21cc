/*
 * Describes one meeting room as sent by the server, Serializable so it can be passed between
 * screens and nested inside the order types. Most fields are read-only; only roomName, function
 * and message have setters. toString prints the ids, capacity, status, location and notice flag
 * but leaves out function and message.
 */
package com.caltatix.affairs.meeting.mode;

import java.io.Serializable;

/**
 * 会议室。字段名就是接口返回的 JSON 键。
 */
public class MeetingRoom implements Serializable {
    private int roomId;
    private String roomName;
    /**
     * Number of people the room holds, as sent; no range is checked.
     */
    private int capacity;
    /** 1 开放（可预约），0 关闭 */
    private int status;
    /** 所在楼层（FlorInfo.floorId） */
    private int location;
    /** 设施 */
    private String function;
    /** 列表里显示的提示（如下一场会议） */
    private String message;
    /** 我是否已关注 */
    private boolean notice;

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getStatus() {
        return status;
    }

    public int getLocation() {
        return location;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * notice has no setter here, so it changes only when the room is parsed again.
     */
    public boolean isNotice() {
        return notice;
    }

    @Override
    public String toString() {
        return "MeetingRoom{" +
                "roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", capacity=" + capacity +
                ", status=" + status +
                ", location=" + location +
                ", notice=" + notice +
                '}';
    }
}

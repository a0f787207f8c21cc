/*
 * Represents a scene-setup work order, adding the MeetingRoom being prepared and a code, content
 * and name to the shared status fields. placeName has only a getter, while the other three fields
 * can also be set.
 */
package com.caltatix.affairs.operation.mode;

import com.caltatix.affairs.meeting.mode.MeetingRoom;

/**
 * 场景布置工单（mtsv/place/list 的 rows）
 */
public class PlaceOrder extends BaseOrder {
    /**
     * The same nested MeetingRoom type the meeting screens use.
     */
    private MeetingRoom meetingRoom;
    private String placeCode;
    private String placeContent;
    private String placeName;

    public MeetingRoom getMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(MeetingRoom meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public String getPlaceContent() {
        return placeContent;
    }

    public void setPlaceContent(String placeContent) {
        this.placeContent = placeContent;
    }

    public String getPlaceName() {
        return placeName;
    }
}

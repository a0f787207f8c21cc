/*
 * Models one node of a recursive building, floor and room tree: each node has an id, a name, a
 * type code and child nodes of the same class, and type 3 marks a room that can be picked.
 */
package com.caltatix.affairs.meeting.mode;

import java.util.List;

/**
 * 楼栋/楼层/房间树（meeting/room/floor/find 的 data）
 */
public class FlorInfo {
    /**
     * MeetingRoom.location holds this id for rooms on this floor.
     */
    private int floorId;
    private String floorName;
    /** 3 是可选的房间（叶子） */
    private int floorType;
    /**
     * Nested nodes of the same type; no depth limit is enforced here.
     */
    private List<FlorInfo> children;

    public int getFloorId() {
        return floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public int getFloorType() {
        return floorType;
    }

    public List<FlorInfo> getChildren() {
        return children;
    }
}

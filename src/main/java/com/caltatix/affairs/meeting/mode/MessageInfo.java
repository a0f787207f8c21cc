/*
 * Holds one message, from the message list or a push payload, with string fields matching the JSON
 * keys and a setter for each so it can also be filled by hand. It is Serializable so it can travel
 * in an intent or bundle. Every field is text, including the id and the times, and nothing here
 * parses or checks them.
 */
package com.caltatix.affairs.meeting.mode;

import java.io.Serializable;

/**
 * 消息（消息列表、极光推送的自定义消息）。字段名就是 JSON 键。
 */
public class MessageInfo implements Serializable {
    /** 数字文本，用作通知的 id */
    private String messageId;
    private String title;
    private String content;
    /**
     * Date and times are kept as received text and compared only as strings.
     */
    private String date;
    private String startTime;
    private String endTime;
    private String roomName;
    private String topic;
    /**
     * Creation time of the message itself, also kept as text.
     */
    private String createTime;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

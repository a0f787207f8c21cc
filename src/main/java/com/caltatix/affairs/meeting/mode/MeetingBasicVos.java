package com.caltatix.affairs.meeting.mode;

/**
 * 会议详情（MeetingInfoDetail）里的会议基本信息。没有代码读取它的内容。
 */
public class MeetingBasicVos {
}

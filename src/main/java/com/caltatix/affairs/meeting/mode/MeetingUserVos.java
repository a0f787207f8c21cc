package com.caltatix.affairs.meeting.mode;

/**
 * 会议详情（MeetingInfoDetail）里的参会人员。没有代码读取它的内容。
 */
public class MeetingUserVos {
}

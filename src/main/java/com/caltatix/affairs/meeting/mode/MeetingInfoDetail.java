/*
 * Bean grouping the parts of a meeting's detail: the seat arrangement as a plain String, the basic
 * info and the user info as single objects, and a list of materials. Each field has only a plain
 * getter and setter, so it stays null until set.
 */
package com.caltatix.affairs.meeting.mode;

import java.util.List;

public class MeetingInfoDetail {
	
	String seatArrangementVos;
	
	MeetingBasicVos meetingBasicVos;
	
	MeetingUserVos meetingUserVos;
	
	List<MeetingMaterial> mmaterials;

	public String getSeatArrangementVos() {
		return seatArrangementVos;
	}

	public void setSeatArrangementVos(String seatArrangementVos) {
		this.seatArrangementVos = seatArrangementVos;
	}
	
	public MeetingBasicVos getMeetingBasicVos() {
		return meetingBasicVos;
	}

	public void setMeetingBasicVos(MeetingBasicVos meetingBasicVos) {
		this.meetingBasicVos = meetingBasicVos;
	}

	public MeetingUserVos getMeetingUserVos() {
		return meetingUserVos;
	}

	public void setMeetingUserVos(MeetingUserVos meetingUserVos) {
		this.meetingUserVos = meetingUserVos;
	}

	public List<MeetingMaterial> getMmaterials() {
		return mmaterials;
	}

	public void setMmaterials(List<MeetingMaterial> mmaterials) {
		this.mmaterials = mmaterials;
	}
	
	
	

}

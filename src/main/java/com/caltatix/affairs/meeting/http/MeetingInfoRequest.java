/*
 * Bean carrying one reservationId string through a plain getter and setter.
 */
package com.caltatix.affairs.meeting.http;

public class MeetingInfoRequest {
	
	String reservationId;

	public String getReservationId() {
		return reservationId;
	}

	public void setReservationId(String reservationId) {
		this.reservationId = reservationId;
	}
	
	

}

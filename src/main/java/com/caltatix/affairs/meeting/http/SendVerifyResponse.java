/*
 * Serializable bean holding one int, timeInterval; serialVersionUID fixes its serialized form's
 * version.
 */
package com.caltatix.affairs.meeting.http;

import java.io.Serializable;

public class SendVerifyResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	int timeInterval;

	public int getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
	
	

}

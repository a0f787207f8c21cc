/*
 * Callback interface with a single remove method taking an int id.
 */
package com.caltatix.affairs.meeting.listener;

public interface IPersonItemListener {
	
	public void remove(int id);
	
}

package com.garvitor.util;

/**
 * Implemented by a screen that hosts a dialog which asks it to act afterwards; DialogCurriculum
 * sends "refresh" once a class was cancelled or a make-up class booked.
 */
public interface SendMessage {
	public void SendMsg(String args);
}

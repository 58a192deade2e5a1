/*
 * Callbacks for moving the calendar to the previous or next month.
 */
package com.garvitor.Calendar;

public interface MonthChangeListenr {
	
	public void LastMonthClicked();
	
	public void nextMonthClicker();
}

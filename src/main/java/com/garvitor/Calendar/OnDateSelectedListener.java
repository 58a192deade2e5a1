/*
 * Callback that receives a selected date as a string.
 */
package com.garvitor.Calendar;

public interface OnDateSelectedListener {
	public void OnDateSelected(String SelectedDate);
}

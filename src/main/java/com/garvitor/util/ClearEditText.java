/*
 * Adds nothing to EditText beyond the two-argument constructor that layout inflation calls.
 */
package com.garvitor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索框：LessonPeriodActivity 的选择面板里用它输入关键字过滤科目。
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Draws a vertical list of Pickers, with the selected index at the vertical center. Up to three
 * neighbours are drawn on each side, scaled by their distance from the center. onTouchEvent
 * accumulates the drag in mMoveLen and shifts mCurrentSelected one row each time the drag passes
 * half a row. onDraw reads both values, so a partly dragged row is drawn off-center. setData,
 * setSelected and a lifted finger all reset the state.
 */
package com.garvitor.pickerscrollview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvitor.pickerscrollview.bean.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scrolling picker: the selected entry in the middle, its neighbours above and below,
 * smaller and fainter. Dragging moves the selection one entry per row height; the listener hears
 * of the selection when the finger is lifted and when setSelected chooses one.
 */
public class PickerScrollView extends View {

	/**
	 * Called with the entry under the center after a touch ends or after setSelected runs.
	 */
	public interface onSelectListener {
		void onSelect(Pickers pickers);
	}

	private List<Pickers> mDataList = new ArrayList<Pickers>();
	/**
	 * Index into mDataList of the centered entry; it stays inside the list bounds when the list is
	 * non-empty.
	 */
	private int mCurrentSelected;
	private onSelectListener mSelectListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mItemHeight, mMaxTextSize, mMinTextSize;
	/**
	 * mMoveLen is the current drag offset in pixels from the centered row, kept within plus or
	 * minus half a row.
	 */
	private float mLastDownY, mMoveLen;

	public PickerScrollView(Context context) {
		this(context, null);
	}

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are in dp scaled by density, e.g. density 2 gives 80 px rows and text from 28 to
		// 40 px.
		mItemHeight = 40 * density;
		mMaxTextSize = 20 * density;
		mMinTextSize = 14 * density;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<Pickers> datas) {
		// Resets to the first entry without calling the listener; only setSelected or a touch
		// notifies.
		mDataList = datas;
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		// Clamped into range; on an empty list min gives -1 and max brings it back to 0, which the
		// empty checks below then guard.
		mCurrentSelected = Math.max(0, Math.min(selected, mDataList.size() - 1));
		invalidate();
		performSelect();
	}

	public String getSelectString() {
		// Returns an empty string for an empty list instead of indexing it.
		return mDataList.isEmpty() ? "" : mDataList.get(mCurrentSelected).getShowConetnt();
	}

	private void performSelect() {
		if (mSelectListener != null && !mDataList.isEmpty()) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		// Seven rows at most are drawn: the selection and three on each side, skipping indexes
		// outside the list.
		for (int i = -3; i <= 3; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float offset = i * mItemHeight + mMoveLen;
			// Scale falls linearly from 1 at the center to 0 three rows away, e.g. one full row
			// off gives 2/3, so text of 18 dp and alpha about 196.
			float scale = Math.max(0, 1 - Math.abs(offset) / (3 * mItemHeight));
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centers the glyphs vertically on the row
			// position instead of placing the baseline there.
			canvas.drawText(mDataList.get(index).getShowConetnt(), x,
					y + offset - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds only the movement since the last event, then resets the reference point.
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// E.g. with 80 px rows a drag of 100 px down passes 40, selects the previous entry and
			// leaves 20 px of offset.
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			// At either end of the list the loops stop, so the offset is clamped here to at most
			// half a row.
			mMoveLen = Math.max(-mItemHeight / 2, Math.min(mMoveLen, mItemHeight / 2));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The row snaps back to the center, with no animation, before the listener hears of
			// the selection.
			mMoveLen = 0;
			invalidate();
			performSelect();
			break;
		}
		return true;
	}
}

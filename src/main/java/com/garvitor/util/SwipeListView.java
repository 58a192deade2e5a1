/*
 * A ListView whose rows scroll themselves left by up to mRightViewWidth when dragged sideways,
 * revealing a hidden right part. onInterceptTouchEvent records the down point, closes any other
 * open row and claims the gesture once it turns horizontal; onTouchEvent then moves the row.
 * Releasing past half the width snaps it open, otherwise it closes. mShownItem tracks the one open
 * row.
 */
package com.garvitor.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.telraro.R;

/**
 * 可左滑显示右侧按钮的列表，右侧按钮宽度由属性 right_width 给出
 */
public class SwipeListView extends ListView {
	private int mRightViewWidth;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mSwiping;
	private View mTouchItem;
	private View mShownItem;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
		// Falls back to 200 pixels when the layout gives no right_width.
		mRightViewWidth = (int) a.getDimension(R.styleable.swipelistviewstyle_right_width, 200);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// Off any row, pointToPosition gives INVALID_POSITION, the index lands out of range
			// and getChildAt returns null, so mTouchItem is null and isSwipe never starts a swipe.
			mTouchItem = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			if (mShownItem != null && mShownItem != mTouchItem) {
				mShownItem.scrollTo(0, 0);
				mShownItem = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** 横向移动超过纵向且超过阈值时开始侧滑 */
	private boolean isSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		mSwiping = mTouchItem != null && Math.abs(dx) > mTouchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - mDownY);
		return mSwiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwiping) {
			if (ev.getAction() != MotionEvent.ACTION_MOVE || !isSwipe(ev)) {
				return super.onTouchEvent(ev);
			}
			// 列表已收到按下事件：取消它的点击和滚动
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		int start = mTouchItem == mShownItem ? mRightViewWidth : 0;
		// Offset = start plus leftward travel, clamped to 0..width. Example: with width 200 and a
		// closed row, down at x 300 and now at 180, the offset is 120. On release 120 > 100, so
		// the row snaps open. An open row dragged 50 right gives 200 - 50 = 150.
		int x = Math.max(0, Math.min(mRightViewWidth, start + (int) (mDownX - ev.getX())));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mTouchItem.scrollTo(x, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean show = x > mRightViewWidth / 2;
			mTouchItem.scrollTo(show ? mRightViewWidth : 0, 0);
			mShownItem = show ? mTouchItem : null;
			mSwiping = false;
			break;
		}
		return true;
	}
}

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
			mTouchItem = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			if (mShownItem != null && mShownItem != mTouchItem) {
				mShownItem.scrollTo(0, 0);
				mShownItem = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mTouchItem != null && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		int start = mTouchItem == mShownItem ? mRightViewWidth : 0;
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

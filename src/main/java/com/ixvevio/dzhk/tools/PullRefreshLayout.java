/*
 * A vertical layout whose first child is a header of height TOP_SHOW_HEIGHT, kept above the top by
 * a negative top margin, and whose second child is the scrolling content. Touches are intercepted
 * once the finger moves down past the touch slop while the content is at its top. onTouchEvent
 * turns half the drag distance into mOffset, and setOffset requests a layout so onMeasure moves
 * the header down by that amount. Listeners hear when the header appears or hides and when the
 * pull crosses the threshold. On release, a pulled-out header snaps to full height and the refresh
 * callback runs.
 */
package com.ixvevio.dzhk.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新容器：第一个子视图是下拉头(平时藏在上方)，第二个是可滚动的内容。
 * 内容在顶部时向下拉出下拉头，拉过TOP_SHOW_HEIGHT松开即回调onSnapToTop。
 */
public class PullRefreshLayout extends LinearLayout {
	/**
	 * Static and mutable, so a change affects every instance at its next measure.
	 */
	public static int TOP_SHOW_HEIGHT = 120;

	public interface OnPullListener {
		void onSnapToTop();	//松开刷新
		void onShow();		//下拉头出现
		void onHide();		//下拉头隐藏
	}

	public interface OnPullStateListener {
		void onPullIn();	//未拉够
		void onPullOut();	//已拉够，松开可刷新
	}

	private OnPullListener mPullListener;
	private OnPullStateListener mStateListener;
	private boolean mEnableStop = false, mPulledOut = false, mShown = false, mDragging = false;
	private int mOffset = 0;
	private float mDownY;
	private final int mTouchSlop;

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnActionPullListener(OnPullListener listener) {
		mPullListener = listener;
	}

	public void setOnPullStateChangeListener(OnPullStateListener listener) {
		mStateListener = listener;
	}

	//为true时松开后下拉头停留，直到hideActionView
	public void setEnableStopInActionView(boolean enable) {
		mEnableStop = enable;
	}

	//已拉够(松开即刷新)
	public boolean isPullOut() {
		return mPulledOut;
	}

	/**
	 * Resets the pulled-out flag without calling the state listener.
	 */
	public void hideActionView() {
		mPulledOut = false;
		setOffset(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
		lp.height = TOP_SHOW_HEIGHT;
		// Offset 0 puts the header fully above the top (margin -120); offset 120 shows it fully
		// (margin 0).
		lp.topMargin = mOffset - TOP_SHOW_HEIGHT;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop
				&& !getChildAt(1).canScrollVertically(-1)) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				mDragging = true;
				// Half the finger travel, never negative: a 300 px drag gives offset 150, which
				// reaches 120 and flips the state to pulled out.
				setOffset(Math.max(0, (int) (ev.getY() - mDownY) / 2));
				// The state listener is called only when this comparison changes, not on every
				// move.
				if (mOffset >= TOP_SHOW_HEIGHT != mPulledOut) {
					mPulledOut = !mPulledOut;
					if (mStateListener != null) {
						if (mPulledOut) {
							mStateListener.onPullOut();
						} else {
							mStateListener.onPullIn();
						}
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				// With stop enabled, the header stays at full height and mPulledOut stays true
				// until hideActionView is called. Otherwise the header hides right after the
				// callback.
				if (mPulledOut) {
					setOffset(TOP_SHOW_HEIGHT);
					if (mPullListener != null) {
						mPullListener.onSnapToTop();
					}
				}
				if (!mEnableStop) {
					hideActionView();
				}
				return true;
		}
		return false;
	}

	private void setOffset(int offset) {
		mOffset = offset;
		// onShow and onHide fire only when the offset crosses between zero and a positive value.
		if (mShown != offset > 0) {
			mShown = offset > 0;
			if (mPullListener != null) {
				if (mShown) {
					mPullListener.onShow();
				} else {
					mPullListener.onHide();
				}
			}
		}
		requestLayout();
	}
}

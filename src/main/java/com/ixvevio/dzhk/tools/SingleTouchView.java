/*
 * A view showing one bitmap that the user can drag and, in edit mode, scale and rotate by dragging
 * a control icon at the image's bottom-right corner. Its state is the image center in parent
 * coordinates plus scale and angle. Every change goes through relayout, which sizes the view to
 * the rotated image's bounding box plus PADDING on each side and sets margins so the view's center
 * lands on mCenterX/mCenterY. onDraw paints in a canvas rotated about the view center, and
 * controlPoint computes the same corner in parent coordinates for hit testing. Taps and long
 * presses count only if the finger never moved past the touch slop.
 */
package com.ixvevio.dzhk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 可移动、缩放、旋转的图片装饰：图片四周留PADDING像素(边框及右下角控制图标)，
 * 控件自身的位置(getLeft/getTop)和大小随移动缩放改变。父布局为FrameLayout。
 * 拖动控件移动；编辑状态下拖动右下角控制图标缩放(及旋转)。
 */
public class SingleTouchView extends View {
	/**
	 * The control icon is drawn as a PADDING-wide square centered on the image corner, and a press
	 * within PADDING of that corner grabs it.
	 */
	public static final int PADDING = 40;

	public interface onViewClick {
		void onClick(float x, float y);
	}

	private Bitmap mBitmap;
	private Drawable mControlDrawable;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int mFrameColor = Color.WHITE, mPicType = 1;
	private float mDegree = 0, mScaleX = 1, mScaleY = 1;
	private boolean mRotatable = true, mKeepRatio = true, mEditable = true;
	//中心点(父布局坐标)
	private float mCenterX = -1, mCenterY = -1;
	private onViewClick mViewClick;
	//触摸：0无 1移动 2控制图标
	private int mMode = 0;
	private float mOffX, mOffY, mDownX, mDownY, mStartScaleX, mStartScaleY, mStartDegree, mStartAngle, mStartDist;
	private boolean mMoved;
	/**
	 * Clearing the mode after a long press stops the later ACTION_UP from also counting as a click
	 * and stops further moves from dragging or scaling.
	 */
	private final Runnable mLongPress = new Runnable() {
		public void run() {
			mMode = 0;
			performLongClick();
		}
	};

	public SingleTouchView(Context context) {
		super(context);
	}

	public SingleTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitamp(Bitmap bitmap) {
		mBitmap = bitmap;
		relayout();
	}

	public void setControlDrawable(Drawable drawable) {
		mControlDrawable = drawable;
		invalidate();
	}

	/** degree：角度；rotatable：能否旋转；keepRatio：缩放时保持宽高比(否则宽高各自缩放)。 */
	public void setImageDegree(float degree, boolean rotatable, boolean keepRatio) {
		mDegree = degree;
		mRotatable = rotatable;
		mKeepRatio = keepRatio;
		relayout();
	}

	public void setFrameColor(int color) {
		mFrameColor = color;
		invalidate();
	}

	public void setPicType(int type) {
		mPicType = type;
	}

	public int getPicType() {
		return mPicType;
	}

	/**
	 * Returns the horizontal scale only; with keepRatio off it can differ from the vertical one.
	 */
	public float getImageScale() {
		return mScaleX;
	}

	public void setEditable(boolean editable) {
		mEditable = editable;
		invalidate();
	}

	public boolean isEditable() {
		return mEditable;
	}

	/** 开始时中心点的位置(父布局坐标)。 */
	public void setOnMeasure(int centerX, int centerY) {
		mCenterX = centerX;
		mCenterY = centerY;
		relayout();
	}

	public void setOnViewClick(onViewClick click) {
		mViewClick = click;
	}

	private float imageWidth() {
		return mBitmap == null ? 0 : mBitmap.getWidth() * mScaleX;
	}

	private float imageHeight() {
		return mBitmap == null ? 0 : mBitmap.getHeight() * mScaleY;
	}

	//旋转后图片外框大小加四周空白
	private int[] viewSize() {
		double r = Math.toRadians(mDegree);
		double cos = Math.abs(Math.cos(r)), sin = Math.abs(Math.sin(r));
		// Bounding box of the rotated image. A 100×50 image gives 50×100 at 90° and
		// ceil(106.07)=107 each way at 45°; adding 2 × PADDING makes 130×180 and 187×187.
		return new int[] {(int) Math.ceil(imageWidth() * cos + imageHeight() * sin) + 2 * PADDING,
				(int) Math.ceil(imageWidth() * sin + imageHeight() * cos) + 2 * PADDING};
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = viewSize();
		// The measure specs are ignored; the size follows the image alone.
		setMeasuredDimension(size[0], size[1]);
	}

	//按中心点重设位置
	private void relayout() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Margins are set only once a center exists and the parent supplies margin layout params.
		// For example, center (300, 400) with size 187 gives leftMargin 206 and topMargin 306.
		if (mCenterX >= 0 && lp instanceof ViewGroup.MarginLayoutParams) {
			int[] size = viewSize();
			((ViewGroup.MarginLayoutParams) lp).leftMargin = (int) (mCenterX - size[0] / 2f);
			((ViewGroup.MarginLayoutParams) lp).topMargin = (int) (mCenterY - size[1] / 2f);
			setLayoutParams(lp);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Layout params exist only after attachment, so margins are applied again here.
		relayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			return;
		}
		canvas.save();
		// Drawing happens in image space centered at the origin and rotated, so the frame and the
		// control icon turn with the picture.
		canvas.translate(getWidth() / 2f, getHeight() / 2f);
		canvas.rotate(mDegree);
		RectF rect = new RectF(-imageWidth() / 2, -imageHeight() / 2, imageWidth() / 2, imageHeight() / 2);
		canvas.drawBitmap(mBitmap, null, rect, mPaint);
		if (mEditable) {
			Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
			frame.setStyle(Paint.Style.STROKE);
			frame.setStrokeWidth(2);
			frame.setColor(mFrameColor);
			canvas.drawRect(rect, frame);
			if (mControlDrawable != null) {
				mControlDrawable.setBounds((int) rect.right - PADDING / 2, (int) rect.bottom - PADDING / 2,
						(int) rect.right + PADDING / 2, (int) rect.bottom + PADDING / 2);
				mControlDrawable.draw(canvas);
			}
		}
		canvas.restore();
	}

	//控制图标(图片右下角)在父布局中的位置
	private float[] controlPoint() {
		double r = Math.toRadians(mDegree);
		float dx = imageWidth() / 2, dy = imageHeight() / 2;
		// Rotates the offset (w/2, h/2) by mDegree the same way canvas.rotate does in y-down
		// coordinates: a 100×50 image at 90° puts the corner at (center - 25, center + 50).
		return new float[] {mCenterX + (float) (dx * Math.cos(r) - dy * Math.sin(r)), mCenterY + (float) (dx * Math.sin(r) + dy * Math.cos(r))};
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//父布局坐标(按下时取偏移，移动中控件位置会变)
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The view moves while it is dragged, so local coordinates drift. Adding the
			// raw-to-parent offset fixed at ACTION_DOWN keeps x and y in the parent's frame for
			// the whole gesture.
			mOffX = event.getX() + getLeft() - event.getRawX();
			mOffY = event.getY() + getTop() - event.getRawY();
		}
		float x = event.getRawX() + mOffX, y = event.getRawY() + mOffY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float[] cp = controlPoint();
			// Mode 2 applies only when editing with a control icon set and the finger lands within
			// PADDING of its corner; any other press drags.
			mMode = mEditable && mControlDrawable != null && Math.hypot(x - cp[0], y - cp[1]) < PADDING ? 2 : 1;
			mDownX = x;
			mDownY = y;
			mMoved = false;
			mStartScaleX = mScaleX;
			mStartScaleY = mScaleY;
			mStartDegree = mDegree;
			// The starting angle and distance from the center are the references for rotation and
			// proportional scaling.
			mStartAngle = (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
			mStartDist = (float) Math.hypot(x - mCenterX, y - mCenterY);
			postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			// Movement below the touch slop is ignored until it is first exceeded, so taps and
			// long presses survive small jitter.
			if (!mMoved && Math.hypot(x - mDownX, y - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				return true;
			}
			mMoved = true;
			removeCallbacks(mLongPress);
			if (mMode == 1) {
				// The down point is advanced on every move, so each move adds only its own delta
				// to the center.
				mCenterX += x - mDownX;
				mCenterY += y - mDownY;
				mDownX = x;
				mDownY = y;
			} else if (mMode == 2 && mBitmap != null && mStartDist > 0) {
				if (mKeepRatio) {
					// Scale follows the ratio of distances, with a floor of 0.1: start scale 1,
					// start distance 100 and current distance 150 give 1.5.
					mScaleX = mScaleY = Math.max(0.1f, mStartScaleX * (float) Math.hypot(x - mCenterX, y - mCenterY) / mStartDist);
				} else {
					// Each axis is scaled so the finger lies on the image edge: a 200 px wide
					// bitmap with the finger 150 px right of center gives scale 1.5.
					mScaleX = Math.max(0.1f, 2 * Math.abs(x - mCenterX) / mBitmap.getWidth());
					mScaleY = Math.max(0.1f, 2 * Math.abs(y - mCenterY) / mBitmap.getHeight());
				}
				if (mRotatable) {
					// Adds the angle the finger has swept around the center since the press:
					// moving from 0° to 30° rotates the image by 30°.
					mDegree = mStartDegree + (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)) - mStartAngle;
				}
			}
			relayout();
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPress);
			// Mode 0 here means a long press already fired. The listener receives view-local
			// coordinates.
			if (!mMoved && mMode != 0) {
				performClick();
				if (mViewClick != null) {
					mViewClick.onClick(event.getX(), event.getY());
				}
			}
			mMode = 0;
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPress);
			mMode = 0;
			return true;
		}
		return super.onTouchEvent(event);
	}
}

/*
 * Draws a bitmap cropped to a centered circle inside the drawable's bounds, leaving mMargin pixels
 * free on every side. onBoundsChange sets the shader matrix so the bitmap's short side spans the
 * circle's diameter and its center sits on the bounds' center. draw then only paints a circle with
 * that shader, and the matrix is updated only when the bounds change.
 */
package com.ixvevio.dzhk.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆形图片：把图片居中裁成圆形画在控件范围内，i_margin为四周留空(像素)。
 */
public class CircleDrawable extends Drawable {
	private final Bitmap mBitmap;
	private final int mMargin;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleDrawable(Bitmap i_bitmap, int i_margin) {
		mBitmap = i_bitmap;
		mMargin = i_margin;
		mPaint.setShader(new BitmapShader(i_bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		//按短边缩放图片，居中
		float size = Math.min(bounds.width(), bounds.height()) - 2 * mMargin;
		// Example: bounds 200×300 with margin 10 give size 180. A 400×600 bitmap then gets scale
		// 0.45 (180×270) and is shifted by (10, 15), so the 90-radius circle at (100, 150) lies
		// wholly inside the image and the CLAMP edges never show.
		float scale = size / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(bounds.exactCenterX() - mBitmap.getWidth() * scale / 2,
				bounds.exactCenterY() - mBitmap.getHeight() * scale / 2);
		mPaint.getShader().setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// The radius is half the bounds' short side minus the margin, which matches the diameter
		// the shader was scaled to.
		canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
				Math.min(bounds.width(), bounds.height()) / 2f - mMargin, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent because everything outside the circle stays transparent.
		return PixelFormat.TRANSLUCENT;
	}
}

package com.ixvevio.dzhk.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * Android's video view that also tells the video's size once prepared and can be shown at a size the screen sets.
 */
public class VideoView extends android.widget.VideoView {
	private int videoWidth, videoHeight, scaleWidth, scaleHeight;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		// The wrapper records the size before the caller's listener runs. Until prepared, both
		// sizes are 0.
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				if (l != null) {
					l.onPrepared(mp);
				}
			}
		});
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/** Shows the video at w x h pixels. */
	public void setVideoScale(int w, int h) {
		scaleWidth = w;
		scaleHeight = h;
		// Also fixes the surface buffer at w x h, not just the view.
		getHolder().setFixedSize(w, h);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The fixed size applies only when both values are positive; otherwise normal VideoView
		// measuring is used.
		if (scaleWidth > 0 && scaleHeight > 0) {
			setMeasuredDimension(scaleWidth, scaleHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

// Stand-in for the Baidu map SDK (not served by any registry), a renderer: a plain View with no map tiles. It draws
// its map's overlays around the map's centre at one fixed scale, and turns a long press into the point under the
// finger for the map's long-click listener. One zoom level only, so it has no zoom controls to show.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	// degrees of latitude or longitude a pixel spans
	private static final double DEGREES_PER_PIXEL = 0.00002;
	private final BaiduMap map = new BaiduMap(this);
	private final GestureDetector gestures;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (map.longClickListener != null) {
					LatLng center = map.getCenter();
					map.longClickListener.onMapLongClick(new LatLng(center.latitude - (e.getY() - getHeight() / 2f) * DEGREES_PER_PIXEL,
							center.longitude + (e.getX() - getWidth() / 2f) * DEGREES_PER_PIXEL));
				}
			}
		});
	}

	public void showZoomControls(boolean show) {
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	PointF toScreen(LatLng point) {
		LatLng center = map.getCenter();
		return new PointF(getWidth() / 2f + (float) ((point.longitude - center.longitude) / DEGREES_PER_PIXEL),
				getHeight() / 2f - (float) ((point.latitude - center.latitude) / DEGREES_PER_PIXEL));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xEF, 0xE0));
		for (OverlayOptions overlay : map.getOverlays()) {
			overlay.draw(canvas, this);
		}
	}
}

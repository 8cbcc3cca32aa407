// Stand-in for the Baidu map SDK (not served by any registry): something drawn over the map, higher zIndex on top.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class OverlayOptions {
	int zIndex;

	abstract void draw(Canvas canvas, MapView view);
}

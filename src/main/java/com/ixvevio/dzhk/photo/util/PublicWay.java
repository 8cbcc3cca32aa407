package com.ixvevio.dzhk.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture screens that are open, so that the screen that ends a pick can close them all.
 */
public class PublicWay {
	/**
	 * Picker screens add themselves on create, remove on destroy.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
}

package com.ixvevio.dzhk.photo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures the picker hands back to the screen that opened it.
 */
public class Bimp {
	public static int max = 0;
	/**
	 * Cleared and refilled by the picker's OK; max holds its size.
	 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}

package com.ixvevio.dzhk.photo.util;

/**
 * A picture chosen in the picker: its path on the phone.
 */
public class ImageItem {
	private String imagePath;

	/**
	 * Path kept as given; the picker passes MediaStore file paths.
	 */
	public ImageItem(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}
}

/*
 * Wraps Universal Image Loader's displayImage. Each call builds its own options: memory cache
 * always on, disk cache only when i_disk is 1. from returns a new instance and does not use the
 * context.
 */
package com.ixvevio.dzhk;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 网络图片显示(Universal Image Loader)。
 */
public class ImageManager2 {

	public static ImageManager2 from(Context context) {
		return new ImageManager2();
	}

	/**
	 * @param i_defpic 加载中及失败时的图片，-1为无
	 * @param i_width  i_height 解码大小，0为按控件
	 * @param i_disk   1=缓存到SD卡
	 * @param i_fs     2=圆形显示
	 */
	public void displayImage(ImageView imageView, String i_url, int i_defpic, int i_width, int i_height, int i_disk, int i_fs) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(i_disk == 1);
		if (i_defpic != -1) {
			options.showImageOnLoading(i_defpic).showImageOnFail(i_defpic).showImageForEmptyUri(i_defpic);
		}
		if (i_fs == 2) {
			// Circle radius is half of the larger size, e.g. 100 by 100 gives 50; with sizes of 0
			// the radius is 0.
			options.displayer(new RoundedBitmapDisplayer(Math.max(i_width, i_height) / 2));
		}
		//本地文件路径(如本地头像)转为file://
		ImageLoader.getInstance().displayImage(i_url.startsWith("/") ? "file://" + i_url : i_url,
				new ImageViewAware(imageView), options.build(),
				i_width > 0 && i_height > 0 ? new ImageSize(i_width, i_height) : null, null, null);
	}
}

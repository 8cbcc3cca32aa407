/*
 * A bound service that records the screen to an MP4 file. A caller binds, gets the instance
 * through RecordBinder, hands it a MediaProjection and optionally a size and density, then calls
 * startRecord and later stopRecord. Recording mirrors the screen onto a VirtualDisplay whose
 * surface belongs to a MediaRecorder. release frees the recorder, display and projection together,
 * so after any stop or failed start a new projection must be set before the next recording.
 */
package com.ixvevio.dzhk.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.io.File;

/**
 * 录屏服务：用MediaProjection把屏幕投到VirtualDisplay，由MediaRecorder录成MP4。
 */
public class ScreenService extends Service {
	private MediaProjection mediaProjection;
	private MediaRecorder mediaRecorder;
	private VirtualDisplay virtualDisplay;
	private boolean running = false;
	private int width = 720, height = 1280, dpi = 1;

	public class RecordBinder extends Binder {
		public ScreenService getRecordService() {
			return ScreenService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new RecordBinder();
	}

	public void setMediaProject(MediaProjection project) {
		mediaProjection = project;
	}

	public boolean isRunning() {
		return running;
	}

	public void setConfig(int w, int h, int i_dpi) {
		// Rounded down to even numbers, as H.264 with 4:2:0 chroma expects: 721×1281 becomes
		// 720×1280.
		width = w - w % 2;
		height = h - h % 2;
		dpi = i_dpi;
	}

	//录制到i_dir+i_file，没有授权或录制器不能启动为false
	public boolean startRecord(String i_dir, String i_file, int i_lb) {
		// Requires a projection and no recording already in progress.
		if (mediaProjection == null || running) {
			return false;
		}
		try {
			new File(i_dir).mkdirs();
			//Android 10起录屏需要mediaProjection类型的前台服务
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				NotificationManager nm = getSystemService(NotificationManager.class);
				nm.createNotificationChannel(new NotificationChannel("screen", "录屏", NotificationManager.IMPORTANCE_LOW));
				startForeground(1, new Notification.Builder(this, "screen").setSmallIcon(android.R.drawable.presence_video_online)
						.setContentTitle("正在录制视频").build());
			}
			// MediaRecorder requires this order: source, then output format, then file, size,
			// encoder and rates, and finally prepare. 5 × 1024 × 1024 is 5,242,880 bits per
			// second.
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setOutputFile(i_dir + i_file);
			mediaRecorder.setVideoSize(width, height);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
			mediaRecorder.setVideoFrameRate(25);
			mediaRecorder.prepare();
			//系统结束投屏时停止录制
			mediaProjection.registerCallback(new MediaProjection.Callback() {
				@Override
				public void onStop() {
					stopRecord();
				}
			}, null);
			// The recorder's surface exists only after prepare, so the display can be created only
			// at this point.
			virtualDisplay = mediaProjection.createVirtualDisplay("ScreenService", width, height, dpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
			mediaRecorder.start();
			running = true;
			return true;
		} catch (Exception e) {
			// Any failure frees whatever was created, including the projection.
			release();
			return false;
		}
	}

	public boolean stopRecord() {
		if (!running) {
			return false;
		}
		// Cleared first so that when release stops the projection, the onStop callback it triggers
		// finds nothing running and returns at once.
		running = false;
		try {
			// stop throws when no frames were recorded; the exception is ignored so release still
			// runs.
			mediaRecorder.stop();
		} catch (RuntimeException e) {
		}
		release();
		return true;
	}

	private void release() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (virtualDisplay != null) {
			virtualDisplay.release();
			virtualDisplay = null;
		}
		if (mediaProjection != null) {
			mediaProjection.stop();
			mediaProjection = null;
		}
		// Also removes the foreground notification.
		stopForeground(true);
	}
}

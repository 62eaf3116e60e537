/*
 * Stand-in for the camera SDK (the camera is a device). Its TF card is the folder "tf" under
 * external storage: each video file there is a record, and its preview image sits beside it under
 * the same base name with ".jpg". Answers come on the main thread, after the call returns.
 */
package com.wingedcam.ipcam;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class IPCam {
	public enum ERROR {
		NO_ERROR, NO_TF_CARD
	}

	public static class TF_VIDEO_RECORD_INFO {
		public String name;
		public String preview_name;
		public long size;
		public byte[] thumb;
	}

	public interface search_tf_records_listener {
		void on_result(IPCam ipcam, ERROR error);
	}

	public interface get_tf_record_thumb_listener {
		void on_result(IPCam ipcam, String preview_name, byte[] thumb);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ArrayList<TF_VIDEO_RECORD_INFO> records = new ArrayList<TF_VIDEO_RECORD_INFO>();
	private IPCamVideoView video_view;

	private static File tf_card() {
		return new File(Environment.getExternalStorageDirectory(), "tf");
	}

	private static String preview_of(String name) {
		int dot = name.lastIndexOf('.');
		return (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
	}

	public void start_search_tf_records(int index, final search_tf_records_listener listener) {
		File[] files = tf_card().listFiles();
		final ERROR error = files == null ? ERROR.NO_TF_CARD : ERROR.NO_ERROR;
		if (files != null) {
			Arrays.sort(files);
			records = new ArrayList<TF_VIDEO_RECORD_INFO>();
			for (File file : files) {
				if (file.isFile() && !file.getName().endsWith(".jpg")) {
					TF_VIDEO_RECORD_INFO info = new TF_VIDEO_RECORD_INFO();
					info.name = file.getName();
					info.size = file.length();
					info.preview_name = preview_of(info.name);
					records.add(info);
				}
			}
		}
		handler.post(new Runnable() {
			public void run() {
				listener.on_result(IPCam.this, error);
			}
		});
	}

	public ArrayList<TF_VIDEO_RECORD_INFO> get_search_record_result() {
		return records;
	}

	public void get_tf_record_thumb(final String preview_name, final get_tf_record_thumb_listener listener) {
		final byte[] thumb;
		try {
			thumb = Files.readAllBytes(new File(tf_card(), preview_name).toPath());
		} catch (IOException e) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				listener.on_result(IPCam.this, preview_name, thumb);
			}
		});
	}

	public void set_video_view(IPCamVideoView view, IPCamVideoView second_view) {
		video_view = view;
	}

	public void play_tf_record(int index, String name) {
		if (video_view != null) {
			String preview = new File(tf_card(), preview_of(name)).getPath();
			video_view.setImageBitmap(BitmapFactory.decodeFile(preview));
		}
	}

	public void stop_video() {
		if (video_view != null) {
			video_view.setImageDrawable(null);
		}
	}
}

/*
 * Holds one album entry. Storage sets only the image flag, the absolute path and the name without
 * its extension. Duration and the public fields keep their defaults until other code sets them.
 */
package com.wingedcam.storage;

import android.widget.ImageView;

/**
 * One file of the album: a picture (.jpg) or a recording.
 */
public class ALBUM_ITEM implements Cloneable {
	private boolean image;
	private String path;
	private String file_name;
	private String duration;
	public boolean selected = false;
	public boolean no_player = false;
	public String video_path = null;
	public ImageView image_view = null;

	public boolean getImage() {
		return image;
	}

	public void setImage(boolean image) {
		this.image = image;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so a clone shares the same image_view and strings.
		return super.clone();
	}
}

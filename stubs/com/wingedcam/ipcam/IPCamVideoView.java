/*
 * Stand-in for the camera SDK's video renderer (the camera is a device): while a record plays it
 * shows that record's preview image; stopped, it shows nothing.
 */
package com.wingedcam.ipcam;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IPCamVideoView extends ImageView {
	public IPCamVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

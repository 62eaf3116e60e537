package com.callavel.activity;

import android.app.Activity;
import android.os.Bundle;

import com.wingedcam.ipcam.IPCam;
import com.wingedcam.ipcam.IPCamVideoView;
import com.callavel.R;
import com.callavel.application.WingedCamApplication;

public class RecordPlayActivity extends Activity
{
	public IPCamVideoView video_view;
	public IPCam ipcam;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_record_play);
		
		String path = getIntent().getStringExtra("path");
		
		video_view = (IPCamVideoView)findViewById(R.id.RecordVideoView);
		ipcam = WingedCamApplication.m_cam;
		// Stops the current stream before pointing the shared camera at this view, so one camera
		// feeds one view at a time.
		ipcam.stop_video();
		ipcam.set_video_view(video_view, null);
		// Path is the record name handed over by AlbumActivity; it is not checked for null.
		ipcam.play_tf_record(0, path);
	}

	@Override
	protected void onDestroy() {
		// The shared camera stops and lets go of this view, so it no longer plays into a gone screen.
		ipcam.stop_video();
		ipcam.set_video_view(null, null);
		super.onDestroy();
	}
}

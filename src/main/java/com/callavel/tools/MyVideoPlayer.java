/*
 * Plays a video full screen: it reads the file path from the launching intent's "path" extra,
 * hands it to the layout's VideoView and starts playback at once.
 */
package com.callavel.tools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.callavel.R;

/**
 * Plays the video file named by the "path" extra.
 */
public class MyVideoPlayer extends Activity {
	private VideoView video_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_video_player);
		video_view = (VideoView) findViewById(R.id.video_view);
		video_view.setVideoPath(getIntent().getStringExtra("path"));
		video_view.start();
	}
}

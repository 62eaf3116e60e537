package com.callavel.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wingedcam.ipcam.IPCam;

/**
 * The app's start: sets up the image loader that the album grids use and creates the camera that
 * every screen shares.
 */
public class WingedCamApplication extends Application {
	/**
	 * The one camera all screens share; it stays null until onCreate has run.
	 */
	public static IPCam m_cam;
	/**
	 * Nothing here sets it, so getFlipStatus gives 0.
	 */
	private static int flip_status = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// The loader has to be initialised here, before any album grid asks it for an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		m_cam = new IPCam();
	}

	public static int getFlipStatus() {
		return flip_status;
	}
}

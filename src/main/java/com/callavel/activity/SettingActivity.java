/*
 * Shows the settings layout. Every click reads the application's flip status and logs it, and a
 * click on the back view closes the screen.
 */
package com.callavel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.callavel.R;
import com.callavel.application.WingedCamApplication;

public class SettingActivity extends Activity implements View.OnClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_layout);
	}
	
	

	@Override
	public void onClick(View v) {
		// The status is read on each click, whichever view was clicked.
		int currentStatus = WingedCamApplication.getFlipStatus();
		Log.e("TAG","当前翻转模式currentStatus："+currentStatus);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}

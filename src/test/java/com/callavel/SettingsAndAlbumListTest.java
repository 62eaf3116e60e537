/*
 * Covers two screens. The settings back button must log the flip status and then finish. The album
 * list must show its group titles and each video by its name without an extension.
 */
package com.callavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.callavel.activity.SettingActivity;
import com.callavel.activity.WingedCamAlbumActivity;
import com.wingedcam.storage.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The settings screen and the album list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAlbumListTest {
	@Test
	public void settingsBackLogsFlipModeAndFinishes() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.back).performClick();
		// The first log line under tag "TAG" must end with status 0. Its separator is a full-width
		// colon, so an ASCII colon would not match.
		assertTrue(ShadowLog.getLogsForTag("TAG").get(0).msg.endsWith("currentStatus：0"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void albumListGroupsPicturesAndVideos() throws IOException {
		// Each file gets one byte, because Storage leaves out empty files.
		for (String name : new String[] {"porch.jpg", "night.mov"}) {
			try (FileOutputStream out = new FileOutputStream(new File(Storage.get_album_folder(), name))) {
				out.write(1);
			}
		}
		WingedCamAlbumActivity activity = Robolectric.buildActivity(WingedCamAlbumActivity.class).setup().get();
		ExpandableListView list = activity.findViewById(R.id.list);
		// Only the video group is expanded, so the rows are the two group titles plus one video
		// child, 3 in all. The child shows "night" without ".mov".
		list.expandGroup(1);
		// Lets the expand and layout finish before rows are read.
		ShadowLooper.idleMainLooper();
		assertEquals(3, list.getCount());
		assertEquals(activity.getString(R.string.photo_picture), text(list, 0));
		assertEquals(activity.getString(R.string.photo_video), text(list, 1));
		assertEquals("night", text(list, 2));
	}

	private static String text(ExpandableListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(android.R.id.text1)).getText().toString();
	}
}

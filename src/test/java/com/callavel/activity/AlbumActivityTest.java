/*
 * Tests AlbumActivity and RecordPlayActivity against the IPCam stub, which reads the camera's TF
 * card from a "tf" folder under external storage. card() writes two records and one preview there.
 * Each test starts the activity, lets the posted answers run, and then checks the rows, the
 * playback view, the classify toggle and back handling.
 */
package com.callavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callavel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/** The camera's TF-card recordings and their playback. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
	private static AlbumActivity start() {
		AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		// The stub posts its search and thumbnail answers to the main looper after the call
		// returns, so the list has no rows until this idle.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static void card() throws IOException {
		File tf = new File(Environment.getExternalStorageDirectory(), "tf");
		tf.mkdirs();
		try (RandomAccessFile record = new RandomAccessFile(new File(tf, "0101.mp4"), "rw")) {
			// 5243392 bytes is 5 MiB plus 512 bytes, which the row must show as 5.0MB.
			record.setLength(5243392);
		}
		try (FileOutputStream preview = new FileOutputStream(new File(tf, "0101.jpg"))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, preview);
		}
		// An empty record with no preview beside it, so the stub never sends a thumbnail for it.
		new File(tf, "0102.mp4").createNewFile();
	}

	private static Bitmap thumb(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.album_item_img)).getDrawable()).getBitmap();
	}

	@Test
	public void recordsAreListedWithSizeAndThumbnail() throws IOException {
		card();
		ListView list = start().album_list;
		assertEquals(2, list.getCount());
		View first = list.getChildAt(0);
		assertEquals("5.0MB", ((TextView) first.findViewById(R.id.album_item_size)).getText().toString());
		assertEquals(4, thumb(first).getWidth());
		// The second row gets no thumbnail, so it must keep a default image 64 pixels wide.
		assertEquals(64, thumb(list.getChildAt(1)).getWidth());
	}

	@Test
	public void missingCardLeavesTheListEmpty() {
		assertEquals(0, start().album_list.getCount());
	}

	@Test
	public void tappedRecordPlaysInTheVideoView() throws IOException {
		card();
		AlbumActivity activity = start();
		activity.album_list.performItemClick(activity.album_list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("0101.mp4", intent.getStringExtra("path"));
		ActivityController<RecordPlayActivity> controller = Robolectric.buildActivity(RecordPlayActivity.class, intent).setup();
		RecordPlayActivity player = controller.get();
		// In the stub, playing puts the record's preview into the video view, so a drawable shows
		// that playback began. After destroy the view must be empty.
		assertNotNull(player.video_view.getDrawable());
		controller.pause().stop().destroy();
		assertNull(player.video_view.getDrawable());
		// Playing again after destroy must leave the view empty, which holds only if the activity
		// cleared the camera's view.
		player.ipcam.play_tf_record(0, "0101.mp4");
		assertNull(player.video_view.getDrawable());
	}

	@Test
	public void backFinishesAndClassifyCycles() {
		AlbumActivity activity = start();
		TextView classify = activity.findViewById(R.id.classify);
		for (int expected : new int[] {1, 2, 0}) {
			classify.performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(expected, activity.classify);
			assertEquals(0xFFFFFFFF, classify.getCurrentTextColor());
		}
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
		AlbumActivity other = start();
		other.findViewById(R.id.back).performClick();
		assertTrue(other.isFinishing());
	}
}

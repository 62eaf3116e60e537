/*
 * Tests ShareActivity, the local album screen. setUp fills the album folder with two pictures and
 * one video of known ages plus an empty picture, registers a duration for the video and starts the
 * activity. The helpers reach the current grid as the container's second child and an opened pager
 * screen as its first. They also answer the latest alert dialog. Each test then checks what the
 * grid, pagers, dialogs and started intents show.
 */
package com.callavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.callavel.activity.ShareActivity;
import com.callavel.tools.MyVideoPlayer;
import com.callavel.tools.VideoLengthUtil;
import com.wingedcam.storage.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** The local album: its picture and video grids, pagers, delete, rename and share. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	/**
	 * Given modification times of 1000, 2000 and 3000 ms, so the newest-first order is known.
	 */
	private File older, newer, video;
	private ShareActivity activity;
	private LinearLayout container;

	@Before
	public void setUp() throws IOException {
		older = file("older.jpg", 1000);
		newer = file("newer.jpg", 2000);
		video = file("clip.mov", 3000);
		// A zero-length picture, which Storage leaves out, so the picture grid counts 2 rather
		// than 3.
		new File(Storage.get_album_folder(), "empty.jpg").createNewFile();
		// Robolectric has no real media to read, so the video's duration is registered as 65000
		// ms. The grid must show this as 01:05.
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
		// AsyncTask work then runs inline as soon as it is executed instead of on a background
		// pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
		container = activity.findViewById(R.id.container);
		idle();
	}

	private static File file(String name, long modified) throws IOException {
		File file = new File(Storage.get_album_folder(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(1);
		}
		file.setLastModified(modified);
		return file;
	}

	private static void idle() {
		// Advances the paused main looper's clock by 300 ms and runs everything due by then,
		// delayed posts included.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private GridView grid() {
		return (GridView) container.getChildAt(1);
	}

	private View openPage(int position) {
		GridView grid = grid();
		// The position also serves as the item id. After the click, the pager screen must be the
		// container's first child.
		grid.performItemClick(grid.getChildAt(position), position, position);
		idle();
		return container.getChildAt(0);
	}

	private View currentPage(View pagerScreen, int pager) {
		ViewPager viewPager = pagerScreen.findViewById(pager);
		// Pages are tagged with their index, so the current page is the view whose tag equals
		// getCurrentItem.
		return viewPager.findViewWithTag(viewPager.getCurrentItem());
	}

	private void showVideos() {
		activity.findViewById(R.id.btn_video).performClick();
		idle();
	}

	private void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private void rename(View pagerScreen, String name) {
		pagerScreen.findViewById(R.id.rename).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void picturesAreShownByNameNewestFirst() {
		assertEquals(2, grid().getCount());
		assertEquals("newer", text(grid().getChildAt(0), R.id.pic_name));
		assertEquals("older", text(grid().getChildAt(1), R.id.pic_name));
	}

	@Test
	public void videoGridShowsNamesAndLengths() {
		showVideos();
		assertEquals(1, grid().getCount());
		assertEquals("clip", text(grid().getChildAt(0), R.id.vedio_name));
		assertEquals("01:05", text(grid().getChildAt(0), R.id.tv_video_length));
		// A case with no file behind it: 3725000 ms is 1 h 2 min 5 s.
		assertEquals("1:02:05", VideoLengthUtil.stringForTime(3725000));
	}

	@Test
	public void picturePagerCountsSwipesReturnsAndOpensViewer() {
		GridView pictures = grid();
		View screen = openPage(1);
		// With newest first, position 1 is the second of two pictures, hence 2/2. Moving to page 0
		// must update the counter to 1/2.
		assertEquals("2/2", text(screen, R.id.image_number));
		((ViewPager) screen.findViewById(R.id.snapshot_viewPager)).setCurrentItem(0);
		assertEquals("1/2", text(screen, R.id.image_number));
		currentPage(screen, R.id.snapshot_viewPager).performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("image/*", viewer.getType());
		screen.findViewById(R.id.back).performClick();
		// Back must bring back the very same grid instance, not a rebuilt one.
		assertSame(pictures, grid());
	}

	@Test
	public void videoPageOpensThePlayerWhichPlaysIt() {
		showVideos();
		View screen = openPage(0);
		assertEquals("1/1", text(screen, R.id.image_number));
		currentPage(screen, R.id.recordViewPager).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyVideoPlayer.class.getName(), intent.getComponent().getClassName());
		MyVideoPlayer player = Robolectric.buildActivity(MyVideoPlayer.class, intent).setup().get();
		ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.video_view));
		// The player must get the video's absolute path from the intent and be in the started
		// state.
		assertEquals(video.getPath(), shadow.getVideoPath());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
	}

	@Test
	public void deleteCancelKeepsAndConfirmRemoves() {
		View screen = openPage(0);
		screen.findViewById(R.id.delete).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(newer.exists());
		// Cancel must keep both the file and the pager's two pages.
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.snapshot_viewPager)).getAdapter().getCount());
		screen.findViewById(R.id.delete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(newer.exists());
		// Confirming removes the file and its grid entry, so "older" is left alone at the top.
		assertEquals(1, grid().getCount());
		assertEquals("older", text(grid().getChildAt(0), R.id.pic_name));

		showVideos();
		openPage(0).findViewById(R.id.delete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(video.exists());
		assertEquals(0, grid().getCount());
	}

	@Test
	public void renameMovesTheFileAndRefusesBlankOrTakenNames() {
		View screen = openPage(0);
		// A blank name and a name another picture already uses are both refused with a toast, and
		// newer.jpg stays where it is.
		rename(screen, " ");
		assertEquals(activity.getString(R.string.input_failed), ShadowToast.getTextOfLatestToast());
		rename(screen, "older");
		assertEquals(activity.getString(R.string.name_exists), ShadowToast.getTextOfLatestToast());
		assertTrue(newer.exists());
		// A free name moves newer.jpg to garden.jpg, and after back the grid lists "garden" first.
		rename(screen, "garden");
		assertFalse(newer.exists());
		assertTrue(new File(Storage.get_album_folder(), "garden.jpg").exists());
		screen.findViewById(R.id.back).performClick();
		idle();
		assertEquals("garden", text(grid().getChildAt(0), R.id.pic_name));

		showVideos();
		rename(openPage(0), "trip");
		// Videos are renamed with the .mov extension, as Storage.rename_record_file gives them.
		assertTrue(new File(Storage.get_album_folder(), "trip.mov").exists());
	}

	@Test
	public void shareSendsTheFileUri() {
		openPage(0).findViewById(R.id.share).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// A picture is sent directly as an image SEND intent that carries a stream uri.
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		showVideos();
		openPage(0).findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// A video goes through a chooser that wraps the SEND intent. Its stream uri is a
		// MediaStore video content uri.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent video = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/*", video.getType());
		assertTrue(video.getParcelableExtra(Intent.EXTRA_STREAM).toString()
				.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
	}
}

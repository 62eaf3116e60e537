/*
 * Shows the on-device album as two sets, photos and videos, each with a three-column grid and a
 * full-screen pager, and lets the user open, delete, rename and share items. onCreate posts a
 * runnable that splits the stored album into snapshot_list and record_list. Both grids, both
 * pagers and all the button handlers read those two lists directly, so a grid position, a pager
 * page and the index used by delete, rename and share all refer to the same entry. One
 * LinearLayout, container, is emptied and refilled to switch between a grid and a pager view.
 * Video thumbnails are built on background threads and kept in the Universal Image Loader memory
 * cache, and video durations are read by an AsyncTask each time the video grid is shown.
 */
package com.callavel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.wingedcam.ipcam.IPCam;
import com.wingedcam.storage.ALBUM_ITEM;
import com.wingedcam.storage.Storage;
import com.wingedcam.util.Tools;
import com.callavel.R;
import com.callavel.application.WingedCamApplication;
import com.callavel.dialog.DeleteDialog;
import com.callavel.dialog.InputDiaLog;
import com.callavel.tools.MyVideoPlayer;
import com.callavel.tools.VideoLengthUtil;

import io.vov.vitamio.MediaMetadataRetriever;
import io.vov.vitamio.ThumbnailUtils;
import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ShareActivity extends Activity {
	private GridView GridPic, GridVideo;
	private RelativeLayout back_btn;
	private Button Btnpic, Btnvideo;
	private IPCam m_cam;
	private Handler UI_Handler;
	private LayoutInflater inflater;
	private TextView v_name;
	private RecordViewPageAdapter record_adapter;
	/**
	 * Reassigned for every video inside AsyncLoadedDuration, so it holds only the retriever for
	 * the item being read at that moment.
	 */
	MediaMetadataRetriever mediaMetadataRetriever;
	private int task_num = 0;
	private View main_album, snapshot_gridview, record_gridview, record_view,
			snapshot_view;
	private LinearLayout container;
	private ViewPager snapshot_viewPage;
	private ViewPager record_viewPage;
	private SnapshotViewPageAdapter snapshot_adapter;
	private TextView snapshot_pageNum, record_pageNum;
	/**
	 * Index into snapshot_list of the photo page on screen. Grid taps and pager swipes set it, and
	 * delete, rename and share read it, so it must stay in step with the pager.
	 */
	private int snapshot_vp_position, record_vp_position;
	/**
	 * Replaced by the list from Storage in the onCreate runnable and used only as the source that
	 * is split into the two lists below.
	 */
	private ArrayList<ALBUM_ITEM> list = new ArrayList<ALBUM_ITEM>();
	private ArrayList<ALBUM_ITEM> snapshot_list = new ArrayList<ALBUM_ITEM>();
	private ArrayList<ALBUM_ITEM> record_list = new ArrayList<ALBUM_ITEM>();
	private AlbumPicAdapter albumPicAdapter;
	private RecordGridViewAdapter recordGridViewAdapter;
	private int showTag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		container = (LinearLayout) findViewById(R.id.container);
		m_cam = WingedCamApplication.m_cam;
		// Created on the main thread, so runnables that thumbnail threads post to it run on the UI
		// thread and may touch views.
		UI_Handler = new Handler();

		// 把相册条目分成视频和图片两个队列
		Runnable r = new Runnable() {
			public void run() {
				list.clear();
				snapshot_list.clear();
				record_list.clear();
				// The clear() above acts on the old list object, because list is then replaced by
				// the reference Storage returns.
				list = Storage.get_album_item_list();
				for (ALBUM_ITEM item : list) {
					if (item.getImage() == false) {
						try {
							record_list.add((ALBUM_ITEM) item.clone());
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					} else {
						try {
							snapshot_list.add((ALBUM_ITEM) item.clone());
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
				}
				// Only the photo grid is refreshed here. The video grid reads record_list when
				// showVideo puts it on screen.
				albumPicAdapter.notifyDataSetChanged();
			}
		};
		Handler mHandle = new Handler();
		// The 100 ms delay means this runs after onCreate returns, so main_album_show below has
		// already created albumPicAdapter, which the runnable uses.
		mHandle.postDelayed(r, 100);
		main_album_show();

	}

	@SuppressLint("NewApi")
	private void main_album_show() {

		// The pager views are inflated first, so their adapters and page-number TextViews exist
		// before any grid click handler can use them.
		init_record_view();
		init_snapshot_view();
		Btnpic = (Button) findViewById(R.id.btn_picture);
		// 返回按钮
		back_btn = (RelativeLayout) findViewById(R.id.back_btn);
		v_name = (TextView) findViewById(R.id.view_name);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Vitamio.isInitialized(ShareActivity.this);
		/**** 初始化gridview的数据和图像设置 ****/

		albumPicAdapter = new AlbumPicAdapter(ShareActivity.this);
		// The grids are built in code rather than inflated. Only the photo grid is put into
		// container at start. The video grid is added only by showVideo or a video back/delete
		// action.
		GridPic = new GridView(ShareActivity.this);
		GridPic.setNumColumns(3);
		GridPic.setVerticalSpacing(20);// 设置行与行之间的间距
		GridPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		View spacer = new View(ShareActivity.this);
		container.removeAllViews();
		// A spacer with MATCH_PARENT width and 5 px height sits above the grid. Every place
		// that swaps a grid back in adds this same spacer first.
		container.addView(spacer, ViewGroup.LayoutParams.MATCH_PARENT, 5);
		container.addView(GridPic);
		GridPic.setAdapter(albumPicAdapter);
		snapshot_vp_position = 0;
		// With these flags, Universal Image Loader pauses loading while the user drags the grid
		// but keeps loading during a fling.
		GridPic.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));
		// GridView的单击事件处理
		GridPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A grid cell is only ever given by albumPicAdapter, which sets a PicViewHolder as
				// its tag, so the cast holds.
				PicViewHolder picViewHolder = (PicViewHolder) view.getTag();

				picViewHolder.mIcon.setPadding(15, 5, 5, 5);
				// Exactly one photo ends up marked selected. The loop clears the flag on every
				// other entry, and getView uses the flag to pad the thumbnail.
				snapshot_list.get(position).selected = true;
				snapshot_vp_position = position;
				for (int i = 0; i < snapshot_list.size(); i++) {
					if (i != position) {
						snapshot_list.get(i).selected = false;
					}
				}
				// The label is 1-based. Tapping position 2 in a list of 7 shows "3/7".
				snapshot_pageNum.setText((position + 1) + "/"
						+ snapshot_list.size());
				snapshot_adapter.notifyDataSetChanged();
				// The pager is moved to the tapped index before it replaces the grid in container.
				// Because the adapter returns POSITION_NONE, the notify calls rebuild its pages
				// from the current list.
				snapshot_viewPage.setCurrentItem(position);
				container.removeAllViews();
				container.addView(snapshot_view);
				albumPicAdapter.notifyDataSetChanged();
				snapshot_adapter.notifyDataSetChanged();
			}
		});
		recordGridViewAdapter = new RecordGridViewAdapter(ShareActivity.this);

		GridVideo = new GridView(ShareActivity.this);
		GridVideo.setNumColumns(3);
		GridVideo.setVerticalSpacing(20);
		GridVideo.setSelector(new ColorDrawable(Color.TRANSPARENT));

		GridVideo.setAdapter(recordGridViewAdapter);
		// Counts record_list while it is still empty, because the split runnable posted in
		// onCreate has not run yet.
		Log.e("video", "recordGridViewAdapter1:"
				+ recordGridViewAdapter.getCount());
		record_vp_position = 0;
		GridVideo.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));
		// GridView的单击事件处理
		GridVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ViewHolder viewHolder = (ViewHolder) view.getTag();

				// Padding of 5 on all sides is the same highlight that getView gives a selected
				// item.
				viewHolder.mIcon.setPadding(5, 5, 5, 5);
				record_list.get(position).selected = true;
				record_vp_position = position;
				for (int i = 0; i < record_list.size(); i++) {
					if (i != position) {
						record_list.get(i).selected = false;
					}
				}
				record_pageNum.setText((position + 1) + "/"
						+ record_list.size());
				record_adapter.notifyDataSetChanged();
				// The video pager is put into container before setCurrentItem, which is the
				// reverse of the photo path above.
				container.removeAllViews();
				container.addView(record_view);
				record_viewPage.setCurrentItem(position);
				recordGridViewAdapter.notifyDataSetChanged();
				record_adapter.notifyDataSetChanged();
			}
		});

		/**** 设置按钮的点击监听 ****/

		Btnpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPic();
			}
		});
		Btnvideo = (Button) findViewById(R.id.btn_video);
		Btnvideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showVideo();
			}
		});
	}

	/**
	 * The title changes at once, but the grid swap waits 200 ms on a new Handler, so for that time
	 * the old view stays in container.
	 */
	public void showPic() {
		v_name.setText(getString(R.string.photo_picture));
		Runnable r = new Runnable() {
			public void run() {
				container.removeAllViews();
				View spacer = new View(ShareActivity.this);
				container.addView(spacer, ViewGroup.LayoutParams.MATCH_PARENT, 5);
				container.addView(GridPic);
			}

		};
		Handler mHandle = new Handler();
		mHandle.postDelayed(r, 200);
	}

	/**
	 * Every call, after the 200 ms delay, starts a new AsyncLoadedDuration, so durations are read
	 * again for all videos each time this tab is shown.
	 */
	public void showVideo() {
		v_name.setText(getString(R.string.photo_video));
		Runnable r = new Runnable() {
			public void run() {
				View spacer = new View(ShareActivity.this);

				container.removeAllViews();
				container.addView(spacer, ViewGroup.LayoutParams.MATCH_PARENT, 5);
				container.addView(GridVideo);
				new AsyncLoadedDuration().execute();
			}
		};
		Handler mHandle = new Handler();
		mHandle.postDelayed(r, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Inflated once. Later photo openings reuse the same view and only move the pager.
	 */
	private void init_snapshot_view() {
		snapshot_view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.snapshot_view, null);
		snapshot_viewPage = (ViewPager) snapshot_view
				.findViewById(R.id.snapshot_viewPager);
		final TextView tv_share = (TextView) snapshot_view
				.findViewById(R.id.share);

		snapshot_adapter = new SnapshotViewPageAdapter();
		snapshot_viewPage.setAdapter(snapshot_adapter);
		snapshot_adapter.notifyDataSetChanged();
		snapshot_pageNum = (TextView) snapshot_view
				.findViewById(R.id.image_number);
		// 设置显示数字
		snapshot_viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				snapshot_pageNum.setText((position + 1) + "/"
						+ snapshot_list.size());
				snapshot_vp_position = position;
				Log.e("log", "snapshot_position: " + position
						+ " snapshot_vp_position:" + snapshot_vp_position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		final TextView back = (TextView) snapshot_view.findViewById(R.id.back);
		// 返回index=0
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View spacer = new View(ShareActivity.this);
				container.removeAllViews();
				container.addView(spacer, ViewGroup.LayoutParams.MATCH_PARENT, 5);
				container.addView(GridPic);
				snapshot_viewPage.clearDisappearingChildren();
				snapshot_viewPage.destroyDrawingCache();
				snapshot_adapter.notifyDataSetChanged();
			}
		});
		ImageView delete = (ImageView) snapshot_view.findViewById(R.id.delete);
		TextView rename = (TextView) snapshot_view.findViewById(R.id.rename);
		// 删除图片
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The current page index goes into the dialog. The callback's value is then
					// used as the snapshot_list index to delete. The false argument is passed here
					// for photos, while the video delete passes true.
					new DeleteDialog(ShareActivity.this,
							new DeleteDialog.delete_dialog_listener() {

								@Override
								public void on_delete_dialog_listener(boolean state,
	
										int value) {
									Log.e("log", "value: " +  value);
									if (state) {
										View spacer = new View(ShareActivity.this);
										container.removeAllViews();
										container.addView(spacer, ViewGroup.LayoutParams.MATCH_PARENT, 5);
										container.addView(GridPic);
										snapshot_viewPage.clearDisappearingChildren();
										snapshot_viewPage.destroyDrawingCache();
										
										//小队列删除
										ALBUM_ITEM item = snapshot_list.get(value);
										// The file is deleted through Storage first, and then the
										// entry is removed by index. The pager adapter is not
										// notified here, but the next grid tap notifies it.
										Storage.delete_album_file(item.getPath());
										snapshot_list.remove(value);
										albumPicAdapter.notifyDataSetChanged();

									}
								}
							}, snapshot_vp_position, false).show();
				}
		});
		rename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					new InputDiaLog(ShareActivity.this, new InputDiaLog.OnInputListen() {

						@Override
						public void Input(String str) {
							// An empty or whitespace-only name is rejected with a toast. A
							// non-blank name is used untrimmed in the check and in the new path.
							if (!str.trim().isEmpty()) {
								ALBUM_ITEM item = snapshot_list.get(snapshot_vp_position);
								String old_path = item.getPath();
								
								//查看是否有相同名字
								for(ALBUM_ITEM i : snapshot_list){
									if(i.getFile_name().equals(str)){
										Tools.showShortToast(ShareActivity.this, getResources().getString(R.string.name_exists));
										return;
									}
								}
								Storage.rename_album_file(old_path, str);
								item.setFile_name(str);
								// The path is rebuilt from the album folder, the new name and
								// ".jpg". For example, "beach" becomes the album folder followed
								// by "/beach.jpg". No adapter is notified, so the grid label keeps
								// the old name until it is rebound.
								item.setPath(Storage.get_album_folder()+"/" +  str + ".jpg");
								snapshot_list.set(snapshot_vp_position, item);
							}else{
								Tools.showShortToast(ShareActivity.this, getResources().getString(R.string.input_failed));
							}
						}
					});
				
			}
		});
		// 分享照片
		tv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera's video is stopped before another app is opened.
				m_cam.stop_video();
				ALBUM_ITEM item = snapshot_list.get(snapshot_vp_position);

				Intent intent = new Intent(Intent.ACTION_SEND);
				Uri mUri;
				File f = new File(item.getPath());
				// If the file is missing, the intent is still started, but with no data or stream.
				if (f != null && f.exists() && f.isFile()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果SDK版本大于等于24,则获取content://类型URI
						mUri = getMediaContentUri(f, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					} else {
						mUri = Uri.fromFile(f); // 否则使用Uri.fromFile()从File获取Uri
					}
					intent.setDataAndType(mUri, "image/*");
					intent.putExtra(Intent.EXTRA_STREAM, mUri);
				}
				// Photos are sent straight to ACTION_SEND. The video share below goes through a
				// chooser and adds FLAG_ACTIVITY_NEW_TASK.
				startActivity(intent);
			}
		});
	}

	/**
	 * Mirrors init_snapshot_view for videos, using record_list and record_vp_position.
	 */
	private void init_record_view() {
		record_view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.record_view, null);
		record_viewPage = (ViewPager) record_view
				.findViewById(R.id.recordViewPager);
		final TextView tv_share = (TextView) record_view
				.findViewById(R.id.share);

		record_adapter = new RecordViewPageAdapter();
		record_viewPage.setAdapter(record_adapter);
		record_adapter.notifyDataSetChanged();
		record_pageNum = (TextView) record_view.findViewById(R.id.image_number);
		record_viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Same 1-based "n/total" label as for photos, counted over record_list.
				record_pageNum.setText((position + 1) + "/" + record_list.size());
				record_vp_position = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		TextView back = (TextView) record_view.findViewById(R.id.back);
		TextView rename = (TextView) record_view.findViewById(R.id.rename);
		// Returns to the video grid. Notifying makes the pager rebuild its pages on the next open.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View spacer = new View(ShareActivity.this);

				container.removeAllViews();
				container.addView(spacer, ViewGroup.LayoutParams.MATCH_PARENT, 5);
				container.addView(GridVideo);
				record_viewPage.clearDisappearingChildren();
				record_viewPage.destroyDrawingCache();
				record_adapter.notifyDataSetChanged();
			}
		});

		ImageView delete = (ImageView) record_view.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DeleteDialog(ShareActivity.this,
						new DeleteDialog.delete_dialog_listener() {

							@Override
							public void on_delete_dialog_listener(
									boolean state,
									int value) {
								if (state) {
									View spacer = new View(ShareActivity.this);
									container.removeAllViews();
									container.addView(spacer, ViewGroup.LayoutParams.MATCH_PARENT, 5);
									container.addView(GridVideo);
									record_viewPage
											.clearDisappearingChildren();
									record_viewPage.destroyDrawingCache();

									//删除小队列元素
									ALBUM_ITEM item = record_list.get(value);
									Storage.delete_album_file(item.getPath());
									// A video entry may also carry a separate video_path, and that
									// file is deleted too when set.
									if(item.video_path != null)
										Storage.delete_album_file(item.video_path);
									
									record_list.remove(value);
									recordGridViewAdapter.notifyDataSetChanged();

								}
							}

						}, record_vp_position, true).show();
				// Runs as soon as the dialog is shown, before the user answers. The refresh that
				// follows an actual delete is the one inside the callback.
				recordGridViewAdapter.notifyDataSetChanged();
			}
		});
		rename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					new InputDiaLog(ShareActivity.this, new InputDiaLog.OnInputListen() {

						@Override
						public void Input(String str) {
							if (!str.trim().isEmpty()) {
								ALBUM_ITEM item = record_list.get(record_vp_position);
								
								//查看是否有相同名字
								for(ALBUM_ITEM i : record_list){
									if(i.getFile_name().equals(str)){
										Tools.showShortToast(ShareActivity.this, getResources().getString(R.string.name_exists));
										return;
									}
								}
								
								// Videos are renamed through rename_record_file, and the new path
								// ends in ".mov" rather than ".jpg".
								Storage.rename_record_file(item.getPath(), str);
								item.setFile_name(str);
								item.setPath(Storage.get_album_folder()+"/" +  str + ".mov");
								record_list.set(record_vp_position, item);
							}else{
								Tools.showShortToast(ShareActivity.this, getResources().getString(R.string.input_failed));
							}
						}
					});
				
			
				}
		});
		tv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_cam.stop_video();
				ALBUM_ITEM item = record_list.get(record_vp_position);
				Intent intent = new Intent(Intent.ACTION_SEND);
				Uri mUri;
				File f = new File(item.getPath());
				if (f != null && f.exists() && f.isFile()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果SDK版本大于等于24,则获取content://类型URI
						mUri = getMediaContentUri(f, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
					} else {
						mUri = Uri.fromFile(f); // 否则使用Uri.fromFile()从File获取Uri
					}
					intent.setDataAndType(mUri, "video/*");
					intent.putExtra(Intent.EXTRA_STREAM, mUri);
				}
				// The chooser title is an empty string.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent,""));
			}
		});
	}

	/**
	 * Shows one page per record_list entry. Because getItemPosition returns POSITION_NONE, every
	 * notifyDataSetChanged destroys and rebuilds all pages, so pages follow deletes and renames.
	 */
	public class RecordViewPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return record_list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(View container, int position) {
			// The page thumbnail is made here, in instantiateItem, with Vitamio's ThumbnailUtils.
			// It is used as the background, and a play icon is drawn on top as the image.
			ALBUM_ITEM item = record_list.get(position);
			String path = item.getPath();

			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
					ShareActivity.this, path, MediaStore.Video.Thumbnails.MINI_KIND);
			Drawable bd = new BitmapDrawable(getResources(), bitmap);
			// The new ImageView is stored on the list item, so the item keeps a reference to its
			// current page view.
			item.image_view = new ImageView(ShareActivity.this);

			item.image_view.setBackground(bd);
			item.image_view.setImageResource(R.drawable.video_play_small);

			((ViewPager) container).addView(item.image_view);
			container.setTag(item.image_view);
			// The page's position is kept as its tag. The click handler reads it back to find the
			// record_list entry and starts MyVideoPlayer with that path under the "path" extra.
			item.image_view.setTag(position);
			item.image_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_cam.stop_video();
					int pos = (Integer) v.getTag();
					ALBUM_ITEM item = record_list.get(pos);
					Intent intent = new Intent(ShareActivity.this,
							MyVideoPlayer.class);
					intent.putExtra("path", item.getPath());
					startActivity(intent);
				}
			});
			return item.image_view;

		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	public class SnapshotViewPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return snapshot_list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(View container, int position) {
			// The full image file is decoded. If opening or reading fails, bitmap stays null and
			// the page shows an empty ImageView.
			Bitmap bitmap = null;
			FileInputStream fis;
			ALBUM_ITEM item = snapshot_list.get(position);
			try {
				fis = new FileInputStream(item.getPath());
				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			item.image_view = new ImageView(ShareActivity.this);
			// FIT_XY stretches the photo to the page on both axes, so the aspect ratio is not
			// kept.
			item.image_view.setScaleType(ImageView.ScaleType.FIT_XY); // 适应屏幕
			item.image_view.setImageBitmap(bitmap);

			((ViewPager) container).addView(item.image_view);

			container.setTag(item.image_view);
			item.image_view.setTag(position);

			item.image_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_cam.stop_video();
					int pos = (Integer) v.getTag();
					ALBUM_ITEM item = snapshot_list.get(pos);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri mUri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果SDK版本大于等于24,则获取content://类型URI
						File file = new File(item.getPath());
						mUri = getMediaContentUri(file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					} else {
						mUri = Uri.parse("file://" + item.getPath());
					}
					intent.setDataAndType(mUri, "image/*");
					startActivity(intent);
				}
			});
			return item.image_view;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**** Album所需的数据 ****/
	private static class PicViewHolder {
		ImageView mIcon; // 图标
		TextView pic_name;
	}

	/**
	 * Binds snapshot_list to the photo grid. Universal Image Loader shows a placeholder while
	 * loading, for an empty URI and on failure, and caches in memory and on disk.
	 */
	public class AlbumPicAdapter extends BaseAdapter // grid图表用的adapter

	{
		private Context mContext;
		private LayoutInflater mInflater;
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.camera_defaut) // 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.camera_defaut) // image连接地址为空时
				.showImageOnFail(R.drawable.camera_defaut) // image加载失败
				.cacheInMemory(true) // 加载图片时会在内存中加载缓存
				.cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
				.build();

		public AlbumPicAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return snapshot_list.size();
		}

		@Override
		public Object getItem(int position) {
			return snapshot_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// When the list is empty nothing is bound, and convertView is returned as given.
			if (snapshot_list.size() > 0) {
				ALBUM_ITEM item = snapshot_list.get(position);
				PicViewHolder picViewHolder;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.album_grid_item,
							null);
					picViewHolder = new PicViewHolder();
					picViewHolder.mIcon = (ImageView) convertView
							.findViewById(R.id.image);
					picViewHolder.pic_name = (TextView) convertView
							.findViewById(R.id.pic_name);
					convertView.setTag(picViewHolder);
				} else {
					picViewHolder = (PicViewHolder) convertView.getTag();
				}
				// Selected cells get a 5 px padding on every side as a highlight. All others get
				// zero, which also resets recycled views.
				if (item.selected == false) {
					picViewHolder.mIcon.setPadding(0, 0, 0, 0);
				} else {
					picViewHolder.mIcon.setPadding(5, 5, 5, 5);
				}
				// The empty-string concatenation turns a null file name into the text "null"
				// instead of throwing.
				picViewHolder.pic_name.setText(""+item.getFile_name());
				// A file URI is built from the stored path so the loader reads from local storage.
				// Loading is asynchronous and is cancelled by the loader if the ImageView is
				// rebound.
				ImageLoader.getInstance().displayImage(
						"file:///" + item.getPath(), picViewHolder.mIcon,
						options);
			}
			return convertView;

		}
	}

	/**
	 * Returns null for a null path or when the file cannot be opened. Otherwise it decodes through
	 * the stream's file descriptor, and the result may still be null if decoding fails.
	 */
	public Bitmap get_bitmap(String path) {
		FileInputStream fis;
		Bitmap bitmap = null;
		if (path != null) {
			try {
				fis = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return bitmap;
			}
			try {

				bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD());
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;

	}

	private void select_item(int position) {
		ALBUM_ITEM item = snapshot_list.get(position);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri mUri = Uri.parse("file://" + item.getPath());
		if (item.getImage()) {
			intent.setDataAndType(mUri, "image/*");
		}
	}

	/**** Video所需的数据 ****/
	private static class ViewHolder {
		ImageView mIcon; // 图标
		TextView video_name; // media名
		TextView tv_video_length;
	}

	/**
	 * Binds record_list to the video grid. Each cell shows the name, a cached or newly generated
	 * thumbnail, and the duration once AsyncLoadedDuration has set it.
	 */
	public class RecordGridViewAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener {
		private Context mContext;
		private LayoutInflater mInflater;

		public RecordGridViewAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return record_list.size();
		}

		@Override
		public Object getItem(int position) {
			return record_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			if (record_list.size() > 0) {

				ALBUM_ITEM item = record_list.get(position);
				ViewHolder viewHolder;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.record_grid_item,
							null);
					viewHolder = new ViewHolder();
					viewHolder.mIcon = (ImageView) convertView
							.findViewById(R.id.image);
					viewHolder.video_name = (TextView) convertView
							.findViewById(R.id.vedio_name);
					viewHolder.tv_video_length = (TextView) convertView
							.findViewById(R.id.tv_video_length);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// Same selected-padding rule as the photo grid.
				if (item.selected == false) {
					viewHolder.mIcon.setPadding(0, 0, 0, 0);
				} else {
					viewHolder.mIcon.setPadding(5, 5, 5, 5);
				}
				viewHolder.video_name.setText(""+item.getFile_name());

				// 缩略图先从内存缓存取，没有则在后台线程生成
				if (position != 0 || (position == 0 && parent.getChildCount() == 0)) {
					Log.e("showImageThread", " 11111111111:" + item.getPath());
					// Looks in the loader's memory cache under a key made from the file URI and
					// the ImageView's target size.
					String memoryCacheKey = getMemoryCacheKey(item.getPath(),
							viewHolder.mIcon);
					Bitmap bitmap = ImageLoader.getInstance().getMemoryCache()
							.get(memoryCacheKey);

					if (bitmap != null) {
						Log.e("showImageThread", " 22222222222:" + item.getPath());
						// The path is stored as the ImageView's tag before loading. A recycled
						// view then carries its newest path, and the thread below compares against
						// that.
						viewHolder.mIcon.setTag(item.getPath());
						viewHolder.mIcon.setImageBitmap(bitmap);
					} else {
						Log.e("showImageThread", " 333333333:" + item.getPath());
						viewHolder.mIcon.setTag(item.getPath());

						final String path = item.getPath();
						final ImageView ficon = viewHolder.mIcon;
						// Each cache miss starts its own thread, which checks the file exists and
						// builds a MINI_KIND thumbnail.
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								File file = new File(path);
								if (file.exists()) {
									Bitmap frameAtTime = ThumbnailUtils
											.createVideoThumbnail(
													ShareActivity.this, path,
													MediaStore.Video.Thumbnails.MINI_KIND);
									// The result is used only when it is not null and the view's
									// tag still equals this path. A view recycled for another item
									// in the meantime is left alone.
									if (frameAtTime != null
											&& ficon.getTag().equals(path)) {
										// The frame is shrunk before caching, so the cache holds
										// the 160 by 90 copy rather than the full frame.
										frameAtTime = getSmallFrame(frameAtTime);
										String memoryCacheKey = getMemoryCacheKey(
												path, ficon);
										ImageLoader
												.getInstance()
												.getMemoryCache()
												.put(memoryCacheKey, frameAtTime);
										final Bitmap finalFrameAtTime = frameAtTime;
										// The bitmap is set through UI_Handler, because views may
										// only be changed on the main thread.
										UI_Handler.post(new Runnable() {
											@Override
											public void run() {
												ficon.setImageBitmap(finalFrameAtTime);
											}
										});

									}

								}
							}
						});
						thread.start();
					}
				}

				// Durations are filled in by AsyncLoadedDuration. Until then the TextView keeps
				// whatever text it already shows.
				if (item.getDuration() != null) {
					viewHolder.tv_video_length.setText(item.getDuration());
				}
			}
			return convertView;

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		// 滑动的回调函数
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		private String getMemoryCacheKey(String path, ImageView image) {
			Uri uri = Uri.fromFile(new File(path));
			ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(
					new ImageViewAware(image), new ImageSize(image.getWidth(),
							image.getHeight()));
			String memoryCacheKey = MemoryCacheUtils.generateKey(uri + "",
					targetSize);
			return memoryCacheKey;
		}

		/**
		 * Scales each axis on its own to exactly 160 by 90, so the aspect ratio is not kept. For a
		 * 320 by 240 frame, scaleWidth is 160/320 = 0.5 and scaleHeight is 90/240 = 0.375, which
		 * gives a 160 by 90 bitmap.
		 */
		public Bitmap getSmallFrame(Bitmap bm) {
			int width = bm.getWidth();
			int height = bm.getHeight();
			Log.e("showImageThread", "width : " + width + " height :" + height);
			int newWidth = 160;
			int newHeight = 90;

			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;

			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);

			// 得到新的图片
			Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
					true);

			return newbm;
		}
	}

	/**
	 * For each video it opens a new MediaMetadataRetriever, reads the "duration" value in
	 * milliseconds, formats it with VideoLengthUtil, stores it on the item and publishes it. The
	 * copied list holds the same ALBUM_ITEM objects as record_list, so the durations set here are
	 * what the grid shows.
	 */
	private class AsyncLoadedDuration extends AsyncTask<Void, String, Void> {
		// Copied on the UI thread when the task is made, so a delete there doesn't break the loop.
		private final ArrayList<ALBUM_ITEM> items = new ArrayList<ALBUM_ITEM>(record_list);

		@Override
		protected Void doInBackground(Void... params) {
			for (ALBUM_ITEM item : items) {
				try {
					mediaMetadataRetriever = new MediaMetadataRetriever(
							ShareActivity.this);
					mediaMetadataRetriever.setDataSource(item.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				String duration_ms = mediaMetadataRetriever
						.extractMetadata("duration");
				// The retriever is released after every item, before the next one is created.
				mediaMetadataRetriever.release();
				if (duration_ms != null) {
					String duration = VideoLengthUtil
							.stringForTime(Integer.parseInt(duration_ms));
					item.setDuration(duration);
					publishProgress(duration);
				}

			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread once for each duration found and rebinds the whole video grid.
			recordGridViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Finds the MediaStore row in table whose DATA column equals the file's absolute path and
	 * returns table with that _ID appended; for example, id 42 gives the table URI plus "/42".
	 * With no match and an existing file, it inserts a row holding only DATA and returns the URI
	 * from insert. It returns null when the file does not exist. The cursor is closed on both
	 * branches.
	 */
	public Uri getMediaContentUri(File file, Uri table) {
		String filePath = file.getAbsolutePath();
		Cursor cursor = this.getContentResolver().query(
				table,
				new String[] { MediaStore.MediaColumns._ID },
				MediaStore.MediaColumns.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(table, "" + id);
		} else {
			if (cursor != null)
				cursor.close();
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, filePath);
				return this.getContentResolver().insert(table, values);
			} else {
				return null;
			}
		}
	}

}

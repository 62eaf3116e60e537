/*
 * Lists the video recordings on the camera's TF card and opens a chosen one for playback. onCreate
 * takes the shared camera from WingedCamApplication and starts a record search. A successful
 * search replaces tf_record_list and refreshes the list. The adapter draws one row per record and
 * asks the camera for any missing thumbnail, with this activity as the listener. on_result stores
 * the returned bytes on the matching records and redraws. A second list of local album items from
 * Storage is reordered by the classify button and indexed by select_item and delete_list_item.
 */
package com.callavel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wingedcam.ipcam.IPCam;
import com.wingedcam.ipcam.IPCam.ERROR;
import com.wingedcam.ipcam.IPCam.TF_VIDEO_RECORD_INFO;
import com.wingedcam.ipcam.IPCam.get_tf_record_thumb_listener;
import com.wingedcam.ipcam.IPCam.search_tf_records_listener;
import com.wingedcam.storage.ALBUM_ITEM;
import com.wingedcam.storage.Storage;
import com.callavel.R;
import com.callavel.application.WingedCamApplication;
import com.callavel.tools.MyVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 
 *	录制影像界面
 */
@SuppressLint("SimpleDateFormat")
public class AlbumActivity extends Activity implements get_tf_record_thumb_listener
{
	/**
	 * Set in onCreate and cleared in onDestroy, so other code can reach the live instance; it is
	 * null when no instance is alive.
	 */
	public static AlbumActivity context = null;
	public ListView album_list = null;
	/**
	 * Local album items from Storage. They are kept apart from tf_record_list, which is what the
	 * adapter draws.
	 */
	private ArrayList<ALBUM_ITEM> list = new ArrayList<ALBUM_ITEM>();	
	
	/**
	 * Records that back the list view. The adapter's count and rows come from this list, so a
	 * click position indexes it directly.
	 */
	private ArrayList<TF_VIDEO_RECORD_INFO> tf_record_list = new ArrayList<TF_VIDEO_RECORD_INFO>();
	
	private AlbumListAdapter albumListAdapter;
	SimpleDateFormat y_sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set whenever the starting intent carries a "live" extra; only its presence matters, not its
	 * value.
	 */
	private boolean isLiveCome = false;
	
	private IPCam m_cam;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_album);
		
		String live = this.getIntent().getStringExtra("live");
		if(live != null)
		{
			isLiveCome = true;
		}
		
		context = this;
		
		album_list = (ListView)findViewById(R.id.albumlist);
		albumListAdapter = new AlbumListAdapter(this);
		album_list.setAdapter(albumListAdapter);
		album_list.setOnItemClickListener(new OnItemClickListener(){
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{				
				Intent i = new Intent(AlbumActivity.this,RecordPlayActivity.class);
				// The record's name is passed under the key "path", which RecordPlayActivity hands
				// to the camera to play from the card.
				i.putExtra("path",tf_record_list.get(position).name);
				startActivity(i);
			}
		});
		
		m_cam = WingedCamApplication.m_cam;
		// The listener swaps the whole list reference rather than filling the old one. This works
		// because the adapter reads the field on every call and so sees the new list after
		// notifyDataSetChanged.
		m_cam.start_search_tf_records(0, new search_tf_records_listener(){
			
			@Override
			public void on_result(IPCam ipcam, ERROR error) 
			{
				Log.e("WingCam","start_search_tf_records on_result: "+error);
				// On any error the previous list is kept, which is empty on the first search.
				if(error == ERROR.NO_ERROR)
				{
					tf_record_list = ipcam.get_search_record_result();
					albumListAdapter.notifyDataSetChanged();
				}
			}
		});
		
		Handler handler = new Handler();
		handler.post(new Runnable() {

			public void run() {
				
			}	
		});
		
	}
	
	/**
	 * Selects the next ordering: 0 puts images first, 1 puts videos first, 2 keeps storage order.
	 * Each call moves it 0→1→2→0.
	 */
	int classify = 0;
	// Cycles the sort order: images first, videos first, then storage order.
	private void change_classify()
	{
		Handler handler = new Handler();
		// The work is posted to a Handler on the calling thread, so it runs after onClick returns
		// rather than inside it.
		handler.post(new Runnable(){
			public void run() {
				TextView classify_tv = (TextView)findViewById(R.id.classify);
				// Clears the orange highlight that onClick set, so the highlight lasts only until
				// this posted work runs.
				classify_tv.setTextColor(Color.WHITE);
				list.clear();
				ArrayList<ALBUM_ITEM> m_list = Storage.get_album_item_list();
				if(classify == 0)
				{
					// Two passes over the same source: the first keeps the images and the second
					// keeps the rest. Each item appears once and keeps its storage order within
					// its group, e.g. [V1, I1, V2] becomes [I1, V1, V2].
					for(int i=0; i<m_list.size(); i++)
					{
						ALBUM_ITEM item = m_list.get(i);
						if(item.getImage() == true)
						{
							list.add(item);
						}
					}
					
					for(int i=0; i<m_list.size(); i++)
					{
						ALBUM_ITEM item = m_list.get(i);
						if(item.getImage() != true)
						{
							list.add(item);
						}
					}
					classify = 1;
				}
				else if(classify == 1)
				{
					for(int i=0; i<m_list.size(); i++)
					{
						ALBUM_ITEM item = m_list.get(i);
						if(item.getImage() != true)
						{
							list.add(item);
						}
					}
					
					for(int i=0; i<m_list.size(); i++)
					{
						ALBUM_ITEM item = m_list.get(i);
						if(item.getImage() == true)
						{
							list.add(item);
						}
					}
					classify = 2;
				}
				else
				{
					// Takes the storage list reference itself instead of copying it into the
					// cleared list.
					list = Storage.get_album_item_list();
					classify = 0;
				}
				albumListAdapter.notifyDataSetChanged();
				// Scrolls back to the top after the reorder.
				album_list.setSelection(0);
			}
		});
	}

	private void select_item(int position)
	{
		// Here position indexes the local album list, not the camera records.
		ALBUM_ITEM item = list.get(position);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI built from the stored path lets an outside viewer open the item through
		// ACTION_VIEW.
		Uri mUri = Uri.parse("file://" + item.getPath());
		if(item.getImage() == true) {
			intent.setDataAndType(mUri,"image/*");
		} else {
			// Videos marked no_player open in MyVideoPlayer with the raw path instead of going
			// through ACTION_VIEW.
			if(item.no_player) {
				Intent i = new Intent(AlbumActivity.this, MyVideoPlayer.class);
				i.putExtra("path", item.getPath());
				startActivity(i);
				return;
			} else {
				intent.setDataAndType(mUri,"video/*");
			}
		}
		startActivity(intent);
	}
	
	protected void onDestroy() 
	{
		context = null;
		super.onDestroy();
	}

	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.back:
				finish();
				break;
				
			case R.id.classify:
				TextView classify_tv = (TextView)findViewById(R.id.classify);
				// Orange marks a reorder that is waiting to run; change_classify sets the text
				// back to white.
				classify_tv.setTextColor(0xFFff6c00);
				change_classify();
				break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret = false;
		// Back finishes the screen; any other key returns false and is not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
			ret = true;
		}
		return ret;
	}
	
	public void delete_list_item(int position)
	{
		// The position must be a valid index into the local album list.
		list.remove(position);
		albumListAdapter.notifyDataSetChanged();
	}

	private class AlbumListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;  
	    private Context mContext;
	    
	    public AlbumListAdapter(Context context) 
	    {
	    	mContext = context;
	    	mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() 
		{
			return tf_record_list.size();
		}

		public Object getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position) 
		{
			return position;
		}
		
		/**
		 * The play icon is always shown. With no thumbnail yet, a bundled default image fills the
		 * slot, and getView takes care of the request.
		 */
		private void procCover(ViewHolder holder,TF_VIDEO_RECORD_INFO item)
		{
			holder.album_item_img_play.setVisibility(View.VISIBLE);
			
			if(item.thumb == null)
			{
				Bitmap mBitmap = BitmapFactory.decodeResource(AlbumActivity.this.getResources(),
						R.drawable.camera_defaut);
				holder.album_item_img.setImageBitmap(mBitmap);
				holder.album_item_img_play.setVisibility(View.VISIBLE);
				return;
			}
			try 
	        {
				// Bytes that cannot be decoded give a null bitmap, which clears the image; only a
				// bad argument reaches the catch.
				Bitmap bitmap = BitmapFactory.decodeByteArray(item.thumb, 0, item.thumb.length);
				holder.album_item_img.setImageBitmap(bitmap);
			}
			catch(IllegalArgumentException e) 
			{
				e.printStackTrace();
			}
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
	        ViewHolder holder;
			TF_VIDEO_RECORD_INFO item = tf_record_list.get(position);
			// A request goes out on every draw of a row that still has no thumbnail, so redraws
			// before a reply can ask again for the same preview_name.
			if(item.thumb == null)
			{
				m_cam.get_tf_record_thumb(item.preview_name, AlbumActivity.this);
				
			}
			
	        // Rows are recycled: the child views are found once and cached in a ViewHolder stored
	        // as the view's tag.
	        if (convertView == null) 
	        {
	        	convertView = mInflater.inflate(R.layout.album_file_list_item, null);
	            holder = new ViewHolder();  
	            holder.album_item_img = (ImageView)convertView.findViewById(R.id.album_item_img);
	            holder.album_item_time = (TextView)convertView.findViewById(R.id.album_item_time);
	            holder.album_item_size = (TextView)convertView.findViewById(R.id.album_item_size);
	            holder.album_delete = (ImageView)convertView.findViewById(R.id.album_delete);
	            holder.album_item_img_play = (ImageView)convertView.findViewById(R.id.album_item_img_play);
	            
	            convertView.setTag(holder);
	        }
	        else 
	        {
	            holder = (ViewHolder)convertView.getTag();
	        }
	        
	        if(holder != null)
	        {
	        	procCover(holder, item);
				// Whole megabytes come from size/1024/1024; the digit after the dot is the tenths of
				// the megabyte left over, e.g. 5,767,168 bytes shows "5.5MB".
				String sizeValue = item.size/1024/1024+"."+item.size%(1024*1024)*10/(1024*1024)+"MB";
				holder.album_item_size.setText(sizeValue);
	        }
			return convertView;
		}

		/**
		 * Caches a row's child views. Only the image, play icon and size are set here.
		 */
		public final class ViewHolder 
		{  
	        public ImageView album_item_img;
	        public TextView album_item_time;
	        public TextView album_item_size;
	        public ImageView album_delete;
	        public ImageView album_item_img_play;
	    }
		
	}
	
	/**
	 * Callback for get_tf_record_thumb. The bytes go to every record with the same preview_name,
	 * and after the redraw getView stops requesting those rows.
	 */
	@Override
	public void on_result(IPCam ipcam, String preview_name, byte[] thumb) {
		
		Log.e("WingCam","on_result size: "+thumb.length);
		for(int i=0; i<tf_record_list.size(); i++)
		{
			TF_VIDEO_RECORD_INFO obj = tf_record_list.get(i);
			if(preview_name.equals(obj.preview_name))
			{
				obj.thumb = thumb;
			}
		}
		albumListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Pairs a string flag with thumbnail bytes.
	 */
	public class TF_THUMB
	{
		String flag;
		byte[] thumb;
	}
}

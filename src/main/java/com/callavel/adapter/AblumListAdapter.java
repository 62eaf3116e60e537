/*
 * Shows the album in an expandable list with two groups, pictures and then videos. The constructor
 * reads Storage's item list once and splits it, keeping Storage's newest-first order within each
 * group. The group and child getters index that two-level list directly. Both kinds of row go
 * through bind, which reuses a recycled row or inflates a stock Android layout and writes one
 * string into it. A group row takes its title from titles at the same index as groups, so the two
 * must stay in the same order.
 */
package com.callavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.callavel.R;
import com.wingedcam.storage.ALBUM_ITEM;
import com.wingedcam.storage.Storage;

import java.util.ArrayList;

/**
 * The album as two groups, the pictures and the videos, each listing its items by file name.
 */
public class AblumListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ArrayList<ALBUM_ITEM>> groups = new ArrayList<ArrayList<ALBUM_ITEM>>();
	/**
	 * Index 0 titles the pictures group and index 1 the videos group, matching the order in which
	 * the constructor adds them to groups.
	 */
	private int[] titles = { R.string.photo_picture, R.string.photo_video };

	public AblumListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		ArrayList<ALBUM_ITEM> pictures = new ArrayList<ALBUM_ITEM>();
		ArrayList<ALBUM_ITEM> videos = new ArrayList<ALBUM_ITEM>();
		// An item whose getImage is false goes into videos, so any non-.jpg file that Storage
		// lists counts as a video.
		for (ALBUM_ITEM item : Storage.get_album_item_list()) {
			(item.getImage() ? pictures : videos).add(item);
		}
		// Both groups are added even when empty, so getGroupCount is always 2 and an empty group
		// shows only its title.
		groups.add(pictures);
		groups.add(videos);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		return bind(android.R.layout.simple_expandable_list_item_1, convertView, parent,
				mContext.getString(titles[groupPosition]));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ALBUM_ITEM item = groups.get(groupPosition).get(childPosition);
		// Children show the file name without its extension, as Storage stores it.
		return bind(android.R.layout.simple_list_item_1, convertView, parent, item.getFile_name());
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Both row layouts used here provide a TextView with id android.R.id.text1, which bind
	 * requires.
	 */
	private View bind(int layout, View convertView, ViewGroup parent, String text) {
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}

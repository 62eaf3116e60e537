/*
 * Shows the album as an expandable list. onCreate builds an AblumListAdapter with this activity as
 * its context and attaches it, so the adapter supplies the groups and children.
 */
package com.callavel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.callavel.R;
import com.callavel.adapter.AblumListAdapter;

public class WingedCamAlbumActivity extends Activity {

	private ExpandableListView exList;
	private AblumListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winged_cam_album);
		exList = (ExpandableListView) this.findViewById(R.id.list);
		adapter = new AblumListAdapter(this);
		exList.setAdapter(adapter);
	}
}

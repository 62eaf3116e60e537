/*
 * Manages the album folder under external storage. get_album_folder creates the folder on demand,
 * and the other methods resolve their paths through it. The list method turns the folder's
 * non-empty files into ALBUM_ITEM entries, newest first. The rename methods move a file into the
 * folder under a new name with a fixed extension.
 */
package com.wingedcam.storage;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The album on external storage: one folder holding the snapshots (.jpg) and the recordings.
 */
public class Storage {
	private static final String ALBUM_FOLDER = "WingedCam";

	public static String get_album_folder() {
		File folder = new File(Environment.getExternalStorageDirectory(), ALBUM_FOLDER);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}

	/**
	 * A new list on every call, newest file first; empty files are left out.
	 */
	public static ArrayList<ALBUM_ITEM> get_album_item_list() {
		ArrayList<ALBUM_ITEM> list = new ArrayList<ALBUM_ITEM>();
		File[] files = new File(get_album_folder()).listFiles();
		// listFiles gives null when the folder cannot be read, so the caller then gets an empty
		// list.
		if (files == null) {
			return list;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File file : files) {
			if (!file.isFile() || file.length() == 0) {
				continue;
			}
			String name = file.getName();
			// Only a dot after the first character counts as an extension, so ".hidden" keeps its
			// full name.
			int dot = name.lastIndexOf('.');
			ALBUM_ITEM item = new ALBUM_ITEM();
			// Any file not ending in .jpg, in any letter case, counts as a recording.
			item.setImage(name.toLowerCase().endsWith(".jpg"));
			item.setFile_name(dot > 0 ? name.substring(0, dot) : name);
			item.setPath(file.getAbsolutePath());
			list.add(item);
		}
		return list;
	}

	public static void delete_album_file(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	public static void rename_album_file(String old_path, String name) {
		new File(old_path).renameTo(new File(get_album_folder(), name + ".jpg"));
	}

	public static void rename_record_file(String old_path, String name) {
		new File(old_path).renameTo(new File(get_album_folder(), name + ".mov"));
	}
}

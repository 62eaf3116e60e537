/*
 * Stand-in for the Vitamio media engine's metadata reader, which the registry does not serve: it
 * hands on to android.media.MediaMetadataRetriever.
 */
package io.vov.vitamio;

import android.content.Context;

import java.io.IOException;

public class MediaMetadataRetriever {
	private final android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();

	public MediaMetadataRetriever(Context context) {
	}

	public void setDataSource(String path) throws IOException {
		try {
			retriever.setDataSource(path);
		} catch (RuntimeException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Keys are names; "duration" is Android's METADATA_KEY_DURATION, in milliseconds.
	 */
	public String extractMetadata(String key) {
		if ("duration".equals(key)) {
			return retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
		}
		return null;
	}

	public void release() {
		try {
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

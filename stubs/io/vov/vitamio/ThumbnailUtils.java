/*
 * Stand-in for the Vitamio media engine's thumbnails, which the registry does not serve: it hands
 * on to android.media.ThumbnailUtils.
 */
package io.vov.vitamio;

import android.content.Context;
import android.graphics.Bitmap;

public class ThumbnailUtils {
	public static Bitmap createVideoThumbnail(Context context, String path, int kind) {
		return android.media.ThumbnailUtils.createVideoThumbnail(path, kind);
	}
}

/*
 * Formats a millisecond count as a clock string.
 */
package com.callavel.tools;

import java.util.Locale;

public class VideoLengthUtil {
	/**
	 * "mm:ss", or "h:mm:ss" from one hour on: 65000 gives "01:05".
	 */
	public static String stringForTime(int milliseconds) {
		int total_seconds = milliseconds / 1000;
		int seconds = total_seconds % 60;
		int minutes = (total_seconds / 60) % 60;
		// Hours never wrap and partial seconds are dropped: 3725000 ms is 3725 s, which gives 1 h,
		// 2 min and 5 s, shown as "1:02:05".
		int hours = total_seconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}

/*
 * Stand-in for the Vitamio media engine, which the registry does not serve: Android's own media
 * classes do the work here and need no initialising.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
	public static boolean isInitialized(Context context) {
		return true;
	}
}

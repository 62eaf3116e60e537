/*
 * Checks that the application's onCreate ran and that each launcher activity of package
 * com.callavel starts and sets a content view. It finds these activities through the package
 * manager, expects exactly four, and takes each one through Robolectric's full setup.
 */
package com.callavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.callavel.application.WingedCamApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Starts the app as a launcher does: every launcher screen of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherScreensStart() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WingedCamApplication);
		// A non-null camera shows that WingedCamApplication.onCreate ran before any activity
		// started.
		assertNotNull(WingedCamApplication.m_cam);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.callavel");
		List<ResolveInfo> screens = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		assertEquals(4, screens.size());
		for (ResolveInfo screen : screens) {
			Intent intent = new Intent(main).setClassName("com.callavel", screen.activityInfo.name);
			Class<? extends Activity> type = Class.forName(screen.activityInfo.name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			ViewGroup content = activity.findViewById(android.R.id.content);
			// Exactly one child under android.R.id.content means that setContentView ran. The
			// activity name serves as the failure message.
			assertEquals(screen.activityInfo.name, 1, content.getChildCount());
		}
	}
}

package com.elvavel.zombieville;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the application and the launcher activity come from the
 * manifest; the home screen is then written to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.prepareMedia();
		Context app = RuntimeEnvironment.getApplication();
		// The intent is null when the manifest names no launcher activity, hence the assertion
		// below.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("the manifest names a launcher activity", launch);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> home = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(home, launch).setup().get();
		Host.writePng(Host.screenshot(activity), "target/home.png");
		System.out.println("Started " + app.getClass().getSimpleName() + " / " + home.getSimpleName()
				+ "; the home screen is in target/home.png");
	}
}

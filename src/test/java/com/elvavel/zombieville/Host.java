package com.elvavel.zombieville;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The parts of the device that Robolectric lacks, supplied as Android would: media info for
 * MediaPlayer, a drawable surface for the game view, frames for the shop's view, touches and
 * screenshots.
 */
public final class Host {

	private Host() {
	}

	/** Before the first screen: MediaPlayer.create needs to know the length of each sound. */
	public static void prepareMedia() {
		// Each data source reports 1000 ms of length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * A new process: the game's singletons and statics start as they would after a launch (the
	 * test runner keeps them between tests), then the media info is supplied.
	 */
	public static void newProcess() {
		// These values stand for a fresh launch; if the app's starting values change, they must
		// change here too.
		SoundManager.INSTANCE = null;
		WeaponFactory.destroy();
		RoadFactory.destroy();
		ZombieFactory.destroy();
		ResourceManager.destroy();
		// The shop raises the HP price on each refill, so it must be put back.
		Constants.HP_PRICE = 200;
		Constants.APP_VERSION = null;
		Constants.screen_left_x = 0;
		Constants.setting.maxLevel = 0;
		Constants.setting.maxRecords = 0;
		Constants.setting.soundSwitch = false;
		Constants.setting.musicSwitch = false;
		try {
			// Cleared through its private static field named instance.
			Field scores = ScoreloopManagerSingleton.class.getDeclaredField("instance");
			scores.setAccessible(true);
			scores.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		prepareMedia();
	}

	/** A private field of the app's own code, as a test reads it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		// getDeclaredField sees only one class's own fields, so the chain is walked up; the first
		// match from the subclass up wins, so a field in a subclass hides one of the same name
		// higher up.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				// The cast is unchecked: a wrong T fails at the caller's assignment, not here.
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Lets the main looper run until the condition holds, while the game thread plays on. */
	public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
		// Wall-clock time, not looper time, because the game thread runs in real time.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				// The sleep gives the game thread real time to run; idle(0) then runs what it
				// posted to the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle(0);
		}
	}

	/** Runs what the main looper has due now, and what becomes due within the given time. */
	public static void idle(long millis) {
		// Moves the looper's fake clock on by millis; with 0 only tasks already due run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A dialog's button, pressed; its listener runs from the main looper. */
	public static void press(android.app.AlertDialog dialog, int which) {
		// The dialog must be showing, as getButton returns null before that.
		dialog.getButton(which).performClick();
		idle(0);
	}

	/** Down then up at a screen point, sent through the activity as Android does. */
	public static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	public static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta keys.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// Back to the pool once dispatch returns, so no handler may keep the event.
		event.recycle();
	}

	/** The centre of a view on screen. */
	public static float[] centre(View view) {
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		return new float[] { loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f };
	}

	/** One frame of a view that animates from onDraw, drawn as the screen would draw it. */
	public static Bitmap drawFrame(View view) {
		// At least 1 by 1, because createBitmap throws on a zero size, which a view not yet laid
		// out has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The whole window as a picture. */
	public static Bitmap screenshot(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void writePng(Bitmap bitmap, String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** A surface holder whose canvas draws into a bitmap the size of the view. */
	public static SurfaceHolder surfaceFor(final View view) {
		// Sized once, when the holder is made; every lockCanvas draws over this same bitmap.
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		return new SurfaceHolder() {
			// Callbacks are not kept: the tests call surfaceCreated and surfaceDestroyed
			// themselves.
			@Override public void addCallback(Callback callback) { }
			@Override public void removeCallback(Callback callback) { }
			@Override public boolean isCreating() { return false; }
			@Override public void setType(int type) { }
			@Override public void setFixedSize(int width, int height) { }
			@Override public void setSizeFromLayout() { }
			@Override public void setFormat(int format) { }
			@Override public void setKeepScreenOn(boolean screenOn) { }
			@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
			@Override public Canvas lockCanvas(Rect dirty) { return new Canvas(bitmap); }
			// Nothing to post: the drawing is already in the bitmap.
			@Override public void unlockCanvasAndPost(Canvas canvas) { }
			@Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
			// There is no real Surface; code that asks for one gets null.
			@Override public Surface getSurface() { return null; }
		};
	}
}

package com.elvavel.zombieville;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvavel.zombieville.game.GameSurfaceView;
import com.elvavel.zombieville.sprite.MyFrameRole;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Moves through the app's screens as Android does: the screen that starts the next one is paused,
 * the next one is created and resumed, then the first is stopped, and destroyed if it finished.
 */
public final class Flow {

	private Flow() {
	}

	public static ActivityController<HomeActivity> home() {
		return Robolectric.buildActivity(HomeActivity.class).setup();
	}

	/** Follows the activity that the given screen started last. */
	public static <A extends Activity> ActivityController<A> follow(ActivityController<?> from, Class<A> expected) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started screen
		// can be followed only once.
		Intent next = shadowOf(from.get()).getNextStartedActivity();
		assertNotNull(expected.getSimpleName() + " was started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// Read before the pause: only a screen that had called finish is destroyed once it stops.
		boolean finishing = from.get().isFinishing();
		from.pause();
		// The next screen is created and resumed between the first one's pause and its stop, as on
		// a device.
		ActivityController<A> to = Robolectric.buildActivity(expected, next).setup();
		// The game's surface goes before the screen stops, so the game thread is already stopped
		// when stop runs.
		if (from.get() instanceof GameActivity) {
			stopSurface((GameActivity) from.get());
		}
		from.stop();
		if (finishing) {
			from.destroy();
		}
		return to;
	}

	/** Home, New Game, the load screen and its touch, the game: its surface is then created. */
	public static ActivityController<GameActivity> newGame() {
		ActivityController<HomeActivity> home = home();
		home.get().findViewById(R.id.h_b_ng).performClick();
		ActivityController<LoadActivity> load = follow(home, LoadActivity.class);
		return throughLoad(load);
	}

	/** Waits out the load screen, touches it and creates the game's surface. */
	public static ActivityController<GameActivity> throughLoad(ActivityController<LoadActivity> load) {
		Host.idle(5000);
		Host.tap(load.get(), 240, 160);
		ActivityController<GameActivity> game = follow(load, GameActivity.class);
		startSurface(game.get());
		return game;
	}

	public static void startSurface(GameActivity game) {
		GameSurfaceView gsv = game.findViewById(R.id.game_view);
		// Robolectric never creates the surface, so the callback is called by hand with a holder
		// that draws into a bitmap.
		gsv.surfaceCreated(Host.surfaceFor(gsv));
	}

	/** The surface goes away as the screen leaves, which stops the game thread. */
	public static void stopSurface(GameActivity game) {
		GameSurfaceView gsv = game.findViewById(R.id.game_view);
		// A screen whose game view isn't found has no thread to stop.
		if (gsv != null) {
			gsv.surfaceDestroyed(null);
		}
	}

	/** A new game whose hero has walked in: the controls then answer. */
	public static ActivityController<GameActivity> playing() {
		ActivityController<GameActivity> game = newGame();
		GameActivity g = game.get();
		// The controls answer only once the level start sign has gone.
		Host.waitFor("the hero to walk in", 10000,
				() -> g.findViewById(R.id.level_start_view).getVisibility() == View.GONE);
		return game;
	}

	public static MyFrameRole role(Activity activity) {
		return Host.field(activity, "myRole");
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void press(Activity activity, int buttonId) {
		// The touch goes through the activity at the button's screen centre, so the real dispatch
		// path is used rather than the listener directly.
		float[] c = Host.centre(activity.findViewById(buttonId));
		Host.touch(activity, MotionEvent.ACTION_DOWN, c[0], c[1]);
	}

	public static void release(Activity activity, int buttonId) {
		float[] c = Host.centre(activity.findViewById(buttonId));
		Host.touch(activity, MotionEvent.ACTION_UP, c[0], c[1]);
	}
}

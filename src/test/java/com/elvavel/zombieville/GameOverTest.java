/*
 * Drives a real game to its end under Robolectric and checks what follows: the submit question,
 * the score service's report or failure, the back key's dialogs and the screens started
 * afterwards. Each test resets the process statics and seeds the shared random so zombies appear
 * the same way on every run. A game over comes either from play, by letting the hero die, or from
 * posting the game thread's message straight to the activity's handler. tearDown stops the surface
 * so that the game thread ends with the test.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameSurfaceView;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

/** Jobs 9, 10 and 13: game over, leaving, the score submit and the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	private ActivityController<GameActivity> game;

	@Before
	public void setUp() {
		Host.newProcess();
		Constants.random = new Random(5);
	}

	@After
	public void tearDown() {
		// Only the game held last is stopped here, so a test that starts two games stops the first
		// one itself.
		Flow.stopSurface(game.get());
	}

	private GameData data() {
		return Host.field(game.get(), "gameData");
	}

	private AlertDialog dialog(String title) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static final String SUBMIT = "Do you want submit your score to scoreloop?";

	private void assertWentHome() {
		assertTrue(game.get().isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The game thread's message for the end of the game over sign. */
	private void gameOver() {
		game.get().handler.obtainMessage(Constants.MSG_GAME_OVER).sendToTarget();
		// The message is posted to the main looper, so nothing happens until the looper is idled.
		Host.idle(0);
	}

	@Test
	public void aBittenToDeathHeroCanSubmitHisScoreAndLevelAndSeeThemFromHome() {
		game = Flow.playing();
		GameActivity g = game.get();
		MyFrameRole role = Flow.role(g);
		// A non-zero score makes the game ask about submitting; with 0 it goes straight home, as
		// the next test shows.
		data().score = 30;
		// Hp 0 still counts as alive, so the hero dies at the next bite, which is why the wait
		// below is long.
		role.hp = 0;
		Host.waitFor("the game over sign", 30000, () -> g.findViewById(R.id.game_over).getVisibility() == View.VISIBLE);
		assertEquals(MyFrameRole.ROLE_STATE_DEAD, role.getCurrentState());
		Host.waitFor("the submit dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Host.press(dialog(SUBMIT), DialogInterface.BUTTON_POSITIVE);
		// Yes does not leave at once: the result screen is started only after a second of looper
		// time has run.
		assertFalse(g.isFinishing());
		Host.idle(1000);
		assertTrue(g.isFinishing());
		assertEquals(ShowResultOverlayActivity.class.getName(),
				shadowOf(g).getNextStartedActivity().getComponent().getClassName());

		// getNextStartedActivity consumed the result screen's intent, so the follow reads the next
		// one, the home screen.
		ActivityController<HomeActivity> h = Flow.follow(game, HomeActivity.class);
		h.get().findViewById(R.id.high_score).performClick();
		// peek leaves the intent in place for the follow below.
		Intent board = shadowOf(h.get()).peekNextStartedActivity();
		assertEquals(1, board.getIntExtra("mode", 0));
		assertEquals(1, board.getIntExtra("leaderboard", 0));
		LeaderboardsScreenActivity scores = Flow.follow(h, LeaderboardsScreenActivity.class).get();
		assertTrue(((TextView) ((android.view.ViewGroup) scores.findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString().contains("1. 1"));
	}

	@Test
	public void noAndAZeroScoreGoHome() {
		game = Flow.playing();
		gameOver();
		assertWentHome();
		assertNull(ShadowDialog.getLatestDialog());
		Flow.stopSurface(game.get());

		game = Flow.playing();
		data().score = 10;
		gameOver();
		// The neutral button is the No answer, and it also goes home.
		Host.press(dialog(SUBMIT), DialogInterface.BUTTON_NEUTRAL);
		assertWentHome();
	}

	/** A game over with a score, whose player has answered Yes to the submit. */
	private GameActivity submitting() {
		game = Flow.playing();
		data().score = 10;
		gameOver();
		Host.press(dialog(SUBMIT), DialogInterface.BUTTON_POSITIVE);
		return game.get();
	}

	@Test
	public void aFailedSubmitIsShownAndOkSubmitsAgain() {
		GameActivity g = submitting();
		// the service's report is replaced by a failure
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
		Host.idle(1000);
		// The failure is delivered by hand while the observer is detached, so the real report
		// cannot arrive; the observer is then restored so the second submit reports normally.
		g.onScoreSubmit(4, null);
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(g);
		// Ok on the error dialog submits again instead of leaving.
		Host.press(dialog("Score submit error!"), DialogInterface.BUTTON_NEUTRAL);
		Host.idle(400);
		assertFalse("the score, then the level", g.isFinishing());
		Host.idle(400);
		assertTrue(g.isFinishing());
		assertEquals(ShowResultOverlayActivity.class.getName(),
				shadowOf(g).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backDuringASubmitDetachesTheObserver() {
		GameActivity g = submitting();
		// Back during the submit ends the flow: two seconds later no result screen has been
		// started.
		g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle(2000);
		assertNull(shadowOf(g).getNextStartedActivity());
	}

	@Test
	public void theBackKeyPausesAndAsks() {
		game = Flow.playing();
		GameActivity g = game.get();
		GameSurfaceView gsv = g.findViewById(R.id.game_view);
		// cancel plays on
		Host.press(ScreensTest.backKey(g), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(gsv.pauseFlag);
		// unless the player had paused
		g.findViewById(R.id.pause).performClick();
		Host.press(ScreensTest.backKey(g), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(gsv.pauseFlag);
		g.findViewById(R.id.game_resume).performClick();
		// ok with a score asks to submit it
		data().score = 10;
		AlertDialog ask = ScreensTest.backKey(g);
		// Asking itself sets the pause flag, after the resume had cleared it.
		assertTrue(gsv.pauseFlag);
		Host.press(ask, DialogInterface.BUTTON_POSITIVE);
		// Ok with a score leads to the same submit question as a game over.
		dialog(SUBMIT);
		// ok with no score goes home
		data().score = 0;
		Host.press(ScreensTest.backKey(g), DialogInterface.BUTTON_POSITIVE);
		assertWentHome();
	}

	@Test
	public void theShopsBackKeyAsksThenGoesHome() {
		game = Flow.playing();
		GameData data = data();
		// The next-level message skips playing the level out and sends the game to the shop.
		game.get().handler.obtainMessage(Constants.MSG_NEXT_LEVEL).sendToTarget();
		Host.idle(0);
		WeaponActivity shop = Flow.follow(game, WeaponActivity.class).get();
		// The shop is handed the very GameData object that the game used.
		assertSame(data, Host.field(shop, "gameData"));
		// Cancel keeps the shop open; Ok finishes it and starts the home screen.
		Host.press(ScreensTest.backKey(shop), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(shop.isFinishing());
		Host.press(ScreensTest.backKey(shop), DialogInterface.BUTTON_POSITIVE);
		assertTrue(shop.isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Plays the game through its real activities: a new game, a level with its controls, zombies and
 * houses, the level's end, the weapon shop and the next level's load. Touches go through the
 * activity at each button's centre while the game thread runs on, and waits idle the main looper
 * until the game shows the expected state. The shared random is seeded so that zombie spawns
 * repeat, and the game field lets tearDown stop the surface.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ProgressBar;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameView;
import com.elvavel.zombieville.sprite.House;
import com.elvavel.zombieville.sprite.MyFrameRole;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;

/** Jobs 5 to 8: a new game, playing a level, houses, the level's end and the weapon shop. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	private ActivityController<GameActivity> game;

	@Before
	public void setUp() {
		Host.newProcess();
		Constants.random = new Random(7);
	}

	@After
	public void tearDown() {
		// game is null when a test has already stopped the game's surface and moved on to the
		// shop.
		if (game != null) {
			Flow.stopSurface(game.get());
		}
	}

	@Test
	public void newGameIsLevelOneWithFullHpAndTheHandgun() {
		game = Flow.newGame();
		GameActivity g = game.get();
		GameData data = Host.field(g, "gameData");
		assertEquals(1, data.level);
		// Full hp is 200, on both the bar and the game data.
		assertEquals(200, ((ProgressBar) g.findViewById(R.id.hp_progress)).getProgress());
		assertEquals(200, data.hp);
		assertEquals("0", Flow.text(g, R.id.game_score));
		assertEquals("100", Flow.text(g, R.id.bulletNum));
		assertEquals(0, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
	}

	@Test
	public void theHeroWalksInThenTheControlsAnswer() {
		game = Flow.playing();
		GameActivity g = game.get();
		MyFrameRole role = Flow.role(g);
		// The walk-in leaves the hero at x 200 or more.
		assertTrue(role.centerX >= 200);

		int x = role.centerX;
		Flow.press(g, R.id.right_btn);
		// A move of more than 20 pixels shows that the button is held; the release then lets him
		// stand.
		Host.waitFor("a walk to the right", 3000, () -> role.centerX > x + 20);
		Flow.release(g, R.id.right_btn);
		int y = role.centerX;
		Flow.press(g, R.id.left_btn);
		Host.waitFor("a walk to the left", 3000, () -> role.centerX < y - 20);
		Flow.release(g, R.id.left_btn);
		assertEquals(MyFrameRole.ROLE_STATE_STAND, role.getCurrentState());

		Flow.press(g, R.id.fire_btn);
		Flow.release(g, R.id.fire_btn);
		// One press and release fires once: 100 bullets become 99.
		Host.waitFor("a shot", 3000, () -> "99".equals(Flow.text(g, R.id.bulletNum)));

		Flow.press(g, R.id.stick_btn);
		// The swing starts on the press itself, before any frame is run.
		assertEquals(MyFrameRole.ROLE_STATE_STICK, role.getCurrentState());
		Host.waitFor("the swing to end", 3000, () -> role.getCurrentState() == MyFrameRole.ROLE_STATE_STAND);

		WeaponFactory.getInstance().addWeapon(1, 1);
		// addWeapon makes the new weapon current, so changeWeapon first cycles back to the
		// handgun; the button then cycles to type 1, and a label of 100 instead of the handgun's
		// 99 shows that it was refreshed.
		WeaponFactory.getInstance().changeWeapon();
		g.findViewById(R.id.w_c).performClick();
		assertEquals(1, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		assertEquals("100", Flow.text(g, R.id.bulletNum));

		g.findViewById(R.id.pause).performClick();
		assertEquals(View.VISIBLE, g.findViewById(R.id.game_resume_view).getVisibility());
		assertTrue(((com.elvavel.zombieville.game.GameSurfaceView) g.findViewById(R.id.game_view)).pauseFlag);
		g.findViewById(R.id.game_resume).performClick();
		assertEquals(View.GONE, g.findViewById(R.id.game_resume_view).getVisibility());
		assertFalse(((com.elvavel.zombieville.game.GameSurfaceView) g.findViewById(R.id.game_view)).pauseFlag);
	}

	@Test
	public void zombiesRiseWalkUpBiteAndDieWhenHitEnough() {
		game = Flow.playing();
		GameActivity g = game.get();
		MyFrameRole role = Flow.role(g);
		ProgressBar hp = g.findViewById(R.id.hp_progress);
		// The first bite shows as the bar dropping below 200.
		Host.waitFor("a bite", 30000, () -> hp.getProgress() < 200);
		// the first zombie rises behind the hero: he turns to it and shoots until it dies
		Flow.press(g, R.id.left_btn);
		Flow.release(g, R.id.left_btn);
		// A tap on left only turns him, to direction 0.
		assertEquals(0, role.getDirection());
		GameData data = Host.field(g, "gameData");
		// Fire is pressed on each poll until one kill is recorded.
		Host.waitFor("a kill", 30000, () -> {
			Flow.press(g, R.id.fire_btn);
			Flow.release(g, R.id.fire_btn);
			return data.currentRecords == 1;
		});
		// One level-1 zombie is worth 10 points.
		assertEquals("10", Flow.text(g, R.id.game_score));
		assertTrue(Integer.parseInt(Flow.text(g, R.id.bulletNum)) < 100);
	}

	@Test
	public void aHouseGivesItsRewardAfterTwoSecondsInside() {
		game = Flow.playing();
		GameActivity g = game.get();
		MyFrameRole role = Flow.role(g);
		House house = ((House[]) Host.field(RoadFactory.getInstance(), "houses"))[0];
		Flow.press(g, R.id.right_btn);
		Host.waitFor("the hero at the first door", 5000, () -> role.centerX >= house.centerX - 10);
		Flow.release(g, R.id.right_btn);
		GameData data = Host.field(g, "gameData");
		int bullets = WeaponFactory.getInstance().getCurrentWeapon().getBulletNum();
		Host.tap(g, house.centerX + 5 - Constants.screen_left_x, Constants.GRAND_Y - 30);
		// The tap above is in screen coordinates: the door's world x less the camera's left edge,
		// at a point 30 pixels above the ground line.
		Host.waitFor("the hero inside", 3000, () -> role.inHouse);
		// A house gives either 20 points or handgun bullets, so either change counts as the
		// reward.
		Host.waitFor("the reward", 4000, () -> data.score == 20
				|| WeaponFactory.getInstance().getCurrentWeapon().getBulletNum() > bullets);
		// A tap elsewhere takes him out again.
		Host.tap(g, 240, 100);
		assertFalse(role.inHouse);
	}

	@Test
	public void theLevelEndsInTheShopWhichSellsAndLeadsToTheNextLevel() throws InterruptedException {
		game = Flow.playing();
		GameActivity g = game.get();
		MyFrameRole role = Flow.role(g);
		GameData data = Host.field(g, "gameData");
		// 700 pays for the handgun upgrade and the hammer: 700 - 200 - 400 leaves 100, too little
		// for the machine gun at 400.
		data.score = 700;
		Flow.press(g, R.id.right_btn);
		// The hero is placed near the level's end while right is held, so he walks into the clear.
		role.centerX = 3860;
		Host.waitFor("level clear", 5000, () -> g.findViewById(R.id.levelclear).getVisibility() == View.VISIBLE);
		// the sign is asked for once, not on each frame of the walk off
		Thread.sleep(400);
		assertFalse(g.handler.hasMessages(Constants.MSG_CLEAR_LEVEL));
		Host.waitFor("the hero to walk off", 10000, g::isFinishing);
		Flow.stopSurface(g);
		ActivityController<WeaponActivity> shop = Flow.follow(game, WeaponActivity.class);
		// The surface is already stopped, and null keeps tearDown from stopping it again.
		game = null;
		WeaponActivity w = shop.get();
		assertSame(data, Host.field(w, "gameData"));
		GameView view = w.findViewById(R.id.weapon_view);
		// One frame of the shop is drawn before any touch reaches it.
		Host.drawFrame(view);

		// the handgun's upgrade costs 200: bought
		Host.touch(w, android.view.MotionEvent.ACTION_DOWN, 230, 220);
		assertEquals(500, data.score);
		assertEquals(2, WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
		assertEquals(3, data.gun1Level);
		// the hammer costs 400: bought once the icon's highlight has gone
		for (int i = 0; i < 5; i++) {
			Host.drawFrame(view);
		}
		Host.touch(w, android.view.MotionEvent.ACTION_DOWN, 410, 220);
		assertEquals(100, data.score);
		assertEquals(1, data.shakeType);
		for (int i = 0; i < 5; i++) {
			Host.drawFrame(view);
		}
		// the machine gun costs 400: refused
		Host.touch(w, android.view.MotionEvent.ACTION_DOWN, 320, 220);
		assertEquals(100, data.score);
		assertEquals(1, data.gun2Level);

		Flow.press(w, R.id.right_btn);
		// The shop view advances only as its frames are drawn, so up to 400 frames are drawn while
		// right is held, until the hero leaves and the shop finishes.
		for (int i = 0; i < 400 && !w.isFinishing(); i++) {
			Host.drawFrame(view);
			Host.idle(0);
		}
		assertTrue(w.isFinishing());
		ActivityController<LoadActivity> load = Flow.follow(shop, LoadActivity.class);
		game = Flow.throughLoad(load);
		GameData next = Host.field(game.get(), "gameData");
		// Level 2 keeps the score left after buying, the hammer and the upgraded handgun.
		assertEquals(2, next.level);
		assertEquals(100, next.score);
		assertEquals(1, next.shakeType);
		assertEquals(2, WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
	}
}

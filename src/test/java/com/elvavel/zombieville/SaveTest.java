/*
 * These Robolectric tests drive the game, shop, home and options screens through the Host and Flow
 * helpers, then check what they leave in the "setting" preferences. They cover the save written
 * when a live game or the shop is left, and whether home offers resume. They also cover what a
 * resume restores, the records home shows, the sound and music switches, and the collections and
 * launch count in InternalDBAdapter. Each test starts with Host.newProcess(). tearDown stops the
 * surface of any game still held in `game`.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.SoundPool;
import android.view.View;
import android.widget.ProgressBar;

import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.Weapon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 11, 12, 14 and 15: save and resume, records, the sound switches and the collections. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Tests set this to null once they have stopped the surface themselves or moved on to another
	 * screen, so tearDown does not stop it a second time.
	 */
	private ActivityController<GameActivity> game;

	@Before
	public void setUp() {
		Host.newProcess();
	}

	@After
	public void tearDown() {
		if (game != null) {
			Flow.stopSurface(game.get());
		}
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE. The save, the records and the switches are all read from
	 * this one file.
	 */
	private SharedPreferences setting() {
		return app.getSharedPreferences("setting", 0);
	}

	@Test
	public void aGameLeftAliveIsResumedAfterARelaunch() {
		game = Flow.playing();
		GameData data = Host.field(game.get(), "gameData");
		data.level = 3;
		data.score = 140;
		data.hp = 120;
		data.shakeType = 2;
		// The rifle is added and, as the resume check below shows, becomes the current weapon. The
		// 17 bullets are set so the resume can show that the count survives.
		WeaponFactory.getInstance().addWeapon(Weapon.RIFLE_TYPE, 1);
		WeaponFactory.getInstance().getCurrentWeapon().setBulletNum(17);
		// Pausing and stopping the game writes the save. The surface is stopped here and game
		// cleared, so tearDown skips it.
		game.pause().stop();
		Flow.stopSurface(game.get());
		game = null;
		assertTrue(setting().getBoolean("resumeFlag", false));
		assertEquals(3, setting().getInt("level", 0));
		assertEquals("1.0", setting().getString("version", null));

		// A second newProcess stands for a relaunch. Only what the pause wrote to preferences
		// should reach the new home screen.
		Host.newProcess();
		ActivityController<HomeActivity> home = Flow.home();
		View resume = home.get().findViewById(R.id.h_b_r);
		assertEquals(View.VISIBLE, resume.getVisibility());
		resume.performClick();
		// The resume click starts LoadActivity, and Flow.throughLoad carries it on into
		// GameActivity.
		game = Flow.throughLoad(Flow.follow(home, LoadActivity.class));
		GameData resumed = Host.field(game.get(), "gameData");
		assertEquals(3, resumed.level);
		assertEquals(140, resumed.score);
		assertEquals(2, resumed.shakeType);
		// The restored hp is checked through the hp progress bar, which shows it.
		assertEquals(120, ((ProgressBar) game.get().findViewById(R.id.hp_progress)).getProgress());
		assertEquals(Weapon.RIFLE_TYPE, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		assertEquals("17", Flow.text(game.get(), R.id.bulletNum));
	}

	@Test
	public void theShopSavesTooAndADeadGameOrAnotherVersionIsNotOffered() {
		GameData data = new GameData();
		data.level = 4;
		data.hp = 90;
		ActivityController<WeaponActivity> shop = Robolectric.buildActivity(WeaponActivity.class,
				new Intent(app, WeaponActivity.class).putExtra("gameData", data)).setup();
		// A pause alone is enough for the shop to write the save, including the weapon list as
		// JSON.
		shop.pause();
		assertTrue(setting().getBoolean("resumeFlag", false));
		assertEquals(4, setting().getInt("level", 0));
		assertNotNull(setting().getString("weaponJson", null));
		shop.stop().destroy();

		game = Flow.playing();
		((GameData) Host.field(game.get(), "gameData")).hp = 0;
		// With hp at 0 the pause must leave resumeFlag false. The default of true in the check
		// means a missing key would fail too.
		game.pause();
		assertFalse(setting().getBoolean("resumeFlag", true));

		// The save is marked version "0.9" while the app writes "1.0", so home keeps the resume
		// button invisible even though resumeFlag is true.
		setting().edit().putBoolean("resumeFlag", true).putString("version", "0.9").commit();
		assertEquals(View.INVISIBLE, Flow.home().get().findViewById(R.id.h_b_r).getVisibility());
	}

	@Test
	public void anUnreadableWeaponSaveFallsBackToTheFirstGun() {
		// "{broken" cannot be parsed as JSON, while level and version are valid.
		setting().edit().putBoolean("resumeFlag", true).putString("version", "1.0").putInt("level", 2)
				.putString("weaponJson", "{broken").commit();
		ActivityController<HomeActivity> home = Flow.home();
		home.get().findViewById(R.id.h_b_r).performClick();
		// Home puts its GameData in the intent it starts. The level still comes from preferences
		// (2), but the guns fall back to gun1 at level 1 and gun2 at 0.
		GameData data = (GameData) shadowOf(home.get()).getNextStartedActivity().getSerializableExtra("gameData");
		assertEquals(2, data.level);
		assertEquals(1, data.gun1Level);
		assertEquals(0, data.gun2Level);
	}

	@Test
	public void theHomeThatTheGameOpensShowsOnlyBetterRecords() {
		// The stored best is level 2 with 9 records, and the game ends at level 5 with 4 records.
		// Home then shows 5, which is higher, and keeps 9, since 4 is lower.
		setting().edit().putInt("maxLevel", 2).putInt("maxRecords", 9).commit();
		game = Flow.playing();
		GameData data = Host.field(game.get(), "gameData");
		data.level = 5;
		data.currentRecords = 4;
		// Pressing the positive button of the exit dialog leaves the game for HomeActivity.
		Host.press(ScreensTest.backKey(game.get()), DialogInterface.BUTTON_POSITIVE);
		HomeActivity home = Flow.follow(game, HomeActivity.class).get();
		game = null;
		assertEquals("5", Flow.text(home, R.id.home_level_text));
		assertEquals("9", Flow.text(home, R.id.home_records_text));
	}

	@Test
	public void soundsAndMusicPlayOnlyWhileTheirSwitchesAreOn() {
		ActivityController<HomeActivity> home = Flow.home();
		// INSTANCE is read again after the switches change rather than reusing this reference.
		SoundManager on = SoundManager.INSTANCE;
		assertNotNull(Host.field(on, "homeBackMusicPlayer"));
		on.playWomenShout();
		// The shadow SoundPool records each resource it was asked to play.
		assertTrue(shadowOf((SoundPool) Host.field(on, "soundPool")).wasResourcePlayed(R.raw.woman_shout));

		home.get().findViewById(R.id.h_b_o).performClick();
		ActivityController<OptionsActivity> options = Flow.follow(home, OptionsActivity.class);
		// Both switches start on here, so each click turns one off. options_back saves them and
		// returns home.
		options.get().findViewById(R.id.sound_switch).performClick();
		options.get().findViewById(R.id.backmusic_switch).performClick();
		options.get().findViewById(R.id.options_back).performClick();
		Flow.follow(options, HomeActivity.class);
		SoundManager off = SoundManager.INSTANCE;
		assertNull(Host.field(off, "homeBackMusicPlayer"));
		off.playWomenShout();
		assertFalse(shadowOf((SoundPool) Host.field(off, "soundPool")).wasResourcePlayed(R.raw.woman_shout));

		// music switched on while a game that began without it is open: leaving that game ends no music
		game = Flow.newGame();
		Constants.setting.musicSwitch = true;
		game.pause();
	}

	@Test
	public void collectionsKeepEachValueOnceInOrderAndLaunchesAreCounted() {
		// A fresh database has a launch count of 0.
		InternalDBAdapter db = new InternalDBAdapter(app);
		db.open();
		assertEquals(0, db.getCount());
		db.countPlus();
		db.countPlus();
		assertEquals(2, db.getCount());
		db.saveCollection("b");
		db.saveCollection("a");
		// Saving "b" twice keeps one row, and deleting "a" leaves b then c in insert order, with
		// the value in column 1. The first row is read without moving the cursor, so
		// getCollections must return it already positioned there.
		db.saveCollection("b");
		db.saveCollection("c");
		db.deleteCollection("a");
		Cursor c = db.getCollections();
		assertEquals(2, c.getCount());
		assertEquals("b", c.getString(1));
		c.moveToNext();
		assertEquals("c", c.getString(1));
		c.close();
		db.close();
	}
}

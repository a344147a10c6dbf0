/*
 * Checks the game's rules on the objects themselves, with no activity: the weapon factory, weapon
 * stats, zombies by level, hits and deaths, the hero's states, road tiles and houses, camera
 * limits and the shop's counter. Each test resets the process statics, seeds the shared random and
 * supplies the resources and sound manager that sprites load from. Messages that the objects send
 * are caught by a handler on the main looper, so they are seen only after that looper is idled.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameThread;
import com.elvavel.zombieville.game.GameView;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.FrameZombie;
import com.elvavel.zombieville.sprite.House;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.Road;
import com.elvavel.zombieville.sprite.Weapon;
import com.elvavel.zombieville.sprite.WeaponCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The rules that playing a level and the shop rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** The messages that the game sends to its screen, as what/arg1 pairs. */
	private final List<int[]> messages = new ArrayList<>();
	/**
	 * Bound to the main looper, it receives messages only when a test idles that looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(new int[] { msg.what, msg.arg1, msg.arg2 });
		}
	};

	@Before
	public void setUp() {
		Host.newProcess();
		Constants.random = new Random(3);
		// No activity sets the resources here, so they come from the test application.
		ResourceManager.resources = RuntimeEnvironment.getApplication().getResources();
		SoundManager.createInstance(RuntimeEnvironment.getApplication(), "GameActivity");
	}

	/**
	 * Idles first so that messages posted so far are delivered, then looks for any with that what.
	 */
	private boolean sent(int what) {
		Host.idle(0);
		for (int[] m : messages) {
			if (m[0] == what) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void weaponFactoryAddsRaisesAndCyclesWeapons() {
		WeaponFactory f = WeaponFactory.getInstance();
		// A fresh factory starts with a single weapon.
		assertEquals(1, f.weaponList.size());
		f.getCurrentWeapon().setBulletNum(7);
		// levels 2 and 3 replace the weapon of that kind and keep its bullets
		f.addWeapon(Weapon.HAND_GUN_TYPE, 2);
		assertEquals(1, f.weaponList.size());
		assertEquals(2, f.getCurrentWeapon().getGunLevel());
		// 107 is the 7 kept plus 100 more.
		assertEquals(107, f.getCurrentWeapon().getBulletNum());
		// a new kind, or level 1, is added
		f.addWeapon(Weapon.RIFLE_TYPE, 1);
		assertEquals(2, f.weaponList.size());
		// The added weapon becomes the current one.
		assertEquals(Weapon.RIFLE_TYPE, f.getCurrentWeapon().getWeaponType());
		// another level of a kind held only adds that kind's bullets
		f.addWeapon(Weapon.RIFLE_TYPE, 4);
		assertEquals(2, f.weaponList.size());
		// The level-1 rifle brings 40 bullets, and the level-4 rifle adds another 40, for 80.
		assertEquals(80, f.getCurrentWeapon().getBulletNum());
		// cycling wraps round
		assertEquals(Weapon.HAND_GUN_TYPE, f.changeWeapon().getWeaponType());
		// With two weapons, each change steps to the other one.
		assertEquals(Weapon.RIFLE_TYPE, f.changeWeapon().getWeaponType());
		// bullets found go to the first weapon of their kind
		f.addWeponBulletNum(Weapon.HAND_GUN_TYPE, 5);
		// 107 + 5 = 112 on the handgun, which is first in the list.
		assertEquals(112, f.weaponList.get(0).getBulletNum());
	}

	@Test
	public void weaponFactoryWritesAndReadsItsWeaponsAsJson() {
		WeaponFactory f = WeaponFactory.getInstance();
		f.addWeapon(Weapon.MACHINE_GUN_TYPE, 1);
		f.getCurrentWeapon().setBulletNum(33);
		String json = f.getWeaponJson();
		WeaponFactory.destroy();
		// destroy drops the singleton, so getInstance builds a new factory that the JSON then
		// fills.
		WeaponFactory g = WeaponFactory.getInstance();
		g.jsonToWeapon(json);
		assertEquals(2, g.weaponList.size());
		assertEquals(Weapon.MACHINE_GUN_TYPE, g.getCurrentWeapon().getWeaponType());
		assertEquals(33, g.getCurrentWeapon().getBulletNum());
		try {
			// Text that is not JSON throws, and the weapons already loaded stay.
			g.jsonToWeapon("not json");
			fail();
		} catch (RuntimeException expected) {
			assertEquals(2, g.weaponList.size());
		}
	}

	@Test
	public void weaponsDamageAndBulletsByKindAndLevel() {
		assertEquals(3, new Weapon(Weapon.HAND_GUN_TYPE, 1).dc);
		assertEquals(8, new Weapon(Weapon.MACHINE_GUN_TYPE, 3).dc);
		assertEquals(16, new Weapon(Weapon.RIFLE_TYPE, 9).dc);
		// A rifle asked for at level 9 reports level 3.
		assertEquals(3, new Weapon(Weapon.RIFLE_TYPE, 9).getGunLevel());
		assertEquals(12, new Weapon(Weapon.HEAVY_WEAPONS_TYPE, 1).dc);
		assertEquals(100, new Weapon(Weapon.MACHINE_GUN_TYPE, 1).getBulletNum());
		assertEquals(40, new Weapon(Weapon.RIFLE_TYPE, 1).getBulletNum());
		assertEquals(20, new Weapon(Weapon.HEAVY_WEAPONS_TYPE, 1).getBulletNum());
		Weapon w = new Weapon(Weapon.HEAVY_WEAPONS_TYPE, 1);
		w.setBulletNum(1);
		// With one bullet the first shot is fired; the second returns null and the count stays 0.
		assertNotNull(w.fire(100, 100, 1));
		assertNull(w.fire(100, 100, 1));
		assertEquals(0, w.getBulletNum());
	}

	/** The first zombie that a factory for the level raises. */
	private FrameZombie firstZombie(int level) {
		ZombieFactory.destroy();
		ZombieFactory z = ZombieFactory.createInstance(level, handler);
		MyFrameRole role = new MyFrameRole(handler, 0);
		role.centerX = 1000;
		try {
			java.lang.reflect.Field last = ZombieFactory.class.getDeclaredField("lastTime");
			last.setAccessible(true);
			// Setting lastTime to 0 lets the single calcFrame below raise a zombie.
			last.setLong(z, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		z.calcFrame(role, Constants.GAME_STATE_LASTING);
		List<FrameZombie> zombies = Host.field(z, "zombieList");
		return zombies.get(0);
	}

	@Test
	public void zombiesGrowStrongerWithTheLevel() {
		FrameZombie z1 = firstZombie(1);
		assertEquals(5, z1.hp);
		assertEquals(1, z1.dc);
		assertEquals(10, z1.value);
		for (int level : new int[] { 4, 6 }) {
			for (int i = 0; i < 6; i++) {
				FrameZombie z = firstZombie(level);
				int type = Host.field(z, "type");
				// Type 0 has the level's base hp and damage, type 1 half the hp and type 2 twice
				// both; at level 6, for example, hp is 19, 9 or 38 and damage 2, 2 or 4.
				int hp = level == 4 ? 8 : 19;
				int damage = level == 4 ? 1 : 2;
				int[] expectedHp = { hp, hp / 2, hp * 2 };
				int[] expectedDamage = { damage, damage, damage * 2 };
				assertEquals(expectedHp[type], z.hp);
				assertEquals(expectedDamage[type], z.dc);
				// Of these two levels, only level 6 may raise type 2.
				assertTrue(level == 6 || type < 2);
			}
		}
	}

	/** A plain zombie at x 500 that has finished rising. */
	private FrameZombie risenZombie(int hp) {
		FrameZombie z = new FrameZombie(500, hp, 1, FrameZombie.N_TYPE, 0);
		z.calcFrame();
		// A zombie that is still rising ignores a bullet.
		assertFalse("a rising zombie takes no hits", hitByBullet(z, 3));
		while (z.getCurrentState() == FrameZombie.ZOMBILE_STATE_BORN) {
			z.calcFrame();
		}
		return z;
	}

	/**
	 * True when the hit changed the zombie's hp.
	 */
	private boolean hitByBullet(FrameZombie z, int damage) {
		int before = z.hp;
		z.hitByBullet(Weapon.HAND_GUN_TYPE, damage, 1);
		return z.hp != before;
	}

	@Test
	public void zombiesDieOnlyBelowZeroHp() {
		FrameZombie z = risenZombie(6);
		assertTrue(hitByBullet(z, 3));
		// 6 - 3 leaves 3, and the zombie shows that it was hit.
		assertEquals(FrameZombie.ZOMBILE_STATE_BEFIRE, z.getCurrentState());
		z.calcFrame();
		z.calcFrame();
		assertTrue(hitByBullet(z, 3));
		assertEquals(0, z.hp);
		// A second 3 leaves exactly 0, which is not death; only a further 1, to -1, kills.
		assertNotEquals(FrameZombie.ZOMBILE_STATE_DEAD, z.getCurrentState());
		z.hitByBullet(Weapon.HAND_GUN_TYPE, 1, 1);
		assertEquals(FrameZombie.ZOMBILE_STATE_DEAD, z.getCurrentState());
		// The death animation runs out within 20 frames, after which the zombie is no longer
		// alive.
		for (int i = 0; i < 20 && z.alive; i++) {
			z.calcFrame();
		}
		assertFalse(z.alive);
	}

	@Test
	public void meleeAndHeavyWeaponsHitOnlyZombiesInTheirReach() {
		FrameZombie z = risenZombie(10);
		// the hero at 450 swings to 480: the zombie at 500 is out of reach
		assertFalse(z.hitByStick(450, 480, 12, 2));
		assertEquals(10, z.hp);
		// to 520 it is in reach: knocked back and hurt
		assertTrue(z.hitByStick(450, 520, 6, 1));
		// 10 - 6 leaves 4, and the knock-back shows as the jump state.
		assertEquals(4, z.hp);
		assertEquals(FrameZombie.ZOMBILE_STATE_JUMP, z.getCurrentState());
		while (z.getCurrentState() == FrameZombie.ZOMBILE_STATE_JUMP) {
			z.calcFrame();
		}
		// A range from 100 right to 100 left of the zombie covers it, and 12 damage kills one with
		// 4 hp.
		z.hitByGun4Level3(z.centerX + 100, z.centerX - 100, 12);
		assertEquals(FrameZombie.ZOMBILE_STATE_DEAD, z.getCurrentState());

		FrameZombie s = risenZombie(1);
		// A zombie with 1 hp dies of the swing outright.
		assertTrue(s.hitByStick(450, 520, 12, 2));
		assertEquals(FrameZombie.ZOMBILE_STATE_DEAD, s.getCurrentState());
		int[][] actions = Host.field(s, "actions");
		// After a kill with 2 as the last argument, the death animation starts on the sword frame.
		assertEquals(R.drawable.z_d_r_2_sword, actions[FrameZombie.ZOMBILE_STATE_DEAD][0]);
	}

	@Test
	public void theHeroIsBittenDiesJumpsAndSwings() {
		MyFrameRole role = new MyFrameRole(handler, 0);
		role.hp = 10;
		role.changeState(MyFrameRole.ROLE_STATE_STAND);
		// 10 - 4 = 6, the hero shows the hit, and MSG_LOSE_HP is posted.
		role.beBite(4);
		assertEquals(6, role.hp);
		assertEquals(MyFrameRole.ROLE_STATE_BEFRIE_STAND, role.getCurrentState());
		assertTrue(sent(Constants.MSG_LOSE_HP));
		// Three frames end the hit state.
		role.calcFrame();
		role.calcFrame();
		role.calcFrame();
		assertEquals(MyFrameRole.ROLE_STATE_STAND, role.getCurrentState());

		// melee: seven frames, then standing and message 8
		role.stick();
		for (int i = 0; i < 8; i++) {
			role.calcFrame();
		}
		assertEquals(MyFrameRole.ROLE_STATE_STAND, role.getCurrentState());
		assertTrue(sent(Constants.MSG_STCIK_OVER));

		// into a house and out again
		role.juamp(MyFrameRole.ROLE_STATE_JUMPIN);
		// Entering a house puts the hero in the jump life status; six frames later he is inside.
		assertEquals(MyFrameRole.ROLE_LIFE_STATUS_JUAMP, role.life_status);
		for (int i = 0; i < 6; i++) {
			role.calcFrame();
		}
		assertTrue(role.inHouse);
		// Leaving clears inHouse at once; six frames later he is alive and standing again.
		role.juamp(MyFrameRole.ROLE_STATE_JUMPOUT);
		assertFalse(role.inHouse);
		for (int i = 0; i < 6; i++) {
			role.calcFrame();
		}
		assertEquals(MyFrameRole.ROLE_LIFE_STATUS_LIVE, role.life_status);
		assertEquals(MyFrameRole.ROLE_STATE_STAND, role.getCurrentState());

		// hp 0 is alive; below 0 is death
		role.beBite(6);
		// He still has 6 hp from the first bite, so a bite of 6 leaves exactly 0.
		assertEquals(0, role.hp);
		assertNotEquals(MyFrameRole.ROLE_STATE_DEAD, role.getCurrentState());
		role.beBite(1);
		assertEquals(MyFrameRole.ROLE_STATE_DEAD, role.getCurrentState());
		// Twelve frames of the death animation set the dead life status.
		for (int i = 0; i < 12; i++) {
			role.calcFrame();
		}
		assertEquals(MyFrameRole.ROLE_LIFE_STATUS_DEAD, role.life_status);
		// From 0, two bites of 1 leave -1, so only one of them counted.
		role.beBite(1);
		assertEquals(-1, role.hp);
	}

	@Test
	public void roadTilesFollowTheViewAndHousesHoldRewards() {
		RoadFactory.createInstance(handler);
		RoadFactory f = RoadFactory.getInstance();
		Road[] roads = Host.field(f, "roads");
		Road first = roads[0];
		int width = first.width;
		assertTrue("three tiles cover the screen", 2 * width >= Constants.SCREEN_WIDTH);
		// Moving past one tile's width sends the first tile to the end, laid right after the
		// second; going back to 0 restores it to the front.
		f.clacFrame(width + 1, 1);
		roads = Host.field(f, "roads");
		assertSame(first, roads[2]);
		assertEquals(roads[1].left + width, roads[2].left);
		f.clacFrame(0, 0);
		roads = Host.field(f, "roads");
		assertSame(first, roads[0]);

		for (House h : (House[]) Host.field(f, "houses")) {
			// Empty house slots are skipped.
			if (h == null) {
				continue;
			}
			// Each house holds either 20 points or 5, 10 or 15 handgun bullets.
			if (h.rewardType == R.drawable.score) {
				assertEquals(20, h.rewardNum);
			} else {
				assertEquals(Weapon.HAND_GUN_TYPE, h.rewardType);
				assertTrue(h.rewardNum == 5 || h.rewardNum == 10 || h.rewardNum == 15);
			}
		}
	}

	@Test
	public void theCameraStopsAtTheLevelsEnds() {
		// A plain View has no size, so the surface is a 1-by-1 bitmap; only the camera maths is
		// used.
		GameThread thread = new GameThread(Host.surfaceFor(new android.view.View(RuntimeEnvironment.getApplication())),
				new MyFrameRole(handler, 0), false, 0, handler);
		// The game's camera clamps to 0 and to GAME_WIDTH - SCREEN_WIDTH: 1000 stays, and 3900
		// stops at the far end.
		assertEquals(0, thread.clacScreenLeftX(-50));
		assertEquals(1000, thread.clacScreenLeftX(1000));
		assertEquals(Constants.GAME_WIDTH - Constants.SCREEN_WIDTH, thread.clacScreenLeftX(3900));
		GameView view = new GameView(RuntimeEnvironment.getApplication(), null);
		// The shop's view is two screens wide, so its camera stops at one screen width: 900
		// becomes SCREEN_WIDTH.
		assertEquals(0, view.clacScreenLeftX(-1));
		assertEquals(300, view.clacScreenLeftX(300));
		assertEquals(2 * Constants.SCREEN_WIDTH - Constants.SCREEN_WIDTH, view.clacScreenLeftX(900));
	}

	@Test
	public void theShopSellsWhatTheScorePaysFor() {
		SoundManager.INSTANCE = null;
		// The shop's own sounds replace those made in setUp.
		SoundManager.createInstance(RuntimeEnvironment.getApplication(), "WeaponChooseActivity");
		GameData data = new GameData();
		data.score = 450;
		data.hp = 50;
		data.shakeType = 1;
		MyFrameRole role = new MyFrameRole(handler, data.shakeType);
		WeaponCounter shop = new WeaponCounter(Constants.GRAND_Y, Constants.SCREEN_WIDTH / 3, data, role);
		int top = Constants.GRAND_Y - 100 + 60;
		// the HP refill at 200, then 220
		assertTrue(shop.touchIcon(720, top));
		// 450 - 200 = 250 buys hp back to 200, and the next refill costs 220.
		assertEquals(200, data.hp);
		assertEquals(250, data.score);
		assertEquals(220, Constants.HP_PRICE);
		// the sword costs 600: refused, nothing changes
		assertFalse(shop.touchIcon(400, top));
		assertEquals(1, data.shakeType);
		assertEquals(250, data.score);
		// the machine gun at 400: refused too
		assertFalse(shop.touchIcon(310, top));
		// a touch beside the icons buys nothing
		assertFalse(shop.touchIcon(720, top - 60));
		// The touch 60 pixels above the icon row misses every icon, and none of the refused buys
		// added a weapon.
		assertEquals(1, WeaponFactory.getInstance().weaponList.size());
	}
}

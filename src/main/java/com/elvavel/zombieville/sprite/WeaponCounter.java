/*
 * Draws and runs an in-world shop made of two background boxes: the first offers hand gun, machine
 * gun and the next cold weapon, the second rifle, heavy weapon and a health pack, each with a
 * yellow price above its icon. The constructor lays out every icon from the box position and the
 * icon widths. touchIcon hit-tests a touch, charges gameData.score, applies the purchase to
 * WeaponFactory, myRole or GameData and swaps in an alternate icon. calcFrame then counts down
 * five frames and reloads the normal icons for the new levels, and touches are ignored until it
 * finishes.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;

public class WeaponCounter implements Sprite {

	/**
	 * Height of the hand-gun icon, used as the touch band height for every icon in the row.
	 */
	private int weapon_height;

	private int beginTop;
	private int beginLeft;
	private int begin2Left;

	private int height;

	private GameData gameData;

	private Bitmap weaponChooseBg;// 武器购买框
	private Bitmap gun1WeaponIcon;// 武器图像
	private Bitmap gun2WeaponIcon;// 武器图像
	private Bitmap gun3WeaponIcon;// 武器图像
	private Bitmap gun4WeaponIcon;// 武器图像
	private Bitmap coldWeaponIcon;// 冷兵器
	private Bitmap hpIcon;// 加血包

	private MyFrameRole myRole;

	private Paint textPaint;

	/**
	 * Icon resources per level, indexed by gun1Index; each array has a _t twin holding the
	 * alternate image shown for five frames after a purchase.
	 */
	private int gun1Level[] = { 0,

	R.drawable.hand_gun2_0,

	R.drawable.hand_gun3_0,

	R.drawable.hand_gun4_0, };

	private int gun1Level_t[] = { 0,

	R.drawable.hand_gun2_1,

	R.drawable.hand_gun3_1,

	R.drawable.hand_gun4_1, };

	private int gun2Level[] = {

	R.drawable.machine_gun_0,

	R.drawable.machine_gun2_0,

	R.drawable.machine_gun3_0,

	R.drawable.machine_gun4_0 };

	private int gun2Level_t[] = {

	R.drawable.machine_gun_1,

	R.drawable.machine_gun2_1,

	R.drawable.machine_gun3_1,

	R.drawable.machine_gun4_1 };

	private int coldWeapons[] = {

	0,

	R.drawable.hammer_0,

	R.drawable.sword_0 };

	private int coldWeapons_t[] = {

	0,

	R.drawable.hammer_1,

	R.drawable.sword_1 };

	private int gun3Level[] = {

	R.drawable.rifle1_0,

	R.drawable.rifle2_0,

	R.drawable.rifle3_0,

	R.drawable.rifle4_0 };

	private int gun3Level_t[] = {

	R.drawable.rifle1_1,

	R.drawable.rifle2_1,

	R.drawable.rifle3_1,

	R.drawable.rifle4_1 };

	private int gun4Level[] = {

	R.drawable.flamethrower_0,

	R.drawable.laser_beam_0,

	R.drawable.saw_0,

	R.drawable.heavy_weapon4_0 };

	private int gun4Level_t[] = {

	R.drawable.flamethrower_1,

	R.drawable.laser_beam_1,

	R.drawable.saw_1,

	R.drawable.heavy_weapon4_1 };

	/**
	 * Frames left in the alternate-icon flash; zero means idle and purchases are accepted.
	 */
	private int changePicCount;

	/**
	 * Each gunNIndex selects both the icon and the GUN_PRICES column for the next purchase of that
	 * gun.
	 */
	private int gun1Index;

	private int gun2Index;

	private int gun3Index;

	private int gun4Index;

	public WeaponCounter(int beginHeight, int beginLeft, GameData gameData, MyFrameRole myRole) {

		changePicCount = 0;
		// Level N maps to index N-1, clamped to the last entry; with four entries, level 2 gives
		// index 1 and level 6 gives index 3.
		gun1Index = gameData.gun1Level > gun1Level.length ? gun1Level.length - 1 : gameData.gun1Level - 1;
		gun2Index = gameData.gun2Level > gun2Level.length ? gun2Level.length - 1 : gameData.gun2Level - 1;
		gun3Index = gameData.gun3Level > gun3Level.length ? gun3Level.length - 1 : gameData.gun3Level - 1;
		gun4Index = gameData.gun4Level > gun4Level.length ? gun4Level.length - 1 : gameData.gun4Level - 1;
		weaponChooseBg = ResourceManager.getDrawableWithOutCache(R.drawable.weapon_choose_bg).getBitmap();
		gun1WeaponIcon = ResourceManager.getDrawableWithOutCache(gun1Level[gun1Index]).getBitmap();
		gun2WeaponIcon = ResourceManager.getDrawableWithOutCache(gun2Level[gun2Index]).getBitmap();
		// With the sword no further cold weapon is offered, so no icon is loaded.
		// coldWeaponIcon then stays null and every later use has to check shakeType first.
		if (gameData.shakeType != Constants.SHAKE_TYPE_SWORD) {
			// The offered cold weapon is the entry after the current one: shakeType s shows
			// coldWeapons[s + 1].
			coldWeaponIcon = ResourceManager.getDrawableWithOutCache(coldWeapons[gameData.shakeType + 1]).getBitmap();
		}
		hpIcon = ResourceManager.getDrawableWithOutCache(R.drawable.hp_package_0).getBitmap();
		weapon_height = gun1WeaponIcon.getHeight();
		height = weaponChooseBg.getHeight();
		this.beginLeft = beginLeft;
		// The box bottom sits at beginHeight.
		beginTop = beginHeight - height;
		// The second box starts 20 pixels to the right of the first.
		begin2Left = beginLeft + weaponChooseBg.getWidth() + 20;
		this.gameData = gameData;
		this.myRole = myRole;
		textPaint = new Paint();
		textPaint.setTextSize(20);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setColor(Color.YELLOW);
		// Icons sit 50 pixels inside the box and 50 apart, and the centered price text sits a
		// third of the icon width in. E.g. beginLeft 100 and a 90-pixel hand gun give gun1Left
		// 150, gun1PriceLeft 180 and gun2Left 290.
		gun1Left = beginLeft + 50;
		gun1Top = beginTop + 50;
		gun1PriceLeft = beginLeft + 50 + gun1WeaponIcon.getWidth() / 3;
		gun2Left = gun1Left + gun1WeaponIcon.getWidth() + 50;
		gun2Top = beginTop + 50;
		gun2PriceLeft = gun1Left + gun1WeaponIcon.getWidth() + (gun2WeaponIcon.getWidth() / 3) + 50;
		// swordLeft is set even when no cold weapon is offered, because it also ends the machine
		// gun's touch range.
		swordLeft = gun2Left + gun2WeaponIcon.getWidth() + 50;
		if (gameData.shakeType != Constants.SHAKE_TYPE_SWORD) {
			swordPriceLeft = gun2Left + gun2WeaponIcon.getWidth() + (coldWeaponIcon.getWidth() / 3) + 50;
			swordTop = beginTop + 50;
		}
		gun3WeaponIcon = ResourceManager.getDrawableWithOutCache(gun3Level[gun3Index]).getBitmap();
		gun3Left = begin2Left + 50;
		gun3Top = beginTop + 50;
		gun3PriceLeft = begin2Left + 50 + gun3WeaponIcon.getWidth() / 3;

		gun4WeaponIcon = ResourceManager.getDrawableWithOutCache(gun4Level[gun4Index]).getBitmap();
		gun4Left = gun3Left + gun3WeaponIcon.getWidth() + 50;
		gun4Top = beginTop + 50;
		gun4PriceLeft = gun3Left + gun3WeaponIcon.getWidth() + (gun4WeaponIcon.getWidth() / 3) + 50;

		// The health pack follows the heavy weapon, 50 pixels further right.
		hpLeft = gun4Left + gun4WeaponIcon.getWidth() + 50;
		hpPriceLeft = gun4Left + gun4WeaponIcon.getWidth() + (hpIcon.getWidth() / 3) + 50;

		hpTop = beginTop + 50;
	}

	@Override
	public void calcFrame() {
		// When the countdown reaches zero, the normal icons are reloaded from the current indices,
		// which already point at the next level after a purchase.
		if (changePicCount != 0) {
			--changePicCount;
			if (changePicCount == 0) {
				gun1WeaponIcon = ResourceManager.getDrawableWithOutCache(gun1Level[gun1Index]).getBitmap();

				gun2WeaponIcon = ResourceManager.getDrawableWithOutCache(gun2Level[gun2Index]).getBitmap();

				gun3WeaponIcon = ResourceManager.getDrawableWithOutCache(gun3Level[gun3Index]).getBitmap();

				gun4WeaponIcon = ResourceManager.getDrawableWithOutCache(gun4Level[gun4Index]).getBitmap();
				if (gameData.shakeType != Constants.SHAKE_TYPE_SWORD) {
					coldWeaponIcon = ResourceManager.getDrawableWithOutCache(coldWeapons[gameData.shakeType + 1])
							.getBitmap();
				}
				hpIcon = ResourceManager.getDrawableWithOutCache(R.drawable.hp_package_0).getBitmap();
			}
		}
	}

	private int gun1Left;
	private int gun1Top;
	private int gun2Left;
	private int gun2Top;
	private int swordLeft;
	private int swordTop;
	private int hpLeft;
	private int hpTop;
	private int gun3Top;
	private int gun3Left;
	private int gun4Top;
	private int gun4Left;

	private int gun1PriceLeft;
	private int gun2PriceLeft;
	private int swordPriceLeft;
	private int hpPriceLeft;
	private int gun3PriceLeft;
	private int gun4PriceLeft;

	/**
	 * Returns true only when a purchase went through; a refused purchase plays the failure sound
	 * and returns false.
	 */
	public boolean touchIcon(float x, float y) {

		// Allows only one purchase per five-frame flash.
		if (changePicCount != 0)
			return false;
		// Y轴 首排
		if (y > gun1Top && y < (gun1Top + weapon_height)) {
			// The touch x is shifted by Constants.screen_left_x before it is compared with the
			// icon positions, which draw offsets by visualLeftX.
			float worldX = x + Constants.screen_left_x;
			// Each gun's hit range runs from its left edge to the next icon's left edge, so the
			// 50-pixel gap counts toward it; both bounds are strict.
			if (worldX > gun1Left && worldX < gun2Left) {
				if (gameData.score < Constants.GUN_PRICES[0][gun1Index]) {
					SoundManager.INSTANCE.playBuyFail();
					return false;
				}
				// The weapon and the role actions use the level being bought, before the increment
				// below; e.g. gun1Level 2 is bought at GUN_PRICES[0][1], then the level becomes 3
				// and gun1Index 2.
				WeaponFactory.getInstance().addWeapon(Weapon.HAND_GUN_TYPE, gameData.gun1Level);
				myRole.changeActions(Weapon.HAND_GUN_TYPE, gameData.gun1Level);
				gameData.score -= Constants.GUN_PRICES[0][gun1Index];
				gun1WeaponIcon = ResourceManager.getDrawableWithOutCache(gun1Level_t[gun1Index]).getBitmap();
				++gameData.gun1Level;
				// Re-clamping keeps the index inside the arrays once the top level is passed, so
				// the last price and icon keep showing.
				gun1Index = gameData.gun1Level > gun1Level.length ? gun1Level.length - 1 : gameData.gun1Level - 1;
				changePicCount = 5;
				SoundManager.INSTANCE.playBuy();
				return true;
			} else if (worldX > gun2Left && worldX < swordLeft) {
				if (gameData.score < Constants.GUN_PRICES[1][gun2Index]) {
					SoundManager.INSTANCE.playBuyFail();
					return false;
				}
				WeaponFactory.getInstance().addWeapon(Weapon.MACHINE_GUN_TYPE, gameData.gun2Level);
				myRole.changeActions(Weapon.MACHINE_GUN_TYPE, gameData.gun2Level);
				gameData.score -= Constants.GUN_PRICES[1][gun2Index];

				gun2WeaponIcon = ResourceManager.getDrawableWithOutCache(gun2Level_t[gun2Index]).getBitmap();
				++gameData.gun2Level;
				gun2Index = gameData.gun2Level > gun2Level.length ? gun2Level.length - 1 : gameData.gun2Level - 1;
				SoundManager.INSTANCE.playBuy();
				changePicCount = 5;
				return true;
			} else if (gameData.shakeType != Constants.SHAKE_TYPE_SWORD && worldX > swordLeft && worldX < swordLeft + coldWeaponIcon.getWidth()) {
				if (gameData.score < Constants.COLD_WEAPON_PRICES[gameData.shakeType + 1]) {
					SoundManager.INSTANCE.playBuyFail();
					return false;
				}
				gameData.score -= Constants.COLD_WEAPON_PRICES[gameData.shakeType + 1];
				// The role and the alternate icon use the new shakeType; once it reaches the
				// sword, the slot is no longer drawn or hit.
				++gameData.shakeType;
				myRole.coldWeaponAction(gameData.shakeType);
				coldWeaponIcon = ResourceManager.getDrawableWithOutCache(coldWeapons_t[gameData.shakeType])
						.getBitmap();
				SoundManager.INSTANCE.playBuy();
				changePicCount = 5;
				return true;
			} else if (worldX > gun3Left && worldX < gun4Left) {
				if (gameData.score < Constants.GUN_PRICES[2][gun3Index]) {
					SoundManager.INSTANCE.playBuyFail();
					return false;
				}
				WeaponFactory.getInstance().addWeapon(Weapon.RIFLE_TYPE, gameData.gun3Level);
				myRole.changeActions(Weapon.RIFLE_TYPE, gameData.gun3Level);
				gameData.score -= Constants.GUN_PRICES[2][gun3Index];
				gun3WeaponIcon = ResourceManager.getDrawableWithOutCache(gun3Level_t[gun3Index]).getBitmap();
				++gameData.gun3Level;
				gun3Index = gameData.gun3Level > gun3Level.length ? gun3Level.length - 1 : gameData.gun3Level - 1;
				SoundManager.INSTANCE.playBuy();
				changePicCount = 5;
				return true;
			} else if (worldX > gun4Left && worldX < hpLeft) {
				if (gameData.score < Constants.GUN_PRICES[3][gun4Index]) {
					SoundManager.INSTANCE.playBuyFail();
					return false;
				}
				WeaponFactory.getInstance().addWeapon(Weapon.HEAVY_WEAPONS_TYPE, gameData.gun4Level);
				myRole.changeActions(Weapon.HEAVY_WEAPONS_TYPE, gameData.gun4Level);
				gameData.score -= Constants.GUN_PRICES[3][gun4Index];

				gun4WeaponIcon = ResourceManager.getDrawableWithOutCache(gun4Level_t[gun4Index]).getBitmap();
				++gameData.gun4Level;
				gun4Index = gameData.gun4Level > gun4Level.length ? gun4Level.length - 1 : gameData.gun4Level - 1;
				SoundManager.INSTANCE.playBuy();
				changePicCount = 5;
				return true;
			} else if (worldX > hpLeft && worldX < (hpLeft + hpIcon.getWidth())) {
				if (gameData.score < Constants.HP_PRICE) {
					SoundManager.INSTANCE.playBuyFail();
					return false;
				}
				// The pack refills hp to the maximum, whatever the current value.
				gameData.hp = Constants.hpMax;
				hpIcon = ResourceManager.getDrawableWithOutCache(R.drawable.hp_package_1).getBitmap();
				gameData.score -= Constants.HP_PRICE;
				// HP_PRICE is a shared static, so each pack costs 20 more than the last, e.g. 100
				// then 120, and the rise carries over to later WeaponCounter instances.
				Constants.HP_PRICE = Constants.HP_PRICE + 20;
				SoundManager.INSTANCE.playAddHp();
				changePicCount = 5;
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean draw(Canvas canvas, int visualLeftX) {

		// Both boxes are painted first so icons and prices land on top; every x is shifted by
		// visualLeftX while y stays fixed.
		canvas.drawBitmap(weaponChooseBg, beginLeft - visualLeftX, beginTop, null);
		canvas.drawBitmap(weaponChooseBg, begin2Left - visualLeftX, beginTop, null);
		canvas.drawBitmap(gun1WeaponIcon, gun1Left - visualLeftX, gun1Top, null);
		// Prices are drawn 40 pixels below the box top, just above the icons at 50.
		canvas.drawText("$" + Constants.GUN_PRICES[0][gun1Index], gun1PriceLeft - visualLeftX, beginTop + 40,
				textPaint);

		canvas.drawText("$" + Constants.GUN_PRICES[1][gun2Index], gun2PriceLeft - visualLeftX, beginTop + 40,
				textPaint);
		canvas.drawBitmap(gun2WeaponIcon, gun2Left - visualLeftX, gun2Top, null);

		// The cold weapon slot is skipped once the sword is held, since its icon may never have
		// been loaded.
		if (gameData.shakeType != Constants.SHAKE_TYPE_SWORD) {
			canvas.drawText("$" + Constants.COLD_WEAPON_PRICES[gameData.shakeType + 1], swordPriceLeft - visualLeftX,
					beginTop + 40, textPaint);
			canvas.drawBitmap(coldWeaponIcon, swordLeft - visualLeftX, swordTop, null);
		}

		canvas.drawText("$" + Constants.HP_PRICE, hpPriceLeft - visualLeftX, beginTop + 40, textPaint);
		canvas.drawBitmap(hpIcon, hpLeft - visualLeftX, hpTop, null);

		canvas.drawText("$" + Constants.GUN_PRICES[2][gun3Index], gun3PriceLeft - visualLeftX, beginTop + 40,
				textPaint);
		canvas.drawBitmap(gun3WeaponIcon, gun3Left - visualLeftX, gun3Top, null);

		canvas.drawText("$" + Constants.GUN_PRICES[3][gun4Index], gun4PriceLeft - visualLeftX, beginTop + 40,
				textPaint);
		canvas.drawBitmap(gun4WeaponIcon, gun4Left - visualLeftX, gun4Top, null);
		// Always returns false, unlike Road.draw, which reports whether it painted.
		return false;
	}

	public void destroy() {

		// Releases bitmap references; the counter must not be drawn or touched afterwards, since
		// those paths read these bitmaps.
		weaponChooseBg = null;
		gun1WeaponIcon = null;
		gun2WeaponIcon = null;
		coldWeaponIcon = null;
		hpIcon = null;

	}

}

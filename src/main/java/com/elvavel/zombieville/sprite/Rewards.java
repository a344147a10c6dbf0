/*
 * A reward popup that floats upward. The constructor chooses an icon from a weapon type or the
 * score drawable id, places it 220 pixels right of screen_left_x at y 120, and loads a plus sign
 * and one or two digit bitmaps. Each calcFrame lifts it 5 pixels and clears display once its top
 * goes above 80: from 120 that happens on the ninth call. draw paints the icon, the plus and the
 * digits at the current height.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

public class Rewards implements Sprite
{
	private BitmapDrawable rewardsBitmapDrawable;
	public boolean display;

	private int bitmap_left;
	private int bitmap_top;
	private int bitmap_right;
	private int bitmap_bottom;

	// + 符号
	public boolean displayNum = false;
	private Bitmap plusBitmap;
	private int plug_x;
	private int plug_y;
	private int plug_width;

	// 数量
	private int rewardsNum;
	private int num_x;
	private int num_width;
	private Bitmap num1Bitmap;
	private Bitmap num2Bitmap;

	public Rewards(int res, int num)
	{
		// res is tested against the weapon type constants and against the score drawable id; any
		// other value falls back to the handgun icon.
		if (res == Weapon.HAND_GUN_TYPE)
		{
			rewardsBitmapDrawable = ResourceManager
					.getDrawableWithOutCache(R.drawable.handgun_rewards);
		} else if (res == Weapon.MACHINE_GUN_TYPE)
		{
			rewardsBitmapDrawable = ResourceManager
					.getDrawableWithOutCache(R.drawable.machinegun_rewards);
		} else if (res == Weapon.RIFLE_TYPE)
		{
			rewardsBitmapDrawable = ResourceManager
					.getDrawableWithOutCache(R.drawable.rifle_rewards);
		} else if (res == Weapon.HEAVY_WEAPONS_TYPE)
		{
			rewardsBitmapDrawable = ResourceManager
					.getDrawableWithOutCache(R.drawable.hweapon_rewards);
		} else if (res == R.drawable.score)
		{
			rewardsBitmapDrawable = ResourceManager
					.getDrawableWithOutCache(R.drawable.score_rewards);
		} else
		{
			rewardsBitmapDrawable = ResourceManager
					.getDrawableWithOutCache(R.drawable.handgun_rewards);
		}

		// Fixed in world x when created, because draw subtracts visualLeftX; the popup stays in
		// place in the world if the view scrolls.
		bitmap_left = Constants.screen_left_x + 220;
		bitmap_top = 120;
		bitmap_right = bitmap_left
				+ rewardsBitmapDrawable.getBitmap().getWidth();
		bitmap_bottom = bitmap_top
				+ rewardsBitmapDrawable.getBitmap().getHeight();

		plusBitmap = ResourceManager.getDrawableWithOutCache(
				R.drawable.rewards_plug).getBitmap();
		// + 开始位置
		plug_y = bitmap_top + rewardsBitmapDrawable.getBitmap().getHeight() / 3;
		// A third of the way from the icon's left edge to its right, plus 10; for example, left
		// 220 and right 340 give (340 + 440) / 3 + 10 = 270.
		plug_x = (bitmap_right + bitmap_left * 2) / 3 + 10;

		// 数量
		if (res == R.drawable.score)
		{
			// A score reward always shows 20, whatever num is.
			rewardsNum = 20;
		}else{
			rewardsNum = num;
		}
		
		// Digit bitmaps exist only for 5, 10, 15 and 20; 5 sets only num1Bitmap.
		switch (rewardsNum)
		{
			case 5:
				num1Bitmap = ResourceManager.getDrawableWithOutCache(
						R.drawable.num_5).getBitmap();
				break;
			case 10:
				num1Bitmap = ResourceManager.getDrawableWithOutCache(
						R.drawable.num_1).getBitmap();
				num2Bitmap = ResourceManager.getDrawableWithOutCache(
						R.drawable.num_0).getBitmap();
				break;
			case 15:
				num1Bitmap = ResourceManager.getDrawableWithOutCache(
						R.drawable.num_1).getBitmap();
				num2Bitmap = ResourceManager.getDrawableWithOutCache(
						R.drawable.num_5).getBitmap();
				break;
			case 20:
				num1Bitmap = ResourceManager.getDrawableWithOutCache(
						R.drawable.num_2).getBitmap();
				num2Bitmap = ResourceManager.getDrawableWithOutCache(
						R.drawable.num_0).getBitmap();
				break;
		}

		plug_width = plusBitmap.getWidth();
		num_x = plug_x + plug_width;
		// The second digit is drawn one first-digit width to the right.
		num_width = num1Bitmap.getWidth();

		displayNum = true;
		display = true;
	}

	@Override
	public void calcFrame()
	{
		bitmap_top -= 5;
		bitmap_bottom -= 5;

		if (displayNum)
		{
			// The plus and digits share plug_y, so they rise with the icon only while displayNum
			// is set.
			plug_y -= 5;
		}

		if (bitmap_top < 80)
		{
			display = false;
		}
	}

	@Override
	public boolean draw(Canvas canvas, int visualLeftX)
	{
		// 奖励
		rewardsBitmapDrawable.setBounds(bitmap_left - visualLeftX, bitmap_top,
				bitmap_right - visualLeftX, bitmap_bottom);
		rewardsBitmapDrawable.draw(canvas);

		// +
		if (displayNum)
		{
			// 开始画
			canvas.drawBitmap(plusBitmap, plug_x - visualLeftX, plug_y, null);

			canvas.drawBitmap(num1Bitmap, num_x - visualLeftX, plug_y, null);

			// Two-digit counts also draw num2Bitmap beside the first digit.
			if (rewardsNum > 9)
			{
				canvas.drawBitmap(num1Bitmap, num_x - visualLeftX, plug_y, null);
				canvas.drawBitmap(num2Bitmap, num_x + num_width - visualLeftX,
						plug_y, null);
			}
		}
		return true;
	}

}

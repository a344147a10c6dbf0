/*
 * A house backdrop at a world x position. The constructor picks the _light image for the type,
 * fixes a 319-pixel-wide box from GRAND_Y - 234 down to GRAND_Y, and sets a door rectangle near
 * its centre. openDoor hides the door when a touch lands inside it while x is near the house, and
 * outHouse switches to the plain image. draw loads the image only while displayFlag is set and
 * drops it once the house is hidden.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

public class House implements Sprite
{
	private int resourceId;
	public int centerX;
	public int left;
	private int top;
	public int right;
	private int bottom;
	private BitmapDrawable bitmapDrawable;
	private BitmapDrawable doorDrawable;
	/**
	 * While true, draw paints the closed door over the house.
	 */
	private boolean doorFlag;
	private Rect doorRect;
	private int doorWidth;
	public boolean displayFlag;

	public static final int HOUSE_1 = 0;
	public static final int HOUSE_2 = 1;
	public static final int HOUSE_3 = 2;
	public static final int HOUSE_4 = 3;
	public static final int HOUSE_5 = 4;
	private int type;

	/**
	 * Reward data carried for callers; this class never reads it.
	 */
	public boolean existRewward = true;
	public int rewardType;
	public int rewardNum;

	public House(int type, int x)
	{
		this.type = type;
		switch (type)
		{
			case HOUSE_1:
				resourceId = R.drawable.house_1_light;
				break;
			case HOUSE_2:
				resourceId = R.drawable.house_2_light;
				break;
			case HOUSE_3:
				resourceId = R.drawable.house_3_light;
				break;
			case HOUSE_4:
				resourceId = R.drawable.house_4_light;
				break;
			case HOUSE_5:
				resourceId = R.drawable.house_5_light;
				break;
		}
		doorDrawable = ResourceManager.getDrawable(R.drawable.door);
		doorWidth = doorDrawable.getBitmap().getWidth();

		left = x;
		top = Constants.GRAND_Y - 234;
		right = x + 319;
		bottom = Constants.GRAND_Y;
		centerX = left + 160;
		// The door's bottom sits 10 pixels above ground and it is shifted 5 pixels right of
		// centre.
		int doorTop = bottom - doorDrawable.getBitmap().getHeight() - 10;
		int doorLeft = centerX - doorDrawable.getBitmap().getWidth() / 2 + 5;
		int doorBottom = doorTop + doorDrawable.getBitmap().getHeight();
		int doorRight = doorLeft + doorDrawable.getBitmap().getWidth();
		doorRect = new Rect(doorLeft, doorTop, doorRight, doorBottom);

		doorFlag = true;
	}

	public void closeDoor()
	{
		doorFlag = true;
	}

	/**
	 * Opens only when x is within one door width of centerX (with centerX 500 and width 40, x 460
	 * to 540) and the touch is inside doorRect, compared without any view offset.
	 */
	public boolean openDoor(int x, int touch_x, int touch_y)
	{
		if (Math.abs(centerX - x) > doorWidth)
		{
			return false;
		}
		if (doorRect.contains(touch_x, touch_y))
		{
			doorFlag = false;
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * A true flag switches to the plain image and clears the cached drawable so that draw reloads
	 * it; the door is hidden in both cases.
	 */
	public void outHouse(boolean flag)
	{
		if (flag)
		{
			switch (type)
			{
				case HOUSE_1:
					resourceId = R.drawable.house_1;
					break;
				case HOUSE_2:
					resourceId = R.drawable.house_2;
					break;
				case HOUSE_3:
					resourceId = R.drawable.house_3;
					break;
				case HOUSE_4:
					resourceId = R.drawable.house_4;
					break;
				case HOUSE_5:
					resourceId = R.drawable.house_5;
					break;
			}
			bitmapDrawable = null;
		}
		doorFlag = false;
	}

	@Override
	public void calcFrame()
	{
	}

	public void destroy()
	{
		bitmapDrawable = null;
		doorDrawable = null;
	}

	@Override
	public boolean draw(Canvas canvas, int visualLeftX)
	{
		if (displayFlag)
		{
			// Loaded uncached on first visible draw, then reused until hidden or swapped.
			if (bitmapDrawable == null)
			{
				bitmapDrawable = ResourceManager
						.getDrawableWithOutCache(resourceId);
			}
			bitmapDrawable.setBounds(left - visualLeftX, top, right
					- visualLeftX, bottom);
			bitmapDrawable.draw(canvas);
			if (doorFlag)
			{
				doorDrawable.setBounds(doorRect.left - visualLeftX,
						doorRect.top, doorRect.right - visualLeftX,
						doorRect.bottom);
				doorDrawable.draw(canvas);
			}
			return true;
		} else
		{
			// Hidden houses release their image so it can be loaded again later.
			if (bitmapDrawable != null)
			{
				bitmapDrawable = null;
			}
			return false;
		}
	}

}

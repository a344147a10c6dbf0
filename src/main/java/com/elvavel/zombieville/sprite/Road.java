/*
 * Models one footway tile whose size comes from the footway bitmap and whose top sits 45 pixels
 * above the screen bottom. move records the screen's left edge and flags tiles that have scrolled
 * out of range. draw then uses that recorded edge to skip off-screen tiles and paints the rest
 * shifted by the visual offset.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

public class Road implements Sprite {

	private BitmapDrawable bitmapDrawable;
	public int left;
	public int top;
	public int height;
	public int width;
	public boolean removeFlag = false;
	private int screenLeft;

	public Road() {
		this.bitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.footway);
		this.height = this.bitmapDrawable.getBitmap().getHeight();
		this.width = this.bitmapDrawable.getBitmap().getWidth();
		// Only the measured size is kept; draw fetches the drawable again each time it paints.
		this.bitmapDrawable = null;
		this.setLeft(0);
		this.top = Constants.SCREEN_HEIGHT - 45 - this.height;
	}

	public void calcFrame() {

	}

	public void setLeft(int l) {
		this.left = l;

	}

	public void move(int moveDirection, int screenLeft) {
		this.screenLeft = screenLeft;

		this.removeFlag = false;
		// Direction 1 flags a tile lying fully left of the screen; any other direction needs the
		// tile to pass screenLeft plus two tile widths.
		if (moveDirection == 1) {

			if (this.left + this.width < screenLeft) {

				this.removeFlag = true;
			}
		} else {

			if (this.left > this.screenLeft + width + width) {

				this.removeFlag = true;
			}
		}

	}

	/**
	 * Returns true only when the tile was actually painted.
	 */
	public boolean draw(Canvas canvas, int visualLeftX) {

		if (this.left > screenLeft + Constants.SCREEN_WIDTH) {

			return false;
		}
		if (this.left + this.width < screenLeft) {

			return false;
		}
		this.bitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.footway);
		this.bitmapDrawable.setBounds(this.left - visualLeftX, this.top, this.left + this.width - visualLeftX, this.top + this.height);
		this.bitmapDrawable.draw(canvas);
		this.bitmapDrawable = null;
		return true;
	}
}

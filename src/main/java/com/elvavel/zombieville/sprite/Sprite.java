package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;

/**
 * Something in the scene that advances one frame at a time and draws itself relative to the
 * screen's left edge in world coordinates.
 */
public interface Sprite {

	/**
	 * Advances one frame of state; drawing is a separate call.
	 */
	void calcFrame();

	/**
	 * @return whether anything was drawn
	 */
	boolean draw(Canvas canvas, int visualLeftX);
}

package com.elvavel.zombieville.game;

import android.view.MotionEvent;

/**
 * Static helpers over MotionEvent for single-touch handling, the counterpart of MultiPoint
 * below API level 5.
 */
public class SinglePoint {

	public static float getX(MotionEvent event){
		return event.getX();
	}
	public static float getY(MotionEvent event){
		return event.getY();
	}
	/**
	 * The action is compared whole, with no pointer bits masked off, as single-touch events carry
	 * none.
	 */
	public static boolean juageActionDown(int action){
		return action == MotionEvent.ACTION_DOWN;
	}
	public static boolean juageActionUp(int action){
		return action == MotionEvent.ACTION_UP;
	}

}

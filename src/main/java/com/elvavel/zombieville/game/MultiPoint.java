/*
 * Static helpers over MotionEvent for multi-touch: pointer count and coordinates, and tests on an
 * action code for move, down and up, where down and up also match secondary pointers.
 */
package com.elvavel.zombieville.game;

import android.view.MotionEvent;

public class MultiPoint {
	
	public static int getTouchNum(MotionEvent event){
		return event.getPointerCount();		
	}
	public static float getX(MotionEvent event,int point_index){
		return event.getX(point_index);
	}
	public static float getY(MotionEvent event,int point_index){
		return event.getY(point_index);
	}
	public static boolean juageActionMove(int action){
		return (action == MotionEvent.ACTION_MOVE);
	}
	public static boolean juageActionDown(int action){
		return action == MotionEvent.ACTION_DOWN ||action == MotionEvent.ACTION_POINTER_DOWN;
	}
	public static boolean juageActionUp(int action){
		return action == MotionEvent.ACTION_UP  || action == MotionEvent.ACTION_POINTER_UP;
	}
	/**
	 * The down and up tests compare against plain action codes, so a second finger's
	 * ACTION_POINTER_DOWN matches only after this mask removes the pointer index bits.
	 */
	public static int getActionMask(int action){
		   return action & MotionEvent.ACTION_MASK;		
	}
	/**
	 * For a move, checks that the pointer at this index has an id equal to the index; otherwise
	 * compares its id with the action shifted right by ACTION_POINTER_ID_SHIFT, which for an
	 * unmasked action is the index of the pointer that went down or up.
	 */
	public static boolean juagePointIndex(MotionEvent event,int point_index){
		return event.getAction() == MotionEvent.ACTION_MOVE?
				event.getPointerId(point_index) == point_index:event.getPointerId(point_index) == event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	}

}

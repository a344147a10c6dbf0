/*
 * Holds the game's shared numbers: screen and level geometry, frame timing, state and message
 * codes, drawable ids and price tables, plus several non-final statics that other classes
 * overwrite while the game runs.
 */
package com.elvavel.zombieville.game;

import com.elvavel.zombieville.R;

import java.util.Random;

public class Constants {
	/**
	 * Minimum frame period in milliseconds; GameThread sleeps out whatever is left of each 80 ms,
	 * so the loop runs at most 12.5 frames per second.
	 */
	public static final int FRAME_LAST_MS = 80;
	/**
	 * Not final, so the screen size can be replaced at run time; ResourceManager.scaleToFitWidth
	 * scales by SCREEN_WIDTH / 480, so the 480 default gives a scale of 1.
	 */
	public static int SCREEN_WIDTH = 480;
	public static int SCREEN_HEIGHT = 320;
	/**
	 * Level width in world pixels; GameThread clamps the camera at GAME_WIDTH - SCREEN_WIDTH (3520
	 * with the default width) and ends the level past GAME_WIDTH - SCREEN_WIDTH / 4 (3880).
	 */
	public static final int GAME_WIDTH = 4000;
	/**
	 * Screen x where the role is held: GameThread and GameView take the camera's left edge as the
	 * role's centerX minus 200.
	 */
	public static final int CENTER_X = 200;
	public static int CENTER_Y = 200;
	public static int hpMax = 200;
	
	public static final int END_X = 3750;
	public static final int MOVE_LEFT = 0;
	public static final int MOVE_RIGHT = 1;
	public static final int MOVE_STATIC = 2;
	
	public static final int  SHAKE_TYPE_STICK  = 0;
	public static final int  SHAKE_TYPE_HAMMER = 1;
	public static final int  SHAKE_TYPE_SWORD  = 2;
	
	
	/**
	 * Values for GameThread's game_state: START becomes LASTING once the role reaches CENTER_X,
	 * LASTING becomes END near the level's right edge, and death or leaving the level sets OVER.
	 */
	public static final int GAME_STATE_START   = 0;
	public static final int GAME_STATE_LASTING = 1;
	public static final int GAME_STATE_END     = 2;
	public static final int GAME_STATE_OVER    = 3;
	public static final int GAME_NEXT_LEVEL    = 4;

	
	/**
	 * Used as Message.what for the bound Handler; GameThread sends LASTING, CLEAR_LEVEL,
	 * GAME_OVER_PROMPT, NEXT_LEVEL and GAME_OVER, and GameView sends NEXT_LEVEL.
	 */
	public static final int MSG_LOSE_HP             = 0;
	public static final int MSG_ADD_SCORE           = 1;
	public static final int MSG_GAME_OVER           = 2;
	public static final int MSG_ADD_BULLET          = 3;
	public static final int MSG_NEXT_LEVEL          = 4;
	public static final int MSG_CLEAR_LEVEL         = 5;
	public static final int MSG_GAME_LASTING        = 6;
	public static final int MSG_GAME_OVER_PROMPT    = 7;
	public static final int MSG_STCIK_OVER          = 8;
	public static final int MSG_LOSE_BULLET         = 9;
	
	
	public static int GRAND_Y = 250;
	
	/**
	 * Four rows of three drawable ids; within each row all three entries name the same bullet
	 * image.
	 */
	public static final int[][] BULLET_TYPE = {
											{R.drawable.handgun_bullet,R.drawable.handgun_bullet, R.drawable.handgun_bullet},
											{R.drawable.machinegun_bullet,R.drawable.machinegun_bullet, R.drawable.machinegun_bullet},
											{R.drawable.rifle_bullent,R.drawable.rifle_bullent, R.drawable.rifle_bullent},
											{R.drawable.gun4_bullent,R.drawable.gun4_bullent, R.drawable.gun4_bullent}
	                                         };
	
	public static final int[] gun1Dc = {3,6,10};
	public static final int[] gun2Dc = {4,6,8};
	public static final int[] gun3Dc = {8,12,16};
	public static final int[] gun4Dc = {12,16,20};	
	
	public static final int[] BULLETS = {100,100,40,20};
	
	public static final int[][] GUN_PRICES = {
											{0,200,400,400},
											{400,600,800,800},
											{500,700,800,800},
											{600,800,1000,1000},
	                                          };

	public static int HP_PRICE = 200;
	public static final int[] COLD_WEAPON_PRICES = {200,400,600};
	public static final int[] LEVEL_NUM = {R.drawable.level0,R.drawable.level1,R.drawable.level2,R.drawable.level3,R.drawable.level4,
		R.drawable.level5,R.drawable.level6,R.drawable.level7,R.drawable.level8,R.drawable.level9};
	
	/**
	 * One Random shared by every caller through this static field.
	 */
	public static Random random = new Random();
	
	
	/**
	 * Camera left edge in world pixels, rewritten on each draw by GameThread.drawBuffer or
	 * GameView.onDraw; GameThread.calcFrame reads it before the next draw, so it sees the previous
	 * frame's value.
	 */
	public static int screen_left_x;
	public static String APP_VERSION;
	/**
	 * 设置相关的常量
	 */
	public static final class setting{
		public static int maxLevel;
		public static boolean soundSwitch;
		public static boolean musicSwitch;
		public static int maxRecords;  //最高记录
		
	}
	
}

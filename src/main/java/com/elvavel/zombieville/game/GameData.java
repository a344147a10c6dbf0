/*
 * Serializable holder of one run's progress (level, score, hp, cold weapon type and four gun
 * levels), starting from the defaults in the field initializers.
 */
package com.elvavel.zombieville.game;

import java.io.Serializable;

public class GameData implements Serializable {
	public int currentRecords; //当前分数
	public int level = 1; //当前关数 
	public int score = 0; // 当前积分
	public int hp = 0; // 当前生命
	public int shakeType = Constants.SHAKE_TYPE_STICK; //当前冷兵器类型
	public int gun1Level = 2;
	public int gun2Level = 1;
	public int gun3Level = 1;
	public int gun4Level = 1;
	
	public GameData(){
		
	}
	

}

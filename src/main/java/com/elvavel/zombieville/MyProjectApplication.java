package com.elvavel.zombieville;

import android.app.Application;

/**
 * The application; it keeps the state of the current game play session for the score service.
 */
public class MyProjectApplication extends Application {

	public enum GamePlaySessionStatus {
		NONE
	}

	/**
	 * Static, so one value is shared by all screens and lasts as long as the process.
	 */
	private static GamePlaySessionStatus gamePlaySessionStatus = GamePlaySessionStatus.NONE;

	public static void setGamePlaySessionStatus(GamePlaySessionStatus status) {
		gamePlaySessionStatus = status;
	}
}

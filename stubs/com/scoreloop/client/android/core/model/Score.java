/*
 * Stand-in for the score service's client library (a game server with sign-in that this build
 * cannot reach): a score with its result and game mode.
 */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private final Double result;
	private Integer mode;

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public Double getResult() {
		return result;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}
}

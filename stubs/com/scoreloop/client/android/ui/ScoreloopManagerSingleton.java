/*
 * Stand-in for the score service's client library (a game server with sign-in that this build
 * cannot reach). It keeps the submitted scores in memory, per mode, and reports each submit a
 * moment later, as a server's answer would come, to the observer set at that time, on the main
 * thread.
 */
package com.scoreloop.client.android.ui;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoreloopManagerSingleton {

	/** The status of a score that was kept; 4 would be a failed submit. */
	public static final int STATUS_SUCCESS_SCORE = 1;

	/** How long a report takes to come back. */
	static final long REPORT_DELAY_MS = 300;

	private static ScoreloopManagerSingleton instance;

	private final List<Score> scores = new ArrayList<Score>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnScoreSubmitObserver observer;

	public static synchronized ScoreloopManagerSingleton get() {
		if (instance == null) {
			instance = new ScoreloopManagerSingleton();
		}
		return instance;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(Score score, Boolean shouldShowChallenge) {
		synchronized (scores) {
			scores.add(score);
		}
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (observer != null) {
					observer.onScoreSubmit(STATUS_SUCCESS_SCORE, null);
				}
			}
		}, REPORT_DELAY_MS);
	}

	/** The scores kept for a mode, highest first. */
	List<Score> getScores(int mode) {
		List<Score> result = new ArrayList<Score>();
		synchronized (scores) {
			for (Score s : scores) {
				if (s.getMode() != null && s.getMode() == mode) {
					result.add(s);
				}
			}
		}
		Collections.sort(result, new Comparator<Score>() {
			@Override
			public int compare(Score a, Score b) {
				return Double.compare(b.getResult(), a.getResult());
			}
		});
		return result;
	}

	/** The score submitted last, or null. */
	Score getLastScore() {
		synchronized (scores) {
			return scores.isEmpty() ? null : scores.get(scores.size() - 1);
		}
	}
}

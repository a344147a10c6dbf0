/*
 * Stand-in for the score service's leaderboard screen: lists, as plain text, the scores kept for
 * the intent's "mode", highest first.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

public class LeaderboardsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mode = getIntent().getIntExtra("mode", 0);
		StringBuilder text = new StringBuilder("Leaderboard, mode " + mode + "\n");
		int rank = 1;
		for (Score score : ScoreloopManagerSingleton.get().getScores(mode)) {
			text.append(rank++).append(". ").append(score.getResult().intValue()).append('\n');
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}

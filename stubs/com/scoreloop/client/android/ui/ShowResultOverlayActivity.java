/*
 * Stand-in for the score service's result overlay: shows the last score submitted.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

public class ShowResultOverlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Score last = ScoreloopManagerSingleton.get().getLastScore();
		TextView view = new TextView(this);
		view.setText(last == null ? "No score submitted" : "Submitted: " + last.getResult().intValue());
		setContentView(view);
	}
}

/*
 * Stand-in for the score service's client library: told how a score submit ended.
 */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {

	void onScoreSubmit(int status, Exception error);
}

/*
 * These Robolectric tests check the home, options, help, more-games and load screens by clicking
 * their views and reading shadows of dialogs, backgrounds, web views and started intents. Screens
 * are built directly or reached through Flow, after Host.newProcess() runs before each test. The
 * backKey helper is shared with SaveTest.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 5: home, options, help, more games and the load screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.newProcess();
	}

	@Test
	public void homeShowsTheBestLevelAndRecordFullScreenAndNoResumeWithoutASave() {
		// Home must show these two values, keep resume invisible since no resumeFlag is stored,
		// and set FLAG_FULLSCREEN on its window.
		app.getSharedPreferences("setting", 0).edit().putInt("maxLevel", 7).putInt("maxRecords", 42).commit();
		HomeActivity home = Flow.home().get();
		assertEquals("7", Flow.text(home, R.id.home_level_text));
		assertEquals("42", Flow.text(home, R.id.home_records_text));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.h_b_r).getVisibility());
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void theFourthLaunchAsksForARating() {
		// Three launches show no dialog, and the fourth shows the rating dialog. Its positive
		// button opens the store link from dearuser_appurl as an ACTION_VIEW intent.
		for (int i = 1; i <= 3; i++) {
			Flow.home().pause().stop().destroy();
			assertNull(ShadowDialog.getLatestDialog());
		}
		HomeActivity home = Flow.home().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Host.press(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(app.getString(R.string.dearuser_appurl), store.getData().toString());

		// Deleting the "zombieville" database resets the launch count, so four more launches bring
		// the dialog back. Its negative button only dismisses it.
		app.deleteDatabase("zombieville");
		for (int i = 1; i <= 4; i++) {
			Flow.home();
		}
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Host.press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void optionsSwapTheSwitchesAndSaveThemOnLeaving() {
		// Both switches start on, so one click each turns them off. The drawn state is checked
		// through the resource each background was created from.
		Constants.setting.soundSwitch = true;
		Constants.setting.musicSwitch = true;
		ActivityController<OptionsActivity> options = Robolectric.buildActivity(OptionsActivity.class).setup();
		OptionsActivity o = options.get();
		View sound = o.findViewById(R.id.sound_switch);
		View music = o.findViewById(R.id.backmusic_switch);
		assertEquals(R.drawable.sounds_on, shadowOf(sound.getBackground()).getCreatedFromResId());
		sound.performClick();
		music.performClick();
		assertEquals(R.drawable.sounds_off, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.backmusic_off, shadowOf(music.getBackground()).getCreatedFromResId());

		// Leaving by options_back finishes the screen and writes both switches. The defaults of
		// true in the checks make a missing key fail.
		o.findViewById(R.id.options_back).performClick();
		assertTrue(o.isFinishing());
		Flow.follow(options, HomeActivity.class);
		assertFalse(app.getSharedPreferences("setting", 0).getBoolean("soundSwitch", true));
		assertFalse(app.getSharedPreferences("setting", 0).getBoolean("musicSwitch", true));
	}

	@Test
	public void theOptionsBackKeyAsksBeforeGoingHome() {
		OptionsActivity o = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		AlertDialog ask = backKey(o);
		// Each backKey call opens a new dialog. Negative keeps options open, and positive finishes
		// it and starts HomeActivity.
		Host.press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(o.isFinishing());
		Host.press(backKey(o), DialogInterface.BUTTON_POSITIVE);
		assertTrue(o.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
	}

	/** The back key, and the "exit game?" dialog that it shows. */
	static AlertDialog backKey(android.app.Activity activity) {
		// onKeyDown must return true, showing the back key was handled. The newest dialog is then
		// taken to be the one it opened, so it must be showing and ask "exit game?".
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("exit game?", shadowOf(ask).getMessage().toString());
		return ask;
	}

	@Test
	public void helpPagesThroughFourPages() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		View left = help.findViewById(R.id.help_left_btn);
		View right = help.findViewById(R.id.help_right_btn);
		// The help page image is the background of the arrow buttons' parent.
		View page = (View) left.getParent();
		assertEquals(View.GONE, left.getVisibility());
		// Starting on help01, three right clicks reach help04, where right hides. Three left
		// clicks then return to help01, where left hides.
		int[] pages = { R.drawable.help02, R.drawable.help03, R.drawable.help04 };
		for (int p : pages) {
			right.performClick();
			assertEquals(p, shadowOf(page.getBackground()).getCreatedFromResId());
		}
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(View.VISIBLE, left.getVisibility());
		for (int i = 0; i < 3; i++) {
			left.performClick();
		}
		assertEquals(R.drawable.help01, shadowOf(page.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
	}

	@Test
	public void moreGamesLoadsItsPageBehindAProgressBar() {
		ActivityController<HomeActivity> home = Flow.home();
		home.get().findViewById(R.id.more).performClick();
		More more = Flow.follow(home, More.class).get();
		WebView web = more.findViewById(R.id.More_webView);
		View progress = more.findViewById(R.id.More_pb);
		// The page is loaded at once, and the progress bar stays visible until onPageFinished,
		// which the test calls by hand through the shadow's WebViewClient.
		assertEquals(More.MORE_URL, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, More.MORE_URL);
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void theLoadScreenTakesATouchOnlyOnceTheArtIsLoaded() {
		GameData data = new GameData();
		data.level = 3;
		ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class,
				new Intent(app, LoadActivity.class).putExtra("gameData", data)).setup();
		LoadActivity l = load.get();
		// A tap before the art loads starts nothing and load_touch stays gone. After
		// Host.idle(5000) the touch prompt shows and the loading view hides. The next tap then
		// starts GameActivity with the same GameData, level 3.
		Host.tap(l, 240, 160);
		assertNull(shadowOf(l).getNextStartedActivity());
		assertEquals(View.GONE, l.findViewById(R.id.load_touch).getVisibility());
		Host.idle(5000);
		assertEquals(View.VISIBLE, l.findViewById(R.id.load_touch).getVisibility());
		assertEquals(View.GONE, l.findViewById(R.id.load_load).getVisibility());
		Host.tap(l, 240, 160);
		Intent game = shadowOf(l).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(3, ((GameData) game.getSerializableExtra("gameData")).level);
	}
}

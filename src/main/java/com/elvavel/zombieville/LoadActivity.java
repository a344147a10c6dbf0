/*
 * Loading screen between the menu and the game: it records the screen size and ground heights in
 * Constants, waits five seconds on a Handler, then preloads frame images and asks for a touch. A
 * touch released after loading finishes starts GameActivity and forwards any saved GameData
 * received from the menu.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.sprite.MyFrameRole;

import java.io.Serializable;

public class LoadActivity extends Activity {

	private Serializable data;

	/**
	 * Set only after loadRunnable has run, so touches before that are ignored.
	 */
	private boolean onTouchFlag = false;

	private Handler handler = new Handler();

	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			loadData();
			onTouchFlag = true;
			findViewById(R.id.load_load).setVisibility(View.GONE);
			findViewById(R.id.load_touch).setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.load);

		new AdMgr(this).initAdViewByXML(R.id.ad);
		// 隐藏电池电量条显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Null for a new game, and a GameData when resuming.
		data = getIntent().getSerializableExtra("gameData");

		handler.postDelayed(loadRunnable, 5000); // 5秒后加载数据

		// 取得屏幕分辨率
		Display display = getWindowManager().getDefaultDisplay();
		// 实际宽度高度
		int actualWidth = display.getWidth();
		int actualHeight = display.getHeight();
		Constants.SCREEN_WIDTH  = actualWidth;
		Constants.SCREEN_HEIGHT = actualHeight;
		// 地面位置
		Constants.GRAND_Y = Constants.SCREEN_HEIGHT -45-25;

		Constants.CENTER_Y= Constants.GRAND_Y-50;

	}

	private void loadData() {
		ResourceManager.resources = this.getResources();
		// 预加载帧图到缓存
		MyFrameRole cachedFrameRole = new MyFrameRole(null, Constants.SHAKE_TYPE_STICK);
		cachedFrameRole.loadDrawableToCache();
		cachedFrameRole.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onTouchFlag && event.getAction() == MotionEvent.ACTION_UP) {
			// Cancelling first keeps a pending load from running after the activity finishes.
			handler.removeCallbacks(loadRunnable);
			handler = null;
			loadRunnable = null;
			finish();
			Intent i = new Intent(this, GameActivity.class);
			i.putExtra("gameData", data);
			startActivity(i);
			onTouchFlag = false;
		}

		return true;
	}
}

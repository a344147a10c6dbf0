/*
 * Runs one level of the game on an Android screen. It builds the role and the zombie, road and
 * weapon singletons from a GameData passed in the intent, or from a fresh one. Raw touches become
 * move, stick and fire commands by testing them against the screen rectangles of the control
 * buttons. A Handler receives game events that update score, HP, bullets and level flow. Progress
 * is saved to the "setting" preferences in onPause, and a finished game may submit its score and
 * then its level to Scoreloop, with onScoreSubmit stepping through that sequence using
 * submitCount.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameSurfaceView;
import com.elvavel.zombieville.game.MultiPoint;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SinglePoint;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.Weapon;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.io.Serializable;

public class GameActivity extends Activity implements OnScoreSubmitObserver {

	/**
	 * Scoreloop modes: postScore submits the score under MODE_SCORE, and the follow-up in
	 * onScoreSubmit submits the level under MODE_LEVEL.
	 */
	private static final int MODE_SCORE = 0;
	private static final int MODE_LEVEL = 1;
	/**
	 * Request code for the result overlay started at the end of a successful submit sequence.
	 */
	private static final int SHOW_RESULT = 0;

	/**
	 * Dialog ids passed to showDialog and built lazily in onCreateDialog.
	 */
	private static final int DIALOG_PROGRESS = 12;
	private static final int DIALOG_POST_SCORE = 13;
	private static final int DIALOG_POST_ERROR = 14;

	/**
	 * Set by postScore and cleared when the sequence finishes, on status 4, or when back is
	 * pressed during submission; onScoreSubmit and onKeyDown read it to decide their branch.
	 */
	private boolean submitting = false;

	/**
	 * Starts as the start state; MSG_GAME_LASTING switches it to the lasting state and copies it
	 * into gsv.gameState.
	 */
	public int gameState ;

	private MyFrameRole myRole;

	private GameSurfaceView gsv;

	private View gameResumeView;
	private ImageButton gameResume;
	private ProgressBar hppb;
	private TextView bulletNumView;
	private TextView scoreView;
	private GameData gameData;

	/**
	 * Screen rectangles of the four control buttons, filled only by loadCoordinate on
	 * MSG_GAME_LASTING; until then all are zero and no touch can fall inside them. Bounds are
	 * compared strictly, so a touch exactly on an edge misses.
	 */
	private float leftBtnLeft ;
	private float leftBtnRight ;
	private float leftBtnTop ;
	private float leftBtnBottom ;
	private float rightBtnLeft ;
	private float rightBtnRight ;
	private float rightBtnTop ;
	private float rightBtnBottom ;
	private float stickBtnLeft ;
	private float stickBtnRight ;
	private float stickBtnTop ;
	private float stickBtnBottom ;
	private float fireBtnLeft ;
	private float fireBtnRight ;
	private float fireBtnTop ;
	private float fireBtnBottom ;

	/**
	 * SDK level from initGame; 5 and above selects the MultiPoint helpers, anything lower the
	 * single-touch SinglePoint ones.
	 */
	private int version;

	/**
	 * Counts onScoreSubmit callbacks within one submit sequence: 1 after the score, 2 after the
	 * level; reset to 0 when the sequence ends or fails with status 4.
	 */
	private int submitCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SoundManager.createInstance(this, "GameActivity");
		// The title feature has to be requested before setContentView, or Android rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		gameState = Constants.GAME_STATE_START;

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// initGame has to run first because calcLevelNum reads gameData.level.
		initGame();
		calcLevelNum();
	}

	/**
	 * Shows the level as one or two digit images. Level 7 gives i = 7 % 10 = 7 and only levelnum1;
	 * level 23 gives i = 23 / 10 = 2 for levelnum1, and levelnum2 becomes visible with 23 % 10 =
	 * 3.
	 */
	private void calcLevelNum(){

		int i = (gameData.level < 10) ? (gameData.level % 10) : (gameData.level / 10);
		this.findViewById(R.id.levelnum1).setBackgroundResource(Constants.LEVEL_NUM[i]);
		if(gameData.level > 9){
			this.findViewById(R.id.levelnum2).setVisibility(View.VISIBLE);
			int num = gameData.level % 10;
			this.findViewById(R.id.levelnum2).setBackgroundResource(Constants.LEVEL_NUM[num]);
		}

	}

	/**
	 * A null extra means a new game: the weapon singleton is destroyed so weapons reset, and HP
	 * starts at the progress bar's maximum. Otherwise the passed GameData carries on, for example
	 * from WeaponActivity. initCtlBtn must precede the scoreView.setText call because it assigns
	 * scoreView.
	 */
	private void initGame(){

		Serializable data = getIntent().getSerializableExtra("gameData");
		hppb = (ProgressBar)findViewById(R.id.hp_progress);
		ResourceManager.resources = this.getResources();

		if(data == null) {
			WeaponFactory.destroy();
			gameData = new GameData();
			gameData.hp = hppb.getMax();
		}else{
			gameData = (GameData) data;
		}
		initCtlBtn();

		// Each factory receives the handler so that game objects can post the messages handled
		// below; RoadFactory is destroyed first so that every level gets a new road.
		ZombieFactory.createInstance(gameData.level, handler);
		RoadFactory.destroy();
		RoadFactory.createInstance(handler);
		myRole = new MyFrameRole(handler, gameData.shakeType);
		myRole.hp = gameData.hp;
		// The scroll offset restarts at the left edge for each level.
		Constants.screen_left_x = 0;

		scoreView.setText(String.valueOf(gameData.score));
		hppb.setProgress(gameData.hp);
		gsv = (GameSurfaceView) findViewById(R.id.game_view);
		gsv.bindGame(myRole, gameState, handler);

		// Build.VERSION.SDK is a string, so it is parsed to the int that onTouchEvent and the
		// button handlers compare with 5.
		version = Integer.parseInt(Build.VERSION.SDK);
	}

	private void initCtlBtn(){

		bulletNumView = (TextView)findViewById(R.id.bulletNum);
		bulletNumView.setText(String.valueOf(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()));
		scoreView = (TextView)findViewById(R.id.game_score);
		final ImageButton wChoose = (ImageButton)findViewById(R.id.w_c);
		wChoose.setOnClickListener(new View.OnClickListener() {
			// Ignored while paused. Inside a house the weapon button acts as "leave house";
			// otherwise it cycles to the next weapon and syncs the icon, the role's actions for
			// that type and gun level, and the bullet count.
			public void onClick(View v) {
				if(gsv.pauseFlag){
					return;
				}
				if(myRole.inHouse){
					RoadFactory.getInstance().outHouse();
					myRole.juamp(MyFrameRole.ROLE_STATE_JUMPOUT);
				}else{
					Weapon w = WeaponFactory.getInstance().changeWeapon();
					wChoose.setImageResource(w.getBulletResource());
					myRole.changeActions(w.getWeaponType(), w.getGunLevel());
					bulletNumView.setText(String.valueOf(w.getBulletNum()));
					SoundManager.INSTANCE.playChangeWeapon();
				}
			}
		});

		gameResumeView = findViewById(R.id.game_resume_view);

		final ImageButton pause = (ImageButton)findViewById(R.id.pause);
		gameResume = (ImageButton)findViewById(R.id.game_resume);

		gameResume.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// gsv.pause() acts as a toggle here: both resume and pause call it, and only the
				// visible button and overlay swap.
				gsv.pause() ;
				gameResumeView.setVisibility(View.GONE);
				pause.setVisibility(View.VISIBLE);
			}
		});
		pause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gsv.pause() ;
				pause.setVisibility(View.GONE);
				gameResumeView.setVisibility(View.VISIBLE);
			}
		});
		wChoose.setImageResource(WeaponFactory.getInstance().getCurrentWeapon().getBulletResource());

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if((myRole != null) && (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_AUTORUN) && !gsv.pauseFlag){
			if(myRole.inHouse){
				RoadFactory.getInstance().outHouse();
				myRole.juamp(MyFrameRole.ROLE_STATE_JUMPOUT);
				return true;
			}
		}else{
			return false;
		}
		int touchNum  = 1;
		if(version >= 5){
			touchNum  = MultiPoint.getTouchNum(event);
		}
		int action = event.getAction();
		if(version >= 5){
			action = MultiPoint.getActionMask(action);
		}
		// Each pointer is handled in turn; with several pointers down, juagePointIndex decides
		// which index this event concerns, and the others are skipped.
		for (int i =0 ; i < touchNum ;i++ ) {
			if(touchNum > 1 && version >= 5){

				if(!MultiPoint.juagePointIndex(event, i)){
					continue;
				}
			}
			float x = 0;
			float y = 0 ;
			if(version >= 5){
				x = MultiPoint.getX(event, i) ;
				y = MultiPoint.getY(event, i) ;
			}else{
				x = SinglePoint.getX(event) ;
				y = SinglePoint.getY(event) ;
			}
			//抬起处理
			if(version >= 5 && MultiPoint.juageActionUp(action) || version < 5 && SinglePoint.juageActionUp(action)) {
				Log.i("ZOMBIEVILLE", "action up");
				// A release above the left button's top edge, while not jumping or already jumping
				// in, asks the road whether a door was tapped near the role; if so the role jumps
				// in and the rest of the event is dropped.
				if(y < leftBtnTop && myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_JUMPIN)) {
					if(RoadFactory.getInstance().konckDoor(myRole.centerX, x, y)){
						myRole.juamp(MyFrameRole.ROLE_STATE_JUMPIN);
						return true;
					}
				}
				// Releasing a move button clears its flag, so the handler called next makes the
				// role stand instead of moving.
				if(x > leftBtnLeft && x < leftBtnRight && y > leftBtnTop && y < leftBtnBottom ) {
					moveLeftBtnClick = false;
					leftBtnHandle(action);
				} else if(x > rightBtnLeft && x < rightBtnRight && y > rightBtnTop && y < rightBtnBottom) {
					moveRightBtnClick = false;
					rightBtnHandle(action);
				} else if(x > fireBtnLeft && x < fireBtnRight && y > fireBtnTop && y < fireBtnBottom) {
					//好像android不支misc1，为了实现，做了一个hack，将左和右键重置.
					if( version < 5){
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
					fireBtnHandle(action);
				}
			} else {
				// Pressing or sliding onto a move button sets that direction's flag and clears the
				// other, so dragging from left to right switches direction at once.
				if(x > leftBtnLeft && x < leftBtnRight && y > leftBtnTop && y < leftBtnBottom ) {
					moveLeftBtnClick = true;
					moveRightBtnClick = false;
					leftBtnHandle(action);
				} else if(x > rightBtnLeft && x < rightBtnRight && y > rightBtnTop && y < rightBtnBottom) {
					moveRightBtnClick = true;
					moveLeftBtnClick = false;
					rightBtnHandle(action);
				} else if(x > stickBtnLeft && x < stickBtnRight && y > stickBtnTop && y < stickBtnBottom) {
					//好像android不支misc1，为了实现，做了一个hack，将左和右键重置
					if(version < 5){
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
					sticBtnHandle(action);
				} else if(x > fireBtnLeft && x < fireBtnRight && y > fireBtnTop && y < fireBtnBottom) {
					//好像android不支misc1，为了实现，做了一个hack，将左和右键重置
					if(version < 5){
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
					fireBtnHandle(action);
				} else {
					// A touch outside every button clears both flags; the two handlers then see no
					// held direction and make the role stand unless it is firing.
					moveLeftBtnClick = false;
					moveRightBtnClick = false;
					leftBtnHandle(action);
					rightBtnHandle(action);
				}
			}

		}

		return true ;

	}

	/**
	 * @param action @return
	 * 射击
	 */
	private boolean fireBtnHandle(int action) {

		if((version >= 5 && MultiPoint.juageActionDown(action)) || (version < 5 && SinglePoint.juageActionDown(action))) {
			if(myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD) {
				myRole.fireState() ;
			}

		} else if((version >= 5 && MultiPoint.juageActionUp(action)) || (version < 5 && SinglePoint.juageActionUp(action))) {
			if(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == Weapon.HAND_GUN_TYPE){
				return false;
			}
			if(myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK) {
				if(myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_MOVE) {
					myRole.changeState(MyFrameRole.ROLE_STATE_STAND) ;
				} else {
					myRole.changeState(MyFrameRole.ROLE_STATE_MOVE);
				}
			}
		}
		return false;
	}




	/**
	 * Held-direction flags, shared between onTouchEvent and the MSG_STCIK_OVER branch, which uses
	 * them to resume the held move.
	 */
	private boolean moveLeftBtnClick = false;

	private boolean moveRightBtnClick = false;

	/**
	 * @param action
	 * @return
	 * 保存左按下和右按下的状态，如果按下向左跑跑按下向右则停止
	 */
	private boolean leftBtnHandle(int action) {

		if(moveLeftBtnClick){
			if(myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_BEFRIE_MOVE
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE) {
				myRole.move(0) ;
			}
		}else{
			if(myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {
				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
			}
		}

		return true;
	}

	/**
	 * Mirror of leftBtnHandle driven by moveRightBtnClick, moving with move(1).
	 */
	private boolean rightBtnHandle(int action) {

		if(moveRightBtnClick){
			if(myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_BEFRIE_MOVE
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE) {
				myRole.move(1) ;
			}
		}else{
			if(myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {
				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
			}
		}

		return true;
	}

	/**
	 * @param action
	 * @return
	 * 站立不动
	 */
	private boolean sticBtnHandle(int action) {

		if((version >= 5 && MultiPoint.juageActionDown(action)) || (version < 5 && SinglePoint.juageActionDown(action))) {

			if(myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD) {
				myRole.stick() ;
			}
		}
		return true;
	}

	/**
	 * Called from onDestroy; releases the role and the zombie and resource singletons. The road
	 * and weapon singletons are kept, and onResume checks RoadFactory to see whether game state
	 * survived.
	 */
	private void freeMemory() {
		myRole.destroy();
		myRole = null;
		gsv = null ;
		ZombieFactory.destroy();
		ResourceManager.destroy();
		gameResume = null;
		gameResumeView = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// Back during a submission detaches the Scoreloop observer and lets the platform handle
		// back. Otherwise the game is paused and the player is asked to confirm the exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(this.submitting){
				ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
				submitting = false;
				return super.onKeyDown(keyCode, event);
			}

			if(!this.gsv.pauseFlag){
				this.gsv.pause() ;
			}

			AlertDialog dialog1 = new AlertDialog.Builder(GameActivity.this)
            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog1, int which) {
                	// With no data or a score of 0 the screen goes straight home; otherwise the
                	// player is offered score posting.
                	if(gameData == null){
                		dialog1.dismiss();
                    	finish();
                    	startActivity(new Intent(GameActivity.this, HomeActivity.class));
                	}else if(gameData != null && gameData.score == 0){
                		dialog1.dismiss();
                    	finish();
                    	startActivity(new Intent(GameActivity.this, HomeActivity.class));
                	}else{

	            		showDialog(DIALOG_POST_SCORE);
	            		dialog1.dismiss();

                	}
                }
            })
            .setCancelable(false)
            .setMessage("exit game?")
            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	// Resumes only if the pause came from this dialog. If the player had paused
                	// with the button, the resume overlay is visible and the game stays paused.
                	if(gameResumeView.getVisibility()!=View.VISIBLE && gsv.pauseFlag){
                		gsv.pause();
                	}
                    dialog.dismiss();
                }
            })
            .create();
			dialog1.show();
			// The size is applied after show() so that the dialog window's attributes exist; it is
			// fixed at 300 by 200 pixels.
			WindowManager.LayoutParams lp= dialog1.getWindow().getAttributes();
			lp.width=300;lp.height=200;
			dialog1.getWindow().setAttributes(lp);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.INSTANCE.endBackground();
		if(!this.gsv.pauseFlag){
			this.gsv.pause() ;
		}

		SoundManager.destroy();
		if(gameData.hp > 0){
			SharedPreferences.Editor sharedata = getSharedPreferences("setting", 0).edit();
			sharedata.putInt("level", gameData.level);
			sharedata.putInt("hp", gameData.hp);
			sharedata.putInt("score", gameData.score);
			sharedata.putInt("shakeType", gameData.shakeType);
			sharedata.putInt("gun1Level", gameData.gun1Level);
			sharedata.putInt("gun2Level", gameData.gun2Level);
			sharedata.putInt("gun3Level", gameData.gun3Level);
			sharedata.putInt("gun4Level", gameData.gun4Level);
			sharedata.putString("version", Constants.APP_VERSION);
			sharedata.putBoolean("resumeFlag", true);
			// If the weapon JSON cannot be built, the saved gun levels fall back to 2, 1, 1 and 1
			// instead of the current ones.
			try {
				sharedata.putString("weaponJson", WeaponFactory.getInstance().getWeaponJson());
			} catch (RuntimeException e) {
				e.printStackTrace();
				sharedata.putInt("gun1Level", 2);
				sharedata.putInt("gun2Level", 1);
				sharedata.putInt("gun3Level", 1);
				sharedata.putInt("gun4Level", 1);
			}
			sharedata.commit();
		}else{
			SharedPreferences.Editor sharedata = getSharedPreferences("setting", 0).edit();
			sharedata.putString("version", Constants.APP_VERSION);
			sharedata.putBoolean("resumeFlag", false);
			sharedata.commit();
		}
		// Record and max level are written here, before Android creates the screen that comes
		// next, which reads them.
		if(gameData.currentRecords > Constants.setting.maxRecords){
			Constants.setting.maxRecords = gameData.currentRecords;
			SharedPreferences.Editor sharedata = getSharedPreferences("setting", 0).edit();
			sharedata.putInt("maxRecords", Constants.setting.maxRecords);
			sharedata.commit();
		}

		if(gameData.level > Constants.setting.maxLevel){
			Constants.setting.maxLevel = gameData.level;
			SharedPreferences.Editor sharedata = getSharedPreferences("setting", 0).edit();
			sharedata.putInt("maxLevel", Constants.setting.maxLevel);
			sharedata.commit();
		}
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(!RoadFactory.isInMemory()){
			finish();
			startActivity(new Intent(GameActivity.this, HomeActivity.class));
		}

		SoundManager.createInstance(this, "GameActivity");
		SoundManager.INSTANCE.playBackground();
		if(gsv.pauseFlag){
			gameResumeView.setVisibility(View.VISIBLE);
			findViewById(R.id.pause).setVisibility(View.GONE);
		}

		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
	}

	/**
	 * Game-thread events, keyed by msg.what: MSG_LOSE_HP sets HP, MSG_ADD_SCORE adds score
	 * (arg2 == 1 also counts a record), MSG_STCIK_OVER repeats the held move, and MSG_LOSE_BULLET
	 * is a shot.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.MSG_ADD_SCORE:
				int num = msg.arg1;
				// arg1 is the points to add; for example, a score of 120 with arg1 10 becomes 130.
				gameData.score = gameData.score + num;
				scoreView.setText(String.valueOf(gameData.score));
				if(msg.arg2 == 1){
					gameData.currentRecords++;
				}
				break;
			case Constants.MSG_LOSE_HP:
				int hp = msg.arg1;
				hppb.setProgress(hp);
				gameData.hp = hp;
				break;
			case Constants.MSG_CLEAR_LEVEL:
				findViewById(R.id.levelclear).setVisibility(View.VISIBLE);
				break;
			// Button rectangles are read only now that the start view is hidden; touches before
			// this match no button.
			case Constants.MSG_GAME_LASTING:
				gameState = Constants.GAME_STATE_LASTING;
				gsv.gameState = gameState;
				findViewById(R.id.level_start_view).setVisibility(View.GONE);
				loadCoordinate();
				break;
			// HP is forced to 0 so onPause records that there is nothing to resume; a zero score
			// goes home directly, otherwise the post-score prompt appears.
			case Constants.MSG_GAME_OVER:
				if(gameData == null){
	        		finish();
	            	startActivity(new Intent(GameActivity.this, HomeActivity.class));
	        	}else{
					if(gameData != null){
						gameData.hp = 0;
			    		if(gameData.score == 0){
			    			finish();
			            	startActivity(new Intent(GameActivity.this, HomeActivity.class));
			            	return;
			    		}
		    		}
		    		showDialog(DIALOG_POST_SCORE);
				}
				break;
			case Constants.MSG_GAME_OVER_PROMPT:
				View view = findViewById(R.id.game_over);
				view.setVisibility(View.VISIBLE);
				break;
			case Constants.MSG_STCIK_OVER:
				if(moveLeftBtnClick){
					leftBtnHandle(MotionEvent.ACTION_MOVE);
				}else if(moveRightBtnClick){
					rightBtnHandle(MotionEvent.ACTION_MOVE);
				}
				break;
			// arg2 is the weapon type and arg1 the bullets to add; the label always shows the
			// current weapon's count, even when another weapon gained bullets.
			case Constants.MSG_ADD_BULLET:
				int type = msg.arg2;
				int bulletNum = msg.arg1;
				WeaponFactory.getInstance().addWeponBulletNum(type, bulletNum);
				bulletNumView.setText(String.valueOf(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()));
				break;

			// The current GameData is handed to WeaponActivity, and this screen finishes.
			case Constants.MSG_NEXT_LEVEL:
				Intent intent = new Intent(GameActivity.this, WeaponActivity.class);
				intent.putExtra("gameData", gameData);
				SoundManager.INSTANCE.playNextLevel();
				startActivity(intent);
				finish();
				break;
			case Constants.MSG_LOSE_BULLET:
				bulletNumView.setText(String.valueOf(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()));
				SoundManager.INSTANCE.playShot();
				// Heavy weapons do not hit zombies through this path.
				if(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != Weapon.HEAVY_WEAPONS_TYPE){
					ZombieFactory.getInstance().hitZombieByBullet(
							WeaponFactory.getInstance().getCurrentWeapon().getWeaponType(),
							WeaponFactory.getInstance().getCurrentWeapon().dc, WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
				}
				break;
			}
		}

	};
	/**
	 * Post score.
	 */
	private void postScore() {

		this.submitting = true;
		showDialog(DIALOG_PROGRESS);

		double scoreResult0 = 0;
		try {
			scoreResult0 = Double.parseDouble(String
							.valueOf(gameData.score));
		} catch (final NumberFormatException e) {
			// nop
		}

		Log.i("scoreResult0","" + scoreResult0);
		final Score score = new Score(scoreResult0, null);
		score.setMode(MODE_SCORE);
		ScoreloopManagerSingleton.get().onGamePlayEnded(score, false);
	}

	@Override
	public void onScoreSubmit(final int status, final Exception error) {

		submitCount++;
		if (status != 4 && submitCount>=2) {

			submitCount = 0;
			MyProjectApplication.setGamePlaySessionStatus(MyProjectApplication.GamePlaySessionStatus.NONE);

			dismissDialog(DIALOG_PROGRESS);
			finish();
	        startActivity(new Intent(GameActivity.this, HomeActivity.class));
			if(submitting){
				startActivityForResult(new Intent(this, ShowResultOverlayActivity.class), SHOW_RESULT);
			}
			submitting = false;

		}else if(submitCount==1 && status != 4) {
			double scoreResult1 = 1;
			try {
				scoreResult1 = Double.parseDouble(String
								.valueOf(gameData.level));
			} catch (final NumberFormatException e) {
				// nop
			}
			Log.i("scoreResult1","" + scoreResult1);

			final Score score = new Score(scoreResult1, null);
			score.setMode(MODE_LEVEL);

			ScoreloopManagerSingleton.get().onGamePlayEnded(score, false);
		} else if (status == 4 && submitting) {

			// OK on the error dialog submits the score and then the level again.
			submitCount = 0;
			submitting = false;
			dismissDialog(DIALOG_PROGRESS);

			showDialog(DIALOG_POST_ERROR);
		}

	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		final Dialog dialog;

		switch (id) {
		case DIALOG_POST_ERROR: {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Score submit error!");

			// OK restarts the whole sequence through postScore, beginning again with the score.
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					postScore();
				}
			});

			dialog = builder.create();
			break ;
		}

		case DIALOG_PROGRESS: {

			final ProgressDialog progressDialog = new ProgressDialog(this);

			// The progress dialog can be cancelled, and cancelling it does not touch submitting or
			// submitCount.
			progressDialog.setCancelable(true);

			progressDialog.setMessage("progress");

			dialog = progressDialog;
			break ;
		}

		case DIALOG_POST_SCORE:{

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Do you want submit your score to scoreloop?");

			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {

					postScore();
				}
			});

			// "No" closes the prompt and leaves for the home screen without submitting.
			builder.setNeutralButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {

					dismissDialog(DIALOG_POST_SCORE);
					startActivity(new Intent(
							GameActivity.this, HomeActivity.class));
					finish();
				}
			});

			dialog = builder.create();
			break ;
		}

		default:
			dialog = null;
			break ;
		}

		return dialog;
	}

	/**
	 * Load coordinate.
	 */
	protected void loadCoordinate() {

		// One array is reused, because each getLocationOnScreen call overwrites both entries
		// before they are read.
		final int[] _loc = new int[2];

		findViewById(R.id.left_btn).getLocationOnScreen(_loc);

		leftBtnLeft = _loc[0];

		leftBtnRight = _loc[0] + findViewById(R.id.left_btn).getWidth();

		leftBtnTop = _loc[1];

		leftBtnBottom = _loc[1] + findViewById(R.id.left_btn).getHeight();

		findViewById(R.id.right_btn).getLocationOnScreen(_loc);

		rightBtnLeft = _loc[0];

		rightBtnRight = _loc[0] + findViewById(R.id.right_btn).getWidth();

		rightBtnTop = _loc[1];

		rightBtnBottom = _loc[1] + findViewById(R.id.right_btn).getHeight();

		findViewById(R.id.stick_btn).getLocationOnScreen(_loc);

		stickBtnLeft = _loc[0];

		stickBtnRight = _loc[0] + findViewById(R.id.stick_btn).getWidth();

		stickBtnTop = _loc[1];

		stickBtnBottom = _loc[1] + findViewById(R.id.stick_btn).getHeight();

		findViewById(R.id.fire_btn).getLocationOnScreen(_loc);

		fireBtnLeft = _loc[0];

		fireBtnRight = _loc[0] + findViewById(R.id.fire_btn).getWidth();

		fireBtnTop = _loc[1];

		fireBtnBottom = _loc[1] + findViewById(R.id.fire_btn).getHeight();
	}

	@Override
	protected void onDestroy() {
		// freeMemory has to come after gameData is used.
		super.onDestroy();
		gameData = null;
		freeMemory();
	}

}
